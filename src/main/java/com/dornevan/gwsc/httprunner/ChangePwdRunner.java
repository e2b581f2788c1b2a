package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.dornevan.gwsc.model.Changepwd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 修改密码
 */

public class ChangePwdRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // Event params 0 and 1 are the old and new password, in that order.
        params.put("oldPwd", event.<String>getParamAtIndex(0));// 原密码
        params.put("newPwd", event.<String>getParamAtIndex(1));// 新密码
        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/modifyPwd",
                addCommonParams(params));
        // The reply is wrapped in Changepwd, so callers get that object rather than the raw JSON.
        event.addReturnParam(new Changepwd(jsonObject));
        event.setSuccess(true);
    }
}
