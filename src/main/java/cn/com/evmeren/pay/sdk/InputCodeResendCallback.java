/*
 * Handles the reply to resending the verification code from SDK_RegisterInputCodeActivity.
 * MCA00000 starts countDownTimer and tells the user to enter the code within one minute. MCA00002
 * shows the log-in-again toast and opens SDK_LoginActivity with extras and requestBindCard, and
 * other codes show repmsg. A null reply dismisses the progress dialog and shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class InputCodeResendCallback
        implements InvokeHTTP.InvokeCallback {
    InputCodeResendCallback(SDK_RegisterInputCodeActivity activity) {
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

                    this.activity.invokeActivity(SDK_LoginActivity.class, null, this.activity.extras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    this.activity.alertToast(map.get("repmsg").toString());
                }
            } else {
                // The countdown starts only after a MCA00000 reply, so a failed resend leaves the
                // timer as it was.
                this.activity.countDownTimer.start();
                this.activity.alertToast("校验码已发送，请在1分钟内输入");
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.alertToast(R.string.network_not_work);
        }
    }

    final SDK_RegisterInputCodeActivity activity;
}
