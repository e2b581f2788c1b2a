/*
 * Parses the balance query reply on a worker thread, fills account fields of the activity, caches
 * the balance, then signals loginHandler to refresh the screen. MCA00000 sets bank name, session
 * id, balance, real-name flag, holder name and ID number. MCA00002 clears the login flag and
 * cached balance and reopens login. Any other code, or a null reply, reloads the balance cached
 * earlier.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Looper;

import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.text.DecimalFormat;
import java.util.Map;

class LhBalanceParseThread extends Thread {
    final LhBalanceQueryCallback owner;
    private final Map<String, Object> resultMap;

    LhBalanceParseThread(LhBalanceQueryCallback owner,
                         Map<String, Object> resultMap) {
        this.resultMap = resultMap;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Gives this worker thread a looper, which Android requires on any thread that creates a
        // Handler or a Toast.
        Looper.prepare();
        super.run();

        try {
            if (null != resultMap) {
                if ("MCA00000".equals(resultMap.get("repcd"))) {

                    owner.activity.bankName = (String) resultMap.get("SERTM");
                    owner.activity.sessionId = (String) resultMap.get("SESSIONID");
                    // DRW_BAL is divided by 100 and formatted to two decimals; for example, 12345
                    // gives 123.45.
                    owner.activity.balance = new DecimalFormat("0.00").format(Double
                        .parseDouble(resultMap.get("DRW_BAL").toString()) / 100.0);
                    // 实名认证标志
                    owner.activity.realNameFlag = (String) resultMap.get("REAL_NM_FLG");
                    // 真实姓名
                    owner.activity.cardHolder = (String) resultMap.get("USRCNM");
                    // The ID_NO value is kept in cardExpiry and also passed on to later screens
                    // through the parameter bundle.
                    owner.activity.cardExpiry = (String) resultMap.get("ID_NO");
                    // ⚠保存获得的身份证号
                    owner.activity.paras.putString("ID_NO", owner.activity.cardExpiry);
                    // 临时缓存余额
                    SharePreStore.save(owner.activity.context, "tempBalance",
                        owner.activity.balance);
                    owner.activity.loginHandler.sendEmptyMessage(0);
                } else if ("MCA00002".equals(resultMap
                    .get("repcd"))) {
                    owner.activity.alertToast("操作超时，请重新登录");
                    SharePreStore.save(owner.activity.context, "isLogin", "");// 清空登录标志
                    SharePreStore.save(owner.activity.context, "tempBalance", "");// 清空存储的余额信息
                    owner.activity.invokeActivity(SDK_LoginActivity.class, null,
                        owner.activity.paras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    owner.activity.balance = SharePreStore.get(owner.activity.context,
                        "tempBalance");
                }
            } else {
                owner.activity.balance = SharePreStore.get(owner.activity.context,
                    "tempBalance");
            }
            // Reached on every path that doesn't throw, so the handler runs even after a failed
            // query and shows whatever balance is set.
            owner.activity.loginHandler.sendEmptyMessage(0);// 更新到UI线程
        } catch (Exception e) {
        }
    }
}
