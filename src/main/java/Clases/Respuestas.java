/*
 * Holds one survey answer with its survey id, question id, answer text and section.
 */
package Clases;

public class Respuestas {

    private String id_survey;
    private String user_answer;
    private String id_question;
    private String section;

    /**
     * The parameters put id_question before user_answer, the reverse of the field order, so
     * callers must pass the question id second.
     */
    public Respuestas(String id_survey, String id_question, String user_answer, String section) {
        this.id_survey = id_survey;
        this.user_answer = user_answer;
        this.id_question = id_question;
        this.section = section;
    }

    public String getId_survey() {
        return id_survey;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public String getId_question() {
        return id_question;
    }

    public String getSection() {
        return section;
    }
}
