package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

import net.tsz.afinal.FinalActivity;

/**
 * Title-only screen; the injection call runs but the class declares no injected fields.
 */
public class GoodsEvaluateActivity extends XBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FinalActivity.initInjectedView(this);

    }
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.goodsevaluate;
		ba.mAddBackButton = true;
	}

}
