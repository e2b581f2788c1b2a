/*
 * Fetches the current user's id, sending only an empty map through addCommonParams, and returns
 * the whole reply wrapped in a UserId.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.UserId;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 用户id
 */

public class GetUserIdRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getUserId",
                addCommonParams(params));
        event.addReturnParam(new UserId(jsonObject));
        event.setSuccess(true);
    }
}
