package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.core.NameObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运费模型：一个商品可选的配送方式
 */
public class Freight extends IDObject
{
    /**
     * Kept at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String prodId;

    public String freightTemplate;

    /**
     * The delivery options as id/name pairs; the last one is the default choice.
     */
    public List<NameObject> items;

    public Freight(JSONObject obj) throws JSONException
    {
        // The id comes from prodId. getString throws when it is absent, so no Freight is built.
        super(obj.getString("prodId"));
        JsonParseUtils.parse(obj, this);
        // items is filled from the "items" array after the general parse.
        items = JsonParseUtils.parseArrays(obj, "items", NameObject.class);
    }
}
