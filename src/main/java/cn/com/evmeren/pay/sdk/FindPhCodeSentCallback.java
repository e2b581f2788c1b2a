/*
 * Handles the reply to a request that sends a verification code to the phone. MCA00000 tells the
 * user the code was sent and must be entered within one minute. MCA00002 clears the cached
 * temporary user and session ids and reopens login. Other codes show repmsg, and a null result
 * shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class FindPhCodeSentCallback implements InvokeHTTP.InvokeCallback {
    final SDK_FindInPhCodeActivity activity;

    FindPhCodeSentCallback(SDK_FindInPhCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (null != result) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> rsMap = (Map<String, Object>) result;
            if ("MCA00000".equals(rsMap.get("repcd"))) {
                activity.alertToast("校验码已发送，请在1分钟内输入");
                // The countdown starts only once the server confirms sending, so a failed request
                // leaves the timer idle.
                activity.timer.start();
            } else if ("MCA00002".equals(rsMap.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");
                SharePreStore.save(activity.context, "tempUserId", "");// 清空存储
                SharePreStore.save(activity.context, "tempSessionId", "");// 清空存储
                activity.invokeActivity(SDK_LoginActivity.class, null,
                    activity.paras, SDK_MixPayMainActivity.requestBindCard);
            } else {
                activity.alertToast(rsMap.get("repmsg").toString());
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            activity.alertToast(R.string.network_not_work);
        }
    }
}
