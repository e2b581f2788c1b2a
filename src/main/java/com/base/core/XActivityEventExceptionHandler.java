package com.base.core;

import android.app.Activity;

/**
 * 事件异常处理器
 */
public interface XActivityEventExceptionHandler {
	
	/**
	 * 处理事件异常
	 * @param activity 当前页面
	 * @param isDestroy 页面是否已被销毁
	 * @param event 异常的事件
	 * @param exception 异常内容
	 * @return 是否停止异常传播
	 */
	boolean handleEventException(Activity activity,boolean isDestroy,Event event,Exception exception);
}
