/*
 * Stand-in for the app's servers (the real ones can't be had here): one small HTTP server on
 * 127.0.0.1 that answers the calls the app makes, computing each answer from its in-memory state,
 * seeded from stubs/server/data.json. Each area's calls are in a class of its own (SignIn...).
 * Run alone: see README ("Stand-in server").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** The path prefixes of the app's base URLs (web, rs, recharge schemes): a call is routed without them. */
    private static final Pattern SCHEME_PREFIX = Pattern.compile("^/(web|rs|recharge)(?=/)");

    public static final Path DEFAULT_DATA = Paths.get("stubs/server/data.json");

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final State state;

    /** A request as the routes see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> params = new HashMap<>();
        public final JsonObject body;
        public final String rawBody;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path, String rawBody) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.rawBody = rawBody;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject parsed = new JsonObject();
            if (rawBody != null && rawBody.trim().startsWith("{")) {
                parsed = JsonParser.parseString(rawBody).getAsJsonObject();
            } else if (rawBody != null && rawBody.contains("=")) {
                for (Map.Entry<String, String> field : parseQuery(rawBody).entrySet()) {
                    parsed.addProperty(field.getKey(), field.getValue());
                }
            }
            this.body = parsed;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The session token the app sends as "Authorization: Bearer ...". */
        public String bearer() {
            String value = header("Authorization");
            return value != null && value.startsWith("Bearer ") ? value.substring(7).trim() : "";
        }

        public String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    /** An answer: status code and JSON (or plain) body. */
    public static final class Reply {
        final int status;
        final String body;
        byte[] bytes;
        String type = "application/json; charset=utf-8";

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** A file's bytes (an image), with its content type. */
        public static Reply file(String type, byte[] bytes) {
            Reply reply = new Reply(200, "");
            reply.type = type;
            reply.bytes = bytes;
            return reply;
        }

        public static Reply ok(JsonElement json) {
            return new Reply(200, json.toString());
        }

        public static Reply status(int status, JsonElement json) {
            return new Reply(status, json == null ? "" : json.toString());
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.path = Pattern.compile("^/" + regex + "$");
            this.handler = handler;
        }
    }

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        SignIn.register(this);
        Firebase.register(this);
        Dashboard.register(this);
        Home.register(this);
        Activity.register(this);
        Enroll.register(this);
        SendMoney.register(this);
        Cards.register(this);
        QrHub.register(this);
        Notify.register(this);
        Transactions.register(this);
        Business.register(this);
        Older.register(this);
        Settings.register(this);
        Libs.register(this);
    }

    /** Adds a call: template is the path after the base URL, with {name} parts. */
    public void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    public static StandInServer start(int port, Path data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, State.load(data));
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1 (the host the app's settings take; the port goes apart). */
    public String host() {
        return "http://" + http.getAddress().getAddress().getHostAddress();
    }

    /** Sets one remote-config value (the Firebase stand-ins read them from here). */
    public void setRemoteConfig(String key, Object value) {
        synchronized (state) {
            if (!state.data.has("remoteConfig")) {
                state.data.add("remoteConfig", new JsonObject());
            }
            state.data.getAsJsonObject("remoteConfig").add(key, GSON.toJsonTree(value));
        }
    }

    /** Changes the state (the data file's JSON) as a test needs it, under the state's lock. */
    public void change(java.util.function.Consumer<JsonObject> change) {
        synchronized (state) {
            change.accept(state.data);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            String raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = SCHEME_PREFIX.matcher(exchange.getRequestURI().getPath()).replaceFirst("");
            reply = dispatch(new Call(exchange, path, raw));
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "error");
            error.addProperty("message", String.valueOf(e));
            reply = Reply.status(500, error);
        }
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                    + reply.status + " " + reply.body);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Reply dispatch(Call call) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(call.method)) {
                continue;
            }
            Matcher m = route.path.matcher(call.path);
            if (m.matches()) {
                if (call.body.has("deviceinfo")) {
                    state.lastDeviceInfo = call.str("deviceinfo");
                }
                for (int i = 0; i < route.names.size(); i++) {
                    call.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                synchronized (state) {
                    return route.handler.handle(call);
                }
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("status", "error");
        error.addProperty("message", "no such call: " + call.method + " " + call.path);
        return Reply.status(404, error);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    static final Gson GSON = new Gson();

    /** Runs the server alone: [port] [data file] (the port also as -Dstandin.port). */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8765"));
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        StandInServer server = start(port, data);
        System.out.println("Stand-in server on " + server.host() + ":" + server.port() + " (data " + data + ")");
        Thread.currentThread().join();
    }

    static String read(Path path) throws IOException {
        return Files.readString(path, StandardCharsets.UTF_8);
    }
}
