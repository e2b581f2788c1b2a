/*
 * Pull-to-refresh list whose data lives in a SetBaseAdapter. A successful refresh event replaces
 * all items with the List it returns, and a successful load-more event appends its List. Both pass
 * through onFilterItems first.
 */
package com.base.common;

import android.widget.ListAdapter;

import com.base.adapter.SetBaseAdapter;
import com.base.core.Event;

import java.util.Collection;
import java.util.List;

/**
 * 以SetBaseAdapter为数据的下拉刷新列表：刷新事件返回的List替换全部数据，加载更多事件返回的List添加到末尾
 * 
 * @param <T>
 */
public abstract class SimplePullToRefreshActivity<T> extends XPullToRefreshActivity {

	protected SetBaseAdapter<T> mSetAdapter;

	@Override
	protected ListAdapter onCreateAdapter() {
		// The subclass adapter is kept so the refresh and load-more handlers can fill it.
		mSetAdapter = onCreateSetAdapter();
		return mSetAdapter;
	}

	protected abstract SetBaseAdapter<T> onCreateSetAdapter();

	/**
	 * 显示前过滤事件返回的数据，默认全部显示
	 */
	protected Collection<T> onFilterItems(Collection<T> items) {
		return items;
	}

	@Override
	protected void onOneRefreshEventEnd(Event event) {
		// 先放入数据，子类在super之后即可读取
		if (event.isSuccess()) {
			// Only a successful event carrying a List changes the data. Otherwise the current
			// items stay as they are.
			List<T> items = event.findReturnParam(List.class);
			if (items != null) {
				mSetAdapter.replaceAll(onFilterItems(items));
			}
		}
		super.onOneRefreshEventEnd(event);
	}

	@Override
	protected void onBottomLoadEventEnd(Event event) {
		if (event.isSuccess()) {
			List<T> items = event.findReturnParam(List.class);
			if (items != null) {
				// Load-more appends after the existing items instead of replacing them.
				mSetAdapter.addAll(onFilterItems(items));
			}
		}
		super.onBottomLoadEventEnd(event);
	}
}
