package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

/**
 * Stores the encrypted new password, then validates; a failed encryption does nothing.
 */
class UpdatePwdEncryptor
        extends EncryptPwd {
    UpdatePwdEncryptor(SDK_UpdatePwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String text, String result, String result2, String result3) {
        if (success) {
            this.activity.newPwd = result;
            this.activity.validateInputs();
        }
    }

    public void encryption_Result(Boolean success, String text, String result, String result2, String result3, String result4, String message) {
    }

    final SDK_UpdatePwdActivity activity;
}
