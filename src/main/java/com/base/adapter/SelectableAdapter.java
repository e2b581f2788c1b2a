package com.base.adapter;

import java.util.Collection;

/**
 * 用于标识带选择功能的ListAdapter
 * 
 * 
 * @param <E>
 */
public interface SelectableAdapter<E> {
	/**
	 * 如果集合中包含有一些选择项则返回true
	 * 
	 * @return
	 */
	boolean containSelect();

	/**
	 * 添加一个选择项
	 * 
	 * @param item
	 */
	void addSelectItem(E item);

	/**
	 * Position-based variant of addSelectItem(E).
	 */
	void addSelectItem(int position);

	/**
	 * Removing an item that is not selected is expected to be a no-op.
	 */
	void removeSelectItem(E item);

	void removeSelectItem(int posi);

	void clearSelectItem();

	/**
	 * 判断该项是否被选择了
	 * 
	 * @param item
	 * @return
	 */
	boolean isSelected(E item);

	/**
	 * 得到所有选择的条目的集合
	 * 
	 * @return
	 */
	Collection<E> getAllSelectItem();
}
