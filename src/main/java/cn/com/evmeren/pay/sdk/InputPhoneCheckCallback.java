/*
 * Handles the reply to the phone check on SDK_RegisterInputPhoneActivity. A MCA00000 reply calls
 * submitRegister and then sendCode, unless the code input has focus. Other codes show repmsg, and
 * MCA00002 follows it with a second log-in-again toast. On both reply paths the progress dialog is
 * hidden, not dismissed.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class InputPhoneCheckCallback
        implements InvokeHTTP.InvokeCallback {
    InputPhoneCheckCallback(SDK_RegisterInputPhoneActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.hide();
            }

            Map<String, Object> map = (Map<String, Object>) object;
            if ("MCA00000".equals(map.get("repcd"))) {
                this.activity.submitRegister();
                // sendCode runs after submitRegister and is skipped while codeInput holds focus.
                if (!this.activity.codeInput.isFocused()) {
                    this.activity.sendCode();
                }
            } else {
                this.activity.alertToast(map.get("repmsg").toString());
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");
                }
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.hide();
            }
            this.activity.alertToast(this.activity.getString(R.string.network_not_work));
        }
    }

    final SDK_RegisterInputPhoneActivity activity;
}
