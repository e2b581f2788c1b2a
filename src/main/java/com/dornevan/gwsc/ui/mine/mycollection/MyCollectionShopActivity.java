/*
 * Lists the user's collected stores in a pull-to-refresh list and keeps a count label in step with
 * it. Refresh and load-more push HTTP_GetCollectionShop; a successful result sets mSize from the
 * returned Integer and rewrites the label. Row taps go from the adapter to onChildViewClicked.
 * Tapping the row opens StoreActivity with the store id; the cancel button pushes
 * HTTP_DelStoreCollection with that id. A successful delete removes the store from mSetAdapter,
 * lowers the count by one and shows a toast.
 */
package com.dornevan.gwsc.ui.mine.mycollection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.CollectionShop;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.utils.GWUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCollectionShopActivity extends SimplePullToRefreshActivity<CollectionShop> implements OnChildViewClickListener {
    /**
     * Label that shows the collected-store count: the second tab's title inside the tab group,
     * otherwise a detached TextView that is never shown.
     */
    private TextView mTextView;
    /**
     * Collected-store total as last reported by the server, adjusted locally after each delete.
     */
    private int mSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyCollectionTabActivity adds the store tab second, so child 1 of the parent's viewTab
        // bar belongs to this screen.
        if (getParent() == null) {
            mTextView = new TextView(this);
        } else {
            mTextView = (TextView) ((LinearLayout) getParent().findViewById(R.id.viewTab)).getChildAt(1).findViewById(R.id.tv);
        }

    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        // Uses the layout without a title bar, since the hosting tab activity supplies the title.
        ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_no_title;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        pushEventRefresh(GWEventCode.HTTP_GetCollectionShop);
    }

    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
        pushEventLoad(GWEventCode.HTTP_GetCollectionShop);
    }

    @Override
    protected SetBaseAdapter<CollectionShop> onCreateSetAdapter() {
        return new CollectionShopAdapter(this);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == GWEventCode.HTTP_DelStoreCollection) {
            if (event.isSuccess()) {
                // Parameter 0 is the storeId pushed in onChildViewClicked, matching the id the
                // adapter item is removed by.
                String id = (String) event.getParamAtIndex(0);
                mSetAdapter.removeItemById(id);
                // The count drops locally, e.g. from 3 to 2, and the tab label is rewritten with
                // store_collection_num.
                --mSize;
                mTextView.setText(getString(R.string.store_collection_num, mSize));
                mToastManager.show("取消收藏成功");
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_GetCollectionShop) {
            if (event.isSuccess()) {
                // Each successful list event, including load-more pages, resets the count from the
                // server's returned total.
                mSize = event.findReturnParam(Integer.class);
                mTextView.setText(getString(R.string.store_collection_num, mSize));
            }
        }
    }

    /**
     * Handles taps forwarded by CollectionShopAdapter; item is the CollectionShop stored in the
     * tapped view's tag.
     */
    @Override
    public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {
        CollectionShop collectionShop = (CollectionShop) item;
        switch (viewId) {
            case R.id.view:
                SystemUtils.launchIDActivity(this, StoreActivity.class, collectionShop.storeId);
                break;
            case R.id.btnCancel:
                pushEvent(GWEventCode.HTTP_DelStoreCollection, collectionShop.storeId);
                break;
            default:
                break;
        }
    }

    /**
     * Binds one collected store per row and forwards taps on the row and its cancel button to the
     * listener given at construction.
     */
    private static class CollectionShopAdapter extends SetBaseAdapter<CollectionShop>
            implements View.OnClickListener {

        protected OnChildViewClickListener mOnChildViewClickListener;

        public CollectionShopAdapter(OnChildViewClickListener childViewClickListener) {
            mOnChildViewClickListener = childViewClickListener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_mycollectionshop_item);
                holder = new ViewHolder();
                FinalActivity.initInjectedView(holder, convertView);
                // Listeners are attached only when a row is inflated; recycled rows reuse them.
                holder.mView.setOnClickListener(this);
                holder.mButtonCancel.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CollectionShop collectionShop = (CollectionShop) getItem(position);
            XApplication.setBitmap(holder.mImageViewPic, collectionShop.logo_url, R.drawable.defaultbackground);
            holder.mTextViewName.setText(collectionShop.storeName);
            // The price-named views are reused: tvPrice shows the formatted getEval() value and
            // tvPrice2 shows the store type name.
            holder.mTextViewPrice.setText(GWUtils.formatPrice(collectionShop.getEval()));
            holder.mTextViewPrice2.setText(collectionShop.storeTypeName);

            // Tags are refreshed on every bind so taps on a recycled row report the store it
            // currently shows.
            holder.mView.setTag(collectionShop);
            holder.mButtonCancel.setTag(collectionShop);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (mOnChildViewClickListener != null) {
                mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
            }
        }
    }

    private static class ViewHolder {
        @ViewInject(id = R.id.view)
        public View mView;
        @ViewInject(id = R.id.ivPic)
        public ImageView mImageViewPic;
        @ViewInject(id = R.id.tvName)
        public TextView mTextViewName;
        @ViewInject(id = R.id.tvPrice2)
        public TextView mTextViewPrice2;
        @ViewInject(id = R.id.tvPrice)
        public TextView mTextViewPrice;
        @ViewInject(id = R.id.btnCancel)
        public Button mButtonCancel;
    }

}
