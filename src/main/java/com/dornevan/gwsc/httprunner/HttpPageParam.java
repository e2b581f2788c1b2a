/*
 * Holds paging state between list requests: the page index and size as strings for the next
 * request, and whether the last reply had more items.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.http.XHttpPagination;

public class HttpPageParam implements XHttpPagination {
	/**
	 * Starts at 2 because the first request, made without this object, asks for page 1 through
	 * addPageParam.
	 */
	private int curPage = 2;
	private int pageSize = 10;

	private boolean hasmore;

	public HttpPageParam() {
	}

	public HttpPageParam(boolean hasmore) {
		this.hasmore = hasmore;
	}

	@Override
	public boolean hasMore() {
		return hasmore;
	}

	@Override
	public String getPageIndex() {
		return String.valueOf(curPage);
	}

	@Override
	public String getPageSize() {
		return String.valueOf(pageSize);
	}

	public void onReturnPageSize(boolean hasmore) {
		curPage++;
		this.hasmore = hasmore;
	}

}
