package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

/**
 * Stores the encrypted pay password and then validates the input; a failure is ignored.
 */
class SetPayPwdEncryptor
        extends EncryptPwd {
    SetPayPwdEncryptor(SDK_RegisterSetPayPwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String text, String result, String result2, String result3) {
        if (success) {
            this.activity.payPwd = result;
            this.activity.validateInput();
        }
    }

    public void encryption_Result(Boolean success, String text, String result, String result2, String result3, String result4, String message) {
    }

    final SDK_RegisterSetPayPwdActivity activity;
}
