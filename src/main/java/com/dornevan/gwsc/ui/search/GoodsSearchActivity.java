/*
 * Searches goods by keyword, shop and category, pages the results into a pull-to-refresh list, and
 * lets the user sort and filter them. buildParams gathers the current sort field, direction,
 * keyword and filters plus the intent's shop and category ids, and both refresh and load-more send
 * them as an HTTP_GoodsSearch event. The first successful response fills the filter panel's
 * expandable list with attribute groups. Tapping a child toggles one value per group in
 * mMapSeleteItem, and the screen button turns that map into mFilters before refreshing. Tapping a
 * result decodes its proId and opens GoodsActivity.
 */
package com.dornevan.gwsc.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.home.GoodsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchActivity extends SimplePullToRefreshActivity<GoodsSearchActivity.SearchGoods> implements View.OnClickListener, OnChildViewClickListener, ExpandableListView.OnChildClickListener{
	
	/**
	 * Null or empty arguments are stored as "", so the extras read later in onCreate and
	 * buildParams are present as strings.
	 */
	public static void launch(Activity from, String keyword, String memberId, String categoryId) {
		Intent intent = new Intent(from, GoodsSearchActivity.class);
		intent.putExtra("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
		intent.putExtra("shopId", TextUtils.isEmpty(memberId) ? "" : memberId);
		intent.putExtra("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
		from.startActivity(intent);
	}
	
	// Field ========================================================

	@ViewInject(id = R.id.etSearch)
	public EditText 		mEditTextSearch;
	
	@ViewInject(id = R.id.tvPrice)
	public TextView 		mTextViewPrice;
	
	@ViewInject(id = R.id.lineDefault)
	public View 			mViewLineDefault;
	
	@ViewInject(id = R.id.lineVolume)
	public View 			mViewLineVolume;
	
	@ViewInject(id = R.id.linePrice)
	public View 			mViewLinePrice;
	
	@ViewInject(id = R.id.viewDetail)
	public View				mViewDetail;
	
	@ViewInject(id = R.id.viewFullBG)
	public View 			mViewFullBG;

	@ViewInject(id = R.id.viewHeadBG)
	public View 			mViewHeadBG;
	
	@ViewInject(id = R.id.viewHeadTitle)
	public View 			mViewHeadTitle;
	
	@ViewInject(id=R.id.exlv)
	public ExpandableListView		mListViewEx;
	
	private ExpandableListAdapter	mExpandableListAdapter;
	
	/**
	 * The initial sort state matches the Default tab: field "id", descending. mSort and mSortway
	 * are sent as the "sort" and "sortway" parameters.
	 */
	private String mSort = "id";
	private String mSortway = "down";
	/**
	 * Empty means no filter; otherwise it holds a semicolon-separated list of name:value pairs
	 * built by the btnScreen handler.
	 */
	private String mFilters = "";
	
	private List<AttrData> mAttrDatas = new ArrayList<AttrData>();
	/**
	 * Maps an attribute group name to its one chosen sub-attribute, so each group has at most one
	 * selection; the expandable list reads it to highlight chosen children.
	 */
	protected HashMap<String, String> mMapSeleteItem = new HashMap<String, String>();
	
	// Event Handler ================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		mEditTextSearch.setText(getIntent().getStringExtra("keyword"));
		
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.viewDefault).setOnClickListener(this);	
		findViewById(R.id.viewVolume).setOnClickListener(this);
		findViewById(R.id.viewPrice).setOnClickListener(this);
		findViewById(R.id.viewScreening).setOnClickListener(this);
		findViewById(R.id.viewFullBG).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.ivFunction).setOnClickListener(this);
		
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.kind).setOnClickListener(this);
		findViewById(R.id.shopping).setOnClickListener(this);
		findViewById(R.id.mine).setOnClickListener(this);
		
		findViewById(R.id.viewHeadBG).setOnClickListener(this);
		findViewById(R.id.btnScreen).setOnClickListener(this);
		
		// Both overlay panels start hidden, and onBackPressed tests this state to decide what Back
		// closes first.
		hideSearchView();
		hideHeadTitleView();
		
		mExpandableListAdapter = new ExpandableListAdapter();
		mListViewEx.setAdapter(mExpandableListAdapter);
		mListViewEx.setOnChildClickListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh and load-more send identical parameters, so paging follows whatever sort,
		// keyword and filters are current when each request is built.
		pushEventRefresh(GWEventCode.HTTP_GoodsSearch, buildParams());
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_GoodsSearch, buildParams());
	}
	
	@Override
	protected SetBaseAdapter<SearchGoods> onCreateSetAdapter() {
		return new GoodsAdapter(this, this);
	}
	
	/**
	 * The keyword is read from the edit text at call time and trimmed, not taken from the intent,
	 * so whatever is typed when a request is built is what gets sent; the shop and category ids
	 * always come from the intent.
	 */
	protected HashMap<String, String> buildParams() {
		HashMap<String, String> params = new HashMap<String, String>();
	
		params.put("sort", mSort);
		params.put("sortway", mSortway);
		params.put("keyword", mEditTextSearch.getText().toString().trim());
		String strShopId = getIntent().getStringExtra("shopId");
		params.put("shopId", TextUtils.isEmpty(strShopId) ? "" : strShopId);
		params.put("filters", mFilters);
		String strCategoryId = getIntent().getStringExtra("categoryId");
		params.put("categoryId", TextUtils.isEmpty(strCategoryId) ? "" : strCategoryId);
		
		return params;
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the filter panel first, then the head title panel, and leaves the screen
		// only when neither is showing.
		if(mViewDetail.getVisibility() == View.VISIBLE) {
			hideSearchView();
		} else if(mViewHeadTitle.getVisibility() == View.VISIBLE) {
			hideHeadTitleView();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String name = mExpandableListAdapter.attrDatas.get(groupPosition).name;
		String subAttr = mExpandableListAdapter.attrDatas.get(groupPosition).subattrs.get(childPosition);
		// Tapping the value already chosen for a group clears that group, and tapping another
		// value replaces it. Example: with {size: L}, tapping L again leaves the map empty, while
		// tapping M makes it {size: M}. The list is redrawn so the highlight in getChildView
		// follows.
		if(mMapSeleteItem.containsKey(name) && mMapSeleteItem.get(name).equals(subAttr)) {
			mMapSeleteItem.remove(name);
		} else {
			mMapSeleteItem.put(name, subAttr);
		}
		
		mExpandableListAdapter.notifyDataSetChanged();
		return true;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.viewFullBG: {
			hideSearchView();
			break;
		}
		case R.id.ivBack: {
			onBackPressed();
			break;
		}
		case R.id.btnSearch: {
			startRefresh();
			break;
		}
		case R.id.ivFunction:{
			showHeadTitleView();
			break;
		}
		case R.id.viewDefault: {
			// Acts only when Default is not already the selected tab, so repeated taps do not
			// re-query; it also resets the price tab's icon to down1.
			if(mViewLineDefault.getVisibility() != View.VISIBLE) {
				mSort = "id";
				mSortway = "down";
				mViewLineDefault.setVisibility(View.VISIBLE);
				mViewLineVolume.setVisibility(View.INVISIBLE);
				mViewLinePrice.setVisibility(View.INVISIBLE);
				mTextViewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down1, 0);
				startRefresh();
			}
			break;
		}
		case R.id.viewVolume: {
			if(mViewLineVolume.getVisibility() != View.VISIBLE) {
				mSort = "sales";
				mSortway = "down";
				mViewLineDefault.setVisibility(View.INVISIBLE);
				mViewLineVolume.setVisibility(View.VISIBLE);
				mViewLinePrice.setVisibility(View.INVISIBLE);
				mTextViewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down1, 0);
				startRefresh();
			}
			break;
		}
		case R.id.viewPrice: {
			// The first tap on Price selects it in descending order, and later taps flip the
			// direction. Unlike the other tabs, every tap on Price refreshes.
			if(mViewLinePrice.getVisibility() != View.VISIBLE) {
				mSort = "prod_price";
				mSortway = "down";
				mViewLineDefault.setVisibility(View.INVISIBLE);
				mViewLineVolume.setVisibility(View.INVISIBLE);
				mViewLinePrice.setVisibility(View.VISIBLE);
				mTextViewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.updown, 0);
			} else {
				if(mSortway.equals("down")) {
					mSortway = "up";
					mTextViewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
				} else {
					mSortway = "down";
					mTextViewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.updown, 0);
				}
			}
			startRefresh();
			break;
		}
		case R.id.viewScreening:
			this.showSearchView();
			break;
		case R.id.viewHeadBG:
			hideHeadTitleView();
			break;
		case R.id.btnCancel: // 取消
			this.hideSearchView();
			break;
		case R.id.btnScreen: // 筛选
			// Example: a map of {color: red, size: L} gives ";color:red;size:L", and dropping the
			// first character leaves "color:red;size:L". Pair order follows HashMap iteration, not
			// the order of taps. An empty map resets mFilters to "", which clears earlier filters.
			if(mMapSeleteItem.size()>0) {
				mFilters = "";
				for(String key : mMapSeleteItem.keySet()) {
					mFilters += (";" + key + ":" + mMapSeleteItem.get(key));
				}
				mFilters = mFilters.substring(1, mFilters.length());
			} else {
				mFilters = "";
			}
			this.hideSearchView();
			startRefresh();
			break;
			
		case R.id.home:
			SystemUtils.launchActivity(this, MainActivity.class);
			break;
		case R.id.kind:
			// The tabs other than home first send MainActivityLaunched with an index of 1, 2 or 3
			// and then start MainActivity; home sends no event.
			mEventManager.runEvent(GWEventCode.MainActivityLaunched, 1);
			SystemUtils.launchActivity(this, MainActivity.class);
			break;
		case R.id.shopping:
			mEventManager.runEvent(GWEventCode.MainActivityLaunched, 2);
			SystemUtils.launchActivity(this, MainActivity.class);
			break;
		case R.id.mine:
			mEventManager.runEvent(GWEventCode.MainActivityLaunched, 3);
			SystemUtils.launchActivity(this, MainActivity.class);
			break;
		}
	}
	
	// Inner Method ===============================================
	
	private void showSearchView() {
		// Slides the filter panel in from one panel-width to the right over 300 ms, while the
		// full-screen backdrop, whose tap closes the panel, is shown.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(300);
		mViewFullBG.setVisibility(View.VISIBLE);
		mViewDetail.setVisibility(View.VISIBLE);
		mViewDetail.startAnimation(translate);
	}
	private void hideSearchView() {
		// Reverses showSearchView by animating from the resting position to one panel-width to the
		// right.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(300);
		mViewFullBG.setVisibility(View.GONE);
		mViewDetail.setVisibility(View.GONE);
		mViewDetail.startAnimation(translate);
	}
	
	private void showHeadTitleView() {
		// Slides the head title down from one own height above its place over 500 ms; tapping
		// viewHeadBG hides it again.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(500);
		mViewHeadBG.setVisibility(View.VISIBLE);
		mViewHeadTitle.setVisibility(View.VISIBLE);
		mViewHeadTitle.startAnimation(translate);
	}
	private void hideHeadTitleView() {
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translate.setDuration(500);
		mViewHeadBG.setVisibility(View.GONE);
		mViewHeadTitle.setVisibility(View.GONE);
		mViewHeadTitle.startAnimation(translate);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == GWEventCode.HTTP_GoodsSearch && event.isSuccess()) {
			JSONObject jsonObject = event.findReturnParam(JSONObject.class);
			// Attribute groups are loaded only while the list is empty, so only the first
			// successful search fills the filter panel, and later searches keep those groups even
			// if the keyword or filters change. Groups from "catList" come before those from
			// "attrList".
			if(mAttrDatas.size() == 0) {
				List<AttrData> subAttrDatas = JsonParseUtils.parseArrays(jsonObject, "attrList", AttrData.class);
				List<AttrData> catAttrDatas = JsonParseUtils.parseArrays(jsonObject, "catList", AttrData.class);
				
				mAttrDatas.addAll(catAttrDatas);
				mAttrDatas.addAll(subAttrDatas);
				
				mExpandableListAdapter.replaceAll(mAttrDatas);
			}
		}
	}
	
	// Inner Class ================================================
	
	private static class GoodsAdapter extends SetBaseAdapter<SearchGoods> implements View.OnClickListener {

		public GoodsAdapter(Context context, OnChildViewClickListener clickListener) {
			this.context = context;
			mOnChildViewClickListener = clickListener;
		}
		
		private Context context;
		private OnChildViewClickListener mOnChildViewClickListener;
		
		@Override
		public int getCount() {
			// Rows are the item count divided by Column and rounded up, and zero items give zero
			// rows. With Column = 1 and 7 items: 7/1 + 0 = 7 rows.
			return (super.getCount() == 0 ? 0 : (super.getCount() / Column + (super.getCount() % Column == 0 ? 0 : 1)));
		}
		
		@Override
		public Object getItem(int position) {
			List<SearchGoods> searchGoods = null;
			List<?> list = mListObject;
			if(list.size() == 0) {
				searchGoods = null;
			} else {
				int lastIndex = list.size() - 1;
				// Row position covers items position*Column to position*Column+Column-1, cut off
				// at the last item; with Column = 1, row 3 holds only item 3. The method returns
				// null when the list is empty.
				int startIndex = position * Column;
				int endIndex = startIndex + Column - 1;
				
				searchGoods = new ArrayList<SearchGoods>();
				endIndex = (endIndex > lastIndex ? lastIndex : endIndex);
				for(int i = startIndex; i <= endIndex; i++) {
					searchGoods.add((SearchGoods)list.get(i));
				}
			}		
			
			return searchGoods;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder = null;
			if(view == null) {
				view = SystemUtils.inflate(viewgroup.getContext(), R.layout.adapter_goodssearch);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, view);
				view.setTag(holder);
				holder.parentLayout.setOnClickListener(this);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			List<SearchGoods> searchGoods = (List<SearchGoods>)getItem(position);
			// The row layout has one set of views, so each row holds one item, which also gets the
			// click tag.
			for(SearchGoods searchGood : searchGoods) {
				XApplication.setBitmap(holder.goodsImageView, searchGood.img, R.drawable.defaultbackground);
				holder.nameTextView.setText(searchGood.preItem);
				holder.priceTextView.setText(context.getString(R.string.price, searchGood.price));
				holder.stateTextView.setText(context.getString(R.string.goods_state, searchGood.saleCase, searchGood.judge));
				
				holder.parentLayout.setTag(searchGood);
			}
			return view;
		}
		
		@Override
		public void onClick(View v) {
			if(mOnChildViewClickListener != null) {
				// The tag set in getView is the row's SearchGoods, and the listener given to the
				// constructor (this activity, via onCreateSetAdapter) receives it in
				// onChildViewClicked.
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}
		
		static class ViewHolder {
			@ViewInject(id=R.id.view1)
			public RelativeLayout parentLayout;
			
			@ViewInject(id=R.id.ivGoods1)
			public ImageView goodsImageView;
			
			@ViewInject(id=R.id.tvName1)
			public TextView nameTextView;
			
			@ViewInject(id=R.id.tvPrice1)
			public TextView priceTextView;
			
			@ViewInject(id=R.id.tvState1)
			public TextView stateTextView;
		}
		
		/**
		 * Items per row; getCount and getItem both split the flat list by it.
		 */
		private final static int Column = 1; // 列
	}
	
	public static class SearchGoods extends IDObject {
		public SearchGoods(String id) {
			super(id);
		}
		
		public SearchGoods(JSONObject jsonObject) throws JSONException {
			// The object's ID is the "proId" value; getString throws JSONException when that key
			// is missing, so such an entry cannot be built.
			super(jsonObject.getString("proId"));
			JsonParseUtils.parse(jsonObject, this);
		}
		public String aliasName;
		public String beginDate;
		public String endDate;
		public String extPrice;
		public String g_judge;
		public String img;
		public int judge;
		public String kwItem;
		public String l_judge;
		public String merchantId;
		public String merchantName;
		public String minBuyQuantity;
		public String minBuyQuantityName;
		public String n_judge;
		public String preItem;
		public String price;
		public String proId;
		public String proName;
		public String prodBrandId;
		public String prodBrandName;
		public String prodMeasureUnit;
		public String prod_putaway_time;
		public String proportionJudge;
		public int saleCase;
		public String stairsprice;
		public String stairspriceName;
		public String store;
		public String storeId;
		public String sufItem;
		
		private static final long serialVersionUID = 1L;
	}

	public static class AttrData extends IDObject {
		public AttrData(String id) {
			super(id);
		}
		
		public AttrData(JSONObject jsonObject) throws JSONException {
			// Attribute groups have no id taken from their JSON, so the ID is "" and groups are
			// told apart by name, as in mMapSeleteItem.
			super("");
			JsonParseUtils.parse(jsonObject, this);
			// Sub-attributes are read separately from the "subattrs" array and replace the empty
			// default list.
			subattrs = JsonParseUtils.parseStringArray(jsonObject, "subattrs");
		}

		private static final long serialVersionUID = 1L;
		public String name;
		public List<String> subattrs = new ArrayList<String>();
	}
	
	/**
	 * Declared as an inner, non-static class so getChildView can read the activity's
	 * mMapSeleteItem.
	 */
	protected class ExpandableListAdapter extends BaseExpandableListAdapter {
		private List<AttrData> attrDatas = new ArrayList<GoodsSearchActivity.AttrData>();
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return attrDatas.get(groupPosition).subattrs.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String subattr = attrDatas.get(groupPosition).subattrs.get(childPosition);
			
			View view = convertView;
			if(view == null) {
				view = SystemUtils.inflate(parent.getContext(), R.layout.adapter_goods_search_child);
			}
			TextView tvSearch = (TextView)view.findViewById(R.id.tvSearch);
			String name = attrDatas.get(groupPosition).name;
			// A child is shown in blue only when it is the value stored for its group in
			// mMapSeleteItem, and in normal_black otherwise.
			if(mMapSeleteItem.containsKey(name) && mMapSeleteItem.get(name).equals(subattr)) {
				tvSearch.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
			} else {
				tvSearch.setTextColor(parent.getContext().getResources().getColor(R.color.normal_black));
			}
			tvSearch.setText(subattr);
			
			return tvSearch;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return attrDatas.get(groupPosition).subattrs.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return attrDatas.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return attrDatas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null) {
				view = SystemUtils.inflate(parent.getContext(), R.layout.adapter_goods_search);
			}
			TextView tvSearch = (TextView)view.findViewById(R.id.tvSearch);
			tvSearch.setText(attrDatas.get(groupPosition).name);
			
			return tvSearch;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Copies the items into the adapter's own list, so later changes to the passed list are
		 * not shown until the next call.
		 */
		public void replaceAll(List<AttrData> attrDatas) {
			this.attrDatas.clear();
			this.attrDatas.addAll(attrDatas);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onChildViewClicked(BaseAdapter baseAdapter, Object obj, int viewId, View v) {
		if(obj != null && obj instanceof SearchGoods) {
			SearchGoods searchGoods = (SearchGoods)obj;
			// proId holds Base64 text. It is decoded with Base64.DEFAULT and turned into a String
			// with the platform default charset to form the id given to GoodsActivity. Null tags
			// and objects that are not SearchGoods are ignored.
			SystemUtils.launchIDActivity(this, GoodsActivity.class, new String(Base64.decode(searchGoods.proId,Base64.DEFAULT)));
		}
	}
}
