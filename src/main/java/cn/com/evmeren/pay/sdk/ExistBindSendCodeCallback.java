/*
 * Handles the reply to a send-code request made while binding an existing account, dismissing the
 * progress dialog first. MCA00000 starts the activity's countdown timer and prompts for the code.
 * MCA00002 sends the user to the login screen, other codes toast repmsg, and a null result shows a
 * network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

/**
 * 绑定已存在账户时发送手机校验码的回调
 * 
 *
 */
class ExistBindSendCodeCallback implements InvokeHTTP.InvokeCallback {

	final SDK_ExistBindAccountActivity activity;

	ExistBindSendCodeCallback(SDK_ExistBindAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
	
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String,Object>)result;
			if ("MCA00000".equals(map.get("repcd"))) {
				activity.timer.start(); //开始倒数
				activity.alertToast("校验码已发送，请在1分钟内输入");
			} else if("MCA00002".equals(map.get("repcd"))) {
				 //超时，跳回重新登录界面
				activity.alertToast("操作超时，请重新登录");

				// Unlike DebitQuickAddCallback, this branch does not clear the stored isLogin and
				// tempBalance values before redirecting.
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras,SDK_MixPayMainActivity.requestBindCard);

			} else {
				activity.alertToast(map.get("repmsg").toString());
			}
		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.alertToast(R.string.network_not_work);
		}
		
	}

}
