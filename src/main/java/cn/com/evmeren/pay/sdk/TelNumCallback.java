/*
 * Handles the reply to submitting a phone number for a password change, after hiding the progress
 * dialog. "MCA00000" shows the code-sent toast and opens the code input screen with paras under
 * request code 41; TelCodeSendCallback and TelCodeVerifyCallback are built with that activity
 * type. "MCA00002" blanks tempUserId and tempSessionId and opens login. Other codes and a null
 * reply show a message.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class TelNumCallback implements InvokeHTTP.InvokeCallback {
	TelNumCallback(SDK_UpdatePwdInputTelNumActivity activity) {
		this.activity = activity;
	}

	final SDK_UpdatePwdInputTelNumActivity activity;

	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				activity.alertToast("校验码已发送，请在1分钟内输入");
				// Enabled again before the next screen opens, so the button is usable if the user
				// returns here.
				activity.getCodeButton.setEnabled(true);
				activity.invokeActivity(SDK_UpdatePwdInputTelCodeActivity.class,
						null, activity.paras, 41);

			} else if ("MCA00002".equals(resultMap.get("repcd"))) {
				activity.alertToast("操作超时，请重新登录");
				SharePreStore.save(activity.context, "tempUserId", "");
				SharePreStore.save(activity.context, "tempSessionId", "");
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras, SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				activity.alertToast(resultMap.get("repmsg").toString());
				activity.getCodeButton.setEnabled(true);
			}

		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			activity.alertToast(R.string.network_not_work);
			activity.getCodeButton.setEnabled(true);
		}

	}
}
