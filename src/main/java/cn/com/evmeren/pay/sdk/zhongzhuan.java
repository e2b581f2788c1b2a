/*
 * Activity that posts the merchant's ORDERXML and SCORSL extras to the SDK4080350 endpoint as soon
 * as it is created. It leaves the next step to the callback passed in. Results from the pages it
 * opens come back through onActivityResult. There they are either handed back to the caller or
 * trigger another page or a resubmission. orderNo, payTxnNo and the other fields are filled by the
 * callbacks, and payTxnNo is published in onPause.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付 SDK 入口（中转）：把商户带来的订单（ORDERXML、SCORSL）提交给支付平台，按应答进入联合登录收银台、
 * 非联合登录收银台或账户登录，并把支付结果码交回商户。
 */
public class zhongzhuan extends BaseActivity {

    /**
     * 支付流程结束时各页面交回的结果码，商户以此取得支付结果
     */
    public static int resultCode = 22;

    /** 以下字段由中转应答的回调填写 */
    String orderNo;
    String merchantNo;
    String payStatus;
    String payTxnNo;
    String errorMessage;
    String accessMerchantNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhongzhuan);
        ActivityStack.activities.add(this);
        // Registered in ActivityStack before the request, so the activity is tracked while the
        // request is in flight.
        transferOrder(new ZhongzhuanLoginCallback(this));
    }

    /**
     * 提交订单，应答由 callback 判断下一步
     */
    private void transferOrder(InvokeHTTP.InvokeCallback callback) {
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // paras and progressDialog come from BaseActivity. A missing extra is sent as a null
        // value.
        params.put("ORDERXML", paras.getString("ORDERXML"));
        params.put("SCORSL", paras.getString("SCORSL"));
        InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080350, params, callback);
    }

    // 去掉金额中的逗号
    String removeCommas(String amount) {
        // Keeps every character except ','. "1,234.50" becomes "1234.50", and a string with no
        // commas is returned unchanged.
        String retString = "";
        for (int i = 0; i < amount.length(); i++) {
            if (amount.charAt(i) != ',') {
                retString += amount.charAt(i);
            }
        }
        return retString;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 收银台的支付页面从 GlobalStringStore 取会话：联合登录时即中转应答的会话
        GlobalStringStore.setValue(payTxnNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter resultCode hides the static field, which is why the static one is named
        // through the class. The first two branches test the returned result code. The third tests
        // the request code that started the finished page.
        if (zhongzhuan.resultCode == resultCode) {
            setResult(zhongzhuan.resultCode, data);
            finish();
        } else if (SDK_MixPayMainActivity.requestOtherPayMethod == resultCode) {
            // 非联合登录收银台已登录时选余额支付，交回打开账户收银台的 Intent
            startActivityForResult(data, SDK_MixPayMainActivity.resultCodeLogout);
        } else if (SDK_MixPayMainActivity.requestBindCard == requestCode) {
            // 会话超时后的登录页返回：重新提交订单，查询失败时关闭页面
            transferOrder(new ZhongzhuanResultCallback(this));
        }
    }
}
