/*
 * Lets the user rate and review each product in one order, then rate the shop, the logistics and
 * the staff, sending the two parts one after the other. The order id from the launching intent is
 * sent as HTTP_CommentInit, and the returned Evaluation list fills the adapter. Each row writes
 * its star, anonymity and text edits straight back into its Evaluation object. Pressing submit
 * turns those objects into a JSON list for HTTP_EvaluateGoods. Only after that request succeeds is
 * HTTP_EvaluateStore sent with the three bar values, and its success opens EvaluateSuccessActivity
 * and closes this screen.
 */
package com.dornevan.gwsc.ui.mine.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.JsonParseUtils;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.utils.JsonUtil;
import com.dornevan.gwsc.view.EvaluateBar;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价订单中的商品页面
 * 
 * @className EvaluateActivity
 */
public class EvaluateActivity extends XBaseActivity implements View.OnClickListener, OnChildViewClickListener {
    
    @ViewInject(id = R.id.btnEvaluate)
    public Button mButtonEvaluate;
    @ViewInject(id = R.id.lv)
    public ListViewEx mListViewEx;
    
    /**
     * The three store-level bars are read only when HTTP_EvaluateStore is sent, not per product.
     */
    @ViewInject(id = R.id.staffBar)
    public EvaluateBar mStaffBar;// 服务人员
    @ViewInject(id = R.id.sellerBar)
    public EvaluateBar mSellerBar;// 店铺评价
    @ViewInject(id = R.id.logisticsBar)
    public EvaluateBar mLogisticsBar;// 物流速度
    
    private EvaluationAdapter mEvaluationAdapter;
    /**
     * Sent with the init request, copied into every product entry on submit and passed on to the
     * success screen.
     */
    private String mId;// 订单id
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        
        mId = getIntent().getStringExtra("id");
        pushEvent(GWEventCode.HTTP_CommentInit, mId);
        // The activity is given to the adapter as its click listener, so a tap on a product row
        // ends up in onChildViewClicked.
        mEvaluationAdapter = new EvaluationAdapter(this);
        mListViewEx.setAdapter(mEvaluationAdapter);
        findViewById(R.id.btnEvaluate).setOnClickListener(this);
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.comment;
        ba.mAddBackButton = true;
    }
    
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == GWEventCode.HTTP_CommentInit) {
            // On failure the adapter is left untouched, so the list stays empty after a failed
            // init.
            if (event.isSuccess()) {
                List<Evaluation> evaluations = event.findReturnParam(List.class);
                mEvaluationAdapter.replaceAll(evaluations);
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_EvaluateGoods) {
            // Store ratings go out only after the goods request succeeds; if it fails nothing more
            // is sent, and pressing submit again resends every product review.
            if (event.isSuccess()) {
                // 继续提交评价店铺
                pushEvent(GWEventCode.HTTP_EvaluateStore, mId, String.valueOf(mSellerBar.getValue()),
                        String.valueOf(mLogisticsBar.getValue()), String.valueOf(mStaffBar.getValue()));
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_EvaluateStore) {
            if (event.isSuccess()) {
                // Finishing right after launching the success screen means going back from there
                // does not return to this form.
                mToastManager.show("评价成功");
                SystemUtils.launchIDActivity(this, EvaluateSuccessActivity.class, mId);
                finish();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEvaluate) {
            List<Evaluation> evaluations = mEvaluationAdapter.getAllItem();
            // With no loaded items the press does nothing.
            if (evaluations.size() > 0) {
                List<Map<String, Object>> evaluateList = new ArrayList<Map<String, Object>>();
                for (Evaluation evaluation : evaluations) {
                    // Checking stops at the first product with empty text and sends nothing, so
                    // either every product is submitted or none is; because the text watcher
                    // trims, text made only of spaces counts as empty.
                    if (TextUtils.isEmpty(evaluation.content)) {
                        mToastManager.show("评价内容不能为空");
                        return;
                    }
                    Map<String, Object> evaluateMap = new HashMap<String, Object>();
                    evaluateMap.put("orderId", mId);
                    evaluateMap.put("productId", evaluation.prodId);
                    // A null or empty sku id is sent as "" rather than left out of the map.
                    evaluateMap.put("skuId", TextUtils.isEmpty(evaluation.prodSkuId) ? "" : evaluation.prodSkuId);
                    // Score and isAnoy go out as the strings held in the Evaluation, for example
                    // "4" and "1".
                    evaluateMap.put("score", evaluation.score);
                    evaluateMap.put("content", evaluation.content);
                    evaluateMap.put("isAnoy", evaluation.isAnoy);
                    
                    evaluateList.add(evaluateMap);
                }
                // 提交评价商品信息
                pushEvent(GWEventCode.HTTP_EvaluateGoods, JsonUtil.fromList(evaluateList));
            }
        }
    }
    
    /**
     * One product row of the order: the fields JsonParseUtils fills from the server plus the
     * editable score, isAnoy and content, which the adapter changes in place and onClick reads
     * back.
     */
    public static class Evaluation extends IDObject {
        private static final long serialVersionUID = 1L;
        public String prodId;
        public String evaluationId;
        public String prodName;
        public String prodProps;
        public String prodSkuId;
        public String time;
        public String refund_success;
        public String refund_money_success;
        
        public String imgUrl;
        public String skuImgUrl;
        public String score = "0";// 默认0分
        public String isAnoy = "1";// 默认匿名
        public String content = "";
        
        /**
         * Taken from the nested orderTime.time value, not from the time string field.
         */
        public long timeLong;
        
        public String evaluationContent;
        public int prodScore;
        
        public Evaluation(String id) {
            super(id);
        }
        
        /**
         * The id is the product id; getString, getJSONObject and getLong throw JSONException when
         * prodId or orderTime.time is absent, so such a row cannot be built.
         */
        public Evaluation(JSONObject jo) throws JSONException {
            super(jo.getString("prodId"));
            JsonParseUtils.parse(jo, this);
            timeLong = jo.getJSONObject("orderTime").getLong("time");
        }
    }
    
    /**
     * Every listener is set again in each getView call because rows are recycled; a listener left
     * over from an earlier position would write edits into the wrong Evaluation.
     */
    private class EvaluationAdapter extends SetBaseAdapter<Evaluation> implements android.view.View.OnClickListener {
        
        // 点击事件回调接口
        protected OnChildViewClickListener mOnChildViewClickListener;
        
        public EvaluationAdapter(OnChildViewClickListener childViewClickListener) {
            mOnChildViewClickListener = childViewClickListener;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_evaluate_item);
                holder = new ViewHolder();
                
                FinalActivity.initInjectedView(holder, convertView);
                
                // One listener, the adapter itself, serves all rows; the clicked item is found
                // through the view tag set on each bind.
                holder.mView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            final Evaluation evaluation = (Evaluation) getItem(position);
            holder.mView.setTag(evaluation);
            // 设置图标
            XApplication.setBitmap(holder.mImageView, evaluation.imgUrl, R.drawable.defaultbackground);
            holder.mTextViewName.setText(evaluation.prodName);
            // timeLong is divided by 1000 before formatting; for example 1500000 becomes 1500.
            holder.mTextViewTime.setText(DateFormatUtils.format(evaluation.timeLong / 1000,
                    DateFormatUtils.dfBarsYMdHmSs));
            
            // 商品评星
            holder.mEvaluateBar.setValue(Integer.parseInt(evaluation.score));
            holder.mEvaluateBar.setOnEvaluateBarValueChangeListener(new EvaluateBar.OnEvaluateBarValueChangeListener() {
                
                @Override
                public void onValueChange(EvaluateBar bar, int value) {
                    evaluation.score = String.valueOf(value);
                }
            });
            // 是否匿名
            holder.mRadioGroup.setOnCheckedChangeListener(null);
            // The listener was cleared on the line above because check() fires it, and the old
            // listener still points at the item previously bound to this row, whose isAnoy would
            // be overwritten.
            holder.mRadioGroup.check("1".equals(evaluation.isAnoy) ? R.id.rbYes : R.id.rbNo);
            holder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbYes) {
                        evaluation.isAnoy = "1";
                    } else {
                        evaluation.isAnoy = "0";
                    }
                }
            });
            // 评论内容
            if (holder.mTextWatcher != null) {
                // Removed before setText for the same reason: the old watcher is tied to the
                // earlier item and would copy this item's text into it.
                holder.mEditText.removeTextChangedListener(holder.mTextWatcher);
            }
            holder.mEditText.setText(evaluation.content);
            holder.mTextWatcher = new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed here, so "  good  " is stored as "good" and blank input becomes "",
                    // which the submit check rejects.
                    evaluation.content = s.toString().trim();
                }
            };
            holder.mEditText.addTextChangedListener(holder.mTextWatcher);
            return convertView;
        }
        
        @Override
        public void onClick(View v) {
            if (mOnChildViewClickListener != null) {
                // The tag is the Evaluation bound to this row in getView.
                mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
            }
        }
    }
    
    private static class ViewHolder {
        @ViewInject(id = R.id.viewGoods)
        public View mView;
        @ViewInject(id = R.id.goods_pic)
        public ImageView mImageView;
        @ViewInject(id = R.id.goods_name)
        public TextView mTextViewName;
        @ViewInject(id = R.id.goods_time)
        public TextView mTextViewTime;
        // 商品评星
        @ViewInject(id = R.id.evaluateBar)
        public EvaluateBar mEvaluateBar;
        // 是否匿名
        @ViewInject(id = R.id.rgAnonymous)
        public RadioGroup mRadioGroup;
        // 商品评价
        @ViewInject(id = R.id.etMessage)
        public EditText mEditText;
        /**
         * Holds the watcher added last, so the next bind of this recycled row can remove it.
         */
        public TextWatcher mTextWatcher;
    }
    
    @Override
    public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {
        Evaluation evaluation = (Evaluation) item;
        // Opens the product page for the tapped row, using its product id.
        SystemUtils.launchIDActivity(this, GoodsActivity.class, evaluation.prodId);
    }
}
