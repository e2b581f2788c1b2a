/*
 * Shows shipping information for one order. The "id" extra is sent as HTTP_OrdersDetail, and on
 * success setData fills the header with the first product's image, carrier, tracking number and
 * status. It then builds tracking entries from either the shippingInfo results or the
 * shunfengInfoList. Index 0 is shown as the latest entry and the last index as the earliest, each
 * in its own fixed views, and only the entries between them go to the list adapter. With no
 * entries the tracking block is hidden and placeholder texts are shown.
 */
package com.dornevan.gwsc.ui.mine.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.OrdersDetail;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 物流页面
 */
public class LogisticsActivity extends XBaseActivity{

    @ViewInject(id = R.id.logistics_image)
    public ImageView logisticsImage;
    @ViewInject(id = R.id.logistics_company)
    public TextView logisticsCompany;
    @ViewInject(id = R.id.logistics_code)
    public TextView logisticsCode;
    @ViewInject(id = R.id.logistics_status)
    public TextView logisticsStatus;
    @ViewInject(id = R.id.logistics_end_time)
    public TextView logisticsEndTime;
    @ViewInject(id = R.id.logistics_end_content)
    public TextView logisticsEndContent;
    @ViewInject(id = R.id.logistics_start_time)
    public TextView logisticsStartTime;
    @ViewInject(id = R.id.logistics_start_content)
    public TextView logisticsStartContent;
    @ViewInject(id = R.id.logistics_content1)
    public LinearLayout logisticsContent1;
    @ViewInject(id = R.id.logistics_content2)
    public TextView logisticsContent2;
    @ViewInject(id = R.id.logistics_list)
    public ListViewEx logisticsListView;

    /**
     * Collects tracking entries in setData; the first and last are removed again before the rest
     * reaches the adapter.
     */
    private List<LogisticsInfo> logisticsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        logisticsList = new ArrayList<LogisticsInfo>();
        initData();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.logistics_title;
        ba.mAddBackButton = true;
    }

    private void initData() {
        pushEvent(GWEventCode.HTTP_OrdersDetail, getIntent().getStringExtra("id"));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == GWEventCode.HTTP_OrdersDetail) {
            if (event.isSuccess()) {
                OrdersDetail ordersDetail = event.findReturnParam(OrdersDetail.class);
                // The first product's image stands for the whole shipment.
                String imageUrl = ordersDetail.orderProdList.get(0).img_url;
                OrdersDetail.OrderInfo orderInfo = ordersDetail.orderInfo;

                setData(imageUrl, orderInfo);
            }
        }
    }

    private void setData(String imageUrl, OrdersDetail.OrderInfo orderInfo) {
        GWApplication.setBitmap(logisticsImage, imageUrl, R.drawable.defaultbackground);//图片
        logisticsCompany.setText("物流公司："+orderInfo.express_company_name);
        logisticsCode.setText("物流编号："+orderInfo.delivery_id);
        String[] deliveryStatus = getResources().getStringArray(R.array.delivery_status);
        // delivery_status is 1-based: "1" selects index 0 of the delivery_status array and "3"
        // selects index 2.
        logisticsStatus.setText(deliveryStatus[Integer.parseInt(orderInfo.delivery_status)-1]);
        //物流详情
        if(orderInfo.shippingInfo != null && !orderInfo.shippingInfo.equals("null")) {
            // In this branch entries are appended in received order, so the first one received is
            // shown below as the latest.
            List<OrdersDetail.Logistics> logistics = orderInfo.shippingInfo.lastResult.logisticsList;
            for (OrdersDetail.Logistics l : logistics) {
                LogisticsInfo logisticsInfo = null;
                logisticsInfo = new LogisticsInfo();
                logisticsInfo.setTime(l.time);
                logisticsInfo.setContent(l.context);
                logisticsList.add(logisticsInfo);
            }
        }else{
            List<OrdersDetail.ShunfengInfo> shunfengInfoList = orderInfo.shunfengInfoList;
            for(OrdersDetail.ShunfengInfo shunfengInfo : shunfengInfoList){
                LogisticsInfo logisticsInfo = null;
                logisticsInfo = new LogisticsInfo();
                logisticsInfo.setTime(shunfengInfo.TIME);
                logisticsInfo.setContent(shunfengInfo.EXPRESSINFO_PROGRESS);
                // Inserting at the front reverses this list: entries received as A, B, C are
                // stored as C, B, A, so the last one received is shown as the latest.
                logisticsList.add(0,logisticsInfo);
            }
        }


        // With four entries E0 to E3, E0 fills the latest views, E3 fills the first views and the
        // adapter gets E1 and E2; with two entries both are removed and the list is empty.
        if(logisticsList.size() > 0) {
            //最新一条物流信息
            LogisticsInfo logisticsInfoEnd = logisticsList.get(0);
            logisticsEndTime.setText(logisticsInfoEnd.getTime());
            logisticsEndContent.setText(getSpan(logisticsInfoEnd.getContent(),"【.*[^【】]】"));
            //第一条物流信息
            LogisticsInfo logisticsInfoStart = logisticsList.get(logisticsList.size() - 1);
            logisticsStartTime.setText(logisticsInfoStart.getTime());
            logisticsStartContent.setText(getSpan(logisticsInfoStart.getContent(),"【.*[^【】]】"));
            logisticsList.remove(0);
            // 只有一条时首尾为同一条，已被移除
            if (logisticsList.size() > 0) {
                logisticsList.remove(logisticsList.size()-1);
            }
            // The adapter gets the field list itself, which now holds only the middle entries.
            LogisticsInfoAdapter logisticsInfoAdapter = new LogisticsInfoAdapter(this,
                    logisticsList, R.layout.adapter_logistics_item);
            logisticsListView.setAdapter(logisticsInfoAdapter);
        }else{
            // With no entries the tracking block is swapped for the empty-state view, and the
            // header texts set earlier in this method are replaced by placeholders.
            logisticsContent2.setVisibility(View.VISIBLE);
            logisticsContent1.setVisibility(View.GONE);
            logisticsCompany.setText("物流公司：暂无");
            logisticsCode.setText("物流编号：暂无");
            logisticsStatus.setText("未发货");
        }
    }

    /**
     * Shows each middle tracking entry with its time and its highlighted content.
     */
    class LogisticsInfoAdapter extends CommonAdapter<LogisticsInfo> {

        public LogisticsInfoAdapter(Context context, List<LogisticsInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, LogisticsInfo logisticsInfo) {
            viewHolder.setText(R.id.logistics_adapter_time, logisticsInfo.getTime());
            viewHolder.setText(R.id.logistics_adapter_content, getSpan(logisticsInfo.getContent(),"【.*[^【】]】"));
        }
    }

    /**
     * 正则表达式 查询【】结果
     *
     * @param content
     * @param pattern
     * @return
     */
    private Spannable getSpan(String content, String pattern) {
        // The span carries only this color; the null family and the zero style and size leave the
        // rest of the text appearance unchanged.
        ColorStateList redColors = ColorStateList.valueOf(getResources().getColor(R.color.blueviolet));
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        // Each match includes the brackets, and start + 1 to end - 1 drops one character on each
        // side, so in "到达【北京】" only "北京" is colored; because .* is greedy, "【A】x【B】" forms one
        // match running from the first 【 to the last 】.
        while (m.find()) {
            spannable.setSpan(new TextAppearanceSpan(null, 0, 0, redColors, null),
                    m.start() + 1, m.end() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
