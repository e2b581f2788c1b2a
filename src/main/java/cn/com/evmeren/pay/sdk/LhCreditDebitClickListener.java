/*
 * Hides the bound card list and opens the credit/debit card choice screen, first putting the
 * session id and the fixed values DebitCredit 03 and DSCP 9 into the shared bundle. The result
 * comes back under SDK_LhMixPayMianActivity.resultCode.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class LhCreditDebitClickListener implements View.OnClickListener {
    final SDK_LhMixPayMianActivity activity;

    LhCreditDebitClickListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cardListLayout.setVisibility(View.GONE);
        activity.paras.putString("SESSIONID", activity.sessionId);
        activity.paras.putString("DebitCredit", "03");
        activity.paras.putString("DSCP", "9");
        activity.invokeActivity(SDK_CreditDebitChooseActivity.class, null, activity.paras,
            SDK_LhMixPayMianActivity.resultCode);
    }
}
