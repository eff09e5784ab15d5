/*
 * Pairs a user's answer to a course question with that question's id.
 */
package Clases;

public class RespuestasCursos {
    public String answer_user;
    public String question_id;

    /**
     * Takes the answer first and the question id second.
     */
    public RespuestasCursos(String answer_user, String question_id) {
        this.answer_user = answer_user;
        this.question_id = question_id;
    }

    public String getAnswer_user() {
        return answer_user;
    }

    public String getQuestion_id() {
        return question_id;
    }
}
