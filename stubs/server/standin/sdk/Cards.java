// Stand-in for the payment SDK's API: the bank list and an account's quick-pay cards (sign check,
// bind, list, unbind).
package standin.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import static standin.sdk.SdkApi.fail;
import static standin.sdk.SdkApi.need;
import static standin.sdk.SdkApi.p;

class Cards {

    /** CRDTYP of a debit card. */
    static final String DEBIT = "130001";
    /** CRDTYP of a credit card. */
    static final String CREDIT = "130002";

    /** The banks (codes as the SDK's assets list them): code, name, card types taken (D debit, C credit). */
    private static final String[][] BANKS = {
            {"102", "中国工商银行", "DC"},
            {"103", "中国农业银行", "DC"},
            {"104", "中国银行", "DC"},
            {"105", "中国建设银行", "DC"},
            {"301", "交通银行", "DC"},
            {"308", "招商银行", "DC"},
            {"403", "中国邮政储蓄银行", "D"},
            {"305", "中国民生银行", "DC"},
    };

    static void routes(Map<String, SdkApi.Route> r) {
        r.put("rest/cardlistmob/querybanklist", Cards::bankList);
        r.put("rest/cardlistmob/checkSignInfo", Cards::checkSignInfo);
        r.put("rest/cardlistmob/qbindedcard", Cards::boundCards);
        r.put("rest/cardlistmob/bindquickcard", Cards::bind);
        r.put("rest/cardlistmob/delboundcard", Cards::unbind);
    }

    /** The banks that take CRDTYP (all banks when it is absent). */
    private static JsonObject bankList(Map<String, String> p) throws SdkApi.Fail {
        String type = p(p, "CRDTYP");
        JsonArray rec = new JsonArray();
        for (String[] b : BANKS) {
            if (type.isEmpty() || b[2].indexOf(letter(type)) >= 0) {
                JsonObject o = new JsonObject();
                o.addProperty("BNKNO", b[0]);
                o.addProperty("BNKNM", b[1]);
                rec.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("REC_NUM", Integer.toString(rec.size()));
        o.add("REC", rec);
        return o;
    }

    /** MODIFY_FLAG "0" (name and ID number fixed) once the account has both, else "1". */
    private static JsonObject checkSignInfo(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        boolean fixed = !a.name.isEmpty() && !a.idNo.isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("MODIFY_FLAG", fixed ? "0" : "1");
        o.addProperty("CRDHOLDERNM", fixed ? a.name : "");
        o.addProperty("ID_NO", fixed ? a.idNo : "");
        return o;
    }

    private static JsonObject boundCards(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        JsonArray rec = new JsonArray();
        for (Accounts.Card c : a.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("BIND_CRD_ID", c.id);
            o.addProperty("BNKNO", c.bankNo);
            o.addProperty("BNKNM", c.bankName);
            o.addProperty("CRDTYP", c.cardType);
            o.addProperty("CRDNOLAST", c.cardNo.substring(c.cardNo.length() - 4));
            o.addProperty("ISQUICK", "1");
            o.addProperty("ISWITHDRAWDEPOSIT", DEBIT.equals(c.cardType) ? "1" : "0");
            o.addProperty("ISCASH", DEBIT.equals(c.cardType) ? "1" : "0");
            o.addProperty("ISNEWOPEN", "0");
            rec.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("RECNUM", Integer.toString(rec.size()));
        o.addProperty("CRD_NUM", Integer.toString(rec.size()));
        o.add("REC", rec);
        return o;
    }

    /**
     * Binds a quick-pay card after the code sent to its bank phone (USETYP 8). The holder's name and
     * ID number become the account's; once it has them they must match.
     */
    private static JsonObject bind(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        String type = p(p, "CRDTYP");
        if (!DEBIT.equals(type) && !CREDIT.equals(type)) {
            throw fail("银行卡类型错误");
        }
        String[] bank = bank(p(p, "BNKNO"), type);
        String cardNo = card(p);
        for (Accounts.Card c : a.cards) {
            if (c.cardNo.equals(cardNo)) {
                throw fail("该银行卡已绑定");
            }
        }
        if (CREDIT.equals(type)) {
            creditCard(p);
        }
        String holder = need(p, "CRDHOLDERNM", "请输入持卡人姓名");
        String idNo = p(p, "ID_NO").isEmpty() && Accounts.REAL_NAME.equals(a.relFlag) ? a.idNo : Accounts.idNumber(p(p, "ID_NO"));
        if (!a.idNo.isEmpty() && (!a.idNo.equals(idNo) || !a.name.equals(holder))) {
            throw fail("持卡人信息与账户实名信息不符");
        }
        String phone = Accounts.mobile(p, "BNKPHONE");
        Accounts.takeCode(phone, p(p, "SMSCD"));
        a.name = holder;
        a.idNo = idNo;
        Accounts.Card c = new Accounts.Card();
        c.id = SdkApi.serial();
        c.bankNo = bank[0];
        c.bankName = bank[1];
        c.cardType = type;
        c.cardNo = cardNo;
        c.phone = phone;
        a.cards.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("BIND_CRD_ID", c.id);
        o.addProperty("repmsg", "银行卡添加成功");
        return o;
    }

    private static JsonObject unbind(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        String id = need(p, "CARDID", "请选择银行卡");
        for (Iterator<Accounts.Card> it = a.cards.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                JsonObject o = new JsonObject();
                o.addProperty("repmsg", "银行卡已删除");
                return o;
            }
        }
        throw fail("银行卡不存在");
    }

    // ---- shared with Payments ----

    /** The bank with this code that takes cards of this type. */
    static String[] bank(String bankNo, String type) throws SdkApi.Fail {
        for (String[] b : BANKS) {
            if (b[0].equals(bankNo)) {
                if (b[2].indexOf(letter(type)) < 0) {
                    throw fail(b[1] + "不支持该类型的银行卡");
                }
                return b;
            }
        }
        throw fail("请选择银行");
    }

    /** BNKCRDNO: 15 to 25 digits. */
    static String card(Map<String, String> p) throws SdkApi.Fail {
        String cardNo = p(p, "BNKCRDNO").replace(" ", "");
        if (!cardNo.matches("\\d{15,25}")) {
            throw fail("请输入正确的银行卡号");
        }
        return cardNo;
    }

    /** A credit card's CVN2 (3 digits) and expiry CRDEXPDT (YYMM, not past). */
    static void creditCard(Map<String, String> p) throws SdkApi.Fail {
        if (!p(p, "CVN2").matches("\\d{3}")) {
            throw fail("请输入正确的CVN2");
        }
        String expiry = p(p, "CRDEXPDT");
        if (!expiry.matches("\\d{2}(0[1-9]|1[0-2])") || expiry.compareTo(SdkApi.now().substring(2, 6)) < 0) {
            throw fail("请输入正确的有效期");
        }
    }

    private static char letter(String type) {
        return CREDIT.equals(type) ? 'C' : 'D';
    }
}
