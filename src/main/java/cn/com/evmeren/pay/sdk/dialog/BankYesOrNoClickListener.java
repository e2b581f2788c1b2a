/*
 * Click handler that closes SDK_BankYesOrNoActivity; it sets no result of its own.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

class BankYesOrNoClickListener implements View.OnClickListener {
	final SDK_BankYesOrNoActivity activity;

	BankYesOrNoClickListener(SDK_BankYesOrNoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
