/*
 * Shows the after-sales error page: it adds nothing to creation beyond the base class and only
 * sets the after-sales title and a back button.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.os.Bundle;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

/**
 * 不能申请售后时的提示页
 */
public class ReturnChangeErrorActivity extends XBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.aftersales_title;
		ba.mAddBackButton = true;
	}
}
