/*
 * Maps a promotion sale detail JSON response onto a tree of public-field model objects. Each
 * constructor first passes its whole JSONObject and itself to JsonParseUtils.parse, then builds
 * the nested objects and lists it needs by hand, so those later assignments are what the nested
 * fields hold when they succeed. The root reads datalist, ParameterMap, DetailsMap and evaNumList.
 * Data builds the store, product, image, province and promotion parts, and PromotionInfo goes one
 * level deeper. A missing or non-object key makes org.json throw JSONException, which is printed
 * and swallowed, so callers get a partly filled object instead of an error.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nested fields are assigned in the constructor only when their key is present and no earlier key
 * in the same try has failed, so callers should null-check data, parameterMap, detailsMap and
 * evaNumList before use.
 */
public class PromotionSaleDetailInfo {

	public String ProdDetailDescContent;
	public String rcode;
	public String currentTimeMillis;
	/**
	 * A primitive, so it reads 0 rather than null when nothing assigns it; a zero here cannot be
	 * told apart from an absent value.
	 */
	public int ensaleQuantity;
	
	public Store store;
	public ParameterMap parameterMap;
	
	public DetailsMap detailsMap;
	
	public String commonTools;

	public EvaNumList evaNumList;
	
	public Data data;
	
	
	/**
	 * The four nested reads share one try block in a fixed order. If datalist is missing,
	 * getJSONObject throws before ParameterMap, DetailsMap or evaNumList is read, so none of the
	 * four is built. Reordering these lines changes which parts survive a bad response.
	 */
	public PromotionSaleDetailInfo(JSONObject obj) {
		super();
		JsonParseUtils.parse(obj, this);
		try {
			// The JSON key is datalist, although the field is named data.
			data = new Data(obj.getJSONObject("datalist"));
			parameterMap = new ParameterMap(obj.getJSONObject("ParameterMap"));
			detailsMap = new DetailsMap(obj.getJSONObject("DetailsMap"));
			evaNumList = new EvaNumList(obj.getJSONObject("evaNumList"));
		} catch (JSONException e) {
			// The exception is only printed and the constructor returns normally, so a caller
			// cannot tell a partial parse from a full one.
			e.printStackTrace();
		}
		

	}

	
	public static class Store{
		
		public String storeId;
		public String storeName;
		public String storeTypeId;
		public String address;
		public String telephone;
		public String postCode;
		public String storeDesc;
		public String beginDate;
		public String endDate;
		public String hasRealShop;
		public String hasFactory;
		public String storeUsed;
		public String status;
		public String storeCreateTime;
		public String storeUpdateTime;
		public String marketType;
		public String merchantId;
		public String themeId;
		public String logoUrl;
		public String creditscore;
		public String storeNname;
		public String storeSimpleDesc;
		
		public Store(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
		}
	}
	
	
	public static class ParameterMap{
		public String groupName;
		public List<GroupSource> groupSourceList;
		public List<NoGroupAttr> noGroupAttrList;
		
		public ParameterMap(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
			// Called outside any try, so unlike getJSONObject it throws no checked JSONException
			// here. The JSON array keys are groupSource and noGroupAttr, not the list field names.
			groupSourceList = JsonParseUtils.parseArrays(obj, "groupSource", GroupSource.class);
			noGroupAttrList = JsonParseUtils.parseArrays(obj, "noGroupAttr", NoGroupAttr.class);
		}

		public static class GroupSource{
			public String PORP_GROUPNAME;
			public String PROD_PROP_NAME;
			public String PROD_PROP_VAL;
			public String SERIAL_NUM;
			public String IS_EXTPROP;
			public String PROP_GROUPID;
			
			public GroupSource(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
		}
		public static class NoGroupAttr{
			public String PROD_PROP_NAME;
			public String PROD_PROP_VAL;
			public String SERIAL_NUM;
			public String IS_EXTPROP;
			public String PROP_GROUPID;
			
			public NoGroupAttr(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
		}
		
	}
	
	
	
	/**
	 * Product and price details from the datalist object. Price-like values such as oriPrice,
	 * prodPrice and lowestPrice are held as strings, so any arithmetic needs explicit parsing
	 * first.
	 */
	public static class Data{
		public String merchantId;
		public String prodId;
		public String vendorName;
		public String companyAddress;
		public String prodCatId;
		public String prodAddress;
		public String encodePrice;
		public String oriPrice;
		public String prodPrice;
		public String prodDefaultStorge;
		public String freePostage;
		public String intervalTime;
		public String originPrice;
		public String startPrice;
		public String cutPricePerTime;
		public String lowestPrice;
		public String nextProdPrice;
		public String prodName;
		public String prodAdword;
		public String productStandardInfo;
		public String one;
		public String two;
		public String three;
		
		public Store store;
		public ProductInfo productInfo;
		public JSONArray productImageInfo;
		public PromotionInfo promotionInfo;
		public List<Province> provinceList;
		
		/**
		 * The steps run in order: store, productInfo, productImageInfo, provinceList,
		 * promotionInfo, all in one try. A response without store, for example, leaves all four
		 * later fields unassigned by this constructor, because the exception jumps past them.
		 */
		public Data(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
			try {
				store = new Store(obj.getJSONObject("store"));
				productInfo = new ProductInfo(obj.getJSONObject("productInfo"));
				// Kept as a raw org.json JSONArray rather than a model type, so callers index it
				// themselves. getJSONArray throws when the key is absent or is not an array.
				productImageInfo = obj.getJSONArray("productImageInfo");
				provinceList = JsonParseUtils.parseArrays(obj, "provinceList", Province.class); 
				promotionInfo = new PromotionInfo(obj.getJSONObject("promotionInfo"));

				
			} catch (JSONException e) {
				// Swallowed like the root's failure, so Data can come back with only the fields
				// that parse gave it.
				e.printStackTrace();
			}
		}
		
		public static class ProductInfo{
			
			public String storeId;
			public String prodId;
			public String prodName;
			public String prodCatId;
			public String merchantProdId;
			public String merchantProdBarCode;
			public String productType;
			public String marketType;
			public String priceType;
			public String priceManner;
			public String prodPrice;
			public String prodOriginPrice;
			public String prodOriginPrice2;
			public String prodAdword;
			public String prodPayment;
			public String channelType;
			public String prodMeasureUnit;
			public String prodStockWarning;
			public String merchantId;
			public String minBuyQuantity;
			public String prodBrandId;
			public String prodBrandModelId;
			public String strockDeductionType;
			public String weight;
			public String volume;
			public String isDelivery;
			
			public ProductInfo(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
		}
		
		/**
		 * The promotion part nested in Data, holding the partner account, the product, the start
		 * and end times, the ResultMap price fields and the selected SKU.
		 */
		public static class PromotionInfo{

			public String companyAddress;
			
			public String storeInfo;
			public String prodAddress;
			public String prodId;
			public String freePostage;
			public String promStatus;
			
			public String intervalTime;
			public String promRelProdId;
			public String promStock;
			public String promId;
			public String skuId;
			public String promotionName;
			public String promLimitNum;
			
			
			public String one;
			public String two;
			public String three;
			
			public EcPartner ecPartner;
			public Product product;
			public JSONArray productImageInfo;
			public PromTime promEndTime;
			public PromTime promStartTime;
			public ResultMap resultMap;
			
			public SkuInfo skuInfo;
			/**
			 * Seven nested reads share one try, with ecPartner first and skuInfo last. A missing
			 * ecPartner therefore leaves product, images, both times, resultMap and skuInfo
			 * unbuilt here.
			 */
			public PromotionInfo(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
				
				try {
					ecPartner = new EcPartner(obj.getJSONObject("ecPartner"));
					product = new Product(obj.getJSONObject("product"));
					productImageInfo = obj.getJSONArray("productImageInfo");
					// The end time is read before the start time, so when promEndTime is absent,
					// promStartTime is skipped too.
					promEndTime = new PromTime(obj.getJSONObject("promEndTime"));
					promStartTime = new PromTime(obj.getJSONObject("promStartTime"));
					resultMap = new ResultMap(obj.getJSONObject("resultMap"));
					skuInfo = new SkuInfo(obj.getJSONObject("skuInfo"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			/**
			 * The partner account record. Only registerTime and rankChangeDate are PromTime
			 * objects built by explicit code; every other field is a String.
			 */
			public static class EcPartner{
				public String partnerId;
				public String loginAccount;
				public String password;
				public String loginFailTimes;
				public PromTime registerTime;
				public String fromSgProvice;
				public String photo;
				public String nickname;
				public String addressCountry;
				public String addressProvince;
				public String addressCity;
				public String addressRegion;
				public String addressDetail;
				public String post;
				public String name;
				public String idcartType;
				public String idcard;
				public String sex;
				public String birthday;
				public String marriage;
				public String education;
				public String mobile;
				public String email;
				public String emailActivationSign;
				public String contactMobile;
				public String contactPerson;
				public String schoolType;
				public String schoolName;
				public String schoolScience;
				public String workInstitution;
				public String workBegintime;
				public String priceBalance;
				public String verifyIdea;
				public String payplatformLoginpw;
				public String payplatformPaypw;
				public String memberStatus;
				public String companyName;
				public String companyAddress;
				public String companyNumofpeople;
				public String companyTelephone;
				public String regCapital;
				public String handlerOffice;
				public String legalRepLocate;
				public String businessField;
				public String industry;
				public String taxregisterLicense;
				public String organizationCode;
				public String businessLocation;
				public String businessLicense;
				public String businessLimitDate;
				public String lockType;
				public String isVisitedMember;
				public String isGoodservicer;
				public String isLogisticservicer;
				public String isExpresscompany;
				public String isFacilitator;
				public String userType;
				public String marketType;
				public String applyWay;
				public String companyUrl;
				public String fromIpAddress;
				public String mobileActivationSign;
				public String companyVerifyState;
				public String passwordUpdateTime;
				public String unlockDate;
				public String accno;
				public String paymentStatus;
				public String bankAccountType;
				public String bank;
				public String bankAddress;
				public String bankAccount;
				public String bankBranchName;
				public String itins;
				public String taxregisterLicenseUrl;
				public String organizationCodeUrl;
				public String idcartFrontUrl;
				public String idcartReverseUrl;
				public String businessLicenseUrl;
				public String accountLicenseUrl;
				public String itinsUrl;
				public String lastyearIntegral;
				public String customerServiceTel;
				public String experience;
				public String paymentLoginAccount;
				public String nowIntegral;
				public String hobby;
				public String integralCleartime;
				public String income;
				public String rankNumber;
				public PromTime rankChangeDate;
				public String isBalanceAccount;
				
				public EcPartner(JSONObject obj) {
					super();
					JsonParseUtils.parse(obj, this);
					
					try {
						// rankChangeDate is read first, so when it is missing, registerTime is not
						// built either.
						rankChangeDate = new PromTime(obj.getJSONObject("rankChangeDate"));
						registerTime = new PromTime(obj.getJSONObject("registerTime"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			public static class Product{
				
				public String storeId;
				public String prodId;
				public String prodName;
				public String prodCatId;
				public String merchantProdId;
				public String merchantProdBarCode;
				public String productType;
				public String marketType;
				public String priceType;
				public String priceManner;
				public String prodPrice;
				public String prodOriginPrice;
				public String prodOriginPrice2;
				public String prodAdword;
				public String prodPayment;
				public String channelType;
				public String prodMeasureUnit;
				public String prodStockWarning;
				public String merchantId;
				public String minBuyQuantity;
				public String prodBrandId;
				public String prodBrandModelId;
				public String strockDeductionType;
				public String weight;
				public String volume;
				public String isDelivery;
				
				public Product(JSONObject obj) {
					super();
					JsonParseUtils.parse(obj, this);
				}
			}
			/**
			 * A timestamp split into integer calendar parts plus time. Only time is a long, which
			 * lets it hold values above the int limit of 2147483647.
			 */
			public static class PromTime{
				public int year;
				public int month;
				public int seconds;
				public int hours;
				public int timezoneOffset;
				public long time;
				public int date;
				public int minutes;
				public int day;
				
				public PromTime(JSONObject obj) {
					super();
					JsonParseUtils.parse(obj, this);
				}
			}
			
			/**
			 * Four price-step values from the resultMap key, all strings, sharing their names with
			 * fields in Data.
			 */
			public static class ResultMap{
				public String intervalTime;
				public String cutPricePerTime;
				public String lowestPrice;
				public String startPrice;
				
				public ResultMap(JSONObject obj) {
					super();
					JsonParseUtils.parse(obj, this);
				}
			}
			
			
			
			/**
			 * price and oldPrice are primitive floats, so an unset value reads 0.0 and never null.
			 * The image list comes from the JSON key productImgs, not productImgsList.
			 */
			public static class SkuInfo{
				public String id;
				public String selects;
				public float price;
				public float oldPrice;
				public String storage;
				public JSONArray productImgsList;
				
				public SkuInfo(JSONObject obj) {
					super();
					JsonParseUtils.parse(obj, this);
					
					try {
						// This is the only guarded read in SkuInfo. When productImgs is absent,
						// the field keeps whatever value parse left there.
						productImgsList = obj.getJSONArray("productImgs");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			
		}
		/**
		 * One entry of the provinceList array. areaFlag, listorder, status and child are ints and
		 * read 0 when unset.
		 */
		public static class Province{
			public String id;
			public String name;
			public String pid;
			public String areaSpell;
			public int areaFlag;
			public int listorder;
			public String arrparentid;
			public String arrchildid;
			public String zip;
			public int status;
			public int child;
			
			public Province(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
		}
	}
	
	/**
	 * Built by parse alone: no nested object or list in this class is constructed by explicit
	 * code.
	 */
	public static class DetailsMap{
		public EcProduct ecProduct;
		public String EcProdBrand;
		public String EcProdStatus;
		public String EcProdDetailInfo;
		public List<ListB> listB;
		
		public DetailsMap(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
		}
		public static class EcProduct{
			public String storeId;
			public String prodId;
			public String prodName;
			public String prodCatId;
			public String merchantProdId;
			public String merchantProdBarCode;
			public String productType;
			public String marketType;
			public String priceType;
			public String priceManner;
			public String prodPrice;
			public String prodOriginPrice;
			public String prodOriginPrice2;
			public String prodAdword;
			public String prodPayment;
			public String channelType;
			public String prodMeasureUnit;
			public String prodStockWarning;
			public String merchantId;
			public String minBuyQuantity;
			public String prodBrandId;
			public String prodBrandModelId;
			public String strockDeductionType;
			public String weight;
			public String volume;
			public String isDelivery;
			
			public EcProduct(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
		}
		
		
		public static class ListB{
			public String prodPropInfoId;
			public String prodId;
			public String prodPropId;
			public String prodPropName;
			public String prodPropType;
			public String prodPropVal;
			public String isExtprop;
			public String prodBrandModelId;
			public String propGroupid;
			
			public ListB(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}
			
		}
		
	}
	
	
	
	/**
	 * Review counts and sales totals from the evaNumList key, all held as strings, so comparing
	 * them numerically needs parsing first.
	 */
	public static class EvaNumList{
		public String allEvolutionNum;	
		public String badCommentNum;	
		public String normalCommentNum;	
		public String goodCommentNum;	
		public String good;	
		public String middle;	
		public String low;	
		public String totalSales;	
		public String monthSales;	

		public EvaNumList(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
		}
	}
}
