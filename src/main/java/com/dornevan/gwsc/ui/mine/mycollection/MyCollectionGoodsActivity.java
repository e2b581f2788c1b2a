/*
 * Lists the user's collected goods in a pull-to-refresh list and keeps a count label in step with
 * it. Refresh and load-more push HTTP_GetCollectionGoods; a successful result sets mSize from the
 * returned Integer and rewrites the label. Row taps go from the adapter to onChildViewClicked.
 * Tapping the row opens GoodsActivity; the cancel button pushes HTTP_DelGoodsCollection with the
 * product id. A successful delete removes that item from mSetAdapter, lowers the count by one and
 * shows a toast.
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
import com.dornevan.gwsc.model.CollectionGoods;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.utils.GWUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCollectionGoodsActivity extends SimplePullToRefreshActivity<CollectionGoods> implements OnChildViewClickListener {
    /**
     * Label that shows the collected-goods count: inside the tab group it is the first tab's
     * title, otherwise a detached TextView that is never on screen.
     */
    private TextView mTextView;
    /**
     * Collected-goods total as last reported by the server, adjusted locally after each delete.
     */
    private int mSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosted by MyCollectionTabActivity, the goods tab is added first, so child 0 of the
        // parent's viewTab bar is this screen's tab.
        if (getParent() == null) {
            mTextView = new TextView(this);
        } else {
            mTextView = (TextView) ((LinearLayout) getParent().findViewById(R.id.viewTab)).getChildAt(0).findViewById(R.id.tv);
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
        pushEventRefresh(GWEventCode.HTTP_GetCollectionGoods);
    }

    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
        pushEventLoad(GWEventCode.HTTP_GetCollectionGoods);
    }

    @Override
    protected SetBaseAdapter<CollectionGoods> onCreateSetAdapter() {
        return new CollectionGoodsAdapter(this);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == GWEventCode.HTTP_DelGoodsCollection) {
            if (event.isSuccess()) {
                // Parameter 0 is the PRODUCT_ID pushed in onChildViewClicked, and it is the same
                // id the adapter item is removed by.
                String id = (String) event.getParamAtIndex(0);
                mSetAdapter.removeItemById(id);
                // Counts down locally instead of reloading, e.g. 5 collected goods become 4 and
                // the tab reads goods_collection_num formatted with 4.
                --mSize;
                mTextView.setText(getString(R.string.goods_collection_num, mSize));
                mToastManager.show("取消收藏成功");
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_GetCollectionGoods) {
            if (event.isSuccess()) {
                // Every successful list event, load-more pages included, resets the count from the
                // server's returned total.
                mSize = event.findReturnParam(Integer.class);
                mTextView.setText(getString(R.string.goods_collection_num, mSize));
            }
        }
    }

    /**
     * Receives taps forwarded by CollectionGoodsAdapter; item is the CollectionGoods stored in the
     * tapped view's tag.
     */
    @Override
    public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {
        CollectionGoods collectionGoods = (CollectionGoods) item;
        switch (viewId) {
            case R.id.view:
                SystemUtils.launchIDActivity(this, GoodsActivity.class, collectionGoods.PRODUCT_ID);
                break;
            case R.id.btnCancel:
                pushEvent(GWEventCode.HTTP_DelGoodsCollection, collectionGoods.PRODUCT_ID);
                break;
            default:
                break;
        }
    }

    /**
     * Binds one collected product per row and forwards taps on the row and its cancel button to
     * the listener given at construction.
     */
    private static class CollectionGoodsAdapter extends SetBaseAdapter<CollectionGoods>
            implements View.OnClickListener {

        protected OnChildViewClickListener mOnChildViewClickListener;

        public CollectionGoodsAdapter(OnChildViewClickListener childViewClickListener) {
            mOnChildViewClickListener = childViewClickListener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_mycollectiongoods_item);
                holder = new ViewHolder();
                FinalActivity.initInjectedView(holder, convertView);
                // Listeners are attached once, when the row is inflated; recycled rows keep them
                // and only their tags change.
                holder.mView.setOnClickListener(this);
                holder.mButtonCancel.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CollectionGoods collectionGoods = (CollectionGoods) getItem(position);
            XApplication.setBitmap(holder.mImageViewPic, collectionGoods.IMG_URL, R.drawable.defaultbackground);
            holder.mTextViewName.setText(collectionGoods.PROD_NAME);
            // tvPrice shows the original price after a fixed label, and tvPrice2 shows the current
            // price.
            holder.mTextViewPrice.setText("原价：￥" + GWUtils.formatPrice(collectionGoods.PROD_ORIGIN_PRICE));
            holder.mTextViewPrice2.setText(GWUtils.formatPrice(collectionGoods.PROD_PRICE));

            // Tags are reset on each bind so a recycled row reports its current item, not the one
            // it first showed.
            holder.mView.setTag(collectionGoods);
            holder.mButtonCancel.setTag(collectionGoods);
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
