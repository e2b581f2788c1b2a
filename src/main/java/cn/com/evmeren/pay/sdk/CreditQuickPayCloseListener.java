/*
 * Click listener that closes the credit quick pay activity it holds by calling finish, whatever
 * view was clicked.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditQuickPayCloseListener implements View.OnClickListener {
	CreditQuickPayCloseListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
