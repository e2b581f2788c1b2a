/*
 * Handles the reply to checking the entered phone code during a password change, after hiding the
 * progress dialog. "MCA00000" opens the password update screen with paras under request code 41,
 * and "MCA00002" blanks tempUserId and tempSessionId and opens the login screen. Other codes show
 * repmsg, and a null reply shows network_not_work.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class TelCodeVerifyCallback implements InvokeHTTP.InvokeCallback {
	TelCodeVerifyCallback(SDK_UpdatePwdInputTelCodeActivity activity) {
		this.activity = activity;
	}

	final SDK_UpdatePwdInputTelCodeActivity activity;

	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				// No toast is shown on success; the same paras bundle carries the collected data
				// into the next screen.
				activity.invokeActivity(SDK_UpdatePwdActivity.class, null,
						activity.paras, 41);
			} else if ("MCA00002".equals(resultMap.get("repcd"))) {
				activity.alertToast("操作超时，请重新登录");
				SharePreStore.save(activity.context, "tempUserId", "");
				SharePreStore.save(activity.context, "tempSessionId", "");
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras, SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				activity.alertToast(resultMap.get("repmsg").toString());
			}

		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			activity.alertToast(R.string.network_not_work);
		}

	}
}
