/*
 * Click handler that makes the quick-pay screen send its SMS verification code; the activity does
 * the request.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

class QuickPayClickListener implements View.OnClickListener {
	final SDK_QuickPayActivity activity;

	QuickPayClickListener(SDK_QuickPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendSmsCode();
	}
}
