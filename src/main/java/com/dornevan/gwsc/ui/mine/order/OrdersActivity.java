/*
 * Shows the user's orders in a pull-to-refresh list that loads more as it scrolls, filtered by a
 * status flag taken from the launching intent, and lets each row act on its order. Refresh and
 * load-more both request HTTP_Orders with that flag, sending "1" in place of "6", and
 * onFilterItems narrows the results locally when the flag is "6". OrdersAdapter draws each
 * SubOrder and chooses which action buttons to show from the business code, the order status and
 * the delivery status. Every button click goes back to onChildViewClicked, with the row's SubOrder
 * as the item. Receipt, cancel and delete are sent as events after a yes/no dialog, and
 * onEventRunEnd edits or removes the matching row when they succeed, so the list changes without a
 * reload.
 */
package com.dornevan.gwsc.ui.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XEndlessAdapter;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.Orders;
import com.dornevan.gwsc.model.Orders.SubOrder;
import com.dornevan.gwsc.pay.PayException;
import com.dornevan.gwsc.pay.PayManager;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.OrderUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单列表页
 */
public class OrdersActivity extends SimplePullToRefreshActivity<Orders.SubOrder> implements OnChildViewClickListener {
    /** 订单状态标记，未传时为"1"；"6"为待评价列表 */
    private String orderStatusflag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag comes from the intent extra "id". When it is missing or empty it falls back to
        // "1", which matches no special title and no local filter.
        orderStatusflag = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(orderStatusflag)) {
            orderStatusflag = "1";
        }
        // The flag is set before super.onCreate so that onInitAttribute, which picks the title
        // from it, already sees the value if the base class calls it during creation.
        super.onCreate(savedInstanceState);
        // These registrations let onEventRunEnd receive the results of the delete, cancel and
        // confirm-receipt requests this screen sends.
        addAndManageEventListener(GWEventCode.HTTP_DelOrders);
        addAndManageEventListener(GWEventCode.HTTP_CancelOrders);
        addAndManageEventListener(GWEventCode.HTTP_OrderConfirm);
    }
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        // Title by flag: "2" gives the waiting-payment title, "5" the waiting-delivery title and
        // "6" the waiting-evaluation title. Any other value, including the default "1", gives the
        // all-orders title.
        if("2".equals(orderStatusflag)){
            attribute.mTitleTextStringId =  R.string.waitingpay_title;
        }else if("5".equals(orderStatusflag)){
            attribute.mTitleTextStringId = R.string.waitingtakedelivery_title;
        }else if("6".equals(orderStatusflag)){
            attribute.mTitleTextStringId =  R.string.order_waitingevaluate_title;
        }else{
            attribute.mTitleTextStringId = R.string.allorders_title;
        }
        attribute.mAddBackButton = true;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The server has no "6" query here, so the flag is sent as "1", and onFilterItems then
        // keeps only the orders that can be evaluated. The second argument "1" is passed the same
        // way on refresh and on load-more.
        pushEventRefresh(GWEventCode.HTTP_Orders,"1","6".equals(orderStatusflag)?"1" :orderStatusflag);
    }
    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
        // This sends the same parameters as onPullDownToRefresh, so pages loaded later use the
        // same query and go through the same filter as the first page.
        pushEventLoad(GWEventCode.HTTP_Orders,"1", "6".equals(orderStatusflag)?"1" :orderStatusflag);
    }
    @Override
    protected SetBaseAdapter<SubOrder> onCreateSetAdapter() {
        return new OrdersAdapter(this);
    }
    @Override
    protected Collection<SubOrder> onFilterItems(final Collection<SubOrder> items) {
        // Only the "6" flag filters locally. For every other flag the items are returned
        // unchanged, because the server already filtered them by the flag.
        if("6".equals(orderStatusflag)){
            final Collection<SubOrder> evaluateItems = new ArrayList<SubOrder>();
            // Example: an order with order_status "04", delivery_status "04" and
            // product_evaluation false is kept. The same order with delivery_status "05" is
            // dropped, and so is one that has already been evaluated.
            for(SubOrder subOrder : items ){
                //订单状态为已完成，物流状态不为已退货，未评价的收入待评价列表
                if("04".equals(subOrder.otherData.order_status) && !"05".equals(subOrder.otherData.delivery_status) && !subOrder.otherData.product_evaluation){
                    evaluateItems.add(subOrder);
                }
            }
            return evaluateItems;
        }else{
            return items;
        }
    }

    /**
     * 订单列表页适配器
     */
    private class OrdersAdapter extends SetBaseAdapter<SubOrder> implements View.OnClickListener {
        /**
         * Receives every button click from the rows. The activity passes itself in, so clicks
         * arrive at its onChildViewClicked.
         */
        protected OnChildViewClickListener mOnChildViewClickListener;

        public OrdersAdapter(OnChildViewClickListener childViewClickListener) {
            mOnChildViewClickListener = childViewClickListener;
        }

        /**
         * Recycled row views are reused. Listeners are attached only once, when a view is first
         * inflated, while tags, texts and button visibility are reset on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrdersItemViewHolder holder;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_orders_item);
                holder = new OrdersItemViewHolder();
                // Fills the holder's @ViewInject fields from convertView, so each field refers to
                // the matching view in adapter_orders_item.
                FinalActivity.initInjectedView(holder, convertView);
                //初始化点击事件
                holder.payBtn.setOnClickListener(this);
                holder.cancelBtn.setOnClickListener(this);
                holder.deleteBtn.setOnClickListener(this);
                holder.showBtn.setOnClickListener(this);
                holder.shopName.setOnClickListener(this);
                holder.code.setOnClickListener(this);
                holder.receiptBtn.setOnClickListener(this);
                holder.evaluateBtn.setOnClickListener(this);
                holder.logisticsBtn.setOnClickListener(this);
                holder.sendMessagesBtn.setOnClickListener(this);
                // The holder is stored as the tag so a recycled view can get its fields back
                // without looking them up again.
                convertView.setTag(holder);
            } else {
                holder = (OrdersItemViewHolder) convertView.getTag();
            }
            final SubOrder subOrder = (SubOrder) getItem(position);
            // Each clickable view is tagged with the current SubOrder, because a recycled view may
            // still carry the tag of an earlier row. All buttons are then hidden before the
            // branches below turn some back on. Without that reset, buttons from a previous row
            // would stay visible.
            holder.receiptBtn.setTag(subOrder);
            holder.evaluateBtn.setTag(subOrder);
            holder.logisticsBtn.setTag(subOrder);
            holder.payBtn.setTag(subOrder);
            holder.cancelBtn.setTag(subOrder);
            holder.deleteBtn.setTag(subOrder);
            holder.showBtn.setTag(subOrder);
            holder.shopName.setTag(subOrder);
            holder.code.setTag(subOrder);
            holder.sendMessagesBtn.setTag(subOrder);
            //初始化按钮状态
            holder.payBtn.setVisibility(View.GONE);
            holder.cancelBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.GONE);
            holder.showBtn.setVisibility(View.GONE);
            holder.receiptBtn.setVisibility(View.GONE);
            holder.evaluateBtn.setVisibility(View.GONE);
            holder.logisticsBtn.setVisibility(View.GONE);
            holder.sendMessagesBtn.setVisibility(View.GONE);

            holder.deliveryStatus.setText(OrderUtils.getOrderStatusNew(subOrder.otherData.order_status,subOrder.otherData.delivery_status));
            // Car-space orders: "01" shows pay and cancel, "02" and "05" show delete, and "07"
            // shows pay. "03" shows the send-message button while delivery_status is "01",
            // otherwise confirm receipt. "04" shows evaluate only if the order has not been
            // evaluated. Any other status shows view.
            if(OrderUtils.isCarOrder(subOrder.otherData.biz_code)){//车位订单
                if("01".equals(subOrder.otherData.order_status)){//待付款
                    holder.payBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                }else if("02".equals(subOrder.otherData.order_status)){//已取消
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("03".equals(subOrder.otherData.order_status)){//已付款
                    if("01".equals(subOrder.otherData.delivery_status)){//待收货
                        holder.sendMessagesBtn.setVisibility(View.VISIBLE);
                    }else{//已送货
                        holder.receiptBtn.setVisibility(View.VISIBLE);
                    }
                }else if("04".equals(subOrder.otherData.order_status)){//已完成
                    if(!subOrder.otherData.product_evaluation){
                        holder.evaluateBtn.setVisibility(View.VISIBLE);
                    }
                }else if("05".equals(subOrder.otherData.order_status)){//已退款
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("07".equals(subOrder.otherData.order_status)){//车位订单已预定
                    holder.payBtn.setVisibility(View.VISIBLE);//去付款
                }else{                          //其它情况
                    holder.showBtn.setVisibility(View.VISIBLE);

                }
            }
            else if(OrderUtils.isRedEnvelope(subOrder.otherData.biz_code)){//红包订单
                // Red-envelope orders follow the same pattern, but "03" shows only view and "04"
                // adds view next to the optional evaluate. Statuses outside the listed ones leave
                // every button hidden.
                if("01".equals(subOrder.otherData.order_status)){//待付款
                    holder.payBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                }else if("02".equals(subOrder.otherData.order_status)){//已取消
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("03".equals(subOrder.otherData.order_status)){//已付款
                    holder.showBtn.setVisibility(View.VISIBLE);//显示查看
                }else if("04".equals(subOrder.otherData.order_status)){//已完成
                    if(!subOrder.otherData.product_evaluation){
                        holder.evaluateBtn.setVisibility(View.VISIBLE);
                    }
                    holder.showBtn.setVisibility(View.VISIBLE);//显示查看
                }else if("05".equals(subOrder.otherData.order_status)){//已退款
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("07".equals(subOrder.otherData.order_status)){//已预定
                    holder.payBtn.setVisibility(View.VISIBLE);//去付款
                }
            }
            else{//其它订单
                // All other orders. For example, order_status "03" with delivery_status "02" shows
                // confirm receipt and logistics. The same order with delivery_status "01" shows
                // only view.
                if("01".equals(subOrder.otherData.order_status)){//待付款
                    holder.payBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                }else if("02".equals(subOrder.otherData.order_status)){//已取消
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("03".equals(subOrder.otherData.order_status)){//已付款
                    //01-未配送(未送货） 02-已发送 03-配送中 04-已送到(已送货） 05-已退货 06-已签收
                    if("01".equals(subOrder.otherData.delivery_status)) {//待送货时显示查看详情
                        holder.showBtn.setVisibility(View.VISIBLE);
                    }else{//已送货，显示确定收货和物流
                        holder.receiptBtn.setVisibility(View.VISIBLE);
                        holder.logisticsBtn.setVisibility(View.VISIBLE);
                    }
                }else if("04".equals(subOrder.otherData.order_status)){//已完成
                    // A completed order always shows logistics. Evaluate is added when the order
                    // has not been evaluated, except when delivery_status is "05", where evaluate
                    // never appears. This matches the "6" filter in onFilterItems.
                    if("04".equals(subOrder.otherData.delivery_status))
                    { //已送到
                        if(!subOrder.otherData.product_evaluation){
                            holder.evaluateBtn.setVisibility(View.VISIBLE);
                        }
                        holder.logisticsBtn.setVisibility(View.VISIBLE);
                    }else if("05".equals(subOrder.otherData.delivery_status)){ //已退货
                        holder.logisticsBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        if(!subOrder.otherData.product_evaluation){
                            holder.evaluateBtn.setVisibility(View.VISIBLE);
                        }
                        holder.logisticsBtn.setVisibility(View.VISIBLE);
                    }
                }else if("05".equals(subOrder.otherData.order_status)){//已退款
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                }else if("07".equals(subOrder.otherData.order_status)){//已预定
                    holder.payBtn.setVisibility(View.VISIBLE);//去付款
                }else if("08".equals(subOrder.otherData.order_status)){//显示查看
                    holder.showBtn.setVisibility(View.VISIBLE);
                }else{                          //其它情况
                    holder.showBtn.setVisibility(View.VISIBLE);

                }

            }
            // 订单编号
            holder.code.setText("订单编号：" + subOrder.otherData.order_id);
            // 商店名称
            holder.shopName.setText(subOrder.otherData.store_name);


            // The amount shown for the order is taken from the first product's order_pay_price, so
            // this line reads productsList at index 0.
            holder.money.setText("￥" + GWUtils.formatPrice(subOrder.productsList.get(0).order_pay_price));
            // 商品列表--子项Adapter
            SubGoodsAdapter subGoodsAdapter = new SubGoodsAdapter(OrdersActivity.this, subOrder.productsList, R.layout.adapter_orders_sub_item);
            // A new SubGoodsAdapter is built for every getView call. The order id is set before
            // the adapter is attached, so the goods-detail click opens this row's order.
            subGoodsAdapter.setOrderId(subOrder.otherData.order_id);
            holder.goodsList.setAdapter(subGoodsAdapter);

            return convertView;
        }

        /**
         * Forwards the click with the view's tag, which getView set to the row's SubOrder, and
         * with the view id that onChildViewClicked switches on.
         */
        @Override
        public void onClick(View v) {
            if (mOnChildViewClickListener != null) {
                mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
            }
        }
    }

    // 子项Adapter
    public class SubGoodsAdapter extends CommonAdapter<Orders.Products> {
        /**
         * Read only when a goods-detail view is clicked, to say which order the detail screen
         * should open.
         */
        private String orderId = "";

        public SubGoodsAdapter(Context context, List<Orders.Products> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public void setOrderId(String orderId){
            this.orderId = orderId;
        }

        @Override
        public void convert(ViewHolder viewHolder, Orders.Products products) {
            GWApplication.setBitmap((ImageView) viewHolder.getView(R.id.orders_sub_item_image),
                    products.img_url, R.drawable.defaultbackground);
            viewHolder.setText(R.id.orders_sub_item_goodsname, products.prod_name);//商品名称
            viewHolder.setText(R.id.orders_sub_item_price,"￥ " + GWUtils.formatPrice(products.prod_price));//商品价格
            viewHolder.setText(R.id.orders_sub_item_num, "x" + products.prod_buy_amt);//商品数量
            viewHolder.setText(R.id.orders_sub_item_freight, "￥ " + GWUtils.formatPrice(products.freight));
            // A new listener is set on each bind, so a recycled sub-row always opens the order id
            // of the adapter now bound to it.
            viewHolder.getView(R.id.order_sub_item_goodsdetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtils.launchIDActivity(OrdersActivity.this, OrdersDetailActivity.class,orderId);
                }
            });

        }
    }

    @Override
    public void onChildViewClicked(BaseAdapter baseAdapter, Object item, int viewId, View v) {
        // The item is the SubOrder that getView stored in the clicked view's tag.
        final SubOrder subOrder = (SubOrder) item;
        switch (viewId) {
            // Confirm receipt, cancel and delete all ask first. The event is sent only when the
            // first button, labelled OK, is pressed, since BUTTON1 is the positive button. The
            // order id is the event's first parameter, which onEventRunEnd reads back.
            case R.id.orders_item_receipt://确定收货
                showYesNoDialog(getString(R.string.ok), getString(R.string.cancel), getString(R.string.dialog_receipt_msg,subOrder.otherData.order_id),
                        0, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON1) {
                                    pushEvent(GWEventCode.HTTP_OrderConfirm, subOrder.otherData.order_id);
                                }
                            }
                        });
                break;
            case R.id.orders_item_evaluate://评价
                SystemUtils.launchIDActivity(this, EvaluateActivity.class, subOrder.otherData.order_id);
                break;
            case R.id.orders_item_logistics://物流
                SystemUtils.launchIDActivity(this, LogisticsActivity.class, subOrder.otherData.order_id);
                break;
            case R.id.orders_item_pay://付款
                // If starting the payment throws a PayException, the error is printed and its
                // message is shown as a toast. The list itself is not changed here.
                try {
                    PayManager.getInstance().payOrder(this, subOrder.otherData.order_id);
                } catch (PayException e) {
                    e.printStackTrace();
                    mToastManager.show(e.getMessage());
                }
                break;
            case R.id.orders_item_cancel://取消
                showYesNoDialog(getString(R.string.ok), getString(R.string.cancel), getString(R.string.dialog_cancel_msg,subOrder.otherData.order_id),
                        0, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON1) {
                                    pushEvent(GWEventCode.HTTP_CancelOrders, subOrder.otherData.order_id);
                                }
                            }
                        });
                break;
            case R.id.orders_item_delete://删除
                showYesNoDialog(getString(R.string.ok), getString(R.string.cancel), getString(R.string.dialog_delete_msg,subOrder.otherData.order_id),
                        0, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON1) {
                                    pushEvent(GWEventCode.HTTP_DelOrders, subOrder.otherData.order_id);
                                }
                            }
                        });
                break;
            case R.id.orders_item_SendMessages://短信送车
                // Sends the first product's id and SKU id, the consignee's mobile number, the
                // order id and the business code. Any text the server returns is shown as a toast
                // in onEventRunEnd.
                pushEvent(GWEventCode.HTTP_SendMessage, subOrder.productsList.get(0).prod_id, subOrder.productsList.get(0).prod_sku_id, subOrder.otherData.consignee_mobile, subOrder.otherData.order_id, subOrder.otherData.biz_code);
                break;
            case R.id.orders_item_code://订单编号
                SystemUtils.launchIDActivity(this, OrdersDetailActivity.class, subOrder.otherData.order_id);
                break;
            case R.id.orders_item_shopname://商店名称
                // This branch differs from the others: it passes store_id rather than order_id, so
                // StoreActivity receives the store's id.
                SystemUtils.launchIDActivity(this, StoreActivity.class, subOrder.otherData.store_id);
                break;
            case R.id.orders_item_show://查看
                SystemUtils.launchIDActivity(this,OrdersDetailActivity.class,subOrder.otherData.order_id);
                break;
            default:
                break;
        }
    }

    /**
     * On each successful order event, the row is changed in place and the adapter is redrawn, so
     * the buttons chosen in getView follow the new status.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if(event.getEventCode() == GWEventCode.HTTP_DelOrders){
            if(event.isSuccess()){
                mToastManager.show("删除成功");
                // The first event parameter is the order id sent from onChildViewClicked, and it
                // is used to find the row to remove.
                String id = (String)event.getParamAtIndex(0);
                mSetAdapter.removeItemById(id);
            }
        }else if(event.getEventCode() == GWEventCode.HTTP_CancelOrders){
            if(event.isSuccess()){
                mToastManager.show("取消成功");
                String id = (String)event.getParamAtIndex(0);
                // Setting order_status to "02" makes getView show only the delete button for this
                // order.
                SubOrder subOrder = (SubOrder) mSetAdapter.getItemById(id);
                subOrder.otherData.order_status = "02";
                mSetAdapter.notifyDataSetChanged();
            }
        }else if(event.getEventCode() == GWEventCode.HTTP_OrderConfirm){
            if(event.isSuccess()){
                mToastManager.show("确认收货成功");
                String id = (String)event.getParamAtIndex(0);
                // Setting both statuses to "04" makes an ordinary order show logistics, plus
                // evaluate when it has not been evaluated yet.
                SubOrder subOrder = (SubOrder) mSetAdapter.getItemById(id);
                subOrder.otherData.order_status = "04";
                subOrder.otherData.delivery_status = "04";
                mSetAdapter.notifyDataSetChanged();
            }
        }else if(event.getEventCode() == GWEventCode.HTTP_SendMessage){
            // The returned String is shown as the toast text.
            if(event.isSuccess()){
                mToastManager.show(event.findReturnParam(String.class));
            }
        }
    }

    /**
     * 订单列表项
     */
    private static class OrdersItemViewHolder {
        /**
         * Each field is filled by FinalActivity.initInjectedView from the view with the given id.
         * Every id here must exist in adapter_orders_item.
         */
        @ViewInject(id = R.id.orders_item_code)
        public TextView code;
        @ViewInject(id = R.id.orders_item_delivery_status)
        public TextView deliveryStatus;
        @ViewInject(id = R.id.orders_item_shopname)
        public TextView shopName;
        @ViewInject(id = R.id.orders_item_money)
        public TextView money;
        @ViewInject(id = R.id.orders_item_list)
        public ListViewEx goodsList;
        @ViewInject(id = R.id.orders_item_receipt)
        public Button receiptBtn;
        @ViewInject(id = R.id.orders_item_evaluate)
        public Button evaluateBtn;
        @ViewInject(id = R.id.orders_item_logistics)
        public Button logisticsBtn;
        @ViewInject(id = R.id.orders_item_pay)
        public Button payBtn;
        @ViewInject(id = R.id.orders_item_cancel)
        public Button cancelBtn;
        @ViewInject(id = R.id.orders_item_delete)
        public Button deleteBtn;
        @ViewInject(id = R.id.orders_item_show)
        public Button showBtn;
        @ViewInject(id = R.id.orders_item_SendMessages)
        public Button sendMessagesBtn;
    }
}
