/*
 * Receives the user-info reply and hides the progress dialog, then hands the map to a new
 * UserInfoParseThread so parsing runs off the calling thread.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class UserInfoCallback implements InvokeHTTP.InvokeCallback {
    final SDK_MixPayMainActivity activity;

    UserInfoCallback(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.hide();
        }
        // A null result is passed through; the thread treats it as nothing to apply but still
        // requests a redraw.
        Map userInfo = (Map) result;

        new UserInfoParseThread(this, userInfo).start();

    }
}
