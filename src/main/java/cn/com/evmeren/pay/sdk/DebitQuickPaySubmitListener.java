/*
 * Click handler whose sole action is calling sendSmsCode on the debit quick-pay activity it holds.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class DebitQuickPaySubmitListener implements View.OnClickListener {
    DebitQuickPaySubmitListener(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void onClick(View v) {
        activity.sendSmsCode();
    }
}
