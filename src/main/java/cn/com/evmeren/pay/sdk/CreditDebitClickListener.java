/*
 * Collapses the card list and opens SDK_CreditDebitChooseActivity. It passes the session id plus
 * fixed DebitCredit "03" and DSCP "9" through the shared paras, with listWidth as the request
 * code.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CreditDebitClickListener implements View.OnClickListener {
    final SDK_MixPayMainActivity activity;

    CreditDebitClickListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
//                借贷选择界面
        activity.debitView.setVisibility(View.GONE);
        activity.quickDebitButton.setBackgroundResource(R.drawable.to_right2);
        // These keys stay in paras afterwards, so later screens launched with the same bundle also
        // see them.
        activity.paras.putString("SESSIONID", activity.sessionId);
        activity.paras.putString("DebitCredit", "03");
        activity.paras.putString("DSCP", "9");
        activity.invokeActivity(SDK_CreditDebitChooseActivity.class, null, activity.paras,SDK_MixPayMainActivity.listWidth);
    }
}
