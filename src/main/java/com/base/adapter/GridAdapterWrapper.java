/*
 * Turns a flat adapter into rows of mColumnNum cells so a ListView shows them as a grid. Each row
 * is a horizontal LinearLayout of equally weighted FrameLayout cells. Each cell carries a Cell tag
 * with the wrapped position and view type it currently shows. Clicks and long clicks on a cell are
 * mapped back through that tag to the wrapped position. Changes in the wrapped adapter are
 * forwarded as changes of this one.
 */
package com.base.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一个Adapter的项按列数排成行，让ListView以网格方式显示；项的点击通过OnGridItemClickListener回调
 */
public class GridAdapterWrapper extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	public interface OnGridItemClickListener {
		/**
		 * @param position
		 *            项在被包装Adapter中的位置
		 */
		void onGridItemClicked(View v, int position);
	}

	public interface OnGridItemLongClickListener {
		boolean onGridItemLongClicked(View v, int position);
	}

	private final ListAdapter mWrappedAdapter;
	/**
	 * Must be at least 1, since it divides the item count and sets how many cells each row gets.
	 */
	private final int mColumnNum;

	private OnGridItemClickListener mOnGridItemClickListener;
	private OnGridItemLongClickListener mOnGridItemLongClickListener;

	public GridAdapterWrapper(ListAdapter adapter, int columnNum) {
		mWrappedAdapter = adapter;
		mColumnNum = columnNum;
		// The wrapper has no data of its own, so a change in the wrapped adapter is repeated to
		// whatever list uses the wrapper.
		adapter.registerDataSetObserver(new DataSetObserver() {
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

	public void setOnGridItemClickListener(OnGridItemClickListener listener) {
		mOnGridItemClickListener = listener;
	}

	public void setOnGridItemLongClickListener(OnGridItemLongClickListener listener) {
		mOnGridItemLongClickListener = listener;
	}

	/** 行数，最后一行可以不满 */
	@Override
	public int getCount() {
		// Ceiling division gives the number of rows. 7 items in 3 columns give (7 + 2) / 3 = 3
		// rows, the last holding one item.
		return (mWrappedAdapter.getCount() + mColumnNum - 1) / mColumnNum;
	}

	/** 返回该行的各项 */
	@Override
	public Object getItem(int position) {
		List<Object> items = new ArrayList<Object>();
		// Row 2 with 3 columns covers indices 6 up to min(9, 7), so it returns just the item at
		// index 6.
		int end = Math.min((position + 1) * mColumnNum, mWrappedAdapter.getCount());
		for (int index = position * mColumnNum; index < end; index++) {
			items.add(mWrappedAdapter.getItem(index));
		}
		return items;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not an id from the wrapped adapter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row this adapter builds has exactly mColumnNum cells, so a recycled row can be
		// refilled without rebuilding it.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int column = 0; column < mColumnNum; column++) {
				FrameLayout cell = new FrameLayout(parent.getContext());
				cell.setTag(new Cell());
				cell.setOnClickListener(this);
				cell.setOnLongClickListener(this);
				// Width 0 with weight 1 splits the row evenly, including any invisible empty
				// slots.
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		int count = mWrappedAdapter.getCount();
		for (int column = 0; column < mColumnNum; column++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(column);
			Cell c = (Cell) cell.getTag();
			// The cell's wrapped index is row * columns + column. Row 2, column 1 with 3 columns
			// is item 7.
			c.mPosition = position * mColumnNum + column;
			if (c.mPosition < count) {
				int viewType = mWrappedAdapter.getItemViewType(c.mPosition);
				// 同类型的旧视图才重用
				View old = cell.getChildCount() > 0 && c.mViewType == viewType ? cell.getChildAt(0) : null;
				// The cell is passed as parent so the item view is inflated with FrameLayout
				// params.
				View v = mWrappedAdapter.getView(c.mPosition, old, cell);
				// Replace the cell content only when the wrapped adapter returned a different
				// view. A reused view is already in place.
				if (v != old) {
					cell.removeAllViews();
					cell.addView(v);
				}
				c.mViewType = viewType;
				cell.setVisibility(View.VISIBLE);
			} else {
				// 不满的行空位占住位置
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		if (mOnGridItemClickListener != null) {
			// The listener gets the clicked cell and the item's position in the wrapped adapter,
			// not the row index.
			mOnGridItemClickListener.onGridItemClicked(v, ((Cell) v.getTag()).mPosition);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// With no long-click listener this returns false, so the event is not treated as consumed.
		return mOnGridItemLongClickListener != null
				&& mOnGridItemLongClickListener.onGridItemLongClicked(v, ((Cell) v.getTag()).mPosition);
	}

	/**
	 * Per-cell state kept as the cell's tag: the wrapped position and the view type of the child
	 * it holds.
	 */
	private static class Cell {
		int mPosition;
		int mViewType;
	}
}
