/*
 * Handler that, on any message, copies the activity's current user fields into its paras bundle
 * and redraws the two balance views from drawBalance. UserInfoParseThread posts to it after
 * refreshing those fields, so the view updates go through this handler rather than the worker
 * thread.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Handler;
import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

class BalanceUpdateHandler extends Handler {
    final SDK_MixPayMainActivity activity;

    BalanceUpdateHandler(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored. Every call rewrites these keys, so later screens
        // launched with paras see the latest values.
        activity.paras.putString("USRCNM", activity.userName);
        activity.paras.putString("DRW_BAL", activity.drawBalance);
        activity.paras.putString("SERTM", activity.serverTime);
        activity.paras.putString("RELFLG", activity.relFlag);
        activity.paras.putString("SESSIONID", activity.sessionId);
        activity.currentAccountMoney.setText(StringUtils.fen2str(activity.drawBalance) + "元");
        HiAmt w = new HiAmt("100");
        HiAmt amt =new HiAmt(activity.drawBalance);
        activity.accountMoneyPay.setText(amt.div(new HiAmt[]{w})+" 元");
    }
}
