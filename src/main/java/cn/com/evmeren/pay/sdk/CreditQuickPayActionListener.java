/*
 * Click listener that hands every click to the credit quick pay activity's sendSmsCode method.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditQuickPayActionListener implements View.OnClickListener {
	CreditQuickPayActionListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onClick(View v) {
		activity.sendSmsCode();
	}
}
