/*
 * Searches products inside one shop by shop id and keyword, one page at a time. It returns the
 * parsed dataList, followed by the paging result that addReturnPageParam builds.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.home.StoreActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StoreRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0);
		String keyword = (String) event.getParamAtIndex(1);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);// 商家id
		params.put("keyword", keyword);
		// flag is fixed at b2c and sortType is sent empty, so callers cannot change either one.
		params.put("flag", "b2c");
		params.put("sortType", "");
		// Paging values from the event are added to the map before the common params are merged
		// in.
		addPageParam(params, event);
		JSONObject jsonObject = doGet(event,
				"https://mall.example/searchapi/search/service/getStoreProductList",
				addCommonParams(params));
		List<StoreActivity.GoodsInStore> goodsInStores = JsonParseUtils.parseArrays(
				jsonObject, "dataList", StoreActivity.GoodsInStore.class);
		event.addReturnParam(goodsInStores);
		// Returned as the second value after the list. It passes false when this page parsed to
		// zero goods.
		event.addReturnParam(addReturnPageParam(event,
				goodsInStores.size() != 0));
		event.setSuccess(true);
	}
}
