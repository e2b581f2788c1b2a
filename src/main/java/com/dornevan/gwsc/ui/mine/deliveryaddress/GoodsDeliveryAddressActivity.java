/*
 * Lists the user's delivery addresses. When opened with the "flag" extra true through
 * launchActivityForResult, it acts as a picker that returns the tapped address to the caller as
 * the Parcelable "data" extra with RESULT_OK. onCreate subscribes to the delete and new-address
 * events and fetches the list. onEventRunEnd marks the row matching the caller's address and fills
 * the adapter, reloads after a delete or an add, or in picker mode returns a newly added address
 * at once. Row edit buttons and the add button open GoodsDeliveryAddressNewActivity with the
 * picker flag passed along.
 */
package com.dornevan.gwsc.ui.mine.deliveryaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.GoodsAddress;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsDeliveryAddressActivity extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.goodsdeliveryaddress_list)
	public ListView goodsdeliveryaddressList;

	private GoodsDeliveryAddressAdapter mAddressAdapter;

	/**
	 * Bundle key under which an address is handed to GoodsDeliveryAddressNewActivity for editing.
	 */
	public final static String Goods_Address_KEY = "com.dornevan.gwds.ui.mine.key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// Subscribes to the delete and new-address events, which this activity never pushes
		// itself, so onEventRunEnd can react to them.
		addAndManageEventListener(GWEventCode.HTTP_DeleteAddressDefult);
		addAndManageEventListener(GWEventCode.HTTP_GetDeliveryAddressNew);
		findViewById(R.id.goodsdeliveryaddress_btn).setOnClickListener(this);
		mAddressAdapter = new GoodsDeliveryAddressAdapter();
		goodsdeliveryaddressList.setAdapter(mAddressAdapter);
		goodsdeliveryaddressList.setOnItemClickListener(this);
		pushEvent(GWEventCode.HTTP_GetDeliveryAddress);
		// mFlag defaults to false, so a plain launch only lists and edits addresses; a null
		// mContent leaves every row without the check mark.
		mFlag=getIntent().getBooleanExtra("flag", false);
		mContent=getIntent().getStringExtra("content");
	}
	
	public static void launchActivityForResult(Activity activity, int request) {
		Intent i = new Intent(activity, GoodsDeliveryAddressActivity.class);
		i.putExtra("flag", true);
		activity.startActivityForResult(i, request);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.goodsaddress_title;
		ba.mAddBackButton = true;
	}
	/**
	 * Detail address text whose rows get the check mark in getView.
	 */
	private String mContent;
	private boolean mFlag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodsdeliveryaddress_btn:
			Bundle mBundle=new Bundle();
			mBundle.putBoolean("flag", mFlag);
			SystemUtils.launchActivity(GoodsDeliveryAddressActivity.this, GoodsDeliveryAddressNewActivity.class,mBundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetDeliveryAddress) {
			if (event.isSuccess()) {
				List<GoodsAddress> list = event.findReturnParam(List.class);
				// The caller's current address, if any, decides which row starts selected.
				GoodsAddress mGoodsAddress = (GoodsAddress)getIntent().getSerializableExtra("data");
				if (mGoodsAddress != null) {
					// i mirrors the loop position, so list.get(i) is the matching address; the
					// loop stops at the first consigneeId match.
					int i=0;
					for(GoodsAddress address : list){
						if (address.consigneeId.equals(mGoodsAddress.consigneeId)){
							list.get(i).setSelected(true);
							mAddressAdapter.setSelectItem(address);
							break;
						}
						i++;
					}
				}
				mAddressAdapter.replaceAll(list);
			}
		}else if(event.getEventCode() == GWEventCode.HTTP_DeleteAddressDefult){
			if(event.isSuccess()){
				pushEvent(GWEventCode.HTTP_GetDeliveryAddress);
			}
		}else if(event.getEventCode()==GWEventCode.HTTP_GetDeliveryAddressNew){
			if(event.isSuccess()){
				if (mFlag) {
					// The new address is rebuilt from the event: the returned id plus request
					// params 0 (name), 1 (mobile), 3 (city) and 5 (detail, commas removed). It is
					// then handed back like a tapped row.
					String mConsigneeId=(String) event.getReturnParamAtIndex(0);
					String mConsigneeName=(String) event.getParamAtIndex(0);
					String mConsigneeMobile=(String)event.getParamAtIndex(1);
					String detailAddress=(String)event.getParamAtIndex(5);
					GoodsAddress mGoodsAddress=new GoodsAddress(mConsigneeId);
					mGoodsAddress.consigneeId=mConsigneeId;
					mGoodsAddress.consigneeName = mConsigneeName;
					mGoodsAddress.consigneeMobile = mConsigneeMobile;
					mGoodsAddress.consigneeCity = (String) event.getParamAtIndex(3);
					mGoodsAddress.consigneeDetailAddress=detailAddress.replace(",", "");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", mGoodsAddress);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					pushEvent(GWEventCode.HTTP_GetDeliveryAddress);
				}
			}
		}
	}

	ImageView addressitem_image_checkImage;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside picker mode taps do nothing. In picker mode the selection toggles, but the
		// tapped address is returned and the screen closes either way.
		if (mFlag) {
			GoodsAddress mGoodsAddress = (GoodsAddress) parent.getItemAtPosition(position);
			if (mAddressAdapter.isSelected(mGoodsAddress) == false) {
				mAddressAdapter.setSelectItem(mGoodsAddress);
			}else
			{
				mAddressAdapter.clearSelectItem();
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", mGoodsAddress);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class GoodsDeliveryAddressAdapter extends SetBaseAdapter<GoodsAddress> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_goodsdeliveryaddress_item);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GoodsAddress addres = (GoodsAddress) getItem(position);
			holder.addressitem_address.setText(addres.consigneeDetailAddress);
			holder.addressitem_consignee.setText(addres.consigneeName + "  " + addres.consigneeMobile);
			// A fresh listener per bind keeps a recycled row's edit button tied to the address now
			// shown in it.
			holder.addressitem_image_editor.setOnClickListener(new GoodsDeliveryAddressEditorOnClickListener(addres));
			if (addres.isDefault.equals("1")) {
				holder.addressitem_image.setVisibility(View.VISIBLE);
			} else {
				holder.addressitem_image.setVisibility(View.GONE);
			}
			// The check mark follows the "content" extra by text, so every row with that same
			// detail address gets it.
			if (holder.addressitem_address.getText().toString().equals(mContent)) {
				holder.addressitem_image_checked.setVisibility(View.VISIBLE);
			} else {
				holder.addressitem_image_checked.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class GoodsDeliveryAddressEditorOnClickListener implements View.OnClickListener {
		private GoodsAddress goodsAddress;

		public GoodsDeliveryAddressEditorOnClickListener(GoodsAddress goodsAddress) {
			this.goodsAddress = goodsAddress;
		}

		@Override
		public void onClick(View v) {
			Bundle mBundle=new Bundle();
			mBundle.putParcelable(Goods_Address_KEY, goodsAddress);
			mBundle.putBoolean("flag", mFlag);
			mBundle.putBoolean("isSelected", goodsAddress.isSelected());
			SystemUtils.launchActivity(GoodsDeliveryAddressActivity.this, GoodsDeliveryAddressNewActivity.class,mBundle);
		}
	}

	class ViewHolder {
		@ViewInject(id = R.id.addressitem_address)
		public TextView addressitem_address;
		@ViewInject(id = R.id.addressitem_consignee)
		public TextView addressitem_consignee;
		@ViewInject(id = R.id.addressitem_image)
		public ImageView addressitem_image;
		@ViewInject(id = R.id.addressitem_image_editor)
		public ImageView addressitem_image_editor;
		@ViewInject(id = R.id.addressitem_image_checked)
		public ImageView addressitem_image_checked;
	}
}
