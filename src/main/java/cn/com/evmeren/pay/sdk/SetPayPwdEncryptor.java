/*
 * Receives the keyboard encryption result for SDK_RegisterSetPayPwdActivity. On a successful
 * single-password result it stores pwd as payPwd, then calls validateInput. A failed result and
 * the four-password result change nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class SetPayPwdEncryptor
        extends EncryptPwd {
    SetPayPwdEncryptor(SDK_RegisterSetPayPwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String msg) {
        if (success) {
            this.activity.payPwd = pwd;
            this.activity.validateInput();
        }
    }

    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String pwd3, String pwd4, String msg) {
    }

    final SDK_RegisterSetPayPwdActivity activity;
}
