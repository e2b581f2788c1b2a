/*
 * Processes the final account-payment reply. It hides the progress dialog, copies the order fields
 * from the response into the activity's shared paras Bundle, and opens the success or failure page
 * according to ORDERSTATUS. When repcd is not success, it clears the password field and toasts the
 * best message available, after first sending the user to login if the session has expired. The
 * result pages are launched with paras, so every putString call must come before invokeActivity.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.text.TextUtils;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

/**
 * 账户支付，结果返回
 *
 */
class AccountPayResultCallback implements InvokeHTTP.InvokeCallback {
	final SDK_AccountPayActivity activity;

	AccountPayResultCallback(SDK_AccountPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(Object object) {
        // Hidden unconditionally, before the reply is examined.
        activity.progressDialog.hide();
        if (object != null && !"".equals(object)) {
            Map<String, Object> map = (Map<String, Object>) object;
            if ("MCA00000".equals(map.get("repcd"))) {
                // 返回成功
                String orderNo = map.get("DLBORDERNO").toString();
                // ORDERNO is stored even when ORDERSTATUS is absent; in that case the method
                // returns here without clearing the password or showing anything.
                activity.paras.putString("ORDERNO", orderNo);
                if (!map.containsKey("ORDERSTATUS"))
                    return;
                // 获取后台返回订单状态：【02】订单支付成功 | 【03】订单支付失败
                String orderStatus = map.get("ORDERSTATUS").toString();
                // Once ORDERSTATUS is present, each of these keys must be too; a missing one
                // throws NullPointerException before paras is updated.
                String merchantNo = map.get("ACCESSMERCHANTNO").toString();
                orderNo = map.get("DLBORDERNO").toString();
                String payTime = map.get("PAYTIME").toString();
                String payMessage = map.get("ERRORMESSAGE").toString();
                String payData = map.get("SIGNDATA").toString();
                String payAmount = map.get("PAYAMOUNT").toString();
                String payTxn = map.get("PAYTXNNO").toString();
                activity.paras.putString("ORDERSTATUS", orderStatus);
                activity.paras.putString("ACCESSMERCHANTNO", merchantNo);
                activity.paras.putString("ERRORMESSAGE", payMessage);
                activity.paras.putString("PAYTXNNO", payTxn);

                // Statuses 02 and 04 both lead to the success page. For example, ORDERSTATUS "04"
                // with PAYTXNNO "T1" leaves PAYTXNNO=T1 in paras and opens SDK_PaySuccessActivity.
                if ("02".equals(orderStatus)) {
                    activity.paras.putString("PAYTXNNO", payTxn);//支付成功显示流水
                    activity.payPwdInput.clear();
                    // 跳转页面，提示支付成功
                    activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);
                } else if ("03".equals(orderStatus)) {
                    activity.payPwdInput.clear();
                    // 跳转到支付失败提示页面
                    activity.paras.putString("repcd", map.get("repcd").toString());
                    activity.paras.putString("repmsg", map.get("ERRORMESSAGE").toString());
                    activity.invokeActivity(SDK_PayFaileActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);
                } else if ("04".equals(orderStatus)){//跳转支付成功页面
					activity.paras.putString("PAYTXNNO", payTxn);//支付成功显示流水
					activity.payPwdInput.clear();
					// 跳转页面，提示支付成功
					activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_MixPayMainActivity.dialogHeight);
				}else if(TextUtils.isEmpty(orderStatus)){
					activity.alertToast(payMessage);//后台返回消息
				}
            } else {
                // session超时，重新进行登录操作
                if ("MCA00002".equals(map.get("repcd"))) {
                    // 设置提示
                    activity.alertToast("操作超时，请重新登录");
                    // 清除登陆状态
                    SharePreStore.save(activity.context, "isLogin", "");
                    // 注销账户balance
                    SharePreStore.save(activity.context, "tempBalance", "");
                    // No return follows, so after the login screen opens, the code below also
                    // clears the password and toasts a message.
                    activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestBindCard);
                }

                activity.payPwdInput.clear();
                // The message falls back from repmsg to MSG_INF, and then to a fixed
                // cannot-connect text.
                if (map.containsKey("repmsg")) {
                    activity.alertToast(map.get("repmsg").toString());
                } else if (map.containsKey("MSG_INF")) {
                    // 提示调用错误
                    activity.alertToast(map.get("MSG_INF").toString());
                } else {
                    activity.alertToast("无法连接服务器");
                }
            }
        } else {
            // A null or empty reply skips all parsing and shows only the network toast.
            activity.alertToast(R.string.network_not_work2);
        }
	}
}
