/*
 * Validates an ID number in one of two forms. The 18-digit form must also match its weighted
 * mod-11 check character, and the 15-digit form gets 19 prefixed to its six-digit date. Either
 * way, the birth date must parse strictly and fall after 1900-01-01 and no later than today.
 */
package cn.com.evmeren.pay.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：18位（含末位校验码）或15位老号码，出生日期须为有效日期且不晚于当天
 */
public class IDnumDistinguish {

    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final String CHECK_CODES = "10X98765432";

    private final String idNum;
    private final Date today;

    /**
     * @param idNum 身份证号
     * @param today 校验出生日期用的当天日期，为空时取系统当前日期
     */
    public IDnumDistinguish(String idNum, Date today) {
        this.idNum = idNum;
        this.today = today;
    }

    public boolean validate() {
        if (idNum == null) {
            return false;
        }
        String id = idNum.trim().toUpperCase();
        String birthday;
        // The first digit must be 1 to 8; a lowercase x was uppercased above, so it matches X.
        if (id.matches("[1-8]\\d{16}[0-9X]")) {
            birthday = id.substring(6, 14);
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the first 17 digits times its weight is summed, and the sum mod 11 picks the
            // expected last character; for example, a sum leaving 2 requires X.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return false;
            }
        } else if (id.matches("[1-8]\\d{14}")) {
            birthday = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        return isBirthday(birthday);
    }

    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            Date now = today != null ? today : new Date();
            // Exactly 1900-01-01 is rejected because after is strict, while a birth date equal to
            // now passes.
            return !birth.after(now) && birth.after(format.parse("19000101"));
        } catch (ParseException e) {
            return false;
        }
    }
}
