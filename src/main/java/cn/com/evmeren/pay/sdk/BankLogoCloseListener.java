/*
 * Click listener that closes the bank logo activity it was built with by calling finish on it.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class BankLogoCloseListener implements View.OnClickListener {
	BankLogoCloseListener(SDK_CreditBankLogoActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditBankLogoActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
