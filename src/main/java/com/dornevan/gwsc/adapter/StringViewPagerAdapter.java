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

/**
 * Endless carousel of image URLs; positions wrap modulo mPics.size(), and the cache holds one view
 * per list index.
 */
public class StringViewPagerAdapter extends PagerAdapter implements
		View.OnClickListener {
	private SparseArray<View> mMapPosToView = new SparseArray<View>();
	private List<String> mPics = new ArrayList<String>();
	private OnChildViewClickListener mChildViewClickListener;

	public StringViewPagerAdapter(OnChildViewClickListener mChildViewClickListener) {
		this.mChildViewClickListener = mChildViewClickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object returned by instantiateItem is the view shown for this position.
		View v = (View) object;
		container.removeView(v);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mMapPosToView.get(position % mPics.size());
		if (v == null) {
			v = getView(container, position % mPics.size());
			mMapPosToView.put(position % mPics.size(), v);
		} else if (v.getParent() != null) {
			// The cached view is still attached for a position that maps to the same index, and
			// adding it twice would throw, so this page gets its own view.
			v = getView(container, position % mPics.size());
		}
		container.addView(v);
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

		// Endless paging: positions wrap around the picture list
		return mPics == null || mPics.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setPictureList(List<String> pics) {
		mPics.clear();
		mMapPosToView.clear();
		// The list is repeated so neighbouring pages get distinct views
		if (pics.size() == 1) {
			mPics.addAll(pics);
			mPics.addAll(pics);
			mPics.addAll(pics);
		} else {
			mPics.addAll(pics);
			mPics.addAll(pics);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (mChildViewClickListener != null) {
			mChildViewClickListener.onChildViewClicked(null, v.getTag(), 0, v);
		}
	}
}
