package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

/**
 * On the balance option: when checked, clears the bank card and quick pay options so only the
 * balance stays selected.
 */
class LhBalanceExclusiveListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_LhMixPayMianActivity activity;

    LhBalanceExclusiveListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Unchecking the balance rechecks nothing, so all three options can end up unchecked.
        if (checked) {
            activity.creditDebitCheck.setChecked(false);
            activity.bankCardCheck.setChecked(false);
        }
    }
}
