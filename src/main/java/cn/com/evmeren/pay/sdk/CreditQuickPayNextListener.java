/*
 * Click listener that moves the credit quick pay screen on by calling its goNext with the
 * SDK_YouNUmberActivity class as target.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

import cn.com.evmeren.pay.sdk.dialog.SDK_YouNUmberActivity;

class CreditQuickPayNextListener implements View.OnClickListener {
	CreditQuickPayNextListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onClick(View v) {
		activity.goNext(SDK_YouNUmberActivity.class);
	}
}
