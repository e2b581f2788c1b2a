/*
 * Holds one page of product reviews. The outer object supplies rcode and totalSize, and its
 * "dataList" array becomes a list of Comment entries, each parsed by its own constructor. Neither
 * constructor declares a checked exception.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 评论列表模型
 */
public class Comments 
{
    
    public String rcode;
    
    public int totalSize;
    
    /**
     * Holds only the entries present in "dataList"; nothing here ties its size to totalSize.
     */
    public List<Comment> commentList;
    
    public Comments(JSONObject obj)
    {
        JsonParseUtils.parse(obj, this);
        // Built after the flat parse, so the list always comes from "dataList".
        commentList = JsonParseUtils.parseArrays(obj, "dataList", Comment.class);
    }
    
    public static class Comment
    {
        public String STORE_ID;

        public String EVA_ID;

        public String VENDOR_ID;

        public String PROD_ID;

        public String PROD_NAME;

        public String USER_NAME;

        public String USER_IMG;

        public String PROD_PRICE;

        public String ORDER_ID;

        public String ORDER_TIME;

        public String EVA_CONTENT;

        public String EVA_TIME;

        public String STORE_REPLY;

        public String STORE_REPLY_STATUS;

        public String IS_ANOY;

        public String PROD_PROP;

        public String PROD_BUY_AMT;

        /**
         * The only numeric field in Comment; every other field is kept as a string.
         */
        public float PROD_SCORE;

        public String EVAER_ID;
        
        public String EDATE;
        public String DATE;
        public String EVAER_NAME;
        
        public Comment(JSONObject obj)
        {
            JsonParseUtils.parse(obj, this);
        }
    }
}
