/*
 * Opens the registration protocol screen with the activity's paras after putting COME = "pay" into
 * them. Because the bundle itself is changed, later screens given paras also see COME.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditQuickPayProtocolListener implements View.OnClickListener {
	CreditQuickPayProtocolListener(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void onClick(View v) {
		activity.paras.putString("COME", "pay");
		activity.goNext(SDK_RegisterProtocolActivity.class, activity.paras,
				false);
	}
}
