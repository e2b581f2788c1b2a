/*
 * Lists the coupons that the server returns for the caller's product categories and order price,
 * and hands the tapped coupon back. onCreate sends the two Intent extras as parameters of
 * HTTP_GetCouponList. A successful result is appended to the list shared with the adapter. Tapping
 * a coupon returns its couponId, denominationAmount and promotionId with RESULT_OK and closes the
 * screen.
 */
package com.dornevan.gwsc.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.XBaseActivity;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.utils.GWUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠券
 */
public class ChooseCouponActivity extends XBaseActivity implements AdapterView.OnItemClickListener {
	private CouponTypeAdapter couponTypeAdapter;
	@ViewInject(id = R.id.mycoupon_list)
	ListView collectionGoodsListView;
	private List<Coupon> couponTypedataSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// The adapter holds this same list, so results added to it show after notifyDataSetChanged
		// without a new adapter.
		couponTypedataSet = new ArrayList<Coupon>();
		collectionGoodsListView.setOnItemClickListener(this);
		couponTypeAdapter = new CouponTypeAdapter(this, couponTypedataSet, R.layout.adapter_mycoupon_item);
		collectionGoodsListView.setAdapter(couponTypeAdapter);
		// Both extras are passed as given, so a missing extra is sent as null.
		pushEvent(GWEventCode.HTTP_GetCouponList, getIntent().getStringExtra("prodCategoryIdList"), getIntent().getStringExtra("orderPrice"));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.choosecoupon_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetCouponList) {
			if (event.isSuccess()) {
				List<Coupon> couponTypeList = event.findReturnParam(List.class);
				// An empty result hides the list. Otherwise the results are appended, not
				// replaced, which adds to any coupons already shown.
				if (couponTypeList.size() == 0) {
					collectionGoodsListView.setVisibility(View.GONE);
				} else {
					collectionGoodsListView.setVisibility(View.VISIBLE);
					couponTypedataSet.addAll(couponTypeList);
				}
				couponTypeAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Coupon couponType = (Coupon) parent.getItemAtPosition(position);
		// The null check skips a position that returns no item, so no result is set and the screen
		// stays open.
		if (couponType != null) {
			Intent data = new Intent();
			data.putExtra("couponId", couponType.couponId);
			data.putExtra("denominationAmount", couponType.couponDenominationAmount);
			data.putExtra("promotionId", couponType.promotionId);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	class CouponTypeAdapter extends CommonAdapter<Coupon> {

		public CouponTypeAdapter(Context context, List<Coupon> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, final Coupon couponType) {
			// The face value is shown through GWUtils.formatPrice with "0" as its second argument,
			// the same call as the rule text below.
			viewHolder.setText(R.id.mycoupon_item_parvalue, GWUtils.formatPrice(couponType.couponDenominationAmount, "0"));
			viewHolder.setText(R.id.mycoupon_item_id, "编号 " + couponType.couponId);
			// Builds the rule text "满 minimum 减 face value", meaning that spending at least the
			// minimum takes the face value off. Both amounts go through formatPrice.
			viewHolder.setText(R.id.mycoupon_item_ruledesc, "满" + GWUtils.formatPrice(couponType.couponMinPrice, "0") + "减"
					+ GWUtils.formatPrice(couponType.couponDenominationAmount, "0"));
			// Keeps only the text before the first space, so an expiry made of a date, a space and
			// a time shows just the date.
			viewHolder.setText(R.id.mycoupon_item_date, "有效期：" + couponType.couponExpireDate.split(" ")[0]);
		}
	}
	
	/**
	 * A coupon as the server returns it, filled field by field by JsonParseUtils.parse. The id
	 * passed to IDObject is empty, and couponId is the value this screen returns.
	 */
	public static class Coupon extends IDObject {
		private static final long serialVersionUID = 1L;

		public String couponId;
		public String couponDenominationAmount;
		public String couponExpireDate;
		public String couponMinPrice;
		public String promotionName;
		public String couponRecordType;
		public String promotionId;
		
		public Coupon(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}
	}
}
