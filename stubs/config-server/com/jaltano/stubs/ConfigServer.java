/*
 * Stand-in for the vendor's config server (GET /api/getConfig), which can't be had here.
 * It runs in-process on 127.0.0.1 and a free port, and answers {"content": ...} with the
 * config file that stubs/config-server/configs keeps for the requested appid, or 404.
 */
package com.jaltano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {
    private static final Path CONFIGS = Paths.get("stubs/config-server/configs");
    private final HttpServer server;

    public ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/getConfig", this::getConfig);
        server.start();
    }

    /**
     * The address to give the union.server setting, such as http://127.0.0.1:8080.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void getConfig(HttpExchange exchange) throws IOException {
        String appid = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("appid=")) {
                appid = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        Path config = appid == null ? null : CONFIGS.resolve(appid + ".json");
        byte[] body;
        if (config != null && Files.isRegularFile(config)) {
            body = ("{\"content\": " + Files.readString(config) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
