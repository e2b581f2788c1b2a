/*
 * Shows a finite list of image URLs as ViewPager pages, one ImageView per position. Each image is
 * loaded through GWApplication.setBitmap with a default background and tagged with its URL, so a
 * click reports that URL to the listener. Views are cached by position: destroyItem removes them
 * from the container, and instantiateItem re-adds the cached view.
 */
package com.dornevan.gwsc.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements
		View.OnClickListener {
	private SparseArray<View> mMapPosToView = new SparseArray<View>();
	private List<String> mPics = new ArrayList<String>();
	private OnChildViewClickListener mChildViewClickListener;

	public ViewPagerAdapter(OnChildViewClickListener mChildViewClickListener) {
		this.mChildViewClickListener = mChildViewClickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After destroyItem the cached view has no parent and is re-added; while still attached it
		// is returned as is, so it is never added twice.
		View v = mMapPosToView.get(position);
		if (v == null) {
			v = getView(container, position);
			mMapPosToView.put(position, v);
		}
		if (v.getParent() == null) {
			container.addView(v);
		}
		return v;
	}

	@SuppressLint("InflateParams")
	protected View getView(ViewGroup container, int nPos) {
		ImageView imageView = (ImageView) LayoutInflater
				.from(container.getContext()).inflate(
						R.layout.adapter_viewpage, null);
		
		GWApplication.setBitmap(imageView, mPics.get(nPos),
				R.drawable.defaultbackground);
		imageView.setTag(mPics.get(nPos));

		imageView.setOnClickListener(this);
		return imageView;

	}

	@Override
	public int getCount() {

		return mPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setPictureList(List<String> pics) {
		mPics.clear();
		// Cached views carry the old URL tag and image, so clearing the cache makes later pages
		// inflate fresh views.
		mMapPosToView.clear();
		mPics.addAll(pics);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (mChildViewClickListener != null) {
			mChildViewClickListener.onChildViewClicked(null, v.getTag(), 0, v);
		}
	}
}
