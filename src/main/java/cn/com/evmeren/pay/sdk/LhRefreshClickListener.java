/*
 * Routes every click to the activity's handleBackPress, whatever view was clicked.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class LhRefreshClickListener implements View.OnClickListener {
    final SDK_LhMixPayMianActivity activity;

    LhRefreshClickListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBackPress();
    }
}
