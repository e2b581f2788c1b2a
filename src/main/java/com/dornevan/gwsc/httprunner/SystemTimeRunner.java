/*
 * Fetches the server's system time by GET and returns the raw JSON reply for the caller to read.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取系统时间
 */
public class SystemTimeRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// The map starts empty, so the request carries only what addCommonParams adds.
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = doGet(event,
				"https://mall.example/mainapi/main/service/getSystemTime",
				addCommonParams(params));

		event.addReturnParam(jsonObject);
		event.setSuccess(true);
	}
}
