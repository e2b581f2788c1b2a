/*
 * Sends a purchase SMS verification request by POSTing product, SKU, mobile, order and business
 * codes plus the stored user name, then returns the server's resultMsg text.
 * addCommonRequestParams packs the fields into a jsonStr JSON string next to a token and a random
 * jsonpCallback. onHandleHttpRet uses that callback value to strip the JSONP wrapper from the
 * reply and then URL-decodes it.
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
 * 发送购买短信验证
 */
public class SendMessageRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		String prod_id = (String) event.getParamAtIndex(0);
		String prod_sku_id = (String) event.getParamAtIndex(1);
		String c_mobile = (String) event.getParamAtIndex(2);
		String order_id = (String) event.getParamAtIndex(3);
		String biz_code = (String) event.getParamAtIndex(4);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prod_id", prod_id);
		params.put("prod_sku_id", prod_sku_id);
		params.put("c_mobile", c_mobile);
		params.put("order_id", order_id);
		params.put("biz_code", biz_code);
		// The user name comes from GWApplication, not from the event, so the caller supplies only
		// the five values read above.
		params.put("uname", GWApplication.getUname());
		JSONObject jo = doPost(
				event,
				"https://mall.example/ucapi/uc/service/sendIdentifyCode",
				addCommonRequestParams(params));

		// getString throws JSONException when resultMsg is absent, which ends the method before
		// setSuccess.
		event.addReturnParam(jo.getString("resultMsg"));
		event.setSuccess(true);
	}

	@Override
	protected RequestParams addCommonRequestParams(
			HashMap<String, String> params) {
		RequestParams rp = new RequestParams();
		String jsonStr = new JSONObject(params).toString();
		// The caller's map is left unchanged here, unlike the consignee runner, which clears it.
		rp.put("jsonStr", jsonStr);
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
			// Once the callback name is removed, the text left begins with "(". If it ends with
			// ")", the substring keeps only the JSON between the two.
			ret = ret.replace(uuid, "");
			if (ret.endsWith(")")) {
				ret = ret.substring(1, ret.length() - 1);
			}
		}
		return onHandleHttpRet(URLDecoder.decode(ret, "utf-8"));
	}
}
