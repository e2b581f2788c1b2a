/*
 * Holds the result of a password change: the IDObject base gets an empty id, and storeId and
 * storeNname are left to JsonParseUtils.parse.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码结果模型
 */
public class Changepwd extends IDObject
{
    
    private static final long serialVersionUID = 1L;
    
    public String storeId;
    public String storeNname;
    
    public Changepwd(JSONObject obj) throws JSONException
    {
        super("");
        JsonParseUtils.parse(obj, this);
    }
}
