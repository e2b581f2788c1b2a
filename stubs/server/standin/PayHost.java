// Stand-in for the shop's pay-string host (https://pay.shop.example): turns the orders to pay into
// the order XML that PayManager hands to the payment SDK (no real encryption or signing).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Api.Fail;
import standin.Api.Req;
import standin.Api.Route;
import standin.Orders.Order;
import standin.Users.User;

import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.str;

/**
 * The XML (amounts in fen):
 * <pre>
 * &lt;PAYREQ&gt;
 *   &lt;SHOPLOGINACCOUNT&gt;shop account&lt;/SHOPLOGINACCOUNT&gt;
 *   &lt;ACCESSMERCHANTNO&gt;platform merchant no&lt;/ACCESSMERCHANTNO&gt;
 *   &lt;ORDERIDS&gt;id1,id2&lt;/ORDERIDS&gt;
 *   &lt;TOTALAMOUNT&gt;sum in fen&lt;/TOTALAMOUNT&gt;
 *   &lt;ORDERLIST&gt;
 *     &lt;ORDER&gt;&lt;ORDERID/&gt;&lt;AMOUNT/&gt;&lt;MERCHANTNO/&gt;&lt;STOREID/&gt;&lt;STORENAME/&gt;&lt;BIZCODE/&gt;&lt;ORDERTIME/&gt;&lt;/ORDER&gt; …
 *   &lt;/ORDERLIST&gt;
 * &lt;/PAYREQ&gt;
 * </pre>
 * An order leaves "to pay" only through {@link Orders#markPaid}.
 */
public class PayHost {

    static void routes(Map<String, Route> r) {
        r.put("/paymentapi/payment/service/getEncryptedPayString", PayHost::payString);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Fen of a yuan amount. */
    static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    /** POST form: token, jsonStr {"orderIds": "id1,id2"}, jsonpCallback. */
    private static JsonObject payString(Req req) throws Exception {
        User u = Users.user(req);
        List<Order> orders = new ArrayList<Order>();
        for (String id : req.j("orderIds").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            Order o = Orders.order(u, id);
            if (!"01".equals(o.status)) {
                throw new Fail("订单" + id + "不是待付款状态");
            }
            orders.add(o);
        }
        if (orders.isEmpty()) {
            throw new Fail("请选择要支付的订单");
        }
        StringBuilder list = new StringBuilder();
        List<String> ids = new ArrayList<String>();
        long total = 0;
        for (Order o : orders) {
            JsonObject st = Catalogue.store(o.storeId);
            ids.add(o.id);
            total += fen(o.payPrice);
            list.append("<ORDER><ORDERID>").append(o.id).append("</ORDERID><AMOUNT>").append(fen(o.payPrice))
                    .append("</AMOUNT><MERCHANTNO>").append(esc(str(st, "merchantId"))).append("</MERCHANTNO><STOREID>")
                    .append(esc(o.storeId)).append("</STOREID><STORENAME>").append(esc(str(st, "storeName")))
                    .append("</STORENAME><BIZCODE>").append(esc(o.bizCode)).append("</BIZCODE><ORDERTIME>")
                    .append(Api.time(o.time)).append("</ORDERTIME></ORDER>");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PAYREQ><SHOPLOGINACCOUNT>" + esc(u.account)
                + "</SHOPLOGINACCOUNT><ACCESSMERCHANTNO>" + str(obj(Catalogue.data, "platform"), "accessMerchantNo")
                + "</ACCESSMERCHANTNO><ORDERIDS>" + String.join(",", ids) + "</ORDERIDS><TOTALAMOUNT>" + total
                + "</TOTALAMOUNT><ORDERLIST>" + list + "</ORDERLIST></PAYREQ>";
        JsonObject data = new JsonObject();
        data.addProperty("returnXml", xml);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }
}
