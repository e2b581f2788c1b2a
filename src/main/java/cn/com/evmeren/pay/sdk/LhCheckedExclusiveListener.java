/*
 * When the watched option becomes checked, unchecks the balance and bank card options so the
 * choice stays exclusive; unchecking leaves the others alone.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class LhCheckedExclusiveListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_LhMixPayMianActivity activity;

    LhCheckedExclusiveListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            activity.balanceCheck.setChecked(false);
            activity.bankCardCheck.setChecked(false);
        }
    }
}
