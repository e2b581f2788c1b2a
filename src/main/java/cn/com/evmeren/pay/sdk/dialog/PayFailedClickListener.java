/*
 * Closes SDK_PayFaileActivity with zhongzhuan.resultCode and its own intent, so callers that check
 * that code, such as SDK_QuickPayActivity, close in turn.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

import cn.com.evmeren.pay.sdk.zhongzhuan;

class PayFailedClickListener implements View.OnClickListener {
	final SDK_PayFaileActivity activity;

	PayFailedClickListener(SDK_PayFaileActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(
				zhongzhuan.resultCode,
				activity.getIntent());
		activity.finish();// 关闭本页
	}
}
