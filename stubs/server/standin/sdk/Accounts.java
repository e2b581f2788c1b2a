// Stand-in for the payment SDK's API: accounts (register, login, user info, passwords, binding a
// shop member), sessions, SMS codes and the RSA key that the password fields encrypt with.
package standin.sdk;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import static standin.sdk.SdkApi.TIMEOUT;
import static standin.sdk.SdkApi.fail;
import static standin.sdk.SdkApi.need;
import static standin.sdk.SdkApi.p;

/**
 * An account's login id is its mobile number. Passwords arrive as the password field encrypts
 * them: Base64 of RSA/ECB/PKCS1Padding over "SYS_DATA|password" with the key querydata handed
 * out; they are kept as salted digests. Amounts are in fen.
 */
class Accounts {

    /** LOG_ACC_STS: 1 not activated, 2 normal, 3 locked, 9 closed. */
    static final String LOG_NORMAL = "2";
    /** PAY_ACC_STS: 1 usable, 2 and 3 not usable for payment. */
    static final String PAY_USABLE = "1";
    /** RELFLG / REAL_NM_FLG: 3 real name verified, 1 not. */
    static final String REAL_NAME = "3";
    static final String NO_REAL_NAME = "1";

    private static final long SESSION_IDLE_MS = 30 * 60 * 1000L;
    private static final long CODE_VALID_MS = 5 * 60 * 1000L;
    private static final long TOKEN_VALID_MS = 10 * 60 * 1000L;
    private static final long KEY_TIME_VALID_MS = 10 * 60 * 1000L;

    static class Card {
        String id;
        String bankNo;
        String bankName;
        String cardType;
        String cardNo;
        String phone;
    }

    static class Account {
        String usrid;
        String loginPwd;
        String payPwd;
        String name = "";
        String idNo = "";
        String certExpiry = "";
        String relFlag = NO_REAL_NAME;
        String logSts = LOG_NORMAL;
        String paySts = PAY_USABLE;
        long balance;
        final List<Card> cards = new ArrayList<Card>();
    }

    static class Session {
        final String id;
        /** null for the session a transferred order opens for a member bound to no account. */
        final Account account;
        long lastUsed = SdkApi.millis();

        Session(String id, Account account) {
            this.id = id;
            this.account = account;
        }
    }

    /** A sent SMS code, or (in TOKENS) a code that was checked for a use (USETYP). */
    static class Code {
        final String phone;
        final String code;
        final long time = SdkApi.millis();
        String usetyp;
        /** Quick pay: the card and order the code was sent for. */
        String cardId;
        String ordNo;

        Code(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();
    static final Map<String, Session> SESSIONS = new HashMap<String, Session>();
    /** "ACCESSMERCHANTNO/SHOPLOGINACCOUNT" → the bound account's login id. */
    static final Map<String, String> BINDINGS = new HashMap<String, String>();
    /** The code last sent to each phone; quick-pay codes by TXNID. */
    static final Map<String, Code> CODES = new HashMap<String, Code>();
    static final Map<String, Code> TXN_CODES = new HashMap<String, Code>();
    static final Map<String, String> LAST_CODE = new HashMap<String, String>();
    /** TOKEN from a code check → the checked code. */
    static final Map<String, Code> TOKENS = new HashMap<String, Code>();

    /** One key pair per server start. */
    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
            KEYS = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reset() {
        ACCOUNTS.clear();
        SESSIONS.clear();
        BINDINGS.clear();
        CODES.clear();
        TXN_CODES.clear();
        LAST_CODE.clear();
        TOKENS.clear();
    }

    static void routes(Map<String, SdkApi.Route> r) {
        r.put("rest/othermob/querydata", Accounts::queryData);
        r.put("rest/hxuserinfomob/checkLoginId", Accounts::checkLoginId);
        r.put("rest/hxuserinfomob/register", Accounts::register);
        r.put("rest/hxuserinfomob/logpwdlogin", Accounts::login);
        r.put("rest/hxuserinfomob/queryuserinfo", Accounts::queryUserInfo);
        r.put("rest/hxuserinfomob/resetlogpwd", p -> resetPwd(p, false));
        r.put("rest/hxuserinfomob/resetaccpwd", p -> resetPwd(p, true));
        r.put("rest/phonecodemob/sendphonecodeNoSession", Accounts::sendCodeNoSession);
        r.put("rest/phonecodemob/sendphonecode", Accounts::sendCode);
        r.put("rest/phonecodemob/checkphonecodeNoSession", Accounts::checkCode);
        r.put("rest/phonecodemob/checkphonecode", Accounts::checkCode);
        r.put("rest/consumemob/registerAndBind", Accounts::registerAndBind);
        r.put("rest/consumemob/authBind", Accounts::authBind);
    }

    // ---- endpoints ----

    /** DATA_TYPE "01": the public key (modulus, hexadecimal; exponent 65537) and the server time. */
    private static JsonObject queryData(Map<String, String> p) throws SdkApi.Fail {
        if (!"01".equals(p(p, "DATA_TYPE"))) {
            throw fail("数据类型不支持");
        }
        JsonObject o = new JsonObject();
        o.addProperty("PUB_KEY", ((RSAPublicKey) KEYS.getPublic()).getModulus().toString(16));
        o.addProperty("SYS_DATA", SdkApi.now());
        return o;
    }

    /** Success when the mobile number is free to register. */
    private static JsonObject checkLoginId(Map<String, String> p) throws SdkApi.Fail {
        String phone = mobile(p, "MBL_NO");
        if (ACCOUNTS.containsKey(phone)) {
            throw fail("该手机号已注册");
        }
        return new JsonObject();
    }

    /** Register after the phone's code was checked (USETYP 1); with name and ID number it is real-name. */
    private static JsonObject register(Map<String, String> p) throws SdkApi.Fail {
        String phone = mobile(p, "USRID");
        if (ACCOUNTS.containsKey(phone)) {
            throw fail("该手机号已注册");
        }
        String name = p(p, "USERNAME");
        String idNo = p(p, "CENNO");
        if (!idNo.isEmpty()) {
            if (name.isEmpty()) {
                throw fail("请输入真实姓名");
            }
            idNo = idNumber(idNo);
            String expiry = p(p, "CERTNOEXPDATE");
            if (!expiry.matches("\\d{8}")) {
                throw fail("证件有效期格式错误");
            }
            if (expiry.compareTo(SdkApi.now().substring(0, 8)) < 0) {
                throw fail("证件已过期");
            }
        }
        String[] pwds = newPasswords(p);
        if (!takeToken(phone, "1")) {
            throw fail("手机号未验证，请重新获取短信验证码");
        }
        Account a = create(phone, pwds, name);
        if (!idNo.isEmpty()) {
            a.idNo = idNo;
            a.certExpiry = p(p, "CERTNOEXPDATE");
            a.relFlag = REAL_NAME;
        }
        JsonObject o = new JsonObject();
        o.addProperty("repmsg", "注册成功");
        return o;
    }

    private static JsonObject login(Map<String, String> p) throws SdkApi.Fail {
        String usrid = need(p, "USRID", "请输入用户名");
        Account a = ACCOUNTS.get(usrid);
        if (a == null || !a.loginPwd.equals(digest(a.usrid, password(p, "LOGPSW")))) {
            throw fail("用户名或密码错误");
        }
        usable(a);
        Session s = open(a);
        JsonObject o = new JsonObject();
        o.addProperty("repmsg", "登录成功");
        o.addProperty("USRCNM", a.name);
        o.addProperty("DRW_BAL", Long.toString(a.balance));
        o.addProperty("SESSIONID", s.id);
        o.addProperty("SERTM", SdkApi.now());
        o.addProperty("RELFLG", a.relFlag);
        o.addProperty("PAY_ACC_STS", a.paySts);
        o.addProperty("DISABLEDDATE", "");
        return o;
    }

    private static JsonObject queryUserInfo(Map<String, String> p) throws SdkApi.Fail {
        Session s = session(p);
        Account a = s.account;
        JsonObject o = new JsonObject();
        o.addProperty("SERTM", SdkApi.now());
        o.addProperty("SESSIONID", s.id);
        o.addProperty("DRW_BAL", Long.toString(a.balance));
        o.addProperty("REAL_NM_FLG", a.relFlag);
        o.addProperty("USRCNM", a.name);
        o.addProperty("ID_NO", a.idNo);
        return o;
    }

    /**
     * New login password (NEWLOGPSW), or pay password (NEWPAYPSW), for MBL_NO with the TOKEN its
     * code check (USETYP 2) gave; a screen that keeps no TOKEN sends none, and then the phone's
     * own check stands for it.
     */
    private static JsonObject resetPwd(Map<String, String> p, boolean pay) throws SdkApi.Fail {
        String phone = mobile(p, "MBL_NO");
        String token = p(p, "TOKEN");
        if (token.isEmpty()) {
            for (Map.Entry<String, Code> e : TOKENS.entrySet()) {
                if (e.getValue().phone.equals(phone) && "2".equals(e.getValue().usetyp)) {
                    token = e.getKey();
                }
            }
        }
        Code checked = TOKENS.get(token);
        if (checked == null || !checked.phone.equals(phone) || !"2".equals(checked.usetyp)
                || SdkApi.millis() - checked.time > TOKEN_VALID_MS) {
            throw fail("验证信息已失效，请重新获取短信验证码");
        }
        Account a = ACCOUNTS.get(phone);
        if (a == null) {
            throw fail("该手机号未注册");
        }
        String pwd = password(p, pay ? "NEWPAYPSW" : "NEWLOGPSW");
        rule(pwd);
        if ((pay ? a.loginPwd : a.payPwd).equals(digest(a.usrid, pwd))) {
            throw fail(pay ? "支付密码不能与登录密码相同" : "登录密码不能与支付密码相同");
        }
        if (pay) {
            a.payPwd = digest(a.usrid, pwd);
        } else {
            a.loginPwd = digest(a.usrid, pwd);
        }
        TOKENS.remove(token);
        JsonObject o = new JsonObject();
        o.addProperty("repmsg", "密码重置成功");
        return o;
    }

    /**
     * To MBL_NO, for USETYP 1 register (a free number), 2 find password and 3 bind an existing
     * account (a registered number), 10 card pay.
     */
    private static JsonObject sendCodeNoSession(Map<String, String> p) throws SdkApi.Fail {
        String usetyp = p(p, "USETYP");
        String phone = mobile(p, "MBL_NO");
        if ("1".equals(usetyp)) {
            if (ACCOUNTS.containsKey(phone)) {
                throw fail("该手机号已注册");
            }
        } else if ("2".equals(usetyp) || "3".equals(usetyp)) {
            if (!ACCOUNTS.containsKey(phone)) {
                throw fail("该手机号未注册");
            }
        } else if (!"10".equals(usetyp)) {
            throw fail("验证码类型错误");
        }
        sendTo(phone);
        return sent();
    }

    /**
     * USETYP 9 balance pay: to the session's account. 8 add a card: to MBL_NO, for the session's
     * account. 5 quick pay: to the phone the session's card CARDID was bound with, for order
     * ORDERNO; the reply's TXNID names the code. 1 and 2: to MBL_NO.
     */
    private static JsonObject sendCode(Map<String, String> p) throws SdkApi.Fail {
        String usetyp = p(p, "USETYP");
        JsonObject o = sent();
        if ("5".equals(usetyp)) {
            Account a = session(p).account;
            Card card = card(a, p(p, "CARDID"));
            String ordNo = p(p, "ORDERNO");
            Payments.order(ordNo);
            Code code = send(card.phone);
            code.cardId = card.id;
            code.ordNo = ordNo;
            String txnId = SdkApi.serial();
            TXN_CODES.put(txnId, code);
            o.addProperty("TXNID", txnId);
        } else if ("9".equals(usetyp)) {
            sendTo(session(p).account.usrid);
        } else if ("8".equals(usetyp)) {
            session(p);
            sendTo(mobile(p, "MBL_NO"));
        } else if ("1".equals(usetyp) || "2".equals(usetyp)) {
            sendTo(mobile(p, "MBL_NO"));
        } else {
            throw fail("验证码类型错误");
        }
        return o;
    }

    /** Checks MSGPSW; success gives a TOKEN that stands for the checked phone and use. */
    private static JsonObject checkCode(Map<String, String> p) throws SdkApi.Fail {
        String phone = mobile(p, "MBL_NO");
        String usetyp = need(p, "USETYP", "验证码类型错误");
        takeCode(phone, p(p, "MSGPSW"));
        String token = SdkApi.randomHex(16);
        Code checked = new Code(phone, "");
        checked.usetyp = usetyp;
        TOKENS.put(token, checked);
        JsonObject o = new JsonObject();
        o.addProperty("TOKEN", token);
        return o;
    }

    /** A new account for the shop member, bound to it, logged in. */
    private static JsonObject registerAndBind(Map<String, String> p) throws SdkApi.Fail {
        String phone = mobile(p, "USRID");
        if (ACCOUNTS.containsKey(phone)) {
            throw fail("该手机号已注册");
        }
        String binding = bindingKey(p);
        String name = need(p, "USERNAME", "请输入真实姓名");
        String[] pwds = newPasswords(p);
        takeCode(phone, p(p, "MSGPSW"));
        return bind(binding, create(phone, pwds, name));
    }

    /** Binds the shop member to an existing account after its login password and a code (USETYP 3). */
    private static JsonObject authBind(Map<String, String> p) throws SdkApi.Fail {
        String phone = mobile(p, "USRID");
        String binding = bindingKey(p);
        Account a = ACCOUNTS.get(phone);
        if (a == null) {
            throw fail("该手机号未注册");
        }
        if (!a.loginPwd.equals(digest(a.usrid, password(p, "LOG_PSWD")))) {
            throw fail("登录密码错误");
        }
        takeCode(phone, p(p, "MSGPSW"));
        return bind(binding, a);
    }

    // ---- shared with Cards and Payments ----

    /** The logged-in session SESSIONID names; an unknown, expired or anonymous one is a timeout. */
    static Session session(Map<String, String> p) throws SdkApi.Fail {
        Session s = SESSIONS.get(p(p, "SESSIONID"));
        long now = SdkApi.millis();
        if (s == null || now - s.lastUsed > SESSION_IDLE_MS || s.account == null) {
            throw new SdkApi.Fail(TIMEOUT, "会话已超时，请重新登录");
        }
        s.lastUsed = now;
        return s;
    }

    static Session open(Account a) {
        Session s = new Session(SdkApi.randomHex(16), a);
        SESSIONS.put(s.id, s);
        return s;
    }

    /** The account bound to a shop member, or null. */
    static Account bound(String merchantNo, String shopAccount) {
        String usrid = BINDINGS.get(merchantNo + "/" + shopAccount);
        return usrid == null ? null : ACCOUNTS.get(usrid);
    }

    static Card card(Account a, String cardId) throws SdkApi.Fail {
        for (Card c : a.cards) {
            if (c.id.equals(cardId)) {
                return c;
            }
        }
        throw fail("银行卡不存在");
    }

    /** The login or pay password, as the password field encrypted it. */
    static String password(Map<String, String> p, String name) throws SdkApi.Fail {
        String value = p(p, name);
        if (value.isEmpty()) {
            throw fail("请输入密码");
        }
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw fail("密码解密失败，请重新输入");
        }
        int bar = plain.indexOf('|');
        long time;
        try {
            time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).parse(plain.substring(0, Math.max(bar, 0))).getTime();
        } catch (ParseException e) {
            throw fail("密码解密失败，请重新输入");
        }
        if (Math.abs(SdkApi.millis() - time) > KEY_TIME_VALID_MS) {
            throw fail("密码已失效，请重新输入");
        }
        return plain.substring(bar + 1);
    }

    /** Checks the encrypted pay password field against the account's. */
    static void payPassword(Account a, Map<String, String> p, String name) throws SdkApi.Fail {
        if (!a.payPwd.equals(digest(a.usrid, password(p, name)))) {
            throw fail("支付密码错误");
        }
    }

    /** Uses up the code last sent to phone, if it matches and is fresh. */
    static void takeCode(String phone, String value) throws SdkApi.Fail {
        take(CODES, phone, value);
    }

    /** Uses up the quick-pay code TXNID names. */
    static Code takeTxnCode(String txnId, String value) throws SdkApi.Fail {
        return take(TXN_CODES, txnId, value);
    }

    static String mobile(Map<String, String> p, String name) throws SdkApi.Fail {
        String phone = p(p, name);
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    /** An 18-character ID number with its check digit, or a 15-digit one; upper-cased. */
    static String idNumber(String value) throws SdkApi.Fail {
        String id = value.toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            return id;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            throw fail("身份证号码格式错误");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            throw fail("身份证号码格式错误");
        }
        return id;
    }

    // ---- private ----

    /** LOG_PSWD and PAY_PSWD of a new account, decrypted and checked. */
    private static String[] newPasswords(Map<String, String> p) throws SdkApi.Fail {
        String loginPwd = password(p, "LOG_PSWD");
        String payPwd = password(p, "PAY_PSWD");
        rule(loginPwd);
        rule(payPwd);
        if (loginPwd.equals(payPwd)) {
            throw fail("支付密码不能与登录密码相同");
        }
        return new String[] {loginPwd, payPwd};
    }

    static Account create(String phone, String[] pwds, String name) {
        Account a = new Account();
        a.usrid = phone;
        a.loginPwd = digest(phone, pwds[0]);
        a.payPwd = digest(phone, pwds[1]);
        a.name = name;
        ACCOUNTS.put(phone, a);
        return a;
    }

    private static String bindingKey(Map<String, String> p) throws SdkApi.Fail {
        String merchantNo = need(p, "ACCESSMERCHANTNO", "商户信息缺失");
        String shopAccount = need(p, "SHOPLOGINACCOUNT", "商城会员信息缺失");
        String key = merchantNo + "/" + shopAccount;
        if (BINDINGS.containsKey(key)) {
            throw fail("该商城会员已绑定账户");
        }
        return key;
    }

    private static JsonObject bind(String key, Account a) throws SdkApi.Fail {
        JsonObject o = new JsonObject();
        o.addProperty("LOG_ACC_STS", a.logSts);
        if (LOG_NORMAL.equals(a.logSts)) {
            BINDINGS.put(key, a.usrid);
            o.addProperty("SESSIONID", open(a).id);
            o.addProperty("PAY_ACC_STS", a.paySts);
            o.addProperty("DRW_BAL", Long.toString(a.balance));
            o.addProperty("repmsg", "绑定成功");
        }
        return o;
    }

    private static void usable(Account a) throws SdkApi.Fail {
        if ("1".equals(a.logSts)) {
            throw fail("该账户未激活");
        } else if ("3".equals(a.logSts)) {
            throw fail("该账户已被锁定,请联系客服人员");
        } else if ("9".equals(a.logSts)) {
            throw fail("该账户已注销");
        }
    }

    /** 6 to 12 characters, the SDK's password rule. */
    private static void rule(String pwd) throws SdkApi.Fail {
        if (pwd.length() < 6 || pwd.length() > 12) {
            throw fail("密码长度须为6-12位");
        }
    }

    /** Sends a new random code to phone (printed, and kept for lastSmsCode). */
    private static Code send(String phone) {
        Code code = new Code(phone, String.format(Locale.ROOT, "%06d", SdkApi.RANDOM.nextInt(1000000)));
        LAST_CODE.put(phone, code.code);
        SdkApi.log("SMS code for " + phone + ": " + code.code);
        return code;
    }

    /** Sends a code that is then the one to check for phone. */
    private static void sendTo(String phone) {
        CODES.put(phone, send(phone));
    }

    private static JsonObject sent() {
        JsonObject o = new JsonObject();
        o.addProperty("repmsg", "短信验证码已发送");
        return o;
    }

    private static Code take(Map<String, Code> codes, String key, String value) throws SdkApi.Fail {
        Code c = codes.get(key);
        if (c == null || SdkApi.millis() - c.time > CODE_VALID_MS) {
            throw fail("短信验证码已失效，请重新获取");
        }
        if (!c.code.equals(value)) {
            throw fail("短信验证码错误");
        }
        codes.remove(key);
        return c;
    }

    /** Uses up a token of a checked code for phone and usetyp, if one is fresh. */
    private static boolean takeToken(String phone, String usetyp) {
        for (Iterator<Code> it = TOKENS.values().iterator(); it.hasNext(); ) {
            Code c = it.next();
            if (c.phone.equals(phone) && c.usetyp.equals(usetyp) && SdkApi.millis() - c.time <= TOKEN_VALID_MS) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static String digest(String usrid, String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((usrid + ":" + pwd).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, d).toString(16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
