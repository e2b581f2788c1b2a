/*
 * Click handler that closes the debit quick-pay activity it holds by calling finish; nothing else
 * runs on the click.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

/**
 * Closes the debit quick-pay screen.
 */
class DebitQuickPayCloseListener implements View.OnClickListener {
    DebitQuickPayCloseListener(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
