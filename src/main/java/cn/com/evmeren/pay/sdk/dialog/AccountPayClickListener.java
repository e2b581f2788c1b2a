/*
 * Click handler that calls SDK_AccountPayActivity.sendSmsCode and keeps no state beyond the
 * activity reference.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

class AccountPayClickListener implements View.OnClickListener {
	final SDK_AccountPayActivity activity;

	AccountPayClickListener(SDK_AccountPayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.sendSmsCode();
	}
}
