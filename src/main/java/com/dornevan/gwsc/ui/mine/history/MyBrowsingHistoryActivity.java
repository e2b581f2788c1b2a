/*
 * Shows the user's browsing history as a pull-to-refresh list of date groups, each holding a
 * nested list of viewed products. Pull-down and load-more both push HTTP_getViewHistoryList,
 * through the refresh and load variants. The Clear button in the title bar asks for confirmation
 * and then pushes HTTP_delViewHistoryList. When that event succeeds, onEventRunEnd starts a
 * refresh so the emptied list is fetched again. The outer adapter binds one HistoryList per row
 * and gives its nested list a fresh SubCollectionShopAdapter; tapping a product opens
 * GoodsActivity with that product's id.
 */
package com.dornevan.gwsc.ui.mine.history;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.model.HistoryList;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.utils.DialogYesNoUtil;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyBrowsingHistoryActivity extends
        SimplePullToRefreshActivity<HistoryList> {
    /**
     * Holds this activity, set in onCreate, so the inner row adapter can pass it to
     * SubCollectionShopAdapter.
     */
    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Adds the Clear text button on the right of the title; taps on it arrive in
        // onTitleRightButtonClicked.
        addTextButtonInTitleRight(R.string.clear);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mActivityLayoutId = R.layout.activity_mybrowsinghistory;
        ba.mTitleTextStringId = R.string.browsing_history;
        ba.mAddBackButton = true;
    }

    @Override
    protected void onTitleRightButtonClicked(View v) {
        super.onTitleRightButtonClicked(v);
        // Asks before clearing; nothing is sent until the user confirms.
        DialogYesNoUtil.getInstance(this).showYesNoDialog(null,
                R.drawable.cancel_press, "是否清空记录",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button pushes the delete event, so cancelling or
                        // dismissing leaves the history untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            pushEvent(GWEventCode.HTTP_delViewHistoryList);
                        }
                    }
                });
    }

    /**
     * Pull-down and load-more use the same event code; pushEventRefresh and pushEventLoad tell the
     * base class whether to replace the list or append a page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pushEventRefresh(GWEventCode.HTTP_getViewHistoryList);
    }

    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
        pushEventLoad(GWEventCode.HTTP_getViewHistoryList);
    }

    @Override
    protected SetBaseAdapter<HistoryList> onCreateSetAdapter() {
        return new CollectionShopAdapter();
    }

    /**
     * Only a successful clear is handled here; super handles list results. A failed delete leaves
     * the shown list as it was.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == GWEventCode.HTTP_delViewHistoryList) {
            if (event.isSuccess()) {
                startRefresh();
            }
        }
    }

    /**
     * Binds one date group per row: a date header plus a nested ListViewEx of that day's products.
     */
    private class CollectionShopAdapter extends SetBaseAdapter<HistoryList> {
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(),
                        R.layout.adapter_historylist_item);
                holder = new ViewHolder();
                FinalActivity.initInjectedView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryList Product = (HistoryList) getItem(position);

            // Product.key holds the group's date and is reformatted from the dfBarsYMMd pattern to
            // the dfYMd pattern for display.
            holder.mTextViewDate.setText(DateFormatUtils.getDataString(
                    Product.key, DateFormatUtils.dfBarsYMMd,
                    DateFormatUtils.dfYMd));
            // A new sub-adapter is built on every bind, so a recycled row always shows the current
            // group's historyList rather than the previous one's.
            SubCollectionShopAdapter subCollectionShopAdapter = new SubCollectionShopAdapter(
                    MyBrowsingHistoryActivity.this.context, Product.historyList,
                    R.layout.adapter_historylist_subitem);
            holder.mListView.setAdapter(subCollectionShopAdapter);
            return convertView;
        }
    }

    /**
     * Fills one nested product row with its image, name and price. Tapping the row opens the
     * product's detail screen.
     */
    class SubCollectionShopAdapter
            extends
            CommonAdapter<HistoryList.History> {
        public SubCollectionShopAdapter(Context context,
                                        List<HistoryList.History> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(
                com.dornevan.gwsc.adapter.common.ViewHolder helper,
                final HistoryList.History item) {

            XApplication.setBitmap((ImageView) helper.getView(R.id.ivPic),
                    item.IMG_URL, R.drawable.defaultbackground);
            helper.setText(R.id.tv_names, item.PROD_NAME);
            // The price is formatted with the "0.00" pattern, so it always shows two decimal
            // places.
            helper.setText(R.id.tv_prices,
                    GWUtils.formatPrice(item.PROD_PRICE, "0.00"));
            // The listener captures the final item, so each row opens the product it was bound
            // with.
            helper.getView(R.id.history_view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemUtils.launchIDActivity(
                                    MyBrowsingHistoryActivity.this,
                                    GoodsActivity.class, item.PROD_ID);
                        }
                    });
        }
    }

    private class ViewHolder {
        @ViewInject(id = R.id.tv_date)
        public TextView mTextViewDate;

        @ViewInject(id = R.id.history_list)
        public ListViewEx mListView;

    }
}
