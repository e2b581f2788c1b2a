/*
 * Posts the old and new passwords, the event's first two parameters, with the session token, and
 * returns the response on the event as a Changepwd.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.model.Changepwd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 修改密码
 */

public class ChangePwdRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> temp = new HashMap<String, String>();
        temp.put("oldPwd", event.<String>getParamAtIndex(0));// 原密码
        temp.put("newPwd", event.<String>getParamAtIndex(1));// 新密码
        // posted, so that the passwords stay out of the address
        RequestParams params = new RequestParams();
        params.put("token", GWApplication.getToken());
        // Both passwords travel together as one JSON text in the jsonStr field.
        params.put("jsonStr", new JSONObject(temp).toString());
        JSONObject jsonObject = doPost(event, "https://mall.example/ucapi/uc/service/modifyPwd", params);
        event.addReturnParam(new Changepwd(jsonObject));
        // Reached only when doPost returns; an exception from it leaves the event unmarked.
        event.setSuccess(true);
    }
}
