/*
 * Click handler that calls SDK_DeleteCardActivity.sendSmsCode and keeps no state beyond the
 * activity reference.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

class DeleteCardClickListener implements View.OnClickListener {
	final SDK_DeleteCardActivity activity;

	DeleteCardClickListener(SDK_DeleteCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.sendSmsCode();
	}
}
