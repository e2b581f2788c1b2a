package com.base.adapter;

import android.view.View;

/**
 * 用于给ListView带有固定的头部创建View
 * 
 *
 */
public interface StickyHeader {

    /**
     * 此方法只执行一次。如果返回true，那么ListView在滚动到头部就固定始终显示头部的View， 其实就是创建了header并设置为true 如果返回false，那么ListView就在滚动到头部的时候移动这个View
     * 
     * @param viewType
     *            头部ViewType
     * @return
     */
    boolean isItemViewTypeSticky(int viewType);

    /**
     * 创建View的时候会在每次滚到标识的头部时执行一次
     * 
     * @param convertView
     *            可以为空
     * @param position
     *            当前的头部
     * @param viewtype
     *            该标识的viewtype
     * @return Header View
     */
    View getStickyHeaderView(View convertView, int position, int viewtype);
}
