/*
 * Click handler that hands the confirm action to the activity's validateAndBind; all checks and
 * follow-up work happen there.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class DebitQuickPayConfirmListener implements View.OnClickListener {
    DebitQuickPayConfirmListener(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void onClick(View v) {
        activity.validateAndBind();
    }
}
