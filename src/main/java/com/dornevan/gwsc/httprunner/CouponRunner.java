/*
 * Wraps one runner that lists the user's coupons by state. The state code from the first event
 * parameter is sent as type, and the full reply is handed to CouponTypeList, whose instance is the
 * only value returned.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.CouponTypeList;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 我的优惠券
 */

public class CouponRunner {

    /**
     * 按状态查询优惠券
     */
    public static class CouponTypeRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", event.<String>getParamAtIndex(0));// 0未使用 1已使用 2已过期
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getCouponList",
                    addCommonParams(params));
            event.addReturnParam(new CouponTypeList(jsonObject));
            event.setSuccess(true);
        }
    }

}
