/*
 * Replacement for the app's servers (test-only, never packaged): a small HTTP server on 127.0.0.1
 * listening on the ports the app's URLs name (80, 8181, 8888, 9181, 9182). stubs/hosts maps every
 * host the app names to 127.0.0.1, so all of the app's calls land here.
 * One StubServer instance is the one in-memory state shared by all ports. Any path ending in
 * ".action" takes a form POST and dispatches on the form field "cmd" to a registered Handler,
 * whose return value is the JSON body; commands are added with register(), other paths with
 * registerPath(). Each command group (Accounts, Lists, Rooms, Lives, Profiles, Bills) registers its
 * own in its register(StubServer).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        String handle(Map<String, String> form) throws Exception;
    }

    /** Serves a whole exchange for a path; the exchange is closed after it returns. */
    public interface PathHandler {
        void handle(HttpExchange ex, byte[] body) throws Exception;
    }

    public static final int[] DEFAULT_PORTS = {80, 8181, 8888, 9181, 9182};

    private static StubServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, PathHandler> pathHandlers = new ConcurrentHashMap<>();
    private final List<Runnable> resetListeners = new ArrayList<>();
    private final List<Runnable> stopListeners = new ArrayList<>();
    /** The server's state; reset() starts a new one. */
    public volatile State state = new State();
    /** Commands and paths that a test makes fail (HTTP 500) until it removes them or reset(). */
    public final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Commands whose next request a test makes answer an empty body (HTTP 200), once each. */
    public final java.util.Set<String> empty = ConcurrentHashMap.newKeySet();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Binds 127.0.0.1 on each port (0 = any free port) and starts serving. */
    public StubServer(int... ports) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            for (int port : ports) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
                server.createContext("/", this::serve);
                server.setExecutor(executor);
                server.start();
                servers.add(server);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
        Accounts.register(this);
        Lists.register(this);
        Rooms.register(this);
        Lives.register(this);
        Profiles.register(this);
        Bills.register(this);
    }

    /** The server running in this JVM, or null. */
    public static synchronized StubServer running() {
        return running;
    }

    /** Forgets all state, as a fresh start of the server does. */
    public void reset() {
        state = new State();
        failing.clear();
        empty.clear();
        for (Runnable r : resetListeners) {
            r.run();
        }
    }

    public void onReset(Runnable r) {
        resetListeners.add(r);
    }

    /** Starts the server on the default ports, or returns the one already running in this JVM. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(DEFAULT_PORTS);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        for (Runnable r : stopListeners) {
            r.run();
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public void onStop(Runnable r) {
        stopListeners.add(r);
    }

    public void register(String cmd, Handler h) {
        handlers.put(cmd, h);
    }

    /**
     * Serves every request whose path starts with prefix (checked before the cmd dispatch); the
     * prefix "/" serves the path "/" only.
     */
    public void registerPath(String prefix, PathHandler h) {
        pathHandlers.put(prefix, h);
    }

    public Gson gson() {
        return gson;
    }

    /** The app's common answer: {"resultCode","resultMsg","params","paramo"}. */
    public String reply(String resultCode, String resultMsg, Object params, Object paramo) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("resultCode", resultCode);
        o.put("resultMsg", resultMsg);
        o.put("params", params);
        o.put("paramo", paramo);
        return gson.toJson(o);
    }

    /** The ports actually bound. */
    public List<Integer> ports() {
        List<Integer> ports = new ArrayList<>();
        for (HttpServer server : servers) {
            ports.add(server.getAddress().getPort());
        }
        return ports;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        try {
            if (failing.contains(path)) {
                send(ex, 500, error(500, "failing: " + path));
                return;
            }
            for (Map.Entry<String, PathHandler> e : pathHandlers.entrySet()) {
                if (path.startsWith(e.getKey()) && (e.getKey().length() > 1 || path.equals("/"))) {
                    try {
                        e.getValue().handle(ex, raw);
                    } catch (Exception err) {
                        send(ex, 500, error(500, path + ": " + err));
                    }
                    return;
                }
            }
            if (!path.endsWith(".action")) {
                send(ex, 404, error(404, "not found: " + path));
                return;
            }
            Map<String, String> form = parseForm(body);
            String cmd = form.getOrDefault("cmd", "");
            Handler h = handlers.get(cmd);
            if (failing.contains(cmd)) {
                send(ex, 500, error(500, "failing: " + cmd));
                return;
            }
            if (empty.remove(cmd)) {
                send(ex, 200, "");
                return;
            }
            if (h == null) {
                send(ex, 200, error(404, "unknown cmd: " + cmd));
                return;
            }
            String json;
            try {
                json = h.handle(form);
            } catch (Exception e) {
                send(ex, 500, error(500, cmd + ": " + e));
                return;
            }
            send(ex, 200, json);
        } finally {
            ex.close();
        }
    }

    private String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "99");
        o.addProperty("resultMsg", msg);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return gson.toJson(o);
    }

    public static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server on 127.0.0.1, ports " + server.ports());
        Thread.currentThread().join();
    }
}
