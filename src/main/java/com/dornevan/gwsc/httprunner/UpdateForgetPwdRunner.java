/*
 * Resets a forgotten password. The phone, the check code and the Base64-encoded new password are
 * placed in JSON, AES-encrypted into jsonStr and sent by GET with the token and a random
 * jsonpCallback. The raw JSON reply is returned.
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
 * 重置密码
 */
public class UpdateForgetPwdRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Takes three String values in order: phone, verification code and new password.
		String phone = (String) event.getParamAtIndex(0);
		String code = (String) event.getParamAtIndex(1);
		String newPwd = (String) event.getParamAtIndex(2);

		HashMap<String, String> temp = new HashMap<String, String>();
		// The phone number is sent as the username field.
		temp.put("username", phone);
		temp.put("checkCode", code);
		// The password is encoded the same way as at registration, as the Base64 of its UTF-8
		// bytes, before the encryption below.
		temp.put("newPwd", Base64.encodeToString(newPwd.getBytes("UTF8"),
				Base64.DEFAULT));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GWApplication.getToken());
		params.put("jsonStr", GWEncrypter.encryptByAes("YOUR_AES_KEY_HERE",
				new JSONObject(temp).toString()));
		params.put("jsonpCallback", UUID.randomUUID().toString());
		JSONObject jsonObject = doGet(
				event,
				"https://mall.example/ucapi/uc/service/updateforgetPwdByEncryptionNew",
				params);

		event.addReturnParam(jsonObject);
		event.setSuccess(true);
	}
}
