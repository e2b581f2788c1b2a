/*
 * Requests the hot search keyword list, asking for 10 entries through jsonStr {"size":"10"}, and
 * returns the dataList array parsed into HotKey items.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.HotKey;

import java.util.HashMap;

import org.json.JSONObject;

public class HotKeyRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", "10");
        JSONObject jsonObject = doGet(event, "https://mall.example/generalapi/general/service/getHotKeyList",
                addCommonParams(params));
        event.addReturnParam(JsonParseUtils.parseArrays(jsonObject, "dataList", HotKey.class));
        event.setSuccess(true);
    }
}
