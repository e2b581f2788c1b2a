/*
 * Decides where the zhongzhuan activity sends the user next. For "MCA00000" it copies whichever
 * shop account, merchant, session, order, transaction and amount keys are present into paras.
 * AUTHBINDFLAG then selects the next screen: "1" adds account statuses and balance and opens
 * SDK_LhMixPayMianActivity, and "2" opens SDK_FlhMixPayMianActivity. "MCA00001" and unknown codes
 * show repmsg and finish, "MCA00002" clears the stored login values and opens login, and a null or
 * empty reply shows a no-network toast and finishes.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 查询用户认证信息，判断下一步操作
 * 
 */
class ZhongzhuanLoginCallback implements InvokeHTTP.InvokeCallback {
	ZhongzhuanLoginCallback(zhongzhuan zhongzhuan) {
		this.zhongzhuan = zhongzhuan;
	}

	final zhongzhuan zhongzhuan;

	@Override
	@SuppressWarnings({ "unchecked", "unused" })
	public void execute(Object result) {
		// hide runs before any check, so the dialog is hidden on every reply, including a missing
		// one.
		zhongzhuan.progressDialog.hide();
		// An empty string is treated like null, so both end in the no-network toast and finish.
		if ((result != null) && (!"".equals(result))) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				if (resultMap.containsKey("SHOPLOGINACCOUNT")) {
					zhongzhuan.paras.putString("SHOPLOGINACCOUNT",
							resultMap.get("SHOPLOGINACCOUNT").toString());
				}
				if (resultMap.containsKey("ACCESSMERCHANTNO")) {
					String accessMerchantNo = resultMap.get("ACCESSMERCHANTNO").toString();
					zhongzhuan.paras.putString("ACCESSMERCHANTNO", accessMerchantNo);
				}
				if (resultMap.containsKey("SESSIONID")) {
					// Concatenating with "" turns any value type into its text and a null entry
					// into "null" instead of throwing.
					zhongzhuan.payTxnNo = ("" + resultMap.get("SESSIONID"));
					zhongzhuan.paras.putString("SESSIONID", zhongzhuan.payTxnNo);
				}
				if (resultMap.containsKey("ORDNO")) {
					zhongzhuan.orderNo = (String) resultMap.get("ORDNO");
					zhongzhuan.paras.putString("ORDNO", zhongzhuan.orderNo);

				}
				if (resultMap.containsKey("PAY_TXN_NO")) {
					String payTxnNo = resultMap.get("PAY_TXN_NO").toString();
					zhongzhuan.paras.putString("PAY_TXN_NO", payTxnNo);

				}
				if (resultMap.containsKey("PAYAMOUNT")) {
					// The raw PAYAMOUNT text is kept in merchantNo and its two-decimal form in
					// errorMessage, which goes into paras as ORDERMONEY; for example "12.5"
					// becomes "12.50" and "3" becomes "3.00".
					zhongzhuan.merchantNo = resultMap.get("PAYAMOUNT").toString();
					zhongzhuan.errorMessage = new DecimalFormat("0.00").format(Double
							.valueOf(zhongzhuan.merchantNo));
					zhongzhuan.paras.putString("ORDERMONEY",
							zhongzhuan.errorMessage);
					HiAmt newBalance = new HiAmt("100");
					HiAmt hiZhongzhuanValue = new HiAmt(zhongzhuan.errorMessage);


				}

				String flagAuthBind = "" + resultMap.get("AUTHBINDFLAG");
				// Without AUTHBINDFLAG, or with a value other than "1" or "2", no next screen is
				// opened and the activity stays as it is.
				if (resultMap.containsKey("AUTHBINDFLAG")) {
					flagAuthBind = "" + resultMap.get("AUTHBINDFLAG");
					if ("1".equals(flagAuthBind)) {
						// The bound account's login id, as the SDK login puts it, for the
						// screens that check a phone against it.
						if (resultMap.containsKey("USRID")) {
							zhongzhuan.paras.putString("USRID", resultMap.get("USRID").toString());
						}
						if (resultMap.containsKey("LOG_ACC_STS")) {
							String accSts = resultMap.get("LOG_ACC_STS").toString();
							zhongzhuan.paras.putString("LOG_ACC_STS", accSts);
						}
						if (resultMap.containsKey("PAY_ACC_STS")) {
							zhongzhuan.accessMerchantNo = resultMap.get("PAY_ACC_STS").toString();
							zhongzhuan.paras.putString("PAY_ACC_STS", zhongzhuan.accessMerchantNo);
						}
						if (resultMap.containsKey("SESSIONID")) {
							zhongzhuan.payTxnNo = ("" + resultMap.get("SESSIONID"));
							zhongzhuan.paras.putString("SESSIONID", zhongzhuan.payTxnNo);
						}
						if (resultMap.containsKey("DRW_BAL")) {
							// Commas are stripped from DRW_BAL before StringUtils.fen2str, and the
							// resulting text is kept in payStatus and in paras.
							String temp = resultMap.get("DRW_BAL").toString();
							if (temp.contains(","))
							{
								temp = zhongzhuan.removeCommas(temp);
							}
							zhongzhuan.payStatus = StringUtils.fen2str(temp);
							zhongzhuan.paras.putString("DRW_BAL", zhongzhuan.payStatus);
						}
						System.err.println("联合登录");
						zhongzhuan.invokeActivity(
								SDK_LhMixPayMianActivity.class, null, zhongzhuan.paras,
								1);
					} else if ("2".equals(flagAuthBind)) {		
						System.err.println("非联合登录");
						zhongzhuan.invokeActivity(
								SDK_FlhMixPayMianActivity.class, null, zhongzhuan.paras,
								0);
					}

				}
				if (resultMap.containsKey("SESSIONID")) {
					zhongzhuan.payTxnNo = ("" + resultMap.get("SESSIONID"));
					zhongzhuan.paras.putString("SESSIONID", zhongzhuan.payTxnNo);
				}
			} else if ("MCA00001".equals(resultMap.get("repcd"))) {
				zhongzhuan.alertToast(resultMap.get("repmsg").toString());
				zhongzhuan.finish();
			}

			else if ("MCA00002".equals(resultMap.get("repcd"))) {
				zhongzhuan.alertToast("操作超时，请重新登录");
				SharePreStore.save(zhongzhuan.context, "isLogin", "");
				SharePreStore.save(zhongzhuan.context, "tempBalance", "");
				zhongzhuan.invokeActivity(
						SDK_LoginActivity.class,
						null,
						zhongzhuan.paras,
						SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				zhongzhuan.alertToast(resultMap.get("repmsg").toString());

				zhongzhuan.finish();
			}
		}

		else {
			zhongzhuan.alertToast("没有网络！请确保网络通畅再进行操作！");

			zhongzhuan.finish();
		}

	}
}
