/*
 * Sends caller-built order parameters to the order-compute endpoint and returns the response's
 * "dataList" object wrapped as an OrderDetail, with its own handling of error bodies.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.core.http.XHttpException;
import com.dornevan.gwsc.model.OrderDetail;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description:订单检验
 */

public class OrderComputeRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The caller must have put a HashMap among the event params; findParam looks it up by
        // class.
        HashMap<String, String> param = event.findParam(HashMap.class);
        JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/orderCompute", addCommonParams(param));
        event.addReturnParam(new OrderDetail(jsonObject.getJSONObject("dataList")));
        event.setSuccess(true);
    }

    @Override
    protected void onHandleXError(JSONObject jo) throws Exception {
        if (jo.has("errorInfo")) {
            String resultMsg = jo.getString("errorInfo");
            throw new XHttpException(0, resultMsg);
        } else if (jo.has("rcode")) {
            String rcode = jo.getString("rcode");
            ThrowMessage(rcode);
        }
    }
}
