/*
 * Formats prices with a fixed '.' decimal separator, parses numbers leniently, and validates
 * 18-character resident ID numbers and organization codes by their weighted check characters. The
 * String overloads of formatPrice go through safeParseDouble, so bad text prints as zero, and both
 * validators apply their checks in a fixed order and stop at the first failure.
 */
package com.dornevan.gwsc.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：价格格式化、证件号校验、数字解析
 */
public class GWUtils {

    /**
     * 价格保留两位小数，如 12.5 -> "12.50"
     */
    public static String formatPrice(double price) {
        return formatPrice(price, "0.00");
    }

    /**
     * 按给定格式（DecimalFormat，四舍五入）格式化，如 ("0") 取整
     */
    public static String formatPrice(double price, String pattern) {
        // Locale.US symbols keep '.' as the separator on every device locale; HALF_UP makes 2.5
        // with pattern "0" print "3".
        DecimalFormat format = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price);
    }

    /**
     * A null, empty or unparsable text counts as 0.
     */
    public static String formatPrice(String price) {
        return formatPrice(safeParseDouble(price));
    }

    public static String formatPrice(String price, String pattern) {
        return formatPrice(safeParseDouble(price), pattern);
    }

    /**
     * 解析失败（null、空串、非数字）时返回0
     */
    public static double safeParseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Surrounding spaces are dropped, so " 12.5 " parses as 12.5.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 身份证号前两位：省级行政区代码 */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
            "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /** 身份证前17位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和模11对应的校验码 */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 18位身份证号校验：地区码、出生日期、校验码
     *
     * @return 通过时为""，否则为错误提示
     */
    public static String IDCardValidate(String IDStr) {
        // IDStr must not be null, since length() is called on it first.
        if (IDStr.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String ai = IDStr.substring(0, 17);
        if (!ai.matches("\\d{17}")) {
            return "身份证号码前17位应都为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing makes an impossible date such as month 13 fail; parse then returns
        // null instead of rolling over.
        format.setLenient(false);
        Date birthday = format.parse(ai.substring(6, 14), new ParsePosition(0));
        if (birthday == null || birthday.after(new Date()) || Integer.parseInt(ai.substring(6, 10)) < 1900) {
            return "身份证出生日期无效";
        }
        if (!AREA_CODES.contains(ai.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the 17 digits is multiplied by its weight; sum % 11 indexes ID_CHECK_CODES,
            // so a remainder of 2 expects 'X'.
            sum += (ai.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The last character is upper-cased first, so a lowercase 'x' is accepted.
        if (Character.toUpperCase(IDStr.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /** 组织机构代码本体8位的加权因子 */
    private static final int[] ENTP_WEIGHTS = {3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 组织机构代码校验：8位数字或大写字母，可带"-"，加1位校验码（0-9或X）
     */
    public static boolean isValidEntpCode(String code) {
        if (!code.matches("[0-9A-Z]{8}-?[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            char c = code.charAt(i);
            // Letters count from 10, so 'A' is 10 and 'Z' is 35.
            sum += (Character.isDigit(c) ? c - '0' : c - 'A' + 10) * ENTP_WEIGHTS[i];
        }
        int c9 = 11 - sum % 11;
        // A remainder of 0 gives 11 and so '0', a remainder of 1 gives 10 and so 'X', and a
        // remainder of 4 gives '7'.
        char check = c9 == 10 ? 'X' : c9 == 11 ? '0' : (char) ('0' + c9);
        // The check character is always the last one, whether or not the '-' is present.
        return code.charAt(code.length() - 1) == check;
    }
}
