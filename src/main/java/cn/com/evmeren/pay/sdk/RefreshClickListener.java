/*
 * Click listener whose only action is to call goToPay on SDK_MixPayMainActivity.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SDK_MixPayMainActivity activity;

    RefreshClickListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.goToPay();
    }
}
