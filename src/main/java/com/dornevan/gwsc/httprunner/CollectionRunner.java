/*
 * Groups two paged favorites queries, one for goods and one for stores. Each runner adds paging
 * values from the event, sends a GET, and parses dataList into model objects. Each then returns
 * three values by position: the list, the result of addReturnPageParam, and totalSize as an int.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.CollectionGoods;
import com.dornevan.gwsc.model.CollectionShop;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 我的收藏
 */

public class CollectionRunner {

    /**
     * 收藏的商品
     */
    public static class CollectionGoodsRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            addPageParam(params, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getFavoriteProdList",
                    addCommonParams(params));
            List<CollectionGoods> list = JsonParseUtils.parseArrays(jsonObject, "dataList", CollectionGoods.class);
            event.addReturnParam(list);
            // The second argument is true only when this page parsed at least one item, so a page
            // of 0 items passes false.
            event.addReturnParam(addReturnPageParam(event, list.size() != 0));
            // 收藏总数
            event.addReturnParam(jsonObject.getInt("totalSize"));
            event.setSuccess(true);
        }
    }

    /**
     * 收藏的店铺
     */
    public static class CollectionShopRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            addPageParam(params, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getFavoriteStoreList",
                    addCommonParams(params));
            List<CollectionShop> list = JsonParseUtils.parseArrays(jsonObject, "dataList", CollectionShop.class);
            event.addReturnParam(list);
            // The return order matches the goods runner, so callers read the list, the paging
            // result and the total by the same positions.
            event.addReturnParam(addReturnPageParam(event, list.size() != 0));
            event.addReturnParam(jsonObject.getInt("totalSize"));
            event.setSuccess(true);
        }
    }

}
