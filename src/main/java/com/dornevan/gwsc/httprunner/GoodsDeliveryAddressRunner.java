/*
 * Collects six runners for the address book: region lookup for the province, city and district
 * pickers, listing, fetching the default, saving, setting the default, and deleting. Each one
 * builds a query map from event parameters by position and sends a GET through addCommonParams.
 * Each returns either a parsed model or the raw reply.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.GoodsAddress;
import com.dornevan.gwsc.model.GoodsAddressAreaList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 收货地址
 */

public class GoodsDeliveryAddressRunner {

    /**
     * 省市区列表
     */
    public static class RegionListRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("parentId", event.<String>getParamAtIndex(0));// 上级id，省级为null
            // The level comes from the first Integer in the event rather than from an index, so
            // the caller must pass it as an Integer. String.valueOf turns 2 into "2" and a null
            // result into "null".
            params.put("level", String.valueOf(event.findParam(Integer.class)));// 1省 2市 3区
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getRegionList",
                    addCommonParams(params));
            event.addReturnParam(new GoodsAddressAreaList(jsonObject));
            event.setSuccess(true);
        }
    }

    /**
     * 收货地址列表
     */
    public static class DeliveryAddressRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getConsigneeList",
                    addCommonParams(params));
            // The whole address list arrives in one request; no paging values are added.
            List<GoodsAddress> list = JsonParseUtils.parseArrays(jsonObject, "dataList", GoodsAddress.class);
            event.addReturnParam(list);
            event.setSuccess(true);
        }
    }

    /**
     * 默认收货地址
     */
    public static class DeliveryAddressDefultRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getDefaultConsignee",
                    addCommonParams(params));
            // Only the data object is parsed. A reply without data makes getJSONObject throw, so
            // success is not set.
            event.addReturnParam(new GoodsAddress(jsonObject.getJSONObject("data")));
            event.setSuccess(true);
        }
    }

    /**
     * 新增或修改收货地址，consigneeId为空时新增
     */
    public static class DeliveryAddressNewRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            // The eight values are read strictly by position, 0 to 7; a caller that omits or
            // reorders one sends the wrong value under each later key.
            params.put("consigneeName", event.<String>getParamAtIndex(0));
            params.put("consigneeMobile", event.<String>getParamAtIndex(1));
            params.put("consigneeProvince", event.<String>getParamAtIndex(2));
            params.put("consigneeCity", event.<String>getParamAtIndex(3));
            params.put("consigneeCounty", event.<String>getParamAtIndex(4));
            params.put("consigneeDetailAddress", event.<String>getParamAtIndex(5));
            params.put("isDefault", event.<String>getParamAtIndex(6));// 1默认 0非默认
            params.put("consigneeId", event.<String>getParamAtIndex(7));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/saveConsignee",
                    addCommonParams(params));
            // The id from the reply is returned, so the caller learns the id of an address it has
            // just created as well as one it edited.
            event.addReturnParam(jsonObject.getString("consigneeId"));
            event.setSuccess(true);
        }
    }

    /**
     * 设为默认收货地址
     */
    public static class UpdateAddressDefultRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("consigneeId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/updateDefaultConsignee",
                    addCommonParams(params));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /**
     * 删除收货地址
     */
    public static class DeleteAddressRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            // Only the address id is sent, and the raw reply is returned so the caller can check
            // the result.
            params.put("consigneeId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/deleteConsignee",
                    addCommonParams(params));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

}
