/*
 * Button handler that closes the payment-success screen, returning the activity's own intent as
 * its result under the shared result code from zhongzhuan.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

import cn.com.evmeren.pay.sdk.zhongzhuan;

class PaySuccessClickListener2 implements View.OnClickListener {

	final SDK_PaySuccessActivity activity;

	PaySuccessClickListener2(SDK_PaySuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(zhongzhuan.resultCode, activity.getIntent());
		activity.finish();
	}

}
