/*
 * Shows an endlessly scrolling pager of promotion cards. getCount reports Integer.MAX_VALUE
 * whenever there is data, and each pager position is folded with modulo onto the product list, so
 * position p shows the item at p % size. setData fills that list with two or four copies of the
 * given products and clears the view cache, which maps each folded index to its inflated card so
 * that each index is inflated once. Each card is tagged with its product, and clicks go through
 * onClick to the listener given at construction.
 */
package com.dornevan.gwsc.ui.home.promotion;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.PromotionDateBO;

import java.util.ArrayList;
import java.util.List;

public class PromotionViewPagerAdapter extends PagerAdapter implements View.OnClickListener
{
	/**
	 * Cache from folded list index to card view; setData empties it so that no card keeps showing
	 * an old product.
	 */
	private SparseArray<View> mMapPosToView = new SparseArray<View>();

	/**
	 * Holds the repeated copies built by setData, not the caller's list; the field itself is never
	 * reassigned.
	 */
	private List<PromotionDateBO.Prods> promotionEntityList = new ArrayList<PromotionDateBO.Prods>();

	private OnChildViewClickListener mChildViewClickListener;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The view removed is the one instantiateItem returned for this page, so it stays correct
		// even after the cache was cleared or the list changed.
		container.removeView((View) object);
	}

	public PromotionViewPagerAdapter(OnChildViewClickListener childViewClickListener)
	{
		mChildViewClickListener = childViewClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Folds the pager position onto the list: with 4 entries, positions 1, 5 and 9 all map to
		// index 1 and share one cached view. getCount returns 0 for an empty list, so the size is
		// nonzero whenever pages are requested.
		View v = mMapPosToView.get(position % promotionEntityList.size());
		if (v == null)
		{
			v = getView(container, position % promotionEntityList.size());
			mMapPosToView.put(position % promotionEntityList.size(), v);
		}
		// A cached view can still be attached when another position folding to the same index is
		// instantiated, and adding a view that already has a parent throws, so it is only added
		// when detached.
		if (v.getParent() == null)
		{
			container.addView(v);
		}
		return v;
		
	}
	
	@SuppressLint("InflateParams")
	protected View getView(ViewGroup container, int nPos)
	{
		// Inflated with a null parent, so the pager supplies the layout params when the view is
		// added.
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_promotionviewpager, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.promotion_notice_image);
		TextView tvDate = (TextView) view.findViewById(R.id.promotion_notice_date);
		TextView tvPrice = (TextView) view.findViewById(R.id.promotion_notice_price);

		GWApplication.setBitmap(imageView,
		                             promotionEntityList.get(nPos).prodUrl,
		                             R.drawable.defaultbackground);

		tvDate.setText(promotionEntityList.get(nPos).dateStr);

		// Seckill products show seckillPrice and all others show lowestPrice, both prefixed with
		// the yuan sign.
		if (promotionEntityList.get(nPos).isSeckill)
		{
			tvPrice.setText("￥" + promotionEntityList.get(nPos).seckillPrice);
		}
		else
		{
			tvPrice.setText("￥" + promotionEntityList.get(nPos).lowestPrice);
		}
		
		// The product stored as the tag is what onClick hands to the listener.
		view.setTag(promotionEntityList.get(nPos));
		view.setOnClickListener(this);

		return view;
	}

	@Override
	public int getCount()
	{
		return promotionEntityList==null || promotionEntityList.size()==0?0:Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so data from
		// setData replaces all visible cards.
		return POSITION_NONE;
	}

	public void setData(List<PromotionDateBO.Prods> prodList)
	{
		promotionEntityList.clear();
		mMapPosToView.clear();

		// One product becomes 4 entries, and three products become 6. Every list therefore has at
		// least 4 entries, so the current page and its neighbours, which exist at the same time,
		// fold to different indices and so to different views.
		if (prodList.size() == 1)
		{
			promotionEntityList.addAll(prodList);
			promotionEntityList.addAll(prodList);
			promotionEntityList.addAll(prodList);
			promotionEntityList.addAll(prodList);
		}
		else
		{
			promotionEntityList.addAll(prodList);
			promotionEntityList.addAll(prodList);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		if (mChildViewClickListener != null)
		{
			// Only the tag (the product) and the view carry information; the first argument is
			// null and the position is always 0.
			mChildViewClickListener.onChildViewClicked(null, v.getTag(), 0, v);
		}
	}
}
