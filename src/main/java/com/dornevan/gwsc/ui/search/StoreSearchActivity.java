/*
 * Pull-to-refresh list of stores that match a search keyword. The keyword comes from the "id"
 * intent extra and is sent with HTTP_StoreSearch both on pull-down, through pushEventRefresh, and
 * when the endless adapter asks for more, through pushEventLoad. Filling the list with results is
 * left to the base activity, working with the SearchStoreAdapter built here. Tapping a row opens
 * StoreActivity with that store's id.
 */
package com.dornevan.gwsc.ui.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.IDObject;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.utils.JsonParseUtils;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.utils.GWUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索商家结果列表
 */
public class StoreSearchActivity extends SimplePullToRefreshActivity<StoreSearchActivity.SearchStore> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Layout, title and back button are set here for the base activity to apply, not in
		// onCreate.
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		ba.mTitleTextStringId = R.string.store_jie;
		ba.mAddBackButton = true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh and load-more both read the same intent extra, so every page queries the same
		// text.
		pushEventRefresh(GWEventCode.HTTP_StoreSearch, getIntent().getStringExtra("id"));
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_StoreSearch, getIntent().getStringExtra("id"));
	}

	@Override
	protected SetBaseAdapter<SearchStore> onCreateSetAdapter() {
		return new SearchStoreAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item) {
		super.onItemClick(parent, item);
		if (item instanceof SearchStore) {
			// StoreActivity receives storeId; the JSON constructor also uses storeId as the
			// IDObject id.
			SystemUtils.launchIDActivity(this, StoreActivity.class, ((SearchStore) item).storeId);
		}
	}

	public static class SearchStore extends IDObject {
		private static final long serialVersionUID = 1L;
		public int storeTypeId;
		public String logoUrl;
		public String storeName;
		public String storeDesc;
		public String storeId;
		public String marketType;
		public String postCode;
		public String telephone;
		public String address;
		public String status;
		public String creditscore;
		public double evalSellerService;
		public double evalDeliver;
		public double prodScore;

		public SearchStore(String id) {
			super(id);
		}

		public SearchStore(JSONObject json) throws JSONException {
			// getString throws JSONException when storeId is absent, so such an entry fails to
			// build; the remaining keys are then handed to JsonParseUtils.parse.
			super(json.getString("storeId"));
			JsonParseUtils.parse(json, this);
		}

		public double getEval() {
			// Plain average of the three ratings; for example 4.5, 5.0 and 4.0 give 13.5 / 3 =
			// 4.5, which the adapter then formats with GWUtils.formatPrice.
			return (evalSellerService + evalDeliver + prodScore) / 3.;
		}

	}

	private static class SearchStoreAdapter extends SetBaseAdapter<SearchStore> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated and injected once, then its holder rides in the view tag so
			// recycled rows skip the lookup.
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_storesearch);
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			SearchStore item = (SearchStore) getItem(position);
			// The logo loads from logoUrl, with defaultbackground given as the fallback image.
			XApplication.setBitmap(vh.mImageViewPic, item.logoUrl, R.drawable.defaultbackground);
			vh.mTextViewName.setText(item.storeName);
			vh.mTextViewContent.setText(item.address);
			vh.mTextViewScore.setText(parent.getContext().getString(R.string.score_num, GWUtils.formatPrice(item.getEval())));
			return convertView;
		}
	}

	private static class ViewHolder {
		@ViewInject(id = R.id.ivPic)
		public ImageView mImageViewPic;
		@ViewInject(id = R.id.tvName)
		public TextView mTextViewName;
		@ViewInject(id = R.id.tvContent)
		public TextView mTextViewContent;
		@ViewInject(id = R.id.tvScore)
		public TextView mTextViewScore;
	}

}
