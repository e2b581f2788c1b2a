/*
 * Row holder for CommonAdapter: it inflates a row, marks the row with itself, and caches child
 * views looked up by id.
 */
package com.dornevan.gwsc.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter的行视图持有者：按id缓存行内的子视图，随行视图一起复用
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row view comes back for reuse.
		mConvertView.setTag(this);
	}

	/**
	 * 取convertView上的ViewHolder，convertView为空时新建行视图
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes convertView was made by this class; any other tag would fail the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// The first lookup per id is cached, so later binds of the reused row skip
			// findViewById.
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		// Returns this so several setText calls can be chained.
		return this;
	}
}
