/*
 * Static Android helpers for starting activities with or without extras or a request code, opening
 * the dialer, converting dip to pixels, reading the version name, inflating layouts and checking
 * connectivity. Each one takes the Context or Activity it acts on and keeps no state.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 系统相关的工具方法
 */
public class SystemUtils {

	public static void launchActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle is skipped, so the intent carries no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 以extra "id" 传入id打开界面
	 */
	public static void launchIDActivity(Context context, Class<?> cls, String id) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void launchActivityForResult(Activity activity, Class<?> cls, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	public static int dipToPixel(Context context, int dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 is 5.0, giving 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string, not null, when the package info cannot be read.
			return "";
		}
	}

	public static View inflate(Context context, int layoutId) {
		// With a null root, the layout's root layout params are not applied until the view is
		// added to a parent.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no active network, which gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
