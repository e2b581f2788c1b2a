// Stand-in for the shop's back end (https://mall.example): the catalogue read from catalogue.json
// (categories, stores, goods and SKUs, promotions, notices, comments, hot keys, home page, regions,
// car dealers, freight), searches, favourites and browsing history, generated images and pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.Api.Fail;
import standin.Api.Req;
import standin.Api.Route;

import static standin.Api.arr;
import static standin.Api.dateObject;
import static standin.Api.money;
import static standin.Api.num;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.str;

public class Catalogue {

    static final String MALL = "https://mall.example";

    /** The data file as loaded; stock and sales in it change as orders are placed. */
    static JsonObject data;
    static final Map<String, JsonObject> GOODS = new LinkedHashMap<String, JsonObject>();
    static final Map<String, JsonObject> STORES = new LinkedHashMap<String, JsonObject>();
    static final Map<String, JsonObject> CATEGORIES = new LinkedHashMap<String, JsonObject>();
    static final Map<String, String> PARENT = new LinkedHashMap<String, String>();
    static final Map<String, JsonObject> REGIONS = new LinkedHashMap<String, JsonObject>();
    static final Map<String, String> REGION_PARENT = new LinkedHashMap<String, String>();
    /** Comments, newest first: the data file's and the users' evaluations. */
    static final List<JsonObject> COMMENTS = new ArrayList<JsonObject>();
    private static int commentSeq;

    static void reset() {
        data = Api.parse(readData()).getAsJsonObject();
        GOODS.clear();
        STORES.clear();
        CATEGORIES.clear();
        PARENT.clear();
        REGIONS.clear();
        REGION_PARENT.clear();
        COMMENTS.clear();
        for (JsonElement e : arr(data, "goods")) {
            GOODS.put(str(e.getAsJsonObject(), "prodId"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(data, "stores")) {
            STORES.put(str(e.getAsJsonObject(), "storeId"), e.getAsJsonObject());
        }
        index(arr(data, "categories"), "", CATEGORIES, PARENT);
        index(arr(data, "regions"), "", REGIONS, REGION_PARENT);
        long now = Api.now();
        commentSeq = 0;
        for (JsonElement e : arr(data, "comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject g = GOODS.get(str(c, "prodId"));
            addComment(g, str(c, "user"), (int) num(c, "score"), str(c, "content"), str(c, "props"), "0", "",
                    now - (long) num(c, "daysAgo") * 86400000L);
        }
        Collections.sort(COMMENTS, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "EVA_TIME").compareTo(str(a, "EVA_TIME"));
            }
        });
    }

    private static String readData() {
        try {
            InputStream in = Catalogue.class.getResourceAsStream("/standin/catalogue.json");
            if (in != null) {
                try {
                    return new String(Api.readAll(in), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            }
            return new String(Files.readAllBytes(new File("stubs/server/standin/catalogue.json").toPath()),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("standin/catalogue.json not found (class path or stubs/server/standin/)", e);
        }
    }

    private static void index(JsonArray nodes, String parent, Map<String, JsonObject> map, Map<String, String> parents) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            map.put(str(n, "id"), n);
            parents.put(str(n, "id"), parent);
            index(arr(n, "children"), str(n, "id"), map, parents);
        }
    }

    static void routes(Map<String, Route> r) {
        r.put("/mainapi/main/service/getHomePage", Catalogue::home);
        r.put("/mainapi/main/service/getNavigationList", Catalogue::navigation);
        r.put("/mainapi/main/service/getAnnouncementInfoList", Catalogue::notices);
        r.put("/mainapi/main/service/getAnnouncementInfoByAnnouId", Catalogue::notice);
        r.put("/mainapi/main/service/getSystemTime", req -> {
            JsonObject o = ok();
            o.addProperty("currentTimeMillis", Api.now());
            return o;
        });
        r.put("/generalapi/general/service/getHotKeyList", Catalogue::hotKeys);
        r.put("/searchapi/search/service/getProductList", Catalogue::search);
        r.put("/searchapi/search/service/getStoreProductList", Catalogue::storeGoods);
        r.put("/merchantapi/merchant/service/getShopList", Catalogue::storeSearch);
        r.put("/merchantapi/merchant/service/getShopDetail", Catalogue::storeDetail);
        r.put("/detailapi/detail/service/getSku", Catalogue::sku);
        r.put("/detailapi/detail/service/getProductDetail", Catalogue::detail);
        r.put("/detailapi/detail/service/getCommentList", Catalogue::comments);
        r.put("/detailapi/detail/service/getPromotionComplexList", Catalogue::promotionList);
        r.put("/seckillapi/seckill/service/getSeckillCoupon", req -> promotionDays(arr(data, "seckill"), true));
        r.put("/saleapi/sale/service/getSaleCoupon", req -> promotionDays(arr(data, "sale"), false));
        r.put("/seckillapi/seckill/service/getSeckillDetails", Catalogue::seckillDetail);
        r.put("/saleapi/sale/service/getSeckillDetails", Catalogue::saleDetail);
        r.put("/ucapi/uc/service/addFavoriteProd", Catalogue::addFavoriteGoods);
        r.put("/ucapi/uc/service/deleteFavoriteProd", req -> {
            Users.user(req).favGoods.remove(req.j("prodId"));
            return ok();
        });
        r.put("/ucapi/uc/service/addFavoriteStore", Catalogue::addFavoriteStore);
        r.put("/ucapi/uc/service/deleteFavoriteStore", req -> {
            Users.user(req).favStores.remove(req.j("storeId"));
            return ok();
        });
        r.put("/ucapi/uc/service/getStoreFavorite", req -> {
            JsonObject o = ok();
            o.addProperty("isKeepStore", Users.user(req).favStores.containsKey(req.j("storeId")) ? "1" : "0");
            return o;
        });
        r.put("/ucapi/uc/service/getFavoriteProdList", Catalogue::favoriteGoods);
        r.put("/ucapi/uc/service/getFavoriteStoreList", Catalogue::favoriteStores);
        r.put("/ucapi/uc/service/addViewHistory", Catalogue::addHistory);
        r.put("/ucapi/uc/service/getViewHistoryList", Catalogue::history);
        r.put("/ucapi/uc/service/deleteViewHistory", req -> {
            Users.user(req).history.clear();
            return ok();
        });
        r.put("/ucapi/uc/service/getRegionList", Catalogue::regions);
        r.put("/buyapi/buy/service/getDistributionList", Catalogue::dealers);
        r.put("/buyapi/buy/service/getDeliveryList", Catalogue::deliveryList);
        r.put("/buyapi/buy/service/getFreight", Catalogue::freight);
    }

    // ---- lookups used by the other areas ----

    static String image(String name) {
        return MALL + "/images/" + name + ".png";
    }

    static JsonObject goods(String prodId) throws Fail {
        JsonObject g = GOODS.get(prodId);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    /** The SKU of a product, or null for a product sold without SKUs or an empty skuId. */
    static JsonObject skuOf(JsonObject g, String skuId) throws Fail {
        if (arr(g, "skus").size() == 0) {
            return null;
        }
        for (JsonElement e : arr(g, "skus")) {
            if (str(e.getAsJsonObject(), "skuId").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("请选择商品规格");
    }

    static JsonObject store(String storeId) {
        JsonObject s = STORES.get(storeId);
        return s == null ? new JsonObject() : s;
    }

    static double price(JsonObject g, JsonObject sku) {
        return sku != null ? num(sku, "price") : num(g, "price");
    }

    static double oldPrice(JsonObject g, JsonObject sku) {
        return sku != null ? num(sku, "oldPrice") : num(g, "originPrice");
    }

    static int storage(JsonObject g, JsonObject sku) {
        if (sku != null) {
            return (int) num(sku, "storage");
        }
        if (arr(g, "skus").size() == 0) {
            return (int) num(g, "storage");
        }
        int n = 0;
        for (JsonElement e : arr(g, "skus")) {
            n += (int) num(e.getAsJsonObject(), "storage");
        }
        return n;
    }

    /** Takes n from the stock (n < 0 puts it back) and counts the sale. */
    static void takeStock(JsonObject g, JsonObject sku, int n) {
        JsonObject holder = sku != null ? sku : g;
        holder.addProperty("storage", (int) num(holder, "storage") - n);
        g.addProperty("sales", (int) num(g, "sales") + n);
    }

    /** The SKU's spec text, e.g. "颜色:白色 尺码:M". */
    static String skuText(JsonObject g, JsonObject sku) {
        if (sku == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        JsonArray specs = arr(g, "specs");
        JsonArray values = arr(sku, "values");
        for (int i = 0; i < specs.size() && i < values.size(); i++) {
            sb.append(sb.length() > 0 ? " " : "").append(str(specs.get(i).getAsJsonObject(), "name")).append(":")
                    .append(values.get(i).getAsString());
        }
        return sb.toString();
    }

    static String skuImage(JsonObject g, JsonObject sku) {
        return image(sku != null ? str(sku, "image") : arr(g, "images").get(0).getAsString());
    }

    static boolean isCar(JsonObject g) {
        return str(g, "bizCode").matches("B01[1-4]");
    }

    static String regionName(String id) {
        return REGIONS.containsKey(id) ? str(REGIONS.get(id), "name") : "";
    }

    static void addComment(JsonObject g, String user, int score, String content, String props, String anonymous,
                           String orderId, long time) {
        JsonObject c = new JsonObject();
        String id = "E" + (1000 + ++commentSeq);
        String shown = "1".equals(anonymous) ? "匿名用户" : user;
        c.addProperty("EVA_ID", id);
        c.addProperty("PROD_ID", str(g, "prodId"));
        c.addProperty("PROD_NAME", str(g, "prodName"));
        c.addProperty("PROD_PRICE", money(num(g, "price")));
        c.addProperty("STORE_ID", str(g, "storeId"));
        c.addProperty("VENDOR_ID", str(store(str(g, "storeId")), "merchantId"));
        c.addProperty("PROD_SCORE", (float) score);
        c.addProperty("USER_NAME", shown);
        c.addProperty("EVAER_NAME", shown);
        c.addProperty("EVAER_ID", user);
        c.addProperty("USER_IMG", "");
        c.addProperty("EVA_CONTENT", content);
        c.addProperty("EVA_TIME", Api.time(time));
        c.addProperty("EDATE", Api.day(time));
        c.addProperty("DATE", Api.day(time));
        c.addProperty("ORDER_ID", orderId);
        c.addProperty("ORDER_TIME", "");
        c.addProperty("STORE_REPLY", "");
        c.addProperty("STORE_REPLY_STATUS", "0");
        c.addProperty("IS_ANOY", anonymous);
        c.addProperty("PROD_PROP", props);
        c.addProperty("PROD_BUY_AMT", "1");
        COMMENTS.add(0, c);
    }

    /** Comment type of a score: "5" good (4-5), "4" normal (3), "3" bad (0-2). */
    private static String commentType(JsonObject c) {
        double s = num(c, "PROD_SCORE");
        return s >= 4 ? "5" : s >= 3 ? "4" : "3";
    }

    private static List<JsonObject> commentsOf(String prodId, String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : COMMENTS) {
            if (str(c, "PROD_ID").equals(prodId) && ("*".equals(type) || "".equals(type) || commentType(c).equals(type))) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- generated files: images, pages, the update package ----

    static byte[] file(String path) {
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            return png(path.substring(8, path.length() - 4));
        }
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            String html = str(obj(data, "pages"), path.substring(6, path.length() - 5));
            return html.isEmpty() ? null : html.getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("/download/" + str(obj(data, "version"), "file"))) {
            return ("update package " + str(obj(data, "version"), "versionName") + "\n").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A 96x96 picture in a colour taken from the name, with a lighter band. */
    private static byte[] png(String name) {
        int w = 96;
        int h = 96;
        int hash = name.hashCode();
        int r = 80 + (hash & 0x7f);
        int g = 80 + ((hash >> 8) & 0x7f);
        int b = 80 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                boolean band = y > h / 3 && y < 2 * h / 3;
                raw[i++] = (byte) (band ? (r + 255) / 2 : r);
                raw[i++] = (byte) (band ? (g + 255) / 2 : g);
                raw[i++] = (byte) (band ? (b + 255) / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    // ---- home, categories, notices, hot keys ----

    private static JsonObject home(Req req) {
        JsonObject o = ok();
        JsonArray adverts = new JsonArray();
        int seq = 0;
        for (JsonElement e : arr(data, "adverts")) {
            JsonObject col = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            for (String k : new String[]{"columnId", "columnName", "columnType"}) {
                a.addProperty(k, str(col, k));
            }
            a.addProperty("columnDesc", "");
            a.addProperty("columnMore", "");
            a.addProperty("columnStatus", "1");
            a.addProperty("createId", "");
            a.addProperty("modifyId", "");
            a.addProperty("pageId", "P01");
            a.addProperty("recommProdHolderList", "");
            a.addProperty("seqNum", String.valueOf(++seq));
            JsonArray infos = new JsonArray();
            int pos = 0;
            for (JsonElement ae : arr(col, "ads")) {
                JsonObject ad = ae.getAsJsonObject();
                JsonObject info = new JsonObject();
                info.addProperty("adId", str(ad, "adId"));
                info.addProperty("adName", str(ad, "adName"));
                info.addProperty("adDesc", str(ad, "adName"));
                info.addProperty("adType", "1");
                info.addProperty("adClass", 1);
                info.addProperty("adHrefUrl", "");
                info.addProperty("imgUrl", image(str(ad, "image")));
                info.addProperty("adBackground", "");
                info.addProperty("adObject", str(ad, "prodId"));
                info.addProperty("adPublisherId", "");
                info.addProperty("adStatus", "1");
                info.addProperty("channelType", "1");
                info.addProperty("columnId", str(col, "columnId"));
                info.addProperty("flashHrefUrl", "");
                info.addProperty("flashUrl", "");
                info.addProperty("pageId", "P01");
                info.addProperty("positionNum", String.valueOf(++pos));
                info.addProperty("terminalType", "2");
                infos.add(info);
            }
            a.add("adInfos", infos);
            adverts.add(a);
        }
        o.add("adverts", adverts);
        o.add("seckilllist", promotionDays(arr(data, "seckill"), true).get("datalist"));
        o.add("salelist", promotionDays(arr(data, "sale"), false).get("datalist"));
        JsonArray notices = new JsonArray();
        int n = 0;
        for (JsonElement e : arr(data, "notices")) {
            notices.add(noticeJson(e.getAsJsonObject(), ++n, false));
        }
        o.add("notices", notices);
        return o;
    }

    private static JsonObject navigation(Req req) {
        JsonObject o = ok();
        o.add("dataList", kinds(arr(data, "categories"), "", 1));
        return o;
    }

    private static JsonArray kinds(JsonArray nodes, String pid, int level) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject k = new JsonObject();
            k.addProperty("navigateId", str(n, "id"));
            k.addProperty("navigateName", str(n, "name"));
            k.addProperty("navigatePid", pid);
            k.addProperty("navigateIndex", String.valueOf(++index));
            k.addProperty("imgUrl", image("kind_" + str(n, "id")));
            k.addProperty("linkType", level < 3 ? "0" : str(n, "linkType"));
            k.addProperty("linkUrl", str(n, "page").isEmpty() ? "" : MALL + "/page/" + str(n, "page") + ".html");
            k.addProperty("linkParam", "");
            k.addProperty("haschildren", arr(n, "children").size() > 0 ? "true" : "false");
            k.add("children", kinds(arr(n, "children"), str(n, "id"), level + 1));
            k.addProperty("modifyBy", "");
            k.addProperty("modifyNo", "");
            k.addProperty("pageId", "");
            list.add(k);
        }
        return list;
    }

    private static JsonObject noticeJson(JsonObject n, int seq, boolean timesAsText) {
        long time = Api.now() - (long) num(n, "daysAgo") * 86400000L;
        time -= time % 60000;
        JsonObject o = new JsonObject();
        o.addProperty("annouId", str(n, "annouId"));
        o.addProperty("annouTitle", str(n, "annouTitle"));
        o.addProperty("annouContent", str(n, "annouContent"));
        if (timesAsText) {
            o.addProperty("annouCreateTime", Api.time(time));
            o.addProperty("annouPublishTime", Api.time(time));
        } else {
            o.add("annouCreateTime", dateObject(time));
            o.add("annouPublishTime", dateObject(time));
        }
        o.addProperty("annouLastModifyTime", Api.time(time));
        o.addProperty("annouEndTime", Api.time(time + 90 * 86400000L));
        o.addProperty("annouType", "1");
        o.addProperty("annouTyper", "1");
        o.addProperty("annouStatus", "1");
        o.addProperty("annouApproveStatus", "1");
        o.addProperty("annouPublisher", "商城运营中心");
        o.addProperty("channelType", "1");
        o.addProperty("columnId", "");
        o.addProperty("pageId", "");
        o.addProperty("seqId", String.valueOf(seq));
        return o;
    }

    private static JsonObject notices(Req req) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        int n = 0;
        for (JsonElement e : arr(data, "notices")) {
            all.add(noticeJson(e.getAsJsonObject(), ++n, false));
        }
        JsonObject o = ok();
        o.addProperty("totalSize", all.size());
        o.add("dataList", Api.GSON.toJsonTree(Api.page(all, req)));
        return o;
    }

    private static JsonObject notice(Req req) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        int n = 0;
        for (JsonElement e : arr(data, "notices")) {
            JsonObject notice = e.getAsJsonObject();
            n++;
            if (req.j("annouId").isEmpty() || req.j("annouId").equals(str(notice, "annouId"))) {
                all.add(noticeJson(notice, n, true));
            }
        }
        JsonObject o = ok();
        o.add("data", Api.GSON.toJsonTree(Api.page(all, req)));
        return o;
    }

    private static JsonObject hotKeys(Req req) {
        int size = Api.toInt(req.j("size"), 10);
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(data, "hotKeys")) {
            if (i >= size) {
                break;
            }
            JsonObject k = new JsonObject();
            k.addProperty("hotKeyId", "H" + (++i));
            k.addProperty("hotKey", e.getAsString());
            k.addProperty("hotkeySeq", String.valueOf(i));
            k.addProperty("hotKeyPrio", String.valueOf(i));
            k.addProperty("isDefault", i == 1 ? "1" : "0");
            k.addProperty("keyUrl", "");
            k.addProperty("prodCatId", "");
            k.addProperty("skuid", "");
            k.addProperty("channelType", "1");
            list.add(k);
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }

    // ---- search ----

    /** The names a product is found by: its names, brand and its category path. */
    private static String searchText(JsonObject g) {
        StringBuilder sb = new StringBuilder();
        sb.append(str(g, "prodName")).append(' ').append(str(g, "aliasName")).append(' ').append(str(g, "prodAdword"))
                .append(' ').append(str(g, "brand"));
        for (String id = str(g, "catId"); !id.isEmpty(); id = PARENT.get(id)) {
            sb.append(' ').append(str(CATEGORIES.get(id), "name"));
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean inCategory(JsonObject g, String categoryId) {
        for (String id = str(g, "catId"); id != null && !id.isEmpty(); id = PARENT.get(id)) {
            if (id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    private static String attr(JsonObject g, String name) {
        if ("品牌".equals(name)) {
            return str(g, "brand");
        } else if ("产地".equals(name)) {
            return str(g, "origin");
        } else if ("分类".equals(name)) {
            return str(CATEGORIES.get(str(g, "catId")), "name");
        }
        return null;
    }

    private static JsonObject search(Req req) {
        String keyword = req.j("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : GOODS.values()) {
            if (!"05".equals(str(g, "prodStatus"))) {
                continue;
            }
            if (!req.j("shopId").isEmpty() && !req.j("shopId").equals(str(g, "storeId"))) {
                continue;
            }
            if (!req.j("categoryId").isEmpty() && !inCategory(g, req.j("categoryId"))) {
                continue;
            }
            boolean match = true;
            String text = searchText(g);
            for (String term : keyword.split("\\s+")) {
                if (!term.isEmpty() && !text.contains(term)) {
                    match = false;
                }
            }
            if (match) {
                found.add(g);
            }
        }
        // The filter panel offers the values of the goods the keyword found.
        JsonArray attrList = new JsonArray();
        for (String name : new String[]{"品牌", "产地"}) {
            attrList.add(attrGroup(name, found));
        }
        JsonArray catList = new JsonArray();
        catList.add(attrGroup("分类", found));
        List<JsonObject> filtered = new ArrayList<JsonObject>();
        for (JsonObject g : found) {
            boolean match = true;
            for (String f : req.j("filters").split(";")) {
                int colon = f.indexOf(':');
                if (colon > 0 && !f.substring(colon + 1).equals(attr(g, f.substring(0, colon)))) {
                    match = false;
                }
            }
            if (match) {
                filtered.add(g);
            }
        }
        final String sort = req.j("sort");
        final boolean up = "up".equals(req.j("sortway"));
        Collections.sort(filtered, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c;
                if ("sales".equals(sort)) {
                    c = Double.compare(num(a, "sales"), num(b, "sales"));
                } else if ("prod_price".equals(sort)) {
                    c = Double.compare(num(a, "price"), num(b, "price"));
                } else {
                    c = str(a, "prodId").compareTo(str(b, "prodId"));
                }
                return up ? c : -c;
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject g : Api.page(filtered, req)) {
            JsonObject s = new JsonObject();
            JsonObject st = store(str(g, "storeId"));
            int good = commentsOf(str(g, "prodId"), "5").size();
            int all = commentsOf(str(g, "prodId"), "*").size();
            s.addProperty("proId", Base64.getEncoder().encodeToString(str(g, "prodId").getBytes(StandardCharsets.UTF_8)));
            s.addProperty("preItem", str(g, "prodName"));
            s.addProperty("proName", str(g, "prodName"));
            s.addProperty("aliasName", str(g, "aliasName"));
            s.addProperty("kwItem", "");
            s.addProperty("sufItem", str(g, "prodAdword"));
            s.addProperty("img", image(arr(g, "images").get(0).getAsString()));
            s.addProperty("price", money(num(g, "price")));
            s.addProperty("extPrice", money(num(g, "originPrice")));
            s.addProperty("saleCase", (int) num(g, "sales"));
            s.addProperty("judge", all);
            s.addProperty("g_judge", String.valueOf(good));
            s.addProperty("n_judge", String.valueOf(commentsOf(str(g, "prodId"), "4").size()));
            s.addProperty("l_judge", String.valueOf(commentsOf(str(g, "prodId"), "3").size()));
            s.addProperty("proportionJudge", all == 0 ? "100%" : (good * 100 / all) + "%");
            s.addProperty("storeId", str(g, "storeId"));
            s.addProperty("store", str(st, "storeName"));
            s.addProperty("merchantId", str(st, "merchantId"));
            s.addProperty("merchantName", str(st, "storeName"));
            s.addProperty("prodBrandId", str(g, "brand"));
            s.addProperty("prodBrandName", str(g, "brand"));
            s.addProperty("prodMeasureUnit", str(g, "unit"));
            s.addProperty("minBuyQuantity", "1");
            s.addProperty("minBuyQuantityName", "");
            s.addProperty("stairsprice", "");
            s.addProperty("stairspriceName", "");
            s.addProperty("beginDate", str(g, "putaway"));
            s.addProperty("endDate", "");
            s.addProperty("prod_putaway_time", str(g, "putaway"));
            list.add(s);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", filtered.size());
        o.add("dataList", list);
        o.add("attrList", attrList);
        o.add("catList", catList);
        return o;
    }

    private static JsonObject attrGroup(String name, List<JsonObject> goods) {
        Set<String> values = new LinkedHashSet<String>();
        for (JsonObject g : goods) {
            if (!attr(g, name).isEmpty()) {
                values.add(attr(g, name));
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.add("subattrs", Api.strings(values));
        return a;
    }

    private static JsonObject storeGoods(Req req) {
        String keyword = req.j("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : GOODS.values()) {
            if ("05".equals(str(g, "prodStatus")) && str(g, "storeId").equals(req.j("id"))
                    && (keyword.isEmpty() || searchText(g).contains(keyword))) {
                found.add(g);
            }
        }
        JsonObject st = store(req.j("id"));
        JsonArray list = new JsonArray();
        for (JsonObject g : Api.page(found, req)) {
            String id = str(g, "prodId");
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            s.addProperty("prod_id", id);
            s.addProperty("prod_name", str(g, "prodName"));
            s.addProperty("img_url", image(arr(g, "images").get(0).getAsString()));
            s.addProperty("img_name", arr(g, "images").get(0).getAsString());
            s.addProperty("prod_price", money(num(g, "price")));
            s.addProperty("sales", (int) num(g, "sales"));
            s.addProperty("judje", commentsOf(id, "*").size());
            s.addProperty("hight_judje", commentsOf(id, "5").size());
            s.addProperty("normal_judje", commentsOf(id, "4").size());
            s.addProperty("low_judje", commentsOf(id, "3").size());
            s.addProperty("_version_", "1");
            s.addProperty("company_name", str(st, "storeName"));
            s.addProperty("index_cat_id", str(g, "catId"));
            s.addProperty("index_cat_name", str(CATEGORIES.get(str(g, "catId")), "name"));
            s.addProperty("merchant_id", str(st, "merchantId"));
            s.addProperty("prod_addr_id", "");
            s.addProperty("prod_addr_name", str(g, "origin"));
            s.addProperty("prod_brand_id", str(g, "brand"));
            s.addProperty("prod_brand_name", str(g, "brand"));
            s.addProperty("prod_measure_unit", str(g, "unit"));
            s.addProperty("prod_putaway_time", str(g, "putaway"));
            s.addProperty("propvallist", "");
            s.addProperty("propnamelist", "");
            s.addProperty("store_id", str(st, "storeId"));
            s.addProperty("store_name", str(st, "storeName"));
            s.addProperty("store_nname", str(st, "storeNname"));
            s.addProperty("min_buy_quantity", "1");
            s.addProperty("price_type", "1");
            s.addProperty("begin_date", str(g, "putaway"));
            s.addProperty("end_date", "");
            s.addProperty("prod_out_of_stock_time", "");
            s.addProperty("login_account", "");
            // The store's goods grid shows this text as the goods' name.
            s.addProperty("content", str(g, "prodName"));
            s.addProperty("stairsprice", "");
            s.addProperty("low_quantity_price", "");
            list.add(s);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", found.size());
        o.add("dataList", list);
        return o;
    }

    private static JsonObject storeSearch(Req req) {
        String keyword = req.j("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject s : STORES.values()) {
            String text = (str(s, "storeName") + " " + str(s, "storeNname") + " " + str(s, "storeDesc")).toLowerCase(Locale.ROOT);
            if (keyword.isEmpty() || text.contains(keyword)) {
                found.add(s);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : Api.page(found, req)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"storeId", "storeName", "address", "storeDesc", "marketType", "postCode",
                    "telephone", "status", "creditscore"}) {
                o.addProperty(k, str(s, k));
            }
            o.addProperty("logoUrl", image("store_" + str(s, "storeId")));
            o.addProperty("storeTypeId", (int) num(s, "storeTypeId"));
            o.addProperty("evalSellerService", num(s, "evalSellerService"));
            o.addProperty("evalDeliver", num(s, "evalDeliver"));
            o.addProperty("prodScore", num(s, "prodScore"));
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", found.size());
        o.add("dataList", list);
        return o;
    }

    /** A store as the detail and promotion replies carry it. */
    static JsonObject storeJson(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"storeId", "storeName", "storeNname", "storeTypeId", "address", "telephone",
                "postCode", "storeDesc", "beginDate", "endDate", "status", "marketType", "merchantId", "creditscore"}) {
            o.addProperty(k, str(s, k));
        }
        o.addProperty("logoUrl", image("store_" + str(s, "storeId")));
        o.addProperty("hasRealShop", "1");
        o.addProperty("hasFactory", "0");
        o.addProperty("storeUsed", "1");
        o.addProperty("storeCreateTime", str(s, "beginDate"));
        o.addProperty("storeUpdateTime", str(s, "beginDate"));
        o.addProperty("themeId", "");
        o.addProperty("storeSimpleDesc", str(s, "storeDesc"));
        return o;
    }

    /**
     * A store evaluation joins the store's averages, the data's scores counting as its first
     * rating: each rating its own score, and the product-description score (prodScore) the mean of
     * the three.
     */
    static void rateStore(String storeId, int seller, int logistics, int deliver) {
        JsonObject s = STORES.get(storeId);
        double n = num(s, "ratings") + 1;
        String[] keys = {"evalSellerService", "evalLogistics", "evalDeliver", "prodScore"};
        double[] scores = {seller, logistics, deliver, (seller + logistics + deliver) / 3.0};
        for (int k = 0; k < keys.length; k++) {
            s.addProperty(keys[k], Api.round((num(s, keys[k]) * n + scores[k]) / (n + 1)));
        }
        s.addProperty("ratings", n);
    }

    /** How many users keep the store among their favourites. */
    static String popularity(String storeId) {
        int count = 0;
        for (Users.User u : Users.USERS.values()) {
            count += u.favStores.containsKey(storeId) ? 1 : 0;
        }
        return String.valueOf(count);
    }

    private static JsonObject storeDetail(Req req) throws Fail {
        JsonObject s = STORES.get(req.j("id"));
        if (s == null) {
            throw new Fail("店铺不存在");
        }
        JsonObject o = ok();
        o.addProperty("storeId", str(s, "storeId"));
        o.add("data", storeJson(s));
        obj(o, "data").addProperty("storePopularity", popularity(str(s, "storeId")));
        JsonObject eval = new JsonObject();
        eval.addProperty("PROD_EVALUTION", str(s, "prodScore"));
        eval.addProperty("EVAL_SELLER_SERVICE", str(s, "evalSellerService"));
        eval.addProperty("EVAL_LOGISTICS", str(s, "evalLogistics"));
        eval.addProperty("EVAL_DESC", str(s, "prodScore"));
        eval.addProperty("EVAL_DELIVER", str(s, "evalDeliver"));
        eval.addProperty("evalDeliver", (int) Math.round(num(s, "evalDeliver")));
        eval.addProperty("prodScore", (int) Math.round(num(s, "prodScore")));
        eval.addProperty("evalSellerService", (int) Math.round(num(s, "evalSellerService")));
        o.add("storeEvalutionNum", eval);
        return o;
    }

    // ---- goods detail ----

    private static JsonObject sku(Req req) throws Fail {
        String id = req.j("id");
        JsonObject g = GOODS.get(id);
        JsonObject sku = null;
        if (g == null) {
            // Car goods without spec groups are looked up by their SKU id.
            for (JsonObject x : GOODS.values()) {
                for (JsonElement e : arr(x, "skus")) {
                    if (str(e.getAsJsonObject(), "skuId").equals(id)) {
                        g = x;
                        sku = e.getAsJsonObject();
                    }
                }
            }
            if (g == null) {
                throw new Fail("商品不存在");
            }
        } else {
            for (JsonElement e : arr(g, "skus")) {
                List<String> values = new ArrayList<String>();
                for (JsonElement v : arr(e.getAsJsonObject(), "values")) {
                    values.add(v.getAsString());
                }
                if (!values.isEmpty() && String.join(",", values).equals(req.j("selects"))) {
                    sku = e.getAsJsonObject();
                }
            }
        }
        List<String> images = new ArrayList<String>();
        if (sku != null) {
            images.add(image(str(sku, "image")));
        }
        for (JsonElement e : arr(g, "images")) {
            images.add(image(e.getAsString()));
        }
        JsonObject o = ok();
        o.addProperty("skuid", sku == null ? "" : str(sku, "skuId"));
        o.addProperty("images", String.join("^", images));
        o.addProperty("price", money(price(g, sku)));
        o.addProperty("oldPrice", money(oldPrice(g, sku)));
        o.addProperty("storage", storage(g, sku));
        return o;
    }

    private static JsonArray paramRows(JsonObject g, boolean basic, boolean upper) {
        JsonArray rows = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(g, "params")) {
            JsonObject p = e.getAsJsonObject();
            if ("基本信息".equals(str(p, "group")) != basic) {
                continue;
            }
            JsonObject row = new JsonObject();
            if (upper) {
                row.addProperty("PORP_GROUPNAME", str(p, "group"));
                row.addProperty("PROD_PROP_NAME", str(p, "name"));
                row.addProperty("PROD_PROP_VAL", str(p, "value"));
                row.addProperty("SERIAL_NUM", String.valueOf(++i));
                row.addProperty("IS_EXTPROP", "0");
                row.addProperty("PROP_GROUPID", "G1");
            } else {
                row.addProperty("prodPropInfoId", str(g, "prodId") + "-" + (++i));
                row.addProperty("prodId", str(g, "prodId"));
                row.addProperty("prodPropId", "A" + i);
                row.addProperty("prodPropName", str(p, "name"));
                row.addProperty("prodPropType", "1");
                row.addProperty("prodPropVal", str(p, "value"));
                row.addProperty("isExtprop", "1");
                row.addProperty("prodBrandModelId", "");
                row.addProperty("propGroupid", "G2");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The active seckill and sale promotions of a product. */
    private static List<JsonObject> activePromotions(String prodId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        long now = Api.now();
        for (String kind : new String[]{"seckill", "sale"}) {
            for (JsonElement e : arr(data, kind)) {
                JsonObject p = e.getAsJsonObject();
                long[] t = slot(p);
                if (str(p, "prodId").equals(prodId) && now >= t[0] && now <= t[1]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("promotionId", str(p, "promId"));
                    o.addProperty("promotionName", "seckill".equals(kind) ? "限时秒杀" : "降价拍");
                    o.addProperty("promotionType", "seckill".equals(kind) ? "1" : "2");
                    o.addProperty("promotionDefineName", "seckill".equals(kind) ? "秒杀" : "降价");
                    o.addProperty("promotionRuledesc", "seckill".equals(kind) ? "秒杀价" + money(num(p, "price"))
                            : "每" + str(p, "interval") + "分钟降" + str(p, "cut") + "元");
                    o.addProperty("promotionAdword", "");
                    o.addProperty("promotionEndTime", Api.time(t[1]));
                    o.addProperty("promotionStatus", "1");
                    o.addProperty("discountMoney", money(num(GOODS.get(prodId), "price")
                            - ("seckill".equals(kind) ? num(p, "price") : salePrice(p, now))));
                    o.addProperty("prodId", prodId);
                    o.addProperty("skuId", str(p, "skuId"));
                    list.add(o);
                }
            }
        }
        return list;
    }

    private static JsonObject detail(Req req) throws Exception {
        JsonObject g = goods(req.j("id"));
        Users.User user = Users.optUser(req);
        String id = str(g, "prodId");
        JsonObject tpl = obj(obj(data, "freightTemplates"), str(g, "freightTemplate"));
        JsonObject o = ok();
        JsonArray cities = new JsonArray();
        for (JsonObject r : REGIONS.values()) {
            if (str(r, "id").length() == 4) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(r, "id"));
                c.addProperty("name", str(r, "name"));
                c.addProperty("pid", REGION_PARENT.get(str(r, "id")));
                c.addProperty("zip", str(r, "zip"));
                c.addProperty("child", "1");
                c.addProperty("listorder", "0");
                c.addProperty("areaSpell", "");
                c.addProperty("areaFlag", "2");
                c.addProperty("status", "1");
                c.addProperty("arrparentid", REGION_PARENT.get(str(r, "id")));
                c.addProperty("arrchildid", "");
                cities.add(c);
            }
        }
        o.add("cityList", cities);
        JsonArray delivery = new JsonArray();
        for (JsonElement e : arr(tpl, "items")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", str(e.getAsJsonObject(), "id"));
            d.addProperty("name", str(e.getAsJsonObject(), "name"));
            delivery.add(d);
        }
        o.add("deliveryList", delivery);
        JsonObject propInfo = new JsonObject();
        propInfo.addProperty("groupName", "基本信息");
        propInfo.add("groupSource", paramRows(g, true, true));
        propInfo.add("noGroupAttr", new JsonArray());
        o.add("prodPropInfo", propInfo);
        o.add("listB", paramRows(g, false, false));
        JsonArray specs = arr(g, "specs");
        if (arr(g, "skus").size() > 0) {
            JsonArray skuProp = new JsonArray();
            for (JsonElement e : arr(g, "skus")) {
                JsonObject sku = e.getAsJsonObject();
                JsonArray values = arr(sku, "values");
                for (int i = 0; i < Math.max(1, values.size()); i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("prodPropId", "S" + i);
                    p.addProperty("prodPropName", i < specs.size() ? str(specs.get(i).getAsJsonObject(), "name") : "");
                    p.addProperty("prodPropVal", i < values.size() ? values.get(i).getAsString() : "");
                    p.addProperty("prodPropEnumId", "S" + i + "-" + (i < values.size() ? values.get(i).getAsString() : ""));
                    p.addProperty("prodPropType", "1");
                    p.addProperty("prodBrandModelId", "");
                    p.addProperty("prodSkuId", str(sku, "skuId"));
                    p.addProperty("containProdSkuId", str(sku, "skuId"));
                    p.addProperty("prodColorPropImg", image(str(sku, "image")));
                    p.addProperty("prodPropSpecial", "");
                    skuProp.add(p);
                }
            }
            JsonObject first = new JsonObject();
            first.add("skuProp", skuProp);
            JsonArray skuDataList = new JsonArray();
            skuDataList.add(first);
            o.add("skuDataList", skuDataList);
        }
        JsonObject d = new JsonObject();
        d.addProperty("prodId", id);
        d.addProperty("prodName", str(g, "prodName"));
        d.addProperty("prodAdword", str(g, "prodAdword"));
        d.addProperty("prodPrice", num(g, "price"));
        d.addProperty("prodOriginPrice", num(g, "originPrice"));
        d.addProperty("prodOriginPrice2", num(g, "originPrice"));
        d.addProperty("prodStatus", str(g, "prodStatus"));
        d.addProperty("prodMeasureUnit", str(g, "unit"));
        d.addProperty("prodCatId", str(g, "catId"));
        d.addProperty("storeId", str(g, "storeId"));
        d.addProperty("merchantId", str(store(str(g, "storeId")), "merchantId"));
        d.addProperty("merchantProdId", id);
        d.addProperty("bizCode", str(g, "bizCode"));
        d.addProperty("storage", storage(g, null));
        d.addProperty("isKeepProd", user != null && user.favGoods.containsKey(id));
        d.addProperty("isECar", isCar(g));
        d.addProperty("badCommentNum", commentsOf(id, "3").size());
        d.addProperty("normalCommentNum", commentsOf(id, "4").size());
        d.addProperty("goodCommentNum", commentsOf(id, "5").size());
        d.addProperty("productSaleEvaNumStr", String.valueOf(commentsOf(id, "*").size()));
        d.addProperty("totalSales", str(g, "sales"));
        d.addProperty("monthSales", String.valueOf((int) num(g, "sales") / 6));
        d.addProperty("minBuyQuantity", "1");
        d.addProperty("freePostage", String.valueOf((int) num(tpl, "freeOver")));
        d.addProperty("prodBrandId", str(g, "brand"));
        d.addProperty("prodPutawayTime", str(g, "putaway"));
        d.addProperty("marketType", "1");
        d.addProperty("channelType", "1");
        d.addProperty("productType", "1");
        d.addProperty("isDelivery", "1");
        d.addProperty("deliveryDistribution", "");
        d.addProperty("ProdDetailDescContent", str(g, "intro"));
        JsonObject address = user == null ? null : Users.defaultAddress(user);
        if (address != null) {
            for (String k : new String[]{"consigneeName", "consigneeProvince", "consigneeCity", "consigneeCounty",
                    "consigneeAddress", "consigneeDetailAddress", "consigneeEmail", "consigneeMobile",
                    "consigneeTelephone", "consigneeZip", "isDefault"}) {
                d.addProperty(k, str(address, k));
            }
        }
        JsonArray origins = new JsonArray();
        for (JsonElement e : arr(g, "images")) {
            origins.add(image(e.getAsString()));
        }
        d.add("origins", origins);
        d.add("promotionInfos", Api.GSON.toJsonTree(activePromotions(id)));
        d.add("shop", storeJson(store(str(g, "storeId"))));
        JsonObject standard = new JsonObject();
        for (int i = 0; i < specs.size(); i++) {
            JsonObject spec = specs.get(i).getAsJsonObject();
            JsonArray values = new JsonArray();
            for (JsonElement v : arr(spec, "values")) {
                JsonObject text = new JsonObject();
                text.addProperty("prodPropId", "S" + i);
                text.addProperty("prodPropName", str(spec, "name"));
                text.addProperty("prodPropVal", v.getAsString());
                values.add(text.toString());
            }
            standard.add(str(spec, "name"), values);
        }
        d.add("standardInfos", standard);
        o.add("data", d);
        return o;
    }

    private static JsonObject comments(Req req) throws Fail {
        goods(req.j("id"));
        List<JsonObject> list = commentsOf(req.j("id"), req.j("type"));
        JsonObject o = ok();
        o.addProperty("totalSize", list.size());
        o.add("dataList", Api.GSON.toJsonTree(Api.page(list, req)));
        return o;
    }

    private static JsonObject promotionList(Req req) throws Fail {
        goods(req.j("prodId"));
        JsonObject o = ok();
        o.addProperty("prodId", req.j("prodId"));
        o.addProperty("skuId", req.j("skuId"));
        o.add("promotionList", Api.GSON.toJsonTree(activePromotions(req.j("prodId"))));
        return o;
    }

    // ---- promotions ----

    /** Start and end (ms) of a promotion: its day (0 today, 1 tomorrow) at its start and end times. */
    static long[] slot(JsonObject p) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, (int) num(p, "day"));
        String[] s = str(p, "start").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(s[1]));
        long start = c.getTimeInMillis();
        String[] e = str(p, "end").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(e[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(e[1]));
        c.set(Calendar.SECOND, 59);
        return new long[]{start, c.getTimeInMillis()};
    }

    /** -1 not started, 0 running, 1 ended. */
    static int slotStatus(JsonObject p) {
        long now = Api.now();
        long[] t = slot(p);
        return now < t[0] ? -1 : now <= t[1] ? 0 : 1;
    }

    /** The price of a descending-price promotion at a time: one cut per interval since the start. */
    static double salePrice(JsonObject p, long time) {
        long[] t = slot(p);
        long cuts = time < t[0] ? 0 : (time - t[0]) / ((long) num(p, "interval") * 60000L);
        return Math.max(num(p, "lowestPrice"), num(p, "startPrice") - cuts * num(p, "cut"));
    }

    static JsonObject promotion(String kind, String promId) throws Fail {
        for (JsonElement e : arr(data, kind)) {
            if (str(e.getAsJsonObject(), "promId").equals(promId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("活动不存在");
    }

    private static JsonObject promotionDays(JsonArray promos, boolean seckill) {
        Map<String, Map<String, List<JsonObject>>> days = new java.util.TreeMap<String, Map<String, List<JsonObject>>>();
        for (JsonElement e : promos) {
            JsonObject p = e.getAsJsonObject();
            String day = Api.day(slot(p)[0]);
            if (!days.containsKey(day)) {
                days.put(day, new java.util.TreeMap<String, List<JsonObject>>());
            }
            String key = str(p, "start") + "-" + str(p, "end");
            if (!days.get(day).containsKey(key)) {
                days.get(day).put(key, new ArrayList<JsonObject>());
            }
            days.get(day).get(key).add(p);
        }
        long now = Api.now();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, List<JsonObject>>> day : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("dateStr", day.getKey());
            d.addProperty("today", day.getKey().equals(Api.day(now)));
            JsonArray slots = new JsonArray();
            boolean checked = false;
            for (List<JsonObject> ps : day.getValue().values()) {
                long[] t = slot(ps.get(0));
                JsonObject s = new JsonObject();
                s.addProperty("startTime", t[0]);
                s.addProperty("endTime", t[1]);
                s.addProperty("startTimeStr", str(ps.get(0), "start"));
                s.addProperty("endTimeStr", str(ps.get(0), "end"));
                int status = slotStatus(ps.get(0));
                s.addProperty("status", status);
                s.addProperty("checked", !checked && status != 1);
                checked |= status != 1;
                JsonArray prods = new JsonArray();
                for (JsonObject p : ps) {
                    JsonObject g = GOODS.get(str(p, "prodId"));
                    JsonObject pr = new JsonObject();
                    pr.addProperty("promId", str(p, "promId"));
                    pr.addProperty("prodId", str(p, "prodId"));
                    pr.addProperty("prodName", str(g, "prodName"));
                    pr.addProperty("prodUnit", str(g, "unit"));
                    pr.addProperty("prodAword", str(g, "prodAdword"));
                    pr.addProperty("prodUrl", image(arr(g, "images").get(0).getAsString()));
                    pr.addProperty("skuId", str(p, "skuId"));
                    pr.addProperty("originalPrice", money(num(g, "originPrice")));
                    if (seckill) {
                        pr.addProperty("seckillPrice", money(num(p, "price")));
                    } else {
                        pr.addProperty("startPrice", String.valueOf((int) num(p, "startPrice")));
                        pr.addProperty("lowestPrice", String.valueOf((int) num(p, "lowestPrice")));
                        pr.addProperty("seckillPrice", money(salePrice(p, now)));
                    }
                    pr.addProperty("stock", str(p, "stock"));
                    pr.addProperty("startTime", t[0]);
                    pr.addProperty("endTime", t[1]);
                    pr.addProperty("promStartTime", Api.time(t[0]));
                    pr.addProperty("promEndTime", Api.time(t[1]));
                    prods.add(pr);
                }
                s.add("prods", prods);
                slots.add(s);
            }
            d.add("timeBOs", slots);
            list.add(d);
        }
        JsonObject o = ok();
        o.add("datalist", list);
        return o;
    }

    private static JsonObject partnerJson(Users.User user) {
        JsonObject p = new JsonObject();
        if (user != null) {
            p.addProperty("partnerId", user.partnerId);
            p.addProperty("loginAccount", user.account);
            p.addProperty("mobile", user.account);
            p.addProperty("nickname", str(user.info, "nickname"));
        }
        p.add("rankChangeDate", dateObject(Api.now()));
        p.add("registerTime", dateObject(user == null ? Api.now() : user.registered));
        return p;
    }

    private static JsonObject productJson(JsonObject g) {
        JsonObject p = new JsonObject();
        p.addProperty("storeId", str(g, "storeId"));
        p.addProperty("prodId", str(g, "prodId"));
        p.addProperty("prodName", str(g, "prodName"));
        p.addProperty("prodCatId", str(g, "catId"));
        p.addProperty("prodPrice", money(num(g, "price")));
        p.addProperty("prodOriginPrice", money(num(g, "originPrice")));
        p.addProperty("prodAdword", str(g, "prodAdword"));
        p.addProperty("prodMeasureUnit", str(g, "unit"));
        p.addProperty("merchantId", str(store(str(g, "storeId")), "merchantId"));
        p.addProperty("prodBrandId", str(g, "brand"));
        p.addProperty("minBuyQuantity", "1");
        p.addProperty("isDelivery", "1");
        return p;
    }

    private static JsonObject skuInfo(JsonObject g, JsonObject sku) {
        JsonObject s = new JsonObject();
        s.addProperty("id", sku == null ? "" : str(sku, "skuId"));
        List<String> values = new ArrayList<String>();
        if (sku != null) {
            for (JsonElement v : arr(sku, "values")) {
                values.add(v.getAsString());
            }
        }
        s.addProperty("selects", String.join(",", values));
        s.addProperty("price", (float) price(g, sku));
        s.addProperty("oldPrice", (float) oldPrice(g, sku));
        s.addProperty("storage", String.valueOf(storage(g, sku)));
        JsonArray imgs = new JsonArray();
        imgs.add(skuImage(g, sku));
        s.add("productImgs", imgs);
        return s;
    }

    /** The SKU's specs as JSON-like text, e.g. {"颜色":"黑色"}. */
    private static String skuProperties(JsonObject g, JsonObject sku) {
        JsonObject props = new JsonObject();
        JsonArray specs = arr(g, "specs");
        if (sku != null) {
            JsonArray values = arr(sku, "values");
            for (int i = 0; i < specs.size() && i < values.size(); i++) {
                props.addProperty(str(specs.get(i).getAsJsonObject(), "name"), values.get(i).getAsString());
            }
        }
        return props.toString();
    }

    private static JsonObject evaNumList(JsonObject g) {
        String id = str(g, "prodId");
        JsonObject e = new JsonObject();
        e.addProperty("allEvolutionNum", String.valueOf(commentsOf(id, "*").size()));
        e.addProperty("goodCommentNum", String.valueOf(commentsOf(id, "5").size()));
        e.addProperty("normalCommentNum", String.valueOf(commentsOf(id, "4").size()));
        e.addProperty("badCommentNum", String.valueOf(commentsOf(id, "3").size()));
        e.addProperty("good", String.valueOf(commentsOf(id, "5").size()));
        e.addProperty("middle", String.valueOf(commentsOf(id, "4").size()));
        e.addProperty("low", String.valueOf(commentsOf(id, "3").size()));
        e.addProperty("totalSales", str(g, "sales"));
        e.addProperty("monthSales", String.valueOf((int) num(g, "sales") / 6));
        return e;
    }

    private static JsonArray imageUrls(JsonObject g) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(g, "images")) {
            a.add(image(e.getAsString()));
        }
        return a;
    }

    private static JsonObject seckillDetail(Req req) throws Exception {
        JsonObject p = promotion("seckill", req.j("promId"));
        JsonObject g = goods(str(p, "prodId"));
        JsonObject sku = skuOf(g, str(p, "skuId"));
        JsonObject st = store(str(g, "storeId"));
        long[] t = slot(p);
        JsonObject o = ok();
        o.addProperty("flag", (int) num(p, "stock"));
        o.addProperty("SystemTime", Api.now());
        o.addProperty("ProdDetailDescContent", str(g, "intro"));
        o.addProperty("commonTools", "");
        JsonObject d = new JsonObject();
        d.addProperty("merchantId", str(st, "merchantId"));
        d.addProperty("prodId", str(g, "prodId"));
        d.addProperty("skuId", str(p, "skuId"));
        d.addProperty("prodName", str(g, "prodName"));
        d.addProperty("prodAdword", str(g, "prodAdword"));
        d.addProperty("prodUnit", str(g, "unit"));
        d.addProperty("prodCatId", str(g, "catId"));
        d.addProperty("brandId", str(g, "brand"));
        d.addProperty("vendorName", str(st, "storeName"));
        d.addProperty("storeId", str(st, "storeId"));
        d.addProperty("storeName", str(st, "storeName"));
        d.addProperty("storeTelephone", str(st, "telephone"));
        d.addProperty("storeAddress", str(st, "address"));
        d.addProperty("promId", str(p, "promId"));
        d.addProperty("promName", "限时秒杀");
        d.addProperty("promDefId", "SECKILL");
        d.addProperty("promStatus", String.valueOf(slotStatus(p)));
        d.addProperty("promPrice", money(num(p, "price")));
        d.addProperty("oriPrice", money(oldPrice(g, sku)));
        d.addProperty("skuPrice", money(price(g, sku)));
        d.addProperty("stock", str(p, "stock"));
        d.addProperty("encodePrice", "");
        d.addProperty("enWiteList", "0");
        d.addProperty("product", productJson(g).toString());
        d.addProperty("skuProperties", skuProperties(g, sku));
        d.add("ecPartner", partnerJson(Users.optUser(req)));
        d.add("promEndTime", dateObject(t[1]));
        d.add("promStartTime", dateObject(t[0]));
        JsonObject props = new JsonObject();
        props.addProperty("PROM_SECKILL_PRAM_00", money(oldPrice(g, sku)));
        props.addProperty("PROM_SECKILL_PRAM_01", money(num(p, "price")));
        props.addProperty("PROM_SECKILL_PRAM_02", String.valueOf((int) num(p, "limit")));
        props.addProperty("PROM_SECKILL_PRAM_03", str(p, "stock"));
        props.addProperty("PROM_SECKILL_PRAM_04", "");
        d.add("promotionProperties", props);
        d.add("prodImageUrls", imageUrls(g));
        d.add("productImageInfo", imageUrls(g));
        d.add("store", storeJson(st));
        d.add("skuInfo", skuInfo(g, sku));
        o.add("datalist", d);
        JsonObject map = new JsonObject();
        map.addProperty("groupName", "基本信息");
        map.add("groupSource", paramRows(g, true, true));
        map.add("noGroupAttr", new JsonArray());
        o.add("map", map);
        o.add("store", storeJson(st));
        o.add("evaNumList", evaNumList(g));
        return o;
    }

    private static JsonObject saleDetail(Req req) throws Exception {
        JsonObject p = promotion("sale", req.j("promId"));
        JsonObject g = goods(str(p, "prodId"));
        JsonObject sku = skuOf(g, str(p, "skuId"));
        JsonObject st = store(str(g, "storeId"));
        long now = Api.now();
        long[] t = slot(p);
        double current = salePrice(p, now);
        JsonObject o = ok();
        o.addProperty("currentTimeMillis", String.valueOf(now));
        o.addProperty("ensaleQuantity", (int) num(p, "stock"));
        o.addProperty("ProdDetailDescContent", str(g, "intro"));
        o.addProperty("commonTools", "");
        JsonObject d = new JsonObject();
        d.addProperty("prodId", str(g, "prodId"));
        d.addProperty("prodName", str(g, "prodName"));
        d.addProperty("prodAdword", str(g, "prodAdword"));
        d.addProperty("prodPrice", String.valueOf((int) current));
        d.addProperty("prodCatId", str(g, "catId"));
        d.addProperty("merchantId", str(st, "merchantId"));
        if (sku != null) {
            d.addProperty("productStandardInfo", skuProperties(g, sku));
        }
        d.addProperty("oriPrice", money(oldPrice(g, sku)));
        d.addProperty("originPrice", money(oldPrice(g, sku)));
        d.addProperty("startPrice", String.valueOf((int) num(p, "startPrice")));
        d.addProperty("lowestPrice", String.valueOf((int) num(p, "lowestPrice")));
        d.addProperty("cutPricePerTime", str(p, "cut"));
        d.addProperty("intervalTime", str(p, "interval"));
        d.addProperty("nextProdPrice", String.valueOf((int) Math.max(num(p, "lowestPrice"), current - num(p, "cut"))));
        d.addProperty("vendorName", str(st, "storeName"));
        d.addProperty("companyAddress", str(st, "address"));
        d.addProperty("prodAddress", str(g, "origin"));
        d.addProperty("encodePrice", "");
        d.addProperty("prodDefaultStorge", String.valueOf(storage(g, sku)));
        d.addProperty("freePostage", "0");
        d.addProperty("one", "");
        d.addProperty("two", "");
        d.addProperty("three", "");
        d.add("store", storeJson(st));
        d.add("productInfo", productJson(g));
        d.add("productImageInfo", imageUrls(g));
        JsonArray provinces = new JsonArray();
        for (JsonObject r : REGIONS.values()) {
            if (str(r, "id").length() == 2) {
                JsonObject pr = new JsonObject();
                pr.addProperty("id", str(r, "id"));
                pr.addProperty("name", str(r, "name"));
                pr.addProperty("pid", "0");
                pr.addProperty("child", 1);
                provinces.add(pr);
            }
        }
        d.add("provinceList", provinces);
        JsonObject info = new JsonObject();
        info.addProperty("skuId", str(p, "skuId"));
        info.addProperty("prodId", str(g, "prodId"));
        info.addProperty("promId", str(p, "promId"));
        info.addProperty("promotionName", "降价拍");
        info.addProperty("promLimitNum", String.valueOf((int) num(p, "limit")));
        info.addProperty("promStock", str(p, "stock"));
        info.addProperty("promStatus", String.valueOf(slotStatus(p)));
        info.addProperty("promRelProdId", str(g, "prodId"));
        info.addProperty("intervalTime", str(p, "interval"));
        info.addProperty("freePostage", "0");
        info.addProperty("storeInfo", str(st, "storeName"));
        info.addProperty("companyAddress", str(st, "address"));
        info.addProperty("prodAddress", str(g, "origin"));
        info.addProperty("one", "");
        info.addProperty("two", "");
        info.addProperty("three", "");
        info.add("ecPartner", partnerJson(Users.optUser(req)));
        info.add("product", productJson(g));
        info.add("productImageInfo", imageUrls(g));
        info.add("promEndTime", dateObject(t[1]));
        info.add("promStartTime", dateObject(t[0]));
        JsonObject result = new JsonObject();
        result.addProperty("startPrice", String.valueOf((int) num(p, "startPrice")));
        result.addProperty("lowestPrice", String.valueOf((int) num(p, "lowestPrice")));
        result.addProperty("cutPricePerTime", str(p, "cut"));
        result.addProperty("intervalTime", str(p, "interval"));
        info.add("resultMap", result);
        info.add("skuInfo", skuInfo(g, sku));
        d.add("promotionInfo", info);
        o.add("datalist", d);
        JsonObject params = new JsonObject();
        params.addProperty("groupName", "基本信息");
        params.add("groupSource", paramRows(g, true, true));
        params.add("noGroupAttr", new JsonArray());
        o.add("ParameterMap", params);
        o.add("DetailsMap", new JsonObject());
        o.add("evaNumList", evaNumList(g));
        return o;
    }

    // ---- favourites and history (per user) ----

    private static JsonObject addFavoriteGoods(Req req) throws Exception {
        Users.User user = Users.user(req);
        goods(req.j("prodId"));
        if (user.favGoods.containsKey(req.j("prodId"))) {
            throw new Fail("您已收藏过该商品");
        }
        user.favGoods.put(req.j("prodId"), Api.now());
        return ok();
    }

    private static JsonObject addFavoriteStore(Req req) throws Exception {
        Users.User user = Users.user(req);
        if (!STORES.containsKey(req.j("storeId"))) {
            throw new Fail("店铺不存在");
        }
        if (user.favStores.containsKey(req.j("storeId"))) {
            throw new Fail("您已收藏过该店铺");
        }
        user.favStores.put(req.j("storeId"), Api.now());
        return ok();
    }

    private static <T> List<T> newestFirst(Map<T, Long> map) {
        List<T> keys = new ArrayList<T>(map.keySet());
        Collections.reverse(keys);
        return keys;
    }

    private static JsonObject favoriteGoods(Req req) throws Exception {
        Users.User user = Users.user(req);
        JsonArray list = new JsonArray();
        List<String> ids = newestFirst(user.favGoods);
        for (String id : Api.page(ids, req)) {
            JsonObject g = GOODS.get(id);
            JsonObject c = new JsonObject();
            c.addProperty("PRODUCT_ID", id);
            c.addProperty("PROD_NAME", str(g, "prodName"));
            c.addProperty("PROD_SKU_ID", "");
            c.addProperty("MARKET_TYPE", "1");
            c.addProperty("PROD_PRICE", money(num(g, "price")));
            c.addProperty("PROD_ORIGIN_PRICE", money(num(g, "originPrice")));
            c.addProperty("EVALUANUM", String.valueOf(commentsOf(id, "*").size()));
            c.addProperty("PROD_STATUS", str(g, "prodStatus"));
            c.addProperty("IMG_URL", image(arr(g, "images").get(0).getAsString()));
            c.addProperty("FAVORITE_DATE", Api.time(user.favGoods.get(id)));
            c.addProperty("PROD_STORAGE", String.valueOf(storage(g, null)));
            c.add("skuPropInfo", new JsonArray());
            list.add(c);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", ids.size());
        o.add("dataList", list);
        return o;
    }

    private static JsonObject favoriteStores(Req req) throws Exception {
        Users.User user = Users.user(req);
        JsonArray list = new JsonArray();
        List<String> ids = newestFirst(user.favStores);
        for (String id : Api.page(ids, req)) {
            JsonObject s = STORES.get(id);
            JsonObject c = new JsonObject();
            c.addProperty("storeId", id);
            c.addProperty("storeName", str(s, "storeName"));
            c.addProperty("logo_url", image("store_" + id));
            c.addProperty("favoriteDate", Api.time(user.favStores.get(id)));
            c.addProperty("popularity", popularity(id));
            c.addProperty("evalSellerService", num(s, "evalSellerService"));
            c.addProperty("evalDeliver", num(s, "evalDeliver"));
            c.addProperty("evalLogistics", num(s, "evalLogistics"));
            c.addProperty("storeTypeId", str(s, "storeTypeId"));
            String type = str(s, "storeTypeId");
            c.addProperty("storeTypeName", "1".equals(type) ? "专卖店" : "2".equals(type) ? "专营店" : "3".equals(type) ? "旗舰店" : "普通店铺");
            list.add(c);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", ids.size());
        o.add("dataList", list);
        return o;
    }

    private static JsonObject addHistory(Req req) throws Exception {
        Users.User user = Users.user(req);
        goods(req.j("prodId"));
        user.history.remove(req.j("prodId"));
        user.history.put(req.j("prodId"), Api.now());
        return ok();
    }

    private static JsonObject history(Req req) throws Exception {
        Users.User user = Users.user(req);
        JsonObject days = new JsonObject();
        for (String id : Api.page(newestFirst(user.history), req)) {
            JsonObject g = GOODS.get(id);
            long time = user.history.get(id);
            JsonObject h = new JsonObject();
            h.addProperty("PROD_ID", id);
            h.addProperty("PROD_NAME", str(g, "prodName"));
            h.addProperty("PROD_PRICE", (int) num(g, "price"));
            h.addProperty("IMG_URL", image(arr(g, "images").get(0).getAsString()));
            h.addProperty("PROD_CAT_ID", str(g, "catId"));
            h.addProperty("MARKET_TYPE", "1");
            h.addProperty("VIEW_TIME", Api.time(time));
            if (!days.has(Api.day(time))) {
                days.add(Api.day(time), new JsonArray());
            }
            days.getAsJsonArray(Api.day(time)).add(h);
        }
        JsonObject o = ok();
        o.addProperty("totalSize", user.history.size());
        o.add("dataList", days);
        return o;
    }

    // ---- regions, car dealers, delivery and freight ----

    private static JsonObject regions(Req req) {
        int level = Api.toInt(req.j("level"), 1);
        JsonArray list = new JsonArray();
        for (JsonObject r : REGIONS.values()) {
            String id = str(r, "id");
            boolean atLevel = id.length() == level * 2;
            boolean under = level == 1 || REGION_PARENT.get(id).equals(req.j("parentId"));
            if (atLevel && under) {
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("name", str(r, "name"));
                a.addProperty("child", arr(r, "children").size() > 0 ? "1" : "0");
                list.add(a);
            }
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }

    private static JsonObject dealers(Req req) {
        String flag = req.j("flag");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "dealers")) {
            JsonObject d = e.getAsJsonObject();
            boolean sells = false;
            for (JsonElement p : arr(d, "prodIds")) {
                sells |= p.getAsString().equals(req.j("prodId"));
            }
            boolean match = "1-0".equals(flag)
                    || "2-1".equals(flag) && str(d, "PROVINCE").equals(req.j("provinceId"))
                    || "3-2".equals(flag) && str(d, "CITY").equals(req.j("cityId"))
                    || "3".equals(flag) && str(d, "AREA").equals(req.j("areaId"));
            if (sells && match) {
                JsonObject c = d.deepCopy();
                c.remove("prodIds");
                c.addProperty("PROVINCENAME", regionName(str(d, "PROVINCE")));
                c.addProperty("CITYNAME", regionName(str(d, "CITY")));
                c.addProperty("AREANAME", regionName(str(d, "AREA")));
                list.add(c);
            }
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }

    private static JsonObject deliveryList(Req req) {
        Map<String, String> items = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> t : obj(data, "freightTemplates").entrySet()) {
            for (JsonElement e : arr(t.getValue().getAsJsonObject(), "items")) {
                items.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> i : items.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("id", i.getKey());
            d.addProperty("name", i.getValue());
            list.add(d);
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }

    /** Whether a product's freight template delivers to a city (store pick-up goes anywhere). */
    static boolean delivers(JsonObject g, String cityId) {
        return isCar(g) || REGIONS.containsKey(cityId) && cityId.length() == 4;
    }

    static JsonObject template(JsonObject g) {
        return obj(obj(data, "freightTemplates"), str(g, "freightTemplate"));
    }

    private static JsonObject freight(Req req) throws Fail {
        JsonArray list = new JsonArray();
        for (String id : req.j("prodIds").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject g = goods(id);
            JsonObject f = new JsonObject();
            f.addProperty("prodId", id);
            f.addProperty("freightTemplate", str(g, "freightTemplate"));
            JsonArray items = new JsonArray();
            if (delivers(g, req.j("cityId"))) {
                for (JsonElement e : arr(template(g), "items")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", str(e.getAsJsonObject(), "id"));
                    i.addProperty("name", str(e.getAsJsonObject(), "name"));
                    items.add(i);
                }
            }
            f.add("items", items);
            list.add(f);
        }
        JsonObject o = ok();
        o.add("dataList", list);
        return o;
    }
}
