/*
 * Handles the reply to an SMS code request from SDK_RegisterInputPhoneActivity. MCA00000 tells the
 * user the code was sent and must be entered within one minute, then starts countDownTimer.
 * MCA00002 shows the log-in-again toast and opens SDK_LoginActivity with extras and
 * requestBindCard, and other codes show repmsg. A null reply shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class InputPhoneSmsCallback
        implements InvokeHTTP.InvokeCallback {
    InputPhoneSmsCallback(SDK_RegisterInputPhoneActivity activity) {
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
                this.activity.alertToast("校验码已发送，请在1分钟内输入");
                // The countdown starts only after MCA00000, so a failed request leaves it
                // untouched.
                this.activity.countDownTimer.start();
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.alertToast(R.string.network_not_work);
        }
    }

    final SDK_RegisterInputPhoneActivity activity;
}
