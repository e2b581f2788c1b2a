/*
 * Splash screen that fetches a token, waits RemainTime, then either logs in with stored
 * credentials or goes straight to MainActivity. It also sends a usage count once the token
 * arrives. Both network steps are pushed with this activity as the listener, so their results come
 * back to onEventRunEnd.
 */
package com.dornevan.gwsc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.EventManager;
import com.base.core.ToastManager;
import com.base.core.XApplication;
import com.base.im.IMKernel;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class StartActivity extends Activity implements EventManager.OnEventListener {
	/**
	 * Delay in milliseconds between a successful token and the next step.
	 */
	public static final int RemainTime = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.activity_start);
		} catch (OutOfMemoryError e) {
			// If the layout cannot be inflated for lack of memory, the user sees a toast and the
			// process exits.
			e.printStackTrace();
			ToastManager.getInstance(this).show(R.string.toast_out_of_memory);
			finish();
			System.exit(0);
			return;
		}
		
		AndroidEventManager.getInstance().pushEventEx(
				GWEventCode.HTTP_GetToken, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		// Any HTTP_Login result, successful or not, moves on to MainActivity.
		if (event.getEventCode() == GWEventCode.HTTP_Login) {
			SystemUtils.launchActivity(this, MainActivity.class);
			finish();
		} else if (event.getEventCode() == GWEventCode.HTTP_GetToken){
			if(event.isSuccess()){
				XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// When login is possible, the stored user and pwd go into HTTP_Login.
						// Otherwise MainActivity opens without a login.
						if (IMKernel.canLogin()) {
							String user = GWSharedPreferenceDefine.getStringValue(
									"user", null);
							String pwd = GWSharedPreferenceDefine.getStringValue(
									"pwd", null);

							AndroidEventManager.getInstance().pushEventEx(
									GWEventCode.HTTP_Login, StartActivity.this,
									user, pwd);
						} else {
							SystemUtils.launchActivity(StartActivity.this,
									MainActivity.class);
							finish();
						}
					}
				}, RemainTime);
				
				// usage statistics
				TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
				Map<String, Object> jsonStrMap = new HashMap<String, Object>();
				jsonStrMap.put("deviceId", tm.getDeviceId());
				// This report carries a fixed IP string rather than a looked-up address.
				jsonStrMap.put("deviceIp", "192.168.1.100");
				jsonStrMap.put("appId", "01");
				jsonStrMap.put("appVersion", SystemUtils.getVersionName(this));
				String jsonStr = JsonUtil.fromMap(jsonStrMap);
				AndroidEventManager.getInstance().pushEvent(
						GWEventCode.HTTP_Count, jsonStr);
			}
		}
	}
}
