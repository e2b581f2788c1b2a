/*
 * A screen that sets only a back button and the after-help title on the base activity, with no
 * layout id or logic of its own.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.os.Bundle;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

public class AfterHelpActivity extends XBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.afterhelp_title;
	}

}
