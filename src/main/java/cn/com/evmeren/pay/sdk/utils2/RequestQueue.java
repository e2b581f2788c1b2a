/*
 * Queues HTTP requests for one background QueueWorker thread and returns each result through
 * ResultHandler to the caller's ResultCallback. The constructor sets the running flag and starts
 * the worker thread. enqueue appends a task and then notifies on the worker object to wake it.
 */
package cn.com.evmeren.pay.sdk.utils2;

import android.os.Handler;

import cn.com.evmeren.pay.sdk.utils.DebugUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestQueue {
	public RequestQueue() {
		running = true;
		// The worker and resultHandler field initializers run before this body, so the thread
		// starts with both already set.
		new Thread(worker).start();
	}

	/**
	 * 请求完成后的回调
	 */
	public interface ResultCallback {
		void onResult(Object result);
	}

	boolean running = false;
	private Runnable worker = new QueueWorker(this);
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so
	 * callbacks run on the thread that first creates the queue, and that thread must have a
	 * Looper.
	 */
	Handler resultHandler = new ResultHandler(this);
	private static RequestQueue instance = null;
	private static Object instanceLock = new Object();

	public static RequestQueue getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				instance = new RequestQueue();
			}
		}
		return instance;
	}

	List<RequestTask> tasks = new ArrayList<RequestTask>();

	public synchronized void enqueue(String url,Map<String, String> params, ResultCallback callback) {
		RequestTask task = new RequestTask();
		task.upload = false;
		task.url = url;
		task.params = params;
		task.callback = callback;
		DebugUtil.i("InvokeHTTP2", "new Task, " + url + params);
		tasks.add(task);
		synchronized (worker) {
			worker.notify();
		}
	}

	class RequestTask {
		boolean upload = false;
		String url;
		Map<String, String> params;
		Map<String, Object> result;
		ResultCallback callback;

		@Override
		public boolean equals(Object o) {
			RequestTask other = (RequestTask) o;
			return other.url.hashCode() == url.hashCode() && other.params.hashCode() == params.hashCode();
		}
	}
}
