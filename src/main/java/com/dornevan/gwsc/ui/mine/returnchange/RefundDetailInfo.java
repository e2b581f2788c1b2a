/*
 * Parses the refund detail response into one object that RefundDetailActivity reads and that also
 * passes to NegotiationDetailActivity as a Serializable extra. The constructor first lets
 * JsonParseUtils.parse fill the simple fields, then builds the nested parts itself: the "opts"
 * array, the required "order" and "data" objects, and the optional "imageList".
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailInfo extends IDObject {
    private static final long serialVersionUID = 1L;
    public String refundMoney;
    public Data data;
    public Order order;
    /**
     * Built from the "opts" array; the activity shows the time of its last entry.
     */
    public List<Options> optionsList;
    public List<String> imageList;

    public RefundDetailInfo(JSONObject jo) throws JSONException {
        super("");
        JsonParseUtils.parse(jo, this);

        optionsList = JsonParseUtils.parseArrays(jo, "opts", Options.class);

        // getJSONObject throws JSONException when "order" or "data" is missing, so the whole parse
        // fails.
        order = new Order(jo.getJSONObject("order"));

        data = new Data(jo.getJSONObject("data"));

        // Left null when the key is missing or JSON null, which is why the activity checks it
        // before looping.
        if (!jo.isNull("imageList"))
            imageList = JsonParseUtils.parseStringArray(jo, "imageList");
    }

    public static class Order extends IDObject {

        public String order_price_without_freight;

        public String store_name;

        public String telephone;

        public Order(JSONObject jo) throws JSONException {
            super("");
            JsonParseUtils.parse(jo, this);
        }
    }

    public static class Options extends IDObject {

        public String ORDER_REFUND_OPERATION_ID;

        public String ORDER_REFUND_OPERATION;

        public String ORDER_REFUND_DESC;

        public String ORDER_REFUND_TIME;

        public Options(JSONObject jo) throws JSONException {
            super("");
            JsonParseUtils.parse(jo, this);
        }
    }

    /**
     * Holds the goods fields (order_refund_id, refund_description) and the money-only fields
     * (refund_id, refund_desc) side by side; each activity branch reads its own set.
     */
    public static class Data extends IDObject {

        public String order_refund_id;

        public String refund_result;//退货退款结果

        public String refundResultString;

        public String refund_time;

        public String refund_amt;

        public String refund_id;

        public String refund_catg;

        public String refund_reason;

        public String refund_desc;

        public String refund_description;

        public String refundReasonName;

        public String refundTypeName;

        public Data(JSONObject jo) throws JSONException {
            super("");
            JsonParseUtils.parse(jo, this);
        }
    }
}
