/*
 * Closes the authentication input screen by finishing SDK_RegisterInputAuthenActivity on a click,
 * without setting a result.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class InputAuthenCloseListener
        implements View.OnClickListener {
    InputAuthenCloseListener(SDK_RegisterInputAuthenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }

    final SDK_RegisterInputAuthenActivity activity;
}
