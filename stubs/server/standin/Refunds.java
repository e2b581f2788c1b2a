// Stand-in for the shop's back end (https://mall.example): after-sales requests (return, exchange,
// money-only refund), their records, detail, negotiation, update, shipping the goods back, and the
// evidence images (/service-file/serviceFile/...).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Api.Fail;
import standin.Api.Req;
import standin.Api.Route;
import standin.Orders.Item;
import standin.Orders.Order;
import standin.Users.User;

import static standin.Api.arr;
import static standin.Api.dateObject;
import static standin.Api.money;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.round;
import static standin.Api.str;

/**
 * Result codes (refund_result): "10" applied, "11" return agreed (ship the goods back), "12"
 * refused by the merchant (resubmit, abandon or ask the platform), "13" abandoned, "14" platform
 * intervening, "20" goods sent back, "21" refunded, "31" exchange agreed (ship the goods back),
 * "41" goods sent back for exchange, "42" exchange goods sent out (confirm receipt), "43" exchange
 * done. The merchant's side is {@link StandInServer#setRefundResult}.
 */
public class Refunds {

    static final Map<String, String> RESULTS = new LinkedHashMap<String, String>();

    static {
        String[] r = {"10", "等待商家处理", "11", "商家已同意退货，请寄回商品", "12", "商家拒绝了您的申请",
                "13", "申请已撤销", "14", "平台介入处理中", "20", "商品已寄回，等待商家退款", "21", "退款成功",
                "31", "商家已同意换货，请寄回商品", "41", "商品已寄回，等待商家换货", "42", "商家已发出换货商品，请确认收货",
                "43", "换货完成"};
        for (int i = 0; i < r.length; i += 2) {
            RESULTS.put(r[i], r[i + 1]);
        }
    }

    static class Refund {
        String id;
        /** "1" return, "2" exchange, "0" money-only refund. */
        String catg;
        String account;
        String orderId;
        String prodId;
        String skuId;
        String reason;
        String descr;
        String bizId;
        int num;
        double amount;
        double maxIntegralMoney;
        String result = "10";
        long time;
        String expressName = "";
        String expressNo = "";
        final List<String> images = new ArrayList<String>();
        /** {actor, description, time} */
        final List<String[]> opts = new ArrayList<String[]>();

        boolean money() {
            return "0".equals(catg);
        }
    }

    static class StoredFile {
        String bizId;
        String account;
        byte[] data;
        /** Part of a submitted request: removing it from its upload set keeps the refund's copy. */
        boolean bound;
    }

    static final Map<String, Refund> REFUNDS = new LinkedHashMap<String, Refund>();
    static final Map<String, StoredFile> FILES = new LinkedHashMap<String, StoredFile>();
    /** bizid → its uploaded file ids, and who asked for it. */
    static final Map<String, List<String>> BIZ = new LinkedHashMap<String, List<String>>();
    private static final Map<String, String> BIZ_OWNER = new LinkedHashMap<String, String>();
    private static int seq;

    static void reset() {
        REFUNDS.clear();
        FILES.clear();
        BIZ.clear();
        BIZ_OWNER.clear();
        seq = 0;
    }

    static void routes(Map<String, Route> r) {
        r.put("/ucapi/uc/service/getRefundInit", req -> init(req, false));
        r.put("/ucapi/uc/service/refundInit", req -> init(req, true));
        r.put("/ucapi/uc/service/addRefund", req -> apply(req, false));
        r.put("/ucapi/uc/service/addRefundMoney", req -> apply(req, true));
        r.put("/ucapi/uc/service/getRefundList", req -> list(req, false));
        r.put("/ucapi/uc/service/getRefundMoneyList", req -> list(req, true));
        r.put("/ucapi/uc/service/getRefundDetail", req -> {
            JsonObject o = ok();
            o.add("dataList", detail(refund(Users.user(req), req.j("refundId"))));
            return o;
        });
        r.put("/ucapi/uc/service/RefundMoneyDetail", req -> {
            JsonObject o = detail(refund(Users.user(req), req.j("refundId")));
            o.addProperty("rcode", "0");
            return o;
        });
        r.put("/ucapi/uc/service/replyInit", Refunds::replyInit);
        r.put("/ucapi/uc/service/replyMoneyInit", Refunds::replyInit);
        r.put("/ucapi/uc/service/replySave", Refunds::replySave);
        r.put("/ucapi/uc/service/replyMoneySave", Refunds::replySave);
        r.put("/ucapi/uc/service/updateRefund", Refunds::update);
        r.put("/ucapi/uc/service/updateRefundMoney", Refunds::update);
        r.put("/ucapi/uc/service/confirmRefund", Refunds::confirm);
        r.put("/ucapi/uc/service/returnGood", Refunds::returnInit);
        r.put("/ucapi/uc/service/saveReturnGood", Refunds::returnSave);
        r.put("/service-file/serviceFile/uploadRefundImage", Refunds::upload);
        r.put("/service-file/serviceFile/removeRefundImage", Refunds::remove);
    }

    // ---- used by Orders and the test hook ----

    private static boolean open(Refund f) {
        return !"13".equals(f.result) && !"21".equals(f.result) && !"43".equals(f.result);
    }

    /** Whether a product of an order has an after-sales request still running. */
    static boolean active(String orderId, String prodId, String skuId) {
        for (Refund f : REFUNDS.values()) {
            if (f.orderId.equals(orderId) && f.prodId.equals(prodId) && f.skuId.equals(skuId) && open(f)) {
                return true;
            }
        }
        return false;
    }

    static int activeCount(String account) {
        int n = 0;
        for (Refund f : REFUNDS.values()) {
            n += f.account.equals(account) && open(f) ? 1 : 0;
        }
        return n;
    }

    static boolean setResult(String refundId, String result, String note) {
        Refund f = REFUNDS.get(refundId);
        if (f == null || !RESULTS.containsKey(result)) {
            return false;
        }
        f.result = result;
        op(f, "商家", note);
        if ("21".equals(result)) {
            Order o = Orders.ORDERS.get(f.orderId);
            boolean all = true;
            for (Item i : o.items) {
                if (i.prodId.equals(f.prodId) && i.skuId.equals(f.skuId)) {
                    i.refunded = true;
                }
                all &= i.refunded;
            }
            if (all) {
                o.status = "05";
            }
        }
        StandInServer.log("refund " + refundId + " result " + result);
        return true;
    }

    /** Records an operation; its description is "<state>；<note>", as the app splits it. */
    private static void op(Refund f, String actor, String note) {
        f.opts.add(new String[]{actor, RESULTS.get(f.result) + "；" + (note == null || note.isEmpty() ? "无" : note),
                Api.time(Api.now())});
    }

    // ---- helpers ----

    private static Refund refund(User u, String id) throws Fail {
        Refund f = REFUNDS.get(id);
        if (f == null || !f.account.equals(u.account)) {
            throw new Fail("售后申请不存在");
        }
        return f;
    }

    private static JsonArray reasons(String kind) {
        return arr(obj(Catalogue.data, "refundReasons"), kind);
    }

    private static String reasonName(Refund f) {
        for (String kind : new String[]{"return", "exchange", "money"}) {
            for (JsonElement e : reasons(kind)) {
                if (str(e.getAsJsonObject(), "id").equals(f.reason) && ("money".equals(kind) == f.money())) {
                    return str(e.getAsJsonObject(), "reason");
                }
            }
        }
        return "";
    }

    /** A reason id from its id or its text, within the request's kind. */
    private static String reasonId(String kind, String value) {
        for (JsonElement e : reasons(kind)) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "id").equals(value) || str(r, "reason").equals(value)) {
                return str(r, "id");
            }
        }
        return null;
    }

    private static String kind(String catg) {
        return "0".equals(catg) ? "money" : "2".equals(catg) ? "exchange" : "return";
    }

    private static String typeName(Refund f) {
        return f.money() ? "仅退款" : "2".equals(f.catg) ? "换货" : "退货";
    }

    /** The most that can come back for a product: its share of what was paid for the goods (freight too before shipping). */
    private static double[] limits(Order o, Item i, boolean money) {
        double total = i.price * i.num;
        double share = o.prodPrice == 0 ? 0 : total / o.prodPrice;
        double paid = money ? o.payPrice : Math.max(0, o.payPrice - o.freight);
        return new double[]{round(paid * share), round(o.integralPrice * share), round(total)};
    }

    private static String newBiz(User u) {
        String biz = "BZ" + (10001 + ++seq);
        BIZ.put(biz, new ArrayList<String>());
        BIZ_OWNER.put(biz, u.account);
        return biz;
    }

    private static String imageUrl(String fileId) {
        return Catalogue.MALL + "/service-file/serviceFile/image/" + fileId;
    }

    static byte[] image(String path) {
        String prefix = "/service-file/serviceFile/image/";
        if (!path.startsWith(prefix)) {
            return null;
        }
        StoredFile f = FILES.get(path.substring(prefix.length()));
        return f == null ? null : f.data;
    }

    /** The files of the upload set become the request's own when it is submitted; submitted ones stay. */
    private static void bindImages(Refund f) {
        for (String id : BIZ.get(f.bizId)) {
            FILES.get(id).bound = true;
            if (!f.images.contains(id)) {
                f.images.add(id);
            }
        }
    }

    // ---- apply ----

    private static JsonObject prodJson(Order o, Item i, boolean[] can) {
        JsonObject p = new JsonObject();
        p.addProperty("img_url", i.image);
        p.addProperty("prod_full_name", i.name + (i.props.isEmpty() ? "" : " " + i.props));
        p.addProperty("prod_price", money(i.price));
        p.addProperty("prod_buy_amt", i.num);
        p.addProperty("consignee_name", str(o.consignee, "consigneeName"));
        p.addProperty("consignee_mobile", str(o.consignee, "consigneeMobile"));
        p.addProperty("whetherCanRefund", String.valueOf(can[0]));
        p.addProperty("whetherCanRefundChange", String.valueOf(can[1]));
        p.addProperty("whetherCanRefundMoney", String.valueOf(can[2]));
        p.addProperty("whetherCanComplaint", "true");
        p.addProperty("whetherCanCustomterSerivce", "true");
        return p;
    }

    private static JsonObject init(Req req, boolean money) throws Exception {
        User u = Users.user(req);
        Order o = Orders.order(u, req.j("orderId"));
        Item i = Orders.item(o, req.j("productId"), req.j("skuId"));
        boolean[] can = Orders.service(o, i);
        double[] lim = limits(o, i, money);
        JsonObject p = prodJson(o, i, can);
        String biz = newBiz(u);
        JsonObject r = ok();
        if (money) {
            p.addProperty("consume_integral", String.valueOf(o.integral));
            r.addProperty("prodMoney", money(lim[2]));
            r.addProperty("maxMoney", money(lim[0]));
            r.addProperty("maxIntegralMoney", money(lim[1]));
            r.addProperty("bizid", biz);
            r.add("list", reasons("money"));
            r.add("data", p);
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("maxIntegralMoney", money(lim[1]));
            d.addProperty("bizid", biz);
            d.addProperty("maxMoney", money(lim[0]));
            d.addProperty("prodMoney", money(lim[2]));
            d.add("prod", p);
            r.add("reasontList", reasons("return"));
            r.add("reasonhList", reasons("exchange"));
            r.add("dataList", d);
        }
        return r;
    }

    private static JsonObject apply(Req req, boolean money) throws Exception {
        User u = Users.user(req);
        Order o = Orders.order(u, req.j("orderId"));
        String skuId = money ? req.j("prodSkuId") : req.j("skuId");
        Item i = Orders.item(o, req.j("prodId"), skuId);
        boolean[] can = Orders.service(o, i);
        String catg = money ? "0" : req.j("refundCatg");
        if (!("1".equals(catg) && can[0] || "2".equals(catg) && can[1] || "0".equals(catg) && can[2])) {
            throw new Fail("该商品不能申请此项售后服务");
        }
        String reason = reasonId(kind(catg), req.j("reason"));
        if (reason == null) {
            throw new Fail("请选择原因");
        }
        double amount = "2".equals(catg) ? 0 : Api.toDouble(money ? req.j("money") : req.j("amount"), -1);
        double[] lim = limits(o, i, money);
        if (amount < 0 || amount > lim[0] + 0.005) {
            throw new Fail("退款金额不能超过" + money(lim[0]) + "元");
        }
        int num = money ? i.num : Api.toInt(req.j("refundNum"), i.num);
        if (num < 1 || num > i.num) {
            throw new Fail("退货数量不正确");
        }
        String biz = req.j("BizId");
        if (!BIZ.containsKey(biz) || !u.account.equals(BIZ_OWNER.get(biz))) {
            throw new Fail("请求参数错误");
        }
        Refund f = new Refund();
        f.id = "R" + Api.day(Api.now()).replace("-", "") + String.format("%04d", ++seq);
        f.catg = catg;
        f.account = u.account;
        f.orderId = o.id;
        f.prodId = i.prodId;
        f.skuId = i.skuId;
        f.reason = reason;
        f.descr = money ? req.j("reasonDesc") : req.j("descr");
        f.bizId = biz;
        f.num = num;
        f.amount = amount;
        f.maxIntegralMoney = lim[1];
        f.time = Api.now();
        bindImages(f);
        op(f, "买家", typeName(f) + "申请：" + reasonName(f));
        REFUNDS.put(f.id, f);
        StandInServer.log("refund " + f.id + " applied (" + typeName(f) + ") for order " + o.id);
        JsonObject r = ok();
        r.addProperty("refundId", f.id);
        return r;
    }

    // ---- records and detail ----

    private static JsonObject list(Req req, boolean money) throws Exception {
        User u = Users.user(req);
        List<Refund> mine = new ArrayList<Refund>();
        for (Refund f : REFUNDS.values()) {
            if (f.account.equals(u.account) && f.money() == money) {
                mine.add(0, f);
            }
        }
        JsonArray list = new JsonArray();
        for (Refund f : Api.page(mine, req)) {
            Item i = Orders.item(Orders.ORDERS.get(f.orderId), f.prodId, f.skuId);
            JsonObject e = new JsonObject();
            e.addProperty(money ? "refund_id" : "order_refund_id", f.id);
            e.addProperty("orig_order_id", f.orderId);
            e.addProperty("prod_name", i.name);
            e.addProperty("refundResultString", RESULTS.get(f.result));
            e.add("refund_time", dateObject(f.time));
            if (!money) {
                e.addProperty("refund_status", f.result);
                e.addProperty("refund_num", String.valueOf(f.num));
                e.addProperty("refundTypeName", typeName(f));
                e.addProperty("productImage", i.image);
            }
            list.add(e);
        }
        JsonObject r = ok();
        r.addProperty("totalSize", mine.size());
        r.add("dataList", list);
        return r;
    }

    private static JsonObject detail(Refund f) {
        Order o = Orders.ORDERS.get(f.orderId);
        JsonObject st = Catalogue.store(o.storeId);
        JsonObject d = new JsonObject();
        d.addProperty("refundMoney", money(f.amount));
        JsonArray opts = new JsonArray();
        int n = 0;
        for (String[] op : f.opts) {
            JsonObject e = new JsonObject();
            e.addProperty("ORDER_REFUND_OPERATION_ID", String.valueOf(++n));
            e.addProperty("ORDER_REFUND_OPERATION", op[0]);
            e.addProperty("ORDER_REFUND_DESC", op[1]);
            e.addProperty("ORDER_REFUND_TIME", op[2]);
            opts.add(e);
        }
        d.add("opts", opts);
        JsonObject order = new JsonObject();
        order.addProperty("order_price_without_freight", money(o.prodPrice));
        order.addProperty("store_name", str(st, "storeName"));
        order.addProperty("telephone", str(st, "telephone"));
        d.add("order", order);
        JsonObject data = new JsonObject();
        data.addProperty("order_refund_id", f.id);
        data.addProperty("refund_id", f.id);
        data.addProperty("refund_result", f.result);
        data.addProperty("refundResultString", RESULTS.get(f.result));
        data.add("refund_time", dateObject(f.time));
        data.addProperty("refund_amt", money(f.amount));
        data.addProperty("refund_catg", f.catg);
        data.addProperty("refund_reason", f.reason);
        data.addProperty("refund_desc", f.descr);
        data.addProperty("refund_description", f.descr);
        data.addProperty("refundReasonName", reasonName(f));
        data.addProperty("refundTypeName", typeName(f));
        d.add("data", data);
        if (f.images.isEmpty()) {
            d.add("imageList", com.google.gson.JsonNull.INSTANCE);
        } else {
            JsonArray images = new JsonArray();
            for (String id : f.images) {
                images.add(imageUrl(id));
            }
            d.add("imageList", images);
        }
        return d;
    }

    // ---- negotiation ----

    private static JsonObject replyInit(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        Order o = Orders.ORDERS.get(f.orderId);
        Item i = Orders.item(o, f.prodId, f.skuId);
        double[] lim = limits(o, i, f.money());
        JsonObject r = ok();
        // No imgIdUrlList: RefundApproved reads it with parseArrays(..., String.class), which
        // fails on any array; the images are on the detail's imageList.
        JsonObject refund = new JsonObject();
        refund.addProperty("refund_reason", f.reason);
        refund.addProperty("refund_amt", money(f.amount));
        refund.addProperty("prod_name", i.name);
        refund.addProperty("refund_freight", "0");
        refund.addProperty("refund_description", f.descr);
        refund.addProperty("refund_desc", f.descr);
        refund.addProperty("refundTypeName", typeName(f));
        refund.addProperty("refund_catg", f.catg);
        refund.addProperty("refund_num", String.valueOf(f.num));
        r.add("refund", refund);
        String[] last = f.opts.get(f.opts.size() - 1);
        JsonObject operator = new JsonObject();
        operator.addProperty("ORDER_REFUND_DESC", last[1]);
        operator.addProperty("ORDER_REFUND_TIME", last[2]);
        r.add("operator", operator);
        JsonObject prodImg = new JsonObject();
        prodImg.addProperty("prodImg", Catalogue.image(arr(Catalogue.GOODS.get(f.prodId), "images").get(0).getAsString()));
        prodImg.addProperty("skuImg", f.skuId.isEmpty() ? "" : i.image);
        r.add("prodImg", prodImg);
        JsonObject prod = new JsonObject();
        prod.addProperty("prod_buy_amt", String.valueOf(i.num));
        r.add("prod", prod);
        r.addProperty("BizId", f.bizId);
        r.addProperty("maxIntegralMoney", money(lim[1]));
        r.addProperty("maxMoney", money(lim[0]));
        r.addProperty("prodActMoney", money(f.amount));
        r.addProperty("prodMoney", money(lim[2]));
        return r;
    }

    /** agree "1": the buyer abandons the request; "0": the buyer asks the platform to step in. */
    private static JsonObject replySave(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        if (!"12".equals(f.result)) {
            throw new Fail("当前状态不能进行此操作");
        }
        f.result = "1".equals(req.j("agree")) ? "13" : "14";
        op(f, "买家", "1".equals(req.j("agree")) ? "买家撤销申请" : "买家申请平台介入");
        return ok();
    }

    /** The buyer changes a refused request and submits it again. */
    private static JsonObject update(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        if (!"12".equals(f.result)) {
            throw new Fail("当前状态不能修改申请");
        }
        Order o = Orders.ORDERS.get(f.orderId);
        double[] lim = limits(o, Orders.item(o, f.prodId, f.skuId), f.money());
        double amount = "2".equals(f.catg) ? 0 : Api.toDouble(req.j("amount"), -1);
        if (amount < 0 || amount > lim[0] + 0.005) {
            throw new Fail("退款金额不能超过" + money(lim[0]) + "元");
        }
        String reason = reasonId(kind(f.catg), req.j("reason"));
        if (reason != null) {
            f.reason = reason;
        }
        f.amount = amount;
        f.descr = req.j("descr");
        f.result = "10";
        bindImages(f);
        op(f, "买家", "买家修改了申请");
        return ok();
    }

    /** The buyer confirms receiving the exchanged goods. */
    private static JsonObject confirm(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        if (!"42".equals(f.result)) {
            throw new Fail("当前状态不能确认收货");
        }
        f.result = "43";
        op(f, "买家", "买家确认收到换货商品");
        return ok();
    }

    // ---- shipping the goods back ----

    private static JsonObject returnInit(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        if (!"11".equals(f.result) && !"31".equals(f.result)) {
            throw new Fail("当前状态不需要寄回商品");
        }
        JsonObject r = ok();
        r.addProperty("refundId", f.id);
        r.addProperty("BizId", f.bizId);
        r.add("expressComps", arr(Catalogue.data, "expressCompanies"));
        JsonObject prod = new JsonObject();
        prod.addProperty("consignee_name", str(Orders.ORDERS.get(f.orderId).consignee, "consigneeName"));
        r.add("prod", prod);
        return r;
    }

    /** {refundId, BizId, expressCompanyId, expressCompanyName, expressNo} */
    private static JsonObject returnSave(Req req) throws Exception {
        User u = Users.user(req);
        Refund f = refund(u, req.j("refundId"));
        if (!"11".equals(f.result) && !"31".equals(f.result)) {
            throw new Fail("当前状态不需要寄回商品");
        }
        String company = null;
        for (JsonElement e : arr(Catalogue.data, "expressCompanies")) {
            if (str(e.getAsJsonObject(), "expressCompanyId").equals(req.j("expressCompanyId"))) {
                company = str(e.getAsJsonObject(), "expressCompanyName");
            }
        }
        if (company == null) {
            throw new Fail("请选择物流公司");
        }
        if (!req.j("expressNo").matches("[A-Za-z0-9]{6,30}")) {
            throw new Fail("请填写正确的运单号");
        }
        f.expressName = company;
        f.expressNo = req.j("expressNo");
        f.result = "11".equals(f.result) ? "20" : "41";
        op(f, "买家", "买家已寄回商品，" + company + " " + f.expressNo);
        return ok();
    }

    // ---- evidence images ----

    private static JsonObject upload(Req req) throws Exception {
        User u = Users.user(req);
        String biz = req.p("bizid");
        if (!BIZ.containsKey(biz) || !u.account.equals(BIZ_OWNER.get(biz))) {
            throw new Fail("请求参数错误");
        }
        Api.FilePart part = req.files.get("imgFile");
        if (part == null || part.data.length == 0) {
            throw new Fail("请选择图片");
        }
        if (part.data.length > 5 * 1024 * 1024) {
            throw new Fail("单个图片不能超过5M");
        }
        int pending = 0;
        for (String id : BIZ.get(biz)) {
            pending += FILES.get(id).bound ? 0 : 1;
        }
        if (pending >= 3) {
            throw new Fail("最多上传3张");
        }
        StoredFile f = new StoredFile();
        f.bizId = biz;
        f.account = u.account;
        f.data = part.data;
        String id = "F" + (10001 + ++seq);
        FILES.put(id, f);
        BIZ.get(biz).add(id);
        JsonObject r = ok();
        r.addProperty("fileid", id);
        r.addProperty("imgUrl", imageUrl(id));
        return r;
    }

    private static JsonObject remove(Req req) throws Exception {
        User u = Users.user(req);
        StoredFile f = FILES.get(req.p("fileid"));
        if (f == null || !f.account.equals(u.account)) {
            throw new Fail("图片不存在");
        }
        BIZ.get(f.bizId).remove(req.p("fileid"));
        if (!f.bound) {
            FILES.remove(req.p("fileid"));
        }
        return ok();
    }
}
