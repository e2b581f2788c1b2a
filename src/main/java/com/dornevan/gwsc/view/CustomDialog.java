/*
 * Builds a titled dialog: the Builder collects a title and a content view, and create inflates the
 * shared frame layout, fills it and applies the dialog style.
 */
package com.dornevan.gwsc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornevan.gwsc.R;

/**
 * 带标题的自定义内容对话框，由Builder设置标题和内容视图后创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;
		private String mTitle;
		private View mContentView;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setContentView(View v) {
			mContentView = v;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(mContext, R.style.dialog);
			// Inflated without a parent, so the layout root's own layout parameters are dropped.
			View layout = LayoutInflater.from(mContext).inflate(R.layout.view_custom_dialog, null);
			((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(mTitle);
			// A content view can go into only one dialog; calling create twice with the same view
			// makes addView throw because it already has a parent.
			if (mContentView != null) {
				((FrameLayout) layout.findViewById(R.id.custom_dialog_content)).addView(mContentView,
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
