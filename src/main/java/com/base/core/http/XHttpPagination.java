/*
 * Describes paging for a request; the page index and size are exposed as strings.
 */
package com.base.core.http;

/**
 * 分页信息
 */
public interface XHttpPagination {

	String getPageIndex();

	String getPageSize();

	boolean hasMore();
}
