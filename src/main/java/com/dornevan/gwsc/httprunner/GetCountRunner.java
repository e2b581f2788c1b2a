package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import org.json.JSONObject;

/**
 * Description: 启动统计
 */

public class GetCountRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The caller's pseudo-JSON string is sent as jsonStr as it is.
        String jsonStr = event.getParamAtIndex(0);
        // The String overload of addCommonParams is used; no field map is built.
        JSONObject jsonObject = doGet(event, "https://mall.example/generalapi/general/service/addStartStat",
                addCommonParams(jsonStr));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
