// Stand-in for the app's server (none can be had here): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 for every name in stubs/hosts.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes "<any host>/<any prefix>/<servlet>.htm" to the servlet registered under that name, records each request,
 * and serves any image under /carApp/ as a small PNG. HTTPS uses the key store named by -Dstub.server.keystore
 * (password changeit); without that property only HTTP runs.
 */
public final class AppServer {
    /** Area classes of this package, each with {@code public static void register(AppServer)}; one not (yet) in the build is skipped. */
    private static final String[] AREAS = {"AccountServlets", "TripServlets", "OrderServlets", "MenuServlets",
            "FormServlets", "WalletServlets", "DriverServlets", "DriverOrderServlets", "NodeServlets",
            "SearchServlets"};
    /**
     * Tests may load this class once per Robolectric sandbox, but the ports exist once per JVM: each running
     * instance keeps a thread of this name, and a newer instance interrupts it to make the older one stop.
     */
    private static final String KEEPER = "appserver-keeper";
    private static final byte[] PNG = png();
    private static AppServer instance;

    private final Map<String, Servlet> servlets = new HashMap<>();
    private final Store store = new Store();
    private final List<Request> log = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;
    private Thread keeper;

    private AppServer() {
    }

    /** Starts the server unless it runs already; returns the running one. */
    public static synchronized AppServer start() {
        if (instance == null) {
            AppServer s = new AppServer();
            for (String area : AREAS) {
                s.registerArea(area);
            }
            try {
                stopOthers();
                s.listen();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("app server stand-in cannot start", e);
            }
            instance = s;
        }
        return instance;
    }

    /** The running server (started if need be). */
    public static AppServer get() {
        return start();
    }

    /** The identifying code last sent to the phone and not yet used (what the user reads in the SMS), or null. */
    public static String codeFor(String phone) {
        return get().store.code(phone);
    }

    public synchronized void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
        if (keeper != null && keeper != Thread.currentThread()) {
            keeper.interrupt();
        }
        synchronized (AppServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Forgets all data and recorded requests; the servlets stay. */
    public void reset() {
        synchronized (store) {
            store.reset();
            log.clear();
        }
    }

    public Store store() {
        return store;
    }

    /** Adds or replaces the servlet answering "<name>.htm". */
    public void register(String name, Servlet servlet) {
        synchronized (store) {
            servlets.put(name, servlet);
        }
    }

    /** The requests to that servlet since the last reset, oldest first. */
    public List<Request> requests(String servlet) {
        List<Request> out = new ArrayList<>();
        synchronized (store) {
            for (Request r : log) {
                if (r.servlet.equals(servlet)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The parameters of the last request to that servlet, or null when none came. */
    public Map<String, String> lastParams(String servlet) {
        List<Request> r = requests(servlet);
        return r.isEmpty() ? null : r.get(r.size() - 1).params;
    }

    private void registerArea(String area) {
        Class<?> c;
        try {
            c = Class.forName(AppServer.class.getPackage().getName() + "." + area);
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            c.getMethod("register", AppServer.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(area + ".register(AppServer)", e);
        }
    }

    private static void stopOthers() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) {
                t.interrupt();
                t.join(5000);
            }
        }
    }

    private void listen() throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        servers.add(HttpServer.create(new InetSocketAddress(loopback, 80), 0));
        String keyStore = System.getProperty("stub.server.keystore");
        if (keyStore != null) {
            char[] password = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(keyStore), password), password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::exchange);
            s.setExecutor(pool);
        }
        // Started from a daemon thread: the dispatcher threads inherit it and so do not keep the JVM alive.
        Thread starter = new Thread(() -> servers.forEach(HttpServer::start));
        starter.setDaemon(true);
        starter.start();
        starter.join();
        CountDownLatch never = new CountDownLatch(1);
        keeper = new Thread(() -> {
            try {
                never.await();
            } catch (InterruptedException e) {
                stop();
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().contains("/carApp/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            Request req = new Request(ex, store);
            int code = 200;
            Reply reply;
            synchronized (store) {
                log.add(req);
                Servlet s = servlets.get(req.servlet);
                if (s == null) {
                    reply = Reply.fail("unknown servlet");
                } else {
                    try {
                        reply = Reply.of(s.handle(req));
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = Reply.fail(String.valueOf(e));
                        code = 500;
                    }
                }
            }
            send(ex, code, "application/json;charset=UTF-8", reply.json().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex instanceof HttpsExchange) {
            ex.getResponseHeaders().set("Connection", "close"); // the JDK's HttpsServer can stall a kept-alive TLS connection
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A 1x1 grey PNG: signature, IHDR, IDAT (zlib of one filter byte and one RGB pixel), IEND. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put(new byte[]{8, 2, 0, 0, 0}).array());
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                z.write(new byte[]{0, (byte) 0xcc, (byte) 0xcc, (byte) 0xcc});
            }
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
