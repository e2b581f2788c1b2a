/*
 * Click listener that passes the click to the activity's validateAndBind method, where the checks
 * and binding take place.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditQuickPayOtherListener implements View.OnClickListener {
	CreditQuickPayOtherListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onClick(View v) {
		activity.validateAndBind();
	}
}
