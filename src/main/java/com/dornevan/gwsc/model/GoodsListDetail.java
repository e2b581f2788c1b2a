/*
 * Plain holder for one goods list entry: an image path, a name, a description, two prices kept as
 * strings, and a team-buying count, each set one at a time through its setter.
 */
package com.dornevan.gwsc.model;

/**
 * 商品列表项（演示数据）
 */
public class GoodsListDetail
{
    private String imagePath;

    private String goodsName;

    private String des;

    private String originalPrice;

    private String currentPrice;

    /**
     * The count is kept as an int, while both prices stay as unparsed text.
     */
    private int teamBuyingNum;

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public void setDes(String des)
    {
        this.des = des;
    }

    public void setOriginalPrice(String originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public void setCurrentPrice(String currentPrice)
    {
        this.currentPrice = currentPrice;
    }

    public void setTeamBuyingNum(int teamBuyingNum)
    {
        this.teamBuyingNum = teamBuyingNum;
    }
}
