/*
 * Builds an activity's view tree from its BaseAttribute settings. Without a title it just sets the
 * content layout. With a title text or back button it stacks a title bar over a frame that holds
 * the content layout. Buttons added on the right of the title bar are chained leftward. Each new
 * one is placed left of the one added before.
 */
package com.base.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.base.library.R;
import com.base.utils.SystemUtils;

/**
 * Activity的界面外壳：按属性放置内容布局，界面要求标题（标题文字或返回按钮）时在内容上方加标题栏
 */
public class ActivityScreen extends BaseScreen {

	protected RelativeLayout mViewTitle;
	protected TextView mTextViewTitle;
	protected View mButtonBack;

	/**
	 * The most recently added right-side button, which the next one is placed left of.
	 */
	private View mViewTitleRight;

	public ActivityScreen(Activity activity, BaseActivity.BaseAttribute attribute) {
		super(activity, attribute);
	}

	/**
	 * 没有指定布局时，FooActivity使用名为activity_foo的布局
	 */
	protected int getLayoutId() {
		// An explicit layout id wins over the name-based lookup.
		if (mBaseAttribute.mActivityLayoutId != 0) {
			return mBaseAttribute.mActivityLayoutId;
		}
		String name = mActivity.getClass().getSimpleName();
		if (name.endsWith("Activity")) {
			name = name.substring(0, name.length() - "Activity".length());
		}
		// Class OrderDetailActivity looks up activity_orderdetail. If there is no such layout,
		// getIdentifier returns 0 and no content is inflated.
		return mActivity.getResources().getIdentifier("activity_" + name.toLowerCase(Locale.ROOT),
				"layout", mActivity.getPackageName());
	}

	public void onCreate() {
		int layoutId = getLayoutId();
		LayoutInflater inflater = LayoutInflater.from(mActivity);

		// The title bar is wanted when there is title text, a back button, or both.
		mBaseAttribute.mHasTitle = mBaseAttribute.mTitleTextStringId != 0
				|| mBaseAttribute.mAddBackButton;
		if (!mBaseAttribute.mHasTitle) {
			if (layoutId != 0) {
				mActivity.setContentView(layoutId);
			}
			return;
		}

		// Vertical root: the title bar first, then the content below it.
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(LinearLayout.VERTICAL);

		mViewTitle = (RelativeLayout) inflater.inflate(R.layout.title, root, false);
		root.addView(mViewTitle);

		mTextViewTitle = (TextView) inflater.inflate(R.layout.textview_title, mViewTitle, false);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The title is centred in the whole bar, not just in the space between the buttons.
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (mBaseAttribute.mTitleTextStringId != 0) {
			mTextViewTitle.setText(mBaseAttribute.mTitleTextStringId);
		}
		mViewTitle.addView(mTextViewTitle, lpTitle);

		if (mBaseAttribute.mAddBackButton) {
			mButtonBack = onCreateBackButton(inflater);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mViewTitle.addView(mButtonBack, lp);
			// The back button acts like the system back key, so an activity's own onBackPressed
			// handling also applies.
			mButtonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.onBackPressed();
				}
			});
		}

		FrameLayout content = new FrameLayout(mActivity);
		// Height 0 with weight 1 lets the content frame fill everything below the title bar.
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (layoutId != 0) {
			// Inflated with attachToRoot true, so the layout's root keeps its params inside the
			// frame.
			inflater.inflate(layoutId, content, true);
		}
		mActivity.setContentView(root);
	}

	protected View onCreateBackButton(LayoutInflater inflater) {
		// Can be overridden to supply a different back button. The default is a text view reading
		// R.string.back.
		TextView tv = (TextView) inflater.inflate(R.layout.textview_titleright, mViewTitle, false);
		tv.setText(R.string.back);
		return tv;
	}

	public void onDestory() {
	}

	public RelativeLayout getViewTitle() {
		return mViewTitle;
	}

	public TextView getTextViewTitle() {
		return mTextViewTitle;
	}

	public View getButtonBack() {
		return mButtonBack;
	}

	/**
	 * 在标题栏右边加文字按钮，右边已有按钮时加在它左边
	 */
	public View addTextButtonInTitleRight(int textId) {
		TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(
				R.layout.textview_titleright, mViewTitle, false);
		tv.setText(textId);
		addViewInTitleRight(tv);
		return tv;
	}

	/**
	 * 在标题栏右边加图标按钮，图标右边带文字
	 */
	public View addImageButtonInTitleRight(int resId, int textId) {
		TextView tv = (TextView) addTextButtonInTitleRight(textId);
		tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(mActivity, 4));
		return tv;
	}

	private void addViewInTitleRight(View v) {
		if (v.getId() == View.NO_ID) {
			// RelativeLayout rules refer to ids, so a button with no id gets a generated one
			// before the next can be placed left of it.
			v.setId(View.generateViewId());
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The first button is aligned to the right edge; each later one goes left of the previous.
		if (mViewTitleRight == null) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lp.addRule(RelativeLayout.LEFT_OF, mViewTitleRight.getId());
		}
		mViewTitle.addView(v, lp);
		mViewTitleRight = v;
	}
}
