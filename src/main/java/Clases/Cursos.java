/*
 * Holds one course as eleven strings, including its id, picture and video URLs, the course,
 * minimum and user scores, a status, questions and an enable flag. Scores and flags are kept as
 * text, so any numeric or boolean use of them needs parsing by the caller.
 */
package Clases;

public class Cursos {

    public String curse_id;
    public String picture_url;
    public String title;
    public String description;
    public String video_url;
    public String score_curse;
    public String minimum_score;
    public String score_user;
    public String status;
    public String questions;
    public String enable;

    /**
     * Takes eleven positional strings of the same type, so swapped arguments still compile. The
     * order must match the field list, ending with questions and then enable.
     */
    public Cursos(String curse_id, String picture_url, String title, String description, String video_url, String score_curse, String minimum_score, String score_user, String status, String questions, String enable) {
        this.curse_id = curse_id;
        this.picture_url = picture_url;
        this.title = title;
        this.description = description;
        this.video_url = video_url;
        this.score_curse = score_curse;
        this.minimum_score = minimum_score;
        this.score_user = score_user;
        this.status = status;
        this.questions = questions;
        this.enable = enable;
    }


    public String getEnable() {
        return enable;
    }

    public String getCurse_id() {
        return curse_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getScore_curse() {
        return score_curse;
    }

    public String getMinimum_score() {
        return minimum_score;
    }

    public String getScore_user() {
        return score_user;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestions() {
        return questions;
    }
}
