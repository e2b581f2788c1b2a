/*
 * Asks for a registration verification code for one phone number by GET and returns the raw JSON
 * reply.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取注册验证码
 */
public class RegisterVerfifyCodeRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String phone = (String) event.getParamAtIndex(0);

		HashMap<String, String> params = new HashMap<String, String>();
		// Index 0 must be a String phone number. Email always goes out empty, so the code is
		// requested by phone only.
		params.put("phone", phone);
		params.put("email", "");
		JSONObject jsonObject = doGet(event,
				"https://mall.example/ucapi/uc/service/getVerifyCode",
				addCommonParams(params));

		event.addReturnParam(jsonObject);
		event.setSuccess(true);
	}
}
