/*
 * A mutable record of one event: its code and the parameters given at creation, plus the results,
 * success flag, failure exception and progress filled in while it runs. Lookups by index or by
 * type return null instead of throwing when nothing matches, so callers must check for null.
 */
package com.base.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件：事件码、参数、返回参数、成功标志、失败异常和进度
 */
public class Event {

	private final int mEventCode;
	private final Object[] mParams;
	private List<Object> mReturnParams;
	/**
	 * Stays false until something calls setSuccess(true).
	 */
	private boolean mIsSuccess;
	private Exception mFailException;
	private int mProgress;

	public Event(int eventCode, Object... params) {
		mEventCode = eventCode;
		// With no varargs this is an empty array; it is null only when null itself is passed as
		// the array.
		mParams = params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public Object[] getParams() {
		return mParams;
	}

	/**
	 * 按下标取参数，下标越界时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParamAtIndex(int index) {
		if (mParams == null || index < 0 || index >= mParams.length) {
			return null;
		}
		// The cast is unchecked: a wrong T fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) mParams[index];
	}

	/**
	 * 返回第一个该类型的参数，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T findParam(Class<T> c) {
		if (mParams != null) {
			for (Object o : mParams) {
				// isInstance is false for null entries, so nulls are skipped; when several entries
				// match, the earliest wins.
				if (c.isInstance(o)) {
					return (T) o;
				}
			}
		}
		return null;
	}

	public void addReturnParam(Object obj) {
		// The list is created on the first add, so events without results hold no list.
		if (mReturnParams == null) {
			mReturnParams = new ArrayList<Object>();
		}
		mReturnParams.add(obj);
	}

	@SuppressWarnings("unchecked")
	public <T> T getReturnParamAtIndex(int index) {
		if (mReturnParams == null || index < 0 || index >= mReturnParams.size()) {
			return null;
		}
		return (T) mReturnParams.get(index);
	}

	/**
	 * 返回第一个该类型的返回参数，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T findReturnParam(Class<T> c) {
		if (mReturnParams != null) {
			for (Object o : mReturnParams) {
				if (c.isInstance(o)) {
					return (T) o;
				}
			}
		}
		return null;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean success) {
		mIsSuccess = success;
	}

	public Exception getFailException() {
		return mFailException;
	}

	public void setFailException(Exception e) {
		mFailException = e;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}
}
