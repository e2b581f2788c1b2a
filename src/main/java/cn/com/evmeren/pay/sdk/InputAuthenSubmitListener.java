/*
 * Forwards a click on the attached view to submitRegister on SDK_RegisterInputAuthenActivity,
 * whichever view was clicked.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class InputAuthenSubmitListener
        implements View.OnClickListener {
    InputAuthenSubmitListener(SDK_RegisterInputAuthenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.submitRegister();
    }

    final SDK_RegisterInputAuthenActivity activity;
}
