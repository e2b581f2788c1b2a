// Stand-in for the shop's back end (https://mall.example): tokens (/sip/authz/...), accounts
// (SMS codes, register, AES login, passwords), user info, points, coupons, invoices, delivery
// addresses, statistics and the app version.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Api.Fail;
import standin.Api.Req;
import standin.Api.Route;
import standin.Api.TokenError;

import static standin.Api.arr;
import static standin.Api.dateObject;
import static standin.Api.money;
import static standin.Api.num;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.str;

public class Users {

    /** The service account the app asks for tokens with (GetTokenRunner, RefreshTokenRunner). */
    private static final String SERVICE_USER = "app";
    private static final String SERVICE_PASSWORD = "PASSWORD_PLACEHOLDER";
    /** The keys the app's runners pass to GWEncrypter.encryptByAes. */
    private static final String LOGIN_KEY = "YOUR_AES_KEY_16B";
    private static final String ACCOUNT_KEY = "YOUR_AES_KEY_HERE";
    /** Token lifetime in seconds (the app refreshes 120 s before it runs out). */
    static final int TOKEN_SECONDS = 300;
    private static final int MAX_LOGIN_FAILS = 10;
    private static final long LOCK_MS = 30 * 60 * 1000L;
    private static final long SMS_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static class User {
        String account;
        String password;
        String partnerId;
        long registered;
        /** The profile as UserInfo reads it. */
        JsonObject info = new JsonObject();
        int points;
        int failCount;
        long lockedUntil;
        final List<JsonObject> addresses = new ArrayList<JsonObject>();
        final List<JsonObject> invoices = new ArrayList<JsonObject>();
        final List<JsonObject> coupons = new ArrayList<JsonObject>();
        final List<JsonObject> cart = new ArrayList<JsonObject>();
        /** Car order consignees (addConsignee). */
        final List<JsonObject> carConsignees = new ArrayList<JsonObject>();
        /** id → time added, oldest first. */
        final LinkedHashMap<String, Long> favGoods = new LinkedHashMap<String, Long>();
        final LinkedHashMap<String, Long> favStores = new LinkedHashMap<String, Long>();
        final LinkedHashMap<String, Long> history = new LinkedHashMap<String, Long>();
    }

    static class Token {
        String account;
        long expires;
    }

    static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    static final Map<String, Token> TOKENS = new HashMap<String, Token>();
    /** Last SMS code per phone, and when it was sent. */
    static final Map<String, String> SMS = new HashMap<String, String>();
    private static final Map<String, Long> SMS_TIME = new HashMap<String, Long>();
    /** Statistics received: kind → count. */
    static final Map<String, Integer> STATS = new LinkedHashMap<String, Integer>();
    private static int seq;

    static void reset() {
        USERS.clear();
        TOKENS.clear();
        SMS.clear();
        SMS_TIME.clear();
        STATS.clear();
        seq = 0;
        for (JsonElement e : arr(Catalogue.data, "users")) {
            JsonObject u = e.getAsJsonObject();
            User user = create(str(u, "account"), str(u, "password"), str(u, "email"));
            user.info.addProperty("nickname", str(u, "nickname"));
            user.info.addProperty("sex", str(u, "sex"));
        }
    }

    static void routes(Map<String, Route> r) {
        r.put("/sip/authz/gettoken", Users::getToken);
        r.put("/sip/authz/refreshtoken", Users::refreshToken);
        r.put("/ucapi/uc/service/getVerifyCode", Users::registerCode);
        r.put("/ucapi/uc/service/getForgetPwdVerifyCode", Users::resetCode);
        r.put("/ucapi/uc/service/checkVerifyCode", req -> {
            checkCode(req.j("phone"), req.j("verifyCode"), false);
            return ok();
        });
        r.put("/ucapi/uc/service/addRegisterByEncryption", Users::register);
        r.put("/ucapi/uc/service/loginByEncryption", Users::login);
        r.put("/ucapi/uc/service/updateforgetPwdByEncryptionNew", Users::resetPassword);
        r.put("/ucapi/uc/service/modifyPwd", Users::modifyPassword);
        r.put("/ucapi/uc/service/getUserInfo", Users::userInfo);
        r.put("/ucapi/uc/service/getUserId", req -> {
            JsonObject o = ok();
            o.addProperty("userid", user(req).partnerId);
            return o;
        });
        r.put("/ucapi/uc/service/modifyUserInfo", Users::modifyUserInfo);
        r.put("/ucapi/uc/service/getAvailabel", req -> {
            JsonObject o = ok();
            o.addProperty("current", String.valueOf(user(req).points));
            return o;
        });
        r.put("/ucapi/uc/service/getInvoiceList", req -> {
            JsonObject o = ok();
            o.add("dataList", Api.GSON.toJsonTree(user(req).invoices));
            return o;
        });
        r.put("/ucapi/uc/service/addOneInvoice", Users::addInvoice);
        r.put("/ucapi/uc/service/deleteOneInvoice", Users::deleteInvoice);
        r.put("/ucapi/uc/service/getConsigneeList", req -> {
            JsonObject o = ok();
            o.add("dataList", Api.GSON.toJsonTree(user(req).addresses));
            return o;
        });
        r.put("/ucapi/uc/service/getDefaultConsignee", req -> {
            JsonObject a = defaultAddress(user(req));
            if (a == null) {
                throw new Fail("您还没有默认收货地址");
            }
            JsonObject o = ok();
            o.add("data", a);
            return o;
        });
        r.put("/ucapi/uc/service/saveConsignee", Users::saveAddress);
        r.put("/ucapi/uc/service/updateDefaultConsignee", req -> {
            User user = user(req);
            JsonObject a = address(user, req.j("consigneeId"));
            for (JsonObject x : user.addresses) {
                x.addProperty("isDefault", x == a ? "1" : "0");
            }
            return ok();
        });
        r.put("/ucapi/uc/service/deleteConsignee", req -> {
            User user = user(req);
            user.addresses.remove(address(user, req.j("consigneeId")));
            return ok();
        });
        r.put("/ucapi/uc/service/getCouponList", Users::coupons);
        r.put("/buyapi/buy/service/getUsableCouponList", Users::usableCoupons);
        r.put("/generalapi/general/service/addStartStat", req -> stat(req, "start"));
        r.put("/generalapi/general/service/addFirstUseStat", req -> stat(req, "firstUse"));
        r.put("/generalapi/general/service/addLoginStat", req -> stat(req, "login"));
        r.put("/generalapi/general/service/getVersion", req -> {
            JsonObject v = obj(Catalogue.data, "version");
            JsonObject o = ok();
            o.addProperty("versionName", str(v, "versionName"));
            o.addProperty("url", Catalogue.MALL + "/download/" + str(v, "file"));
            return o;
        });
    }

    // ---- sessions ----

    /** The request's token; unknown or expired gives the token error. */
    static Token token(Req req) throws TokenError {
        Token t = TOKENS.get(req.p("token"));
        if (t == null || t.expires < Api.now()) {
            throw new TokenError();
        }
        return t;
    }

    /** The user logged in on the request's token. */
    static User user(Req req) throws Exception {
        Token t = token(req);
        if (t.account == null || !USERS.containsKey(t.account)) {
            throw new Fail("请先登录");
        }
        return USERS.get(t.account);
    }

    /** The logged-in user, or null for a guest (catalogue pages work without login). */
    static User optUser(Req req) {
        Token t = TOKENS.get(req.p("token"));
        if (t == null || t.expires < Api.now() || t.account == null) {
            return null;
        }
        return USERS.get(t.account);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JsonObject issue(String account) {
        Token t = new Token();
        t.account = account;
        t.expires = Api.now() + TOKEN_SECONDS * 1000L;
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, t);
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", "1");
        o.addProperty("token", token);
        o.addProperty("tokentime", TOKEN_SECONDS);
        return o;
    }

    /** The service account's check; null when it passes, else the failure reply (statusCode "0"). */
    private static JsonObject checkService(Req req) throws Exception {
        if (SERVICE_USER.equals(req.p("username")) && md5(SERVICE_PASSWORD).equalsIgnoreCase(req.p("password"))) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", "0");
        o.addProperty("resultMsg", "用户名或密码错误");
        return o;
    }

    private static JsonObject getToken(Req req) throws Exception {
        JsonObject refused = checkService(req);
        return refused != null ? refused : issue(null);
    }

    /** A new token for the same session; the old one keeps its own expiry. */
    private static JsonObject refreshToken(Req req) throws Exception {
        JsonObject refused = checkService(req);
        if (refused != null) {
            return refused;
        }
        Token old = TOKENS.get(req.p("originaToken"));
        if (old == null || old.expires < Api.now()) {
            throw new TokenError();
        }
        return issue(old.account);
    }

    // ---- accounts ----

    static User create(String account, String password, String email) {
        User u = new User();
        u.account = account;
        u.password = password;
        u.partnerId = "U" + (10001 + seq++);
        u.registered = Api.now();
        JsonObject news = obj(Catalogue.data, "newUser");
        u.points = (int) num(news, "points");
        for (JsonElement e : arr(news, "coupons")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("couponId", "CP" + u.partnerId.substring(1) + (u.coupons.size() + 1));
            c.addProperty("promotionId", str(t, "promotionId"));
            c.addProperty("promotionName", str(t, "promotionName"));
            c.addProperty("promotionRuledesc", str(t, "promotionRuledesc"));
            c.addProperty("couponMinPrice", num(t, "couponMinPrice"));
            c.addProperty("denominationAmount", num(t, "denominationAmount"));
            c.addProperty("expire", u.registered + (long) num(t, "days") * 86400000L);
            c.addProperty("used", false);
            u.coupons.add(c);
        }
        String[] keys = {"loginAccount", account, "mobile", account, "email", email, "nickname", account,
                "partnerId", u.partnerId, "userType", "1", "memberStatus", "1", "applyWay", "30", "sex", "0",
                "birthday", "", "birthdayStr", "", "name", "", "idcard", "", "head", "", "photo", "",
                "marriage", "", "income", "", "education", "", "industry", "", "companyAddress", "",
                "regions", "", "addressDetail", "", "contactMobile", account, "hobby", "", "rankNumber", "1"};
        for (int i = 0; i < keys.length; i += 2) {
            u.info.addProperty(keys[i], keys[i + 1]);
        }
        USERS.put(account, u);
        return u;
    }

    private static void sendCode(String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        smsCode(phone);
    }

    /** Sends (logs) a new random 6-digit code to a phone; lastSmsCode reads it back. */
    static String smsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        SMS_TIME.put(phone, Api.now());
        StandInServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks the last code sent to the phone; a used code is gone. */
    private static void checkCode(String phone, String code, boolean use) throws Fail {
        String sent = SMS.get(phone);
        if (sent == null || Api.now() - SMS_TIME.get(phone) > SMS_MS) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!sent.equals(code)) {
            throw new Fail("验证码错误");
        }
        if (use) {
            SMS.remove(phone);
        }
    }

    private static JsonObject registerCode(Req req) throws Fail {
        if (USERS.containsKey(req.j("phone"))) {
            throw new Fail("该手机号已注册");
        }
        sendCode(req.j("phone"));
        return ok();
    }

    private static JsonObject resetCode(Req req) throws Fail {
        if (!USERS.containsKey(req.j("phone"))) {
            throw new Fail("该手机号尚未注册");
        }
        sendCode(req.j("phone"));
        return ok();
    }

    /** The jsonStr the app encrypted with GWEncrypter (key bytes cut/zero-padded to 16). */
    private static JsonObject decrypt(Req req, String key) throws Fail {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(req.p("jsonStr")));
            return Api.parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail("请求参数错误");
        }
    }

    /** A password the app sent Base64-encoded. */
    private static String password(JsonObject o, String key) {
        try {
            return new String(Base64.getMimeDecoder().decode(str(o, key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonObject register(Req req) throws Exception {
        JsonObject j = decrypt(req, ACCOUNT_KEY);
        String phone = str(j, "phone");
        String pwd = password(j, "pwd");
        if (USERS.containsKey(phone)) {
            throw new Fail("该手机号已注册");
        }
        checkCode(phone, str(j, "verifyCode"), true);
        if (pwd.length() < 8 || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*")) {
            throw new Fail("密码至少8位，须包含字母和数字");
        }
        create(phone, pwd, str(j, "email"));
        StandInServer.log("registered " + phone);
        return ok();
    }

    private static JsonObject login(Req req) throws Exception {
        Token t = token(req);
        JsonObject j = decrypt(req, LOGIN_KEY);
        User u = USERS.get(str(j, "uname"));
        long now = Api.now();
        if (u != null && u.lockedUntil > now) {
            throw new Fail("1", "loginlock");
        }
        if (u == null || !u.password.equals(password(j, "pwd"))) {
            if (u != null && ++u.failCount >= MAX_LOGIN_FAILS) {
                u.failCount = 0;
                u.lockedUntil = now + LOCK_MS;
                throw new Fail("1", "loginlock");
            }
            throw new Fail("1", "loginFailCount:" + (u == null ? 1 : u.failCount));
        }
        u.failCount = 0;
        t.account = u.account;
        JsonObject o = ok();
        o.addProperty("uname", u.account);
        o.addProperty("partnerId", u.partnerId);
        return o;
    }

    private static JsonObject resetPassword(Req req) throws Exception {
        JsonObject j = decrypt(req, ACCOUNT_KEY);
        User u = USERS.get(str(j, "username"));
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        String pwd = password(j, "newPwd");
        checkCode(u.account, str(j, "checkCode"), true);
        if (pwd.length() < 8 || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*")) {
            throw new Fail("密码至少8位，须包含字母和数字");
        }
        u.password = pwd;
        u.failCount = 0;
        u.lockedUntil = 0;
        return ok();
    }

    private static JsonObject modifyPassword(Req req) throws Exception {
        User u = user(req);
        if (!u.password.equals(req.j("oldPwd"))) {
            throw new Fail("原密码错误");
        }
        u.password = req.j("newPwd");
        JsonObject o = ok();
        o.addProperty("storeId", "");
        o.addProperty("storeNname", "");
        return o;
    }

    private static JsonObject userInfo(Req req) throws Exception {
        User u = user(req);
        JsonObject d = u.info.deepCopy();
        d.addProperty("nowIntegral", String.valueOf(u.points));
        JsonArray hobbies = new JsonArray();
        List<String> chosen = Arrays.asList(str(u.info, "hobby").split(","));
        for (JsonElement e : arr(Catalogue.data, "hobbies")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("isSelected", chosen.contains(str(h, "id")) ? "1" : "0");
            hobbies.add(h);
        }
        d.add("hobbies", hobbies);
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    /** modifyUserInfo's fields and the UserInfo fields they are kept in. */
    private static final String[] PROFILE = {"email", "email", "phone", "contactMobile", "nickname", "nickname",
            "sex", "sex", "birthday", "birthday", "birthdayStr", "birthdayStr", "hobbies", "hobby", "realname", "name",
            "regions", "regions", "street", "addressDetail", "head", "head", "marriage", "marriage", "income", "income",
            "idnum", "idcard", "education", "education", "industry", "industry", "companyAddress", "companyAddress"};

    private static JsonObject modifyUserInfo(Req req) throws Exception {
        User u = user(req);
        JsonObject j = req.js();
        for (int i = 0; i < PROFILE.length; i += 2) {
            if (j.has(PROFILE[i])) {
                u.info.addProperty(PROFILE[i + 1], str(j, PROFILE[i]));
            }
        }
        return ok();
    }

    // ---- invoices ----

    private static JsonObject addInvoice(Req req) throws Exception {
        User u = user(req);
        String type = req.j("type");
        if (req.j("title").isEmpty()) {
            throw new Fail("请填写发票抬头");
        }
        if ("2".equals(type) && (req.j("taxpayer").isEmpty() || req.j("regAddress").isEmpty()
                || req.j("regPhoneNo").isEmpty() || req.j("bank").isEmpty() || req.j("bankAccount").isEmpty())) {
            throw new Fail("请完整填写增值税发票信息");
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("invoiceId", "I" + (10001 + seq++));
        inv.addProperty("invoiceType", type);
        inv.addProperty("invoiceTitle", req.j("title"));
        inv.addProperty("content", req.j("content"));
        inv.addProperty("invoiceCategory", req.j("category"));
        for (String k : new String[]{"taxpayer", "regAddress", "regPhoneNo", "bank", "bankAccount"}) {
            inv.addProperty(k, req.j(k));
        }
        u.invoices.add(inv);
        JsonObject o = ok();
        o.addProperty("invoiceId", str(inv, "invoiceId"));
        return o;
    }

    static JsonObject invoice(User u, String id) {
        for (JsonObject i : u.invoices) {
            if (str(i, "invoiceId").equals(id)) {
                return i;
            }
        }
        return null;
    }

    private static JsonObject deleteInvoice(Req req) throws Exception {
        User u = user(req);
        JsonObject inv = invoice(u, req.j("invoiceId"));
        if (inv == null) {
            throw new Fail("发票不存在");
        }
        u.invoices.remove(inv);
        return ok();
    }

    // ---- delivery addresses ----

    static JsonObject defaultAddress(User u) {
        for (JsonObject a : u.addresses) {
            if ("1".equals(str(a, "isDefault"))) {
                return a;
            }
        }
        return null;
    }

    static JsonObject address(User u, String id) throws Fail {
        for (JsonObject a : u.addresses) {
            if (str(a, "consigneeId").equals(id)) {
                return a;
            }
        }
        throw new Fail("收货地址不存在");
    }

    private static JsonObject saveAddress(Req req) throws Exception {
        User u = user(req);
        if (req.j("consigneeName").isEmpty() || req.j("consigneeDetailAddress").isEmpty()) {
            throw new Fail("请填写收货人和详细地址");
        }
        if (!req.j("consigneeMobile").matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        JsonObject a;
        if (req.j("consigneeId").isEmpty()) {
            a = new JsonObject();
            a.addProperty("consigneeId", "A" + (10001 + seq++));
            a.addProperty("memlberId", u.partnerId);
            a.addProperty("createTime", Api.time(Api.now()));
            a.addProperty("isDefault", "0");
            u.addresses.add(a);
        } else {
            a = address(u, req.j("consigneeId"));
        }
        for (String k : new String[]{"consigneeName", "consigneeMobile", "consigneeProvince", "consigneeCity",
                "consigneeCounty", "consigneeDetailAddress"}) {
            a.addProperty(k, req.j(k));
        }
        a.addProperty("consigneeAddress", Catalogue.regionName(req.j("consigneeProvince"))
                + Catalogue.regionName(req.j("consigneeCity")) + Catalogue.regionName(req.j("consigneeCounty")));
        a.addProperty("consigneeTelephone", "");
        a.addProperty("consigneeEmail", str(u.info, "email"));
        a.addProperty("consigneeZip", str(Catalogue.REGIONS.get(req.j("consigneeCity")), "zip"));
        if ("1".equals(req.j("isDefault")) || u.addresses.size() == 1) {
            for (JsonObject x : u.addresses) {
                x.addProperty("isDefault", x == a ? "1" : "0");
            }
        }
        JsonObject o = ok();
        o.addProperty("consigneeId", str(a, "consigneeId"));
        return o;
    }

    // ---- coupons ----

    /** "0" unused, "1" used, "2" expired. */
    static String couponState(JsonObject c) {
        if (c.get("used").getAsBoolean()) {
            return "1";
        }
        return (long) num(c, "expire") < Api.now() ? "2" : "0";
    }

    static JsonObject coupon(User u, String id) {
        for (JsonObject c : u.coupons) {
            if (str(c, "couponId").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject coupons(Req req) throws Exception {
        User u = user(req);
        int[] count = new int[3];
        JsonArray list = new JsonArray();
        for (JsonObject c : u.coupons) {
            String state = couponState(c);
            count[Integer.parseInt(state)]++;
            if (state.equals(req.j("type"))) {
                JsonObject t = new JsonObject();
                for (String k : new String[]{"couponId", "promotionId", "promotionName", "promotionRuledesc"}) {
                    t.addProperty(k, str(c, k));
                }
                t.addProperty("couponMinPrice", money(num(c, "couponMinPrice")));
                t.addProperty("denominationAmount", money(num(c, "denominationAmount")));
                t.addProperty("loginAccount", u.account);
                t.addProperty("mobile", u.account);
                t.addProperty("email", str(u.info, "email"));
                t.addProperty("userType", "1");
                t.addProperty("chenel", "1");
                t.addProperty("recordType", state);
                t.add("couponExpireDate", dateObject((long) num(c, "expire")));
                list.add(t);
            }
        }
        JsonObject counts = new JsonObject();
        // As MyCouponActivity shows them: unused, used, expired.
        counts.addProperty("couponCount", String.valueOf(count[0]));
        counts.addProperty("couponUsedCount", String.valueOf(count[1]));
        counts.addProperty("couponUnusedCount", String.valueOf(count[2]));
        JsonObject o = ok();
        o.add("CouponsNum", counts);
        o.add("dataList", list);
        return o;
    }

    private static JsonObject usableCoupons(Req req) throws Exception {
        User u = user(req);
        double price = Api.toDouble(req.j("orderPrice"), 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : u.coupons) {
            if ("0".equals(couponState(c)) && num(c, "couponMinPrice") <= price) {
                JsonObject t = new JsonObject();
                t.addProperty("couponId", str(c, "couponId"));
                t.addProperty("promotionId", str(c, "promotionId"));
                t.addProperty("promotionName", str(c, "promotionName"));
                t.addProperty("couponDenominationAmount", money(num(c, "denominationAmount")));
                t.addProperty("couponMinPrice", money(num(c, "couponMinPrice")));
                t.addProperty("couponExpireDate", Api.time((long) num(c, "expire")));
                t.addProperty("couponRecordType", "0");
                list.add(t);
            }
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }

    // ---- statistics ----

    private static JsonObject stat(Req req, String kind) throws Fail {
        JsonObject j = req.js();
        if (str(j, "deviceId").isEmpty() && str(j, "appId").isEmpty()) {
            throw new Fail("参数错误");
        }
        Integer n = STATS.get(kind);
        STATS.put(kind, n == null ? 1 : n + 1);
        StandInServer.log("stat " + kind + " #" + STATS.get(kind) + " " + j);
        return ok();
    }
}
