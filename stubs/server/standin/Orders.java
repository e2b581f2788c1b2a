// Stand-in for the shop's back end (https://mall.example): carts, freight and order totals
// (prices, freight, coupon, points), order submission (normal, car, seckill, sale), the order list
// and detail, cancel/delete/confirm, logistics, evaluations and the account counters.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Api.Fail;
import standin.Api.Req;
import standin.Api.Route;
import standin.Users.User;

import static standin.Api.arr;
import static standin.Api.money;
import static standin.Api.num;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.round;
import static standin.Api.str;

/**
 * Order status: "01" to pay, "02" cancelled, "03" paid, "04" done, "05" closed (all refunded),
 * "06" deleted. Delivery status: "01" not shipped, "03" shipped, "04" received.
 */
public class Orders {

    static class Item {
        String prodId;
        String skuId;
        String name;
        String props;
        String image;
        String catId;
        double price;
        int num;
        boolean evaluated;
        boolean refunded;
    }

    static class Order {
        String id;
        String group;
        String account;
        String storeId;
        String bizCode;
        String status = "01";
        String delivery = "01";
        String deliveryType;
        String message;
        long time;
        double prodPrice;
        double freight;
        double couponPrice;
        double integralPrice;
        int integral;
        double payPrice;
        String couponId = "";
        /** Seckill or sale promotion the order was placed in, else "". */
        String promId = "";
        JsonObject consignee;
        JsonObject dealer;
        JsonObject invoice;
        final List<Item> items = new ArrayList<Item>();
        boolean evaluated;
        String expressId = "";
        String expressName = "";
        String waybill = "";
        long paidTime;
        long shipTime;
        long confirmTime;
        final List<String[]> flows = new ArrayList<String[]>();

        double orderPrice() {
            return round(prodPrice + freight);
        }
    }

    static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int seq;

    static void reset() {
        ORDERS.clear();
        seq = 0;
    }

    static void routes(Map<String, Route> r) {
        r.put("/cartapi/cart/service/addCart", Orders::addCart);
        r.put("/cartapi/cart/service/getCartDataList", Orders::cart);
        r.put("/cartapi/cart/service/updateCart", Orders::updateCart);
        r.put("/cartapi/cart/service/deleteCart", Orders::deleteCart);
        r.put("/buyapi/buy/service/orderCompute", Orders::compute);
        r.put("/buyapi/buy/service/addOrderNew", Orders::submit);
        r.put("/seckillapi/seckill/service/saveSeckillOrder", req -> submitPromotion(req, "seckill"));
        r.put("/saleapi/sale/service/savesubmitOrder", req -> submitPromotion(req, "sale"));
        r.put("/rest/buyService/addConsignee", Orders::addCarConsignee);
        r.put("/rest/buyService/queryConsigneeECar", Orders::carConsignees);
        r.put("/ucapi/uc/service/getOrderList", Orders::list);
        r.put("/ucapi/uc/service/getOrderDetail", Orders::detail);
        r.put("/ucapi/uc/service/updateOrderByOrderId", Orders::cancel);
        r.put("/ucapi/uc/service/deleteOrderByOrderId", Orders::delete);
        r.put("/ucapi/uc/service/orderConfirm", Orders::confirm);
        r.put("/ucapi/uc/service/sendIdentifyCode", Orders::sendCarCode);
        r.put("/ucapi/uc/service/getCommentInit", Orders::commentInit);
        r.put("/ucapi/uc/service/addProdEvaluation", Orders::evaluateGoods);
        r.put("/ucapi/uc/service/addStoreEvaluation", Orders::evaluateStore);
        r.put("/ucapi/uc/service/getNum", Orders::counters);
    }

    // ---- hooks for the other areas and the tests ----

    /** Test hook: sets status and (when given) delivery status; shipping assigns a waybill. */
    static boolean setStatus(String orderId, String status, String delivery) {
        Order o = ORDERS.get(orderId);
        if (o == null) {
            return false;
        }
        long now = Api.now();
        if ("03".equals(status) && o.paidTime == 0) {
            o.paidTime = now;
            o.flows.add(new String[]{"2", "支付成功", Api.time(now)});
        }
        o.status = status;
        if (delivery != null) {
            o.delivery = delivery;
            if (delivery.compareTo("03") >= 0 && o.shipTime == 0) {
                ship(o, now);
            }
            if ("04".equals(delivery) && o.confirmTime == 0) {
                o.confirmTime = now;
                o.flows.add(new String[]{"4", "确认收货", Api.time(now)});
            }
        }
        StandInServer.log("order " + orderId + " status " + o.status + "/" + o.delivery);
        return true;
    }

    /**
     * Marks an order to pay as paid (the payment SDK's server calls this once the payment went
     * through); false when the order is unknown or not waiting for payment.
     */
    public static boolean markPaid(String orderId) {
        synchronized (StandInServer.LOCK) {
            Order o = ORDERS.get(orderId);
            if (o == null || !"01".equals(o.status)) {
                return false;
            }
            return setStatus(orderId, "03", null);
        }
    }

    private static void ship(Order o, long now) {
        JsonArray companies = arr(Catalogue.data, "expressCompanies");
        JsonObject c = companies.get(Math.abs(o.storeId.hashCode()) % companies.size()).getAsJsonObject();
        o.expressId = str(c, "expressCompanyId");
        o.expressName = str(c, "expressCompanyName");
        o.waybill = o.expressId + String.format("%012d", Math.floorMod(RANDOM.nextLong(), 1000000000000L));
        o.shipTime = now;
        o.flows.add(new String[]{"3", "商家已发货", Api.time(now)});
    }

    static Order order(User u, String orderId) throws Fail {
        Order o = ORDERS.get(orderId);
        if (o == null || !o.account.equals(u.account) || "06".equals(o.status)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    static Item item(Order o, String prodId, String skuId) throws Fail {
        for (Item i : o.items) {
            if (i.prodId.equals(prodId) && (skuId == null || i.skuId.equals(skuId))) {
                return i;
            }
        }
        throw new Fail("订单中没有该商品");
    }

    // ---- cart ----

    private static JsonObject cartLine(User u, String prodId, String skuId) {
        for (JsonObject l : u.cart) {
            if (str(l, "productId").equals(prodId) && str(l, "skuId").equals(skuId)) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject addCart(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject g = Catalogue.goods(req.j("id"));
        JsonObject sku = Catalogue.skuOf(g, req.j("skuId"));
        if (!"05".equals(str(g, "prodStatus"))) {
            throw new Fail("该商品已下架");
        }
        int qty = Api.toInt(req.j("quantity"), 0);
        JsonObject line = cartLine(u, req.j("id"), sku == null ? "" : str(sku, "skuId"));
        int total = qty + (line == null ? 0 : (int) num(line, "quantity"));
        if (qty < 1) {
            throw new Fail("请选择购买数量");
        }
        if (total > Catalogue.storage(g, sku)) {
            throw new Fail("库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("productId", req.j("id"));
            line.addProperty("skuId", sku == null ? "" : str(sku, "skuId"));
            u.cart.add(line);
        }
        line.addProperty("quantity", total);
        return ok();
    }

    private static JsonObject cart(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject shops = new JsonObject();
        JsonObject lines = new JsonObject();
        for (JsonObject l : u.cart) {
            JsonObject g = Catalogue.GOODS.get(str(l, "productId"));
            JsonObject sku = Catalogue.skuOf(g, str(l, "skuId"));
            String storeId = str(g, "storeId");
            JsonObject st = Catalogue.store(storeId);
            if (!shops.has(storeId)) {
                JsonObject s = new JsonObject();
                s.addProperty("storeId", storeId);
                s.addProperty("storeName", str(st, "storeName"));
                s.addProperty("storeNname", str(st, "storeNname"));
                s.addProperty("storePopularity", Catalogue.popularity(storeId));
                s.addProperty("bizCode", str(g, "bizCode"));
                s.addProperty("sFreightCode", "");
                s.addProperty("beginDate", str(st, "beginDate"));
                s.addProperty("endDate", str(st, "endDate"));
                s.addProperty("loginAccount", u.account);
                shops.add(storeId, s);
                lines.add(storeId, new JsonArray());
            }
            int qty = (int) num(l, "quantity");
            double price = Catalogue.price(g, sku);
            JsonObject c = new JsonObject();
            c.addProperty("productId", str(g, "prodId"));
            c.addProperty("skuId", str(l, "skuId"));
            c.addProperty("productName", str(g, "prodName"));
            c.addProperty("productImage", Catalogue.skuImage(g, sku));
            c.addProperty("prodOriPrice", price);
            c.addProperty("productPrice", money(price));
            c.addProperty("productPriceDouble", String.valueOf(price));
            c.addProperty("productAmt", qty);
            c.addProperty("productAmtInt", qty);
            c.addProperty("prod_storage", String.valueOf(Catalogue.storage(g, sku)));
            c.addProperty("prodStatus", str(g, "prodStatus"));
            c.addProperty("skuProContext", Catalogue.skuText(g, sku));
            c.addProperty("storeId", storeId);
            c.addProperty("storeName", str(st, "storeName"));
            c.addProperty("merchantId", str(st, "merchantId"));
            c.addProperty("productCategoryId", str(g, "catId"));
            c.addProperty("productBuyType", "1");
            c.addProperty("promotionIds", "");
            c.addProperty("productType", "1");
            c.addProperty("idCode", "");
            c.addProperty("isIdCode", "0");
            c.addProperty("payMode", "1");
            c.addProperty("payTypeId", "2");
            c.addProperty("sFreightCode", "");
            c.addProperty("channelType", "1");
            c.addProperty("itemKey", str(g, "prodId") + (str(l, "skuId").isEmpty() ? "" : "-" + str(l, "skuId")));
            c.addProperty("buyType", "1");
            c.addProperty("flag", "0");
            c.addProperty("deliveryId", "");
            c.addProperty("buyNow", "0");
            c.addProperty("giftNames", "");
            lines.getAsJsonArray(storeId).add(c);
        }
        JsonObject o = ok();
        o.add("shopList", shops);
        o.add("dataList", lines);
        return o;
    }

    private static JsonObject updateCart(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject line = cartLine(u, req.j("productId"), req.j("skuId"));
        if (line == null) {
            throw new Fail("购物车中没有该商品");
        }
        JsonObject g = Catalogue.goods(req.j("productId"));
        int qty = Api.toInt(req.j("quantity"), 0);
        if (qty < 1) {
            throw new Fail("购买数量至少为1");
        }
        if (qty > Catalogue.storage(g, Catalogue.skuOf(g, req.j("skuId")))) {
            throw new Fail("库存不足");
        }
        line.addProperty("quantity", qty);
        return ok();
    }

    private static JsonObject deleteCart(Req req) throws Exception {
        User u = Users.user(req);
        for (String key : req.j("ids").split(",")) {
            for (JsonObject l : new ArrayList<JsonObject>(u.cart)) {
                String skuId = str(l, "skuId");
                String lineKey = str(l, "productId") + (skuId.isEmpty() ? "" : "-" + skuId);
                if (lineKey.equals(key)) {
                    u.cart.remove(l);
                }
            }
        }
        return ok();
    }

    // ---- totals ----

    /** One store group of an order being computed. */
    static class Group {
        String storeId;
        String deliveryType;
        String message = "";
        final List<Item> items = new ArrayList<Item>();
        double prodPrice;
        double freight;
        String deliveryName = "";
    }

    /** The order totals, or the reason the goods cannot be bought ("" when they can). */
    static class Totals {
        final List<Group> groups = new ArrayList<Group>();
        double prodPrice;
        double freight;
        double couponPrice;
        double integralPrice;
        int integral;
        String errorInfo = "";

        double orderPrice() {
            return round(prodPrice + freight);
        }

        double payPrice() {
            return round(Math.max(0, orderPrice() - couponPrice - integralPrice));
        }
    }

    /** A failure that OrderComputeRunner reads from the top-level errorInfo. */
    private static JsonObject computeFailure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("rcode", "1");
        o.addProperty("errorInfo", message);
        o.addProperty("resultMsg", message);
        return o;
    }

    /**
     * Prices the groups from the catalogue. Goods problems (stock, status) go to errorInfo; a
     * wrong coupon, points or address throws.
     */
    static Totals total(User u, List<Group> groups, String couponId, int integral, String cityId,
                        double promotionPrice) throws Fail {
        Totals t = new Totals();
        for (Group gr : groups) {
            JsonObject tpl = null;
            for (Item i : gr.items) {
                JsonObject g = Catalogue.goods(i.prodId);
                JsonObject sku = Catalogue.skuOf(g, i.skuId);
                if (!"05".equals(str(g, "prodStatus"))) {
                    t.errorInfo = str(g, "prodName") + " 已下架";
                } else if (i.num < 1 || i.num > Catalogue.storage(g, sku)) {
                    t.errorInfo = str(g, "prodName") + " 库存不足";
                }
                if (!Catalogue.delivers(g, cityId)) {
                    throw new Fail("所选收货地址不在配送范围内");
                }
                i.name = str(g, "prodName");
                i.props = Catalogue.skuText(g, sku);
                i.image = Catalogue.skuImage(g, sku);
                i.catId = str(g, "catId");
                i.price = promotionPrice >= 0 ? promotionPrice : Catalogue.price(g, sku);
                gr.prodPrice = round(gr.prodPrice + i.price * i.num);
                if (tpl == null) {
                    tpl = Catalogue.template(g);
                }
            }
            // Delivery: the chosen option of the template, else its last (default) one.
            JsonObject option = null;
            for (JsonElement e : arr(tpl, "items")) {
                if (option == null && str(e.getAsJsonObject(), "id").equals(gr.deliveryType)) {
                    option = e.getAsJsonObject();
                }
            }
            JsonArray items = arr(tpl, "items");
            if (option == null && items.size() > 0) {
                option = items.get(items.size() - 1).getAsJsonObject();
            }
            gr.deliveryType = str(option, "id");
            gr.deliveryName = str(option, "name");
            double freeOver = num(tpl, "freeOver");
            gr.freight = freeOver > 0 && gr.prodPrice >= freeOver ? 0 : num(option, "fee");
            t.prodPrice = round(t.prodPrice + gr.prodPrice);
            t.freight = round(t.freight + gr.freight);
            t.groups.add(gr);
        }
        if (!couponId.isEmpty()) {
            JsonObject c = Users.coupon(u, couponId);
            if (c == null || !"0".equals(Users.couponState(c)) || num(c, "couponMinPrice") > t.prodPrice) {
                throw new Fail("该优惠券不可用");
            }
            t.couponPrice = num(c, "denominationAmount");
        }
        if (integral < 0 || integral > u.points || integral > Math.round(t.prodPrice * 10)) {
            throw new Fail("可用积分不足");
        }
        t.integral = integral;
        // 10 points are worth 1 yuan.
        t.integralPrice = round(integral / 10.0);
        return t;
    }

    /** The groups of orderCompute's storeList: [{storeId, deliveryType, productList: [{prodId, skuId, num}]}]. */
    private static List<Group> computeGroups(JsonArray stores) {
        List<Group> groups = new ArrayList<Group>();
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            Group gr = new Group();
            gr.storeId = str(s, "storeId");
            gr.deliveryType = str(s, "deliveryType");
            for (JsonElement pe : arr(s, "productList")) {
                JsonObject p = pe.getAsJsonObject();
                Item i = new Item();
                i.prodId = str(p, "prodId");
                i.skuId = str(p, "skuId");
                i.num = Api.toInt(str(p, "num"), 0);
                gr.items.add(i);
            }
            groups.add(gr);
        }
        return groups;
    }

    private static JsonObject compute(Req req) throws Exception {
        User u = Users.user(req);
        JsonElement stores = Api.parse(req.j("storeList"));
        if (!stores.isJsonArray() || stores.getAsJsonArray().size() == 0) {
            return computeFailure("请选择要购买的商品");
        }
        Totals t;
        try {
            t = total(u, computeGroups(stores.getAsJsonArray()), req.j("couponId"),
                    Api.toInt(req.j("integralNumber"), 0), req.j("cityId"), -1);
        } catch (Fail f) {
            return computeFailure(f.getMessage());
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderPrice", t.orderPrice());
        d.addProperty("orderPayPrice", t.payPrice());
        d.addProperty("totalProdPrice", money(t.prodPrice));
        d.addProperty("discountPrice", 0.0);
        d.addProperty("freight", t.freight);
        d.addProperty("couponPrice", t.couponPrice);
        d.addProperty("integralPrice", t.integralPrice);
        d.addProperty("couponId", req.j("couponId"));
        d.addProperty("promotionId", req.j("promotionId"));
        d.addProperty("partnerId", u.partnerId);
        d.addProperty("memberId", u.partnerId);
        d.addProperty("cityId", req.j("cityId"));
        d.addProperty("errorInfo", t.errorInfo);
        JsonObject integral = new JsonObject();
        integral.addProperty("canUse", u.points);
        integral.addProperty("integralNumber", t.integral);
        d.add("integral", integral);
        JsonArray list = new JsonArray();
        for (Group gr : t.groups) {
            JsonObject st = Catalogue.store(gr.storeId);
            JsonObject s = new JsonObject();
            s.addProperty("storeId", gr.storeId);
            s.addProperty("storeName", str(st, "storeName"));
            s.addProperty("deliveryType", gr.deliveryType);
            s.addProperty("freight", money(gr.freight));
            s.addProperty("totalPrice", money(round(gr.prodPrice + gr.freight)));
            s.addProperty("tempIdFlag", false);
            JsonArray prods = new JsonArray();
            for (Item i : gr.items) {
                JsonObject p = new JsonObject();
                p.addProperty("prodId", i.prodId);
                p.addProperty("prodName", i.name);
                p.addProperty("skuId", i.skuId);
                p.addProperty("skuInfo", i.props);
                p.addProperty("price", money(i.price));
                p.addProperty("num", i.num);
                p.addProperty("totalPrice", (int) Math.round(i.price * i.num));
                p.addProperty("freight", money(gr.freight));
                p.addProperty("freePostageFlag", gr.freight == 0);
                p.addProperty("noFreightFlag", false);
                p.addProperty("deliveryType", gr.deliveryType);
                p.addProperty("merchantId", str(st, "merchantId"));
                p.addProperty("productCategoryId", i.catId);
                p.addProperty("productImage", i.image);
                p.addProperty("tempId", "");
                JsonObject promotionMap = new JsonObject();
                promotionMap.add("integ", new JsonArray());
                promotionMap.add("discount", new JsonArray());
                p.add("promotionMap", promotionMap);
                prods.add(p);
            }
            s.add("productList", prods);
            list.add(s);
        }
        d.add("storeList", list);
        JsonObject o = ok();
        o.add("dataList", d);
        return o;
    }

    // ---- submitting ----

    /** The consignee an order is sent to: a delivery address or a car order consignee. */
    private static JsonObject consignee(User u, String id) throws Fail {
        for (JsonObject c : u.carConsignees) {
            if (str(c, "consigneeId").equals(id)) {
                return c;
            }
        }
        if (id.isEmpty()) {
            throw new Fail("请添加收货地址");
        }
        return Users.address(u, id);
    }

    /** Creates one order per store group, takes the stock, the coupon and the points. */
    private static List<Order> place(User u, Totals t, JsonObject consignee, JsonObject invoice, String couponId,
                                     String promId) {
        long now = Api.now();
        String group = "G" + Api.day(now).replace("-", "") + String.format("%04d", ++seq);
        List<Order> placed = new ArrayList<Order>();
        double couponLeft = t.couponPrice;
        double integralLeft = t.integralPrice;
        int pointsLeft = t.integral;
        for (int n = 0; n < t.groups.size(); n++) {
            Group gr = t.groups.get(n);
            Order o = new Order();
            o.id = "O" + Api.day(now).replace("-", "") + String.format("%04d", ++seq);
            o.group = group;
            o.account = u.account;
            o.storeId = gr.storeId;
            o.time = now;
            o.deliveryType = gr.deliveryType;
            o.message = gr.message;
            o.consignee = consignee;
            o.invoice = invoice;
            o.couponId = couponId;
            o.promId = promId;
            o.items.addAll(gr.items);
            o.prodPrice = gr.prodPrice;
            o.freight = gr.freight;
            // The coupon and the points are shared out by goods value; the last order takes the rest.
            boolean last = n == t.groups.size() - 1;
            double share = t.prodPrice == 0 ? 0 : gr.prodPrice / t.prodPrice;
            o.couponPrice = last ? round(couponLeft) : round(t.couponPrice * share);
            o.integralPrice = last ? round(integralLeft) : round(t.integralPrice * share);
            o.integral = last ? pointsLeft : (int) Math.round(t.integral * share);
            couponLeft -= o.couponPrice;
            integralLeft -= o.integralPrice;
            pointsLeft -= o.integral;
            o.payPrice = round(Math.max(0, o.orderPrice() - o.couponPrice - o.integralPrice));
            for (Item i : gr.items) {
                JsonObject g = Catalogue.GOODS.get(i.prodId);
                o.bizCode = str(g, "bizCode");
                try {
                    Catalogue.takeStock(g, Catalogue.skuOf(g, i.skuId), i.num);
                } catch (Fail e) {
                    throw new IllegalStateException(e);
                }
            }
            if (o.consignee.has("deliveryDistribution")) {
                for (JsonElement e : arr(Catalogue.data, "dealers")) {
                    if (str(e.getAsJsonObject(), "DISTRIBUTION_ID").equals(str(consignee, "deliveryDistribution"))) {
                        o.dealer = e.getAsJsonObject();
                    }
                }
            }
            o.flows.add(new String[]{"1", "提交订单", Api.time(now)});
            ORDERS.put(o.id, o);
            placed.add(o);
        }
        if (!couponId.isEmpty()) {
            Users.coupon(u, couponId).addProperty("used", true);
        }
        u.points -= t.integral;
        return placed;
    }

    private static JsonObject placedReply(List<Order> placed) {
        List<String> ids = new ArrayList<String>();
        double amount = 0;
        for (Order o : placed) {
            ids.add(o.id);
            amount += o.payPrice;
        }
        StandInServer.log("orders placed " + ids + " amount " + money(amount));
        JsonObject o = ok();
        o.addProperty("orderIds", String.join(",", ids));
        o.addProperty("amount", money(amount));
        o.addProperty("payTypeName", str(obj(Catalogue.data, "platform"), "payTypeName"));
        return o;
    }

    private static JsonObject submit(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject j = req.js();
        List<Group> groups = new ArrayList<Group>();
        boolean wantsInvoice = false;
        for (JsonElement e : arr(j, "storegroup")) {
            JsonObject s = e.getAsJsonObject();
            Group gr = new Group();
            gr.storeId = str(s, "storeId");
            gr.deliveryType = str(s, "deliveryType");
            gr.message = str(s, "message");
            wantsInvoice |= "1".equals(str(s, "isInvoice"));
            for (JsonElement pe : arr(s, "prodInfo")) {
                JsonObject p = pe.getAsJsonObject();
                Item i = new Item();
                i.prodId = str(p, "prodId");
                i.skuId = str(p, "prodSkuId");
                i.num = Api.toInt(str(p, "prodBuyAmt"), 0);
                gr.items.add(i);
            }
            groups.add(gr);
        }
        if (groups.isEmpty()) {
            throw new Fail("请选择要购买的商品");
        }
        JsonObject consignee = consignee(u, str(j, "consigneeId"));
        JsonObject invoice = null;
        if (wantsInvoice) {
            invoice = Users.invoice(u, str(j, "invoiceId"));
            if (invoice == null) {
                throw new Fail("请选择发票");
            }
        }
        Totals t = total(u, groups, str(j, "couponId"), Api.toInt(str(j, "integral"), 0),
                str(consignee, "consigneeCity"), -1);
        if (!t.errorInfo.isEmpty()) {
            throw new Fail(t.errorInfo);
        }
        if (Math.abs(t.payPrice() - Api.toDouble(str(j, "payAmount"), -1)) > 0.005) {
            throw new Fail("订单金额已变化，请重新确认订单");
        }
        return placedReply(place(u, t, consignee, invoice, str(j, "couponId"), ""));
    }

    /** A seckill or sale order: {promotionId, productId, skuId, productAmt, storeId, consigneeId, message, …}. */
    private static JsonObject submitPromotion(Req req, String kind) throws Exception {
        User u = Users.user(req);
        JsonObject p = Catalogue.promotion(kind, req.j("promotionId"));
        if (!str(p, "prodId").equals(req.j("productId"))) {
            throw new Fail("活动商品不符");
        }
        if (Catalogue.slotStatus(p) != 0) {
            throw new Fail(Catalogue.slotStatus(p) < 0 ? "活动尚未开始" : "活动已结束");
        }
        int num = Api.toInt(req.j("productAmt"), 0);
        int bought = 0;
        for (Order o : ORDERS.values()) {
            if (o.account.equals(u.account) && o.promId.equals(str(p, "promId")) && !"02".equals(o.status)) {
                bought += o.items.get(0).num;
            }
        }
        if (num < 1 || bought + num > (int) num(p, "limit")) {
            throw new Fail("每人限购" + (int) num(p, "limit") + "件");
        }
        if (num > (int) num(p, "stock")) {
            throw new Fail("活动库存不足");
        }
        JsonObject consignee = consignee(u, req.j("consigneeId"));
        Group gr = new Group();
        gr.storeId = str(Catalogue.goods(str(p, "prodId")), "storeId");
        gr.deliveryType = "";
        gr.message = req.j("message");
        Item i = new Item();
        i.prodId = str(p, "prodId");
        i.skuId = str(p, "skuId");
        i.num = num;
        gr.items.add(i);
        List<Group> groups = new ArrayList<Group>();
        groups.add(gr);
        double price = "seckill".equals(kind) ? num(p, "price") : Catalogue.salePrice(p, Api.now());
        Totals t = total(u, groups, "", 0, str(consignee, "consigneeCity"), price);
        if (!t.errorInfo.isEmpty()) {
            throw new Fail(t.errorInfo);
        }
        // Promotion goods post free: their details' freePostage is 0 (free over ￥0).
        t.freight = gr.freight = 0;
        p.addProperty("stock", (int) num(p, "stock") - num);
        return placedReply(place(u, t, consignee, null, "", str(p, "promId")));
    }

    /** The car order consignee: form field consignee = {consigneeMobile, consigneeIdcard, consigneeName, deliveryDistribution, consigneeDetailAddress}. */
    private static JsonObject addCarConsignee(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject c = Api.parse(req.p("consignee")).getAsJsonObject();
        if (!str(c, "consigneeMobile").matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if (str(c, "consigneeIdcard").isEmpty() || str(c, "deliveryDistribution").isEmpty()) {
            throw new Fail("请填写证件号码并选择经销商");
        }
        JsonObject saved = c.deepCopy();
        saved.addProperty("consigneeId", "K" + (10001 + ++seq));
        u.carConsignees.add(saved);
        JsonObject o = ok();
        o.add("consigneeJson", saved);
        return o;
    }

    private static JsonObject carConsignees(Req req) throws Exception {
        User u = Users.user(req);
        JsonObject q = Api.parse(req.p("consignee")).getAsJsonObject();
        JsonObject o = ok();
        o.add("dataList", Api.GSON.toJsonTree(Api.page(u.carConsignees, pageOf(q))));
        return o;
    }

    private static Req pageOf(JsonObject q) {
        String body = "jsonStr=" + java.net.URLEncoder.encode(q.toString(), java.nio.charset.StandardCharsets.UTF_8);
        return new Req("GET", "", body, null, new byte[0]);
    }

    // ---- order list and detail ----

    /** queryStatusType: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 cancelled, 5 received. */
    private static boolean matches(Order o, String statusType, String timeType) {
        long age = Api.now() - o.time;
        if ("1".equals(timeType) && age > 30 * 86400000L || "2".equals(timeType) && age > 90 * 86400000L) {
            return false;
        }
        switch (statusType) {
            case "1":
                return "01".equals(o.status);
            case "2":
                return "03".equals(o.status) && "01".equals(o.delivery);
            case "3":
                return "03".equals(o.status) && !"01".equals(o.delivery);
            case "4":
                return "02".equals(o.status);
            case "5":
                return "04".equals(o.status);
            default:
                return !"06".equals(o.status);
        }
    }

    private static JsonObject list(Req req) throws Exception {
        User u = Users.user(req);
        LinkedHashMap<String, List<Order>> groups = new LinkedHashMap<String, List<Order>>();
        List<Order> newest = new ArrayList<Order>(ORDERS.values());
        java.util.Collections.reverse(newest);
        int total = 0;
        for (Order o : newest) {
            if (o.account.equals(u.account) && !"06".equals(o.status)
                    && matches(o, req.j("queryStatusType"), req.j("queryTimeType"))) {
                if (!groups.containsKey(o.group)) {
                    groups.put(o.group, new ArrayList<Order>());
                }
                groups.get(o.group).add(o);
                total++;
            }
        }
        JsonArray list = new JsonArray();
        for (String key : Api.page(new ArrayList<String>(groups.keySet()), req)) {
            JsonArray subs = new JsonArray();
            for (Order o : groups.get(key)) {
                subs.add(subOrder(o));
            }
            JsonObject g = new JsonObject();
            g.add(key, subs);
            list.add(g);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", total);
        o.add("dataList", list);
        return o;
    }

    private static JsonObject subOrder(Order o) {
        JsonObject st = Catalogue.store(o.storeId);
        JsonObject other = new JsonObject();
        other.addProperty("order_id", o.id);
        other.addProperty("order_status", o.status);
        other.addProperty("delivery_status", o.delivery);
        other.addProperty("biz_code", o.bizCode);
        other.addProperty("store_id", o.storeId);
        other.addProperty("store_name", str(st, "storeName"));
        other.addProperty("consignee_mobile", str(o.consignee, "consigneeMobile"));
        other.addProperty("freight", money(o.freight));
        other.addProperty("order_pay_price", money(o.payPrice));
        other.addProperty("product_evaluation", o.evaluated);
        JsonArray products = new JsonArray();
        for (Item i : o.items) {
            JsonObject p = new JsonObject();
            p.addProperty("prod_id", i.prodId);
            p.addProperty("prod_name", i.name);
            p.addProperty("prod_sku_id", i.skuId);
            p.addProperty("prod_price", money(i.price));
            p.addProperty("prod_buy_amt", String.valueOf(i.num));
            p.addProperty("img_url", i.image);
            p.addProperty("prod_img_url", i.image);
            p.addProperty("order_pay_price", money(o.payPrice));
            p.addProperty("order_price", money(o.orderPrice()));
            p.addProperty("order_time", Api.time(o.time));
            p.addProperty("freight", money(o.freight));
            boolean[] can = service(o, i);
            p.addProperty("whetherCanCustomerSerivce", String.valueOf(can[0] || can[1] || can[2]));
            products.add(p);
        }
        JsonObject s = new JsonObject();
        s.add("otherData", other);
        s.add("products", products);
        s.addProperty("ccOrderItem", "");
        return s;
    }

    /** What after-sales service a product of an order can still have. */
    static boolean[] service(Order o, Item i) {
        boolean active = Refunds.active(o.id, i.prodId, i.skuId);
        boolean shipped = !"01".equals(o.delivery);
        boolean car = o.bizCode != null && o.bizCode.matches("B01[1-4]");
        boolean canRefund = !active && !i.refunded && !car && ("03".equals(o.status) && shipped || "04".equals(o.status));
        boolean canChange = !active && !i.refunded && !car && "04".equals(o.status);
        boolean canMoney = !active && !i.refunded && ("03".equals(o.status) || "04".equals(o.status));
        return new boolean[]{canRefund, canChange, canMoney};
    }

    private static JsonObject detail(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        JsonObject st = Catalogue.store(o.storeId);
        JsonObject c = o.consignee;
        JsonObject info = new JsonObject();
        info.addProperty("order_id", o.id);
        info.addProperty("order_pay_price", money(o.payPrice));
        info.addProperty("order_price", money(o.orderPrice()));
        info.addProperty("order_price_without_freight", (float) o.prodPrice);
        info.addProperty("order_time", Api.time(o.time));
        info.addProperty("order_status", o.status);
        info.addProperty("order_type", "1");
        info.addProperty("biz_code", o.bizCode);
        info.addProperty("consignee_name", str(c, "consigneeName"));
        info.addProperty("consignee_telephone", str(c, "consigneeTelephone"));
        info.addProperty("consignee_mobile", str(c, "consigneeMobile"));
        info.addProperty("consignee_idcard", str(c, "consigneeIdcard"));
        info.addProperty("consignee_email", str(c, "consigneeEmail"));
        info.addProperty("consignee_address_detail", str(c, "consigneeAddress") + str(c, "consigneeDetailAddress"));
        info.addProperty("delivery_status", o.delivery);
        info.addProperty("delivery_type", o.deliveryType);
        info.addProperty("express_company_name", o.expressName);
        info.addProperty("delivery_id", o.waybill);
        info.addProperty("freight", money(o.freight));
        info.addProperty("store_name", str(st, "storeName"));
        info.addProperty("store_id", o.storeId);
        info.addProperty("is_invoice", o.invoice != null);
        info.addProperty("invoice_type", o.invoice == null ? 0 : Api.toInt(str(o.invoice, "invoiceType"), 0));
        info.addProperty("invoice_content", str(o.invoice, "content"));
        info.addProperty("invoice_title", str(o.invoice, "invoiceTitle"));
        JsonObject d = o.dealer;
        info.addProperty("distribution_name", str(d, "DISTRIBUTION_NAME"));
        info.addProperty("contract", str(d, "CONTRACT"));
        info.addProperty("phone", str(d, "PHONE"));
        info.addProperty("province", d == null ? "" : Catalogue.regionName(str(d, "PROVINCE")));
        info.addProperty("city", d == null ? "" : Catalogue.regionName(str(d, "CITY")));
        info.addProperty("area", d == null ? "" : Catalogue.regionName(str(d, "AREA")));
        info.addProperty("address", str(d, "ADDRESS"));
        if (o.shipTime == 0) {
            info.addProperty("shippingInfo", "null");
        } else {
            info.add("shippingInfo", shipping(o));
        }
        info.add("shunfengInfo", new JsonArray());
        JsonArray prods = new JsonArray();
        StringBuilder nums = new StringBuilder();
        for (Item i : o.items) {
            nums.append(nums.length() > 0 ? "," : "").append(i.num);
        }
        for (Item i : o.items) {
            boolean[] can = service(o, i);
            JsonObject p = new JsonObject();
            p.addProperty("prod_id", i.prodId);
            p.addProperty("prod_name", i.name);
            p.addProperty("prod_full_name", i.name + (i.props.isEmpty() ? "" : " " + i.props));
            p.addProperty("prod_props", i.props);
            p.addProperty("prod_sku_id", i.skuId);
            p.addProperty("pay_type", "2");
            p.addProperty("prod_buy_amt", String.valueOf(i.num));
            p.addProperty("prod_price", money(i.price));
            p.addProperty("prod_totel_amt", (int) Math.round(i.price * i.num));
            p.addProperty("prod_totel_amt_act", money(i.price * i.num));
            p.addProperty("order_pay_price", money(o.payPrice));
            p.addProperty("order_price", money(o.orderPrice()));
            p.addProperty("order_price_without_freight", money(o.prodPrice));
            p.addProperty("order_paygroup_id", o.group);
            p.addProperty("img_url", i.image);
            p.addProperty("prod_img_url", i.image);
            p.addProperty("store_name", str(st, "storeName"));
            p.addProperty("store_id", o.storeId);
            p.addProperty("store_evaluation", o.evaluated ? "1" : "0");
            p.addProperty("product_evaluation", o.evaluated);
            p.addProperty("refund_success", i.refunded);
            p.addProperty("refund_change_times", "0");
            p.addProperty("refund_cost_time", "");
            p.addProperty("delivery_time", o.shipTime == 0 ? "" : Api.time(o.shipTime));
            p.addProperty("whetherCanCustomterSerivce", "true");
            p.addProperty("whetherCanComplaint", "03".equals(o.status) || "04".equals(o.status) ? "true" : "false");
            p.addProperty("whetherCanRefund", String.valueOf(can[0]));
            p.addProperty("whetherCanRefundChange", String.valueOf(can[1]));
            p.addProperty("whetherCanRefundMoney", String.valueOf(can[2]));
            p.addProperty("flight_ticket_nums", nums.toString());
            prods.add(p);
        }
        JsonObject flows = new JsonObject();
        flows.addProperty("stepNo", o.flows.get(o.flows.size() - 1)[0]);
        flows.addProperty("payment", o.paidTime == 0 ? "" : "1");
        flows.addProperty("paymentTime", o.paidTime == 0 ? "" : Api.time(o.paidTime));
        flows.addProperty("delivery", o.shipTime == 0 ? "" : Api.time(o.shipTime));
        flows.addProperty("confirm", o.confirmTime == 0 ? "" : Api.time(o.confirmTime));
        flows.addProperty("evaluationTime", 0f);
        flows.addProperty("evaluation", o.evaluated ? "1" : "0");
        JsonArray items = new JsonArray();
        for (String[] f : o.flows) {
            JsonObject it = new JsonObject();
            it.addProperty("flow_type", f[0]);
            it.addProperty("order_id", o.id);
            it.addProperty("operate_type", f[1]);
            it.addProperty("operate_id", o.account);
            it.addProperty("operate_time", f[2]);
            it.addProperty("curr_status", o.status);
            items.add(it);
        }
        flows.add("items", items);
        JsonArray eor = new JsonArray();
        String[][] parts = {{"00", money(-o.integralPrice)}, {"01", money(-o.couponPrice)}, {"02", "0.00"}};
        for (String[] part : parts) {
            JsonObject e = new JsonObject();
            e.addProperty("orderItemType", part[0]);
            e.addProperty("orderItemValue", part[1]);
            eor.add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("confirmInstallNo", "");
        data.add("orderInfo", info);
        data.add("orderProdList", prods);
        data.add("orderFlows", flows);
        data.add("eorList", eor);
        JsonObject r = ok();
        r.add("dataList", data);
        return r;
    }

    /** The courier's trace, newest first, up to now. */
    private static JsonObject shipping(Order o) {
        String city = Catalogue.regionName(str(o.consignee, "consigneeCity"));
        String at = city.isEmpty() ? "目的地" : city;
        long now = Api.now();
        List<Object[]> steps = new ArrayList<Object[]>();
        steps.add(new Object[]{o.shipTime, "【" + str(Catalogue.store(o.storeId), "storeNname") + "】商家已发货，" + o.expressName + "已揽收"});
        steps.add(new Object[]{o.shipTime + 2 * 3600000L, "快件已从始发地发出，运单号 " + o.waybill});
        steps.add(new Object[]{o.shipTime + 20 * 3600000L, "【" + at + "】快件已到达，正在派件"});
        if (o.confirmTime > 0) {
            steps.add(new Object[]{o.confirmTime, "【" + at + "】已签收，感谢使用" + o.expressName});
        }
        JsonArray data = new JsonArray();
        for (int n = steps.size() - 1; n >= 0; n--) {
            long t = (Long) steps.get(n)[0];
            if (t <= now || n == 0) {
                JsonObject s = new JsonObject();
                s.addProperty("time", Api.time(t));
                s.addProperty("ftime", Api.time(t));
                s.addProperty("context", (String) steps.get(n)[1]);
                s.addProperty("status", "");
                s.addProperty("areaName", city);
                s.addProperty("areaCode", str(o.consignee, "consigneeCity"));
                data.add(s);
            }
        }
        JsonObject last = new JsonObject();
        last.addProperty("state", o.confirmTime > 0 ? "3" : "0");
        last.addProperty("message", "ok");
        last.addProperty("nu", o.waybill);
        last.addProperty("ischeck", o.confirmTime > 0 ? "1" : "0");
        last.addProperty("com_2", o.expressId);
        last.addProperty("condition", "F00");
        last.addProperty("status", "200");
        last.add("data", data);
        JsonObject s = new JsonObject();
        s.addProperty("status", "polling");
        s.addProperty("message", "");
        s.addProperty("billstatus", "got");
        s.add("lastResult", last);
        return s;
    }

    // ---- order actions ----

    private static JsonObject cancel(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        if (!"01".equals(o.status)) {
            throw new Fail("只有待付款的订单可以取消");
        }
        o.status = "02";
        o.flows.add(new String[]{"1", "取消订单", Api.time(Api.now())});
        for (Item i : o.items) {
            JsonObject g = Catalogue.GOODS.get(i.prodId);
            Catalogue.takeStock(g, Catalogue.skuOf(g, i.skuId), -i.num);
        }
        if (!o.promId.isEmpty()) {
            for (String kind : new String[]{"seckill", "sale"}) {
                for (JsonElement e : arr(Catalogue.data, kind)) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "promId").equals(o.promId)) {
                        p.addProperty("stock", (int) num(p, "stock") + o.items.get(0).num);
                    }
                }
            }
        }
        if (!o.couponId.isEmpty()) {
            boolean sharedWithOpen = false;
            for (Order x : ORDERS.values()) {
                sharedWithOpen |= x != o && x.group.equals(o.group) && !"02".equals(x.status);
            }
            if (!sharedWithOpen) {
                Users.coupon(u, o.couponId).addProperty("used", false);
            }
        }
        u.points += o.integral;
        return ok();
    }

    private static JsonObject delete(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        if (!"02".equals(o.status) && !"04".equals(o.status) && !"05".equals(o.status)) {
            throw new Fail("该订单不能删除");
        }
        o.status = "06";
        return ok();
    }

    private static JsonObject confirm(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        if (!"03".equals(o.status) || "01".equals(o.delivery)) {
            throw new Fail("商品尚未发货");
        }
        o.status = "04";
        o.delivery = "04";
        o.confirmTime = Api.now();
        o.flows.add(new String[]{"4", "确认收货", Api.time(o.confirmTime)});
        // One point per yuan paid.
        u.points += (int) o.payPrice;
        return ok();
    }

    /** The car pick-up code of a paid car order, sent by SMS to the buyer's mobile (POST). */
    private static JsonObject sendCarCode(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("order_id"));
        if (!"03".equals(o.status) || !"01".equals(o.delivery) || !o.bizCode.matches("B01[1-4]")) {
            throw new Fail("该订单不能发送提车码");
        }
        String phone = req.j("c_mobile").isEmpty() ? str(o.consignee, "consigneeMobile") : req.j("c_mobile");
        Users.smsCode(phone);
        JsonObject r = ok();
        r.addProperty("resultMsg", "提车验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7));
        return r;
    }

    // ---- evaluations ----

    private static JsonObject commentInit(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        if (!"04".equals(o.status)) {
            throw new Fail("确认收货后才能评价");
        }
        JsonArray list = new JsonArray();
        for (Item i : o.items) {
            JsonObject e = new JsonObject();
            e.addProperty("prodId", i.prodId);
            e.addProperty("prodSkuId", i.skuId);
            e.addProperty("prodName", i.name);
            e.addProperty("prodProps", i.props);
            e.addProperty("imgUrl", i.image);
            e.addProperty("skuImgUrl", i.image);
            e.addProperty("evaluationId", "");
            e.addProperty("evaluationContent", "");
            e.addProperty("prodScore", 5);
            e.add("orderTime", Api.dateObject(o.time));
            e.addProperty("time", Api.time(o.time));
            e.addProperty("refund_success", i.refunded ? "true" : "false");
            e.addProperty("refund_money_success", "false");
            list.add(e);
        }
        JsonObject r = ok();
        r.add("dataList", list);
        return r;
    }

    /** jsonStr: [{orderId, productId, skuId, score, content, isAnoy}] (single-quoted). */
    private static JsonObject evaluateGoods(Req req) throws Exception {
        User u = Users.user(req);
        JsonElement list = req.jsonStr();
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Fail("请填写评价");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            Order o = order(u, str(ev, "orderId"));
            Item i = item(o, str(ev, "productId"), null);
            int score = Api.toInt(str(ev, "score"), -1);
            if (!"04".equals(o.status) || i.evaluated) {
                throw new Fail("该商品不能评价");
            }
            if (score < 0 || score > 5) {
                throw new Fail("请为商品打分");
            }
            i.evaluated = true;
            Catalogue.addComment(Catalogue.GOODS.get(i.prodId), u.account, score, str(ev, "content"), i.props,
                    str(ev, "isAnoy"), o.id, Api.now());
        }
        return ok();
    }

    private static JsonObject evaluateStore(Req req) throws Exception {
        User u = Users.user(req);
        Order o = order(u, req.j("orderId"));
        if (!"04".equals(o.status) || o.evaluated) {
            throw new Fail("该订单不能评价");
        }
        int seller = Api.toInt(req.j("evalSellerService"), -1);
        int logistics = Api.toInt(req.j("evalLogistics"), -1);
        int deliver = Api.toInt(req.j("evalDeliver"), -1);
        if (Math.min(seller, Math.min(logistics, deliver)) < 0 || Math.max(seller, Math.max(logistics, deliver)) > 5) {
            throw new Fail("请为店铺打分");
        }
        Catalogue.rateStore(o.storeId, seller, logistics, deliver);
        o.evaluated = true;
        o.flows.add(new String[]{"5", "评价", Api.time(Api.now())});
        return ok();
    }

    // ---- account counters ----

    private static JsonObject counters(Req req) throws Exception {
        User u = Users.user(req);
        int all = 0;
        int toPay = 0;
        int toShip = 0;
        int toReceive = 0;
        int toEvaluate = 0;
        for (Order o : ORDERS.values()) {
            if (!o.account.equals(u.account) || "06".equals(o.status)) {
                continue;
            }
            all++;
            toPay += matches(o, "1", "0") ? 1 : 0;
            toShip += matches(o, "2", "0") ? 1 : 0;
            toReceive += matches(o, "3", "0") ? 1 : 0;
            toEvaluate += "04".equals(o.status) && !o.evaluated ? 1 : 0;
        }
        JsonObject r = ok();
        r.addProperty("cartNum", String.valueOf(u.cart.size()));
        r.addProperty("orderNum", String.valueOf(all));
        r.addProperty("allOrderNum", String.valueOf(all));
        r.addProperty("ToBePaid_Num", String.valueOf(toPay));
        r.addProperty("ToBeShipped_Num", toShip);
        r.addProperty("ToBeReceived_Num", toReceive);
        r.addProperty("ToBeEvaluated_Num", String.valueOf(toEvaluate));
        r.addProperty("ToReturn_Num", String.valueOf(Refunds.activeCount(u.account)));
        r.addProperty("viewHistoryNum", String.valueOf(u.history.size()));
        r.addProperty("favoriteProdNum", u.favGoods.size());
        r.addProperty("favoriteStoreNum", u.favStores.size());
        return r;
    }
}
