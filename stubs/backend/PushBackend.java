/*
 * Two loopback endpoints read query strings. /registerclient adds an id with an empty level and
 * never overwrites one already stored, and /updateclient sets the level. Both always answer 200
 * with body "OK".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's push backend, which can't be reached here: a JDK HTTP server on this
 * machine that keeps each client's registration id and notification level, and prints each
 * request as it takes it. Start it with: java -cp target/classes backend.PushBackend [port]
 */
public class PushBackend {

    /** Registration id to level ("" until the client sends one). */
    public final Map<String, String> clients = new ConcurrentHashMap<>();
    public final HttpServer server;

    public PushBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/registerclient", exchange -> {
            Map<String, String> query = take(exchange);
            clients.putIfAbsent(query.getOrDefault("registrationId", ""), "");
            answer(exchange);
        });
        server.createContext("/updateclient", exchange -> {
            Map<String, String> query = take(exchange);
            clients.put(query.getOrDefault("regId", ""), query.getOrDefault("level", ""));
            answer(exchange);
        });
        server.start();
    }

    /** Prints the request and gives its query parameters. */
    private static Map<String, String> take(HttpExchange exchange) {
        System.out.println("push backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, 2);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write("OK".getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        PushBackend backend = new PushBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("push backend listening on http://127.0.0.1:" + backend.server.getAddress().getPort());
    }
}
