/*
 * Maps a seckill promotion detail JSON response onto public-field model objects. Each constructor
 * calls JsonParseUtils.parse on its whole object, then builds nested parts explicitly. The root
 * reads datalist, map, store and evaNumList in that order inside one try. Data reads the partner,
 * the end and start times, the promotion properties, two image arrays, its own store and the SKU.
 * A missing key raises JSONException, which is printed and swallowed, leaving the later nested
 * fields of that constructor unset.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionSeckillDetailInfo {

	public String ProdDetailDescContent;
	/**
	 * A boxed Long, unlike the primitives beside it, so it can be null, and unboxing it without a
	 * check throws NullPointerException.
	 */
	public Long SystemTime;
	public int flag;
	
	
	
	public String rcode;
	
	/**
	 * Map here is the nested class below, which shadows java.util.Map throughout this file; any
	 * use of the collection interface needs its full name.
	 */
	public Map map;
	
	public Store store;
	
	public String commonTools;
	
	
	public EvaNumList evaNumList;
	
	public Data data;
	
	


	/**
	 * Order matters: datalist is read first, so a response without it leaves map, store and
	 * evaNumList unbuilt here as well.
	 */
	public PromotionSeckillDetailInfo(JSONObject obj) {
		super();
		JsonParseUtils.parse(obj, this);
		try {
			data = new Data(obj.getJSONObject("datalist"));
			map = new Map(obj.getJSONObject("map"));
			store = new Store(obj.getJSONObject("store"));
			evaNumList = new EvaNumList(obj.getJSONObject("evaNumList"));
		} catch (JSONException e) {
			// Only printed; construction completes with whatever fields were assigned before the
			// failure.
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
	
	
	/**
	 * Its two lists come from the groupSource and noGroupAttr arrays, read by parseArrays outside
	 * any try.
	 */
	public static class Map{
		public String groupName;
		public List<GroupSource> groupSourceList;
		public List<NoGroupAttr> noGroupAttrList;
		
		public Map(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);
			groupSourceList = JsonParseUtils.parseArrays(obj, "groupSource", GroupSource.class);
			noGroupAttrList = JsonParseUtils.parseArrays(obj, "noGroupAttr", NoGroupAttr.class);
		}

	}
	
	/**
	 * Declared directly in the outer class rather than inside Map, so it is referenced as
	 * PromotionSeckillDetailInfo.GroupSource; Map passes it to parseArrays as the element type.
	 */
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
	
	
	/**
	 * Data has no nested Store, so its store field uses the outer Store class, the same type as
	 * the root's store.
	 */
	public static class Data{
		public String merchantId;
		public String prodId;
		public String oriPrice;
		public String promStatus;
		public String prodCatId;
		public String brandId;
		public String promDefId;
		public String vendorName;
		public String promPrice;
		public String stock;
		public String prodUnit;
		public String promId;
		public String promName;
		public String prodName;
		public String storeId;
		public String encodePrice;
		public String prodAdword;
		public String enWiteList;
		public String skuId;
		public String skuPrice;
		public String skuProperties;
		public String product;
		public String storeName;
		public String storeTelephone;
		public String storeAddress;
		
		public EcPartner ecPartner;
		public PromTime promEndTime;
		public PromTime promStartTime;
		public PromotionProperties promotionProperties;
		public JSONArray prodImageUrls;
		public JSONArray productImageInfo;
		public Store store;
		public SkuInfo skuInfo;
		/**
		 * Eight reads share one try, from ecPartner to skuInfo, and the first missing key stops
		 * the rest. For example, a response without promotionProperties gets no image arrays,
		 * store or skuInfo from this constructor.
		 */
		public Data(JSONObject obj) {
			super();
			JsonParseUtils.parse(obj, this);

			try {
				ecPartner = new EcPartner(obj.getJSONObject("ecPartner"));
				promEndTime = new PromTime(obj.getJSONObject("promEndTime"));
				promStartTime = new PromTime(obj.getJSONObject("promStartTime"));
				promotionProperties = new PromotionProperties(obj.getJSONObject("promotionProperties"));
				// Both image fields stay raw JSONArray values, read from two different keys,
				// prodImageUrls and productImageInfo.
				prodImageUrls = obj.getJSONArray("prodImageUrls");
				productImageInfo = obj.getJSONArray("productImageInfo");
				// Read from inside datalist, separately from the root's own store key, so the two
				// store fields can differ or fail independently.
				store = new Store(obj.getJSONObject("store"));
				skuInfo = new SkuInfo(obj.getJSONObject("skuInfo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		}
		
		/**
		 * rankChangeDate is built before registerTime, so a missing rankChangeDate also leaves
		 * registerTime unbuilt.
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
		 * time is the only long field; the int parts read 0 when unset.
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
		
		/**
		 * Five string values from the promotionProperties key, built by parse alone.
		 */
		public static class PromotionProperties{
			public String PROM_SECKILL_PRAM_00;
			public String PROM_SECKILL_PRAM_01;
			public String PROM_SECKILL_PRAM_02;
			public String PROM_SECKILL_PRAM_03;
			public String PROM_SECKILL_PRAM_04;
			
			public PromotionProperties(JSONObject obj) {
				super();
				JsonParseUtils.parse(obj, this);
			}

		}
		
		/**
		 * price and oldPrice are primitive floats. The image array is read from productImgs into
		 * productImgsList in its own guarded step, so its failure does not affect the fields parse
		 * set.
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
					productImgsList =  obj.getJSONArray("productImgs");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		}
			
	}
					
	/**
	 * All counts are strings, so numeric comparison needs parsing first.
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
