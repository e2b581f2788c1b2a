/*
 * Fetches the cart contents by GET and turns each entry of the shopList object into a
 * ShoppingStore, returning them as a list.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取购物车商品列表
 */
public class ShoppingRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		JSONObject jo = doGet(event,
				"https://mall.example/cartapi/cart/service/getCartDataList",
				addCommonParams(new HashMap<String, String>()));
		List<ShoppingActivity.ShoppingStore> stores = new ArrayList<ShoppingActivity.ShoppingStore>();
		// If the reply has no shopList, an empty list is returned and the event is still marked
		// successful.
		if (jo.has("shopList")) {
			JSONObject temps = jo.getJSONObject("shopList");
			Iterator<String> it = temps.keys();
			while (it.hasNext()) {
				String id = it.next();
				// Each store is built from its own entry plus the whole reply. The key is used
				// only for lookup, and the list order follows the order of keys().
				stores.add(new ShoppingActivity.ShoppingStore(temps.getJSONObject(id), jo));
			}
		}
		event.addReturnParam(stores);
		event.setSuccess(true);
	}
}
