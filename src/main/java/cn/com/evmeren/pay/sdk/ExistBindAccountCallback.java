/*
 * Handles the server reply to binding an existing account, first closing the progress dialog. A
 * null result shows the network error. A repcd of MCA00000 is split by the account status
 * LOG_ACC_STS. MCA00002 shows a timeout message and sends the user back to login. Any other code
 * shows the server's repmsg. Only status "2" with a SESSIONID hands data back to the caller, as a
 * result intent carrying the session id, pay account status and balance.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class ExistBindAccountCallback implements InvokeHTTP.InvokeCallback {
    final SDK_ExistBindAccountActivity activity;

    ExistBindAccountCallback(SDK_ExistBindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (null != result) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> rsMap = (Map<String, Object>) result;
            if ("MCA00000".equals(rsMap.get("repcd"))) {
                // With no LOG_ACC_STS key, or a status other than 1, 2, 3 or 9, a success reply
                // shows nothing and the screen stays open; 1, 3 and 9 only show why binding can't
                // go on (not activated, locked, cancelled).
                if (rsMap.containsKey("LOG_ACC_STS")) {
                    String LOG_ACC_STS = rsMap.get("LOG_ACC_STS").toString();
                    if (LOG_ACC_STS.equals("1")) {
                        activity.alertToast("该账户未激活");
                    } else if (LOG_ACC_STS.equals("2")) {
                        if (rsMap.containsKey("SESSIONID")) {
                            // PAY_ACC_STS and DRW_BAL are read without a containsKey check, so a
                            // reply with SESSIONID must carry both.
                            activity.passwordEdit.clear();
                            String pay_acc_sts = rsMap.get("PAY_ACC_STS").toString();
                            String drw_bal = rsMap.get("DRW_BAL").toString();
                            String sessionid = rsMap.get("SESSIONID").toString();
                            Intent intent = new Intent();
                            Bundle extras = new Bundle();
                            extras.putString("SESSIONID", sessionid);
                            extras.putString("PAY_ACC_STS", pay_acc_sts);
                            extras.putString("DRW_BAL", drw_bal);
                            intent.putExtras(extras);
                            // The caller gets resultCodeRefresh with the new session, and the
                            // success toast is raised after finish, since a Toast outlives the
                            // closing activity.
                            activity.setResult(SDK_MixPayMainActivity.resultCodeRefresh, intent);
                            activity.finish();
                            activity.alertToast("绑定成功");
                        }
                    } else if (LOG_ACC_STS.equals("3")) {
                        activity.alertToast("该账户已被锁定,请联系客服人员");
                    } else if (LOG_ACC_STS.equals("9")) {
                        activity.alertToast("该账户已注销，请注册新账户");
                    }
                }

            } else if ("MCA00002".equals(rsMap.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");

                // Login is reopened with the same parameter bundle and the requestBindCard request
                // code.
                activity.invokeActivity(SDK_LoginActivity.class, null,
                    activity.paras, SDK_MixPayMainActivity.requestBindCard);
            } else {
                activity.alertToast(rsMap.get("repmsg").toString());
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.alertToast(R.string.network_not_work);
        }

    }
}
