/*
 * Edits one delivery address; the address is new when no address extra is given. The province,
 * city and area pickers are filled one level at a time. Each HTTP_GetRegionList request carries
 * the parent id and a level number, and its reply fills the matching spinner. When editing, the
 * stored ids are preselected as each list arrives, and the next level is requested only if the id
 * was found there, so a region no longer listed stops the chain. Saving checks the fields in order
 * before sending them, deleting asks for confirmation, and either action closes the screen on
 * success.
 */
package com.dornevan.gwsc.ui.mine.deliveryaddress;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.GoodsAddress;
import com.dornevan.gwsc.model.GoodsAddressAreaList;
import com.dornevan.gwsc.ui.order.ChooseCarStoreActivity;
import com.dornevan.gwsc.utils.VerificationUtiles;
import com.dornevan.gwsc.view.SpinnerPopWindow;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 新增或编辑收货地址。带Goods_Address_KEY的地址时为编辑，可删除；保存和删除的结果由地址列表页接收
 */
public class GoodsDeliveryAddressNewActivity extends XBaseActivity implements View.OnClickListener,
		SpinnerPopWindow.OnSpinnerItemClickListener {

	@ViewInject(id = R.id.goodsdeliveryaddressnew_name)
	public EditText mEditTextName;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_mobile)
	public EditText mEditTextMobile;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_province)
	public TextView mTextViewProvince;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_city)
	public TextView mTextViewCity;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_area)
	public TextView mTextViewArea;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_address)
	public EditText mEditTextAddress;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_default)
	public CheckBox mCheckBoxDefault;
	@ViewInject(id = R.id.goodsdeliveryaddressnew_delete)
	public View mViewDelete;

	/** 编辑的地址，新增时为null */
	private GoodsAddress mAddress;

	/** 已选的省、市、区id，未选为null */
	private String mProvinceId, mCityId, mAreaId;

	private SpinnerPopWindow mProvinceSpinner, mCitySpinner, mAreaSpinner;
	/**
	 * Each level's list is kept so that a picked position can be mapped back to the entry's id.
	 */
	private List<GoodsAddressAreaList.GoodsAddressArea> mProvinceList, mCityList, mAreaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		String hint = getString(R.string.goodsdeliveryaddressnew_choose);
		mProvinceSpinner = new SpinnerPopWindow(this, mTextViewProvince, hint);
		mCitySpinner = new SpinnerPopWindow(this, mTextViewCity, hint);
		mAreaSpinner = new SpinnerPopWindow(this, mTextViewArea, hint);
		mProvinceSpinner.setOnSpinnerItemClickListener(this);
		mCitySpinner.setOnSpinnerItemClickListener(this);
		mAreaSpinner.setOnSpinnerItemClickListener(this);
		mProvinceSpinner.setMaxHeight(270);
		mCitySpinner.setMaxHeight(270);
		mAreaSpinner.setMaxHeight(270);
		findViewById(R.id.goodsdeliveryaddressnew_save).setOnClickListener(this);
		mViewDelete.setOnClickListener(this);

		if (mAddress != null) {
			mEditTextName.setText(mAddress.consigneeName);
			mEditTextMobile.setText(mAddress.consigneeMobile);
			mEditTextAddress.setText(mAddress.consigneeDetailAddress);
			mCheckBoxDefault.setChecked("1".equals(mAddress.isDefault));
			// The stored region ids are picked again once each level's list arrives.
			mProvinceId = mAddress.consigneeProvince;
			mCityId = mAddress.consigneeCity;
			mAreaId = mAddress.consigneeCounty;
			// Delete is only offered when editing, so the delete handler can rely on mAddress
			// being non-null.
			mViewDelete.setVisibility(View.VISIBLE);
		} else {
			mViewDelete.setVisibility(View.GONE);
		}
		// The trailing number is the level, read back in onEventRunEnd: 1 province, 2 city, 3 area.
		pushEvent(GWEventCode.HTTP_GetRegionList, null, 1);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Read here because the title depends on it and this runs before the rest of onCreate.
		mAddress = getIntent().getParcelableExtra(GoodsDeliveryAddressActivity.Goods_Address_KEY);
		ba.mTitleTextStringId = mAddress == null ? R.string.goodsdeliveryaddressnew_title_add
				: R.string.goodsdeliveryaddressnew_title_edit;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodsdeliveryaddressnew_save:
			save();
			break;
		case R.id.goodsdeliveryaddressnew_delete:
			// The delete request is sent only for the confirm button; other buttons send nothing.
			showYesNoDialog(R.string.goodsdeliveryaddressnew_delete_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						pushEvent(GWEventCode.HTTP_DeleteAddressDefult, mAddress.consigneeId);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private void save() {
		String name = mEditTextName.getText().toString().trim();
		String mobile = mEditTextMobile.getText().toString().trim();
		String address = mEditTextAddress.getText().toString().trim();
		// Checks run in this order and only the first failure is shown. For example, an empty name
		// together with an invalid mobile shows only the name hint.
		if (TextUtils.isEmpty(name)) {
			mToastManager.show(R.string.goodsdeliveryaddressnew_name_hint);
		} else if (!VerificationUtiles.isMobileNO(mobile)) {
			mToastManager.show(R.string.goodsdeliveryaddressnew_mobile_error);
		} else if (mProvinceId == null || mCityId == null || mAreaId == null) {
			mToastManager.show(R.string.goodsdeliveryaddressnew_region_hint);
		} else if (TextUtils.isEmpty(address)) {
			mToastManager.show(R.string.goodsdeliveryaddressnew_address_hint);
		} else {
			// The address list reads back index 0 (name), 1 (mobile) and 5 (detail address).
			pushEvent(GWEventCode.HTTP_GetDeliveryAddressNew, name, mobile, mProvinceId, mCityId, mAreaId,
					address, mCheckBoxDefault.isChecked() ? "1" : "0",
					mAddress == null ? "" : mAddress.consigneeId);
		}
	}

	@Override
	public void onValueChange(SpinnerPopWindow spinnerPopWindow, int pos, String value) {
		// Picking a higher level clears every level below it.
		if (spinnerPopWindow == mProvinceSpinner) {
			// pos indexes the list this spinner was last filled from, which is why each level's
			// list is kept.
			mProvinceId = mProvinceList.get(pos).id;
			mCityId = null;
			mCityList = null;
			// Lower spinners are emptied at once, so an old city or area cannot be picked against
			// the new province before its list arrives.
			mCitySpinner.refreshData(null, 0);
			mAreaId = null;
			mAreaList = null;
			mAreaSpinner.refreshData(null, 0);
			pushEvent(GWEventCode.HTTP_GetRegionList, mProvinceId, 2);
		} else if (spinnerPopWindow == mCitySpinner) {
			mCityId = mCityList.get(pos).id;
			mAreaId = null;
			mAreaList = null;
			mAreaSpinner.refreshData(null, 0);
			pushEvent(GWEventCode.HTTP_GetRegionList, mCityId, 3);
		} else if (spinnerPopWindow == mAreaSpinner) {
			mAreaId = mAreaList.get(pos).id;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetRegionList) {
			if (event.isSuccess()) {
				GoodsAddressAreaList addressArea = event.findReturnParam(GoodsAddressAreaList.class);
				// The level is the Integer passed when the request was pushed; the parent id is
				// the other parameter.
				int level = event.findParam(Integer.class);
				// A stored id missing from its list is dropped together with the levels below it.
				if (level == 1) {
					mProvinceList = addressArea.goodsAddressAreaList;
					// For a new address the id is null, no entry matches, and the chain stops at
					// the province list.
					if (showArea(mProvinceSpinner, mProvinceList, mProvinceId)) {
						pushEvent(GWEventCode.HTTP_GetRegionList, mProvinceId, 2);
					} else {
						mProvinceId = mCityId = mAreaId = null;
					}
				} else if (level == 2) {
					mCityList = addressArea.goodsAddressAreaList;
					if (showArea(mCitySpinner, mCityList, mCityId)) {
						pushEvent(GWEventCode.HTTP_GetRegionList, mCityId, 3);
					} else {
						mCityId = mAreaId = null;
					}
				} else {
					// Any level other than 1 or 2 is handled as the area list.
					mAreaList = addressArea.goodsAddressAreaList;
					if (!showArea(mAreaSpinner, mAreaList, mAreaId)) {
						mAreaId = null;
					}
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetDeliveryAddressNew) {
			if (event.isSuccess()) {
				// A failed save or delete leaves the form open for another try.
				finish();
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_DeleteAddressDefult) {
			if (event.isSuccess()) {
				finish();
			}
		}
	}

	/**
	 * Fills a spinner with the list and shows the entry with the given id as chosen. Returns true
	 * when that entry is in the list.
	 */
	private boolean showArea(SpinnerPopWindow spinner, List<GoodsAddressAreaList.GoodsAddressArea> list, String id) {
		// A null id matches no entry, because equals returns false for null; the list is then
		// shown with nothing chosen.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id.equals(id)) {
				spinner.refreshData(ChooseCarStoreActivity.parseStringList(list), i);
				return true;
			}
		}
		spinner.refreshData(ChooseCarStoreActivity.parseStringList(list));
		return false;
	}
}
