package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import org.json.JSONObject;

/**
 * Description: 评价商品
 */

public class EvaluateGoodsRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The caller's pseudo-JSON list of evaluations is sent as jsonStr as it is.
        String jsonStr = event.getParamAtIndex(0);
        // The String overload of addCommonParams is used, so no HashMap of fields is built here.
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addProdEvaluation",
                addCommonParams(jsonStr));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
