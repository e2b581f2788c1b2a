/*
 * Holds browsing history. Each History entry is built from one JSON object, while nothing in this
 * class assigns key or historyList.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览历史模型
 */
public class HistoryList 
{
    
    public String key;

    public List<History> historyList;
    
    public static class History 
    {
        public String PROD_CAT_ID;

        public String PROD_ID;

        public String MARKET_TYPE;

        public String PROD_NAME;

        /**
         * An int here, while the other models in this package keep prices as strings.
         */
        public int PROD_PRICE;

        public String VIEW_TIME;

        public String IMG_URL;
        
        
        public History(JSONObject obj) throws JSONException
        {
            JsonParseUtils.parse(obj, this);
        }
    }
}
