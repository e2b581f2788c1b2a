package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

/**
 * Receives the encrypted passwords from the keyboard and submits the bind registration; the
 * five-argument result is ignored.
 */
class BindAccountPwdEncryptor
        extends EncryptPwd {
    BindAccountPwdEncryptor(SDK_RegisterBindAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String text, String result, String result2, String result3) {
    }

    public void encryption_Result(Boolean success, String text, String result, String result2, String result3, String result4, String message) {
        if (success) {
            // All four values must be stored before submitting, because submitRegistration reads
            // them from the activity.
            this.activity.loginPassword = result;
            this.activity.payPasswordRaw = result2;
            this.activity.payPassword = result3;
            this.activity.pendingValue = result4;
            try {
                this.activity.submitRegistration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.alertToast(message);
        }
    }

    final SDK_RegisterBindAccountActivity activity;
}
