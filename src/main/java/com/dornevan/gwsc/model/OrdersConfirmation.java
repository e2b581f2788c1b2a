package com.dornevan.gwsc.model;

/**
 * Plain holder with private fields and no accessors.
 */
public class OrdersConfirmation {

	// 商家名字
	private String shopName;
	// 图片地址
	private String imagePath;
	// 描述
	private String des;
	// 价格单位
	private String priceUnit;
	private String postage;
	// 数量
	private int num;
	// 配送方式
	private String express;
	// 支付方式
	private String modePayment;
	
}
