/*
 * Fetches the current user's profile, sending only an empty map through addCommonParams, and
 * returns the whole reply wrapped in a UserInfo.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 用户信息
 */

public class GetUserInfoRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getUserInfo",
                addCommonParams(params));
        event.addReturnParam(new UserInfo(jsonObject));
        event.setSuccess(true);
    }
}
