// Stand-in for the payment SDK's API (https://sdk.payservice.example/shopmobilepay/...): the
// transport, the reply envelope, the endpoint table and the test hooks.
package standin.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;

/**
 * Hook of standin.StandInServer: every request whose path starts with /shopmobilepay/ comes here,
 * already under StandInServer.LOCK. A request is a form POST of flat fields; the reply is
 * {"header":{"repcd","repmsg"},"data":{...}} with every scalar a string. repcd "MCA00000" is
 * success, "MCA00002" an unknown or expired session, "MCA00001" any other failure (repmsg says
 * why).
 */
public class SdkApi {

    static final String OK = "MCA00000";
    static final String FAILED = "MCA00001";
    static final String TIMEOUT = "MCA00002";

    static final SecureRandom RANDOM = new SecureRandom();

    private static final Gson GSON = new Gson();

    /** An endpoint: answers one request's fields with the reply's data object. */
    interface Route {
        JsonObject handle(Map<String, String> p) throws Fail;
    }

    /** A failure answered with its code and message in the header and an empty data object. */
    static class Fail extends Exception {
        final String repcd;

        Fail(String repcd, String message) {
            super(message);
            this.repcd = repcd;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    static {
        Accounts.routes(ROUTES);
        Cards.routes(ROUTES);
        Payments.routes(ROUTES);
    }

    public static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/shopmobilepay/".length());
        Route route = ROUTES.get(path);
        if (route == null) {
            log("404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        Charset charset = charset(ex.getRequestHeaders().getFirst("Content-Type"));
        readForm(p, ex.getRequestURI().getRawQuery(), charset);
        readForm(p, new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), charset);

        JsonObject header = new JsonObject();
        JsonObject data;
        try {
            data = route.handle(p);
            header.addProperty("repcd", OK);
            header.addProperty("repmsg", data.has("repmsg") ? data.remove("repmsg").getAsString() : "交易成功");
        } catch (Fail e) {
            data = new JsonObject();
            header.addProperty("repcd", e.repcd);
            header.addProperty("repmsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            data = new JsonObject();
            header.addProperty("repcd", FAILED);
            header.addProperty("repmsg", "系统繁忙，请稍后再试");
        }
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("data", data);
        String text = GSON.toJson(reply);
        log(ex.getRequestMethod() + " /shopmobilepay/" + path + " -> "
                + (text.length() > 200 ? text.substring(0, 200) + "…" : text));
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Test hook: forgets every account, session, card, code and transferred order; payments fail. */
    public static void reset() {
        synchronized (StandInServer.LOCK) {
            Accounts.reset();
            Payments.reset();
        }
    }

    /**
     * Test hook: whether a payment that passes every check is paid (true) or declined (false, the
     * default: this stand-in is a billing service that takes no money unless a test says so).
     */
    public static void setPaymentsSucceed(boolean succeed) {
        synchronized (StandInServer.LOCK) {
            Payments.succeed = succeed;
        }
    }

    /** Test hook: the last SMS code sent to a phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (StandInServer.LOCK) {
            return Accounts.LAST_CODE.get(phone);
        }
    }

    /** Test hook: sets the balance (in fen) of the account with this login id; false if none. */
    public static boolean setBalance(String usrid, long fen) {
        synchronized (StandInServer.LOCK) {
            Accounts.Account a = Accounts.ACCOUNTS.get(usrid);
            if (a == null) {
                return false;
            }
            a.balance = fen;
            return true;
        }
    }

    /**
     * Test hook: an account as registering leaves it (login id = mobile number, its login and pay
     * passwords, its holder's name) with a balance in fen, bound to the shop member shopAccount of
     * merchant merchantNo when shopAccount is not null; false if the number is taken.
     */
    public static boolean addAccount(String usrid, String loginPwd, String payPwd, String name, long fen,
                                     String merchantNo, String shopAccount) {
        synchronized (StandInServer.LOCK) {
            if (Accounts.ACCOUNTS.containsKey(usrid)) {
                return false;
            }
            Accounts.create(usrid, new String[] {loginPwd, payPwd}, name).balance = fen;
            if (shopAccount != null) {
                Accounts.BINDINGS.put(merchantNo + "/" + shopAccount, usrid);
            }
            return true;
        }
    }

    /**
     * Test hook: a quick-pay card of type cardType (Cards.DEBIT "130001" or CREDIT "130002") at bank
     * bankNo, bound to the account usrid with its own number as the bank phone; the card's
     * BIND_CRD_ID, or null when there is no such account or the bank takes no such card.
     */
    public static String addCard(String usrid, String bankNo, String cardType, String cardNo) {
        synchronized (StandInServer.LOCK) {
            Accounts.Account a = Accounts.ACCOUNTS.get(usrid);
            if (a == null) {
                return null;
            }
            String[] bank;
            try {
                bank = Cards.bank(bankNo, cardType);
            } catch (Fail e) {
                return null;
            }
            Accounts.Card c = new Accounts.Card();
            c.id = serial();
            c.bankNo = bank[0];
            c.bankName = bank[1];
            c.cardType = cardType;
            c.cardNo = cardNo;
            c.phone = usrid;
            a.cards.add(c);
            return c.id;
        }
    }

    static Fail fail(String message) {
        return new Fail(FAILED, message);
    }

    /** A field, "" when absent. */
    static String p(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    /** A field that must not be empty. */
    static String need(Map<String, String> p, String name, String message) throws Fail {
        String v = p(p, name);
        if (v.isEmpty()) {
            throw fail(message);
        }
        return v;
    }

    /**
     * The wall clock, read through java.util.Date like every time this server formats, so that the
     * two agree even where a test host steers System.currentTimeMillis.
     */
    static long millis() {
        return new Date().getTime();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }

    /** A serial number: the time and six random digits. */
    static String serial() {
        return now() + String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            int i = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (i >= 0) {
                try {
                    return Charset.forName(contentType.substring(i + 8).replace("\"", "").trim());
                } catch (RuntimeException e) {
                    return StandardCharsets.UTF_8;
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static void readForm(Map<String, String> p, String s, Charset charset) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, charset.name()), URLDecoder.decode(v, charset.name()));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
