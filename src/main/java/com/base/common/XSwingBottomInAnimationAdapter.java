/*
 * Decorator that delegates all data calls to the wrapped adapter and slides each row up from the
 * bottom the first time it is shown. mLastAnimatedPosition marks how far down rows have already
 * animated. The remove and add hooks shift or lower that mark so moved rows are handled. No
 * animation runs until setAbsListView supplies the list.
 */
package com.base.common;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.base.adapter.AnimatableAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 包装一个Adapter：列表项第一次出现时从底部滑入
 */
public class XSwingBottomInAnimationAdapter extends BaseAdapter implements AnimatableAdapter {

	/**
	 * Length in milliseconds of both the slide-in and the fade-out.
	 */
	private static final long DURATION = 300;

	private final BaseAdapter mWrappedAdapter;
	/**
	 * Gives the slide distance (its height) and the visible children for the fade. It stays null
	 * until setAbsListView is called.
	 */
	private AbsListView mListView;

	/** 已播放过滑入动画的最大位置 */
	private int mLastAnimatedPosition = -1;

	public XSwingBottomInAnimationAdapter(BaseAdapter wrap) {
		mWrappedAdapter = wrap;
		wrap.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return mWrappedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mWrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mWrappedAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return mWrappedAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mWrappedAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mWrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mWrappedAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = mWrappedAdapter.getView(position, convertView, parent);
		// 重用的视图可能停在移除动画的透明状态
		ViewHelper.setAlpha(v, 1);
		// Only positions past the highest already animated slide in. Scrolling back up shows
		// earlier rows without animation.
		if (mListView != null && position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			// The row starts a full list height below its place and moves to 0.
			ObjectAnimator.ofFloat(v, "translationY", mListView.getHeight(), 0).setDuration(DURATION).start();
		}
		return v;
	}

	@Override
	public void playRemoveAnimation(int posi, BaseAdapter adapter) {
		View v = findVisibleView(posi);
		if (v != null) {
			ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(DURATION).start();
		}
		// 后面的项前移一位，不再重复滑入
		if (posi <= mLastAnimatedPosition) {
			// Rows after the removed one move up one place. With the mark at 9, removing 4 lowers
			// it to 8, so the row now at 8 does not slide in again.
			mLastAnimatedPosition--;
		}
	}

	/**
	 * Lowers the mark to just before the insert point. With the mark at 9, adding at 3 sets it to
	 * 2, so the new row and every row after it slide in when next bound.
	 */
	@Override
	public void playAddAnimation(int posi, BaseAdapter adapter) {
		// 新项出现时滑入
		mLastAnimatedPosition = Math.min(mLastAnimatedPosition, posi - 1);
	}

	@Override
	public void setAnimatableAdapter(AnimatableAdapter adapter) {
		// Passed on only when the wrapped adapter also implements AnimatableAdapter.
		if (mWrappedAdapter instanceof AnimatableAdapter) {
			((AnimatableAdapter) mWrappedAdapter).setAnimatableAdapter(adapter);
		}
	}

	@Override
	public void setAbsListView(AbsListView listView) {
		mListView = listView;
	}

	private View findVisibleView(int posi) {
		if (mListView == null) {
			return null;
		}
		// posi is a position in this adapter, so the list position is posi plus the header count.
		// Subtracting the first visible position gives the child index, or null if it is off
		// screen.
		int index = posi - mListView.getFirstVisiblePosition();
		if (mListView instanceof ListView) {
			index += ((ListView) mListView).getHeaderViewsCount();
		}
		return mListView.getChildAt(index);
	}
}
