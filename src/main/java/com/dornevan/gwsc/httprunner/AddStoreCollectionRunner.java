/*
 * Adds a store to the user's favorites: the first event parameter goes out as storeId in one GET
 * with the common params, and the whole JSON reply is handed back as the event's single return
 * value.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 收藏店铺
 */

public class AddStoreCollectionRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeId", event.<String>getParamAtIndex(0));// 店铺id
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addFavoriteStore",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
