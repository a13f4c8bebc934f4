/*
 * Stand-in for the app's backend (the real one cannot be had here): a small HTTP server over an
 * in-memory store seeded from stubs/server/seed/*.json. It answers the app's /ancc/api/... paths with
 * the app's reply contract ({"code":"0","msg":...,"data":...}; uploads {"status":200,...}), issues
 * and checks login tokens (header "token"), pages lists, stores uploads and serves files under /files/.
 * Each area registers its endpoints in a module class named in MODULES.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {

    /** Area modules; each has a static register(Server) method. Missing ones are skipped. */
    private static final String[] MODULES = {
            "backend.CoreApi", "backend.QueryApi", "backend.CreateApi", "backend.ProductApi",
            "backend.RegisterApi", "backend.BusinessApi", "backend.OrderApi", "backend.TrainingApi",
            "backend.MineApi", "backend.StartApi"};

    public static final String API = "/ancc/api/";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Body key under which a JSON array body is kept. */
    public static final String ARRAY = "[]";

    public interface Handler {
        /** Returns the reply: a JsonElement, or any object Gson can write. */
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** One uploaded multipart part. */
    public static final class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public String path;
        public String method;
        /** JSON body, form fields, multipart text fields and query parameters, merged. */
        public JsonObject body = new JsonObject();
        public List<Part> files = new ArrayList<>();
        /** The logged-in user's row, or null. */
        public JsonObject user;
        public String token;
        public Map<String, String> headers = new HashMap<>();

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String key, String def) {
            String v = str(key);
            return v == null ? def : v;
        }

        public int integer(String key, int def) {
            try {
                String v = str(key);
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    public final Store store;
    private HttpServer http;

    public Server(Store store) {
        this.store = store;
        for (String module : MODULES) {
            try {
                Class.forName(module).getMethod("register", Server.class).invoke(null, this);
            } catch (ClassNotFoundException ignored) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(module, e);
            }
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed in stubs/server/seed. */
    public static Server start(int port) throws IOException {
        Server server = new Server(Store.load(new File(System.getProperty("backend.seed", "stubs/server/seed"))));
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at, ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers a path: after /ancc/api/ (e.g. "product/checkcodeByGtin"), or a whole other path
     * without its leading '/' (e.g. "ancc-manager-web/addcode/newUploadFile"). login: a valid token
     * is needed, else HTTP 401.
     */
    public void on(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    /** Logs a user in: returns a new token bound to the user's row. */
    public String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** Keeps a file and returns its URL on this server. */
    public String putFile(String name, byte[] bytes, String contentType) {
        files.put(name, bytes);
        fileTypes.put(name, contentType);
        return baseUrl() + "files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- replies ----

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "成功");
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        return o;
    }

    /** One page of rows; page counts from first (0 or 1). */
    public static JsonArray page(List<JsonObject> rows, int page, int size, int first) {
        JsonArray out = new JsonArray();
        if (size <= 0) size = 10;
        int from = Math.max(0, (page - first) * size);
        for (int i = from; i < rows.size() && i < from + size; i++) out.add(rows.get(i));
        return out;
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, URLDecoder.decode(path.substring(7), "UTF-8"));
                return;
            }
            if (path.endsWith("/api/file/getImgByUrl")) { // image proxy: a file this server keeps, by its URL
                String url = URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()).replaceFirst("^url=", ""), "UTF-8");
                serveFile(ex, url.substring(url.lastIndexOf("/files/") + 7));
                return;
            }
            // the app's own API under /ancc/api/; its absolute upload URLs (/ancc-manager-web/...)
            // are registered by their whole path without the leading '/'
            String name = path.startsWith(API) ? path.substring(API.length()) : path.substring(1);
            Route route = routes.get(name);
            if (route == null) {
                send(ex, 404, error("404", "no such api: " + name));
                return;
            }
            Call call = read(ex, name);
            if (call.token != null) call.user = sessions.get(call.token);
            if (route.login && call.user == null) {
                send(ex, 401, error("401", "登录已过期，请重新登录"));
                return;
            }
            Object reply = route.handler.handle(call);
            if (reply instanceof String) { // a web page (e.g. cms/), not an API reply
                respond(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, reply instanceof JsonElement ? (JsonElement) reply : GSON.toJsonTree(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error("500", String.valueOf(e)));
        }
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = files.get(name);
        String type = fileTypes.get(name);
        if (bytes == null) {
            File f = new File(System.getProperty("backend.files", "stubs/server/files"), name);
            if (f.isFile() && !name.contains("..")) {
                bytes = Files.readAllBytes(f.toPath());
                type = Files.probeContentType(f.toPath());
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        respond(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        respond(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Call read(HttpExchange ex, String name) throws IOException {
        Call call = new Call();
        call.path = name;
        call.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        call.token = call.headers.get("token");
        if (call.token != null && call.token.isEmpty()) call.token = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, call.body);
        byte[] raw = readAll(ex.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        if (raw.length == 0) return call;
        if (type.startsWith("multipart/")) {
            multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(raw, StandardCharsets.UTF_8), call.body);
        } else {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> call.body.add(en.getKey(), en.getValue()));
            else if (e.isJsonArray()) call.body.add(ARRAY, e);
        }
        return call;
    }

    private static void form(String s, JsonObject into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] raw, String boundary, Call call) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            Map<String, String> h = new LinkedHashMap<>();
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) h.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
            }
            String disp = h.getOrDefault("content-disposition", "");
            String partName = attr(disp, "name");
            String fileName = attr(disp, "filename");
            if (fileName == null) {
                call.body.addProperty(partName, new String(content, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.name = partName;
                p.fileName = fileName;
                p.contentType = h.get("content-type");
                p.bytes = content;
                call.files.add(p);
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** README's start command: serves on 127.0.0.1 (port from the first argument, default 8080). */
    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + s.baseUrl());
    }
}
