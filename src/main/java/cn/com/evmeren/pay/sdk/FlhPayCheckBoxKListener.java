package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

/**
 * Watches balancePayCheck and keeps creditDebitCheck its opposite, so exactly one way to pay stays
 * chosen once either box is touched.
 */
class FlhPayCheckBoxKListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_FlhMixPayMianActivity activity;

    FlhPayCheckBoxKListener(SDK_FlhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean expr) {
        // setChecked notifies listeners only on a real change, so a mirroring listener on the
        // other box settles after one round instead of looping.
        if (expr) {
            activity.creditDebitCheck.setChecked(false);
        } else {
            activity.creditDebitCheck.setChecked(true);
        }
    }
}
