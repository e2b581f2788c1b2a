/*
 * Keeps creditDebitCheck opposite to the watched button, so after each change exactly one of the
 * pair is checked: true unchecks it, false checks it.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class FlhCreditDebitToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_FlhMixPayMianActivity activity;

    FlhCreditDebitToggleListener(SDK_FlhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean expr) {
        if (expr) {
            activity.creditDebitCheck.setChecked(false);
        } else {
            activity.creditDebitCheck.setChecked(true);
        }
    }
}
