// Stand-in for Mintegral's report back end (an ad service): answers a report with an encoded JSON object.
package backends;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Takes a POSTed report, form field "p" holding the Base64 of the report's own form parameters,
 * and answers the Base64 of {"status":1,"params":[the names of the report's parameters]}; a
 * report without a readable "p" gets status 400.
 */
public final class MintegralReportServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String report = null;
            for (String field : body.split("&")) {
                if (field.startsWith("p=")) {
                    try {
                        report = new String(Base64.getDecoder().decode(URLDecoder.decode(field.substring(2), "UTF-8")), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        report = null;
                    }
                }
            }
            byte[] answer = new byte[0];
            if (report != null && !report.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (String param : report.split("&")) {
                    String name = URLDecoder.decode(param.split("=", 2)[0], "UTF-8").replace("\\", "\\\\").replace("\"", "\\\"");
                    names.append(names.length() == 0 ? "\"" : ",\"").append(name).append('"');
                }
                String json = "{\"status\":1,\"params\":[" + names + "]}";
                answer = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(answer.length > 0 ? 200 : 400, answer.length > 0 ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /** Runs the server on the port given (the port of reportUrl in assets/mintegral.json). */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8472);
        System.out.println("Mintegral report server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8472"));
    }
}
