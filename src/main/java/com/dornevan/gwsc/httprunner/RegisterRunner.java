/*
 * Registers a new account by sending the user name, password, phone and verification code as one
 * AES-encrypted JSON string in a GET request, then returns the raw JSON reply. The password is
 * Base64-encoded inside that JSON before the whole object is encrypted.
 */
package com.dornevan.gwsc.httprunner;

import android.util.Base64;

import com.base.core.Event;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.utils.GWEncrypter;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 注册账号
 */
public class RegisterRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Takes four String values in this order: user name, password, phone and verification
		// code. A value of another type at any of these indexes fails the cast.
		String uname = (String) event.getParamAtIndex(0);
		String pwd = (String) event.getParamAtIndex(1);
		String phone = (String) event.getParamAtIndex(2);
		String code = (String) event.getParamAtIndex(3);

		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("uname", uname);
		temp.put("pwd", Base64.encodeToString(pwd.getBytes("UTF8"),
				Base64.DEFAULT));
		temp.put("phone", phone);
		temp.put("email", "");
		temp.put("verifyCode", code);
		temp.put("applyWay", "30");

		HashMap<String, String> params = new HashMap<String, String>();
		// Builds the request map here instead of calling addCommonParams, so the request carries
		// only the token, the encrypted jsonStr and a new random jsonpCallback.
		params.put("token", GWApplication.getToken());
		params.put("jsonStr", GWEncrypter.encryptByAes("YOUR_AES_KEY_HERE",
				new JSONObject(temp).toString()));
		params.put("jsonpCallback", UUID.randomUUID().toString());
		JSONObject jsonObject = doGet(
				event,
				"https://mall.example/ucapi/uc/service/addRegisterByEncryption",
				params);

		event.addReturnParam(jsonObject);
		event.setSuccess(true);
	}
}
