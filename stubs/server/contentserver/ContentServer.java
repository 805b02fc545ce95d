/* Stand-in for the app's content server, which can't be had here: it answers /api/json.php
 * searches from the bundled catalog, on 127.0.0.1 at a free port. */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class ContentServer {
    private final HttpServer server;
    private final JSONArray catalog;

    public ContentServer(String catalogPath) throws IOException, JSONException {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogPath)), StandardCharsets.UTF_8))
                .getJSONArray("result");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/json.php", this::answer);
        server.start();
    }

    /** The address to put before /api/json.php, e.g. http://127.0.0.1:40123. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            String search = parameter(exchange.getRequestURI().getRawQuery(), "search").toLowerCase(Locale.ROOT);
            JSONArray result = new JSONArray();
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.getJSONObject(i);
                if (entry.getString("judule").toLowerCase(Locale.ROOT).contains(search)) {
                    result.put(entry);
                }
            }
            body = new JSONObject().put("info", "success").put("num", result.length()).put("result", result)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
