/*
 * Receives the balance query reply and hides the progress dialog. It then hands the reply map,
 * null included, to a new LhBalanceParseThread, so parsing and cache writes happen off the
 * callback's thread.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class LhBalanceQueryCallback implements InvokeHTTP.InvokeCallback {
    final SDK_LhMixPayMianActivity activity;

    LhBalanceQueryCallback(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(Object result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.hide();
        }
        Map<String, Object> resultMap = (Map<String, Object>) result;
        new LhBalanceParseThread(this, resultMap).start();
    }
}
