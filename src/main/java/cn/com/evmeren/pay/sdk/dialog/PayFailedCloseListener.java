/*
 * Close-button handler for SDK_PayFaileActivity; it returns zhongzhuan.resultCode with the
 * activity's own intent and then finishes.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

import cn.com.evmeren.pay.sdk.zhongzhuan;

/***
 *  关闭按钮
 */
class PayFailedCloseListener implements View.OnClickListener {
	final SDK_PayFaileActivity activity;

	PayFailedCloseListener(SDK_PayFaileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.setResult(
				zhongzhuan.resultCode,
				activity.getIntent());
		activity.finish();// 关闭本页
	}
}
