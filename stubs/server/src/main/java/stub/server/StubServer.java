// Stand-in for the app's backend: one HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server for every host the app names.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (idempotent; tests call it from any class) or {@code java stub.server.StubServer}.
 * The HTTPS side reads server.p12 (password changeit) from the directory in system property test.tls.dir.
 */
public final class StubServer {
    /** JVM-wide holder of the handler the listening sockets call, shared by every class loader (Robolectric sandboxes). */
    private static final String SHARED = "stub.server.handler";
    private static StubServer instance;

    private final Store store;
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    /**
     * Starts the server once (seeded from seed.json) and returns it; later calls return the same instance
     * and make it the one answering again if a class loader's other copy took over meanwhile.
     */
    public static synchronized StubServer start() {
        install(instance != null ? instance : new StubServer(Store.seeded()));
        return instance;
    }

    /** Starts the server if needed and puts the seed data back (tests that change data call it first); returns the fresh store. */
    public static synchronized Store reset() {
        install(new StubServer(Store.seeded()));
        return instance.store;
    }

    @SuppressWarnings("unchecked")
    private static void install(StubServer s) {
        Map<Object, Object> props = System.getProperties();
        synchronized (props) {
            AtomicReference<HttpHandler> shared = (AtomicReference<HttpHandler>) props.get(SHARED);
            if (shared == null) {
                shared = new AtomicReference<>();
                listen(shared);
                props.put(SHARED, shared);
            }
            // the listening sockets (perhaps opened from another class loader) now answer from this store
            shared.set(s::serve);
        }
        instance = s;
    }

    /** The data the running server holds (tests read and change it; lock on it while the app may be calling). */
    public static Store store() {
        return start().store;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("serving; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    private static void listen(AtomicReference<HttpHandler> shared) {
        HttpHandler h = ex -> shared.get().handle(ex);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", h);
            http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
            String dir = System.getProperty("test.tls.dir");
            File p12 = new File(dir == null ? "" : dir, "server.p12");
            HttpsServer https = null;
            if (dir == null || !p12.isFile()) {
                log("no " + p12 + " (system property test.tls.dir): HTTPS off");
            } else {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls(p12)));
                https.createContext("/", h);
                https.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
            }
            // started from a daemon thread, the servers' dispatcher threads are daemons too: they never keep a JVM alive
            HttpsServer secure = https;
            Thread starter = daemon(() -> {
                http.start();
                if (secure != null) secure.start();
            });
            starter.start();
            starter.join();
            log("listening on 127.0.0.1:80" + (https != null ? " and :443" : ""));
        } catch (Exception e) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80/443", e);
        }
    }

    private static SSLContext tls(File p12) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ---- requests

    /** An uploaded file of a multipart request. */
    static final class Part {
        String filename;
        byte[] bytes;
    }

    /** A parsed request: query, form or multipart parameters, uploaded files. */
    static final class Req {
        String method, host, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** An RSA/Base64 field; a '+' that arrived as a space is put back. */
        String enc(String key) {
            return p(key).trim().replace(' ', '+');
        }

        int page() {
            try {
                int n = Integer.parseInt(p("currentPage").trim());
                if (n >= 1) return n;
            } catch (NumberFormatException ignored) {
            }
            throw Api.fail("页码不正确");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type, r);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
            log(r.method + " " + r.host + r.path + " " + r.params.keySet());
            try {
                answer(ex, r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "application/json;charset=UTF-8", json(Api.reply("500", "服务器错误：" + e)));
            }
        }
    }

    private void answer(HttpExchange ex, Req r) throws IOException {
        if (r.host.startsWith("www.")) {
            page(ex, r.path);
            return;
        }
        if (r.host.startsWith("api.") && !(ex instanceof HttpsExchange)) {
            // the API hosts serve HTTPS only: tokens and user data never travel in plain text
            send(ex, 403, "application/json;charset=UTF-8", json(Api.reply("403", "请使用 HTTPS")));
            return;
        }
        Object reply;
        synchronized (store) {
            reply = api.call(r);
        }
        if (reply != null) {
            send(ex, 200, "application/json;charset=UTF-8", json(reply));
            return;
        }
        byte[] uploaded;
        synchronized (store) {
            uploaded = store.uploads.get(r.path);
        }
        String lower = r.path.toLowerCase();
        if (uploaded != null) {
            send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg", uploaded);
        } else if (lower.startsWith("/apk/") && lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(r.path));
        } else if (r.host.startsWith("cdn.") || lower.matches(".*\\.(png|jpe?g|gif|webp)")) {
            send(ex, 200, "image/png", images.computeIfAbsent(r.path, StubServer::png));
        } else {
            send(ex, 404, "application/json;charset=UTF-8", json(Api.reply("404", "接口不存在：" + r.path)));
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                Part f = new Part();
                f.filename = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                f.bytes = bytes;
                r.files.put(name, f);
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] json(Object o) {
        return Api.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- web pages, images, apk

    private static void page(HttpExchange ex, String path) throws IOException {
        Map<String, String[]> pages = Map.of(
                "/end-agreement", new String[]{"用户协议", "欢迎使用示例专家端。注册并使用本应用即表示您同意遵守本协议：如实填写资料，依法依规解答农户问题，不得发布违法违规内容。"},
                "/E-end-privacy", new String[]{"隐私政策", "我们仅收集提供服务所必需的信息（手机号、资质资料、银行卡信息），用于身份核验、审核与结算，不会向无关第三方提供。"},
                "/home", new String[]{"示例商城", "优质农资，专家推荐。"});
        String[] p = pages.get(path);
        String html = p == null ? "<html><head><meta charset=\"utf-8\"><title>404</title></head><body><h1>页面不存在</h1></body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h1>" + p[0] + "</h1><p>" + p[1] + "</p></body></html>";
        send(ex, p == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A small PNG whose colours follow the path, for any image URL the data names. */
    private static byte[] png(String path) {
        System.setProperty("java.awt.headless", "true");
        int h = path.hashCode();
        Color a = new Color(h & 0xFFFFFF), b = a.darker();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, ((x / 16 + y / 16) % 2 == 0 ? a : b).getRGB());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installer the version check names: a zip holding a placeholder manifest. */
    private static byte[] apk(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<!-- stand-in package " + path + " -->").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
