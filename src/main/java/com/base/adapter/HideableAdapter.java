/*
 * Adapter for a single item that can be switched off, giving one item when shown and none when
 * hidden.
 */
package com.base.adapter;

import android.widget.BaseAdapter;

/**
 * 只有一项的Adapter（如列表头部），可隐藏：隐藏时没有项。子类只需实现getView
 */
public abstract class HideableAdapter extends BaseAdapter implements Hideable {

	protected boolean mIsShow = true;

	@Override
	public boolean isShow() {
		return mIsShow;
	}

	@Override
	public void setIsShow(boolean state) {
		mIsShow = state;
		// Notifying makes an attached list add or drop the item at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mIsShow ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
