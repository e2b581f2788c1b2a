/*
 * Shows a screen with only a title bar and a back button: onInitAttribute sets the about title
 * string and asks the base activity to add the back button.
 */
package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

public class AboutActivity extends XBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.about_title;
		ba.mAddBackButton = true;
	}

}
