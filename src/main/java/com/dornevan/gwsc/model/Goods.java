/*
 * Models one SKU of a product: "skuid" becomes the id, and the "images" string is split into a
 * list of image entries.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品模型，skulist
 */
public class Goods extends IDObject
{
    
    private static final long serialVersionUID = 1L;

    public String skuid;

    public String price;

    public String oldPrice;

    public int storage;

    public List<String> imagelist;
    
    public Goods(String id)
    {
        super(id);
    }
    
    public Goods(JSONObject obj) throws JSONException
    {
        super(obj.getString("skuid"));
        JsonParseUtils.parse(obj, this);
        // Splits on each literal '^', which is escaped because split takes a regex: "a.jpg^b.jpg"
        // gives [a.jpg, b.jpg]. Arrays.asList returns a fixed-size list, so add and remove on
        // imagelist throw.
        imagelist = Arrays.asList(obj.getString("images").split("\\^"));
    }
}
