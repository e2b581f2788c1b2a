/*
 * Adapter for a dialog menu: each MenuItem becomes a row with an optional icon and a title. Items
 * are only added, and each add refreshes the list.
 */
package com.dornevan.gwsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.gwsc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框菜单的适配器，每项为图标加文字
 */
public class DialogMenuItemAdapter extends BaseAdapter {

	private Context mContext;

	private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();

	public DialogMenuItemAdapter(Context context) {
		mContext = context;
	}

	public void addItem(MenuItem item) {
		mMenuItems.add(item);
		// Refreshes any attached list so the new row appears at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMenuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the item's own mId, not its position, so click handlers get the menu id that was
		// supplied.
		return mMenuItems.get(position).mId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused; otherwise the row is inflated against parent without being
			// attached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menuitem, parent, false);
		}
		MenuItem item = mMenuItems.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.menuitem_icon);
		// 图标资源为0时不显示图标
		if (item.mIconResId == 0) {
			// Both visibility states are set on purpose: a recycled row may have had an icon
			// hidden or shown for a different item.
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(item.mIconResId);
		}
		((TextView) convertView.findViewById(R.id.menu_title)).setText(item.mTitle);
		return convertView;
	}

	/**
	 * 菜单项：id、图标资源（0为无图标）、文字
	 */
	public static class MenuItem {
		public int mId;
		public int mIconResId;
		public String mTitle;

		public MenuItem(int id, int iconResId, String title) {
			mId = id;
			mIconResId = iconResId;
			mTitle = title;
		}
	}
}
