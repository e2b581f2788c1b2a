/*
 * Runs HTTP calls one at a time on a single background thread, in the order they are queued, and
 * sends each result back through a Handler. invoke and upload add a Task to the shared queue and
 * wake the worker. The worker takes tasks from the head and calls HTTPUtil: a form post for
 * invoke, a multipart post with files for upload. It then posts the Task to the Handler, where the
 * callback runs on the Handler's thread. When the queue is empty the worker waits on the
 * runnable's monitor.
 */
package cn.com.evmeren.pay.sdk.libs;

import android.os.Handler;
import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.DebugUtil;
import cn.com.evmeren.pay.sdk.utils.HTTPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 该类支持队列调http服务，避免因并发调http导致失败。<br>
 * http的方法，支持invoke（非multipart/form-data）和upload（multipart/form-data）。<br>
 * 调用HTTP 放到启动的线程中，并将结果通过Hander放入UI线程
 */
public class InvokeHTTP {

	private static final String TAG = "InvokeHTTP";

	private static InvokeHTTP instance = null;

	private static Object initLock = new Object();

	// 判断http线程是否正在运行
	boolean isRunning = false;

	// http异步线程
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			while (isRunning) {
				// The queue is a synchronized list; invoke adds to it under the instance lock, while
				// upload and this loop rely on the list's own lock.
				while (taskQueue.size() > 0) {
					// Takes from the head, so tasks run first-in, first-out.
					Task task = taskQueue.remove(0);
					try {
						if (task.isUpload) {
							Iterator<String> it = task.params.keySet().iterator();
							Map<String, File> files = new HashMap<String, File>();
							while (it.hasNext()) {
								String key = it.next();
								// Only keys starting with "image" whose value is the path of an
								// existing file become attachments. They are named by count: with
								// image1 pointing to a real file and image2 to a missing one, only
								// "files0" is sent.
								if (key.startsWith("image")) {
									File f = new File(String.valueOf(task.params.get(key)));
									if (f.exists()) {
										files.put("files" + files.size(), f);
									}
								}
							}

							Map<String, Object> result = HTTPUtil.post(task.serviceName, task.params, files);
							DebugUtil.i(TAG, "invoke result, " + result);
							task.result = result;
						} else {
							// 调用HTTP服务，并将结果返回
							Map<String, Object> result = HTTPUtil.invokeHTTP(task.serviceName, task.params);
							DebugUtil.i(TAG, "invoke result, " + result);
							task.result = result;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The task is posted even when the call threw; result then stays null, and the
					// callback receives null.
					if (null != handler) {
						// 异步线程异常，也需通知callback在UI线程执行，否则会有线程同步问题
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				synchronized (this) { // this即runnable，与invoke/upload中的notify同步
					try {
						// The queue is checked again while holding the monitor, and invoke and
						// upload notify under the same monitor after adding. A task added just
						// after the inner loop ends is therefore not missed.
						if (taskQueue.size() == 0) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	// 主线程Handler，用于在UI线程执行回调
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread of the looper the Handler was bound to when the instance was
			// created.
			Task task = (Task) msg.obj;

			task.callback.execute(task.result);
		}
	};

	/**
	 * Filled by invoke and upload and drained only by the worker thread.
	 */
	List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

	/**
	 * Builds the shared instance on the first call. Each new InvokeHTTP, whether made here or
	 * through the public constructor, starts its own worker thread.
	 */
	public static synchronized InvokeHTTP getInstance() {

		if (instance == null) {
			synchronized (initLock) {
				instance = new InvokeHTTP();
			}
		}
		return instance;
	}

	public InvokeHTTP() {
		// Set before the thread starts so the worker loop runs. Nothing shown here sets it to
		// false, so the worker runs for the life of the process.
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * 调用http服务，加入队列
	 * 
	 * @param serviceName
	 * @param params
	 * @param callback
	 */
	public synchronized void invoke(String serviceName, Map<String, String> params, InvokeCallback callback) {

		// The params map is stored by reference; changing it before the worker runs changes the
		// request that is sent.
		Task task = new Task();
		task.isUpload = false;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		DebugUtil.i(TAG, "new Task, " + serviceName + params);

		taskQueue.add(task);
		synchronized (runnable) {
			runnable.notify();
		}
	}

	/**
	 * 调用http服务，multipart/form-data格式，加入队列
	 * 
	 * @param serviceName
	 * @param params
	 * @param callback
	 */
	public void upload(String serviceName, Map<String, String> params, InvokeCallback callback) {
		// The same as invoke, but the task is sent as multipart, with files taken from the "image"
		// keys.
		Task task = new Task();
		task.isUpload = true;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		DebugUtil.i(TAG, "new Task, " + params);

		taskQueue.add(task);
		synchronized (runnable) {
			runnable.notify();
		}

	}

	class Task {
		boolean isUpload = false; // 是否上传服务
		String serviceName;
		Map<String, String> params;
		Map<String, Object> result;
		InvokeCallback callback;

		@Override
		public boolean equals(Object o) {
			boolean isEqual = false;
			if (o != null) {
				// Any non-null argument is cast to Task, so passing another type throws
				// ClassCastException. Two tasks count as equal when the hash codes of their
				// service names and of their params match.
				Task item = (Task) o;
				// 如果服务名和参数一致，则为同一个Task
				if (item.serviceName.hashCode() == this.serviceName.hashCode()
					&& item.params.hashCode() == this.params.hashCode()) {
					isEqual = true;
				}
			}
			return isEqual;
		}

	}

	/**
	 * execute gets the result map from HTTPUtil, or null when the call threw.
	 */
	public interface InvokeCallback {
		public void execute(Object result);
	}

}
