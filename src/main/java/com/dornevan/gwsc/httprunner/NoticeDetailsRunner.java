/*
 * Fetches an announcement by id with an HTTP GET and returns its parsed "data" array on the event.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.NoticeDetails;

import java.util.HashMap;

import org.json.JSONObject;

/*获取公告信息*/

public class NoticeDetailsRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The first event parameter is cast to String and sent as the announcement id.
        params.put("annouId", (String) event.getParamAtIndex(0));
        addPageParam(params, event);
        JSONObject jsonObject = doGet(event,
                "https://mall.example/mainapi/main/service/getAnnouncementInfoByAnnouId", addCommonParams(params));
        // Each element of the "data" array is parsed into a NoticeDetails object.
        event.addReturnParam(JsonParseUtils.parseArrays(jsonObject, "data", NoticeDetails.class));
        // Reached only if the request and parsing did not throw.
        event.setSuccess(true);
    }
}
