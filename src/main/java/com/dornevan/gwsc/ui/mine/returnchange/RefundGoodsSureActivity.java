/*
 * Shows an after-sale request that has already been answered, and lets the user edit and resubmit
 * it, abandon it, ask for platform intervention, or attach up to three photos. onCreate picks an
 * init request from the "flag" and "flow" extras. onEventRunEnd fills the views from the returned
 * RefundApproved and keeps bizid, refundFreight, maxIntegralMoney and tpyeFlag for later requests.
 * Each uploaded file id lives in fileidList and as the tag of one thumbnail in imagell, so
 * uploads, deletions and the destroy-time cleanup all work from that pairing. A successful submit
 * or save opens ReturnSuccessActivity and finishes this screen.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.RefundApproved;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后服务
 */
public class RefundGoodsSureActivity extends XBaseActivity implements View.OnClickListener {

	@ViewInject(id=R.id.refundgoodssure_service_image)
	public ImageView imageUrl;
	@ViewInject(id=R.id.refundgoodssure_service_product)
	public TextView product;
	@ViewInject(id=R.id.refundgoodssure_service_price)
	public TextView price;
	@ViewInject(id=R.id.refundgoodssure_service_num)
	public TextView num;
	@ViewInject(id=R.id.refundgoodssure_service_type)
	public TextView type;
	@ViewInject(id=R.id.refundgoodssure_service_reason)
	public TextView reason;
	@ViewInject(id=R.id.refundgoodssure_service_message)
	public EditText message;
	@ViewInject(id=R.id.refundgoodssure_image_upload)
	public LinearLayout imageUpload;
	@ViewInject(id=R.id.refundgoodssure_image_list)
	public LinearLayout imagell;
	@ViewInject(id=R.id.refundgoodssure_service_money)
	public LinearLayout moneyll;
	@ViewInject(id=R.id.refundgoodssure_return_money)
	public EditText money;
	@ViewInject(id=R.id.refundgoodssure_return_maxmoney)
	public TextView maxmoney;
	@ViewInject(id=R.id.refundgoodssure_resubmit)
	public TextView resubmitBtn;
	@ViewInject(id=R.id.refundgoodssure_intervene)
	public TextView interveneBtn;
	@ViewInject(id=R.id.refundgoodssure_abandon)
	public TextView abandonBtn;
	@ViewInject(id=R.id.refundgoodssure_result)
	public TextView result;
	@ViewInject(id=R.id.refundgoodssure_suggestion)
	public TextView suggestion;
	@ViewInject(id=R.id.refundgoodssure_time)
	public TextView time;
	
	private HashMap<String, String> keyReason;
	private CustomDialog dialog;
	private List<String> imgList;
	/**
	 * Set to "0" on the goods path or to refund_catg on the money path; validate skips the amount
	 * checks only when it is "2".
	 */
	private String tpyeFlag = "1";
	private String maxPrice = "";
	private String bizid = "";
	/**
	 * Ids of uploaded images not yet submitted. Its size caps uploads at MAX_PIC_NUM, and
	 * onDestroy deletes whatever is left in it.
	 */
	private ArrayList<String> fileidList = new ArrayList<String>();
	/** 文件绝对路径 */
	String imageFullPath = "";
	
	private String refundId = "";
	private String userName = "";
	private String refundFreight = "";
	private String maxIntegralMoney;
	/**
	 * 0 selects the goods endpoints (ReplyInit, UpdateRefund, ReplySave); any other value selects
	 * the money endpoints (replyMoneyInit, updateMoneyRefund, replyMoneySave).
	 */
	private int flag = 0;
	/**
	 * Read from the intent only when flag is 0; 1 means the negotiation stage and hides the
	 * resubmit and abandon buttons.
	 */
	private int flow = 0;
	
	private CustomDialog delDialog;
	/**最大图片数*/
	private static final int MAX_PIC_NUM = 3;
	private static final int START_CAMERA = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds each @ViewInject field to its view by id; every field use below depends on this
		// having run first.
		FinalActivity.initInjectedView(this);
		
		refundId = getIntent().getStringExtra("refund_id");
		flag = getIntent().getIntExtra("flag", 0);
		userName = GWApplication.getUname();
		
		// Cases: flag 0 with flow 0 sends HTTP_ReplyInit; flag 0 with flow 1 sends
		// HTTP_replyMoneyInit; any non-zero flag sends HTTP_replyMoneyInit and leaves flow at 0.
		if (flag == 0) {
			flow = getIntent().getIntExtra("flow", 0);
			if (flow == 0) {
				// 刚提交
				pushEvent(GWEventCode.HTTP_ReplyInit, refundId);
			} else {
				// 处于协商阶段
				pushEvent(GWEventCode.HTTP_replyMoneyInit, refundId);
			}
		} else {
			pushEvent(GWEventCode.HTTP_replyMoneyInit, refundId);
		}
		
		// Hidden buttons also get no listener, so with flow 1 only upload and intervene respond;
		// when flag is non-zero flow is still 0, so all four are active.
		if (flow == 1) {
			resubmitBtn.setVisibility(View.INVISIBLE);
			abandonBtn.setVisibility(View.INVISIBLE);
		} else {
			resubmitBtn.setOnClickListener(this);
			abandonBtn.setOnClickListener(this);
		}
		imageUpload.setOnClickListener(this);
		interveneBtn.setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.activity_refundgoodssure;
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.refundgoodssure_title;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_ReplyInit) {
			if (event.isSuccess()) {
				RefundApproved refundApproved = event.findReturnParam(RefundApproved.class);
				//商品图片
				imgList = refundApproved.imgList;
				String prodImage = refundApproved.prodImg.skuImg;
				// The SKU image is preferred; the product image is used only when the SKU image is
				// an empty string.
				if (prodImage.equals("")) {
					prodImage = refundApproved.prodImg.prodImg;
				}
				GWApplication.setBitmap(imageUrl, prodImage, R.drawable.defaultbackground);
				product.setText(refundApproved.refund.prod_name);
				price.setText("￥"+refundApproved.refund.refund_amt);
				num.setText(String.format(getString(R.string.refundgoodssure_num), refundApproved.prod_buy_amt));
				// 服务类型
				type.setText(refundApproved.refund.refundTypeName);
				money.setText(GWUtils.formatPrice(refundApproved.prodActMoney, "0.00"));
				maxmoney.setText(GWUtils.formatPrice(refundApproved.maxMoney, "0.00"));
				reason.setText(getGoodsReason(refundApproved.refund.refund_reason));
				message.setText(refundApproved.refund.refund_description);
				bizid = refundApproved.BizId;
				maxIntegralMoney = refundApproved.maxIntegralMoney;
				refundFreight = refundApproved.refund.refund_freight;
				// Fixed at "0" on the goods path, so validate always asks for an amount here.
				tpyeFlag = "0";
				time.setText(String.format(getString(R.string.refundgoodssure_time), refundApproved.operator.ORDER_REFUND_TIME));
				// The description is split on the full-width semicolon: "A；B" puts "A" in result
				// and "B" in suggestion, text without the separator leaves suggestion blank, and
				// any third part is dropped.
				String[] results = refundApproved.operator.ORDER_REFUND_DESC.split("；");
				result.setText(results[0]);
				suggestion.setText(results.length > 1 ? results[1] : "");
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_replyMoneyInit) {
			if (event.isSuccess()) {
				RefundApproved refundApproved = event.findReturnParam(RefundApproved.class);
				//商品图片
				imgList = refundApproved.imgList;
				String prodImage = refundApproved.prodImg.skuImg;
				if (prodImage.equals("")) {
					prodImage = refundApproved.prodImg.prodImg;
				}
				GWApplication.setBitmap(imageUrl, prodImage, R.drawable.defaultbackground);
				product.setText(refundApproved.refund.prod_name);
				price.setText("￥"+refundApproved.refund.refund_amt);
				num.setText(String.format(getString(R.string.refundgoodssure_num), refundApproved.prod_buy_amt));
				// 服务类型
				type.setText("退款");
				money.setText(GWUtils.formatPrice(refundApproved.prodActMoney, "0.00"));
				maxmoney.setText(GWUtils.formatPrice(refundApproved.maxMoney, "0.00"));
				reason.setText(getMoneyReason(refundApproved.refund.refund_reason));
				message.setText(refundApproved.refund.refund_desc);
				bizid = refundApproved.BizId;
				maxIntegralMoney = refundApproved.maxIntegralMoney;
				refundFreight = refundApproved.refund.refund_freight;
				// Taken from the server here, so a category of "2" makes validate skip the amount.
				tpyeFlag = refundApproved.refund.refund_catg;
				time.setText(String.format(getString(R.string.refundgoodssure_time), refundApproved.operator.ORDER_REFUND_TIME));
				String[] results = refundApproved.operator.ORDER_REFUND_DESC.split("；");
				result.setText(results[0]);
				suggestion.setText(results.length > 1 ? results[1] : "");
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_FileUpload) {
			if (event.isSuccess()) {
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				try {
					// An upload counts only when rcode is "0". The id is added to fileidList and
					// the thumbnail is tagged with the same id, so a later delete can find both.
					if (jsonObject.getString("rcode").equals("0")) {
						fileidList.add(jsonObject.getString("fileid"));
						imagell.addView(getImageView(jsonObject.getString("imgUrl"), jsonObject.getString("fileid")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_FileDel) {
			if (event.isSuccess()) {
				// The file id that was passed as the first parameter of the HTTP_FileDel push.
				String key = (String) event.getParamAtIndex(0);
				fileidList.remove(key);
				// Removes the thumbnail whose tag equals the deleted id.
				for (int i = 0; i < imagell.getChildCount(); i++) {
					View v = imagell.getChildAt(i);
					if (v.getTag().toString().equals(key)) {
						imagell.removeView(v);
					}
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_UpdateRefund || event.getEventCode() == GWEventCode.HTTP_updateMoneyRefund) {
			if (event.isSuccess()) {
				JSONObject object = event.findReturnParam(JSONObject.class);
				try {
					if (object.getString("rcode").equals("0")) {
						// Clearing before finish() keeps onDestroy's cleanup from deleting images
						// that now belong to the submitted request.
						fileidList.clear();
						SystemUtils.launchIDActivity(RefundGoodsSureActivity.this, ReturnSuccessActivity.class, "提交成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_ReplySave || event.getEventCode() == GWEventCode.HTTP_replyMoneySave) {
			if (event.isSuccess()) {
				JSONObject object = event.findReturnParam(JSONObject.class);
				try {
					// Abandon ("1") and intervene ("0") share this handling. fileidList is not
					// cleared, so onDestroy still deletes any uploads.
					if (object.getString("rcode").equals("0")) {
						SystemUtils.launchIDActivity(RefundGoodsSureActivity.this, ReturnSuccessActivity.class, "提交成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 获取重新填写的参数*/
	private HashMap<String, String> initParams() {
		// Sends the displayed reason text rather than its code, and the amount as raw EditText
		// text.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("refundId", refundId);
		params.put("reason", reason.getText().toString());
		params.put("descr", message.getText().toString());
		params.put("amount", money.getText().toString());
		params.put("refundFreight", refundFreight);
		params.put("maxIntegralMoney", maxIntegralMoney);
		params.put("userName", userName);
		return params;
	}
	
	/** 信息校验*/
	private String validate() {
		// Joins the hints of empty fields with newlines: with type and message empty, the result
		// is the type hint, "\n", then the message hint. An empty result means everything passed.
		String mess = "";
		if (TextUtils.isEmpty(type.getText().toString())) {
			mess += type.getHint().toString();
		}
		if (TextUtils.isEmpty(reason.getText().toString())) {
			mess += mess.equals("") ? reason.getHint().toString() : "\n"
					+ reason.getHint();
		}
		if (TextUtils.isEmpty(message.getText().toString())) {
			mess += mess.equals("") ? message.getHint().toString() : "\n"
					+ message.getHint();
		}
		// For category "2" no amount is asked for and the field is forced to "0"; otherwise the
		// amount must be filled in and not exceed maxPrice.
		if (!tpyeFlag.equals("2")) {
			if (TextUtils.isEmpty(money.getText().toString())) {
				mess += mess.equals("") ? "请填写退款金额" : "\n请填写退款金额";
			} else {
				if (Double.parseDouble(money.getText().toString().trim()) > Double.parseDouble(maxPrice)) {
					mess += mess.equals("") ? "退款金额不能超过最大金额" : "\n退款金额不能超过最大金额";
				}
			}
		} else {
			money.setText("0");
		}
		return mess;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refundgoodssure_image_upload:
			// The count comes from fileidList, which grows only after an upload returns rcode "0",
			// so uploads still in flight are not counted.
			if (fileidList.size() < MAX_PIC_NUM) {
				choosePhoto(false);
			} else {
				mToastManager.show("最多上传3张");
			}
			break;
		// flag chooses the goods or money update endpoint; both take the same initParams map.
		case R.id.refundgoodssure_resubmit:
			if (flag == 0) {
				pushEvent(GWEventCode.HTTP_UpdateRefund, initParams());
			} else {
				pushEvent(GWEventCode.HTTP_updateMoneyRefund, initParams());
			}
			break;
		case R.id.refundgoodssure_abandon:
			showYesNoDialog(R.string.refundgoodssure_abandon_sure, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						if (flag == 0) {
							// The third argument "1" marks abandoning; the intervene branch sends
							// "0" to the same save event.
							pushEvent(GWEventCode.HTTP_ReplySave, refundId, userName, "1");
						} else {
							pushEvent(GWEventCode.HTTP_replyMoneySave, refundId, userName, "1");
						}
					}
				}
			});
			break;
		case R.id.refundgoodssure_intervene:
			showYesNoDialog(R.string.refundgoodssure_intervene_sure, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// 平台介入
						if (flag == 0) {
							pushEvent(GWEventCode.HTTP_ReplySave, refundId, userName, "0");
						} else {
							pushEvent(GWEventCode.HTTP_replyMoneySave, refundId, userName, "0");
						}
					}
				}
			});
			break;
		case R.id.dialog_aftersale_nodel:
			delDialog.dismiss();
			break;
		case R.id.dialog_aftersale_del:
			// The delete button's tag is "del-" plus the file id, so split("-")[1] recovers the
			// id: "del-abc" gives "abc".
			pushEvent(GWEventCode.HTTP_FileDel, v.getTag().toString().split("-")[1]);
			delDialog.dismiss();
			break;
		}
	}
	
	private View getImageView(String url, String fileid) {
		// The inflated thumbnail carries the file id as its tag; a tap passes that id to
		// showDeleteDialog.
		View view = LayoutInflater.from(this).inflate(R.layout.image_aftersales, null, true);
		// 原图的id
		view.setTag(fileid);
		// 小图
		GWApplication.setBitmap((ImageView) view.findViewById(R.id.aftersales_image), url, 0);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(v.getTag().toString());
			}
		});
		return view;
	}
	
	/**
	 * 删除售后上传图片对话框
	 */
	private void showDeleteDialog(String tag) {
		// A new dialog is built only when none is showing, so repeated taps don't stack dialogs;
		// each new one gets a fresh content view tagged with the current id.
		if (delDialog == null || !delDialog.isShowing()) {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder
					.setTitle("删除图片提示")
					.setContentView(getDelDialogView(tag));
			delDialog = customBuilder.create();
			delDialog.show();
		}
	}
	
	private View getDelDialogView(String tag) {
		// Both dialog buttons are routed to this activity's onClick, which tells them apart by
		// view id.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_aftersales_del, null);
		view.findViewById(R.id.dialog_aftersale_nodel).setOnClickListener(this);
		TextView del = (TextView) view.findViewById(R.id.dialog_aftersale_del);
		
		del.setTag("del-" + tag);
		del.setOnClickListener(this);
		return view;
	}
	
	@Override
	protected void onDestroy() {
		
		// Every id still in fileidList is sent for deletion when the activity is destroyed. A
		// successful resubmit clears the list first, so only unsubmitted uploads are removed from
		// the server.
		for (String key : fileidList) {
			pushEvent(GWEventCode.HTTP_FileDel, key);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPictureChoosed(String filePath, String displayName) {
		
		// Files over 5 × 1024 × 1024 = 5,242,880 bytes are rejected. Others are uploaded under
		// bizid, which is filled only once an init response has arrived.
		imageFullPath = filePath;
		File file = new File(imageFullPath);
		if (file.length() > 5 * 1024 * 1024) {
			mToastManager.show("单个图片不能超过5M");
		} else {
			pushEvent(GWEventCode.HTTP_FileUpload, bizid, file);
		}
	}
	
	/**
	 * 获取商品退货原因
	 * @param id
	 */
	private String getGoodsReason(String id) {
		// Maps codes "1" to "8" to goods-return labels; any other code gives "".
		String result = "";
		if (id.equals("1")) {
			result = "七天无理由退货";
		} else if (id.equals("2")) {
			result = "商品描述不符";
		} else if (id.equals("3")) {
			result = "商品质量问题";
		} else if (id.equals("4")) {
			result = "未按约定时间发货";
		} else if (id.equals("5")) {
			result = "商品错发";
		} else if (id.equals("6")) {
			result = "未收到商品";
		} else if (id.equals("7")) {
			result = "收到商品破损";
		} else if (id.equals("8")) {
			result = "其他原因";
		}
		return result;
	}
	
	/**
	 * 获取退款原因
	 * @param id
	 */
	private String getMoneyReason(String id) {
		// Money-refund codes are two-digit strings ("01"–"03", "11"–"13", "99"), so "1" gives ""
		// here although it is valid for getGoodsReason.
		String result = "";
		if (id.equals("01")) {
			result = "下单错误/不想要了";
		} else if (id.equals("02")) {
			result = "未按预定时间发货";
		} else if (id.equals("03")) {
			result = "未收到商品";
		} else if (id.equals("11")) {
			result = "商品描述不符";
		} else if (id.equals("12")) {
			result = "收到商品破损";
		} else if (id.equals("13")) {
			result = "商品质量问题";
		} else if (id.equals("99")) {
			result = "其他原因";
		}
		return result;
	}
	
}
