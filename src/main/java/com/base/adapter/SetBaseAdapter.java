/*
 * Base adapter backed by the list mListObject, with change methods that notify after each edit and
 * one optional selected item. Subclasses supply getView and can call isSelected while binding to
 * mark the chosen row.
 */
package com.base.adapter;

import android.widget.BaseAdapter;

import com.base.core.IDObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以数据集合mListObject为数据源的Adapter，子类只需实现getView；带单项选择
 * 
 * @param <T>
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	protected List<T> mListObject = new ArrayList<T>();

	/** 当前选择项，没有时为null */
	protected T mSelectItem;

	@Override
	public int getCount() {
		return mListObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 用items替换全部数据
	 */
	public void replaceAll(Collection<? extends T> items) {
		mListObject.clear();
		// The list is cleared first, so the result holds exactly the given items in their order.
		mListObject.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 在末尾添加items
	 */
	public void addAll(Collection<? extends T> items) {
		mListObject.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		mListObject.clear();
		notifyDataSetChanged();
	}

	/**
	 * 返回数据集合本身
	 */
	public List<T> getAllItem() {
		// The live backing list; editing it directly does not notify the list view.
		return mListObject;
	}

	/**
	 * 按id查找数据项，只对IDObject数据有效，没有时返回null
	 */
	public Object getItemById(String id) {
		for (T item : mListObject) {
			// Items that are not IDObject are skipped. id must not be null, since equals is called
			// on it.
			if (item instanceof IDObject && id.equals(((IDObject) item).getId())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 移除第一个该id的数据项
	 */
	public void removeItemById(String id) {
		Object item = getItemById(id);
		if (item != null) {
			// Removes by equals, taking the first element equal to the item found.
			mListObject.remove(item);
			notifyDataSetChanged();
		}
	}

	public void setSelectItem(T item) {
		mSelectItem = item;
		notifyDataSetChanged();
	}

	public boolean isSelected(T item) {
		// Compared with equals, so an equal copy of the chosen item also counts as selected.
		return mSelectItem != null && mSelectItem.equals(item);
	}

	public void clearSelectItem() {
		mSelectItem = null;
		notifyDataSetChanged();
	}
}
