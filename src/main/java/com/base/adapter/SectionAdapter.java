/*
 * Chains adapters into one list in the order they were added. Each flat position is resolved by
 * walking the sections and subtracting each one's count until it falls inside one. View types are
 * stacked the same way, so sections never share recycled views. Changes in any section are relayed
 * through one shared observer.
 */
package com.base.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把多个Adapter按添加顺序首尾相接成一个列表，每个Adapter是一段。段要在设置给ListView之前加好
 */
public class SectionAdapter extends BaseAdapter {

	private final List<ListAdapter> mSections = new ArrayList<ListAdapter>();

	/**
	 * One observer registered on every section, so a change anywhere refreshes the whole chained
	 * list.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addSection(ListAdapter adapter) {
		mSections.add(adapter);
		// Sections are only ever added. The view type count grows with each one, and a ListView
		// reads that count when the adapter is set, which is why sections must be complete before
		// then.
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter section : mSections) {
			count += section.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With sections of 2 and 3 items, position 3 skips the first (3 - 2 = 1) and returns item
		// 1 of the second. Positions past the end give null.
		for (ListAdapter section : mSections) {
			int count = section.getCount();
			if (position < count) {
				return section.getItem(position);
			}
			position -= count;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter section : mSections) {
			count += section.getViewTypeCount();
		}
		// At least 1 even with no sections, since a ListView needs one view type or more.
		return Math.max(count, 1);
	}

	/**
	 * 每段的view类型接在前面各段的类型之后
	 */
	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (ListAdapter section : mSections) {
			int count = section.getCount();
			if (position < count) {
				int type = section.getItemViewType(position);
				// Types are offset by the type counts of earlier sections. If the first section
				// has 2 types, type 0 of the second becomes 2. IGNORE_ITEM_VIEW_TYPE passes
				// through unchanged.
				return type == IGNORE_ITEM_VIEW_TYPE ? type : typeOffset + type;
			}
			position -= count;
			typeOffset += section.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Always false, so the list asks isEnabled for each position and sections can mix enabled
		// and disabled items.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (ListAdapter section : mSections) {
			int count = section.getCount();
			if (position < count) {
				return section.isEnabled(position);
			}
			position -= count;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (ListAdapter section : mSections) {
			int count = section.getCount();
			if (position < count) {
				return section.getView(position, convertView, parent);
			}
			position -= count;
		}
		return null;
	}
}
