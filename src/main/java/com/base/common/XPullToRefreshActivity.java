/*
 * Base activity that hosts a pull-to-refresh list and maps the parent class's refresh hooks onto
 * that view. onCreateListView looks up the view, registers this activity as its refresh and
 * last-item listener, and hands back the inner ListView. onCreate dereferences mRefreshView right
 * after super.onCreate, so onCreateListView must have run by then. Starting, completing,
 * cancelling and disabling a refresh all read or change mRefreshView's own refreshing state and
 * mode, while subclasses supply the adapter.
 */
package com.base.common;

import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.base.core.Event;
import com.base.library.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新PullToRefreshListViewActivity
 * 
 */
public abstract class XPullToRefreshActivity extends PullToRefreshListViewBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnLastItemVisibleListener {

	protected PullToRefreshAdapterViewBase<ListView> mRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After mCreateRefreshDelayTime milliseconds, a refresh starts automatically only when the
		// create-refresh flag is set and the view's mode is not DISABLED.
		mRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mIsCreateRefresh && !isRefreshDisabled()) {
					// 头部尚未测量完成时，推迟到下一帧再触发刷新
					if (mRefreshView.findViewById(R.id.fl_inner).getHeight() != 0) {
						onStartRefreshImpl();
					} else {
						mRefreshView.post(this);
					}
				}
			}
		}, mCreateRefreshDelayTime);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any refresh state still active on the view when the activity goes away.
		mRefreshView.onRefreshComplete();
	}

	@Override
	protected ListView onCreateListView() {
		// The layout must hold a view with id prlv of this pull-to-refresh type, otherwise the
		// cast throws.
		mRefreshView = (PullToRefreshAdapterViewBase<ListView>) findViewById(R.id.prlv);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnLastItemVisibleListener(this);
		mRefreshView.setScrollingWhileRefreshingEnabled(true);
		return mRefreshView.getRefreshableView();
	}

	@Override
	public void startRefreshCancelPre() {
		// Works as a toggle: a running refresh is cancelled and its header closed, otherwise a new
		// refresh begins.
		if (isRefreshing()) {
			cancelRefresh();
			mRefreshView.onRefreshComplete();
		} else {
			startRefresh();
		}
	}

	@Override
	protected void onStartRefreshImpl() {
		// PullToRefresh 2.1.1 calls its refresh listener only for a pull by touch, not for setRefreshing
		if (!mRefreshView.isRefreshing()) {
			mRefreshView.setRefreshing();
			onPullDownToRefresh(mRefreshView);
		}
	}

	@Override
	protected boolean isRefreshDisabled() {
		// Refresh counts as disabled only through the DISABLED mode that disableRefresh sets.
		return mRefreshView.getMode() == PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected boolean isRefreshing() {
		return mRefreshView.isRefreshing();
	}

	@Override
	protected void completeRefresh() {
		mRefreshView.onRefreshComplete();
	}

	@Override
	protected abstract ListAdapter onCreateAdapter();

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	protected void disableRefresh() {
		mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onPullUpLoadEventEnd(Event event) {
		// Closes the refresh header before the parent class handles the finished load event.
		mRefreshView.onRefreshComplete();
		super.onPullUpLoadEventEnd(event);
	}

	@Override
	protected int getFailViewTopMargin() {
		Rect r = new Rect();
		mRefreshView.getGlobalVisibleRect(r);
		Rect rDector = new Rect();
		getWindow().getDecorView().findViewById(android.R.id.content).getGlobalVisibleRect(rDector);
		// Top offset of the list inside the content area, less the gap below it; e.g. content
		// 100..1900 and list 300..1800 give 300-100-(1900-1800) = 100.
		return r.top - rDector.top-(rDector.bottom-r.bottom);
	}
}
