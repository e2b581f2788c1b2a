/*
 * Logs in with a user name and a password. The password is Base64-encoded, both values are put
 * into JSON, and the JSON is encrypted with AES by GWEncrypter and posted with the token. On
 * success the user name is stored, and the name in the reply becomes the app's current user. Two
 * server results get login-specific error messages in place of the shared handling.
 */
package com.dornevan.gwsc.httprunner;

import android.util.Base64;

import com.base.core.Event;
import com.base.core.http.XHttpException;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.utils.GWEncrypter;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginRunner extends HttpRunner {

    @Override
    public void onEventRun(Event event) throws Exception {
        String uname = (String) event.getParamAtIndex(0);
        String password = (String) event.getParamAtIndex(1);
        RequestParams params = new RequestParams();
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("uname", uname);
        // Base64.DEFAULT ends its output with a newline, and that newline is part of the value
        // sent.
        temp.put("pwd", Base64.encodeToString(password.getBytes("UTF8"), Base64.DEFAULT));

        params.put("token", GWApplication.getToken());
        params.put("jsonStr", GWEncrypter.encryptByAes("YOUR_AES_KEY_16B", new JSONObject(temp).toString()));

        // Uses doPost rather than doGet, so no jsonpCallback is sent.
        JSONObject jsonObject = doPost(event, "https://mall.example/ucapi/uc/service/loginByEncryption", params);

        GWSharedPreferenceDefine.setStringValue("user", uname);
        GWSharedPreferenceDefine.setStringValue("pwd", password);
        // Runs only when doPost returned without throwing. The current user name comes from the
        // reply's uname field.
        GWApplication.setUname(jsonObject.getString("uname"));
        event.setSuccess(true);
    }

    @Override
    protected void onHandleXError(JSONObject jo) throws Exception {
        if (jo.has("resultMsg")) {
            String resultMsg = jo.getString("resultMsg");
            if (resultMsg.contains("loginFailCount")) {
                throw new XHttpException(0, "账号或密码填写错误");
            } else if (resultMsg.contains("loginlock")) {
                throw new XHttpException(0, "您的密码错误超过10次，账号已被锁定，30分钟后将自动解锁");
            }
        }
        super.onHandleXError(jo);
    }
}
