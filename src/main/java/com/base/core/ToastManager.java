/*
 * A process-wide singleton that shows short toasts through the application context.
 */
package com.base.core;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局的Toast提示
 */
public class ToastManager {

	private static ToastManager sInstance;

	private Context mContext;

	public static synchronized ToastManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ToastManager();
		}
		// Reset on every call, but always to the application context, so the singleton never holds
		// on to an Activity.
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	public void show(int textId) {
		Toast.makeText(mContext, textId, Toast.LENGTH_SHORT).show();
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
