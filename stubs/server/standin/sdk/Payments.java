// Stand-in for the payment SDK's API: the order transfer from the shop's pay string, and paying an
// order with the balance, a bound quick-pay card or an unbound bank card.
package standin.sdk;

import com.google.gson.JsonObject;

import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import standin.Orders;

import static standin.sdk.SdkApi.fail;
import static standin.sdk.SdkApi.need;
import static standin.sdk.SdkApi.p;

/**
 * A billing service: a payment that passes every check is declined (ORDERSTATUS "03") unless a
 * test has called SdkApi.setPaymentsSucceed(true); then it is paid (ORDERSTATUS "02") and the
 * shop's orders become paid.
 */
class Payments {

    static final String PAID = "02";
    static final String DECLINED = "03";

    /** A shop payment as the transfer received it. Amounts in fen. */
    static class Order {
        String ordNo;
        String payTxnNo;
        String merchantNo;
        String shopAccount;
        long amount;
        final List<String> shopOrderIds = new ArrayList<String>();
        boolean paid;
    }

    static final Map<String, Order> ORDERS = new HashMap<String, Order>();
    static boolean succeed;

    static void reset() {
        ORDERS.clear();
        succeed = false;
    }

    static void routes(Map<String, SdkApi.Route> r) {
        r.put("rest/consumemob/transferordersforcd", Payments::transfer);
        r.put("rest/consumemob/orderpay", Payments::balancePay);
        r.put("rest/consumemob/quickpay", Payments::quickPay);
        r.put("rest/consumemob/bankcardpay", Payments::cardPay);
    }

    /**
     * Reads ORDERXML, keeps the order and answers where the cashier goes: AUTHBINDFLAG "1" with a
     * logged-in session when the shop member is bound to an account, "2" with a session of no
     * account otherwise.
     */
    private static JsonObject transfer(Map<String, String> p) throws SdkApi.Fail {
        Order read = parse(need(p, "ORDERXML", "订单信息缺失"));
        Order o = null; // the same orders transferred again keep their ORDNO
        for (Order known : ORDERS.values()) {
            if (known.merchantNo.equals(read.merchantNo) && known.shopOrderIds.equals(read.shopOrderIds)) {
                o = known;
            }
        }
        if (o == null) {
            o = read;
            o.ordNo = SdkApi.serial();
            o.payTxnNo = SdkApi.serial();
            ORDERS.put(o.ordNo, o);
        }
        if (o.paid) {
            throw fail("该订单已支付");
        }
        JsonObject r = new JsonObject();
        r.addProperty("SHOPLOGINACCOUNT", o.shopAccount);
        r.addProperty("ACCESSMERCHANTNO", o.merchantNo);
        r.addProperty("ORDNO", o.ordNo);
        r.addProperty("PAY_TXN_NO", o.payTxnNo);
        r.addProperty("PAYAMOUNT", Long.toString(o.amount));
        Accounts.Account a = Accounts.bound(o.merchantNo, o.shopAccount);
        if (a != null && Accounts.LOG_NORMAL.equals(a.logSts)) {
            r.addProperty("AUTHBINDFLAG", "1");
            r.addProperty("SESSIONID", Accounts.open(a).id);
            r.addProperty("USRID", a.usrid);
            r.addProperty("LOG_ACC_STS", a.logSts);
            r.addProperty("PAY_ACC_STS", a.paySts);
            r.addProperty("DRW_BAL", Long.toString(a.balance));
        } else {
            r.addProperty("AUTHBINDFLAG", "2");
            r.addProperty("SESSIONID", Accounts.open(null).id);
        }
        return r;
    }

    /** Balance: the code sent for it (USETYP 9), the pay password, a usable account and enough money. */
    private static JsonObject balancePay(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        Order o = unpaid(p(p, "ORDNO"));
        Accounts.takeCode(a.usrid, p(p, "MSGPSW"));
        Accounts.payPassword(a, p, "PAY_PWD");
        if (!Accounts.PAY_USABLE.equals(a.paySts)) {
            throw fail("不能正常使用账户支付，请联系客服人员");
        }
        if (a.balance < o.amount) {
            throw fail("账户余额不足，请先充值");
        }
        JsonObject r = settle(o);
        if (o.paid) {
            a.balance -= o.amount;
        }
        return r;
    }

    /** A bound card: the code TXNID names (sent for this card and order), and the pay password. */
    private static JsonObject quickPay(Map<String, String> p) throws SdkApi.Fail {
        Accounts.Account a = Accounts.session(p).account;
        Order o = unpaid(p(p, "ORDNO"));
        Accounts.Card card = Accounts.card(a, p(p, "CARDID"));
        Accounts.Code code = Accounts.takeTxnCode(need(p, "TXNID", "请先获取短信验证码"), p(p, "MSGPSW"));
        if (!card.id.equals(code.cardId) || !o.ordNo.equals(code.ordNo)) {
            throw fail("短信验证码与本次支付不符，请重新获取");
        }
        Accounts.payPassword(a, p, "PAY_PWD");
        return settle(o);
    }

    /** An unbound card: bank, card, holder, ID number, bank phone and the code sent to it (USETYP 10). */
    private static JsonObject cardPay(Map<String, String> p) throws SdkApi.Fail {
        Order o = unpaid(p(p, "ORDNO"));
        String type = p(p, "CRDTYP");
        Cards.bank(p(p, "BNKNO"), type);
        Cards.card(p);
        if (!p(p, "CVN2").isEmpty() || !p(p, "CRDEXPDT").isEmpty()) {
            Cards.creditCard(p);
        }
        need(p, "CARDHOLDER", "请输入持卡人姓名");
        Accounts.idNumber(p(p, "ID_NO"));
        Accounts.takeCode(Accounts.mobile(p, "BNKPHONE"), p(p, "SMSCD"));
        return settle(o);
    }

    /** The transferred order ORDNO names. */
    static Order order(String ordNo) throws SdkApi.Fail {
        Order o = ORDERS.get(ordNo);
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static Order unpaid(String ordNo) throws SdkApi.Fail {
        Order o = order(ordNo);
        if (o.paid) {
            throw fail("该订单已支付");
        }
        return o;
    }

    /** Pays the order (when payments succeed) and answers the pay result. */
    private static JsonObject settle(Order o) {
        String status = succeed ? PAID : DECLINED;
        String time = SdkApi.now();
        if (succeed) {
            o.paid = true;
            for (String id : o.shopOrderIds) {
                Orders.markPaid(id);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("DLBORDERNO", o.ordNo);
        r.addProperty("ORDERSTATUS", status);
        r.addProperty("ACCESSMERCHANTNO", o.merchantNo);
        r.addProperty("PAYTIME", time);
        r.addProperty("ERRORMESSAGE", succeed ? "" : "交易失败，订单未支付");
        r.addProperty("PAYAMOUNT", Long.toString(o.amount));
        r.addProperty("PAYTXNNO", o.payTxnNo);
        r.addProperty("CURRENCY", "CNY");
        r.addProperty("EXTENDPARAM", "");
        r.addProperty("SIGNDATA", digest(o.ordNo + "|" + o.payTxnNo + "|" + o.amount + "|" + status + "|" + time));
        r.addProperty("repmsg", succeed ? "支付成功" : "交易失败，订单未支付");
        return r;
    }

    /**
     * The orders in the shop's pay string: SHOPLOGINACCOUNT, ACCESSMERCHANTNO, TOTALAMOUNT (fen)
     * and ORDERLIST/ORDER with ORDERID and AMOUNT (fen), whose sum TOTALAMOUNT must be.
     */
    private static Order parse(String xml) throws SdkApi.Fail {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw fail("订单信息无法识别");
        }
        Element root = doc.getDocumentElement();
        Order o = new Order();
        o.merchantNo = text(root, "ACCESSMERCHANTNO");
        o.shopAccount = text(root, "SHOPLOGINACCOUNT");
        long sum = 0;
        try {
            o.amount = Long.parseLong(text(root, "TOTALAMOUNT"));
            NodeList orders = root.getElementsByTagName("ORDER");
            for (int i = 0; i < orders.getLength(); i++) {
                Element e = (Element) orders.item(i);
                o.shopOrderIds.add(text(e, "ORDERID"));
                sum += Long.parseLong(text(e, "AMOUNT"));
            }
        } catch (NumberFormatException e) {
            throw fail("订单金额错误");
        }
        if (o.merchantNo.isEmpty() || o.shopAccount.isEmpty() || o.shopOrderIds.isEmpty()) {
            throw fail("订单信息不完整");
        }
        if (o.amount <= 0 || o.amount != sum) {
            throw fail("订单金额错误");
        }
        return o;
    }

    private static String text(Element root, String tag) {
        NodeList l = root.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String digest(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
