/*
 * Helper that sizes a list to the total height of its rows and dividers. The list then shows every
 * row inside a scroll view.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 界面辅助方法
 */
public class ViewUtil {

    /**
     * 按各行的高度设置列表高度，使放在滚动视图里的列表显示全部行
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height. The list needs an adapter and layout params before this is called.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows. Three rows of 50px with 2px dividers
        // give 150 + 2 * 2 = 154.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
