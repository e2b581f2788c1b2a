/*
 * Fetches the promotions a product takes part in, keyed by the product id and sku id from the
 * first two event parameters, and returns the whole reply wrapped in a PromotionComplexList.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.PromotionComplexList;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 商品参与的促销活动
 */

public class GetPromotionComplexListRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodId", event.<String>getParamAtIndex(0));// 商品id
        params.put("skuId", event.<String>getParamAtIndex(1));
        JSONObject jsonObject = doGet(event, "https://mall.example/detailapi/detail/service/getPromotionComplexList",
                addCommonParams(params));
        event.addReturnParam(new PromotionComplexList(jsonObject));
        event.setSuccess(true);
    }
}
