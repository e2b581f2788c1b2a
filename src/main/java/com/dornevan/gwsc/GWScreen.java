/*
 * Application screen shell that paints the title bar with the app's red color after the base
 * setup.
 */
package com.dornevan.gwsc;

import android.app.Activity;

import com.base.core.ActivityScreen;
import com.base.core.BaseActivity;

/**
 * 应用的界面外壳：标题栏用应用的主色
 */
public class GWScreen extends ActivityScreen {

	public GWScreen(Activity activity, BaseActivity.BaseAttribute attribute) {
		super(activity, attribute);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The null check keeps a screen with no mViewTitle from failing.
		if (mViewTitle != null) {
			mViewTitle.setBackgroundColor(mActivity.getResources().getColor(R.color.red));
		}
	}
}
