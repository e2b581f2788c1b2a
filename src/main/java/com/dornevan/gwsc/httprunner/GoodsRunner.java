/*
 * Fetches SKU details for one product: the event's first two String parameters, the product id and
 * the selected options, are packed into jsonStr by addCommonParams and sent with doGet, and the
 * reply is returned as a Goods object.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.Goods;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodsRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        String id = (String) event.getParamAtIndex(0);   // 商品编号
        String selects = (String) event.getParamAtIndex(1);   // 选中类型
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("id", id);
        jsonMap.put("selects", selects);

        JSONObject jsonObject = doGet(event, "https://mall.example/detailapi/detail/service/getSku",
                addCommonParams(jsonMap));
        event.addReturnParam(new Goods(jsonObject));
        event.setSuccess(true);
    }

}
