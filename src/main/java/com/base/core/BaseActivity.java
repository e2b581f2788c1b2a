/*
 * An abstract FragmentActivity base that builds its screen from attributes. onCreate fills a fresh
 * BaseAttribute through the onInitAttribute hook, hands it to XScreenFactory to make the
 * ActivityScreen shell, and then caches the shell's title bar views. Every right-side title button
 * added here shares one click listener that forwards to onTitleRightButtonClicked. Progress dialog
 * calls are passed straight to the shell.
 */
package com.base.core;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 界面基类：子类在onInitAttribute中填写属性（布局、标题、返回按钮），onCreate按属性建立界面
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 界面属性
	 */
	public static class BaseAttribute {
		/** 内容布局，0时按类名找activity_xxx布局 */
		public int mActivityLayoutId;
		/** 标题栏是否有返回按钮 */
		public boolean mAddBackButton;
		/** 标题文字 */
		public int mTitleTextStringId;
		/** 是否有标题栏，由界面外壳在创建时设置 */
		public boolean mHasTitle;
	}

	protected BaseAttribute mBaseAttribute;
	protected ActivityScreen mScreen;
	protected ToastManager mToastManager;

	protected RelativeLayout mRelativeLayoutTitle;
	protected TextView mTextViewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToastManager = ToastManager.getInstance(this);

		mBaseAttribute = new BaseAttribute();
		// Runs before the shell is built, so the shell is created from the attributes the subclass
		// has filled.
		onInitAttribute(mBaseAttribute);

		mScreen = XScreenFactory.wrap(this, mBaseAttribute);
		mScreen.onCreate();

		// The title views are read only after the shell's own onCreate has run.
		mRelativeLayoutTitle = mScreen.getViewTitle();
		mTextViewTitle = mScreen.getTextViewTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mScreen.onDestory();
	}

	protected void onInitAttribute(BaseAttribute ba) {
	}

	public BaseScreen getBaseScreen() {
		return mScreen;
	}

	/**
	 * Every right-side title button shares this one listener, so subclasses tell the buttons apart
	 * by the View passed in.
	 */
	private final View.OnClickListener mTitleRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onTitleRightButtonClicked(v);
		}
	};

	protected void onTitleRightButtonClicked(View v) {
	}

	protected View addTextButtonInTitleRight(int textId) {
		View v = mScreen.addTextButtonInTitleRight(textId);
		v.setOnClickListener(mTitleRightClickListener);
		return v;
	}

	protected View addImageButtonInTitleRight(int resId, int textId) {
		View v = mScreen.addImageButtonInTitleRight(resId, textId);
		v.setOnClickListener(mTitleRightClickListener);
		return v;
	}

	protected void showXProgressDialog() {
		showXProgressDialog(null);
	}

	protected void showXProgressDialog(String text) {
		mScreen.showXProgressDialog(text);
	}

	protected void dismissXProgressDialog() {
		mScreen.dismissXProgressDialog();
	}
}
