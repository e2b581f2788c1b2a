package com.base.im.ui.simpleimpl;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 列表项中子视图的点击回调
 */
public interface OnChildViewClickListener {
	/**
	 * @param adapter
	 *            子视图所在的Adapter，不在Adapter中时为null
	 * @param item
	 *            子视图对应的数据项（通常为子视图的tag）
	 * @param viewId
	 *            被点击子视图的id
	 * @param v
	 *            被点击的子视图
	 */
	void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v);
}
