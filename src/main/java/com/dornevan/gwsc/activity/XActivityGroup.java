/*
 * Base ActivityGroup that hands its title bar, fail view and progress dialog to an ActivityScreen
 * built in onCreate. Subclasses configure that screen by overriding onInitAttribute and add title
 * buttons whose clicks come back through onClick. They report failed events through
 * handleEventFail, which uses the resume state to decide whether to show messages.
 */
package com.dornevan.gwsc.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.ActivityScreen;
import com.base.core.BaseActivity;
import com.base.core.BaseScreen;
import com.base.core.Event;
import com.base.core.StringIdException;
import com.base.core.ToastManager;
import com.base.core.XScreenFactory;
import com.base.core.http.XHttpException;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;

public class XActivityGroup extends ActivityGroup implements View.OnClickListener {
	protected RelativeLayout mRelativeLayoutTitle;
	protected TextView mTextViewTitle;
	protected View mViewBack;
	protected View mViewTitleLeft;
	protected View mViewTitleRight;
	/**
	 * True between onResume and onPause. handleEventFail shows toasts and fail text only while it
	 * is set.
	 */
	protected boolean mIsResume;

	protected boolean mDispatchBackPressed;
	protected ActivityScreen mScreen;

	public XActivityGroup() {
		super();
	}

	public XActivityGroup(boolean singleMode) {
		super(singleMode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseActivity.BaseAttribute ba = new BaseActivity.BaseAttribute();
		// The hook runs before wrap, so every attribute a subclass sets, such as the layout id, is
		// in place when the screen is created. The title views are read only after
		// mScreen.onCreate.
		onInitAttribute(ba);

		mScreen = XScreenFactory.wrap(this, ba);
		mScreen.onCreate();

		mRelativeLayoutTitle = mScreen.getViewTitle();
		mTextViewTitle = mScreen.getTextViewTitle();
		mViewBack = mScreen.getButtonBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mScreen.onDestory();
	}

	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
	}

	public BaseScreen getBaseScreen() {
		return mScreen;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			// Any exception thrown while dispatching a touch is swallowed, and the event is then
			// reported as not handled.
			result = super.dispatchTouchEvent(event);
		} catch(Exception e) {
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
	}

	@Override
	public void onClick(View v) {
		if (v == mViewBack) {
			onBackPressed();
		} else if (v == mViewTitleRight) {
			onTitleRightButtonClicked(v);
		}
	}

	protected void onTitleRightButtonClicked(View v) {
	}

	@SuppressLint("InflateParams")
	public View addTextButtonInTitleLeft(RelativeLayout title, int textId) {
		TextView v = null;
		if (title != null) {
			Context context = title.getContext();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 0;
			lp.leftMargin = SystemUtils.dipToPixel(context, 7);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			v = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_titleright, null);
			v.setText(textId);
			v.setPadding(SystemUtils.dipToPixel(context, 8),
					0, SystemUtils.dipToPixel(context, 8), 0);

			title.addView(v, lp);
		}
		return v;
	}

	protected View addTextButtonInTitleLeft(int textId) {
		View v = addTextButtonInTitleLeft(mRelativeLayoutTitle, textId);
		if (v != null) {
			v.setOnClickListener(this);
		}
		// mViewTitleLeft is recorded even when null. The base onClick does not route clicks from
		// this view.
		mViewTitleLeft = v;
		return v;
	}

	protected void addTextButtonInTitleRight(int textId) {
		// Only the first call adds a button, and later calls are ignored while a right view
		// exists. addImageButtonInTitleRight instead replaces the reference on every call.
		if (mViewTitleRight == null) {
			View v = mScreen.addTextButtonInTitleRight(textId);
			v.setOnClickListener(this);
			mViewTitleRight = v;
		}
	}

	protected View addImageButtonInTitleRight(int resId, int textId) {
		View v = mScreen.addImageButtonInTitleRight(resId, textId);
		v.setOnClickListener(this);
		mViewTitleRight = v;
		return v;
	}

	public void setIsXProgressFocusable(boolean focus) {
		mScreen.setIsXProgressFocusable(focus);
	}

	protected void hideFailView() {
		mScreen.hideFailView();
	}

	protected void handleEventFail(Event event) {
		// The fail view is always shown, offset by the title height so it sits below the title
		// bar, even when the activity is paused.
		mScreen.setFailViewTopMargin(getResources().getDimensionPixelSize(R.dimen.title_height));
		mScreen.showFailView();
		if (mIsResume) {
			Exception e = event.getFailException();
			if (e != null) {
				if (e instanceof StringIdException) {
					StringIdException se = (StringIdException) e;
					// A disconnect string id shows the network error tip instead of text. Any
					// other id becomes both the fail text and a toast. An exception of any other
					// type leaves the fail view without a message.
					if (se.getStringId() == R.string.toast_disconnect) {
						mScreen.showNetworkErrorTip();
					} else {
						mScreen.setFailText(getString(se.getStringId()));
						ToastManager.getInstance(this).show(se.getStringId());
					}
				} else if (e instanceof XHttpException) {
					XHttpException xe = (XHttpException) e;
					ToastManager.getInstance(this).show(xe.getMessage());
					mScreen.setFailText(xe.getMessage());
				}
			}
		}
	}

	protected void showXProgressDialog() {
		showXProgressDialog(null);
	}

	protected void showXProgressDialog(String text) {
		mScreen.showXProgressDialog(text);
	}

	public void setXProgressText(String text) {
		mScreen.setXProgressText(text);
	}

	protected void dismissXProgressDialog() {
		mScreen.dismissXProgressDialog();
	}

	protected FrameLayout addCoverView() {
		return mScreen.addCoverView();
	}
}
