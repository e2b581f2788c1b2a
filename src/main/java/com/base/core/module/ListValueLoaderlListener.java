/*
 * Callbacks to pause and resume background loading while a list scrolls.
 */
package com.base.core.module;

/**
 * 列表滚动时暂停/恢复后台装载的监听
 */
public interface ListValueLoaderlListener {

	void onPauseLoader();

	void onResumeLoader();
}
