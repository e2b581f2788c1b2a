/*
 * Drives order payment through a shared singleton. payOrder(activity, ids) checks its inputs,
 * stores them and calls doPost, which POSTs the ids and the app token to fetch an encrypted pay
 * string. On success, toPay puts the returned returnXml into an intent and starts the payment
 * component with REQUEST_CODE_PAY_ORDER_SL; on failure a toast is shown. mActivity, mOrderIdsToPay
 * and orderxml are instance state on that one object, so each call overwrites what the previous
 * call stored.
 */
package com.dornevan.gwsc.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.EventManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager implements EventManager.OnEventListener {

    /**
     * Created when the class loads, so every caller of getInstance gets the same object and its
     * stored activity and order ids.
     */
    private static PayManager sInstance = new PayManager();

    public static PayManager getInstance() {
        return sInstance;
    }

    private AndroidEventManager mEventManager = AndroidEventManager.getInstance();
    private Activity mActivity;

    public static final int REQUEST_CODE_PAY_ORDER_SL = 0x16;

    private String mOrderIdsToPay;
    private String orderxml;


    /**
     * This overload only pushes HTTP_GetUserInfo with this as listener, and onEventRunEnd is
     * empty, so nothing in this class acts on the result.
     */
    public void payOrder() {
        mEventManager.pushEventEx(GWEventCode.HTTP_GetUserInfo, this);
    }

    public void payOrder(Activity activity, String orderIdsToPay) throws PayException {
        // A null activity or a null or empty id string is rejected with PayException before any
        // field changes; for example, "" throws.
        if (activity == null || TextUtils.isEmpty(orderIdsToPay)) {
            throw new PayException("支付参数不合法");
        }
        mActivity = activity;
        mOrderIdsToPay = orderIdsToPay;
        // doPost and its callbacks read mActivity and mOrderIdsToPay, so both are assigned first.
        doPost();
    }


    @Override
    public void onEventRunEnd(Event event) {

    }

    public void doPost() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The ids string is sent unchanged under orderIds inside a JSON text, which travels as
            // the jsonStr body parameter.
            jsonObject.put("orderIds", mOrderIdsToPay);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", GWApplication.getToken());
        params.addBodyParameter("jsonStr", jsonObject.toString());
        // A fresh random UUID is sent as jsonpCallback on every request.
        params.addBodyParameter("jsonpCallback", UUID.randomUUID().toString());

        HttpUtils http = new HttpUtils();
        // 10 * 1000 ms sets a 10-second timeout.
        http.configTimeout(10 * 1000);
        // 获取加密后的支付串
        http.send(HttpRequest.HttpMethod.POST, "https://pay.shop.example/paymentapi/payment/service/getEncryptedPayString",
                params, new RequestCallBack<String>() {

                    // A network failure is reported to the user.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(mActivity, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // The payment launches only when the response has data.returnXml.
                            // Parse errors are printed and reported to the user.
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // orderxml is stored on the singleton before toPay runs, because toPay
                            // reads it from the field rather than taking a parameter.
                            orderxml = data.getString("returnXml");
                            toPay();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                })
        ;
    }

    public void toPay() {
        try {
            // The component is named explicitly, so the intent is addressed to that class inside
            // the package com.dornevan.gwsc.
            ComponentName componetName = new ComponentName(
                    "com.dornevan.gwsc",
                    "cn.com.evmeren.pay.sdk.zhongzhuan");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The payment component receives the XML under ORDERXML and the fixed value SC under
            // SCORSL.
            bundle.putString("ORDERXML", orderxml);
            bundle.putString("SCORSL", "SC");
            intent.putExtras(bundle);
            intent.setComponent(componetName);//设置要调整的app的参数
            // The result returns to mActivity's onActivityResult with request code 0x16 (22). Any
            // exception here, such as a missing component, is caught and ignored, so the user sees
            // nothing.
            mActivity.startActivityForResult(intent, REQUEST_CODE_PAY_ORDER_SL);
        } catch (Exception e) {
        }
    }

}
