/*
 * Holds one goal as eleven private strings set once by the constructor and read through getters.
 * With no setters, an instance does not change after it is built. Dates, scores, validation and
 * the status id all stay as text.
 */
package Clases;

public class Objetivos {

    private String goal_id;
    private String score_user;
    private String validation;
    private String score;
    private String title;
    private String description;
    private String created_at;
    private String supervisor;
    private String status;
    private String status_id;
    private String limit_date;

    /**
     * The order is goal_id, score_user, validation, score, title, description, created_at,
     * supervisor, status, status_id, limit_date. Every argument is a String, so a swap still
     * compiles.
     */
    public Objetivos(String goal_id, String score_user, String validation, String score, String title, String description, String created_at, String supervisor, String status, String status_id, String limit_date) {
        this.goal_id = goal_id;
        this.score_user = score_user;
        this.validation = validation;
        this.score = score;
        this.title = title;
        this.description = description;
        this.created_at = created_at;
        this.supervisor = supervisor;
        this.status = status;
        this.status_id = status_id;
        this.limit_date = limit_date;
    }

    public String getGoal_id() {
        return goal_id;
    }

    public String getScore_user() {
        return score_user;
    }

    public String getValidation() {
        return validation;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getSupervisor() {
        return supervisor;
    }

    /**
     * status and status_id are separate values, and nothing here keeps them in step.
     */
    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getLimit_date() {
        return limit_date;
    }
}
