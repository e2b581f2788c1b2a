/*
 * Lets the user file a return, exchange or refund for one product of an order. onCreate reads the
 * order, product, SKU and allowed-handling label from the intent extras, picks the type flag and
 * requests the matching init data. onEventRunEnd then fills the product views, the maximum amount
 * and the reason spinner from that reply. Each chosen photo is uploaded on its own while fewer
 * than three are held, and is tracked by file id in fileidList; onDestroy deletes these ids unless
 * a successful submit has cleared them. Submitting validates the form, then sends the goods
 * request for flags 1 and 2 or the money request for flag 0.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.view.CustomDialog;
import com.dornevan.gwsc.view.SpinnerPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesActivity extends XBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.aftersales_service_image)
	public ImageView imageUrl;

	@ViewInject(id = R.id.aftersales_service_product)
	public TextView product;

	@ViewInject(id = R.id.aftersales_service_price)
	public TextView price;

	@ViewInject(id = R.id.aftersales_service_num)
	public TextView num;

	@ViewInject(id = R.id.aftersales_service_type)
	public TextView type;

	@ViewInject(id = R.id.aftersales_service_reason)
	public TextView reason;

	@ViewInject(id = R.id.aftersales_service_message)
	public EditText message;

	@ViewInject(id = R.id.aftersales_return_money)
	public EditText money;

	@ViewInject(id = R.id.aftersales_submit)
	public TextView submit;

	@ViewInject(id = R.id.aftersales_image_list)
	public LinearLayout imagell;

	@ViewInject(id = R.id.aftersales_return_maxmoney)
	public TextView maxmoney;
	
	@ViewInject(id = R.id.aftersales_service_money)
	public LinearLayout moneyll;
	
	@ViewInject(id = R.id.aftersales_image_upload)
	public LinearLayout imageUpload;
	
	private String tpyeFlag = "1";//1退货  2换货  0退款
	/**
	 * Formatted maximum amount from the last init reply, e.g. "50.00"; validate parses it as the
	 * upper bound, and it stays empty until a reply arrives.
	 */
	private String maxPrice = "";
	/**
	 * Business id from the last init reply, sent with each photo upload and as BizId on submit.
	 */
	private String bizid = "";
	private String orderId;
	private String productId;
	private String skuId;
	/**
	 * Bought quantity from the init reply, sent as refundNum, so the goods request covers the
	 * whole bought quantity.
	 */
	private int refundNum;
	private String maxIntegralMoney;
	/**
	 * Maps each displayed reason text to its id, so the submit params can turn the reason view's
	 * text back into an id.
	 */
	private HashMap<String, String> keyReason;
	/**
	 * Set on a submit press; from then on each onResume reloads the init data for the current
	 * type.
	 */
	private boolean isSubmit = false;
	private static final int START_CAMERA = 1;
	private static final int MAX_PIC_NUM = 3;
	/**
	 * Ids of uploaded photos in upload order; cleared after a successful submit so onDestroy does
	 * not delete them.
	 */
	private ArrayList<String> fileidList = new ArrayList<>();
	private CustomDialog dialog;
	String imageFullPath = "";
	private CustomDialog delDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		productId = bundle.getString("productId");
		skuId = bundle.getString("skuId");
		String handle = bundle.getString("handle");
		// A label containing 退货 or 换货 loads goods data, and the flag stays "1" unless 退货 is
		// absent, which means exchange only: flag "2" and the amount row hidden. Any other label
		// is a money refund with flag "0".
		if(handle.contains("退货")||
				handle.contains("换货")){
			pushEvent(GWEventCode.HTTP_getRefundGoodsInit, orderId, productId, skuId);
			if(!handle.contains("退货")){
				moneyll.setVisibility(View.GONE);
				 tpyeFlag = "2";}
		}else{
			tpyeFlag = "0";
			pushEvent(GWEventCode.HTTP_getRefundMoneyInit, orderId, productId, skuId);
		}
		String handleStr[] = null;
		// The label lists the offered types joined by "-"; e.g. "退货-换货" gives two spinner entries,
		// with "退货" shown first.
		if(handle.contains("-")){
			handleStr = handle.split("-");
		}else handleStr = new String[] {handle};
		SpinnerPopWindow spinerType = new SpinnerPopWindow(this, type);
		spinerType.refreshData(Arrays.asList(handleStr));
		// Set before the watcher is attached, so this initial text does not send a second init
		// request.
		type.setText(handleStr[0]);
		type.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Reacts only to the three exact labels: each sets the flag, shows or hides the amount
			// row and reloads the init data for that type; any other text changes nothing.
			@Override
			public void afterTextChanged(Editable s) {
				String typeStr = type.getText().toString();
				if(typeStr.equals("退货")){
					tpyeFlag="1";
					moneyll.setVisibility(View.VISIBLE);
					pushEvent(GWEventCode.HTTP_getRefundGoodsInit, orderId, productId, skuId);
				}
				if(typeStr.equals("换货")){
					tpyeFlag = "2";
					moneyll.setVisibility(View.GONE);
					pushEvent(GWEventCode.HTTP_getRefundGoodsInit, orderId, productId, skuId);
				}
				if(typeStr.equals("退款")){
					tpyeFlag = "0";
					moneyll.setVisibility(View.VISIBLE);
					pushEvent(GWEventCode.HTTP_getRefundMoneyInit, orderId, productId, skuId);
				}
			}
		});
		submit.setOnClickListener(this);
		imageUpload.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already sent the first request, so reloading starts only after a submit
		// press.
		if(isSubmit){
			if(!tpyeFlag.equals("0")){
				pushEvent(GWEventCode.HTTP_getRefundGoodsInit, orderId, productId, skuId);
			}	else pushEvent(GWEventCode.HTTP_getRefundMoneyInit, orderId, productId, skuId);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.activity_aftersales;
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.aftersales_title;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_getRefundGoodsInit) {
			if (event.isSuccess()) {
				RefundGoodsInfo refundGoodsInfo = event.findReturnParam(RefundGoodsInfo.class);
				String whetherCanRefund = refundGoodsInfo.data.prod.whetherCanRefund;
				String whetherCanRefundChange = refundGoodsInfo.data.prod.whetherCanRefundChange;
				// The form is filled if either the return or the exchange permission is "true" in
				// any letter case; otherwise the error screen opens and this one closes.
				if(whetherCanRefund.equalsIgnoreCase("true")||whetherCanRefundChange.equalsIgnoreCase("true")){
					bizid = refundGoodsInfo.data.bizid;
					XApplication.setBitmap(imageUrl, refundGoodsInfo.data.prod.img_url,
							R.drawable.defaultbackground);
					product.setText(refundGoodsInfo.data.prod.prod_full_name);
					String judStr = GWUtils.formatPrice(refundGoodsInfo.data.prod.prod_price, "0.00");
					price.setText("￥" + judStr);
					num.setText("数量：" + refundGoodsInfo.data.prod.prod_buy_amt);
					refundNum = refundGoodsInfo.data.prod.prod_buy_amt;
					// The formatted maximum is shown, prefills the amount field and becomes the
					// bound that validate checks.
					String moneyStr = GWUtils.formatPrice(refundGoodsInfo.data.maxMoney, "0.00");
					maxmoney.setText(moneyStr);
					money.setText(moneyStr);
					maxPrice = moneyStr;
					maxIntegralMoney = refundGoodsInfo.data.maxIntegralMoney;
					
					List<RefundGoodsInfo.Reason> rl;
					// Flag "1" takes reasonList; any other flag takes reasonhList.
					if(tpyeFlag.equals("1")){
						rl = refundGoodsInfo.reasonList;
					}else 
						rl = refundGoodsInfo.reasonhList;
					List<String> list = new ArrayList<String>();
					// Reused across replies and emptied first, so only the latest list's reasons
					// resolve to ids; a repeated reason text keeps the id that comes last.
					if(keyReason == null)keyReason = new HashMap<>();
					else keyReason.clear();
					for (RefundGoodsInfo.Reason reason : rl) {
						list.add(reason.reason);
						keyReason.put(reason.reason, reason.id);
					}
					// A fresh spinner is bound to the reason view on every reply.
					SpinnerPopWindow spinerReason = new SpinnerPopWindow(this, reason);
					spinerReason.refreshData(list);
				}else{
					SystemUtils.launchActivity(this, ReturnChangeErrorActivity.class);
					finish();
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_getRefundMoneyInit) {
			if (event.isSuccess()) {
				RefundMoneyInfo refundMoneyInfo = event.findReturnParam(RefundMoneyInfo.class);
				String whetherCanRefundMoney = refundMoneyInfo.data.whetherCanRefundMoney;
				// Same filling as the goods reply, but the permission, bizid and maximum are read
				// from other places in the reply, and the reasons come from the single reasonList.
				if(whetherCanRefundMoney.equalsIgnoreCase("true")){
					bizid = refundMoneyInfo.bizid;
					XApplication.setBitmap(imageUrl, refundMoneyInfo.data.img_url,
							R.drawable.defaultbackground);
					product.setText(refundMoneyInfo.data.prod_full_name);
					String judStr = GWUtils.formatPrice(refundMoneyInfo.data.prod_price, "0.00");
					price.setText("￥" + judStr);
					num.setText("数量：" + refundMoneyInfo.data.prod_buy_amt);
					refundNum = refundMoneyInfo.data.prod_buy_amt;
					String moneyStr = GWUtils.formatPrice(refundMoneyInfo.maxMoney, "0.00");
					maxmoney.setText(moneyStr);
					money.setText(moneyStr);
					maxPrice = moneyStr;
					maxIntegralMoney = refundMoneyInfo.maxIntegralMoney;
					List<RefundMoneyInfo.Reason> rl = refundMoneyInfo.reasonList;
					List<String> list = new ArrayList<String>();
					if(keyReason == null)keyReason = new HashMap<>();
					else keyReason.clear();
					for (RefundMoneyInfo.Reason reason : rl) {
						list.add(reason.reason);
						keyReason.put(reason.reason, reason.id);
					}
					SpinnerPopWindow spinerReason = new SpinnerPopWindow(this, reason);
					spinerReason.refreshData(list);
				}else{
					SystemUtils.launchActivity(this, ReturnChangeErrorActivity.class);
					finish();
				}
			}
		}else if(event.getEventCode() == GWEventCode.HTTP_FileUpload){
			if(event.isSuccess()){
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				try {
					// An upload counts only when rcode is "0"; the thumbnail is tagged with the
					// returned fileid so a later delete can find it.
					if(jsonObject.getString("rcode").equals("0")){
						fileidList.add(jsonObject.getString("fileid"));
						imagell.addView(getImageView(jsonObject.getString("imgUrl"), jsonObject.getString("fileid")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(event.getEventCode() == GWEventCode.HTTP_FileDel){
			if(event.isSuccess()){
				// Parameter 0 is the file id given to the delete request; it is dropped from the
				// list, and any thumbnail tagged with it is removed.
				String key = (String) event.getParamAtIndex(0);
				fileidList.remove(key);
				for (int i = 0; i < imagell.getChildCount(); i++) {
					View v = imagell.getChildAt(i);
					if(v.getTag().toString().equals(key)){
						imagell.removeView(v);
					}
				}
			}
		}else if(event.getEventCode() == GWEventCode.HTTP_AddRefundGoods){
			if(event.isSuccess()){
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				try {
					// The ids are cleared on rcode "0", so onDestroy keeps the images that are now
					// attached to the request.
					if(jsonObject.getString("rcode").equals("0")){
						fileidList.clear();
						SystemUtils.launchActivity(this, ReturnSuccessActivity.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(event.getEventCode() == GWEventCode.HTTP_AddRefundMoney){
			if(event.isSuccess()){
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				try {
					// Handled the same way as the goods submit reply.
					if(jsonObject.getString("rcode").equals("0")){
						fileidList.clear();
						SystemUtils.launchActivity(this, ReturnSuccessActivity.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the return or exchange request: the reason id comes from keyReason, the amount is
	 * sent as typed (validate sets it to "0" for exchange), and the contact and address fields are
	 * empty.
	 */
	private HashMap<String,String> initParamsGoods(){
		HashMap<String,String> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("prodId", productId);
		params.put("skuId", skuId);
		params.put("refundCatg", tpyeFlag);
		params.put("reason", keyReason.get(reason.getText().toString()));
		params.put("refundNum", refundNum+"");
		params.put("amount", money.getText().toString());
		params.put("descr",message.getText().toString().trim());
		params.put("maxIntegralMoney", maxIntegralMoney);
		params.put("uname", GWApplication.getUname());
		params.put("contactUser", "");
		params.put("contactMobile", "");
		params.put("province", "");
		params.put("city", "");
		params.put("county", "");
		params.put("addressDetail", "");
		params.put("BizId", bizid);
		return params;
	}
	
	/**
	 * Builds the money-only request, which uses its own key names (prodSkuId, money, reasonDesc)
	 * and sends no refund type or quantity.
	 */
	private HashMap<String,String> initParamsMoney(){
		HashMap<String,String> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("prodId", productId);
		params.put("prodSkuId", skuId);
		params.put("reason", keyReason.get(reason.getText().toString()));
		params.put("money", money.getText().toString());
		params.put("reasonDesc", message.getText().toString().trim());
		params.put("maxIntegralMoney", maxIntegralMoney);
		params.put("uname", GWApplication.getUname());
		params.put("BizId", bizid);
		return params;
	}
	
	/**
	 * Returns an empty string when the form is valid, otherwise one line per problem joined by
	 * "\n"; the type, reason and message checks reuse each view's hint as the message text.
	 */
	private String validate(){
		String mess = "";
		if(TextUtils.isEmpty(type.getText().toString())){
			mess = type.getHint().toString();
		}
		if(TextUtils.isEmpty(reason.getText().toString())){
			mess += mess.equals("")?reason.getHint().toString():("\n"+reason.getHint());
		}
		if(TextUtils.isEmpty(message.getText().toString())){
			mess += mess.equals("")?message.getHint().toString():("\n"+message.getHint());
		}
		// Return and refund need an amount no larger than maxPrice: with maxPrice "50.00", "60"
		// adds the over-limit line while "50" passes. A parse failure of either value, including a
		// maxPrice that is still empty, adds the fill-in line.
		if(!tpyeFlag.equals("2")){
			if(TextUtils.isEmpty(money.getText().toString())){
				mess += mess.equals("")?"请填写退款金额":("\n请填写退款金额");
			}else{
				try{
					if(Double.parseDouble(money.getText().toString().trim())>Double.parseDouble(maxPrice)){
						mess += mess.equals("")?"退款金额不能超过最大金额":("\n退款金额不能超过最大金额");
					}
				}catch(NumberFormatException e){
					mess += mess.equals("")?"请填写退款金额":("\n请填写退款金额");
				}
			}
		}else{
			// Exchange carries no money, so the amount is forced to "0" before the goods params
			// read it.
			money.setText("0");
		}
		return mess;
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.aftersales_submit:
			// Set even when validation fails, so later resumes reload the init data.
			isSubmit = true;
			String message = validate();
			if(message.equals("")) {
				HashMap<String,String> params ;
				// Flags "1" and "2" go through the goods request, flag "0" through the money
				// request.
				if(!tpyeFlag.equals("0")){
					params = initParamsGoods();
					pushEvent(GWEventCode.HTTP_AddRefundGoods, params);
				}else{
					params = initParamsMoney();
					pushEvent(GWEventCode.HTTP_AddRefundMoney, params);
				}
			}else mToastManager.show(message);
			break;
		case R.id.aftersales_image_upload:
			// The limit counts finished uploads in fileidList, not picks that are still uploading.
			if(fileidList.size()<MAX_PIC_NUM)
				choosePhoto(false);
			else
				mToastManager.show("最多上传"+MAX_PIC_NUM+"张");
			break;
		case R.id.dialog_aftersale_nodel:
			delDialog.dismiss();
			break;
		case R.id.dialog_aftersale_del:
			// The tag is "del-" plus the file id, set in getDelDialogView, so index 1 of the split
			// gives the id; the case then falls into default, which only breaks.
			pushEvent(GWEventCode.HTTP_FileDel, v.getTag().toString().split("-")[1]);
			delDialog.dismiss();
		default:
			break;
		}
	}
	
	/**
	 * Inflates one thumbnail tagged with its file id; tapping it offers to delete that file.
	 */
	private View getImageView(String url ,String fileid) {
		View view = LayoutInflater.from(this).inflate(R.layout.image_aftersales, null, true);
		view.setTag(fileid);
		GWApplication.setBitmap((ImageView) view.findViewById(R.id.aftersales_image), url, 0);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(v.getTag().toString());
			}
		});
		return view;
	}
	
	private void showDeleteDialog(String tag){
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs;
		// its delete button carries the tapped file id.
		if(delDialog==null || !delDialog.isShowing()){
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder.setTitle("删除图片提示").setContentView(getDelDialogView(tag));
			delDialog = customBuilder.create();
			delDialog.show();
		}
	}
	
	private View getDelDialogView(String tag){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_aftersales_del, null);
		view.findViewById(R.id.dialog_aftersale_nodel).setOnClickListener(this);
		TextView del = (TextView) view.findViewById(R.id.dialog_aftersale_del);
		del.setTag("del-"+tag);
		del.setOnClickListener(this);
		return view;
	}
	
	@Override
	protected void onDestroy() {
		// Sends a delete for every photo still listed, that is, the ones uploaded but not
		// submitted.
		for (String fid : fileidList) {
			pushEvent(GWEventCode.HTTP_FileDel, fid);
		}
		super.onDestroy();
	}

	@Override
	protected void onPictureChoosed(String filePath, String displayName) {
		imageFullPath = filePath;
		File file = new File(filePath);
		// 5 MB is 5 * 1024 * 1024 = 5,242,880 bytes; larger files are refused with a toast, and
		// smaller ones are uploaded under the current bizid.
		if(file.length()>1024*1024*5)
			mToastManager.show("单个图片不能超过5M");
		else
			pushEvent(GWEventCode.HTTP_FileUpload, bizid, file);
			
	}
}
