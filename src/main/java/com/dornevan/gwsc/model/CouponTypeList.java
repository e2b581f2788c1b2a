/*
 * Models a user's coupons. The three counts come from the nested "CouponsNum" object, not from the
 * top level. Each element of "dataList" becomes a CouponType, which carries its own ExpireDate
 * parsed from "couponExpireDate". A missing "CouponsNum" or "couponExpireDate" object throws
 * JSONException and stops the whole parse.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券模型
 */
public class CouponTypeList 
{
    
    /**
     * The counts are kept as strings, exactly as the "CouponsNum" object supplies them.
     */
    public String couponCount;

    public String couponUsedCount;

    public String couponUnusedCount;

    public List<CouponType> couponTypeList;
    
    public CouponTypeList(JSONObject obj) throws JSONException
    {
        // Only the "CouponsNum" sub-object is parsed into this object's fields, so top-level keys
        // with the same names are ignored.
        JsonParseUtils.parse(obj.getJSONObject("CouponsNum"), this);
        couponTypeList = JsonParseUtils.parseArrays(obj, "dataList", CouponType.class);
    }
    
    public static class CouponType extends IDObject
    {
		private static final long serialVersionUID = 1L;

        public String promotionId;

        public String promotionName;

        public String couponMinPrice;

        public String denominationAmount;

        public String promotionRuledesc;

        public String couponId;

        public String couponExpireDate;

        public String loginAccount;

        public String mobile;

        public String userType;

        public String chenel;

        public String recordType;

        public String email;
        
        public ExpireDate expireDate;
        
        public CouponType(JSONObject obj) throws JSONException
        {
            super("");
            JsonParseUtils.parse(obj, this);
            // Reads the "couponExpireDate" key as a JSONObject, so that value must be an object;
            // otherwise getJSONObject throws.
            expireDate = new ExpireDate(obj.getJSONObject("couponExpireDate"));
        }
    }
    
    public static class ExpireDate
    {
        public String seconds;

        public String minutes;

        public String hours;

        public String year;

        public String month;

        public String timezoneOffset;

        public String date;

        public String day;

        /**
         * The only long field; the other date parts stay strings.
         */
        public long time;
        
        public ExpireDate(JSONObject obj) throws JSONException
        {
            JsonParseUtils.parse(obj, this);
        }
    }
}
