package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 加入购物车
 */

public class AddShoppingRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The goods map built by the caller is sent unchanged.
        HashMap<String, String> params = event.findParam(HashMap.class);
        JSONObject jsonObject = doGet(event, "https://mall.example/cartapi/cart/service/addCart",
                addCommonParams(params));
        // The whole response JSON is returned, and success is set only when doGet returns without
        // throwing.
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
