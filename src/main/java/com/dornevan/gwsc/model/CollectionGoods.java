/*
 * Models a favourited product parsed from one JSON object. The "PRODUCT_ID" value becomes the id
 * and flat fields go through JsonParseUtils.parse. The "skuPropInfo" array becomes a list of
 * nested SkuPropInfo entries, each built from one element by its own JSONObject constructor.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品模型
 */
public class CollectionGoods extends IDObject
{
    private static final long serialVersionUID = 1L;

    public String PRODUCT_ID;

    public String PROD_NAME;

    public String PROD_SKU_ID;

    public String MARKET_TYPE;

    public String PROD_PRICE;

    public String PROD_ORIGIN_PRICE;

    public String EVALUANUM;

    public String PROD_STATUS;

    public String IMG_URL;

    public String FAVORITE_DATE;

    public String PROD_STORAGE;

    /**
     * One entry per element of the "skuPropInfo" array, in array order.
     */
    public List<SkuPropInfo> skuPropInfoList;
    
    public CollectionGoods(JSONObject obj) throws JSONException
    {
        super(obj.getString("PRODUCT_ID"));
        JsonParseUtils.parse(obj, this);
        // Runs after the flat parse, so this list is always the one built from "skuPropInfo",
        // replacing whatever the field held before.
        skuPropInfoList = JsonParseUtils.parseArrays(obj, "skuPropInfo", SkuPropInfo.class);
    }
    
    public static class SkuPropInfo
    {
        public String prodBrandModelId;

        public String prodPropId;

        public String prodPropName;

        public String prodPropEnumId;

        public String prodPropType;

        public String prodPropVal;

        public String prodSkuId;

        public String prodColorPropImg;
        
        public SkuPropInfo(JSONObject obj) throws JSONException
        {
            JsonParseUtils.parse(obj, this);
        }
    }
}
