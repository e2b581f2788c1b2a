/*
 * Fetches the user's available points and returns the raw reply JSON. The class extends HomeRunner
 * but replaces its onEventRun, so no Home object is built and only the HttpRunner helpers are
 * used.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

public class MyPointsRunner extends HomeRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getAvailabel",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }

}
