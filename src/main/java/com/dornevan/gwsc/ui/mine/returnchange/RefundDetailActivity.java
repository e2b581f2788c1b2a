/*
 * Shows the detail of one after-sales request and the actions allowed on it. onResume sends one of
 * two HTTP events chosen by flag: the goods return or exchange detail, or the money-only refund
 * detail. onEventRunEnd fills the views from the parsed RefundDetailInfo, picks the action buttons
 * to show from the status code, and rewires the phone and negotiation clicks. The refund_id and
 * order_id intent extras are shared by the requests and the buttons. The confirm-back button sends
 * HTTP_confirmRefund, whose reply is handled in the same callback and leads to a success screen.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.utils.GWUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailActivity extends XBaseActivity {

    /**
     * The public view fields are bound through their ViewInject ids by
     * FinalActivity.initInjectedView in onCreate, so they stay null until that call.
     */
    @ViewInject(id = R.id.refunddetail_content)
    public ScrollView content;

    @ViewInject(id = R.id.refunddetail_status)
    public TextView status;

    @ViewInject(id = R.id.refunddetail_money)
    public TextView money;

    @ViewInject(id = R.id.refunddetail_moneyll)
    public LinearLayout moneyll;

    @ViewInject(id = R.id.refunddetail_shopname)
    public TextView shopname;

    /**
     * An image, not a text: after each successful load a tap on it dials the store telephone from
     * that response.
     */
    @ViewInject(id = R.id.refunddetail_phone)
    public ImageView mobile;

    @ViewInject(id = R.id.refunddetail_type)
    public TextView type;

    @ViewInject(id = R.id.refunddetail_voucher)
    public TextView voucher;

    @ViewInject(id = R.id.refunddetail_reason)
    public TextView reason;

    @ViewInject(id = R.id.refunddetail_message)
    public TextView message;

    @ViewInject(id = R.id.refunddetail_negotiation)
    public LinearLayout negotiationll;

    @ViewInject(id = R.id.refunddetail_approvedtime)
    public TextView approvedtime;

    @ViewInject(id = R.id.refunddetail_code)
    public TextView code;

    @ViewInject(id = R.id.refunddetail_applytime)
    public TextView applytime;

    @ViewInject(id = R.id.refunddetail_imageList)
    public LinearLayout imageListll;

    /**
     * btn_area holds the three action buttons below; onEventRunEnd sets the visibility of the area
     * and of each button from the status code.
     */
    @ViewInject(id = R.id.refunddetail_btn_area)
    public FrameLayout btn_area;

    @ViewInject(id = R.id.refunddetail_returnbtn)
    public TextView returnBtn;

    @ViewInject(id = R.id.refunddetail_surebtn)
    public TextView sureBtn;

    @ViewInject(id = R.id.refunddetail_sureBackbtn)
    public TextView sureBackBtn;

    /**
     * Sent only with the goods detail request; refund_id is the key for every request and for
     * every screen launched from here.
     */
    private String order_id;

    private String refund_id;

    /**
     * Read from the "flag" extra in onInitAttribute; it also picks the title and the request in
     * onResume and is forwarded to RefundGoodsSureActivity.
     */
    private int flag = 0; //传入的类型，退货退款传0

    /**
     * Only assigned here, so the confirm screen always receives 0.
     */
    private int flow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the listeners below, because it assigns the button fields they are set
        // on.
        FinalActivity.initInjectedView(this);

        refund_id = getIntent().getStringExtra("refund_id");
        order_id = getIntent().getStringExtra("order_id");

        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ReturnGoodsActivity for this refund_id; the goods detail shows this button
                // only for status 11 or 31.
                SystemUtils.launchIDActivity(RefundDetailActivity.this, ReturnGoodsActivity.class, refund_id);
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("refund_id", refund_id);
                b.putInt("flag", flag);
                b.putInt("flow", flow);
                SystemUtils.launchActivity(RefundDetailActivity.this, RefundGoodsSureActivity.class, b);
            }
        });

        sureBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the confirm request with the current user name; the reply arrives as
                // HTTP_confirmRefund in onEventRunEnd.
                pushEvent(GWEventCode.HTTP_confirmRefund, refund_id, GWApplication.getUname());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from a launched screen reloads the status. flag 0
        // asks for the goods detail with both ids; any other value asks for the money-only detail
        // with refund_id alone.
        if (flag == 0)
            pushEvent(GWEventCode.HTTP_getRefundDetail, refund_id, order_id);
        else
            pushEvent(GWEventCode.HTTP_getRefundMoneyDetail, refund_id);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        // Reads the flag extra, defaulting to 0 when it is missing; any non-zero value selects the
        // second title.
        flag = getIntent().getIntExtra("flag", 0);
        ba.mAddBackButton = true;
        if (flag == 0)
            ba.mTitleTextStringId = R.string.refunddetail_title1;
        else
            ba.mTitleTextStringId = R.string.refunddetail_title2;
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        if (event.getEventCode() == GWEventCode.HTTP_getRefundDetail) {

            if (event.isSuccess()) {

                final RefundDetailInfo refundDetailInfo = event.findReturnParam(RefundDetailInfo.class);

                status.setText(refundDetailInfo.data.refundResultString);
                money.setText(GWUtils.formatPrice(refundDetailInfo.data.refund_amt, "0.00") + "元");
                shopname.setText(refundDetailInfo.order.store_name);

                final String phone = refundDetailInfo.order.telephone;

				/*处理操作区域的显示情况*/
                String flag = refundDetailInfo.data.refund_result;
                // The local String flag is the status code and hides the int field of the same
                // name in this block. Status 11 or 31 shows only the return button, 12 with
                // category 1 only the confirm button, and 42 only the confirm-back button. 43
                // matches no branch, so every button keeps its earlier visibility. Any other code
                // hides the whole area.
                if (flag.equals("11") || flag.equals("31")) {
                    btn_area.setVisibility(View.VISIBLE);
                    returnBtn.setVisibility(View.VISIBLE);
                    sureBtn.setVisibility(View.GONE);
                    sureBackBtn.setVisibility(View.GONE);
                    content.setBottom(SystemUtils.dipToPixel(this, 40));
                } else if (flag.equals("12") && refundDetailInfo.data.refund_catg.equals("1")) {
                    btn_area.setVisibility(View.VISIBLE);
                    sureBtn.setVisibility(View.VISIBLE);
                    returnBtn.setVisibility(View.GONE);
                    sureBackBtn.setVisibility(View.GONE);
                    content.setBottom(SystemUtils.dipToPixel(this, 40));
                } else if (flag.equals("42")) {
                    btn_area.setVisibility(View.VISIBLE);
                    sureBackBtn.setVisibility(View.VISIBLE);
                    returnBtn.setVisibility(View.GONE);
                    sureBtn.setVisibility(View.GONE);
                    content.setBottom(SystemUtils.dipToPixel(this, 40));
                } else if (!flag.equals("43")) {
                    btn_area.setVisibility(View.GONE);
                    returnBtn.setVisibility(View.GONE);
                    sureBtn.setVisibility(View.GONE);
                    sureBackBtn.setVisibility(View.GONE);
                    content.setBottom(SystemUtils.dipToPixel(this, 0));
                }

                // Replaces the listener from the previous load, so the number dialled is the one
                // captured from the latest response. ACTION_CALL places the call directly, and
                // Android guards it with the CALL_PHONE permission.
                mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });

                type.setText(String.format(getString(R.string.refunddetail_type), refundDetailInfo.data.refundTypeName));

                // Category 2 hides the money row and uses the second label set; every other
                // category, including 1, uses the first.
                if (refundDetailInfo.data.refund_catg.equals("2")) {
                    moneyll.setVisibility(View.GONE);
                    voucher.setText("换货凭证：");
                    reason.setText(String.format(getString(R.string.refunddetail_reason2), getGoodsReason(refundDetailInfo.data.refund_reason)));
                    message.setText(String.format(getString(R.string.refunddetail_message2), refundDetailInfo.data.refund_description));
                } else {
                    reason.setText(String.format(getString(R.string.refunddetail_reason1), getGoodsReason(refundDetailInfo.data.refund_reason)));
                    message.setText(String.format(getString(R.string.refunddetail_message1), refundDetailInfo.data.refund_description));
                }

                // The goods detail shows order_refund_id here, while the money-only branch shows
                // refund_id.
                code.setText(String.format(getString(R.string.refunddetail_code), refundDetailInfo.data.order_refund_id));

                // refund_time holds a JSON object whose "time" is in milliseconds, and it is
                // divided by 1000 before formatting; 1500000000123 becomes 1500000000. If parsing
                // fails, apply stays 0 and that zero is the value formatted.
                long apply = 0;
                try {
                    apply = new JSONObject(refundDetailInfo.data.refund_time).getLong("time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applytime.setText(String.format(getString(R.string.refunddetail_applytime), DateFormatUtils.format((apply / 1000), DateFormatUtils.dfBarsYMdHmSs)));

                // Cleared first because every resume reloads the detail, and images would
                // otherwise be appended again. imageList is null when the response had none.
                imageListll.removeAllViews();
                if (refundDetailInfo.imageList != null)
                    for (String imageUrl : refundDetailInfo.imageList)
                        imageListll.addView(getImageView(imageUrl));

                // Passes the whole parsed object to NegotiationDetailActivity as a Serializable
                // extra.
                negotiationll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("refundDetailInfo", refundDetailInfo);
                        SystemUtils.launchActivity(RefundDetailActivity.this, NegotiationDetailActivity.class, b);
                    }
                });

                // Shows the time of the last opts entry. optionsList must not be empty, or get
                // throws IndexOutOfBoundsException.
                approvedtime.setText(refundDetailInfo.optionsList.get(refundDetailInfo.optionsList.size() - 1).ORDER_REFUND_TIME);
            }
        }

        // The money-only detail uses the same layout, but only the confirm button is toggled, on
        // status 12. returnBtn and sureBackBtn are not touched here. The type text, voucher label
        // and third label set are fixed; the reason comes from getMoneyReason and the description
        // from refund_desc.
        if (event.getEventCode() == GWEventCode.HTTP_getRefundMoneyDetail) {

            if (event.isSuccess()) {

                final RefundDetailInfo refundDetailInfo = event.findReturnParam(RefundDetailInfo.class);

                status.setText(refundDetailInfo.data.refundResultString);
                money.setText(GWUtils.formatPrice(refundDetailInfo.data.refund_amt, "0.00") + "元");
                shopname.setText(refundDetailInfo.order.store_name);

                final String phone = refundDetailInfo.order.telephone;

                mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });

                if (refundDetailInfo.data.refund_result.equals("12")) {
                    btn_area.setVisibility(View.VISIBLE);
                    sureBtn.setVisibility(View.VISIBLE);
                    content.setBottom(SystemUtils.dipToPixel(this, 40));
                } else {
                    btn_area.setVisibility(View.GONE);
                    sureBtn.setVisibility(View.GONE);
                    content.setBottom(SystemUtils.dipToPixel(this, 0));
                }

                type.setText(String.format(getString(R.string.refunddetail_type), "仅退款"));
                voucher.setText("退款凭证：");

                reason.setText(String.format(getString(R.string.refunddetail_reason3), getMoneyReason(refundDetailInfo.data.refund_reason)));
                message.setText(String.format(getString(R.string.refunddetail_message3), refundDetailInfo.data.refund_desc));

                code.setText(String.format(getString(R.string.refunddetail_code), refundDetailInfo.data.refund_id));

                long apply = 0;
                try {
                    apply = new JSONObject(refundDetailInfo.data.refund_time).getLong("time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applytime.setText(String.format(getString(R.string.refunddetail_applytime), DateFormatUtils.format((apply / 1000), DateFormatUtils.dfBarsYMdHmSs)));

                imageListll.removeAllViews();
                if (refundDetailInfo.imageList != null)
                    for (String imageUrl : refundDetailInfo.imageList)
                        imageListll.addView(getImageView(imageUrl));

                negotiationll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("refundDetailInfo", refundDetailInfo);
                        SystemUtils.launchActivity(RefundDetailActivity.this, NegotiationDetailActivity.class, b);
                    }
                });

                approvedtime.setText(refundDetailInfo.optionsList.get(refundDetailInfo.optionsList.size() - 1).ORDER_REFUND_TIME);
            }
        }

        if (event.getEventCode() == GWEventCode.HTTP_confirmRefund) {

            if (event.isSuccess()) {

                // An rcode of "0" opens ReturnSuccessActivity and closes this screen. Any other
                // rcode leaves the screen open with no message, and a missing rcode is only
                // logged.
                JSONObject object = event.findReturnParam(JSONObject.class);
                try {
                    if (object.getString("rcode").equals("0")) {
                        SystemUtils.launchIDActivity(this, ReturnSuccessActivity.class, "提交成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps goods reason codes "1" to "8" to their label texts. Any other code gives an empty
     * string, and a null id throws NullPointerException.
     */
    private String getGoodsReason(String id) {
        String result = "";

        if (id.equals("1"))
            result = "七天无理由退货";
        else if (id.equals("2"))
            result = "商品描述不符";
        else if (id.equals("3"))
            result = "商品质量问题";
        else if (id.equals("4"))
            result = "未按约定时间发货";
        else if (id.equals("5"))
            result = "商品错发";
        else if (id.equals("6"))
            result = "未收到商品";
        else if (id.equals("7"))
            result = "收到商品破损";
        else if (id.equals("8"))
            result = "其他原因";

        return result;
    }

    /**
     * Does the same lookup for money-only refunds, whose codes have two digits: 01 to 03, 11 to 13
     * and 99. Other codes give an empty string.
     */
    private String getMoneyReason(String id) {
        String result = "";

        if (id.equals("01"))
            result = "下单错误/不想要了";
        else if (id.equals("02"))
            result = "未按预定时间发货";
        else if (id.equals("03"))
            result = "未收到商品";
        else if (id.equals("11"))
            result = "商品描述不符";
        else if (id.equals("12"))
            result = "收到商品破损";
        else if (id.equals("13"))
            result = "商品质量问题";
        else if (id.equals("99"))
            result = "其他原因";

        return result;
    }

    private View getImageView(String url) {
        // With a null parent the attachToRoot argument has no effect, so the inflated root comes
        // back unattached and the caller adds it.
        View view = LayoutInflater.from(this).inflate(R.layout.image_aftersales, null, true);
        ImageView imageView = (ImageView) view.findViewById(R.id.aftersales_image);
        GWApplication.setBitmap(imageView, url, 0);
        // Hides the delete control of the shared item layout, since images here are only viewed.
        view.findViewById(R.id.aftersales_delete).setVisibility(View.GONE);
        return view;
    }
}
