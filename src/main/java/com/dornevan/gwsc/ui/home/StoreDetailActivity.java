/*
 * Shows the full details of one store, passed in as the serialized Store under the "detail" extra.
 * The activity closes at once if the extra is missing. It fills the logo, name, type, address and
 * two ratings, and the call view dials the store's telephone.
 */
package com.dornevan.gwsc.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.OrderUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StoreDetailActivity extends XBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.ivPic)
	public ImageView mImageViewPic;
	@ViewInject(id = R.id.tvName)
	public TextView mTextViewName;
	@ViewInject(id = R.id.tvStoreName)
	public TextView mTextViewStoreName;
	@ViewInject(id = R.id.tvType)
	public TextView mTextViewType;
	@ViewInject(id = R.id.tvLocation)
	public TextView mTextViewLocation;
	@ViewInject(id = R.id.tvSpeed)
	public TextView mTextViewSpeed;
	@ViewInject(id = R.id.tvScore)
	public TextView mTextViewScore;
	@ViewInject(id = R.id.tvDetail)
	public TextView mTextViewDetail;

	private StoreActivity.Store mStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.viewCall).setOnClickListener(this);
		mStore = (StoreActivity.Store) getIntent().getSerializableExtra("detail");
		// With no store there is nothing to show, so the activity closes and returns before any
		// field is read.
		if (mStore == null) {
			finish();
			return;
		}
		XApplication.setBitmap(mImageViewPic, mStore.logoUrl, R.drawable.defaultbackground);
		mTextViewName.setText(mStore.storeName);
		mTextViewStoreName.setText("店铺名称:"+mStore.storeName);
		// The type id is turned into display text by OrderUtils.getStoreType.
		mTextViewType.setText("店铺类型:"+OrderUtils.getStoreType(mStore.storeTypeId));
		mTextViewLocation.setText("店铺地址:"+mStore.address);
		// Both ratings go through GWUtils.formatPrice: the delivery one from the string
		// EVAL_DELIVER, the description one from the int prodScore.
		mTextViewSpeed.setText("发货速度评分:"+GWUtils.formatPrice(mStore.EVAL_DELIVER));
		mTextViewScore.setText("商品描述评分:"+GWUtils.formatPrice(mStore.prodScore));
		mTextViewDetail.setText(mStore.storeDesc);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The base class builds the title and back button from these attributes.
		ba.mTitleTextStringId = R.string.store_detail;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewCall) {
			// mStore is non-null here because onCreate finishes the activity when the extra is
			// missing.
			SystemUtils.callPhone(this, mStore.telephone);
		}
	}
	

}
