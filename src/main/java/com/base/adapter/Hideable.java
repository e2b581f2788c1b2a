package com.base.adapter;

/**
 * 有了这个接口的类主要用于改变状态，将其中的项进行隐藏或显示
 */
public interface Hideable {
	/**
	 * 当前是否是显示状态
	 * 
	 * @return
	 */
	boolean isShow();

	/**
	 * 设置显示
	 * 
	 * @param state
	 */
	void setIsShow(boolean state);
}
