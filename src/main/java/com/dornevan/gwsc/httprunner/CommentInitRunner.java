/*
 * Loads the goods of one order that are waiting for evaluation. The order id from the first event
 * parameter is sent in a GET, and dataList is parsed into EvaluateActivity.Evaluation items that
 * are returned as a single list.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.mine.order.EvaluateActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 订单待评价商品
 */

public class CommentInitRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", event.<String>getParamAtIndex(0));// 订单id
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getCommentInit",
                addCommonParams(params));
        List<EvaluateActivity.Evaluation> list = JsonParseUtils.parseArrays(jsonObject, "dataList",
                EvaluateActivity.Evaluation.class);
        event.addReturnParam(list);
        event.setSuccess(true);
    }
}
