/*
 * Groups runners for the order list, order detail, cancel and delete. The list runner translates
 * the page's filter flag into the interface's status code, fetches one page and flattens the
 * parsed order groups into a single SubOrder list. Detail wraps the response in OrdersDetail,
 * while cancel and delete send only an orderId and hand back the raw response JSON.
 */
package com.dornevan.gwsc.httprunner;

import android.util.Log;

import com.base.core.Event;
import com.dornevan.gwsc.model.Orders;
import com.dornevan.gwsc.model.OrdersDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:订单
 */

public class OrdersRunner {
    /**
     * 订单列表
     */
    public static class OrdersListRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("searchTxt", "");//查询关键字（订单号/商品SKU）(暂时不用)
            // Index 0 is the time range code, and index 1 below is the list's status flag; both
            // must be Strings.
            param.put("queryTimeType", event.<String>getParamAtIndex(0));//下单时间段（0->全部时间 1->最近一个月 2->最近三个月）
            // 页面标记 "1"全部、"2"待付款、"5"待收货 转为接口的订单状态
            String flag = event.<String>getParamAtIndex(1);
            // Any other flag, including "1" or null, falls through to "0"; equals is called on the
            // literal, so a null flag does not throw. Example: flag "5" sends queryStatusType "3".
            param.put("queryStatusType", "2".equals(flag) ? "1" : "5".equals(flag) ? "3" : "0");//订单状态（0->全部 1->待付款 2->待发货 3->待收货 4->已取消）
            addPageParam(param, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getOrderList", addCommonParams(param));
            Orders orders = new Orders(jsonObject);
            // Each group in orders.orders is appended in turn, so groups of 2 and 3 sub-orders
            // give one list of 5.
            List<Orders.SubOrder> temp = new ArrayList<Orders.SubOrder>();
            for (List<Orders.SubOrder> v : orders.orders) {
                temp.addAll(v);
            }
            event.addReturnParam(temp);
            // The paging flag counts groups, not the flattened sub-orders; it is false only when
            // the page returned no groups.
            event.addReturnParam(addReturnPageParam(event, orders.orders.size() != 0));
            event.setSuccess(true);
        }
    }

    /**
     * 订单详情
     */
    public static class OrdersDetailRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getOrderDetail", addCommonParams(param));
            // Logs the full response with an empty tag before it is parsed.
            Log.i("", jsonObject.toString());
            event.addReturnParam(new OrdersDetail(jsonObject));
            event.setSuccess(true);
        }
    }

    /**
     * 取消订单
     */
    public static class CancelOrdersRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderId", event.<String>getParamAtIndex(0));//订单ID
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/updateOrderByOrderId", addCommonParams(param));
            // Cancel and delete return the raw response JSONObject, leaving its interpretation to
            // the caller.
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*删除订单*/
    public static class DelOrdersRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderId", event.<String>getParamAtIndex(0));//订单ID
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/deleteOrderByOrderId", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

}
