/*
 * Closes the protocol screen by finishing SDK_RegisterProtocolActivity on a click, with no result
 * set.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class ProtocolCloseListener
        implements View.OnClickListener {
    ProtocolCloseListener(SDK_RegisterProtocolActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }

    final SDK_RegisterProtocolActivity activity;
}
