/*
 * Pairs a question id and its text with a list of strings.
 */
package Clases;

import java.util.ArrayList;

public class CursosPreguntas {
    public String question_id;
    public String question;
    public ArrayList<String> preguntas;

    public CursosPreguntas(String question_id, String question, ArrayList<String> preguntas) {
        this.question_id = question_id;
        this.question = question;
        // The list is stored and returned by reference, so changes made through getPreguntas show
        // in this object.
        this.preguntas = preguntas;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getPreguntas() {
        return preguntas;
    }

}
