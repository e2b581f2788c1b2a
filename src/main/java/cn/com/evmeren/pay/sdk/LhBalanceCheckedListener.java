/*
 * When the balance option becomes checked, unchecks both the bank card and quick pay options so
 * one payment source stays selected; unchecking does nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class LhBalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_LhMixPayMianActivity activity;

    LhBalanceCheckedListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            activity.bankCardCheck.setChecked(false);
            activity.quickPayCheck.setChecked(false);
        }
    }
}
