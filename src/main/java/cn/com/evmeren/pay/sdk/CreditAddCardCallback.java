/*
 * Acts on the reply to the credit quick-pay add-card request for the screen that made it. A
 * non-null reply is read as a map keyed by repcd. MCA00000 sets result 12 and closes the screen.
 * MCA00002 clears the stored login state and balance and opens login. Any other code shows the
 * reply's repmsg. A null reply only shows a network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

/**
 *信用卡快捷支付 添加银行卡的回调
 *
 */
class CreditAddCardCallback implements InvokeHTTP.InvokeCallback {
    final SDK_CreditQuickPayActivity activity;

    CreditAddCardCallback(SDK_CreditQuickPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (result != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            
            @SuppressWarnings("unchecked")
            Map<String,Object> map = (Map<String,Object>)result;
            if ("MCA00000".equals(map.get("repcd"))) {
                activity.alertToast("银行卡添加成功");
                // The calling screen gets result code 12 only on this branch.
                activity.setResult(12);
                activity.finish();
            } else if("MCA00002".equals(map.get("repcd"))) {
                // 超时，重新登录
                activity.alertToast("操作超时，请重新登录");
                
                // 清空登陆的状态
                SharePreStore.save(activity.context, "isLogin",
                        "");

                // 清空余额
                SharePreStore.save(activity.context,
                        "tempBalance", "");

                // The login screen receives the current paras under request code requestBindCard;
                // this branch does not finish the activity.
                activity.invokeActivity(
                        SDK_LoginActivity.class, null,
                        activity.paras,
                        SDK_MixPayMainActivity.requestBindCard);

            } else {
                activity.alertToast(map.get("repmsg").toString());
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.alertToast(R.string.network_not_work2);
        }

    }

}
