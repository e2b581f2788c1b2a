package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

/**
 * Watches creditDebitCheck and keeps balancePayCheck its opposite.
 */
class FlhPayCheckBoxLListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_FlhMixPayMianActivity activity;

    FlhPayCheckBoxLListener(SDK_FlhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean expr) {
        // Unchecking this box checks balancePayCheck, so after a change here one of the two is
        // always on.
        if (expr) {
            activity.balancePayCheck.setChecked(false);
        } else {
            activity.balancePayCheck.setChecked(true);
        }
    }
}
