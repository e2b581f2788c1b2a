/*
 * Wraps another ListAdapter and appends one footer row at position wrapped.getCount(), whose look
 * depends on flags set by the caller. A registered observer forwards data changes in the wrapped
 * adapter. When the footer is drawn while more data is expected and nothing is loading, it sets
 * the loading flag and calls onStartLoadMore. The caller then reports the outcome with endLoad,
 * setLoadFail or setHasMore, and each of these refreshes the list.
 */
package com.base.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.base.adapter.AnimatableAdapter;
import com.base.library.R;

/**
 * 包装一个adapter，在列表末尾加一项底部视图：还有更多时显示加载中并通知OnLoadMoreListener加载，
 * 加载失败时点击重试，没有更多时显示提示
 */
public class XEndlessAdapter extends BaseAdapter {

	public interface OnLoadMoreListener {
		void onStartLoadMore(XEndlessAdapter adapter);
	}

	private final Context mContext;
	private final ListAdapter mWrappedAdapter;
	private OnLoadMoreListener mOnLoadMoreListener;

	private View mBottomView;
	private View mProgressBar;
	private TextView mTextView;

	/**
	 * When false, the adapter reports no rows at all, the footer included.
	 */
	private boolean mIsVisible = true;
	private boolean mHasMore;
	/**
	 * Keeps repeated redraws of the footer from requesting the same page again.
	 */
	private boolean mIsLoading;
	private boolean mIsLoadFail;
	private boolean mIsHideBottomView;
	/** 底部视图始终隐藏 */
	private boolean mIsStillHideBottomView;

	public XEndlessAdapter(Context context, ListAdapter wrapped) {
		mContext = context;
		mWrappedAdapter = wrapped;
		// The observer makes any change in the wrapped adapter redraw this adapter too.
		wrapped.registerDataSetObserver(new DataSetObserver() {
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

	public ListAdapter getWrappedAdapter() {
		return mWrappedAdapter;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * 被包装的adapter可播放动画时，把外层的动画adapter交给它
	 */
	public void setAnimatableAdapter(AnimatableAdapter adapter) {
		if (mWrappedAdapter instanceof AnimatableAdapter) {
			((AnimatableAdapter) mWrappedAdapter).setAnimatableAdapter(adapter);
		}
	}

	/**
	 * 不可见时列表没有任何项
	 */
	public void setVisible(boolean visible) {
		mIsVisible = visible;
		notifyDataSetChanged();
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		// A fresh page result clears a previous failure and any one-off hiding of the footer.
		mIsLoadFail = false;
		mIsHideBottomView = false;
		notifyDataSetChanged();
	}

	public void endLoad() {
		// After endLoad, a footer still drawn with hasMore set starts the next load on its next
		// draw.
		mIsLoading = false;
		notifyDataSetChanged();
	}

	public void setLoadFail() {
		mIsLoadFail = true;
		mIsLoading = false;
		notifyDataSetChanged();
	}

	public void hideBottomView() {
		// Undone by the next setHasMore, unlike stillHideBottomView.
		mIsHideBottomView = true;
		notifyDataSetChanged();
	}

	public void stillHideBottomView() {
		// No method clears this flag, so once set, the footer content stays hidden for the life of
		// the adapter.
		mIsStillHideBottomView = true;
		notifyDataSetChanged();
	}

	private boolean isBottomViewHidden() {
		return mIsHideBottomView || mIsStillHideBottomView;
	}

	private boolean isBottomPosition(int position) {
		// The footer is the row just past the wrapped rows; e.g. with 10 wrapped rows it sits at
		// position 10.
		return position == mWrappedAdapter.getCount();
	}

	/** 底部视图总占一项，隐藏时为空视图 */
	@Override
	public int getCount() {
		// The footer row is counted even when its content is hidden, so an empty wrapped adapter
		// still yields one row.
		return mIsVisible ? mWrappedAdapter.getCount() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return isBottomPosition(position) ? null : mWrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isBottomPosition(position) ? -1 : mWrappedAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		// One extra view type is reserved for the footer.
		return mWrappedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer type is the first index the wrapped adapter does not use; e.g. 2 wrapped
		// types give the footer type 2.
		return isBottomPosition(position) ? mWrappedAdapter.getViewTypeCount()
				: mWrappedAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because the footer row is never enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The footer is disabled for item clicks; its own click listener handles retry.
		return isBottomPosition(position) ? false : mWrappedAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isBottomPosition(position)) {
			return mWrappedAdapter.getView(position, convertView, parent);
		}
		// The footer is inflated once and reused, whatever convertView holds.
		if (mBottomView == null) {
			mBottomView = LayoutInflater.from(mContext).inflate(R.layout.footer_bottomload, parent, false);
			mProgressBar = mBottomView.findViewById(R.id.pb);
			mTextView = (TextView) mBottomView.findViewById(R.id.tv);
			mBottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap after a failure only clears the flag and refreshes; the redraw then
					// shows loading and requests the page again if hasMore is still set, since
					// setLoadFail also cleared the loading flag.
					if (mIsLoadFail) {
						mIsLoadFail = false;
						notifyDataSetChanged();
					}
				}
			});
		}
		if (isBottomViewHidden()) {
			setBottomContentVisibility(View.GONE);
		} else {
			setBottomContentVisibility(View.VISIBLE);
			// Failure is checked before hasMore, so no load starts while a failure is shown.
			if (mIsLoadFail) {
				mProgressBar.setVisibility(View.GONE);
				mTextView.setText(R.string.bottom_load_fail);
			} else if (mHasMore) {
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setText(R.string.bottom_load_loading);
				if (!mIsLoading) {
					// 底部视图出现时开始加载下一页
					mIsLoading = true;
					if (mOnLoadMoreListener != null) {
						mOnLoadMoreListener.onStartLoadMore(this);
					}
				}
			} else {
				mProgressBar.setVisibility(View.GONE);
				mTextView.setText(R.string.bottom_load_nomore);
			}
		}
		return mBottomView;
	}

	private void setBottomContentVisibility(int visibility) {
		mProgressBar.setVisibility(visibility);
		mTextView.setVisibility(visibility);
		// Clickable only while the content shows, so a hidden footer ignores taps.
		mBottomView.setClickable(visibility == View.VISIBLE);
	}
}
