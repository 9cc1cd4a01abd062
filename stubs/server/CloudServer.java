/*
 * Stand-in for the app's cloud service, for the phone stand-in and the tests. A small HTTPS
 * server on 127.0.0.1 (its own self-signed certificate, cloud.p12 / cloud.pem beside this file)
 * that keeps its state in memory (CloudState) and answers the app's requests from it:
 *   POST App/<Method> with {"id":..,"params":{..}}  ->  {"id":..,"results":..} or {"id":..,"error":{"code":N}}
 *   GET  ca/cn/...  ->  a plain page naming its path (the cloud's web pages), or a JSON file's data
 *   POST Hairdryer/<Method>  ->  as App/<Method> (the drier's own host, reached through the tunnel port)
 *   PUT/GET/DELETE /<key>, POST /?delete on a plain-HTTP port  ->  the file store (ObjectStore)
 *   CONNECT host:port on the tunnel port  ->  a tunnel to the HTTPS port (a proxy for the app's other hosts)
 * Each part's handlers are in one file beside this one (XxxHandlers.register).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CloudServer {
    /** Folder of this file, where the certificate and the seed files lie. */
    public static final File DIR = new File("stubs/server");
    private static final char[] STORE_PASS = "cloudstand".toCharArray();

    /** The parts whose handlers (server.<Part>Handlers.register) are installed, in this order. */
    private static final String[] PARTS = {"Foundation", "Commonui", "Binding", "Airopt", "Web", "Fragment",
            "Aircleaner", "Dcerv", "Dcerv2", "Airiot", "Drier", "Waterpurifier", "Yuba", "Notices"};

    public final CloudState state = new CloudState();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswer;
    private HttpsServer server;
    /** The file store's plain-HTTP port (ObjectStore). */
    private HttpServer files;
    /** The tunnel port: a CONNECT proxy to the HTTPS port, for the hosts that the phone's network takes here. */
    private ServerSocket tunnel;

    /** One request method of the cloud: returns the "results" or throws CloudError. */
    public interface Handler {
        Object handle(Request request) throws CloudError;
    }

    /** A GET under a path prefix: returns the body, or null for "not found". */
    public interface PageHandler {
        String page(String path, String query);
    }

    /** The cloud's refusal, answered as {"error":{"code":code}}. */
    public static final class CloudError extends Exception {
        public final int code;

        public CloudError(int code) {
            super("cloud error " + code);
            this.code = code;
        }
    }

    /** What a handler sees of one request. */
    public static final class Request {
        public final String method;
        public final JsonObject params;
        /** The whole posted body: requests that put their fields beside "params" (or send no "params"). */
        public final JsonObject body;
        public final CloudState state;
        /** The logged-in user named by the session cookie, or null. */
        public final String usrId;
        /** Fields that the reply carries beside "results" (UsrRegister's usrId). */
        public final JsonObject top = new JsonObject();
        String setCookie;

        Request(String method, JsonObject body, JsonObject params, CloudState state, String usrId) {
            this.method = method;
            this.body = body;
            this.params = params;
            this.state = state;
            this.usrId = usrId;
        }

        /** The logged-in user, or the cloud's "not logged in" error (4102), which logs the app out. */
        public String user() throws CloudError {
            if (usrId == null) {
                throw new CloudError(4102);
            }
            return usrId;
        }

        public boolean has(String name) {
            return params.has(name) && !params.get(name).isJsonNull();
        }

        public String str(String name) {
            return has(name) ? params.get(name).getAsString() : null;
        }

        /** A parameter that must be there, else the cloud's parameter error (4097). */
        public String need(String name) throws CloudError {
            String v = str(name);
            if (v == null) {
                throw new CloudError(4097);
            }
            return v;
        }

        public int num(String name, int otherwise) {
            return has(name) ? params.get(name).getAsInt() : otherwise;
        }

        /** Opens a session for the user; the reply carries it as the cookie that the app keeps. */
        public String startSession(String user) {
            String sid = state.openSession(user);
            setCookie = "SESSIONID=" + sid + "; Path=/";
            return sid;
        }
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public void onPage(String prefix, PageHandler handler) {
        pages.put(prefix, handler);
    }

    /** Starts on a free port of 127.0.0.1, with every part's handlers, from the seed if given. */
    public static CloudServer start(String seedFile) throws Exception {
        CloudServer s = new CloudServer();
        if (seedFile != null) {
            s.state.load(new File(seedFile));
        }
        for (String part : PARTS) {
            try {
                Class.forName("server." + part + "Handlers").getDeclaredMethod("register", CloudServer.class)
                        .invoke(null, s);
            } catch (ClassNotFoundException e) {
                // that part has no requests of its own yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part + "Handlers.register failed", e);
            }
        }
        s.listen();
        return s;
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "cloud.p12"))) {
            ks.load(in, STORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", this::serve);
        files.setExecutor(server.getExecutor());
        files.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    server.getExecutor().execute(() -> connect(client));
                } catch (IOException e) {
                    return;
                }
            }
        }, "cloud-tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** Answers "CONNECT host:port" with a tunnel to the HTTPS port, whatever the host, until either side closes. */
    private void connect(Socket client) {
        try (Socket c = client; Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = new Thread(() -> pipe(https, c), "cloud-tunnel");
            back.start();
            pipe(c, https);
            back.join();
        } catch (IOException | InterruptedException e) {
            // either side went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            files.stop(0);
            try {
                tunnel.close();
            } catch (IOException e) {
                // closing
            }
        }
    }

    /** "https://127.0.0.1:PORT/": what Common.IPAddress is set to. */
    public String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The file store's port on 127.0.0.1 (plain HTTP). */
    public int filesPort() {
        return files.getAddress().getPort();
    }

    /** The tunnel port on 127.0.0.1 (an HTTP proxy that takes CONNECT alone). */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The certificate that the app is to trust, as PEM text. */
    public static String certificate() throws IOException {
        return new String(Files.readAllBytes(new File(DIR, "cloud.pem").toPath()), StandardCharsets.US_ASCII);
    }

    /** True while a request is being answered or was answered within the last quietMillis. */
    public boolean busy(long quietMillis) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastAnswer < quietMillis;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (!(ex instanceof HttpsExchange)) {
                ObjectStore.answer(ex, state);
            } else if ("POST".equals(ex.getRequestMethod()) && (path.startsWith("App/") || path.startsWith("Hairdryer/"))) {
                answerApp(ex, path.substring(path.indexOf('/') + 1));
            } else {
                answerPage(ex, path, ex.getRequestURI().getQuery());
            }
        } catch (RuntimeException e) {
            System.out.println("[cloud] " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            lastAnswer = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answerApp(HttpExchange ex, String method) throws IOException {
        String body = read(ex.getRequestBody());
        JsonObject envelope = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        JsonElement id = envelope.has("id") ? envelope.get("id") : JsonNull.INSTANCE;
        JsonObject params = envelope.has("params") && envelope.get("params").isJsonObject()
                ? envelope.getAsJsonObject("params") : new JsonObject();
        Handler h = handlers.get(method);
        if (h == null) {
            System.out.println("[cloud] no handler for App/" + method + " " + params);
            send(ex, 404, "text/plain", "no such method");
            return;
        }
        Request req = new Request(method, envelope, params, state, state.userOf(cookie(ex)));
        JsonObject reply = new JsonObject();
        reply.add("id", id);
        synchronized (state) {
            try {
                Object results = h.handle(req);
                reply.add("results", results instanceof JsonElement ? (JsonElement) results
                        : CloudState.GSON.toJsonTree(results));
                for (Map.Entry<String, JsonElement> e : req.top.entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
            } catch (CloudError e) {
                JsonObject err = new JsonObject();
                err.addProperty("code", e.code);
                reply.add("error", err);
            }
        }
        System.out.println("[cloud] App/" + method + " " + params + " -> " + reply);
        if (req.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
        }
        send(ex, 200, "application/json", reply.toString());
    }

    private void answerPage(HttpExchange ex, String path, String query) throws IOException {
        for (Map.Entry<String, PageHandler> e : pages.entrySet()) {
            if (path.startsWith(e.getKey())) {
                String page = e.getValue().page(path, query);
                if (page != null) {
                    send(ex, 200, path.endsWith(".json") ? "application/json" : "text/html; charset=utf-8", page);
                    return;
                }
            }
        }
        if (path.startsWith("ca/cn/") && !path.endsWith(".json")) {
            send(ex, 200, "text/html; charset=utf-8",
                    "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>");
            return;
        }
        System.out.println("[cloud] no page at " + path);
        send(ex, 404, "text/plain", "not found");
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c == null) {
            return null;
        }
        for (String part : c.split(";")) {
            String p = part.trim();
            if (p.startsWith("SESSIONID=")) {
                return p.substring("SESSIONID=".length());
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
