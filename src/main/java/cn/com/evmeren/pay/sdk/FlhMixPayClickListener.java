/*
 * Opens SDK_FlhMixPayMianActivity with the activity's shared paras, using resultCodeBalance as the
 * request code.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class FlhMixPayClickListener implements View.OnClickListener {
    final SDK_MixPayMainActivity activity;

    FlhMixPayClickListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The same bundle is passed, so the new screen receives whatever keys earlier steps put
        // into paras.
        activity.invokeActivity(SDK_FlhMixPayMianActivity.class, null, activity.paras,SDK_MixPayMainActivity.resultCodeBalance);

    }
}
