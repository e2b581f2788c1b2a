/*
 * Click handler that tags the shared paras with COME set to pay, then opens the registration
 * protocol screen through goNext with those paras.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class DebitQuickPayProtocolListener implements View.OnClickListener {
    DebitQuickPayProtocolListener(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void onClick(View v) {
        // The put is made on the activity's own bundle, so COME stays set in paras after this
        // screen is opened.
        activity.paras.putString("COME", "pay");
        activity.goNext(SDK_RegisterProtocolActivity.class, activity.paras,
                false);
    }
}
