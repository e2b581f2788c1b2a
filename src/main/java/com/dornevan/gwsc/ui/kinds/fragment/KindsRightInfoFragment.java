/*
 * Shows the second- and third-level categories under the first-level id chosen in the left menu.
 * setKindsId looks up the second-level list for that id in GWApplication's category data and shows
 * it in a ListView. Each second-level row, bound by KindsAdapter, looks up its own third-level
 * list by its navigateId and fills a grid through GridViewAdapter. Tapping a grid cell opens a web
 * page, or a goods search for link type 5. setKindsId depends on onCreateView having run, because
 * it uses context and lv.
 */
package com.dornevan.gwsc.ui.kinds.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.WebViewActivity;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.KindsLevel;
import com.dornevan.gwsc.ui.search.GoodsSearchActivity;
import com.dornevan.gwsc.view.GridViewEx;

import java.util.List;

public class KindsRightInfoFragment extends Fragment{
	private List<KindsLevel.Kinds> kindsRightdataSet;//2级分类的列表
	private KindsAdapter kindsAdapter;//2级分类的适配器
	/**
	 * Set in onCreateView; setKindsId attaches its adapter here, so it must not be called before
	 * this fragment's view exists.
	 */
	private ListView lv;
	
	private Context context;//上下文
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_kinds_rightinfo, container, false);
		lv = (ListView)view.findViewById(R.id.fragment_rightlist);
		return view;
	}

	//根据1级分类改变2级分类
	public void setKindsId(String navigateId) {
		// The level-2 data is looked up by the first-level navigateId passed in from the left
		// menu.
		kindsRightdataSet = ((GWApplication)context.getApplicationContext()).getKindsList().getLevel2().get(navigateId);
		// The adapter is created and attached on the first call; later calls hand it the new list
		// through resetData, so the ListView keeps the same adapter.
		if(kindsAdapter==null){
			kindsAdapter = new KindsAdapter(context,kindsRightdataSet,R.layout.view_kinds_rightinfo);
			lv.setAdapter(kindsAdapter);
		}else{
			kindsAdapter.resetData(kindsRightdataSet);
		}
	}

	/*
	 * grid-view适配器
	 */
	class GridViewAdapter extends CommonAdapter<KindsLevel.Kinds>{

		public GridViewAdapter(Context context, List<KindsLevel.Kinds> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		@Override
		public void convert(ViewHolder viewHolder, final KindsLevel.Kinds kindsRightSubInfo) {
			GWApplication.setBitmap((ImageView)viewHolder.getView(R.id.kinds_right_info_image),
                                    kindsRightSubInfo.imgUrl,
                                    R.drawable.defaultbackground);
			viewHolder.setText(R.id.kinds_right_info_text, kindsRightSubInfo.navigateName);
			// A new listener is built on each bind with this cell's item, so a click always acts
			// on the data the cell currently shows.
			viewHolder.getConvertView().setOnClickListener(new KindsRightOnClickListener(kindsRightSubInfo));
		}
		
	}
	
	/*
	 * 右侧3级分类列表点击事件监听
	 */
	class KindsRightOnClickListener implements View.OnClickListener{
		KindsLevel.Kinds kindsRightSubInfo;
		
		public KindsRightOnClickListener(KindsLevel.Kinds kindsRightSubInfo){
			this.kindsRightSubInfo = kindsRightSubInfo;
		}
		@Override
		public void onClick(View v) {
			// linkType is compared as a string: 1, 2, 3, 4 and 6 all open linkUrl in
			// WebViewActivity, 5 starts a goods search, and any other value does nothing. Calling
			// equals on linkType means it must be non-null.
			if(kindsRightSubInfo.linkType.equals("1")){
				WebViewActivity.launchActivity(getActivity(),kindsRightSubInfo.linkUrl);
			}else if(kindsRightSubInfo.linkType.equals("2")){
				WebViewActivity.launchActivity(getActivity(),kindsRightSubInfo.linkUrl);
			}else if(kindsRightSubInfo.linkType.equals("3")){
				WebViewActivity.launchActivity(getActivity(),kindsRightSubInfo.linkUrl);
			}else if(kindsRightSubInfo.linkType.equals("4")){
				WebViewActivity.launchActivity(getActivity(),kindsRightSubInfo.linkUrl);
			}else if(kindsRightSubInfo.linkType.equals("5")){
				// context was set from getActivity in onCreateView, so the cast to Activity holds.
				// The search uses the category name, and the other two arguments are empty
				// strings.
				GoodsSearchActivity.launch((Activity)context,
                                           kindsRightSubInfo.navigateName,
                                           "",
                                           "");
			}else if(kindsRightSubInfo.linkType.equals("6")){
				WebViewActivity.launchActivity(getActivity(),kindsRightSubInfo.linkUrl);
			}
		}
		
	}
	
	/*
	 * 右侧2级分类列表适配器
	 */
	class KindsAdapter extends CommonAdapter<KindsLevel.Kinds>{
		public KindsAdapter(Context context, List<KindsLevel.Kinds> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, KindsLevel.Kinds item) {
			helper.setText(R.id.kinds_right_info_text, item.navigateName);
			// Looked up in level 3 by this second-level item's navigateId. A new GridViewAdapter
			// is made on every bind, so a reused row's grid shows the children of the item it now
			// holds.
			List<KindsLevel.Kinds> kindsRightdataSet = ((GWApplication)context.getApplicationContext()).getKindsList().getLevel3().get(item.navigateId);
			GridViewAdapter gridViewAdapter = new GridViewAdapter(context,kindsRightdataSet,R.layout.view_kinds_rightinfo_item);
			((GridViewEx)helper.getView(R.id.kinds_right_info_grid)).setAdapter(gridViewAdapter);
		}
		
	}
}
