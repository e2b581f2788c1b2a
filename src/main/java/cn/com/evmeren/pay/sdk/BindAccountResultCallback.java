/*
 * Handles the reply that completes account binding in SDK_RegisterBindAccountActivity. A MCA00000
 * reply branches on LOG_ACC_STS. Status 2 with a SESSIONID clears the four password edits, returns
 * SESSIONID, PAY_ACC_STS and DRW_BAL to the caller with resultCodeRefresh, and finishes. Statuses
 * 1, 3 and 9 each show a fixed account message. MCA00002 opens SDK_LoginActivity with request code
 * requestBindCard, other codes show repmsg, and a null reply shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BindAccountResultCallback
        implements InvokeHTTP.InvokeCallback {
    BindAccountResultCallback(SDK_RegisterBindAccountActivity activity) {
        this.activity = activity;
    }


    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Map<String, Object> map = (Map<String, Object>) object;
            if ("MCA00000".equals(map.get("repcd"))) {
                // Without LOG_ACC_STS, or with a status other than 1, 2, 3 or 9, nothing is shown
                // and the screen stays as it is.
                if (map.containsKey("LOG_ACC_STS")) {
                    String loginStatus = map.get("LOG_ACC_STS").toString();
                    if (loginStatus.equals("1")) {
                        this.activity.alertToast("该账户未激活");
                    } else if (loginStatus.equals("2")) {
                        // Status 2 without SESSIONID also does nothing visible.
                        if (map.containsKey("SESSIONID")) {
                            // Clearing the four password edits before finishing leaves no entered
                            // value in the views.
                            this.activity.loginPwdEdit.clear();
                            this.activity.loginPwdRepeatEdit.clear();
                            this.activity.payPwdEdit.clear();
                            this.activity.payPwdRepeatEdit.clear();

                            // Missing PAY_ACC_STS or DRW_BAL are passed on as empty strings;
                            // BalanceSwitchListener parses DRW_BAL and would fail on an empty
                            // value.
                            String accountStatus = (map.containsKey("PAY_ACC_STS")) ? map.get("PAY_ACC_STS").toString() : "";
                            String drawBalance = (map.containsKey("DRW_BAL")) ? map.get("DRW_BAL").toString() : "";
                            this.activity.alertToast("绑定成功");
                            String sessionId = map.get("SESSIONID").toString();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("SESSIONID", sessionId);
                            bundle.putString("PAY_ACC_STS", accountStatus);
                            bundle.putString("DRW_BAL", drawBalance);
                            intent.putExtras(bundle);
                            // setResult must come before finish() for the intent to reach the
                            // caller's onActivityResult with resultCodeRefresh.
                            this.activity.setResult(SDK_MixPayMainActivity.resultCodeRefresh, intent);
                            this.activity.finish();
                        }
                    } else if (loginStatus.equals("3")) {
                        this.activity.alertToast("该账户已被锁定,请联系客服人员");
                    } else if (loginStatus.equals("9")) {
                        this.activity.alertToast("该账户已注销，请注册新账户");
                    }
                }
            } else {
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");

                    // The paras bundle goes to the login screen after the timeout toast.
                    this.activity.invokeActivity(SDK_LoginActivity.class, null, this.activity.paras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    this.activity.alertToast(map.get("repmsg").toString());
                }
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
