/*
 * Groups runners for promotion listings and promotion product details across the seckill and sale
 * services. The two listing runners send only the common parameters and parse the "datalist" array
 * into PromotionDateBO items. The two detail runners send ids read from fixed event param
 * positions and wrap the whole response in a detail model.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.PromotionDateBO;
import com.dornevan.gwsc.model.PromotionSaleDetailInfo;
import com.dornevan.gwsc.model.PromotionSeckillDetailInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:促销活动
 */

public class PromotionRunner {
    /**
     * 秒杀活动日期和活动
     */
    public static class SeckillPromotionRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // The map starts empty, so only what addCommonParams adds is sent.
            HashMap<String, String> param = new HashMap<String, String>();
            JSONObject jsonObject = doGet(event, "https://mall.example/seckillapi/seckill/service/getSeckillCoupon", addCommonParams(param));
            // The key here is "datalist" in lower case, unlike the "dataList" read elsewhere; it
            // has to match what this endpoint returns.
            List<PromotionDateBO> seckillPromotionDateBOList = JsonParseUtils.parseArrays(jsonObject, "datalist", PromotionDateBO.class);
            event.addReturnParam(seckillPromotionDateBOList);
            event.setSuccess(true);
        }
    }

    /**
     * 促销秒杀活动日期和活动
     */
    public static class SalePromotionRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same flow as the seckill listing, against the sale service.
            JSONObject jsonObject = doGet(event, "https://mall.example/saleapi/sale/service/getSaleCoupon", addCommonParams(param));
            List<PromotionDateBO> salePromotionDateBOList = JsonParseUtils.parseArrays(jsonObject, "datalist", PromotionDateBO.class);
            event.addReturnParam(salePromotionDateBOList);
            event.setSuccess(true);
        }
    }

    /**
     * 秒杀商品详情
     */
    public static class SeckillPromotionDetailsRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Param 0 is the promotion id and param 1 the product id; both must be Strings.
            String promId = event.<String>getParamAtIndex(0);
            String productId = event.<String>getParamAtIndex(1);
            param.put("promId", promId);
            param.put("productId", productId);
            JSONObject jsonObject = doGet(event, "https://mall.example/seckillapi/seckill/service/getSeckillDetails", addCommonParams(param));
            event.addReturnParam(new PromotionSeckillDetailInfo(jsonObject));
            event.setSuccess(true);
        }
    }

    /**
     * 促销秒杀商品详情
     */
    public static class SalePromotionDetailsRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same as the seckill detail plus a skuId at param 2, sent to the sale service's
            // getSeckillDetails path and wrapped in PromotionSaleDetailInfo rather than the
            // seckill model.
            String promId = event.<String>getParamAtIndex(0);
            String productId = event.<String>getParamAtIndex(1);
            String skuId = event.<String>getParamAtIndex(2);
            param.put("promId", promId);
            param.put("productId", productId);
            param.put("skuId", skuId);
            JSONObject jsonObject = doGet(event, "https://mall.example/saleapi/sale/service/getSeckillDetails", addCommonParams(param));
            event.addReturnParam(new PromotionSaleDetailInfo(jsonObject));
            event.setSuccess(true);
        }
    }
}
