/*
 * Lets the user narrow a list of pickup stores by province, city and area, then returns the tapped
 * store to the caller. onCreate requests the province list with level tag 1. Its result fills the
 * province spinner and triggers the first store query. Choosing a province or city resets every
 * lower level, requests the next level's list with tag 2 or 3, and queries the stores again. The
 * tag travels with the request and is read back in onEventRunEnd to decide which spinner the
 * result fills. Every store query is built from the three selected ids and the first selected good
 * of the "store" extra.
 */
package com.dornevan.gwsc.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.XBaseActivity;
import com.base.utils.JsonParseUtils;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.GoodsAddressAreaList;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.dornevan.gwsc.view.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCarStoreActivity extends XBaseActivity
		implements SpinnerPopWindow.OnSpinnerItemClickListener, AdapterView.OnItemClickListener {
	/**
	 * "0" means nothing is chosen at that level. onValueChange and getFlag both test for it.
	 */
	private String mProvinceId = "0", mCityId = "0", mAreaId = "0";
	@ViewInject(id = R.id.tvProvince)
	public TextView mTextViewProvince;
	@ViewInject(id = R.id.tvCity)
	public TextView mTextViewCity;
	@ViewInject(id = R.id.tvArea)
	public TextView mTextViewArea;
	@ViewInject(id = R.id.lv)
	public ListView mListView;
	private SpinnerPopWindow mProvinceSpinner, mCitySpinner, mAreaSpinner;
	private List<GoodsAddressAreaList.GoodsAddressArea> mProvinceList, mCityList, mAreaList;
	private ShoppingActivity.ShoppingStore mShoppingStore;
	private CarStoreAdapter mCarStoreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// The last argument is the level tag (1 province, 2 city, 3 area). onEventRunEnd reads it
		// back with findParam(Integer.class).
		pushEvent(GWEventCode.HTTP_GetRegionList, null, 1);
		mProvinceSpinner = new SpinnerPopWindow(this, mTextViewProvince, "请选择");
		mCitySpinner = new SpinnerPopWindow(this, mTextViewCity, "请选择");
		mAreaSpinner = new SpinnerPopWindow(this, mTextViewArea, "请选择");
		mProvinceSpinner.setOnSpinnerItemClickListener(this);
		mCitySpinner.setOnSpinnerItemClickListener(this);
		mAreaSpinner.setOnSpinnerItemClickListener(this);
		mProvinceSpinner.setMaxHeight(270);
		mCitySpinner.setMaxHeight(270);
		mAreaSpinner.setMaxHeight(270);
		mCarStoreAdapter = new CarStoreAdapter();
		mListView.setAdapter(mCarStoreAdapter);
		mListView.setOnItemClickListener(this);
		// The extra must hold at least one selected good, because buildOrderParams reads
		// selectGoods.get(0) for every store query.
		mShoppingStore = (ShoppingActivity.ShoppingStore) getIntent().getSerializableExtra("store");
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.choosecarstore;
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetRegionList) {
			if (event.isSuccess()) {
				GoodsAddressAreaList addressArea = event.findReturnParam(GoodsAddressAreaList.class);
				// 1 fills provinces and 2 fills cities. Any other tag, meaning 3 from the city
				// branch, fills areas.
				int flag = event.findParam(Integer.class);
				if (flag == 1) {
					mProvinceList = addressArea.goodsAddressAreaList;
					mProvinceSpinner.refreshData(parseStringList(mProvinceList), 0);
					// The first store query is sent only after provinces arrive. All ids are still
					// "0" then, so getFlag gives "1-0".
					pushEvent(GWEventCode.HTTP_ChooseCarStore, buildOrderParams());
				} else if (flag == 2) {
					mCityList = addressArea.goodsAddressAreaList;
					mCitySpinner.refreshData(parseStringList(mCityList), 0);
				} else {
					mAreaList = addressArea.goodsAddressAreaList;
					mAreaSpinner.refreshData(parseStringList(mAreaList), 0);
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_ChooseCarStore) {
			if (event.isSuccess()) {
				// The result is cast without a check to a list of CarStore, and replaceAll swaps
				// the whole list shown.
				List<CarStore> stores = event.findReturnParam(List.class);
				mCarStoreAdapter.replaceAll(stores);
			}
		}
	}

	/**
	 * 转换地址集合
	 */
	public static List<String> parseStringList(List<GoodsAddressAreaList.GoodsAddressArea> list) {
		List<String> strings = new ArrayList<String>();
		// A null or empty input gives an empty list, so the spinners never receive null from here.
		if (list != null && list.size() > 0) {
			for (GoodsAddressAreaList.GoodsAddressArea area : list) {
				strings.add(area.name);
			}
			return strings;
		} else {
			return strings;
		}
	}

	@Override
	public void onValueChange(SpinnerPopWindow spinnerPopWindow, int pos, String value) {
		// A new province makes any chosen city and area invalid. Their ids go back to "0", their
		// lists become null and their spinners are emptied before cities are requested.
		if (spinnerPopWindow == mProvinceSpinner) {
			mProvinceId = mProvinceList.get(pos).id;
			mCityId = "0";
			mCityList = null;
			mCitySpinner.refreshData(null, 0);
			mAreaId = "0";
			mAreaList = null;
			mAreaSpinner.refreshData(null, 0);
			// If the chosen entry's id is itself "0", no city list is requested and the lower
			// levels stay empty.
			if (!"0".equals(mProvinceId)) {
				pushEvent(GWEventCode.HTTP_GetRegionList, mProvinceId, 2);
			}
		} else if (spinnerPopWindow == mCitySpinner) {
			mCityId = mCityList.get(pos).id;
			mAreaId = "0";
			mAreaList = null;
			mAreaSpinner.refreshData(null, 0);
			if (!"0".equals(mCityId)) {
				pushEvent(GWEventCode.HTTP_GetRegionList, mCityId, 3);
			}
		} else if (spinnerPopWindow == mAreaSpinner) {
			// The area is the last level, so choosing one only updates its id before the store
			// query below.
			mAreaId = mAreaList.get(pos).id;
		}
		// Runs for every spinner, so the store list always follows the latest selection, including
		// one that was just reset.
		pushEvent(GWEventCode.HTTP_ChooseCarStore, buildOrderParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// CarStore goes into the Intent as a Serializable extra under "carstore", and the screen
		// closes with RESULT_OK.
		CarStore store = (CarStore) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("carstore", store);
		setResult(RESULT_OK, data);
		finish();
	}

	private static class CarStoreAdapter extends SetBaseAdapter<CarStore> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_car_store);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarStore store = (CarStore) getItem(position);
			holder.mTextViewName.setText(store.DISTRIBUTION_NAME);
			holder.mTextViewAddress.setText(store.ADDRESS);
			holder.mTextViewPhone.setText(store.PHONE);
			holder.mTextViewPeople.setText(store.CONTRACT);
			return convertView;
		}
	}

	/**
	 * Only the first selected good's product and sku are sent, together with the three region ids
	 * and the level flag.
	 */
	private HashMap<String, String> buildOrderParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prodId", mShoppingStore.selectGoods.get(0).productId);
		params.put("skuId", mShoppingStore.selectGoods.get(0).skuId);
		params.put("provinceId", mProvinceId);
		params.put("cityId", mCityId);
		params.put("areaId", mAreaId);
		params.put("flag", getFlag());
		return params;
	}

	/**
	 * 根据已选的省、市、区层级生成查询标记
	 */
	private String getFlag() {
		// Picks the flag from the deepest chosen level. Province "0" gives "1-0". A province with
		// city "0" gives "2-1". A city with area "0" gives "3-2". All three chosen gives "3". For
		// example, province id "5" with city and area at "0" gives "2-1".
		return "0".equals(mProvinceId) ? "1-0"
				: (!"0".equals(mProvinceId) && "0".equals(mCityId)) ? "2-1"
						: (!"0".equals(mCityId) && "0".equals(mAreaId)) ? "3-2" : "3";
	}

	private static class ViewHolder {
		@ViewInject(id = R.id.tvName)
		public TextView mTextViewName;
		@ViewInject(id = R.id.tvAddress)
		public TextView mTextViewAddress;
		@ViewInject(id = R.id.tvPeople)
		public TextView mTextViewPeople;
		@ViewInject(id = R.id.tvPhone)
		public TextView mTextViewPhone;
	}

	/**
	 * A store row keyed by its upper-case field names. The JSON constructor passes an empty id to
	 * IDObject and leaves filling the fields to JsonParseUtils.parse.
	 */
	public static class CarStore extends IDObject {
		private static final long serialVersionUID = 1L;

		public String DISTRIBUTION_ID;
		public String DISTRIBUTION_NAME;
		public String MERCHANT_ID;
		public String SHOP_ID;
		public String PROVINCE;
		public String PROVINCENAME;
		public String CITY;
		public String CITYNAME;
		public String AREA;
		public String AREANAME;
		public String ADDRESS;
		public String CONTRACT;
		public String PHONE;

		public CarStore(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}

		public CarStore(String id) {
			super(id);
		}
	}
}
