/*
 * Handles the server reply to a quick-pay submission. It hides the activity's progress dialog
 * first. On the success code it copies order details into the activity's paras bundle and, by
 * order status, clears the password field and opens the success or failure screen. On the
 * session-timeout code it clears the stored login values and opens login. Any other non-success
 * reply shows repmsg, MSG_INF or a fixed text.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.text.TextUtils;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class QuickPayResultCallback implements InvokeHTTP.InvokeCallback {
	final SDK_QuickPayActivity activity;

	QuickPayResultCallback(SDK_QuickPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void execute(Object result) {

		// Hidden first so the dialog is gone on every outcome, including an empty reply.
		if (activity.progressDialog.isShowing())
			activity.progressDialog.hide();
		// A null or empty-string result is treated as a network failure.
		if (null == result || "".equals(result)) {
			activity.alertToast(R.string.network_not_work2);
		} else {
			Map<String, Object> maps = (Map<String, Object>) result;
			if ("MCA00000".equals(maps.get("repcd"))) {
				// ORDERNO is saved on any success reply, even when ORDERSTATUS is absent and no
				// screen is opened.
				activity.paras.putString("ORDERNO", maps.get("DLBORDERNO").toString());
				// Each field below is read with toString, so a reply that carries ORDERSTATUS must
				// also carry every one of these keys.
				if (maps.containsKey("ORDERSTATUS")) {
					String orderstatus = maps.get("ORDERSTATUS").toString();// 订单状态
					String accessMerchantNo = maps.get("ACCESSMERCHANTNO").toString();// 接入_商户编码
					String payTxnNo = maps.get("PAYTXNNO").toString();// 支付流水
					String dlbOrderNo = maps.get("DLBORDERNO").toString();// 订单号
					String payTime = maps.get("PAYTIME").toString();// 支付时间
					String currency = maps.get("CURRENCY").toString();// 支付币种
					String payAmount = maps.get("PAYAMOUNT").toString();// 支付金额
					String errorMessage = maps.get("ERRORMESSAGE").toString();// 错误信息
					String extendparam = maps.get("EXTENDPARAM").toString();// 扩展参数
					String signData = maps.get("SIGNDATA").toString();// 签名
					String PAYTXNNO = maps.get("PAYTXNNO").toString();// 支付流水
					activity.paras.putString("ORDERSTATUS", orderstatus);
					activity.paras.putString("ACCESSMERCHANTNO", accessMerchantNo);
					activity.paras.putString("ERRORMESSAGE", errorMessage);
					activity.paras.putString("PAYTXNNO", PAYTXNNO);

					// Statuses 02 and 04 both open the success screen; 03 opens the failure
					// screen, with the server's error text stored as repmsg.
					if ("02".equals(orderstatus)) {
						activity.passwordInput.clear();
						activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);

					} else if ("03".equals(orderstatus)) {
						activity.passwordInput.clear();
						activity.paras.putString("repcd", maps.get("repcd").toString());
						activity.paras.putString("repmsg", maps.get("ERRORMESSAGE").toString());
						activity.invokeActivity(SDK_PayFaileActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);

					} else if ("04".equals(orderstatus)) {
						activity.passwordInput.clear();
						activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);

					} else {
						// Any other status shows errorMessage only when the status is empty; a
						// non-empty unknown status does nothing.
						if (TextUtils.isEmpty(orderstatus))
							activity.alertToast(errorMessage);
					}

				}
			} else {

				// After opening login, the code still falls through to the message toasts below,
				// so a timeout shows two toasts.
				if ("MCA00002".equals(maps.get("repcd"))) {
					activity.alertToast("操作超时，请重新登录");
					SharePreStore.save(activity.context, "isLogin", "");
					SharePreStore.save(activity.context, "tempBalance", "");
					activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestBindCard);
				}
				// Messages are tried in order: repmsg, then MSG_INF, then a fixed cannot-connect
				// text.
				if (maps.containsKey("repmsg")) {
					activity.alertToast(maps.get("repmsg").toString());
				} else if (maps.containsKey("MSG_INF")) {
					activity.alertToast(maps.get("MSG_INF").toString());
				} else {
					activity.alertToast("无法连接服务器");
				}
			}
		}
	}
}
