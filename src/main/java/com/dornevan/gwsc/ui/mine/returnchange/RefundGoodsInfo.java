/*
 * Parses a refund goods response into two reason lists and a Data block that carries the money
 * limits and the product. Unlike RefundDetailInfo, it does not extend IDObject. Each nested class
 * fills itself through JsonParseUtils.parse. The constructors require "dataList" and its "prod"
 * object, and throw JSONException if either is missing.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundGoodsInfo{

    public Data data;

    public List<Reason> reasonList;

    public List<Reason> reasonhList;

    public RefundGoodsInfo(JSONObject jo) throws JSONException {

        // The source key is "reasontList", with a t; "reasonhList" fills reasonhList.
        reasonList = JsonParseUtils.parseArrays(jo,"reasontList",Reason.class);
        reasonhList = JsonParseUtils.parseArrays(jo,"reasonhList",Reason.class);
        data = new Data(jo.getJSONObject("dataList"));
    }

    public static class Reason{

        public String reason;

        public String id;

        public Reason(JSONObject jo) throws JSONException {
            JsonParseUtils.parse(jo, this);
        }

    }

    public static class Data{

        public String maxIntegralMoney;

        public String bizid;

        public String maxMoney;

        public String prodMoney;

        public Prod prod;

        public Data(JSONObject jo) throws JSONException {
            JsonParseUtils.parse(jo, this);

            // Set after the generic parse, so prod always ends up as the Prod built from the
            // required "prod" key.
            prod = new Prod(jo.getJSONObject("prod"));
        }

        public static class Prod{

            public String img_url;

            public String prod_full_name;

            public String prod_price;

            /**
             * The only int field here; prices, counts of money and the whetherCan flags are all
             * kept as strings.
             */
            public int prod_buy_amt;

            public String consignee_mobile;

            public String consignee_name;

            public String whetherCanComplaint;

            public String whetherCanCustomterSerivce;

            public String whetherCanRefund;

            public String whetherCanRefundChange;

            public String whetherCanRefundMoney;

            public Prod(JSONObject jo) throws JSONException {
                JsonParseUtils.parse(jo, this);
            }
        }
    }
}
