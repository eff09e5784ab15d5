/*
 * Holds one test question: its id, the test_id it belongs to, the question text and its option
 * strings, keeping the very list object the constructor receives.
 */
package Activities;

import java.util.ArrayList;

public class PreguntasTestModel {
    public String  question;
    public ArrayList<String> preguntas;
    public String test_id;
    public String id;

    public PreguntasTestModel(String id,String test_id,String question, ArrayList<String> preguntas) {
        this.id = id;
        this.test_id = test_id;
        this.question = question;
        this.preguntas = preguntas;
    }

    public String getId() {
        return id;
    }

    public String getTest_id() {
        return test_id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getPreguntas() {
        return preguntas;
    }
}
