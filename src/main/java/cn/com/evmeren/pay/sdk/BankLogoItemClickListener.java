/*
 * Handles a tap on an entry in the bank logo list. The bank name at the tapped position is stored
 * in the activity's tag and in paras as BNKNO, with bankType as BNKTYP. When debitCredit is "02",
 * the bundle goes back to the caller through setResult and the screen closes. Otherwise the same
 * bundle opens the credit quick pay screen and this screen stays.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BankLogoItemClickListener implements AdapterView.OnItemClickListener {
	BankLogoItemClickListener(SDK_CreditBankLogoActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditBankLogoActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if ("02".equals(activity.debitCredit)) {
			activity.tag = activity.adapter.getBankName(position).toString();
			Intent intent = new Intent();
			activity.paras.putString("BNKNO", activity.tag);
			activity.paras.putString("BNKTYP", activity.bankType);
			intent.putExtras(activity.paras);
			// The result code is the static leftMargin of SDK_MixPayMainActivity, used as it
			// stands.
			activity.setResult(SDK_MixPayMainActivity.leftMargin, intent);
			activity.finish();
		} else {
			activity.tag = activity.adapter.getBankName(position).toString();
			activity.paras.putString("BNKNO", activity.tag);
			activity.paras.putString("BNKTYP", activity.bankType);
			activity.invokeActivity(SDK_CreditQuickPayActivity.class, null,
					activity.paras, SDK_MixPayMainActivity.dialogWidth);
		}
	}
}
