/*
 * Stands in for the app's server, which cannot be had: one small HTTP server on a loopback port that
 * takes the app's POSTs to the XbuUrls addresses (api2/*.php, tryClother/*.php, the jiedai
 * customer.php) and answers with the JSON the api/ callers parse, from an in-memory Store the calls
 * fill. Uploaded files are served back at files/ID/NAME.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code StubServer server = new StubServer(); int port = server.start(0);} then point the
 * app at it with the system property xbu.server = "http://127.0.0.1:PORT/" (read once, when
 * XbuUrls loads). Methods are keyed by the address's file name and the "method" field:
 * {@code server.on("regUser.php", "login", req -> Json.ok(...))}; "" is the key for requests
 * without a method field (tryClother/*.php). An unknown pair answers HTTP 404 with Json.fail.
 */
public class StubServer {

    private final Store store = new Store();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private HttpServer http;
    private ExecutorService executor;

    /** A server with every area's methods registered. */
    public StubServer() {
        RegUserMethods.register(this);
        OthersMethods.register(this);
        GoodsMethods.register(this);
        PublishMethods.register(this);
        TradeMethods.register(this);
        JxcMethods.register(this);
        JiedaiMethods.register(this);
        FriendMethods.register(this);
    }

    /**
     * Listens on 127.0.0.1:port (0 = any free port) and returns the bound port.
     */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The bound port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the xbu.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /**
     * Registers (or replaces) the handler of one server method.
     *
     * @param address the address, or just its file name: "regUser.php", "api2/regUser.php" and
     *                XbuUrls.regUser all name the same one
     * @param method  the "method" field; "" for requests that send none
     */
    public StubServer on(String address, String method, Handler handler) {
        handlers.put(key(fileName(address), method), handler);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String address = fileName(path);
            if ("GET".equals(exchange.getRequestMethod()) && path.replaceAll("/+", "/").startsWith("/files/")) {
                serveFile(exchange, path);
                return;
            }
            Request request = new Request(exchange, store, address);
            Handler handler = handlers.get(key(address, request.method()));
            int status = 200;
            String answer;
            if (handler == null) {
                status = 404;
                answer = Json.fail(404, "stubserver: no method " + address + " " + request.method());
            } else {
                try {
                    answer = handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    answer = Json.fail(500, "stubserver: " + e);
                }
            }
            System.out.println("[stubserver] " + address + " " + request.method() + " " + request.params().keySet()
                    + " -> " + status);
            for (String cookie : request.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            send(exchange, status, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.replaceAll("/+", "/").split("/");
        Store.Upload upload = parts.length > 2 ? store.upload(parts[2]) : null;
        if (upload == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = upload.contentType == null ? "application/octet-stream" : upload.contentType;
            send(exchange, 200, type, upload.bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String fileName(String address) {
        String path = address;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String key(String fileName, String method) {
        return fileName + "\n" + (method == null ? "" : method);
    }

    /** Starts a server on the port given as the first argument (default 8650) and prints it. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8650);
        System.out.println("stubserver listening on port " + port + ": http://127.0.0.1:" + port + "/");
    }
}
