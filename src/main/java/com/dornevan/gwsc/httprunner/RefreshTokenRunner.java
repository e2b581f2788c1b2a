/*
 * Requests a new token by posting fixed app credentials together with the current token, then
 * stores the returned token through GWApplication.updateToken.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.Encrypter;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;

import org.json.JSONObject;

/**
 * Description: 刷新token
 */

public class RefreshTokenRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        RequestParams param = new RequestParams();


        String username = "app";
        String password = Encrypter.encryptByMD5("PASSWORD_PLACEHOLDER");//用MD5加密
        param.put("username", username);
        param.put("password", password);
        param.put("originaToken", GWApplication.getToken());
        param.put("isBusiness", "true");//是否业务用户, true
        JSONObject jsonObject = doPost(event, "https://mall.example/sip/authz/refreshtoken", param);
        // If "token" is absent, getString throws before updateToken runs, so the old token stays
        // in place.
        GWApplication.updateToken(jsonObject.getString("token"));
        event.setSuccess(true);
    }

    @Override
    protected boolean checkRequestSuccess(JSONObject jsonObject) {
        try {
            String statusCode = jsonObject.getString("statusCode");
            return "1".equals(statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
