/*
 * Carries the values needed to place an order for one promotional product. Fields are filled one
 * at a time through setters and read back through matching getters. It extends IDObject, so it
 * also holds the id given to the constructor. All values are strings, including the amount and the
 * prices, so callers parse them where they need numbers.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;

/**
 * 促销商品立即购买的下单参数，由促销详情页传给促销下单页
 */
public class ParamsBuyNow extends IDObject
{
    /**
     * Kept fixed, so an instance serialized earlier is not rejected on a version-number mismatch
     * alone after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String storeId;

    private String storeName;

    private String productId;

    private String productName;

    private String skuId;

    private String productAmt;

    private String productImage;

    private String productCategoryId;

    private String merchantId;

    private String promotionId;

    /** 促销类型 */
    private String promotionType;

    /** 促销价，只有竞价/秒杀详情页设置 */
    private String promotionPrice;

    /**
     * The id goes to IDObject; every other field stays null until its setter is called.
     */
    public ParamsBuyNow(String id)
    {
        super(id);
    }

    public String getStoreId()
    {
        return storeId;
    }

    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getSkuId()
    {
        return skuId;
    }

    public void setSkuId(String skuId)
    {
        this.skuId = skuId;
    }

    public String getProductAmt()
    {
        return productAmt;
    }

    public void setProductAmt(String productAmt)
    {
        this.productAmt = productAmt;
    }

    public String getProductImage()
    {
        return productImage;
    }

    public void setProductImage(String productImage)
    {
        this.productImage = productImage;
    }

    public String getProductCategoryId()
    {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId)
    {
        this.productCategoryId = productCategoryId;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public String getPromotionId()
    {
        return promotionId;
    }

    public void setPromotionId(String promotionId)
    {
        this.promotionId = promotionId;
    }

    public String getPromotionType()
    {
        return promotionType;
    }

    public void setPromotionType(String promotionType)
    {
        this.promotionType = promotionType;
    }

    /**
     * This returns null on screens other than the bidding and flash-sale ones, so readers must
     * allow for a missing price.
     */
    public String getPromotionPrice()
    {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice)
    {
        this.promotionPrice = promotionPrice;
    }
}
