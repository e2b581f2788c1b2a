/*
 * Submits the store evaluation for one order. The caller passes four strings by position, the
 * order id and then the three ratings, and these map one-to-one onto the request keys; the raw
 * reply is returned.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 评价店铺
 */

public class EvaluateStoreRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", event.<String>getParamAtIndex(0));// 订单id
        params.put("evalSellerService", event.<String>getParamAtIndex(1));// 店铺评价
        params.put("evalLogistics", event.<String>getParamAtIndex(2));// 物流速度
        params.put("evalDeliver", event.<String>getParamAtIndex(3));// 服务人员
        // The indexes must match the caller's order: swapping two of them swaps the ratings that
        // are sent.
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addStoreEvaluation",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
