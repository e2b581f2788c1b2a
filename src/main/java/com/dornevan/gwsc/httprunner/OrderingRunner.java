/*
 * Holds three order-submission runners for normal, sale and seckill orders. Each passes
 * caller-supplied parameters through addCommonParams to its own endpoint and returns three strings
 * in a fixed order: orderIds, amount, payTypeName. Callers read them back by position, so the
 * order of the addReturnParam calls must not change.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 下单
 */

public class OrderingRunner {
    /**
     * 普通商品单签的订单提交
     */
    public static class OrderingNewRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            // Unlike the other two runners, the parameters arrive as a single String, so the
            // String form of addCommonParams is used.
            String params = event.findParam(String.class);
            JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/addOrderNew", addCommonParams(params));
            // getString throws when a key is absent, so a response missing any of the three fields
            // fails before setSuccess(true) is reached.
            event.addReturnParam(jsonObject.getString("orderIds"));
            event.addReturnParam(jsonObject.getString("amount"));
            event.addReturnParam(jsonObject.getString("payTypeName"));
            event.setSuccess(true);
        }
    }

    /**
     * 促销订单提交
     */
    public static class OrderingSaleRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            // The sale and seckill runners expect a HashMap among the event params instead of a
            // String.
            HashMap<String, String> params = event.findParam(HashMap.class);
            JSONObject jsonObject = doGet(event, "https://mall.example/saleapi/sale/service/savesubmitOrder", addCommonParams(params));
            event.addReturnParam(jsonObject.getString("orderIds"));
            event.addReturnParam(jsonObject.getString("amount"));
            event.addReturnParam(jsonObject.getString("payTypeName"));
            event.setSuccess(true);
        }
    }

    /**
     * 秒杀订单提交
     */
    public static class OrderingSeckillRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = event.findParam(HashMap.class);
            JSONObject jsonObject = doGet(event, "https://mall.example/seckillapi/seckill/service/saveSeckillOrder", addCommonParams(params));
            event.addReturnParam(jsonObject.getString("orderIds"));
            event.addReturnParam(jsonObject.getString("amount"));
            event.addReturnParam(jsonObject.getString("payTypeName"));
            event.setSuccess(true);
        }
    }

}
