/*
 * Handles the login reply for SDK_LoginActivity. It hides the progress dialog and stores repmsg as
 * pwdHint. On success it clears the password input, copies the user name, balance, account status,
 * session id, server time and related fields into paras, saves the login flag and session id, and
 * opens SDK_MixPayMainActivity. MCA00002 clears the saved login and balance values and reopens
 * login. Other codes show repmsg as a toast, and an empty or null result shows a network-error
 * toast.
 */
package cn.com.evmeren.pay.sdk;

import android.text.TextUtils;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;

import java.util.Map;

class LoginResultCallback implements InvokeHTTP.InvokeCallback{
    final SDK_LoginActivity activity;
    LoginResultCallback(SDK_LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.hide();
        }
        if (result != null && !"".equals(result)) {
            Map map = (Map) result;
            // Read before the response code is checked, so a reply without repmsg throws
            // NullPointerException even on success.
            activity.pwdHint = map.get("repmsg").toString();
            if ("MCA00000".equals(map.get("repcd"))) {

                activity.passwordInput.clear();
                //登陆成功
                String username = (String) map.get("USRCNM");//此参数为 中文名
                String balance = map.get("DRW_BAL").toString();
                // DRW_BAL is cut at the decimal point. For example, "1250.00" becomes "1250",
                // while "1250" is kept as is.
                int dotNum = balance.indexOf(".");
                if(dotNum >-1){
                    balance = balance.substring(0, dotNum);
                }
                String sessionId = (String) map.get("SESSIONID");//登入后用于标识会话的参数
                String serverTime = (String) map.get("SERTM");//用于登入后去查询服务器时间的
                String relFlag = (String) map.get("RELFLG");//是否实名
                String accStatus = (String) map.get("PAY_ACC_STS");

                SharePreStore.save(activity.appContext, "isLogin", "Y");
                activity.paras.putString("USRCNM", username);
                activity.paras.putString("DRW_BAL", balance);
                activity.paras.putString("PAY_ACC_STS", accStatus);
                activity.paras.putString("USRID", activity.userName);
                activity.paras.putString("SERTM", serverTime);
                activity.paras.putString("SESSIONID", sessionId);
                // The session id is kept in three places: paras, GlobalStringStore and the
                // SESSIONID preference.
                GlobalStringStore.setValue(sessionId);
                // DISABLEDDATE must be present or toString() throws before the main screen opens.
                activity.paras.putString("DISABLEDDATE", map.get("DISABLEDDATE").toString());
                activity.paras.putString("RELFLG", relFlag);
                SharePreStore.save(activity.appContext, "SESSIONID", sessionId);
                activity.invokeActivity(SDK_MixPayMainActivity.class, null, activity.paras,SDK_MixPayMainActivity.resultCodeLogout);
                // The login screen stays open only when COMELOGINTYPE equals "FLHNOLOGIN_1";
                // otherwise it finishes after starting the main screen.
                if (!activity.paras.containsKey("COMELOGINTYPE") || !TextUtils.equals("FLHNOLOGIN_1",activity.paras.getString("COMELOGINTYPE"))) {
                    activity.finish();
                }
            } else if ("MCA00002".equals(map.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");
                SharePreStore.save(activity.appContext, "isLogin", "");
                SharePreStore.save(activity.appContext, "tempBalance", "");
                activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras,SDK_MixPayMainActivity.requestCodeLogin);
            } else {
                activity.alertToast(map.get("repmsg").toString());
            }

        } else {
            activity.alertToast(R.string.network_not_work2);

        }
    }
}
