/*
 * Handles the reply to an SMS code request from the bind-account screen. MCA00000 starts
 * resendTimer and tells the user the code was sent and must be entered within one minute. MCA00002
 * shows the log-in-again toast and opens SDK_LoginActivity with paras and requestBindCard, and
 * other codes show repmsg. A null reply dismisses the progress dialog and shows the network error
 * string.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BindAccountSmsCallback
        implements InvokeHTTP.InvokeCallback {
    BindAccountSmsCallback(SDK_RegisterBindAccountActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Map<String, Object> map = (Map<String, Object>) object;
            if (!"MCA00000".equals(map.get("repcd"))) {
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");

                    this.activity.invokeActivity(SDK_LoginActivity.class, null, this.activity.paras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    this.activity.alertToast(map.get("repmsg").toString());
                }
            } else {
                // The resend timer starts only after a MCA00000 reply, so a failed request leaves
                // it idle.
                this.activity.resendTimer.start();
                this.activity.alertToast("校验码已发送，请在1分钟内输入");
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.alertToast(R.string.network_not_work);
        }
    }

    final SDK_RegisterBindAccountActivity activity;
}
