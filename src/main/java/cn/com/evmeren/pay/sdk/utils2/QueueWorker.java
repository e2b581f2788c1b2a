/*
 * Runs on RequestQueue's background thread. It drains the owner's task list in order, sends each
 * task through HTTPUtil2 and hands the finished task to the owner's result handler. When the list
 * is empty it waits on this worker object, the same object that RequestQueue.enqueue notifies
 * after adding a task, and it loops while the owner's running flag is true.
 */
package cn.com.evmeren.pay.sdk.utils2;

import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.DebugUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class QueueWorker implements Runnable {

    final RequestQueue owner;

    QueueWorker(RequestQueue requestQueue) {
        owner = requestQueue;
    }

    @Override
    public void run() {
        while (owner.running) {
            while (owner.tasks.size() > 0) {
                RequestQueue.RequestTask task = owner.tasks.remove(0);
                try {
                    // Upload tasks scan params for keys that begin with image and treat each value
                    // as a file path. Paths that don't exist are dropped without notice, and the
                    // image keys are still sent as text fields.
                    if (task.upload) {
                        Iterator<String> itr = task.params.keySet().iterator();
                        Map<String, File> filemaps = new HashMap<String, File>();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            if (key.startsWith("image")) {
                                File file = new File(String.valueOf(task.params.get(key)));
                                if (file.exists()) {
                                    // Keys are numbered by the map's current size (files0, files1,
                                    // and so on), though uploadFiles ignores the key when naming
                                    // parts.
                                    filemaps.put("files" + filemaps.size(), file);
                                }
                            }
                        }
                        Map<String, Object> response = HTTPUtil2.uploadFiles(task.url, task.params, filemaps);
                        DebugUtil.i("InvokeHTTP2", "invoke result, " + response);
                        task.result = response;
                    } else {
                        Map<String, Object> response = HTTPUtil2.sendWithDefaults(task.url, task.params);
                        DebugUtil.i("InvokeHTTP2", "invoke result, " + response);
                        task.result = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (owner.resultHandler != null) {
                    Message msg = owner.resultHandler.obtainMessage();
                    msg.obj = task;
                    owner.resultHandler.sendMessage(msg);
                }
            }
            // The size is checked again inside the same monitor that enqueue notifies, so a task
            // added just before this point skips the wait.
            synchronized (this) {
                try {
                    if (owner.tasks.size() == 0)
                        wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
