/*
 * Lists the first-level categories from GWApplication's category data and drives the right-hand
 * fragment. Clicking a row selects it, resets the previous row's text colour and passes the row's
 * navigateId to KindsRightInfoFragment.setKindsId. clickPreView holds the selected row and is
 * shared by the adapter, the click listener and onResume. The first row to be bound becomes the
 * default selection and loads its details, so setAssociatedFragment must be called before the list
 * binds any rows; the activity does this before the transactions run.
 */
package com.dornevan.gwsc.ui.kinds.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.KindsLevel;

import java.util.List;

/**
 * 1级分类的左侧fragment
 *
 */
public class KindsLeftMenuFragment extends Fragment{
	private View clickPreView;//点击左侧菜单前的状态保存
	private List<KindsLevel.Kinds> kindsLeftdataSet;//1级分类的列表
	private KindsLeftAdapter kindsLeftAdapter;//1级分类列表的适配器
	private ListView kindsLeftListView;//1级分类的列表控件
	private Context context;//上下文
	/**
	 * Must be a KindsRightInfoFragment, because both the adapter and the click listener cast it to
	 * that type.
	 */
	private Fragment associatedFragment;//关联的右侧fragment
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_kinds_leftmenu, container, false);
		
		// Read once, when the view is created. The activity builds this fragment only after
		// checking that all three levels are non-empty.
		kindsLeftdataSet = ((GWApplication)context.getApplicationContext()).getKindsList().getLevel1();
		
		initLeftMenu(view);
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// After 200 ms, the stored row and its child at index 1 (the TextView whose colour the
		// click listener changes) are marked selected again.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				((LinearLayout)clickPreView).getChildAt(1).setSelected(true);
				clickPreView.setSelected(true);
			}
		}, 200);
	}
	
	/**
	 * 初始化左边列表
	 * @param view
	 */
	private void initLeftMenu(View view){
		kindsLeftListView = (ListView)view.findViewById(R.id.kinds_left_menu_list);
		kindsLeftAdapter = new KindsLeftAdapter(context, kindsLeftdataSet, R.layout.fragment_kinds_leftmenu_item);
		kindsLeftListView.setAdapter(kindsLeftAdapter);
	}
	
	//设置与右侧fragment相关联
	public void setAssociatedFragment(Fragment associatedFragment){
		this.associatedFragment=associatedFragment;
	}
	
	/*
	 * 左侧1级分类的适配器
	 */
	class KindsLeftAdapter extends CommonAdapter<KindsLevel.Kinds>{

		public KindsLeftAdapter(Context context, List<KindsLevel.Kinds> mDatas,int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		
		//填充列表元素
		@Override
		public void convert(ViewHolder viewHolder, final KindsLevel.Kinds kindsLeftMenu) {
			GWApplication.setBitmap((ImageView)viewHolder.getView(R.id.kinds_left_image),
                                    kindsLeftMenu.imgUrl,
                                    R.drawable.defaultbackground);
			
			String navigateName = kindsLeftMenu.navigateName;
			// A row without a name hides its text view instead of showing it empty.
			if(!TextUtils.isEmpty(navigateName))
				viewHolder.setText(R.id.kinds_left_text, navigateName);
			else
				viewHolder.getView(R.id.kinds_left_text).setVisibility(View.GONE);
			
			// Each bind installs a new listener carrying this item's id, so a reused convert view
			// reports the item it currently shows.
			viewHolder.getConvertView().setOnClickListener(new KindsLeftOnClickListener(kindsLeftMenu.navigateId));
			
			//默认显示第一条记录
			if(clickPreView==null) {
				// clickPreView is set here only once, so only the first row ever bound takes the
				// default selection and loads its second-level list on the right.
				View view = viewHolder.getConvertView();
				clickPreView = view;
				((KindsRightInfoFragment)associatedFragment).setKindsId(kindsLeftMenu.navigateId);
			}
			
			// Every bind schedules this task, not only the first one; after 300 ms it marks the
			// stored row and its text as selected.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					((LinearLayout)clickPreView).getChildAt(1).setSelected(true);
					clickPreView.setSelected(true);
				}}, 300);
		}
	}
	
	/*
	 * 左侧1级分类列表项目点击时间监听
	 */
	class KindsLeftOnClickListener implements View.OnClickListener{
		/**
		 * The first-level id captured when the row was bound.
		 */
		private String navigateId;
		
		public KindsLeftOnClickListener(String navigateId){
			this.navigateId = navigateId;
		}
		
		@Override
		public void onClick(View v) {
			// clickPreView is null only before any row has been bound.
			if(clickPreView!=null) {
				// The previous row is cleared and its text reset to blackEE before the new row
				// turns red, so only one row looks selected.
				clickPreView.setSelected(false);
				((TextView)((LinearLayout)clickPreView).getChildAt(1)).setTextColor(context.getResources().getColor(R.color.blackEE));
			}
			v.setSelected(true);
			((TextView)((LinearLayout)v).getChildAt(1)).setTextColor(context.getResources().getColor(R.color.red));
			// The clicked row becomes the reference for the next click and for the re-selection in
			// onResume.
			clickPreView = v;
			((KindsRightInfoFragment)associatedFragment).setKindsId(this.navigateId);
		}
	}
}
