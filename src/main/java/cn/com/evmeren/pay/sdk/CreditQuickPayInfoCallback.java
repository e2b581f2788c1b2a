/*
 * Handles the user information reply for the credit quick pay screen, after hiding the progress
 * dialog. A "MCA00000" reply whose MODIFY_FLAG is "0" copies ID_NO and CRDHOLDERNM into paras and
 * shows them in grey in the name and ID fields. Those fields are then made unfocusable so the user
 * cannot type into them. "MCA00002" saves empty isLogin and tempBalance values and opens the login
 * screen, and any other code shows repmsg and closes the screen.
 */
package cn.com.evmeren.pay.sdk;

import android.graphics.Color;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

/**
 * 查询用户信息
 * */
class CreditQuickPayInfoCallback implements InvokeHTTP.InvokeCallback {
	CreditQuickPayInfoCallback(SDK_CreditQuickPayActivity activity) {
		this.activity = activity;
	}

	final SDK_CreditQuickPayActivity activity;

	@Override
	public void execute(Object result) {
		// A null reply hides the dialog and shows an error toast.
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				// Any other MODIFY_FLAG leaves both fields editable and paras untouched.
				if ("0".equals(resultMap.get("MODIFY_FLAG").toString())) {
					String userID = resultMap.get("ID_NO").toString();
					String userName = resultMap.get("CRDHOLDERNM").toString();
					activity.paras.putString("ID_NO", userID);
					activity.paras.putString("CRDHOLDERNM", userName);
					activity.paras.putString("MODIFY_FLAG",
							resultMap.get("MODIFY_FLAG").toString());

					activity.nameEdit.setTextColor(Color.GRAY);
					activity.idCardEdit.setTextColor(Color.GRAY);
					activity.nameEdit.setText(activity.paras
							.getString("CRDHOLDERNM"));
					activity.idCardEdit.setText(activity.paras
							.getString("ID_NO"));
					activity.nameEdit.setFocusable(false);
					activity.idCardEdit.setFocusable(false);
				}
			} else if ("MCA00002".equals(resultMap.get("repcd"))) {
				activity.alertToast("操作超时，请重新登录");
				SharePreStore.save(activity.context, "isLogin", "");
				SharePreStore.save(activity.context, "tempBalance", "");
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras, SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				activity.alertToast(resultMap.get("repmsg").toString());
				activity.finish();
			}

		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			activity.alertToast(R.string.network_not_work);
		}
	}
}
