/*
 * Queries consignees of a given type, sending the type and paging fields through its own
 * request-parameter builder as one JSON string.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Description: 查询收货人
 */

public class QueryConsigneeECarRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        String type = event.<String>getParamAtIndex(0);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        addPageParam(param, event);
        JSONObject jsonObject = doGet(event, "https://mall.example/rest/buyService/queryConsigneeECar", addCommonRequestParams(param));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }

    @Override
    protected RequestParams addCommonRequestParams(HashMap<String, String> params) {
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        params.clear();
        RequestParams param = new RequestParams();
        param.put("consignee", jsonStr);
        param.put("token", GWApplication.getToken());
        param.put("jsonpCallback", UUID.randomUUID().toString());
        return param;
    }
}
