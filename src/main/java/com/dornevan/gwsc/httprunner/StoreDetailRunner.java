/*
 * Loads one shop's details by id via GET and returns a StoreActivity.Store built from the whole
 * JSON reply.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.ui.home.StoreActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class StoreDetailRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Index 0 must be a String shop id. It is sent as id together with the common params.
		String id = (String) event.getParamAtIndex(0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		JSONObject jsonObject = doGet(event,
				"https://mall.example/merchantapi/merchant/service/getShopDetail",
				addCommonParams(params));

		event.addReturnParam(new StoreActivity.Store(jsonObject));
		event.setSuccess(true);
	}
}
