/*
 * Turns a server reply for SDK_DeleteCardActivity into navigation. Success clears the password
 * field and opens the payment-success page, and session timeout resets the stored login state and
 * opens login. Every other code opens the payment-failure page with repcd and repmsg placed in
 * paras.
 */
package cn.com.evmeren.pay.sdk.dialog;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class DeleteCardPayCallback implements InvokeHTTP.InvokeCallback {
	final SDK_DeleteCardActivity activity;

	DeleteCardPayCallback(SDK_DeleteCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(Object object) {
        // Hidden first, so that no branch below leaves the spinner visible.
        activity.progressDialog.hide();

        if (object == null || "".equals(object)) {
            activity.alertToast(R.string.network_not_work2);
            return;
        }

        Map<String, String> resultMap = (Map<String, String>) object;
        if ("MCA00000".equals(resultMap.get("repcd"))) {
            // The password field is cleared before navigating, so it is empty if the user returns
            // to this screen.
            activity.payPwdInput.clear();

            // 跳转页面，提示支付成功
            activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);
        } else if ("MCA00002".equals(resultMap.get("repcd"))) {

            // session超时，重新进行登录操作
            // 设置提示
            activity.alertToast("操作超时，请重新登录");
            // 清除登陆状态
            SharePreStore.save(activity.context, "isLogin", "");
            // 注销账户balance
            SharePreStore.save(activity.context, "tempBalance", "");
            activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestBindCard);
        } else {
            //显示失败页面
            activity.paras.putString("repcd", resultMap.get("repcd").toString());
            activity.paras.putString("repmsg", resultMap.get("repmsg").toString());
            activity.invokeActivity(SDK_PayFaileActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);
        }
	}
}
