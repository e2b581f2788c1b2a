/*
 * Deletes cart entries: the first event parameter is forwarded unsplit as ids, so several entries
 * go out in one request, and the raw JSON reply is returned.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 删除购物车商品
 */

public class DelShoppingRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", event.<String>getParamAtIndex(0));// 商品id[-skuId]，多个以逗号分隔
        JSONObject jsonObject = doGet(event, "https://mall.example/cartapi/cart/service/deleteCart",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
