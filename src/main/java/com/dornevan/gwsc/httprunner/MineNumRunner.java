/*
 * Requests the user's count summary with perOrExt set to "0" inside jsonStr and returns the reply
 * parsed into a MineNum object.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.MineNum;

import java.util.HashMap;

import org.json.JSONObject;

public class MineNumRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<>();

        params.put("perOrExt", "0");

        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getNum",
                addCommonParams(params));

        event.addReturnParam(new MineNum(jsonObject));
        event.setSuccess(true);
    }

}
