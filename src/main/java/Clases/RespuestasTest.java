package Clases;

/**
 * One test answer ("1" to "5") paired with its question id. Gson sends both fields by name.
 */
public class RespuestasTest {
    public String respuesta;
    public String test_id;

    public RespuestasTest(String respuesta, String test_id) {
        this.respuesta = respuesta;
        this.test_id = test_id;
    }

    public String getTest_id() {
        return test_id;
    }
}
