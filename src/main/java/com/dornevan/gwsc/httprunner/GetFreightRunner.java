package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.Freight;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 运费（每个商品的配送方式）
 */

public class GetFreightRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityId", event.<String>getParamAtIndex(0));// 收货城市
        // For example, "101,102" asks for the freight of two products in one request.
        params.put("prodIds", event.<String>getParamAtIndex(1));// 商品id，多个以逗号分隔
        // The order screen also passes the store id and index; they stay in the event for its
        // reply handling.
        JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/getFreight",
                addCommonParams(params));
        // One Freight per dataList entry, each keyed by its prodId, so callers can match it to the
        // products they sent.
        List<Freight> list = JsonParseUtils.parseArrays(jsonObject, "dataList", Freight.class);
        event.addReturnParam(list);
        event.setSuccess(true);
    }
}
