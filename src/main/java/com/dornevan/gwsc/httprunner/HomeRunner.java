/*
 * Loads the home page data with doGet and returns it as a Home object.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.model.Home;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class HomeRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        // These are the same three fields addCommonParams builds for an empty map: jsonStr "{}",
        // the token, and a fresh UUID that onGetHandleHttpRet strips from the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("jsonStr", "{}");
        params.put("token", GWApplication.getToken());
        params.put("jsonpCallback", UUID.randomUUID().toString());

        JSONObject jsonObject = doGet(event, "https://mall.example/mainapi/main/service/getHomePage", params);

        event.addReturnParam(new Home(jsonObject));
        event.setSuccess(true);
    }

}
