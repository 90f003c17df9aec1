// Stands in for SafeDK's device report back end: keeps the reports posted to /api/v1/reports/devices/<device id>.
package backends;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeDKReportsServer {
    private static final String DEVICES_PATH = "/api/v1/reports/devices/";

    private final HttpServer server;
    private final Map<String, List<JSONObject>> reports = new HashMap<>();

    /** Starts the server on 127.0.0.1 at the given port (0 for any free one). */
    public SafeDKReportsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(DEVICES_PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports that a device has posted, oldest first. */
    public synchronized List<JSONObject> getReports(String deviceId) {
        List<JSONObject> deviceReports = reports.get(deviceId);
        return deviceReports == null ? new ArrayList<JSONObject>() : new ArrayList<>(deviceReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String deviceId = exchange.getRequestURI().getPath().substring(DEVICES_PATH.length());
        int status;
        if (!exchange.getRequestMethod().equals("POST")) {
            status = 405;
        } else if (deviceId.isEmpty() || deviceId.contains("/")) {
            status = 404;
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject report = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                report.getJSONObject("app");
                synchronized (this) {
                    reports.computeIfAbsent(deviceId, id -> new ArrayList<>()).add(report);
                }
                status = 201;
            } catch (JSONException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

}
