package com.base.core;

/**
 * 事件进度监听器
 */
public interface OnEventProgressListener {
	
	/**
	 * 当事件进度变化时
	 * @param event 事件对象
	 * @param progress 进度值
	 */
	void onEventProgress(Event event,int progress);
	
}
