/*
 * Handles the reply to a check made on the bind-account screen. On MCA00000 it calls sendSmsCode,
 * but only while getSmsCodeButton holds focus. Any other code shows repmsg through alertToast, and
 * MCA00002 follows it with a second toast asking the user to log in again. A null reply hides the
 * dialog and shows the network error string.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BindAccountCheckCallback
        implements InvokeHTTP.InvokeCallback {
    BindAccountCheckCallback(SDK_RegisterBindAccountActivity activity) {
        this.activity = activity;
    }


    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.hide();
            }
            Map<String, Object> map = (Map<String, Object>) object;
            if (!"MCA00000".equals(map.get("repcd"))) {
                this.activity.alertToast(map.get("repmsg").toString());
                // MCA00002 only adds a toast here; no screen change follows.
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");
                }
            } else {
                if (this.activity.getSmsCodeButton.isFocused()) {
                    this.activity.sendSmsCode();
                }
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.hide();
            }
            this.activity.alertToast(this.activity.getString(R.string.network_not_work));
        }
    }

    final SDK_RegisterBindAccountActivity activity;
}
