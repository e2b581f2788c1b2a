/*
 * Fetches the coupons usable for an order being placed. The category ids (one comma-joined string)
 * and the order amount come from the first two event parameters. The reply's dataList is parsed
 * into ChooseCouponActivity.Coupon items, which are returned as a single list.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.order.ChooseCouponActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 下单可用优惠券
 */

public class GetCouponListRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodCategoryIdList", event.<String>getParamAtIndex(0));// 商品分类id，多个以逗号分隔
        params.put("orderPrice", event.<String>getParamAtIndex(1));// 订单金额
        JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/getUsableCouponList",
                addCommonParams(params));
        List<ChooseCouponActivity.Coupon> list = JsonParseUtils.parseArrays(jsonObject, "dataList",
                ChooseCouponActivity.Coupon.class);
        event.addReturnParam(list);
        event.setSuccess(true);
    }
}
