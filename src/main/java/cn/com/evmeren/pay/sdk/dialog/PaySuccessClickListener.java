/*
 * Close handler for SDK_PaySuccessActivity; it sets zhongzhuan.resultCode with the activity's own
 * intent before finishing, so the result travels back to the launching screen.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

import cn.com.evmeren.pay.sdk.zhongzhuan;

/***
 * 关闭按钮
 */
class PaySuccessClickListener implements View.OnClickListener {
	final SDK_PaySuccessActivity activity;

	PaySuccessClickListener(SDK_PaySuccessActivity activity){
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
