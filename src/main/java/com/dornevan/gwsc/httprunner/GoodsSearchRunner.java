/*
 * Runs one page of a product search. The caller's query map gets paging fields, is wrapped by
 * addCommonParams and sent with doGet, and the dataList array becomes SearchGoods items, returned
 * together with the next paging state and the raw JSON.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.search.GoodsSearchActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品搜索
 */
public class GoodsSearchRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        // The caller's map is changed in place; after addCommonParams it holds only jsonStr, token
        // and jsonpCallback.
        HashMap<String, String> params = event.findParam(HashMap.class);
        addPageParam(params, event);
        JSONObject jsonObject = doGet(event, "https://mall.example/searchapi/search/service/getProductList",
                addCommonParams(params));

        List<GoodsSearchActivity.SearchGoods> searchGoods = JsonParseUtils.parseArrays(jsonObject, "dataList",
                GoodsSearchActivity.SearchGoods.class);

        event.addReturnParam(searchGoods);
        // Any non-empty page sets hasMore to true, so only an empty page ends paging.
        event.addReturnParam(addReturnPageParam(event, searchGoods.size() == 0 ? false : true));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
