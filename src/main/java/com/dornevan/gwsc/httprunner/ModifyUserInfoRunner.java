/*
 * Sends a profile update. Seventeen String parameters are read from the event by position, copied
 * under fixed keys into one map, packed into jsonStr and sent with doGet. The raw reply JSON is
 * returned.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/*修改个人信息*/
public class ModifyUserInfoRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The event's parameter order must match these indices exactly, from 0 (email) to 16
        // (companyAddress). A value that is not a String throws ClassCastException.
        String email = (String) event.getParamAtIndex(0);
        String phone = (String) event.getParamAtIndex(1);
        String nickname = (String) event.getParamAtIndex(2);
        String sex = (String) event.getParamAtIndex(3);
        String birthday = (String) event.getParamAtIndex(4);
        String birthdayStr = (String) event.getParamAtIndex(5);
        String hobbies = (String) event.getParamAtIndex(6);
        String realname = (String) event.getParamAtIndex(7);
        String regions = (String) event.getParamAtIndex(8);
        String street = (String) event.getParamAtIndex(9);
        String head = (String) event.getParamAtIndex(10);
        String marriage = (String) event.getParamAtIndex(11);
        String income = (String) event.getParamAtIndex(12);
        String idnum = (String) event.getParamAtIndex(13);
        String education = (String) event.getParamAtIndex(14);
        String industry = (String) event.getParamAtIndex(15);
        String companyAddress = (String) event.getParamAtIndex(16);

        // Empty strings stay as "" inside jsonStr, because createGetUrl drops only empty top-level
        // values, not fields within the JSON.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("birthdayStr", birthdayStr);
        params.put("hobbies", hobbies);
        params.put("realname", realname);
        params.put("regions", regions);
        params.put("street", street);
        params.put("head", head);
        params.put("marriage", marriage);
        params.put("income", income);
        params.put("idnum", idnum);

        params.put("education", education);
        params.put("industry", industry);
        params.put("companyAddress", companyAddress);

        JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/modifyUserInfo",
                addCommonParams(params));
        event.addReturnParam(jsonObject);
        event.setSuccess(true);
    }
}
