/*
 * Sends a GET that adds a product to the favorites, from product, sku and store ids in the event's
 * first three params.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 收藏商品
 */

public class AddGoodsCollectionRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodId", event.<String>getParamAtIndex(0));// 商品id
        params.put("skuId", event.<String>getParamAtIndex(1));// skuId，可为空
        params.put("storeId", event.<String>getParamAtIndex(2));// 店铺id
        // The request goes through addCommonParams and doGet, which returns the JSON reply.
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addFavoriteProd",
                addCommonParams(params));
        // The reply is returned as the event's param, and the event is marked successful.
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
