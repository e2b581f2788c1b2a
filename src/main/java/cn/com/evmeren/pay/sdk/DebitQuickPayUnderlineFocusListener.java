/*
 * Focus handler that underlines the activity's agreeView while the view it is attached to has
 * focus, and removes the underline when focus leaves.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class DebitQuickPayUnderlineFocusListener implements View.OnFocusChangeListener {
    DebitQuickPayUnderlineFocusListener(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.agreeView.getPaint().setUnderlineText(true);

        } else {
            activity.agreeView.getPaint().setUnderlineText(false);
        }
    }
}
