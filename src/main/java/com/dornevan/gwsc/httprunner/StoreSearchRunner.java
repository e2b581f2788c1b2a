/*
 * Searches shops by keyword, one page at a time. It returns the SearchStore list parsed from
 * dataList, then a paging result built from whether that page had any entries.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.search.StoreSearchActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StoreSearchRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String keyword = (String) event.getParamAtIndex(0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		// perOrEnt is fixed at per, so the search is always sent with that value.
		params.put("perOrEnt", "per");
		addPageParam(params, event);

		JSONObject jsonObject = doGet(event,
				"https://mall.example/merchantapi/merchant/service/getShopList",
				addCommonParams(params));
		List<StoreSearchActivity.SearchStore> stores = JsonParseUtils.parseArrays(jsonObject,
				"dataList", StoreSearchActivity.SearchStore.class);
		event.addReturnParam(stores);
		// Passes false when zero stores were parsed, and the paging result comes second after the
		// list.
		event.addReturnParam(addReturnPageParam(event, stores.size() != 0));
		event.setSuccess(true);
	}

}
