/*
 * Receives finished tasks sent by QueueWorker and calls each task's callback with its result map,
 * which may be null.
 */
package cn.com.evmeren.pay.sdk.utils2;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final RequestQueue owner;

    ResultHandler(RequestQueue requestQueue) {
        owner = requestQueue;
    }

    @Override
    public void handleMessage(Message msg) {
        RequestQueue.RequestTask task = (RequestQueue.RequestTask) msg.obj;
        task.callback.onResult(task.result);
    }
}
