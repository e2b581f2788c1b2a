/*
 * Handles the password update result, which arrives through RequestQueue.ResultCallback rather
 * than InvokeHTTP, after hiding the progress dialog. "MCA00000" clears oldPwdInput and
 * confirmPwdInput and opens the update result screen under request code 41. "MCA00002" blanks
 * tempUserId and tempSessionId and opens login. Other codes clear both inputs, put focus back on
 * oldPwdInput and show repmsg.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils2.RequestQueue;

import java.util.Map;

class UpdatePwdCallback implements RequestQueue.ResultCallback {
	UpdatePwdCallback(SDK_UpdatePwdActivity activity) {
		this.activity = activity;
	}

	final SDK_UpdatePwdActivity activity;

	@Override
	public void onResult(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				activity.oldPwdInput.clear();
				activity.confirmPwdInput.clear();
				activity.invokeActivity(SDK_UpdateResultActivity.class, null,
						activity.paras, 41);
			} else if ("MCA00002".equals(resultMap.get("repcd"))) {
				activity.alertToast("操作超时，请重新登录");
				SharePreStore.save(activity.context, "tempUserId", "");
				SharePreStore.save(activity.context, "tempSessionId", "");
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras, SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				activity.oldPwdInput.clear();
				activity.confirmPwdInput.clear();
				activity.oldPwdInput.requestFocus();
				activity.alertToast(resultMap.get("repmsg").toString());
			}
		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			// The resource id is turned into text with getString before it is passed to
			// alertToast.
			activity.alertToast(activity.getString(R.string.network_not_work));
		}
	}
}
