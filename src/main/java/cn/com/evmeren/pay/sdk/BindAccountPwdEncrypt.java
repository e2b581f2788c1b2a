/*
 * Receives the result of the password input used to bind an existing account. On success it stores
 * txtPwd in the activity's loginPwd and calls bindAccount, and any exception from that call is
 * printed rather than passed on. On failure it toasts strMsg.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class BindAccountPwdEncrypt extends EncryptPwd {
	final SDK_ExistBindAccountActivity activity;

	BindAccountPwdEncrypt(SDK_ExistBindAccountActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void encryption_Result(Boolean isSuccess, String isNet,
			String txtPwd, String FingerData, String strMsg) {
		if (isSuccess) {
			activity.loginPwd = txtPwd;
			try {
				activity.bindAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.alertToast(strMsg);
		}

	}

	@Override
	public void encryption_Result(Boolean isSuccess, String isNet,
			String txtPwd, String FingerData, String strMsg,
			String cardNoType, String inputNumType) {

	}
}
