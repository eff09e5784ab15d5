/*
 * Servidor de prueba: sustituye al backend real de la app, que no se puede tener aquí. Escucha donde
 * apunta url_api (src/main/res/values/strings.xml), lee sus datos de stubs/datos.json, guarda el
 * estado en memoria y calcula cada respuesta con esos datos y lo que la app envió antes.
 * Solo: java -cp <clases>:<gson.jar> stubs.ServidorApi (desde la carpeta del proyecto).
 * En una prueba: ServidorApi s = ServidorApi.iniciar(); ... s.detener();
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorApi implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Integer> PUNTOS_MULTIPLE = Map.of("Siempre", 4, "Casi siempre", 3, "Algunas veces", 2, "Casi nunca", 1, "Nunca", 0);

    /** url_api, base de las imágenes y del certificado. */
    public final String url;
    /** Los datos de stubs/datos.json con el estado de cada usuario (objetivos, cursos, tests, encuestas). */
    public final JsonObject datos;
    /** Llamadas registradas y reportes del buzón: usuario, phone, view / type, description, y la hora. */
    public final List<Map<String, String>> llamadas = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reportes = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, JsonObject> sesiones = new HashMap<>();
    private final HttpServer servidor;
    private final byte[] imagen;
    private int siguienteEncuesta = 1;

    public static void main(String[] args) throws IOException {
        System.out.println("Servidor de prueba en " + iniciar().url);
    }

    public static ServidorApi iniciar() throws IOException {
        return new ServidorApi();
    }

    private ServidorApi() throws IOException {
        Matcher m = Pattern.compile("name=\"url_api\">([^<]+)<").matcher(leer("src/main/res/values/strings.xml"));
        m.find();
        url = m.group(1).trim();
        datos = JsonParser.parseString(leer("stubs/datos.json").replace("{url}", url)).getAsJsonObject();
        imagen = Files.readAllBytes(Paths.get("stubs/imagen.png"));
        URI uri = URI.create(url);
        servidor = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        servidor.createContext("/", this);
        servidor.start();
    }

    public void detener() {
        servidor.stop(0);
    }

    private static String leer(String ruta) throws IOException {
        return new String(Files.readAllBytes(Paths.get(ruta)), UTF_8);
    }

    @Override
    public void handle(HttpExchange t) throws IOException {
        String ruta = t.getRequestURI().getPath();
        Map<String, String> p = campos(t.getRequestURI().getRawQuery());
        p.putAll(campos(new String(t.getRequestBody().readAllBytes(), UTF_8)));
        if (ruta.matches("/img/[\\w.-]+\\.png")) {
            enviar(t, 200, "image/png", imagen);
            return;
        }
        int codigo = 200;
        Object r;
        synchronized (this) {
            try {
                JsonObject u = sesiones.get(t.getRequestHeaders().getFirst("Authorization") + "");
                if (ruta.equals("/api/login")) {
                    r = login(p);
                } else if (ruta.equals("/certificado")) {
                    String html = certificado(p);
                    enviar(t, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "No encontrado" : html).getBytes(UTF_8));
                    return;
                } else if (u == null) {
                    codigo = 401;
                    r = obj("success", "false", "message", "Sesión no válida, inicie sesión de nuevo");
                } else {
                    r = api(ruta, p, u);
                    if (r == null) {
                        codigo = 404;
                        r = obj("success", "false", "message", "Ruta no encontrada");
                    }
                }
            } catch (RuntimeException e) {
                codigo = 400;
                r = obj("success", "false", "message", "Solicitud no válida");
            }
        }
        enviar(t, codigo, "application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
    }

    private static void enviar(HttpExchange t, int codigo, String tipo, byte[] cuerpo) throws IOException {
        t.getResponseHeaders().set("Content-Type", tipo);
        t.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream os = t.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    private static Map<String, String> campos(String texto) {
        Map<String, String> m = new HashMap<>();
        if (texto == null || texto.isEmpty()) return m;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(par.substring(0, i), UTF_8), URLDecoder.decode(par.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** Objeto JSON con pares clave, valor (un valor JsonElement se pone tal cual; otro, como texto). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject exito(JsonElement data) {
        return obj("success", "true", "data", data);
    }

    private JsonArray lista(String nombre) {
        return datos.getAsJsonArray(nombre);
    }

    private static String txt(JsonObject o, String campo) {
        return o.get(campo).getAsString();
    }

    private static JsonObject buscar(JsonArray a, String campo, String valor) {
        for (JsonElement e : a) if (txt(e.getAsJsonObject(), campo).equals(valor)) return e.getAsJsonObject();
        return null;
    }

    /** Estado del usuario bajo una clave (cursos, tests, encuestas), creado vacío la primera vez. */
    private static JsonObject estado(JsonObject u, String clave) {
        if (!u.has(clave)) u.add(clave, new JsonObject());
        return u.getAsJsonObject(clave);
    }

    private static String ahora() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString().replace('T', ' ');
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u = buscar(lista("usuarios"), "email", p.getOrDefault("email", "").trim());
        if (u == null || !txt(u, "password").equals(p.get("password"))) {
            return obj("success", "false", "message", "Correo o contraseña incorrectos");
        }
        u.addProperty("token_firebase", p.get("token_firebase"));
        JsonObject user = obj("token", sesion(txt(u, "email")));
        for (String c : Arrays.asList("id", "url_picture", "rol", "age", "job", "name", "email", "company_picture", "company_policy", "user_role")) {
            user.add(c, u.get(c));
        }
        return obj("success", "true", "user", user);
    }

    /** Nuevo token de sesión para el usuario con ese correo (lo usa el login; una prueba puede pedirlo directo). */
    public synchronized String sesion(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sesiones.put("Bearer " + token, buscar(lista("usuarios"), "email", email));
        return token;
    }

    private JsonObject api(String ruta, Map<String, String> p, JsonObject u) {
        switch (ruta) {
            case "/api/get-modules":
                return u.getAsJsonObject("modulos");
            case "/api/blogs/get-data": {
                JsonArray a = new JsonArray();
                for (JsonElement e : lista("blogs")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.addProperty("descriptionNoHtml", txt(b, "description").replaceAll("<[^>]*>", ""));
                    a.add(b);
                }
                return exito(a);
            }
            case "/api/releases/get-data": {
                int n = Integer.parseInt(p.getOrDefault("paginate", "" + lista("comunicados").size()));
                JsonArray a = new JsonArray();
                for (int i = 0; i < n && i < lista("comunicados").size(); i++) a.add(lista("comunicados").get(i));
                return exito(obj("data", a));
            }
            case "/api/notifications/get-data":
                return exito(u.get("notificaciones"));
            case "/api/get-phone-emergency":
                return exito(lista("telefonos"));
            case "/api/call-emergency-create":
                llamadas.add(Map.of("usuario", txt(u, "id"), "phone", p.get("phone"), "view", p.get("view"), "hora", ahora()));
                return obj("success", "true");
            case "/api/mailbox/create":
                return buzon(p, u);
            case "/api/goals/get-data": {
                JsonArray a = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("objetivos")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.add("status", datos.getAsJsonObject("estatus_objetivos").get(txt(o, "status_id")));
                    if (txt(o, "status_id").equals(p.get("status"))) a.add(o);
                }
                return exito(a);
            }
            case "/api/goals/set-active": {
                JsonObject o = buscar(u.getAsJsonArray("objetivos"), "goal_id", p.getOrDefault("goal_id", ""));
                if (o == null || !txt(o, "status_id").equals("1")) {
                    return obj("status", "false", "message", "El objetivo no está activo");
                }
                o.addProperty("status_id", "18");
                return obj("status", "true");
            }
            case "/api/curses/get-curses":
                return cursos(u);
            case "/api/curses/set-questions-curse":
                return respuestasCurso(p, u);
            case "/api/test-go/get-tests": {
                JsonArray a = new JsonArray();
                for (JsonElement e : lista("tests")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject hecho = estado(u, "tests").getAsJsonObject(txt(t, "id"));
                    if (txt(t, "tema").equals(p.get("id_test"))) {
                        a.add(obj("id", txt(t, "id"), "name", txt(t, "name"), "url_picture", txt(t, "url_picture"),
                                "score", hecho == null ? "0" : txt(hecho, "score"), "description", txt(t, "description")));
                    }
                }
                return exito(a);
            }
            case "/api/test-go/get-questions":
                return preguntasTest(p, u);
            case "/api/test-go/set-test":
                return respuestasTest(p, u);
            case "/api/survey/has-survey": {
                JsonArray a = new JsonArray();
                for (JsonElement e : lista("encuestas")) {
                    JsonObject s = e.getAsJsonObject();
                    int hechas = secciones(u, s);
                    int status = hechas == 0 ? 1 : hechas < s.getAsJsonArray("secciones").size() ? 0 : -1;
                    a.add(obj("id_survey", txt(s, "id_survey"), "name_survey", txt(s, "name_survey"), "status", status));
                }
                String fecha = null;
                for (JsonElement e : lista("encuestas")) if (fecha == null) fecha = ayuda(u, e.getAsJsonObject());
                JsonObject r = exito(a);
                r.addProperty("extra", fecha == null ? "0" : "1");
                r.addProperty("date_survey_1", fecha == null ? "" : fecha);
                return r;
            }
            case "/api/survey/get-data":
                return seccionEncuesta(p, u);
            case "/api/survey/validate-data":
                return respuestasEncuesta(p, u);
            case "/api/survey/all-results": {
                JsonArray a = new JsonArray();
                for (JsonElement e : lista("encuestas")) {
                    JsonObject s = e.getAsJsonObject();
                    a.add(obj("name_survey", txt(s, "name_survey"), "result", resultadoEncuesta(u, s)));
                }
                return exito(a);
            }
        }
        return null;
    }

    private JsonObject buzon(Map<String, String> p, JsonObject u) {
        String tipo = p.getOrDefault("type", ""), descripcion = p.getOrDefault("description", "").trim();
        if (!Arrays.asList("acoso", "riesgo", "violencia").contains(tipo)) {
            return obj("success", "false", "message", "Tipo de reporte no válido");
        }
        if (descripcion.isEmpty()) {
            return obj("success", "false", "message", "Describa lo sucedido");
        }
        reportes.add(Map.of("usuario", txt(u, "id"), "type", tipo, "description", descripcion, "hora", ahora()));
        return obj("success", "true", "message", "Su reporte se envió correctamente");
    }

    private JsonObject cursos(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : lista("cursos")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray preguntas = new JsonArray();
            int total = 0;
            for (JsonElement q : c.getAsJsonArray("questions")) {
                JsonObject pq = q.getAsJsonObject();
                JsonObject o = obj("question_id", txt(pq, "question_id"), "question", txt(pq, "question"));
                JsonArray op = pq.getAsJsonArray("opciones");
                for (int i = 0; i < 5; i++) o.addProperty("answer_" + (i + 1), i < op.size() ? op.get(i).getAsString() : "-");
                preguntas.add(o);
                total += pq.get("puntos").getAsInt();
            }
            JsonObject hecho = estado(u, "cursos").getAsJsonObject(txt(c, "curse_id"));
            a.add(obj("curse_id", txt(c, "curse_id"), "picture_url", txt(c, "picture_url"), "title", txt(c, "title"),
                    "description", txt(c, "description"), "video_url", txt(c, "video_url"), "score_curse", total,
                    "minimum_score", txt(c, "minimum_score"), "score_user", hecho == null ? "0" : txt(hecho, "score_user"),
                    "status", hecho == null ? "Sin presentar" : txt(hecho, "status"), "enable", txt(c, "enable"), "questions", preguntas));
        }
        return exito(a);
    }

    private JsonObject respuestasCurso(Map<String, String> p, JsonObject u) {
        JsonArray respuestas = JsonParser.parseString(p.getOrDefault("data", "[]")).getAsJsonArray();
        JsonObject curso = null;
        int score = 0;
        for (JsonElement e : respuestas) {
            JsonObject r = e.getAsJsonObject();
            JsonObject de = null, pregunta = null;
            for (JsonElement c : lista("cursos")) {
                JsonObject q = buscar(c.getAsJsonObject().getAsJsonArray("questions"), "question_id", txt(r, "question_id"));
                if (q != null) {
                    de = c.getAsJsonObject();
                    pregunta = q;
                }
            }
            if (de == null || (curso != null && curso != de)) return obj("success", "false");
            curso = de;
            String correcta = pregunta.getAsJsonArray("opciones").get(pregunta.get("correcta").getAsInt() - 1).getAsString();
            if (correcta.equals(txt(r, "answer_user"))) score += pregunta.get("puntos").getAsInt();
        }
        if (curso == null) return obj("success", "false");
        boolean aprobado = score >= Integer.parseInt(txt(curso, "minimum_score"));
        estado(u, "cursos").add(txt(curso, "curse_id"), obj("score_user", score, "status", aprobado ? "Aprobado" : "No aprobado"));
        String pdf = aprobado ? url + "/certificado?curso=" + txt(curso, "curse_id") + "&usuario=" + txt(u, "id") : "";
        return exito(obj("score", score, "pdf_url", pdf));
    }

    /** Constancia en HTML para quien aprobó el curso; null si no lo aprobó. */
    private String certificado(Map<String, String> p) {
        JsonObject u = buscar(lista("usuarios"), "id", p.getOrDefault("usuario", ""));
        JsonObject c = buscar(lista("cursos"), "curse_id", p.getOrDefault("curso", ""));
        JsonObject hecho = u == null || c == null ? null : estado(u, "cursos").getAsJsonObject(txt(c, "curse_id"));
        if (hecho == null || !txt(hecho, "status").equals("Aprobado")) return null;
        return "<html><body><h1>Constancia</h1><p>" + txt(u, "name") + " aprobó el curso «" + txt(c, "title")
                + "» con " + txt(hecho, "score_user") + " puntos.</p></body></html>";
    }

    private JsonObject preguntasTest(Map<String, String> p, JsonObject u) {
        JsonObject t = buscar(lista("tests"), "id", p.getOrDefault("test_id", ""));
        if (t == null) return obj("success", "false", "message", "Test no encontrado");
        JsonArray preguntas = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("preguntas")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = obj("id", txt(q, "id"), "test_id", txt(t, "id"), "question", txt(q, "question"));
            for (int i = 0; i < 5; i++) o.add("answer_" + (i + 1), t.getAsJsonArray("opciones").get(i));
            preguntas.add(o);
        }
        JsonObject hecho = estado(u, "tests").getAsJsonObject(txt(t, "id"));
        JsonObject data = obj("finish", hecho != null, "questions", preguntas);
        if (hecho != null) data.add("result", hecho.get("result"));
        return exito(data);
    }

    private JsonObject respuestasTest(Map<String, String> p, JsonObject u) {
        JsonObject t = buscar(lista("tests"), "id", p.getOrDefault("test_id", ""));
        if (t == null) return obj("success", "false");
        Set<String> faltan = new HashSet<>();
        for (JsonElement e : t.getAsJsonArray("preguntas")) faltan.add(txt(e.getAsJsonObject(), "id"));
        int score = 0;
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("data_test", "[]")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String respuesta = txt(r, "respuesta");
            if (!faltan.remove(txt(r, "test_id")) || !respuesta.matches("[1-5]")) return obj("success", "false");
            score += Integer.parseInt(respuesta);
        }
        if (!faltan.isEmpty()) return obj("success", "false");
        JsonObject rango = rango(t, score);
        JsonObject result = obj("title", txt(rango, "title"), "description", txt(rango, "description"), "show_phones", rango.get("show_phones"));
        estado(u, "tests").add(txt(t, "id"), obj("score", score, "result", result));
        return exito(obj("result", result));
    }

    private static JsonObject rango(JsonObject o, int puntos) {
        for (JsonElement e : o.getAsJsonArray("rangos")) {
            JsonObject r = e.getAsJsonObject();
            if (puntos >= r.get("min").getAsInt() && puntos <= r.get("max").getAsInt()) return r;
        }
        return null;
    }

    /** Estado del usuario en una encuesta: id_personal_survey, respuestas por sección y fecha al terminar. */
    private JsonObject encuesta(JsonObject u, JsonObject s) {
        JsonObject todas = estado(u, "encuestas");
        if (!todas.has(txt(s, "id_survey"))) {
            todas.add(txt(s, "id_survey"), obj("id_personal_survey", siguienteEncuesta++, "secciones", new JsonArray()));
        }
        return todas.getAsJsonObject(txt(s, "id_survey"));
    }

    private int secciones(JsonObject u, JsonObject s) {
        return encuesta(u, s).getAsJsonArray("secciones").size();
    }

    private boolean terminada(JsonObject u, JsonObject s) {
        return secciones(u, s) == s.getAsJsonArray("secciones").size();
    }

    /** Fecha de la encuesta Sí/No terminada con algún "Y" (requiere apoyo); null si no. */
    private String ayuda(JsonObject u, JsonObject s) {
        if (!txt(s, "type").equals("SiNo") || !terminada(u, s)) return null;
        for (JsonElement seccion : encuesta(u, s).getAsJsonArray("secciones")) {
            for (Map.Entry<String, JsonElement> r : seccion.getAsJsonObject().entrySet()) {
                if (r.getValue().getAsString().equals("Y")) return txt(encuesta(u, s), "fecha");
            }
        }
        return null;
    }

    private JsonObject seccionEncuesta(Map<String, String> p, JsonObject u) {
        JsonObject s = buscar(lista("encuestas"), "id_survey", p.getOrDefault("id_survey", ""));
        if (s == null) return obj("success", "false", "message", "No hay secciones por contestar");
        if (terminada(u, s)) {
            return exito(obj("name_section", "Encuesta terminada", "type", txt(s, "type"),
                    "id_personal_survey", txt(encuesta(u, s), "id_personal_survey"), "questions", new JsonArray()));
        }
        int k = secciones(u, s);
        JsonObject seccion = s.getAsJsonArray("secciones").get(k).getAsJsonObject();
        JsonArray preguntas = new JsonArray();
        for (JsonElement e : seccion.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            preguntas.add(obj("id_survey", txt(s, "id_survey"), "question", txt(q, "question"), "id_question", txt(q, "id_question"), "section", k + 1));
        }
        return exito(obj("name_section", txt(seccion, "name_section"), "type", txt(s, "type"),
                "id_personal_survey", txt(encuesta(u, s), "id_personal_survey"), "questions", preguntas));
    }

    private JsonObject respuestasEncuesta(Map<String, String> p, JsonObject u) {
        JsonObject s = buscar(lista("encuestas"), "id_survey", p.getOrDefault("id_survey", ""));
        if (s == null) return obj("success", "false", "message", "No hay secciones por contestar", "finish", "false", "extra", "0", "date_survey_1", "");
        JsonObject estado = encuesta(u, s);
        if (terminada(u, s)) {
            // Terminada: sin respuestas y con su id_personal_survey se vuelve a dar el resultado, sin guardar nada.
            if (!p.getOrDefault("id_personal_survey", "").equals(txt(estado, "id_personal_survey"))
                    || JsonParser.parseString(p.getOrDefault("questions", "[]")).getAsJsonArray().size() > 0) {
                return obj("success", "false", "message", "No hay secciones por contestar", "finish", "false", "extra", "0", "date_survey_1", "");
            }
            String fecha = ayuda(u, s);
            return obj("success", "true", "message", "Encuesta terminada", "finish", true,
                    "extra", fecha == null ? "0" : "1", "date_survey_1", fecha == null ? "" : fecha);
        }
        JsonObject seccion = s.getAsJsonArray("secciones").get(secciones(u, s)).getAsJsonObject();
        Map<String, String> dadas = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("questions", "[]")).getAsJsonArray()) {
            dadas.put(txt(e.getAsJsonObject(), "id_question"), txt(e.getAsJsonObject(), "user_answer"));
        }
        JsonObject guardadas = new JsonObject();
        for (JsonElement e : seccion.getAsJsonArray("questions")) {
            String id = txt(e.getAsJsonObject(), "id_question"), respuesta = dadas.getOrDefault(id, "");
            if (respuesta.isEmpty() || !p.getOrDefault("id_personal_survey", "").equals(txt(estado, "id_personal_survey"))) {
                return obj("success", "false", "message", "Todas las preguntas son requeridas", "finish", "false", "extra", "0", "date_survey_1", "");
            }
            guardadas.addProperty(id, respuesta);
        }
        estado.getAsJsonArray("secciones").add(guardadas);
        boolean fin = terminada(u, s);
        if (fin) estado.addProperty("fecha", LocalDate.now().toString());
        String fecha = ayuda(u, s);
        return obj("success", "true", "message", fin ? "Encuesta terminada" : "Sección guardada", "finish", fin,
                "extra", fecha == null ? "0" : "1", "date_survey_1", fecha == null ? "" : fecha);
    }

    private String resultadoEncuesta(JsonObject u, JsonObject s) {
        if (!terminada(u, s)) return "N/A";
        if (txt(s, "type").equals("SiNo")) {
            return ayuda(u, s) != null ? "Se recomienda buscar apoyo" : "No se detectó necesidad de apoyo";
        }
        int puntos = 0;
        for (JsonElement seccion : encuesta(u, s).getAsJsonArray("secciones")) {
            for (Map.Entry<String, JsonElement> r : seccion.getAsJsonObject().entrySet()) {
                puntos += PUNTOS_MULTIPLE.getOrDefault(r.getValue().getAsString(), 0);
            }
        }
        return txt(rango(s, puntos), "result") + " (" + puntos + " puntos)";
    }
}
