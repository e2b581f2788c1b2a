/*
 * Removes a product from the user's favorites: the first event parameter is sent as prodId in one
 * GET, and the raw JSON reply is returned for the caller to inspect.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 取消收藏商品
 */

public class DelGoodsCollectionRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodId", event.<String>getParamAtIndex(0));// 商品id
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/deleteFavoriteProd",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
