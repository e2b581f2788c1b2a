// Stand-in for the shop's back end (https://mall.example, https://pay.shop.example): the request
// and reply helpers shared by every area of the stand-in server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the app sends it (query, form or multipart fields; jsonStr parsed leniently, so
 * the app's single-quoted pseudo-JSON is read too), the failures an endpoint answers with, and the
 * JSON helpers.
 */
public class Api {

    /** An endpoint: answers one request with a JSON object. */
    public interface Route {
        JsonObject handle(Req req) throws Exception;
    }

    /** A failure answered as {"rcode": rcode, "resultMsg": message}. */
    public static class Fail extends Exception {
        final String rcode;

        public Fail(String rcode, String message) {
            super(message);
            this.rcode = rcode;
        }

        public Fail(String message) {
            this("1", message);
        }
    }

    /** The token is unknown or expired: the body is exactly {@link #TOKEN_ERROR}. */
    public static class TokenError extends Exception {
    }

    /** The app's R.string.token_error text; the two must stay equal. */
    public static final String TOKEN_ERROR = "token error";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static class FilePart {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        FilePart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, FilePart> files = new HashMap<String, FilePart>();
        private JsonElement json;

        Req(String method, String path, String query, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            readForm(query);
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                readMultipart(contentType, body);
            } else if (body.length > 0) {
                readForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A form or query field, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The jsonStr field as JSON (single quotes and bare names accepted). */
        public JsonElement jsonStr() {
            if (json == null) {
                json = parse(p("jsonStr"));
            }
            return json;
        }

        /** The jsonStr field as an object. */
        public JsonObject js() {
            JsonElement e = jsonStr();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A string field of the jsonStr object, "" when absent or null. */
        public String j(String name) {
            return str(js(), name);
        }

        public int page() {
            return Math.max(1, toInt(j("curPage"), 1));
        }

        public int pageSize() {
            return Math.max(1, toInt(j("pageSize"), 10));
        }

        private void readForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private void readMultipart(String contentType, byte[] body) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    files.put(name, new FilePart(fileName, type, data));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String headerValue(String headers, String key) {
            String marker = " " + key + "=\"";
            int i = headers.indexOf(marker);
            if (i < 0) {
                marker = ";" + key + "=\"";
                i = headers.indexOf(marker);
            }
            if (i < 0) {
                return null;
            }
            int s = i + marker.length();
            return headers.substring(s, headers.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int k = 0; k < pattern.length; k++) {
                    if (data[i + k] != pattern[k]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses JSON leniently; text that is not JSON gives an empty object. */
    public static JsonElement parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(s);
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * The reply text. POST bodies are URL-decoded by the app before they are parsed, so "+" and
     * "%" (which can only stand inside JSON strings) are written as \\u escapes.
     */
    static String replyText(JsonObject o) {
        return GSON.toJson(o).replace("+", "\\u002b").replace("%", "\\u0025");
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("rcode", "0");
        return o;
    }

    /** A string member, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        return toDouble(str(o, key), 0);
    }

    public static int toInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    public static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    public static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** Money as the app shows it: two decimals. */
    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Money rounded to fen. */
    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The wall clock. Read through java.util.Date, as Calendar and the date formats read it, so the
     * two agree even where a test host steers System.currentTimeMillis.
     */
    public static long now() {
        return new Date().getTime();
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    public static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    /** A date as java.util.Date serialises it: {time, year (since 1900), month (0-11), date, day, ...}. */
    public static JsonObject dateObject(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        JsonObject o = new JsonObject();
        o.addProperty("time", ms);
        o.addProperty("year", c.get(Calendar.YEAR) - 1900);
        o.addProperty("month", c.get(Calendar.MONTH));
        o.addProperty("date", c.get(Calendar.DAY_OF_MONTH));
        o.addProperty("day", c.get(Calendar.DAY_OF_WEEK) - 1);
        o.addProperty("hours", c.get(Calendar.HOUR_OF_DAY));
        o.addProperty("minutes", c.get(Calendar.MINUTE));
        o.addProperty("seconds", c.get(Calendar.SECOND));
        o.addProperty("timezoneOffset", -c.get(Calendar.ZONE_OFFSET) / 60000);
        return o;
    }

    /** The items of one page (curPage from 1), empty past the end. */
    public static <T> java.util.List<T> page(java.util.List<T> all, Req req) {
        int from = (req.page() - 1) * req.pageSize();
        if (from >= all.size()) {
            return new java.util.ArrayList<T>();
        }
        return new java.util.ArrayList<T>(all.subList(from, Math.min(all.size(), from + req.pageSize())));
    }
}
