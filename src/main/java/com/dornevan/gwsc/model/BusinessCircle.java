/*
 * Holds one business-circle record, built from a bare id or from a JSON object. With a JSON
 * object, the "geoId" value becomes the id and the remaining fields are passed to
 * JsonParseUtils.parse.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈信息模型
 */
public class BusinessCircle extends IDObject
{
    private static final long serialVersionUID = 1L;

    public String geoSname;

    public String geoFname;

    public String geoLocalId;

    public String geoId;

    public String geoPid;

    public String geoNamePy;

    public String hotCiry;

    public String geoType;

    public String geoNameJp;
    
    public BusinessCircle(String id)
    {
        super(id);
    }
    
    /**
     * Throws JSONException if obj has no "geoId" key, before any field is parsed.
     */
    public BusinessCircle(JSONObject obj) throws JSONException
    {
        super(obj.getString("geoId"));
        JsonParseUtils.parse(obj, this);
    }
}
