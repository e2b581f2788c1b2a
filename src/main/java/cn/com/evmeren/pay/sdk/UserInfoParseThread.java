/*
 * Worker thread that applies a user-info reply to SDK_MixPayMainActivity. On the success code it
 * updates the balance, server time, session id, real-name flag, user name and ID number fields,
 * and puts ID_NO into paras. On MCA00002 it shows a toast, clears the saved login flag and opens
 * the login screen. In every path, including errors, it posts message 0 to balanceHandler so the
 * main views are redrawn from the fields.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Looper;

import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.text.DecimalFormat;
import java.util.Map;

class UserInfoParseThread extends Thread {
    private final Map userInfo;
    final UserInfoCallback owner;

    UserInfoParseThread(UserInfoCallback owner,  Map userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper, which Android requires for Handler-based calls made
        // on it; Looper.loop is not called.
        Looper.prepare();
        // Thread.run does nothing here because no Runnable was passed to the constructor.
        super.run();
        try
        {
            if(userInfo == null){
                //不需要进行任何操作
            }
            else{
                if ("MCA00000".equals(userInfo.get("repcd"))) {
                    // The balance is formatted to two decimals. For example, 12.5 becomes "12.50".
                    // A non-numeric DRW_BAL throws before any field is changed; the error is logged and a redraw is still requested.
                    owner.activity.drawBalance =  new  DecimalFormat( "0.00").format(Double.parseDouble(userInfo.get("DRW_BAL").toString()));
                    // These casts expect string values; a wrong type throws after drawBalance has
                    // already been updated and lands in the catch.
                    owner.activity.serverTime = (String)userInfo.get("SERTM");
                    owner.activity.sessionId = (String) userInfo.get("SESSIONID");
                    owner.activity.relFlag = (String) userInfo.get("REAL_NM_FLG");
                    owner.activity.userName = (String) userInfo.get("USRCNM");
                    owner.activity.idNo = (String) userInfo.get("ID_NO");
                    // Only ID_NO goes into paras here; the other user fields reach paras when
                    // BalanceUpdateHandler handles the message.
                    owner.activity.paras.putString("ID_NO", owner.activity.idNo);
                    owner.activity.balanceHandler.sendEmptyMessage(0);

                 } else if("MCA00002".equals(userInfo.get("repcd"))){
                    owner.activity.alertToast("操作超时，请重新登录");
                    SharePreStore.save(owner.activity.context, "isLogin", "");
                    owner.activity.invokeActivity(SDK_LoginActivity.class, null, owner.activity.paras,SDK_MixPayMainActivity.requestCodeLogin);
                }
            }
            // Also posted for a null reply and for unrecognised codes, so the views refresh in
            // every case.
            owner.activity.balanceHandler.sendEmptyMessage(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            owner.activity.balanceHandler.sendEmptyMessage(0);
        }
    }
}
