/*
 * Fetches the available delivery methods. It sends an empty map through addCommonParams, so no
 * query values of its own are added, and it returns dataList parsed as NameObject items.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.core.NameObject;
import com.base.utils.JsonParseUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 配送方式列表
 */

public class DeliveryListRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/getDeliveryList",
                addCommonParams(params));
        List<NameObject> list = JsonParseUtils.parseArrays(jsonObject, "dataList", NameObject.class);
        event.addReturnParam(list);
        event.setSuccess(true);
    }
}
