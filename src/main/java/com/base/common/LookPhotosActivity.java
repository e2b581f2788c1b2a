/*
 * Full-screen image viewer. launch puts the start URL and the full URL list into the Intent.
 * onCreate builds one ImageView page per URL in a ViewPager and opens at the start URL. Pages are
 * created when the pager needs them and removed when it drops them.
 */
package com.base.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片：左右滑动浏览一组图片，从指定的那张开始。布局按类名为activity_lookphotos（含ViewPager vp）
 */
public class LookPhotosActivity extends XBaseActivity {

	/**
	 * @param current
	 *            先显示的图片地址
	 * @param urls
	 *            全部图片地址
	 */
	public static void launch(Activity activity, String current, ArrayList<String> urls) {
		Intent intent = new Intent(activity, LookPhotosActivity.class);
		intent.putExtra("current", current);
		// The Intent keys "current" and "urls" must match the ones read in onCreate.
		intent.putStringArrayListExtra("urls", urls);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> urls = getIntent().getStringArrayListExtra("urls");
		// vp is looked up right after super.onCreate, so the content view must already be set
		// there. urls must be present in the Intent.
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new PhotoPagerAdapter(urls));
		// 不在列表中时从第一张开始
		viewPager.setCurrentItem(Math.max(urls.indexOf(getIntent().getStringExtra("current")), 0));
	}

	private static class PhotoPagerAdapter extends PagerAdapter {

		private final List<String> mUrls;

		public PhotoPagerAdapter(List<String> urls) {
			mUrls = urls;
		}

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new ImageView scaled to fit whole, with the image for that URL loaded
			// through XApplication.setBitmap.
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			XApplication.setBitmap(iv, mUrls.get(position), 0);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view undoes instantiateItem, so only the pages the pager keeps stay
			// attached.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned for a page is its view, so identity is the match.
			return view == object;
		}
	}
}
