/*
 * Shows the user's coupons under three tabs, keyed by the type strings "0", "1" and "2". All tabs
 * share one ListView and one backing list. onCreate fetches type "0". Each tab click clears the
 * list, then refills it from the per-type cache or fires a fetch through requestCouponType, which
 * allows only one fetch in flight and records its type in loadingType. onEventRunEnd caches each
 * successful reply under the type that was requested and shows it only if that tab is still
 * selected. It then fetches the current tab if the user switched away while the earlier reply was
 * pending.
 */
package com.dornevan.gwsc.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.CouponTypeList;
import com.dornevan.gwsc.model.CouponTypeList.CouponType;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.utils.GWUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCouponActivity extends XBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.mycoupon_list)
	public ListView collectionGoodsListView;

	@ViewInject(id = R.id.mycoupon_unused)
	public TextView unusedBtn;

	@ViewInject(id = R.id.mycoupon_unused_line)
	public TextView unusedLine;

	@ViewInject(id = R.id.mycoupon_used)
	public TextView usedBtn;

	@ViewInject(id = R.id.mycoupon_used_line)
	public TextView usedLine;
	@ViewInject(id = R.id.mycoupon_overdue)
	public TextView overdueBtn;

	@ViewInject(id = R.id.mycoupon_overdue_line)
	public TextView overdueLine;

	/**
	 * Rows shown by the adapter; refilled in place on each tab change so the adapter keeps the
	 * same list reference.
	 */
	private List<CouponType> couponTypedataSet;

	/**
	 * Per-type cache of fetched lists. A missing key means the type was never fetched
	 * successfully; an empty cached list is shown as a hidden ListView without refetching.
	 */
	private HashMap<String, List<CouponType>> CouponTypeTemp;

	private CouponTypeAdapter couponTypeAdapter;

	/**
	 * Currently selected tab type; starts at "0", the tab fetched by onCreate.
	 */
	private String coupontype = "0";

	/**
	 * Type of the fetch in flight, or null when none is pending; requestCouponType checks it
	 * before sending.
	 */
	private String loadingType;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.mycoupon_title;
		ba.mAddBackButton = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		couponTypedataSet = new ArrayList<CouponType>();
		CouponTypeTemp = new HashMap<String, List<CouponType>>();
		couponTypeAdapter = new CouponTypeAdapter(this, couponTypedataSet,
				R.layout.adapter_mycoupon_item);
		collectionGoodsListView.setAdapter(couponTypeAdapter);
		requestCouponType();
		usedBtn.setOnClickListener(this);
		unusedBtn.setOnClickListener(this);
		overdueBtn.setOnClickListener(this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetCouponType) {
			// The pending type is captured and cleared first, so a failed fetch also frees the
			// gate and the follow-up request below is not blocked.
			String requestType = loadingType;
			loadingType = null;
			if (event.isSuccess()) {
				CouponTypeList couponTypeList = event
						.findReturnParam(CouponTypeList.class);
				// A reply for a tab the user has left is only cached, not shown. Example: tap tab
				// "1" while "0" loads; the "0" reply skips this block, is cached, and the check
				// below then requests "1".
				if (coupontype.equals(requestType)) {
					couponTypedataSet.addAll(couponTypeList.couponTypeList);
					couponTypeAdapter.notifyDataSetChanged();
					if (couponTypedataSet.size() != 0) {
						collectionGoodsListView.setVisibility(View.VISIBLE);
					}
				}
				// Tab labels take their counts from the latest reply, whichever type was
				// requested.
				unusedBtn.setText(getString(R.string.mycoupon_unused) + "("
						+ couponTypeList.couponCount + ")");
				usedBtn.setText(getString(R.string.mycoupon_used) + "("
						+ couponTypeList.couponUsedCount + ")");
				overdueBtn.setText(getString(R.string.mycoupon_overdue) + "("
						+ couponTypeList.couponUnusedCount + ")");
				CouponTypeTemp.put(requestType, couponTypeList.couponTypeList);
			}
			// On failure nothing is cached, so with the tab unchanged no retry happens here;
			// leaving and reselecting the tab fetches it again.
			if (!coupontype.equals(requestType)
					&& CouponTypeTemp.get(coupontype) == null) {
				requestCouponType();
			}
		}

	}

	private void requestCouponType() {
		// Drops the call while a fetch is pending; onEventRunEnd requests the newly selected type
		// once the pending one returns.
		if (loadingType == null) {
			loadingType = coupontype;
			pushEvent(GWEventCode.HTTP_GetCouponType, coupontype);
		}
	}

	class CouponTypeAdapter extends CommonAdapter<CouponType> {

		public CouponTypeAdapter(Context context, List<CouponType> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);

		}

		/**
		 * Binds one coupon row: face value, coupon number, a rule text of minimum spend and
		 * discount, and the expiry date. The background follows the selected tab, not the coupon:
		 * tabs "0" and "2" set their own drawables and tab "1" sets none.
		 */
		@Override
		public void convert(ViewHolder viewHolder, CouponType couponType) {
			viewHolder.setText(R.id.mycoupon_item_parvalue,
					GWUtils.formatPrice(couponType.denominationAmount, "0"));
			viewHolder.setText(R.id.mycoupon_item_id, "编号 "
					+ couponType.couponId);
			viewHolder.setText(
					R.id.mycoupon_item_ruledesc,
					"满"
							+ GWUtils.formatPrice(couponType.couponMinPrice,
									"0")
							+ "减"
							+ GWUtils.formatPrice(
									couponType.denominationAmount, "0"));
			viewHolder.setText(R.id.mycoupon_item_date, "有效期："
					+ DateFormatUtils.format(
							couponType.expireDate.time / 1000L,
							DateFormatUtils.dfBarsYMMd));
			if (coupontype.equals("0")) {
				View view = viewHolder.getView(R.id.coupon_bg);
				view.setBackgroundResource(R.drawable.coupon_effective);
			} else if(coupontype.equals("2")) {
				View view = viewHolder.getView(R.id.coupon_bg);
				view.setBackgroundResource(R.drawable.coupon_overdue);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each case highlights its tab in red, shows only its underline and switches coupontype.
		// It then refills the shared list from the cache, or hides the list and fetches when the
		// type was never cached.
		switch (v.getId()) {
		case R.id.mycoupon_unused:
			usedBtn.setTextColor(getResources().getColor(R.color.black));
			unusedBtn.setTextColor(getResources().getColor(R.color.red));
			overdueBtn.setTextColor(getResources().getColor(R.color.black));
			usedLine.setVisibility(android.view.View.INVISIBLE);
			unusedLine.setVisibility(android.view.View.VISIBLE);
			overdueLine.setVisibility(android.view.View.INVISIBLE);
			coupontype = "0";
			couponTypedataSet.clear();
			if (CouponTypeTemp.get(coupontype) == null) {
				// Stays hidden until onEventRunEnd adds rows for this type.
				collectionGoodsListView.setVisibility(View.GONE);
				requestCouponType();
			} else {
				couponTypedataSet.addAll(CouponTypeTemp.get(coupontype));
				if (couponTypedataSet.size() != 0) {
					collectionGoodsListView.setVisibility(View.VISIBLE);
					collectionGoodsListView.invalidateViews();
				} else {
					collectionGoodsListView.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.mycoupon_used:
			usedBtn.setTextColor(getResources().getColor(R.color.red));
			unusedBtn.setTextColor(getResources().getColor(R.color.black));
			overdueBtn.setTextColor(getResources().getColor(R.color.black));
			usedLine.setVisibility(android.view.View.VISIBLE);
			unusedLine.setVisibility(android.view.View.INVISIBLE);
			overdueLine.setVisibility(android.view.View.INVISIBLE);
			coupontype = "1";
			couponTypedataSet.clear();
			if (CouponTypeTemp.get(coupontype) == null) {
				collectionGoodsListView.setVisibility(View.GONE);
				requestCouponType();
			} else {
				couponTypedataSet.addAll(CouponTypeTemp.get(coupontype));
				if (couponTypedataSet.size() != 0) {
					collectionGoodsListView.setVisibility(View.VISIBLE);
					couponTypeAdapter.notifyDataSetChanged();
				} else {
					collectionGoodsListView.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.mycoupon_overdue:
			usedBtn.setTextColor(getResources().getColor(R.color.black));
			unusedBtn.setTextColor(getResources().getColor(R.color.black));
			overdueBtn.setTextColor(getResources().getColor(R.color.red));
			usedLine.setVisibility(android.view.View.INVISIBLE);
			unusedLine.setVisibility(android.view.View.INVISIBLE);
			overdueLine.setVisibility(android.view.View.VISIBLE);
			coupontype = "2";
			couponTypedataSet.clear();
			if (CouponTypeTemp.get(coupontype) == null) {
				collectionGoodsListView.setVisibility(View.GONE);
				requestCouponType();
			} else {
				couponTypedataSet.addAll(CouponTypeTemp.get(coupontype));
				if (couponTypedataSet.size() != 0) {
					collectionGoodsListView.setVisibility(View.VISIBLE);
					couponTypeAdapter.notifyDataSetChanged();
				} else {
					collectionGoodsListView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

}
