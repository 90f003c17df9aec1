// Stand-in for DeltaDNA's collect and engage back end: keeps the events it collects and answers each decision point from a JSON data file.
package backends;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * POST .../collect/KEY takes {"eventList": [...]}; POST .../engage/KEY takes {"decisionPoint": ...} and answers the
 * data file's "decisionPoints" entry for it (404 when it has none); GET /images/NAME serves the data file's
 * "images" entry NAME (Base64).
 */
public class DeltaDNAServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<JSONObject> events = new ArrayList<>();

    public DeltaDNAServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The environment key after /collect or /engage is not checked here, unlike DeltaDNA,
        // which answers an unknown key with an error.
        server.createContext("/collect", this::collect);
        server.createContext("/engage", this::engage);
        server.createContext("/images/", this::image);
    }

    public DeltaDNAServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The events collected so far, in the order they came. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private void collect(HttpExchange exchange) throws IOException {
        try {
            JSONArray list = new JSONObject(body(exchange)).getJSONArray("eventList");
            synchronized (this) {
                for (int i = 0; i < list.length(); i++) events.add(list.getJSONObject(i));
            }
            answer(exchange, 204, null);
        } catch (JSONException e) {
            answer(exchange, 400, e.getMessage());
        }
    }

    private void engage(HttpExchange exchange) throws IOException {
        try {
            String decisionPoint = new JSONObject(body(exchange)).getString("decisionPoint");
            JSONObject response = data.getJSONObject("decisionPoints").optJSONObject(decisionPoint);
            if (response == null) {
                answer(exchange, 404, "{\"error\":\"no decision point " + decisionPoint + "\"}");
            } else {
                answer(exchange, 200, response.toString());
            }
        } catch (JSONException e) {
            answer(exchange, 400, e.getMessage());
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        JSONObject images = data.optJSONObject("images");
        String encoded = images != null ? images.optString(name, null) : null;
        if (encoded == null) {
            answer(exchange, 404, "no image " + name);
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(encoded);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on its own: PORT DATA_FILE (defaults 8471 and stubs/backends/deltadna-engagements.json). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8471;
        String file = args.length > 1 ? args[1] : "stubs/backends/deltadna-engagements.json";
        new DeltaDNAServer(port, file).start();
        System.out.println("DeltaDNA server on 127.0.0.1:" + port + " answering from " + file);
    }
}
