/*
 * Hosts one child activity per ViewPager page through the inherited LocalActivityManager.
 * Subclasses call addTab before initViewPager, and each tab's intent and title go into parallel
 * lists indexed by page position. The target class name doubles as the local activity id. When
 * mDirectLoad is false, the adapter makes an empty FrameLayout per page, and onPageSelected later
 * starts that page's activity and attaches its decor view there. Back presses and activity results
 * are passed on to the current page's activity.
 */
package com.dornevan.gwsc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dornevan.gwsc.R;
import com.dornevan.gwsc.view.ViewPagerEx;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class XViewPagerActivityGroup extends XActivityGroup implements
		ViewPager.OnPageChangeListener {
	protected ViewPager mViewPager;
	protected boolean mDirectLoad;

	protected XYPagerAdapter mAdapter;
	protected List<Intent> mIntents = new ArrayList<Intent>();
	protected List<String> mTitles = new ArrayList<String>();

	public XViewPagerActivityGroup() {
		super(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void addTab(Class<?> clazz, String text) {
		Intent i = new Intent(this, clazz);
		Intent data = getIntent();
		Bundle bundle = data == null ? null : data.getExtras();
		if (bundle != null) {
			i.putExtras(bundle);
		}
		addTab(text, i);
	}

	protected void addTab(int resId, Intent intent) {

		addTab(getString(resId), intent);
	}

	/**
	 * Copies the group's extras into the tab intent and then drops "page", so the group's
	 * start-page extra is not handed to the child. Titles and intents are appended together, so
	 * index n of each describes page n.
	 */
	protected void addTab(String text, Intent intent) {
		mTitles.add(text);
		if (getIntent() != null) {
			intent.putExtras(getIntent());
		}
		intent.removeExtra("page");
		mIntents.add(intent);
	}

	protected Intent getIntent(int pos) {
		return mIntents.get(pos);
	}

	protected Activity getActivity(int pos) {
		return getLocalActivityManager().getActivity(getActivityId(pos));
	}

	/**
	 * The id is the component class name, so two tabs with the same class share one id, and
	 * getActivity returns the same activity for both.
	 */
	protected String getActivityId(int pos) {
		return getIntent(pos).getComponent().getClassName();
	}

	/**
	 * The layout must contain R.id.vp, and it must be a ViewPagerEx because setCanScroll casts it.
	 */
	protected void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vp);

		setCanScroll(true);
		mAdapter = new XYPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		onViewPagerInited();
		// With three tabs, a "page" extra of 2 jumps to page 2 without animation, and ViewPager
		// reports that through onPageSelected. Values of 0 or 3 fall back to calling
		// onPageSelected(0) directly.
		int page = getIntent().getIntExtra("page", 0);
		if (page > 0 && mIntents.size() > page) {
			mViewPager.setCurrentItem(page, false);
		} else {
			onPageSelected(0);
		}
	}

	protected void onViewPagerInited() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {

		// Start the page's activity lazily and attach it to its placeholder
		if (getLocalActivityManager().getActivity(getActivityId(pos)) == null) {
			Intent i = getIntent(pos);
			View v = getLocalActivityManager()
					.startActivity(getActivityId(pos), i).getDecorView();
			// This is null if the adapter has not instantiated the page yet; in that case getView
			// later finds the started activity and attaches its decor view itself.
			ViewGroup parent = (ViewGroup) mAdapter.mMapPosToView.get(pos);
			if (parent != null && parent.getChildCount() == 0) {
				parent.addView(v);
			}
		}
		// The keyboard is hidden on every page change so input opened on the previous page does
		// not stay up.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = this
				.getActivity(mViewPager.getCurrentItem());
		if (activity != null) {
			// Forward the result to the current page's activity
			try {
				// getDeclaredMethod only finds a method declared by the activity's own class, so a
				// page that merely inherits onActivityResult raises NoSuchMethodException, which
				// is printed and the result is dropped.
				Method m = activity.getClass().getDeclaredMethod(
						"onActivityResult", new Class[] { int.class,
								int.class, Intent.class });
				m.invoke(activity, new Object[] { requestCode, resultCode, data });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void setCanScroll(boolean bScroll) {
		if (mViewPager != null) {
			((ViewPagerEx) mViewPager).setCanScroll(bScroll);
		}
	}

	protected class XYPagerAdapter extends PagerAdapter {
		private SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are hidden, not removed, so each view stays in the container and
			// instantiateItem just makes it visible again.
			mMapPosToView.get(position).setVisibility(View.GONE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
				// In direct-load mode the decor view may already have a parent, and adding it
				// again would throw.
				if (v.getParent() == null)
					container.addView(v);
			}
			v.setVisibility(View.VISIBLE);
			return v;
		}

		protected View getView(int nPos) {
			View v;
			// Direct loading starts the activity as soon as ViewPager instantiates the page,
			// including offscreen neighbours.
			if (mDirectLoad) {
				Intent i = getIntent(nPos);
				v = getLocalActivityManager().startActivity(
						getActivityId(nPos), i).getDecorView();
			} else {
				v = new FrameLayout(XViewPagerActivityGroup.this);
				Activity activity = getLocalActivityManager()
						.getActivity(getActivityId(nPos));
				if (activity != null
						&& activity.getWindow().getDecorView().getParent() == null) {
					((FrameLayout) v).addView(activity.getWindow()
							.getDecorView());
				}
			}

			return v;
		}

		@Override
		public int getCount() {
			return mIntents.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}

	}

	/**
	 * Back goes to the current page's activity once it has been started; otherwise the group
	 * handles it.
	 */
	@Override
	public void onBackPressed() {
		if (mViewPager != null) {
			Activity activity = getActivity(mViewPager.getCurrentItem());
			if (activity == null) {
				super.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

}
