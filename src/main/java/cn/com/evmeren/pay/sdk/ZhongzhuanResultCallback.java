/*
 * Reads a query reply into the zhongzhuan activity's fields and paras bundle, then picks the next
 * screen from AUTHBINDFLAG. A flag of "1" adds account statuses, session and balance and opens
 * SDK_LhMixPayMianActivity with request code 1, and "2" opens SDK_FlhMixPayMianActivity with 0.
 * The flow mirrors ZhongzhuanLoginCallback, except that USRID is not copied and an unknown reply
 * code closes the activity without a toast. "MCA00001" shows repmsg and finishes, "MCA00002"
 * clears isLogin and tempBalance and opens login, and a null or empty reply shows a no-network
 * toast and finishes.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 查询失败时关闭页面，否则根据用户认证信息判断下一步操作
 * 
 */
class ZhongzhuanResultCallback implements InvokeHTTP.InvokeCallback {
	ZhongzhuanResultCallback(zhongzhuan zhongzhuan) {
		this.zhongzhuan = zhongzhuan;
	}

	final zhongzhuan zhongzhuan;

	@Override
	@SuppressWarnings({ "unchecked", "unused" })
	public void execute(Object result) {
		// The dialog is hidden up front, so every path, including the no-reply one, leaves it
		// hidden.
		zhongzhuan.progressDialog.hide();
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
					// Concatenation with "" turns any value type into text and yields "null" for a
					// null entry instead of throwing.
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
					// The raw PAYAMOUNT text goes to merchantNo and its two-decimal form to
					// errorMessage and ORDERMONEY; "7" becomes "7.00" and "9.999" rounds to
					// "10.00".
					zhongzhuan.merchantNo = resultMap.get("PAYAMOUNT").toString();
					zhongzhuan.errorMessage = new DecimalFormat("0.00").format(Double
							.valueOf(zhongzhuan.merchantNo));
					zhongzhuan.paras.putString("ORDERMONEY",
							zhongzhuan.errorMessage);
				}

				String flagAuthBind = "" + resultMap.get("AUTHBINDFLAG");
				// An absent flag, or any value besides "1" and "2", opens no next screen.
				if (resultMap.containsKey("AUTHBINDFLAG")) {
					flagAuthBind = "" + resultMap.get("AUTHBINDFLAG");
					if ("1".equals(flagAuthBind)) {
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
							// Commas are removed before StringUtils.fen2str, whose text is kept in
							// payStatus and passed on as DRW_BAL.
							String temp = resultMap.get("DRW_BAL").toString();
							if (temp.contains(","))
							{
								temp = zhongzhuan.removeCommas(temp);
							}
							zhongzhuan.payStatus = StringUtils.fen2str(temp);
							zhongzhuan.paras.putString("DRW_BAL", zhongzhuan.payStatus);
						}
						zhongzhuan.invokeActivity(
								SDK_LhMixPayMianActivity.class, null, zhongzhuan.paras,
								1);
					} else if ("2".equals(flagAuthBind)) {				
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

				// Unlike the MCA00001 branch, no message is shown before closing.
				zhongzhuan.finish();
			}
		}

		else {
			zhongzhuan.alertToast("没有网络！请确保网络通畅再进行操作！");

			zhongzhuan.finish();
		}

	}
}
