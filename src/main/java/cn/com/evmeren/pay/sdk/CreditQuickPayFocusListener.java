/*
 * Underlines the activity's agreeView text while the watched view has focus and removes the
 * underline when focus leaves, by toggling the paint's underline flag.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditQuickPayFocusListener implements View.OnFocusChangeListener {
	CreditQuickPayFocusListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.agreeView.getPaint().setUnderlineText(true);

		} else {
			activity.agreeView.getPaint().setUnderlineText(false);
		}
	}
}
