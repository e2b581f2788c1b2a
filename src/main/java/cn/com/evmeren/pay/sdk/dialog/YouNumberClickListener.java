/*
 * Click handler that just closes the SDK_YouNUmberActivity screen, setting no result first.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.view.View;

class YouNumberClickListener implements View.OnClickListener {

	final SDK_YouNUmberActivity activity;

	YouNumberClickListener(SDK_YouNUmberActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
