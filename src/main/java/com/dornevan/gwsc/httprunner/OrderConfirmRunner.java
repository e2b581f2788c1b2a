/*
 * Confirms the order whose id is event param 0; the response is not read, so success means only
 * that doGet returned without throwing.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

/**
 * Description:订单确认
 */

public class OrderConfirmRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        String id = event.getParamAtIndex(0);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("orderId", id);
        doGet(event, "https://mall.example/ucapi/uc/service/orderConfirm", addCommonParams(param));
        event.setSuccess(true);
    }


}
