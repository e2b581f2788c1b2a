/*
 * Activity group that pairs a ViewPager of child activities with a row of text tabs, and keeps the
 * tab highlight and the current page in step in both directions.
 */
package com.dornevan.gwsc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.dornevan.gwsc.R;

public class TitleTabViewPagerActivityGroup extends XViewPagerActivityGroup {
	protected LinearLayout mTabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This flag is set before super.onCreate, so it is already in place while the parent
		// builds the screen. The window feature likewise must come before the content view.
		mDirectLoad = true;
		super.onCreate(savedInstanceState);
		mTabWidget = (LinearLayout) findViewById(R.id.viewTab);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_title_viewpager;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void addTab(String tab, Intent intent) {
		// Children are told to hide their own title. Each call adds one tab view of width 0 and
		// weight 1, so three tabs each take a third of the row, and the tab's index matches its
		// page index.
		intent.putExtra("hastitle", false);
		super.addTab(tab, intent);

		View view = LayoutInflater.from(this).inflate(
				R.layout.viewpager_title_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(tab);
		view.setOnClickListener(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		mTabWidget.addView(view, lp);
	}

	@Override
	public void onPageSelected(int arg0) {
		super.onPageSelected(arg0);
		int count = mTabWidget.getChildCount();
		for (int index = 0; index < count; ++index) {
			View v = mTabWidget.getChildAt(index);
			if (index == arg0) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int count = mTabWidget.getChildCount();
		// pos stays -1 when the clicked view is not a tab, such as the back button, so only tab
		// clicks change the page.
		int pos = -1;
		for (int index = 0; index < count; ++index) {
			if (v == mTabWidget.getChildAt(index)) {
				pos = index;
			}
		}
		if (pos >= 0 && mViewPager.getCurrentItem() != pos) {
			mViewPager.setCurrentItem(pos);
		}
	}
}
