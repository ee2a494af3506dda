// A small stand-in for the IPTV API server: serves the app's calls from stubs/data.json (path set by
// the system property stub.data), and unknown paths from files beside it in stubs/files/.
package iptv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Path files;

    private StubServer(int port) throws IOException {
        Path file = Paths.get(System.getProperty("stub.data", "stubs/data.json")).toAbsolutePath();
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        files = file.getParent().resolve("files").normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().substring(1);
            JsonElement value = data.get(key);
            if ("POST".equals(ex.getRequestMethod())) {
                if (value == null || !value.isJsonArray()) {
                    value = new JsonArray();
                    data.add(key, value);
                }
                value.getAsJsonArray().add(form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "ok");
                send(ex, 200, "application/json; charset=UTF-8", ok.toString().getBytes(StandardCharsets.UTF_8));
            } else if (value != null) {
                if (value.isJsonArray()) {
                    JsonObject query = form(ex.getRequestURI().getRawQuery());
                    JsonArray found = new JsonArray();
                    for (JsonElement e : value.getAsJsonArray()) {
                        if (matches(e, query)) {
                            found.add(e);
                        }
                    }
                    value = found;
                }
                send(ex, 200, "application/json; charset=UTF-8", value.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Path path = files.resolve(key).normalize();
                if (!key.isEmpty() && path.startsWith(files) && Files.isRegularFile(path)) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(path));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    private static boolean matches(JsonElement element, JsonObject query) {
        if (!element.isJsonObject()) {
            return query.size() == 0;
        }
        for (String name : query.keySet()) {
            JsonElement field = element.getAsJsonObject().get(name);
            if (field == null || !field.isJsonPrimitive()
                    || !field.getAsString().equals(query.get(name).getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject form(String text) throws IOException {
        JsonObject fields = new JsonObject();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.addProperty(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.url());
    }
}
