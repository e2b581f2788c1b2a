/*
 * A shell that layers extra views over an Activity's content through addContentView: a failure
 * view and a progress overlay, each inflated the first time it is needed, and plain full-size
 * cover layers. Each of the two overlays is added once and afterwards only switched between
 * VISIBLE and GONE, so later calls reuse the same view. The attribute object passed in is kept for
 * subclasses.
 */
package com.base.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.library.R;

/**
 * 界面外壳：失败提示、进度提示和覆盖层，都叠加在界面内容之上
 */
public abstract class BaseScreen {

	protected final Activity mActivity;
	protected final BaseActivity.BaseAttribute mBaseAttribute;

	private View mFailView;
	private TextView mTextViewFail;
	private int mFailViewTopMargin;

	private View mXProgressView;
	private TextView mTextViewXProgress;
	/**
	 * Remembered so that an overlay created later still picks up a value set before it existed.
	 */
	private boolean mIsXProgressFocusable = true;

	public BaseScreen(Activity activity, BaseActivity.BaseAttribute attribute) {
		mActivity = activity;
		mBaseAttribute = attribute;
	}

	public View getFailView() {
		return mFailView;
	}

	/**
	 * 失败提示距内容顶部的距离，在失败提示第一次显示前设置才有效
	 */
	public void setFailViewTopMargin(int topMargin) {
		mFailViewTopMargin = topMargin;
	}

	public void showFailView() {
		createFailView();
		mFailView.setVisibility(View.VISIBLE);
	}

	private void createFailView() {
		// Created at most once; setFailText can reach here before showFailView, so creation must
		// not show the view by itself.
		if (mFailView == null) {
			mFailView = LayoutInflater.from(mActivity).inflate(R.layout.view_fail, null);
			mTextViewFail = (TextView) mFailView.findViewById(R.id.tvFail);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.topMargin = mFailViewTopMargin;
			// Starts GONE so that setting text alone does not reveal it; only showFailView makes
			// it visible.
			mFailView.setVisibility(View.GONE);
			mActivity.addContentView(mFailView, lp);
		}
	}

	public void hideFailView() {
		if (mFailView != null) {
			mFailView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置失败提示的文字，null时清空
	 */
	public void setFailText(String text) {
		// Creates the view if needed, so text can be set before the first show.
		createFailView();
		mTextViewFail.setText(text);
	}

	/**
	 * 网络不可用的提示，显示在失败提示上
	 */
	public void showNetworkErrorTip() {
		setFailText(mActivity.getString(R.string.toast_disconnect));
	}

	/**
	 * 显示进度提示，text为null时只显示进度圈
	 */
	public void showXProgressDialog(String text) {
		// Inflated and added on the first show only; later shows reuse the same view.
		if (mXProgressView == null) {
			mXProgressView = LayoutInflater.from(mActivity).inflate(R.layout.xprogress, null);
			mTextViewXProgress = (TextView) mXProgressView.findViewById(R.id.tv);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			mActivity.addContentView(mXProgressView, lp);
		}
		// 可获得焦点时拦截触摸，进度提示期间界面不能操作
		mXProgressView.setClickable(mIsXProgressFocusable);
		mXProgressView.setFocusable(mIsXProgressFocusable);
		setXProgressText(text);
		mXProgressView.setVisibility(View.VISIBLE);
		// bringToFront keeps the overlay above any cover layer or failure view that was added to
		// the content after it.
		mXProgressView.bringToFront();
	}

	public void setXProgressText(String text) {
		// Before the first show there is no text view and the text is dropped; showXProgressDialog
		// passes its text in again each time.
		if (mTextViewXProgress != null) {
			mTextViewXProgress.setText(text);
			// A null text hides the label instead of leaving an empty one on screen.
			mTextViewXProgress.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}
	}

	public void dismissXProgressDialog() {
		if (mXProgressView != null) {
			mXProgressView.setVisibility(View.GONE);
		}
	}

	public void setIsXProgressFocusable(boolean focusable) {
		mIsXProgressFocusable = focusable;
		// An overlay that already exists is updated at once; otherwise the value waits for the
		// next show.
		if (mXProgressView != null) {
			mXProgressView.setClickable(focusable);
			mXProgressView.setFocusable(focusable);
		}
	}

	/**
	 * 在内容之上加一层铺满的覆盖层
	 */
	public FrameLayout addCoverView() {
		// Each call adds a new layer above all content added so far, and the caller owns the
		// returned layout.
		FrameLayout cover = new FrameLayout(mActivity);
		mActivity.addContentView(cover, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return cover;
	}
}
