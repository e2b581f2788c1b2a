/*
 * Fetches the navigation category list with no business parameters (jsonStr "{}") and returns it
 * parsed into a KindsLevel object.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.KindsLevel;

import java.util.HashMap;

import org.json.JSONObject;

public class KindsRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonObject = doGet(event, "https://mall.example/mainapi/main/service/getNavigationList",
                addCommonParams(params));
        event.addReturnParam(new KindsLevel(jsonObject));
        event.setSuccess(true);
    }

}
