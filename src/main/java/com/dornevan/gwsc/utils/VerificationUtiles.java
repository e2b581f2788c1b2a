/*
 * Validates mobile numbers and taxpayer codes with String.matches, which must match the entire
 * text; a null argument throws NullPointerException.
 */
package com.dornevan.gwsc.utils;

/**
 * 输入校验工具
 */
public class VerificationUtiles {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles.matches("1\\d{10}");
    }

    /**
     * 纳税人识别号：15、17、18或20位数字或大写字母
     */
    public static boolean isInvoicesetCode(String code) {
        return code.matches("[0-9A-Z]{15}|[0-9A-Z]{17,18}|[0-9A-Z]{20}");
    }
}
