/*
 * Shows the outcome of an after-sales step, with the text passed in "id" replacing the layout's
 * message only when it is non-empty, and offers two exits: opening the return records or just
 * closing.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.ui.mine.returnrecord.ReturnRecordTabActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 售后申请提交成功页；"id"传入时作为提示文字显示
 */
public class ReturnSuccessActivity extends XBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.returnsuccess_message)
	public TextView mTextViewMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		String message = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(message)) {
			mTextViewMessage.setText(message);
		}
		findViewById(R.id.returnsuccess_record).setOnClickListener(this);
		findViewById(R.id.returnsuccess_back).setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.returnsuccess_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnsuccess_record:
			// The records screen is started before finish, so this screen leaves the back stack
			// and back from the records skips it.
			SystemUtils.launchActivity(this, ReturnRecordTabActivity.class);
			finish();
			break;
		case R.id.returnsuccess_back:
			finish();
			break;
		default:
			break;
		}
	}
}
