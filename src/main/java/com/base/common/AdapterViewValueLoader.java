/*
 * Loads a value for each list item off the main thread and shows it in whichever view holder is
 * currently bound to that item. bindView keeps a one-to-one holder-item link in a bidirectional
 * map. It then either draws a cached result at once, or shows the empty state and calls execute.
 * execute runs doInBackground on a shared thread pool, first blocking while the application
 * reports the image loader paused, and posts the outcome to the main thread. There setResult
 * caches the result and updates the holder still bound to the item.
 */
package com.base.common;

import com.base.core.XApplication;
import com.base.core.module.ListValueLoaderlListener;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AdapterViewValueLoader<Holder, Item, Result> {

	/**
	 * Static, so every loader instance and subclass shares this one pool.
	 */
	private static ExecutorService mExecutor = Executors.newCachedThreadPool();

	private BiMap<Holder, Item> mMapHolderToItem = HashBiMap.create();
	private HashMap<Item, Result> mMapItemToResultCache = new HashMap<Item, Result>();
	private Map<Item, Item> mMapExecuting = new ConcurrentHashMap<Item, Item>();

	private static Object mPauseLock = new Object();
	static {
		// Registers the scroll manager when the class loads; its resume callback wakes every task
		// waiting on mPauseLock.
		XApplication.addManager(new ListScrollManager());
	}

	private static class ListScrollManager implements
			ListValueLoaderlListener {

		@Override
		public void onPauseLoader() {
		}

		@Override
		public void onResumeLoader() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}

	}

	/**
	 * 开始进行图像数据装载
	 * 
	 * @param holder
	 *            Viewholder
	 * @param item
	 *            数据项
	 */
	public void bindView(Holder holder, Item item) {
		synchronized (mMapHolderToItem) {
			// Removing the item's old holder first keeps the BiMap one-to-one, because
			// HashBiMap.put throws when the value is already bound to another key.
			mMapHolderToItem.inverse().remove(item);
			mMapHolderToItem.put(holder, item);
		}

		Result result = getCache(item);
		if (result == null) {
			onUpdateEmpty(holder, item);
			execute(item);
		} else {
			onUpdateView(holder, item, result);
		}
	}

	/**
	 * 当View市徐要重用的时候执行此方法
	 * 
	 * @param holder
	 *            Viewholder
	 */
	public void removeBindView(Holder holder) {
		synchronized (mMapHolderToItem) {
			mMapHolderToItem.remove(holder);
		}
	}

	/**
	 * 在后台加载数据项，同一项正在加载时不再重复提交，结果回到主线程处理
	 * 
	 * @param item
	 */
	public void execute(final Item item) {
		// put returns the previous value, so a non-null return means the item is already loading
		// and no second task is submitted.
		if (mMapExecuting.put(item, item) != null) {
			return;
		}

		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					if (!XApplication.isImageLoaderResume()) {
						// 锁
						synchronized (mPauseLock) {
							try {
								mPauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// If the item was unbound while this task was queued or paused, the load is
					// skipped.
					if (getHolder(item) == null) {
						return;
					}
					final Result result = doInBackground(item);
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							// A null result goes to onUpdateLoadFail and is not cached, so the
							// next bindView for this item tries again.
							if (result == null) {
								Holder h = getHolder(item);
								if (h != null) {
									onUpdateLoadFail(h, item);
								}
							} else {
								AdapterViewValueLoader.this.setResult(item,
										result);
							}
						}
					});
				} finally {
					// Runs in finally, so an early return or a thrown doInBackground still lets
					// later loads of the item be submitted.
					mMapExecuting.remove(item);
				}
			}
		});
	}

	protected abstract Result doInBackground(Item item);

	public void onUpdateEmpty(Holder holder, Item item) {
	}

	public void onUpdateLoadFail(Holder holder, Item item) {
	}

	public abstract void onUpdateView(Holder holder, Item item, Result result);

	public void setResult(Item item, Result result) {
		addCache(item, result);
		Holder holder = getHolder(item);
		if (holder != null) {
			onUpdateView(holder, item, result);
		}
	}

	/**
	 * 设置缓存内容
	 * 
	 * @param item
	 * @param result
	 */
	public void addCache(Item item, Result result) {
		if (result != null) {
			mMapItemToResultCache.put(item, result);
		}
	}

	/**
	 * 或得缓存的数据
	 * 
	 * 缓存的数据是初始处理过的可以直接进行界面上读取的数据
	 * 
	 * @param item
	 * @return
	 */
	public Result getCache(Item item) {
		return mMapItemToResultCache.get(item);
	}

	public void clearCache() {
		mMapItemToResultCache.clear();
	}

	public void removeCache(Item data) {
		mMapItemToResultCache.remove(data);
	}

	protected Holder getHolder(Item item) {
		synchronized (mMapHolderToItem) {
			return mMapHolderToItem.inverse().get(item);
		}
	}
}
