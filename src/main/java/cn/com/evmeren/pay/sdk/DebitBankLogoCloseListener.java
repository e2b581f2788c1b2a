/*
 * Click handler whose only action is calling finish on the bank logo activity it holds, so the
 * screen closes without any result set here.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

/**
 * Closes the debit bank logo screen.
 */
class DebitBankLogoCloseListener implements View.OnClickListener {
    DebitBankLogoCloseListener(SDK_DebitBankLogoActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitBankLogoActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
