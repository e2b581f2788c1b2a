/*
 * Models a favourited shop whose id is the "storeId" value, with three double ratings that getEval
 * combines into one score.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏店铺模型
 */
public class CollectionShop extends IDObject
{
    private static final long serialVersionUID = 1L;

    public String storeName;

    public String logo_url;

    public String favoriteDate;

    public String popularity;

    public double evalSellerService;

    public double evalDeliver;

    public double evalLogistics;

    public String storeTypeId;

    public String storeId;

    public String storeTypeName;
    
    /**
     * 获得评价（三项评分的平均值）
     */
    public double getEval()
    {
        // Plain mean of the three ratings: 4.0, 5.0 and 4.5 give 13.5 / 3 = 4.5. A rating the JSON
        // never set stays 0.0 and lowers the mean.
        return (evalSellerService + evalDeliver + evalLogistics) / 3;
    }
    
    public CollectionShop(JSONObject obj) throws JSONException
    {
        super(obj.getString("storeId"));
        JsonParseUtils.parse(obj, this);
    }
}
