package com.base.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Adapter that can animate an item's removal or addition at a position.
 */
public interface AnimatableAdapter extends ListAdapter {
	/**
	 * 在移除数据时候调用 用于获得即将要去掉的View item
	 * 
	 * @param posi
	 *            移除的位置
	 * @param adapter
	 *            要处理数据的Adapter
	 */
	void playRemoveAnimation(int posi, BaseAdapter adapter);

	/**
	 * 在添加数据时候调用 用于获得即将要添加的View item
	 * 
	 * @param posi
	 *            数据要添加到的位置
	 * @param adapter
	 *            要处理数据的Adapter
	 */
	void playAddAnimation(int posi, BaseAdapter adapter);

	/**
	 * Lets another AnimatableAdapter be linked to this one.
	 */
	void setAnimatableAdapter(AnimatableAdapter adapter);

	void setAbsListView(AbsListView listView);
}
