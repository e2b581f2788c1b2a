/*
 * Sends a GET that records a product view, from the product id and category id in the event's
 * first two params.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 添加浏览记录
 */

public class AddBrowsingRecordRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodId", event.<String>getParamAtIndex(0));// 商品id
        params.put("prodCatId", event.<String>getParamAtIndex(1));// 商品分类id
        // addCommonParams adds the shared parameters to the two ids before doGet.
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addViewHistory",
                addCommonParams(params));
        // The parsed JSON reply is handed back to the caller as the event's return param.
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
