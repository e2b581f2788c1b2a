// Stand-in for the app's three servers: the shop's API (https://mall.example), the pay-string host
// (https://pay.shop.example) and the payment SDK's API (https://sdk.payservice.example, served by
// standin.sdk.SdkApi), on 127.0.0.1 with the JDK's com.sun.net.httpserver.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import standin.sdk.SdkApi;

/**
 * The stand-in server. All state is in memory; {@link #reset()} brings it back to the data file.
 * Every request is handled under one lock, so the areas need no locking of their own.
 */
public class StandInServer {

    /** Held while a request is handled or a test hook runs. */
    public static final Object LOCK = new Object();

    private static final Map<String, Api.Route> ROUTES = new HashMap<String, Api.Route>();
    private static HttpServer server;

    static {
        Users.routes(ROUTES);
        Catalogue.routes(ROUTES);
        Orders.routes(ROUTES);
        Refunds.routes(ROUTES);
        PayHost.routes(ROUTES);
        reset();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            stop();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        // The payment SDK's API (its helper fills standin.sdk.SdkApi).
        server.createContext("/shopmobilepay/", exchange -> {
            synchronized (LOCK) {
                SdkApi.handle(exchange);
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        String base = baseUrl();
        log("listening on " + base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            log("stopped");
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT" of the running server. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Test hook: forgets every user, token, cart, order and refund and reloads the data file. */
    public static void reset() {
        synchronized (LOCK) {
            Catalogue.reset();
            Users.reset();
            Orders.reset();
            Refunds.reset();
            SdkApi.reset();
        }
    }

    /** Test hook: the last SMS code sent to a phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return Users.SMS.get(phone);
        }
    }

    /**
     * Sends an SMS code: a random 6-digit code, logged as "SMS code for PHONE: CODE" and kept for
     * {@link #lastSmsCode} (the payment SDK's server sends its codes through this too).
     */
    public static String newSmsCode(String phone) {
        synchronized (LOCK) {
            return Users.smsCode(phone);
        }
    }

    /** Test hook: how many statistics of a kind ("start", "firstUse", "login") were received. */
    public static int statCount(String kind) {
        synchronized (LOCK) {
            Integer n = Users.STATS.get(kind);
            return n == null ? 0 : n;
        }
    }

    /** Test hook standing for the merchant's side: sets a product's status ("05" on sale, others off sale). */
    public static boolean setProductStatus(String prodId, String status) {
        synchronized (LOCK) {
            JsonObject g = Catalogue.GOODS.get(prodId);
            if (g != null) {
                g.addProperty("prodStatus", status);
            }
            return g != null;
        }
    }

    /** Test hook: sets an order's status ("01" to pay … "04" done), keeping its delivery status. */
    public static boolean setOrderStatus(String orderId, String status) {
        return setOrderStatus(orderId, status, null);
    }

    /**
     * Test hook: sets an order's status and delivery status ("01" not shipped, "03" shipped, "04"
     * received); shipping adds the logistics trace.
     */
    public static boolean setOrderStatus(String orderId, String status, String deliveryStatus) {
        synchronized (LOCK) {
            return Orders.setStatus(orderId, status, deliveryStatus);
        }
    }

    /**
     * Test hook standing for the merchant's side of an after-sales request: sets its result code
     * (see {@link Refunds}) with the merchant's note, e.g. "11" agreed, "12" refused, "21" refunded.
     */
    public static boolean setRefundResult(String refundId, String result, String note) {
        synchronized (LOCK) {
            return Refunds.setResult(refundId, result, note);
        }
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Api.readAll(ex.getRequestBody());
            synchronized (LOCK) {
                Api.Route route = ROUTES.get(path);
                if (route != null) {
                    Api.Req req = new Api.Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                            ex.getRequestHeaders().getFirst("Content-Type"), body);
                    reply(ex, route, req);
                    return;
                }
                byte[] file = Catalogue.file(path);
                if (file == null) {
                    file = Refunds.image(path);
                }
                if (file != null) {
                    send(ex, 200, contentType(path), file);
                    return;
                }
            }
            log("404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, Api.Route route, Api.Req req) throws IOException {
        String text;
        try {
            JsonObject o = route.handle(req);
            text = Api.replyText(o);
        } catch (Api.TokenError e) {
            text = Api.TOKEN_ERROR;
        } catch (Api.Fail e) {
            JsonObject o = new JsonObject();
            o.addProperty("rcode", e.rcode);
            o.addProperty("resultMsg", e.getMessage());
            text = Api.replyText(o);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("rcode", "1");
            o.addProperty("resultMsg", "系统繁忙，请稍后再试");
            text = Api.replyText(o);
        }
        log(req.method + " " + req.path + " -> " + (text.length() > 160 ? text.substring(0, 160) + "…" : text));
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
