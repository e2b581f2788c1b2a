/*
 * Lists notices with pull-to-refresh and endless loading, built on SimplePullToRefreshActivity.
 * Pulling down calls pushEventRefresh and reaching the end calls pushEventLoad, both with
 * HTTP_MyNotice, so one event code serves both the first page and the later ones. Each row shows a
 * notice's publish time and title. Tapping a row hands the clicked NoticeList to
 * NoticeDetailsActivity under the "detail" key, which that activity reads back.
 */
package com.dornevan.gwsc.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.XEndlessAdapter;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.NoticeList;
import com.dornevan.gwsc.utils.DateFormatUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeActivity extends SimplePullToRefreshActivity<NoticeList> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		ba.mTitleTextStringId = R.string.announcement_list;
		ba.mAddBackButton = true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pushEventRefresh(GWEventCode.HTTP_MyNotice);
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_MyNotice);
	}

	@Override
	protected SetBaseAdapter<NoticeList> onCreateSetAdapter() {
		return new NoticeAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> av, Object obj) {
		super.onItemClick(av, obj);
		// The cast holds because NoticeAdapter holds only NoticeList items. The bundle key must
		// match the one NoticeDetailsActivity reads.
		NoticeList detail = (NoticeList) obj;
		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", detail);
		SystemUtils.launchActivity(this, NoticeDetailsActivity.class, bundle);
	}

	private static class NoticeAdapter extends SetBaseAdapter<NoticeList> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates the item layout and stores its injected holder as the tag. A
			// recycled row reuses that holder and skips both the inflate and the view lookup.
			if (view == null) {
				view = SystemUtils.inflate(parent.getContext(), R.layout.activit_notice_item);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			NoticeList detail = (NoticeList) getItem(position);
			// The time field is divided by 1000 with integer division before it is formatted with
			// dfYMdHm. For example, 90500 becomes 90.
			holder.tv_time.setText(DateFormatUtils.format(detail.annouPublishTime.time / 1000L, DateFormatUtils.dfYMdHm));
			holder.tv_announcement.setText(detail.annouTitle);
			return view;
		}
	}

	private static class ViewHolder {
		@ViewInject(id = R.id.tv_time)
		public TextView tv_time;
		@ViewInject(id = R.id.tv_announcement)
		public TextView tv_announcement;
	}
}
