/*
 * Runs a repeating token refresh on the main-thread handler. The service posts itself as a
 * Runnable, and run pushes HTTP_RefreshToken. When that event ends, onEventRunEnd posts the next
 * run, so each cycle starts only after the previous event has finished. A successful refresh also
 * pushes a login refresh with the stored credentials when login is possible. onCreate registers
 * the listeners and posts the first run, and onDestroy undoes both.
 */
package com.dornevan.gwsc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.EventManager;
import com.base.core.XApplication;
import com.base.im.IMKernel;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.GWSharedPreferenceDefine;

/**
 * Keeps a token refresh running: it sends HTTP_RefreshToken after a delay and, when that ends,
 * posts itself again so the refresh repeats for as long as the service lives.
 */
public class TokenService extends Service implements EventManager.OnEventListener, Runnable {

	/**
	 * Delay in milliseconds, computed once in onCreate. With the default tokentime of 300 seconds
	 * it is (300 - 120) * 1000 = 180000, and a later change to tokentime takes effect only when
	 * the service is created again.
	 */
	private int mPostDelayedTime = 0;

	/**
	 * Any exception from starting the service is printed and swallowed, so callers get no failure
	 * signal.
	 */
	public static void startTokenService() {
		try {
			Intent i = new Intent(XApplication.getApplication(), TokenService.class);
			XApplication.getApplication().startService(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopTokenService() {
		Intent i = new Intent(XApplication.getApplication(), TokenService.class);
		XApplication.getApplication().stopService(i);
	}

	/**
	 * The service is only started, never bound, so returning null refuses binding.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int time = GWSharedPreferenceDefine.getIntValue("tokentime", 300);

		// refresh two minutes before the token expires
		mPostDelayedTime = (time - 2 * 60) * 1000;
		AndroidEventManager.getInstance().addEventListener(GWEventCode.HTTP_RefreshToken, this);
		AndroidEventManager.getInstance().addEventListener(GWEventCode.HTTP_RefreshTokenLogin, this);
		// The first refresh waits the full delay and is not sent at creation time.
		XApplication.getApplication().getMainThreadHandler().postDelayed(this, mPostDelayedTime);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending callback stops a refresh from firing after the service has been
		// destroyed.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		AndroidEventManager.getInstance().removeEventListener(GWEventCode.HTTP_RefreshToken, this);
		AndroidEventManager.getInstance().removeEventListener(GWEventCode.HTTP_RefreshTokenLogin, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();
		// Each refresh, failed or not, schedules the next one.
		if (code == GWEventCode.HTTP_RefreshToken) {
			// Rescheduling comes before the success check, so the loop keeps running after a
			// failed refresh.
			XApplication.getApplication().getMainThreadHandler().postDelayed(this, mPostDelayedTime);
			if (event.isSuccess()) {
				if (GWApplication.isLogin() && IMKernel.canLogin()) {
					// Either credential is null when nothing was stored, and it is passed on as
					// is.
					String user = GWSharedPreferenceDefine.getStringValue(
						"user",
						null);
					String pwd = GWSharedPreferenceDefine.getStringValue(
						"pwd",
						null);
					AndroidEventManager.getInstance().pushEvent(
						GWEventCode.HTTP_RefreshTokenLogin,
						user,
						pwd,
						true);
				}
			}
		}
	}

	@Override
	public void run() {
		AndroidEventManager.getInstance().pushEvent(GWEventCode.HTTP_RefreshToken);
	}
}
