/*
 * Checks an SMS verification code: the phone and the code come from the first two event parameters
 * and go out in one GET, and the raw reply is returned for the caller to judge.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 校验短信验证码
 */

public class GetTestCodeRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", event.<String>getParamAtIndex(0));// 手机号
        params.put("verifyCode", event.<String>getParamAtIndex(1));// 验证码
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/checkVerifyCode",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
