/*
 * On any message, caches the activity's formatted balance and copies the account fields set by the
 * parse thread into the shared parameter bundle for later screens. It then shows the balance with
 * a yuan suffix.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Handler;
import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.SharePreStore;

class LhBalanceDisplayHandler extends Handler {
    final SDK_LhMixPayMianActivity activity;

    LhBalanceDisplayHandler(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 缓存余额
        SharePreStore.save(activity.context, "tempBalance", activity.balance);

        activity.paras.putString("USRCNM", activity.cardHolder);
        activity.paras.putString("DRW_BAL", activity.balance);
        activity.paras.putString("SERTM", activity.bankName);
        activity.paras.putString("RELFLG", activity.realNameFlag);
        activity.paras.putString("SESSIONID", activity.sessionId);
        // For example, a balance of 12.50 is shown as 12.50元.
        activity.balanceText.setText(activity.balance + "元");

    }
}
