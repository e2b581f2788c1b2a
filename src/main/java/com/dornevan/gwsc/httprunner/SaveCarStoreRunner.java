/*
 * Saves a cart consignee by POSTing five delivery fields and returns the consigneeId that the
 * server assigns. The addCommonRequestParams override puts all the fields into a single consignee
 * JSON string, next to a token and a random jsonpCallback. The three-argument onHandleHttpRet
 * override reads that same callback value back out of the params and removes the JSONP wrapper. It
 * then URL-decodes the text and passes it to the one-argument handler.
 */
package com.dornevan.gwsc.httprunner;

import android.text.TextUtils;

import com.base.core.Event;
import com.base.core.XApplication;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 保存购物车收货人信息
 */
public class SaveCarStoreRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String consigneeMobile = (String) event.getParamAtIndex(0);
		String consigneeIdcard = (String) event.getParamAtIndex(1);
		String consigneeName = (String) event.getParamAtIndex(2);
		String deliveryDistribution = (String) event.getParamAtIndex(3);
		String consigneeAddressDetail = (String) event.getParamAtIndex(4);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consigneeMobile", consigneeMobile);
		params.put("consigneeIdcard", consigneeIdcard);
		params.put("consigneeName", consigneeName);
		params.put("deliveryDistribution", deliveryDistribution);
		// The fifth event value goes out under the key consigneeDetailAddress, not under the name
		// of its local variable.
		params.put("consigneeDetailAddress", consigneeAddressDetail);
		JSONObject jo = doPost(
				event,
				"https://mall.example/rest/buyService/addConsignee",
				addCommonRequestParams(params));

		// If consigneeJson or consigneeId is missing, getJSONObject or getString throws
		// JSONException, so setSuccess is never reached.
		String ret = jo.getJSONObject("consigneeJson").getString("consigneeId");
		event.addReturnParam(ret);
		event.setSuccess(true);
	}

	@Override
	protected RequestParams addCommonRequestParams(
			HashMap<String, String> params) {
		String jsonStr = new JSONObject(params).toString();
		// Clears the map once it has been serialized, so the fields travel only inside the
		// consignee string and not as separate keys.
		params.clear();
		RequestParams rp = new RequestParams();
		rp.put("consignee", jsonStr);
		rp.put("token", GWApplication.getToken());
		rp.put("jsonpCallback", UUID.randomUUID().toString());

		return rp;
	}

	@Override
	protected JSONObject onHandleHttpRet(String ret, String url,
			RequestParams params) throws Exception {
		XApplication.getLogger().info(
				(getClass().getName() + " uuidret:" + ret));

		// strip the JSONP callback wrapper
		String uuid = params.has("jsonpCallback") ? params.toString().replaceAll("^(?s).*(?:^|&)jsonpCallback=([^&]*).*$", "$1") : null;
		if (!TextUtils.isEmpty(uuid)) {
			// Removing the callback name leaves "(...)". For example, "a1({\"k\":1})" becomes
			// "({\"k\":1})", and the substring then drops the first and last characters to give
			// {"k":1}.
			ret = ret.replace(uuid, "");
			if (ret.endsWith(")")) {
				ret = ret.substring(1, ret.length() - 1);
			}
		}
		// URL-decodes the unwrapped text as UTF-8 before the one-argument base handler parses it.
		return onHandleHttpRet(URLDecoder.decode(ret, "utf-8"));
	}
}
