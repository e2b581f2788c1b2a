/*
 * Asks the general service for the latest release of app id "01" and returns versionName and then
 * url from the reply as the event's two return values.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 检查版本更新
 */

public class CheckVersionRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", "01");
        JSONObject jsonObject = doGet(event, "https://mall.example/generalapi/general/service/getVersion",
                addCommonParams(params));
        // Read by position: the latest version name, then the download url.
        event.addReturnParam(jsonObject.getString("versionName"));
        event.addReturnParam(jsonObject.getString("url"));
        // If either key is missing, getString throws before this line, so success is set only when
        // both values were read.
        event.setSuccess(true);
    }
}
