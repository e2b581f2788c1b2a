/*
 * Shows one store's page: a header with the store's logo, name and popularity, followed by its
 * goods laid out two per row, with pull-to-refresh, paged loading and a keyword search. The store
 * id comes from the "id" intent extra and is sent with every request; results come back through
 * onEventRunEnd, which fills the header and tracks whether the user has saved the store as a
 * favourite. Clicks on the header or on a goods cell reach onChildViewClicked through the
 * adapters' tags, which open the store detail or goods screen.
 */
package com.dornevan.gwsc.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.HideableAdapter;
import com.base.adapter.SectionAdapter;
import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.JsonParseUtils;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends
		SimplePullToRefreshActivity<StoreActivity.GoodsInStore> implements
		View.OnClickListener, OnChildViewClickListener {

	@ViewInject(id = R.id.etSearch)
	public EditText mEditTextSearch;
	@ViewInject(id = R.id.btnCollection)
	public TextView mTextViewCollection;
	/**
	 * Search term sent with refresh and load-more requests; it changes only when the search button
	 * is pressed, so every page of one list uses the same query.
	 */
	public String mSearch = "";

	/**
	 * Null until the store detail request succeeds; the call and favourite buttons do nothing
	 * while it is null.
	 */
	private Store mStore;
	private StoreAdapter mStoreAdapter;
	/**
	 * Mirrors the server's favourite state and decides whether the favourite button adds or
	 * removes.
	 */
	private boolean mIsCollection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.btnCall).setOnClickListener(this);
		findViewById(R.id.btnCollection).setOnClickListener(this);

		// The favourite state is only requested for a logged-in user; otherwise the button keeps
		// its layout text until clicked, which leads to login.
		if (GWApplication.isLogin()) {
			pushEvent(GWEventCode.HTTP_GetShopFavorite,
					getIntent().getStringExtra("id"));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh reloads the goods list and, without a progress indicator, the store header, so
		// both stay in step.
		pushEventRefresh(GWEventCode.HTTP_Store,
				getIntent().getStringExtra("id"), mSearch);
		pushEventNoProgress(GWEventCode.HTTP_StoreDetail, getIntent()
				.getStringExtra("id"));
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_Store,
				getIntent().getStringExtra("id"), mSearch);
	}

	@Override
	protected ListAdapter onCreateAdapter() {
		// The header adapter is added first so the store block sits above the goods rows; the
		// goods adapter is also kept in the inherited mSetAdapter field.
		SectionAdapter adapter = new SectionAdapter();
		mStoreAdapter = new StoreAdapter(this, this);
		adapter.addSection(mStoreAdapter);
		mSetAdapter = onCreateSetAdapter();
		adapter.addSection(mSetAdapter);
		return adapter;
	}

	@Override
	protected SetBaseAdapter<GoodsInStore> onCreateSetAdapter() {
		return new GoodsAdapter(this, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		// The parent handler runs first, before the store-specific branches below; each of them
		// acts only on success.
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_StoreDetail) {
			if (event.isSuccess()) {
				mStore = event.findReturnParam(Store.class);
				mStoreAdapter.setValue(mStore);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_AddStoreCollection) {
			if (event.isSuccess()) {
				mIsCollection = true;
				mTextViewCollection
						.setText(R.string.cancel_collection_store);
				mToastManager.show("收藏成功");
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_DelStoreCollection) {
			if (event.isSuccess()) {
				mIsCollection = false;
				mTextViewCollection.setText(R.string.collection_store);
				mToastManager.show("取消收藏成功");
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetShopFavorite) {
			if (event.isSuccess()) {
				String iskeepStore = event.findReturnParam(String.class);
				// Any reply other than "1", including null, is treated as not saved.
				if ("1".equals(iskeepStore)) {
					mIsCollection = true;
					mTextViewCollection
							.setText(R.string.cancel_collection_store);
				} else {
					mIsCollection = false;
					mTextViewCollection.setText(R.string.collection_store);
				}
			}
		}
	}

	protected String getSearch() {
		String s = mEditTextSearch.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {
			s = "";
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.btnSearch:
			mSearch = getSearch();
			startRefresh();
			break;
		case R.id.btnCall:
			if (mStore != null) {
				// Uses the telephone from the loaded store detail.
				SystemUtils.callPhone(this, mStore.telephone);
			}
			break;
		case R.id.btnCollection:
			if (GWApplication.isLogin()) {
				if (mStore != null) {
					// Sends add or remove depending on the current state; the label and flag flip
					// only when the matching response succeeds.
					if (!mIsCollection) {
						pushEvent(GWEventCode.HTTP_AddStoreCollection,
								mStore.storeId);
					} else {
						pushEvent(GWEventCode.HTTP_DelStoreCollection,
								mStore.storeId);
					}
				}
			} else {
				LoginActivity.launchFinish(this);
			}
			break;
		}
	}

	@Override
	public void onChildViewClicked(BaseAdapter a, Object parent, int id, View v) {
		// GoodsAdapter tags each cell with its GoodsInStore and StoreAdapter tags the header with
		// the Store. Before the header has been filled, its tag is null and a click does nothing.
		if (parent != null && parent instanceof GoodsInStore) {
			SystemUtils.launchIDActivity(this, GoodsActivity.class,
					((GoodsInStore) parent).prod_id);
		} else if (parent != null && parent instanceof Store) {
			Store store = (Store) parent;
			Bundle bundle = new Bundle();
			// Passed as the "detail" extra that StoreDetailActivity reads back.
			bundle.putSerializable("detail", store);
			SystemUtils.launchActivity(this, StoreDetailActivity.class, bundle);
		}
	}

	public static class Store extends IDObject {
		private static final long serialVersionUID = 1L;
		public String storeId;
		public String storeName;
		public String logoUrl;
		public String address;
		public String telephone;
		public String postCode;
		public String marketType;
		public String status;
		public String storeTypeId;
		public String storeDesc;
		public String PROD_EVALUTION;
		public String EVAL_SELLER_SERVICE;
		public String EVAL_LOGISTICS;
		public String EVAL_DESC;
		public String EVAL_DELIVER;

		public int evalDeliver;
		public int prodScore;
		public int evalSellerService;

		public String storePopularity;
		public String creditscore;

		/**
		 * Three passes into the same object: the top-level object, then its "data" and
		 * "storeEvalutionNum" children. A later pass overwrites fields of the same name, and a
		 * missing child makes getJSONObject throw a JSONException.
		 */
		public Store(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
			JsonParseUtils.parse(jo.getJSONObject("data"), this);
			JsonParseUtils.parse(jo.getJSONObject("storeEvalutionNum"), this);
		}
	}

	public static class GoodsInStore extends IDObject {
		private static final long serialVersionUID = 1L;
		public String _version_;
		public String company_name;
		public String id;
		public String img_name;
		public String img_url;
		public String index_cat_id;
		public String index_cat_name;
		public String merchant_id;
		public String prod_addr_id;
		public String prod_addr_name;
		public String prod_brand_id;
		public String prod_brand_name;
		public String prod_id;
		public String prod_measure_unit;
		public String prod_name;
		public String prod_putaway_time;
		public String propvallist;
		public String store_id;
		public String store_name;
		public String store_nname;
		public String min_buy_quantity;
		public String price_type;
		public String begin_date;
		public String end_date;
		public String prod_out_of_stock_time;
		public String login_account;
		public String content;
		public String prod_price;
		public String propnamelist;
		public int sales;
		public int judje;
		public int hight_judje;
		public  int normal_judje;
		public  int low_judje;
		public  String stairsprice;
		public String low_quantity_price;


		public GoodsInStore(String id) {
			super(id);
		}

		public GoodsInStore(JSONObject jo) throws JSONException {
			// The id comes from the required "id" key; getString throws when it is absent.
			super(jo.getString("id"));
			JsonParseUtils.parse(jo, this);
		}
	}

	/**
	 * Header section holding one view, built once in the constructor and returned for every
	 * position.
	 */
	protected static class StoreAdapter extends HideableAdapter implements
			View.OnClickListener {

		protected Context mContext;
		protected OnChildViewClickListener mOnChildViewClickListener;
		protected View mConvertView;
		protected ImageView mImageViewPic;
		protected TextView mTextViewName;
		protected TextView mTextViewContent;

		public StoreAdapter(Context context,
				OnChildViewClickListener onChildViewClickListener) {
			mContext = context;
			mOnChildViewClickListener = onChildViewClickListener;
			mConvertView = SystemUtils
					.inflate(mContext, R.layout.adapter_store_head);
			mImageViewPic = (ImageView) mConvertView.findViewById(R.id.ivPic);
			mTextViewName = (TextView) mConvertView.findViewById(R.id.tvName);
			mTextViewContent = (TextView) mConvertView
					.findViewById(R.id.tvContent);
			mConvertView.setOnClickListener(this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Always returns the single prebuilt view and ignores convertView.
			return mConvertView;
		}

		public void setValue(Store store) {
			XApplication.setBitmap(mImageViewPic, store.logoUrl,
					R.drawable.defaultbackground);
			mTextViewName.setText(store.storeName);
			mTextViewContent.setText(mContext.getString(
					R.string.store_collection, store.storePopularity));
			// The tag is what onClick forwards, so a header click opens the detail screen only
			// after this has run.
			mConvertView.setTag(store);
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this,
						v.getTag(), v.getId(), v);
			}
		}

	}

	private static class GoodsAdapter extends
			SetBaseAdapter<GoodsInStore> implements View.OnClickListener {

		/**
		 * Goods per row; it must match the two ViewItem slots in ViewHolder and the two cells in
		 * the row layout.
		 */
		private final int Column = 2;
		private Context context;
		private OnChildViewClickListener mOnChildViewClickListener;

		public GoodsAdapter(Context c,
				OnChildViewClickListener onChildViewClickListener) {
			context = c;
			mOnChildViewClickListener = onChildViewClickListener;
		}

		// One row per Column goods, last row may be partly filled
		@Override
		public int getCount() {
			// Rows are the number of goods divided by Column, rounded up. For example, 5 goods
			// gives 5/2 = 2 plus 1 for the remainder, so 3 rows.
			return super.getCount() == 0 ? 0 : (super.getCount() / Column)
					+ (super.getCount() % Column == 0 ? 0 : 1);
		}

		@Override
		public Object getItem(int position) {
			List<GoodsInStore> data;
			if (mListObject.size() == 0) {
				data = null;
			} else {
				int max = mListObject.size() - 1;
				// Row position covers indices position*Column to position*Column+Column-1, clamped
				// to the last item. For example, with 5 goods, row 2 gives 4..5, which is clamped
				// to 4..4, so one item.
				int _start = position * Column;
				int _end = position * Column + Column - 1;
				data = new ArrayList<GoodsInStore>();
				_end = _end > max ? max : _end;
				for (int i = _start; i <= _end; i++) {
					data.add(mListObject.get(i));
				}
			}
			return data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder views;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_goodsinstore, null);
				views = new ViewHolder();

				views.views[0].parentLayout = convertView
						.findViewById(R.id.view1);
				views.views[0].goodsImageView = (ImageView) convertView
						.findViewById(R.id.ivGoods1);
				views.views[0].nameTextView = (TextView) convertView
						.findViewById(R.id.tvName1);
				views.views[0].priceTextView = (TextView) convertView
						.findViewById(R.id.tvPrice1);
				views.views[0].stateTextView = (TextView) convertView
						.findViewById(R.id.tvState1);
				views.views[0].saleTextView = (TextView) convertView
						.findViewById(R.id.tvSale1);


				views.views[1].parentLayout = convertView
						.findViewById(R.id.view2);
				views.views[1].goodsImageView = (ImageView) convertView
						.findViewById(R.id.ivGoods2);
				views.views[1].nameTextView = (TextView) convertView
						.findViewById(R.id.tvName2);
				views.views[1].priceTextView = (TextView) convertView
						.findViewById(R.id.tvPrice2);
				views.views[1].stateTextView = (TextView) convertView
						.findViewById(R.id.tvState2);
				views.views[1].saleTextView = (TextView) convertView
						.findViewById(R.id.tvSale2);
				// The holder is stored on the row so recycled rows skip the findViewById lookups.
				convertView.setTag(views);

				views.views[0].parentLayout.setOnClickListener(this);
				views.views[1].parentLayout.setOnClickListener(this);

			} else {
				views = (ViewHolder) convertView.getTag();
			}

			@SuppressWarnings("unchecked")
			List<GoodsInStore> data = (List<GoodsInStore>) getItem(position);
			int i = 0;
			for (GoodsInStore pd : data) {
				ViewItem vi = views.views[i++];
				// Set back to VISIBLE because a recycled row may have had this slot hidden.
				vi.parentLayout.setVisibility(View.VISIBLE);
				XApplication.setBitmap(vi.goodsImageView, pd.img_url,
						R.drawable.defaultbackground);
				vi.nameTextView.setText(pd.content);


				vi.priceTextView.setText(
						context.getString(R.string.price, pd.prod_price));
				vi.saleTextView.setText(
						context.getString(R.string.store_sale, pd.sales));
				vi.stateTextView.setText(
						context.getString(R.string.store_state, pd.judje));

				// The tag lets onClick pass this item to onChildViewClicked.
				vi.parentLayout.setTag(pd);
			}
			// Unfilled slots in a short last row are hidden with INVISIBLE, so the filled cell
			// keeps its half-width position.
			for (; i < Column; i++) {
				views.views[i].parentLayout.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			ViewItem[] views = { new ViewItem(), new ViewItem() };
		}

		class ViewItem {
			View parentLayout;
			ImageView goodsImageView;
			TextView nameTextView;
			TextView stateTextView;
			TextView priceTextView;
			TextView saleTextView;
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this,
						v.getTag(), v.getId(), v);
			}
		}
	}

}
