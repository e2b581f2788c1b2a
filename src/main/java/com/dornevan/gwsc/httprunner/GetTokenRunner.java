/*
 * Obtains an access token for a fixed app account through a form POST and stores it via
 * GWApplication.updateToken. It saves the token lifetime when the reply carries one, then starts
 * TokenService. checkRequestSuccess is overridden because this reply reports success through a
 * statusCode string.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.Encrypter;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.service.TokenService;

import org.json.JSONObject;

/**
 * Description: 获取token
 */

public class GetTokenRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // Same form as RefreshTokenRunner, without a current token to replace.
        RequestParams param = new RequestParams();
        param.put("username", "app");
        param.put("password", Encrypter.encryptByMD5("PASSWORD_PLACEHOLDER"));//用MD5加密
        param.put("isBusiness", "true");//是否业务用户, true
        JSONObject jsonObject = doPost(event, "https://mall.example/sip/authz/gettoken", param);
        GWApplication.updateToken(jsonObject.getString("token"));
        // token有效期（秒），TokenService据此在过期前刷新
        if (jsonObject.has("tokentime")) {
            GWSharedPreferenceDefine.setIntValue("tokentime", jsonObject.getInt("tokentime"));
        }
        // Started only after the token and tokentime are stored, so the service sees the new
        // values; when tokentime is absent, the previously stored lifetime stays in place.
        TokenService.startTokenService();
        event.setSuccess(true);
    }

    @Override
    protected boolean checkRequestSuccess(JSONObject jsonObject) {
        try {
            // Only the exact text "1" passes; a missing statusCode throws, is logged, and counts
            // as failure.
            return "1".equals(jsonObject.getString("statusCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
