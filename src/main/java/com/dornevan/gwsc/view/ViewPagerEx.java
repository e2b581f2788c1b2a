/*
 * Lets the owner switch off swiping between pages; with setCanScroll(false) both touch handlers
 * return false without reaching ViewPager's own handling.
 */
package com.dornevan.gwsc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的ViewPager
 */
public class ViewPagerEx extends ViewPager {

	private boolean mCanScroll = true;

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves touches to the page's children; setCurrentItem still changes
		// pages while swiping is off.
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}
}
