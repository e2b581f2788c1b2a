/*
 * Reads order detail JSON into three tiers: the order totals, a list of stores, and each store's
 * goods with their point and discount promotions. The constructor parses the top level, then
 * parses the "integral" sub-object onto the same instance, then builds the stores. Each store
 * builds its goods, and each good builds its promotions. Each tier can also be created from an id
 * alone.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends IDObject {

	public OrderDetail(String id) {
		super(id);
	}

	public OrderDetail(JSONObject object) throws JSONException {
		super("");
		JsonParseUtils.parse(object, this);
		// Second parse onto the same instance: any fields it sets from "integral" replace those
		// set from the top level, and a missing "integral" key throws JSONException.
		JsonParseUtils.parse(object.getJSONObject("integral"), this);

		// Built after both parses, so the parsed OrderStore list is what storeList finally holds.
		storeList = JsonParseUtils.parseArrays(object, "storeList",
				OrderStore.class);
	}

	private static final long serialVersionUID = 1L;
	public int acceptedAmount;
	public String acceptedDate;
	public String acceptedStatus;
	public int canUse;
	public String chenel;
	public String cityId;
	public int couponAmount;
	public String couponExpireDate;
	public String couponGenTime;
	public String couponId;
	public double couponPrice;
	public String couponStatus;
	public int couponUsedAmount;
	public int denominationAmount;
	public double discountPrice;
	public String dispatchedDetailId;
	public String dispatchedStatus;
	public String errorInfo;
	public double freight;
	public int integralNumber;
	public double integralPrice;
	public String memberId;
	public String merchantId;
	public String orderId;
	public double orderPayPrice;
	public String orderTime;

	public double orderPrice;
	public String partnerId;
	public String promotionId;
	public List<OrderStore> storeList;
	public String totalProdPrice;

	public String recordType;

	public static class OrderGoods extends IDObject {
		public OrderGoods(String id) {
			super(id);
		}

		public OrderGoods(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);

			// Both promotion lists read from the same "promotionMap" object, under "integ" and
			// "discount". Goods without a "promotionMap" make getJSONObject throw JSONException.
			integList = JsonParseUtils.parseArrays(
					object.getJSONObject("promotionMap"), "integ",
					Pormotion.class);

			discountList = JsonParseUtils.parseArrays(
					object.getJSONObject("promotionMap"), "discount",
					Pormotion.class);
		}

		public static class Pormotion extends IDObject {
			public Pormotion(JSONObject object) throws JSONException {
				super("");
				JsonParseUtils.parse(object, this);
			}

			private static final long serialVersionUID = 1L;
			public String objectId;
			public String orderItemDesc;
			public String orderItemId;
			public String orderItemName;
			public String orderItemNumber;
			public String orderItemType;
			public String orderItemValue;
			public String proSkuId;
		}

		private static final long serialVersionUID = 1L;
		public String deliveryType;
		public boolean freePostageFlag;
		public String freight;
		public String merchantId;
		public int num;

		public String prodId;
		public String prodName;
		public String price;
		public String productCategoryId;
		public String productImage;
		public String skuId;
		public String skuInfo;
		public String tempId;
		public int totalPrice;
		public boolean noFreightFlag;

		public List<Pormotion> integList;
		public List<Pormotion> discountList;
	}

	public static class OrderStore extends IDObject {

		public OrderStore(String id) {
			super(id);
		}

		public OrderStore(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
			// Goods are read from the "productList" key into goodsList, so the JSON name and the
			// field name differ.
			goodsList = JsonParseUtils.parseArrays(object, "productList",
					OrderGoods.class);
		}

		/**
		 * The initializer runs after super and before the constructor body, so mMessage starts
		 * empty and keeps that value unless parsing assigns one.
		 */
		public String mMessage = "";

		private static final long serialVersionUID = 1L;

		public String deliveryType;

		public String freight;

		public List<OrderGoods> goodsList;

		public String sFreight;
		public String sFreightCode;
		public String storeId;
		public String storeName;

		public boolean tempIdFlag;

		public String totalPrice;
	}
}
