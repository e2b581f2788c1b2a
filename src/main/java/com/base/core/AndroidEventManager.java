/*
 * Singleton that maps event codes to one runner and to a list of listeners. pushEvent runs the
 * runner on a thread pool and returns the Event at once. runEvent runs it on the calling thread
 * and returns it finished. Either way, listeners for that code are called on the main thread once
 * it ends. An extra one-shot listener can be passed to pushEventEx.
 */
package com.base.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件管理器：pushEvent在工作线程执行事件码对应的runner，runEvent在调用线程执行；
 * 执行结束后在主线程通知该事件码的监听者。runner抛出的异常使事件失败，异常存入事件。
 */
public class AndroidEventManager extends EventManager {

	private static AndroidEventManager sInstance;

	/**
	 * One runner per event code; registering again replaces it.
	 */
	private final Map<Integer, OnEventRunner> mMapCodeToRunner = new HashMap<Integer, OnEventRunner>();
	/**
	 * Listeners per code, without duplicates. Guarded by its own lock, since registration and
	 * notification can come from different threads.
	 */
	private final Map<Integer, List<OnEventListener>> mMapCodeToListeners = new HashMap<Integer, List<OnEventListener>>();

	/**
	 * Cached pool, so each pushed event gets an idle or new thread and events with the same code
	 * can run at once.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper so listener callbacks always run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized AndroidEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new AndroidEventManager();
		}
		return sInstance;
	}

	private AndroidEventManager() {
	}

	@Override
	public void registerEventRunner(int what, OnEventRunner eventRunner) {
		synchronized (mMapCodeToRunner) {
			mMapCodeToRunner.put(what, eventRunner);
		}
	}

	@Override
	public void addEventListener(int what, OnEventListener eventListener) {
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> listeners = mMapCodeToListeners.get(what);
			if (listeners == null) {
				listeners = new ArrayList<OnEventListener>();
				mMapCodeToListeners.put(what, listeners);
			}
			// Adding the same listener twice has no effect, so it is called once per event.
			if (!listeners.contains(eventListener)) {
				listeners.add(eventListener);
			}
		}
	}

	@Override
	public void removeEventListener(int what, OnEventListener eventListener) {
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> listeners = mMapCodeToListeners.get(what);
			if (listeners != null) {
				listeners.remove(eventListener);
			}
		}
	}

	/**
	 * 在调用线程同步执行，返回时事件已执行完；监听者在主线程被通知
	 */
	@Override
	public Event runEvent(int what, Object... param) {
		Event event = new Event(what, param);
		execute(event);
		// On the main thread listeners are called before this returns. From another thread they
		// are posted and may run after the caller continues.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyEventRunEnd(event, null);
		} else {
			postEventRunEnd(event, null);
		}
		return event;
	}

	@Override
	public Event pushEvent(int what, Object... param) {
		return pushEventEx(what, null, param);
	}

	/**
	 * 同pushEvent，另外只为这一次事件通知listener
	 */
	public Event pushEventEx(int what, final OnEventListener listener, Object... param) {
		// The event is returned before it runs, so its result must be read in a listener, not
		// right after this call.
		final Event event = new Event(what, param);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(event);
				postEventRunEnd(event, listener);
			}
		});
		return event;
	}

	private void execute(Event event) {
		OnEventRunner runner;
		synchronized (mMapCodeToRunner) {
			runner = mMapCodeToRunner.get(event.getEventCode());
		}
		// With no runner the event simply counts as succeeded, so listeners are still told.
		if (runner == null) {
			// 没有runner的事件只用于通知
			event.setSuccess(true);
			return;
		}
		try {
			runner.onEventRun(event);
		} catch (Exception e) {
			e.printStackTrace();
			event.setSuccess(false);
			event.setFailException(e);
		}
	}

	private void postEventRunEnd(final Event event, final OnEventListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyEventRunEnd(event, listener);
			}
		});
	}

	private void notifyEventRunEnd(Event event, OnEventListener listener) {
		List<OnEventListener> listeners;
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> l = mMapCodeToListeners.get(event.getEventCode());
			// Listeners are copied under the lock so a callback can add or remove listeners
			// without affecting this round.
			listeners = l == null ? new ArrayList<OnEventListener>()
					: new ArrayList<OnEventListener>(l);
		}
		for (OnEventListener l : listeners) {
			l.onEventRunEnd(event);
		}
		// The one-shot listener is skipped when it is already registered for the code, so it is
		// not called twice.
		if (listener != null && !listeners.contains(listener)) {
			listener.onEventRunEnd(event);
		}
	}
}
