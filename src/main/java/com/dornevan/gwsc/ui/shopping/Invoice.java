/*
 * Holds one invoice's details, either filled from a JSON object of the invoice list or built empty
 * and set through setters. The JSON constructor turns absent keys into empty strings, while the
 * no-argument constructor leaves every field null, so callers may meet either form for "no value".
 * invoiceId and invoiceCategory have no setters and so only come from JSON.
 */
package com.dornevan.gwsc.ui.shopping;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发票：类型 1 普通发票，2 增值税发票；内容 0 明细，1 办公用品，2 电脑配件，其他 耗材
 */
public class Invoice implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from computing one from the class shape,
     * so adding a method does not break reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String invoiceId;
    private String invoiceType;
    private String invoiceTitle;
    private String content;
    private String invoiceCategory;
    /** 纳税人识别号 */
    private String taxpayer;
    private String regAddress;
    private String regPhoneNo;
    private String bank;
    private String bankAccount;

    /**
     * Every field stays null until a setter runs; getInvoiceId and getInvoiceCategory then always
     * return null.
     */
    public Invoice() {
    }

    /**
     * Built from one entry of the invoice list; absent keys read as "".
     */
    public Invoice(JSONObject jo) {
        invoiceId = jo.optString("invoiceId");
        invoiceType = jo.optString("invoiceType");
        invoiceTitle = jo.optString("invoiceTitle");
        content = jo.optString("content");
        invoiceCategory = jo.optString("invoiceCategory");
        taxpayer = jo.optString("taxpayer");
        regAddress = jo.optString("regAddress");
        regPhoneNo = jo.optString("regPhoneNo");
        bank = jo.optString("bank");
        bankAccount = jo.optString("bankAccount");
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInvoiceCategory() {
        return invoiceCategory;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public String getRegPhoneNo() {
        return regPhoneNo;
    }

    public void setRegPhoneNo(String regPhoneNo) {
        this.regPhoneNo = regPhoneNo;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
