/*
 * Pairs the product-detail runner with the paged product-comment runner. The detail runner sends
 * the product id and, when given, the sku id, then builds GoodsDetail from the reply plus its
 * standardInfos string. The comment runner returns the comment list, the paging result and the
 * total count, in that order.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.Comments;
import com.dornevan.gwsc.model.GoodsDetail;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 商品详情、商品评价
 */

public class GoodsDetailAllRunner {

    /**
     * 商品详情
     */
    public static class GoodsDetailRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", event.<String>getParamAtIndex(0));// 商品id
            // The promotion screens also pass the sku id; the goods screen passes the id alone.
            String skuId = event.getParamAtIndex(1);
            // skuId is added only when present, which keeps the key out of the query for callers
            // that pass the id alone.
            if (skuId != null) {
                params.put("skuId", skuId);
            }
            JSONObject jsonObject = doGet(event, "https://mall.example/detailapi/detail/service/getProductDetail",
                    addCommonParams(params));
            // 规格项按 standardInfos 中 key 的先后排序
            String standardInfos = jsonObject.getJSONObject("data").getString("standardInfos");
            event.addReturnParam(new GoodsDetail(jsonObject, standardInfos));
            event.setSuccess(true);
        }
    }

    /**
     * 商品评价列表
     */
    public static class GoodsCommentRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", event.<String>getParamAtIndex(0));// 商品id
            params.put("type", event.<String>getParamAtIndex(1));// *全部 5好评 4中评 3差评
            addPageParam(params, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/detailapi/detail/service/getCommentList",
                    addCommonParams(params));
            Comments comments = new Comments(jsonObject);
            event.addReturnParam(comments.commentList);
            // This passes true only if the page held at least one comment; an empty page passes
            // false.
            event.addReturnParam(addReturnPageParam(event, comments.commentList.size() != 0));
            event.addReturnParam(comments.totalSize);
            event.setSuccess(true);
        }
    }

}
