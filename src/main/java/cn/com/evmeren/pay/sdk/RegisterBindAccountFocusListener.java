/*
 * Calls checkLoginIdExists on the bind-account activity each time the watched view loses focus.
 * Gaining focus does nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class RegisterBindAccountFocusListener
        implements View.OnFocusChangeListener {
    RegisterBindAccountFocusListener(SDK_RegisterBindAccountActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.checkLoginIdExists();
        }
    }

    final SDK_RegisterBindAccountActivity activity;
}
