/*
 * Holds a list of address areas taken from the "dataList" array. Each element becomes a
 * GoodsAddressArea whose id, name and child are all strings.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址省市区列表模型
 */
public class GoodsAddressAreaList 
{
    
    public List<GoodsAddressArea> goodsAddressAreaList;
    
    public GoodsAddressAreaList(JSONObject obj) throws JSONException
    {
        goodsAddressAreaList = JsonParseUtils.parseArrays(obj, "dataList", GoodsAddressArea.class);
    }
    
    public static class GoodsAddressArea
    {
        public String id;
        public String name;
        /**
         * Kept as a plain string, not as a nested list of areas.
         */
        public String child;
        
        public GoodsAddressArea(JSONObject obj)
        {
            JsonParseUtils.parse(obj, this);
        }
    }
}
