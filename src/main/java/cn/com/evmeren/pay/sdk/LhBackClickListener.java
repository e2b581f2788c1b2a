/*
 * Hands every click to the activity's submitPayment method, without looking at which view was
 * clicked.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class LhBackClickListener implements View.OnClickListener {
    final SDK_LhMixPayMianActivity activity;

    LhBackClickListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitPayment();
    }
}
