/*
 * Fetches the test-drive store list. The caller's HashMap of query values is taken from the event
 * and sent with the common params, and the reply's dataList array is parsed into
 * ChooseCarStoreActivity.CarStore items that are returned as one list.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.order.ChooseCarStoreActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 试驾门店列表
 */

public class ChooseCarStoreRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // prodId, skuId, provinceId, cityId, areaId and flag, as the caller built them.
        HashMap<String, String> params = event.findParam(HashMap.class);
        JSONObject jsonObject = doGet(event, "https://mall.example/buyapi/buy/service/getDistributionList",
                addCommonParams(params));
        List<ChooseCarStoreActivity.CarStore> list = JsonParseUtils.parseArrays(jsonObject, "dataList",
                ChooseCarStoreActivity.CarStore.class);
        event.addReturnParam(list);
        event.setSuccess(true);
    }
}
