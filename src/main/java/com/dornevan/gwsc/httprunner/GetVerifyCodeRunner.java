/*
 * Requests an SMS code for password recovery: the phone number from the first event parameter is
 * sent in one GET, and the raw reply is returned to the caller.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 找回密码获取短信验证码
 */

public class GetVerifyCodeRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", event.<String>getParamAtIndex(0));// 手机号
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getForgetPwdVerifyCode",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
