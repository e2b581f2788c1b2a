/*
 * Asks whether the user has already favorited a store. It returns the isKeepStore flag as the raw
 * string, not a boolean, so callers compare it with "1"; a reply without that key throws before
 * success is set.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 店铺是否已收藏
 */

public class GetShopFavoriteRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeId", event.<String>getParamAtIndex(0));// 店铺id
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getStoreFavorite",
                addCommonParams(params));
        // "1" 已收藏
        event.addReturnParam(jsonObject.getString("isKeepStore"));
        event.setSuccess(true);
    }
}
