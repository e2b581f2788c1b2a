/*
 * Closes the bank list screen on any click, without setting a result here.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class ListOpenBankNoCloseClickListener implements View.OnClickListener {
    final SDK_ListOpenBankNoActivity activity;

    ListOpenBankNoCloseClickListener(SDK_ListOpenBankNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
