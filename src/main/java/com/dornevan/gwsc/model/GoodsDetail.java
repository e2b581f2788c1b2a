/*
 * Builds the full product detail from a response object. Top-level fields and the nested "data"
 * object are both parsed into this instance. Lists, the shop, property info, spec groups and SKU
 * properties are then read from their own keys. The spec groups in goodsItems are ordered by where
 * each key appears in the caller's standardInfos string, and skuProps comes only from the first
 * "skuDataList" element. The "data", "shop", "prodPropInfo" and "standardInfos" objects must
 * exist, or JSONException stops construction.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.core.NameObject;
import com.base.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情模型
 */
public class GoodsDetail extends IDObject
{
    
    private static final long serialVersionUID = 1L;
    
    public String isDefault;
    
    public String consigneeZip;
    
    public String consigneeTelephone;
    
    public String consigneeMobile;
    
    public String consigneeEmail;
    
    public String consigneeDetailAddress;
    
    public String consigneeAddress;
    
    public String consigneeStreet;
    
    public String consigneeIdcard;
    
    public String consigneeCounty;
    
    public String consigneeCity;
    
    public String consigneeProvince;
    
    public String consigneeName;
    
    public String monthSales;
    
    public String minBuyQuantity;
    
    public String prodPayment;
    
    public String prodPutawayTime;
    
    public String channelType;
    
    public String strockDeductionType;
    
    public String deliveryDistribution;
    
    public String priceManner;
    
    public String productType;
    
    public String bizCode;
    
    public String priceTyp;
    
    public String weight;
    
    public String volume;
    
    public String prodBrandId;
    
    /**
     * Built from the top-level "cityList" array, one City per element.
     */
    public List<City> cities;
    
    /**
     * Elements of "deliveryList" are built as the shared NameObject type, not as a nested class of
     * this file.
     */
    public List<NameObject> deliveryList;
    
    public String prodStockWarning;
    
    public String prodAdword;
    
    public String prodStatus;
    
    public String freePostage;
    
    public String isDelivery;
    
    /**
     * Built from the top-level "listB" array.
     */
    public List<ListB> listB;
    
    public int badCommentNum;
    
    public int normalCommentNum;
    
    public int goodCommentNum;
    
    public String productSaleEvaNumStr;
    
    public String totalSales;
    
    public String prodCatId;
    
    public String memberId;
    
    /**
     * Built from the "promotionInfos" array inside "data", not from the top level.
     */
    public List<PromotionInfos> promotionInfosList;
    
    public String ProdDetailDescContent;
    
    public String merchantId;
    
    public String merchantProdId;
    
    public double prodOriginPrice2;
    
    public String prodName;
    
    public String prodId;
    
    public String prodMeasureUnit;
    
    public double prodPrice;
    
    public double prodOriginPrice;
    
    public String merchantProdBarCode;
    
    /**
     * Read from "data" as a plain list of strings.
     */
    public List<String> origins;
    
    public boolean isECar;
    
    public boolean isKeepProd;
    
    public String storeId;
    
    public Shop shop;
    
    public ProdPropInfo prodPropInfo;
    
    public String prodBrandModelId;
    
    public String marketType;
    
    public int storage;
    
    /**
     * Stays null when the response has no "skuDataList".
     */
    public List<SkuProp> skuProps;
    
    /**
     * The only list that starts non-null, so the constructor can add spec groups to it directly.
     * The String-id constructor leaves it empty and leaves every other list, shop and prodPropInfo
     * null.
     */
    public List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
    
    public GoodsDetail(String id)
    {
        super(id);
    }
    
    public GoodsDetail(JSONObject obj, String standardInfos) throws JSONException
    {
        super("");
        JsonParseUtils.parse(obj, this);
        // "data" is parsed second, so for a field present at both levels, the "data" value is the
        // one applied last.
        JsonParseUtils.parse(obj.getJSONObject("data"), this);
        origins = JsonParseUtils.parseStringArray(obj.getJSONObject("data"), "origins");
        promotionInfosList = JsonParseUtils.parseArrays(obj.getJSONObject("data"), "promotionInfos", PromotionInfos.class);
        // Throws if "data" has no "shop" object.
        shop = new Shop(obj.getJSONObject("data").getJSONObject("shop"));
        cities = JsonParseUtils.parseArrays(obj, "cityList", City.class);
        deliveryList = JsonParseUtils.parseArrays(obj, "deliveryList", NameObject.class);
        // "prodPropInfo" is read at the top level, not inside "data".
        prodPropInfo = new ProdPropInfo(obj.getJSONObject("prodPropInfo"));
        listB = JsonParseUtils.parseArrays(obj, "listB", ListB.class);
        // A JSON object of spec groups, keyed by group name. It differs from the standardInfos
        // parameter, which is a plain string used only for ordering.
        JSONObject standardJson = obj.getJSONObject("data").getJSONObject("standardInfos");
        Iterator<String> keys = standardJson.keys();
        // 规格项按其 key 在 standardInfos 中出现的位置排序
        while(keys.hasNext()) {
        	String key = keys.next();
        	// indexOf gives the position of the key's first match in the string. With
        	// standardInfos "color,size", "color" gets 0 and "size" gets 6. A key not found gets
        	// -1 and sorts ahead of every found key. A key that is a substring of an earlier part
        	// takes that earlier position. A null standardInfos throws NullPointerException.
        	goodsItems.add(new GoodsItem(standardInfos.indexOf(key), key, standardJson.getJSONArray(key)));
        }
        // Needed because the iteration order of JSONObject keys is not fixed. Collections.sort is
        // stable, so groups with equal index keep their iteration order.
        Collections.sort(goodsItems);
        // Without "skuDataList", skuProps keeps its null default.
        if(obj.has("skuDataList")) {
        	// opt(0) yields null for an empty array, and that null is passed on. An element that
        	// is not a JSONObject throws ClassCastException here.
        	JSONObject firstObj = (JSONObject) obj.getJSONArray("skuDataList").opt(0);
        	skuProps = JsonParseUtils.parseArrays(firstObj, "skuProp", SkuProp.class);
        }
    }
    
    /**
     * The shop block from data.shop. Its IDObject id is empty, and storeId is held only as a
     * field.
     */
    public static class Shop extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public String logoUrl;
        
        public String hasFactory;
        
        public String hasRealShop;
        
        public String address;
        
        public String postCode;
        
        public String storeSimpleDesc;
        
        public String storeDesc;
        
        public String status;
        
        public String marketType;
        
        public String telephone;
        
        public String storeTypeId;
        
        public String storeUsed;
        
        public String storeUpdateTime;
        
        public String creditscore;
        
        public String beginDate;
        
        public String storeCreateTime;
        
        public String endDate;
        
        public String storeId;
        
        public String storeName;
        
        public String storeNname;
        
        public String themeId;
        
        public String merchantId;
        
        public Shop(String id)
        {
            super(id);
        }
        
        public Shop(JSONObject obj) throws JSONException
        {
            super("");
            JsonParseUtils.parse(obj, this);
        }
    }
    
    /**
     * One element of data.promotionInfos, with an empty IDObject id.
     */
    public static class PromotionInfos extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public String promotionName;
        
        public String promotionType;
        
        public String promotionEndTime;
        
        public String promotionDefineName;
        
        public String promotionRuledesc;
        
        public String promotionAdword;
        
        public String promotionId;
        
        public String promotionStatus;
        
        public PromotionInfos(String id)
        {
            super(id);
        }
        
        public PromotionInfos(JSONObject obj) throws JSONException
        {
            super("");
            JsonParseUtils.parse(obj, this);
        }
    }
    
    /**
     * Has the same nine fields as ListB; nothing in this constructor builds it.
     */
    public static class Prod extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public String isExtprop;
        
        public String prodPropVal;
        
        public String prodId;
        
        public String prodPropInfoId;
        
        public String prodPropId;
        
        public String prodPropType;
        
        public String propGroupid;
        
        public String prodPropName;
        
        public String prodBrandModelId;
        
        public Prod(String id)
        {
            super(id);
        }
        
        public Prod(JSONObject obj) throws JSONException
        {
            super("");
            JsonParseUtils.parse(obj, this);
        }
    }
    
    /**
     * Splits property info into a grouped list from "groupSource" and an ungrouped list from
     * "noGroupAttr"; groupName comes from the flat parse.
     */
    public static class ProdPropInfo extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public List<NoGroupAttr> noGroupAttrList;
        
        public List<GroupSource> groupSourceList;
        
        public String groupName;
        
        public ProdPropInfo(String id)
        {
            super(id);
        }
        
        public ProdPropInfo(JSONObject obj)
        {
            super("");
            JsonParseUtils.parse(obj, this);
            // Both lists are built after the flat parse, so they always reflect the two arrays.
            groupSourceList = JsonParseUtils.parseArrays(obj, "groupSource", GroupSource.class);
            noGroupAttrList = JsonParseUtils.parseArrays(obj, "noGroupAttr", NoGroupAttr.class);
        }
        
        public static class GroupSource extends IDObject
        {
            private static final long serialVersionUID = 1L;
            
            public String SERIAL_NUM;
            
            public String PROD_PROP_NAME;
            
            public String IS_EXTPROP;
            
            public String PROP_GROUPID;
            
            public String PROD_PROP_VAL;
            
            public GroupSource(String id)
            {
                super(id);
            }
            
            public GroupSource(JSONObject obj)
            {
                super("");
                JsonParseUtils.parse(obj, this);
            }
        }
        
        /**
         * Has the same five fields as GroupSource, kept as a separate type for the "noGroupAttr"
         * array.
         */
        public static class NoGroupAttr extends IDObject
        {
            private static final long serialVersionUID = 1L;
            
            public String SERIAL_NUM;
            
            public String PROD_PROP_NAME;
            
            public String IS_EXTPROP;
            
            public String PROP_GROUPID;
            
            public String PROD_PROP_VAL;
            
            public NoGroupAttr(String id)
            {
                super(id);
            }
            
            public NoGroupAttr(JSONObject obj)
            {
                super("");
                JsonParseUtils.parse(obj, this);
            }
        }
    }
    
    public static class ListB extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public String isExtprop;
        
        public String prodPropVal;
        
        public String prodId;
        
        public String prodPropInfoId;
        
        public String prodPropId;
        
        public String prodPropType;
        
        public String propGroupid;
        
        public String prodPropName;
        
        public String prodBrandModelId;
        
        public ListB(String id)
        {
            super(id);
        }
        
        public ListB(JSONObject obj)
        {
            super("");
            JsonParseUtils.parse(obj, this);
        }
    }
    
    /**
     * One element of "cityList"; unlike the other nested types here, its id is taken from the
     * element.
     */
    public static class City extends IDObject
    {
        private static final long serialVersionUID = 1L;
        
        public String arrchildid;
        
        public String child;
        
        public String listorder;
        
        public String pid;
        
        public String name;
        
        public String zip;
        
        public String areaSpell;
        
        public String areaFlag;
        
        public String status;
        
        public String arrparentid;
        
        public City(String id)
        {
            super(id);
        }
        
        public City(JSONObject obj) throws JSONException
        {
            // Throws if the element has no "id" key.
            super(obj.getString("id"));
            JsonParseUtils.parse(obj, this);
        }
    }
    
	/**
	 * One property of the first SKU in "skuDataList", with an empty IDObject id.
	 */
	public static class SkuProp extends IDObject {

		private static final long serialVersionUID = 1L;

		public String prodPropId;

		public String prodPropVal;

		public String prodPropEnumId;

		public String prodPropName;

		public String prodPropType;

		public String prodBrandModelId;

		public String prodSkuId;

		public String containProdSkuId;

		public String prodColorPropImg;

		public String prodPropSpecial;
		
		public SkuProp(String id)
		{
			super(id);
		}
		
		public SkuProp(JSONObject obj) {
			super("");
			JsonParseUtils.parse(obj, this);
		}
	}
    
    /**
     * One spec group: its key name, its position in the standardInfos string, the raw JSON text of
     * each option, and each option's "prodPropVal". The last two lists are in the same order.
     */
    public static class GoodsItem extends IDObject implements Comparable<GoodsItem>{
    	
    	private static final long serialVersionUID = 1L;

    	public String name;
    	
    	public int index;
    	public List<String> jsons;
    	public List<String> attributes = new ArrayList<String>();

    	public GoodsItem(int index, String name, JSONArray obj) throws JSONException
		{
    		super("");
			this.index = index;
			this.name = name;
			// Each entry must be JSON object text containing "prodPropVal"; otherwise the
			// JSONObject constructor or getString throws and construction stops.
			this.jsons = JsonParseUtils.parseStringArray(obj);
			for(String json : jsons) {
				JSONObject objcet = new JSONObject(json);
				// attributes.get(i) is the display value taken from jsons.get(i).
				attributes.add(objcet.getString("prodPropVal"));
			}
			
		}

		@Override
		public int compareTo(GoodsItem another)
		{
			// Ascending by index, so -1 comes before 0 and 0 before 6; it uses comparisons rather
			// than subtraction.
			return index == another.index ? 0 : index > another.index ? 1 : -1;
		}

		@Override
		public boolean equals(Object o) {
			if(o instanceof GoodsItem){
				GoodsItem item = (GoodsItem) o;
				if(name.equals(item.name)){
					return true;
				}
			}
			return false;
		}
    }
}
