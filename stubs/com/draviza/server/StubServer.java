// Stand-in for the Draviza ad server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the SDK's form-encoded reports with JSON computed from them.
package com.draviza.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    private final HttpServer server;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    // The form fields and headers of the last request that arrived.
    public volatile Map<String, String> lastFields;
    public volatile Headers lastHeaders;

    // Port 0 takes a free one.
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastFields = fields;
        lastHeaders = exchange.getRequestHeaders();
        System.out.println("server received " + fields + " appKey header " + lastHeaders.getFirst("appKey")
                + ", deviceID header " + lastHeaders.getFirst("deviceID"));

        int status = 200;
        String answer;
        String token = fields.get("sessionToken");
        if (fields.containsKey("campaignID")) {
            // A click needs a session that this server issued.
            if (token != null && issuedTokens.contains(token)) {
                answer = "{\"status\":\"ok\"}";
            } else {
                status = 401;
                answer = "{\"error\":\"unknown session\"}";
            }
        } else if (fields.getOrDefault("appKey", "").isEmpty()) {
            status = 400;
            answer = "{\"error\":\"no appKey\"}";
        } else {
            // Init or pause: the session goes on, or a new one starts.
            if (token == null || !issuedTokens.contains(token)) {
                token = UUID.randomUUID().toString();
                issuedTokens.add(token);
            }
            answer = "{\"sessionToken\":\"" + token + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
