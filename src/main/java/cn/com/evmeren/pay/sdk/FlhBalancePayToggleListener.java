/*
 * Keeps balancePayCheck opposite to the watched button, so after each change exactly one of the
 * pair is checked: checking the button unchecks it, unchecking the button checks it.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class FlhBalancePayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_FlhMixPayMianActivity activity;

    FlhBalancePayToggleListener(SDK_FlhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean expr) {
        if (expr) {
            activity.balancePayCheck.setChecked(false);
        } else {
            activity.balancePayCheck.setChecked(true);
        }

    }
}
