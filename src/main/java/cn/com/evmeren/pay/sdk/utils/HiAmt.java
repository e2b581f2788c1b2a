/*
 * Wraps a BigDecimal parsed from text, with blank text as zero. div divides by each divisor in
 * turn, and toString prints the plain form without an exponent.
 */
package cn.com.evmeren.pay.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额，以十进制精确计算，例如分转元：new HiAmt("1250").div(new HiAmt[]{new HiAmt("100")}) 为 12.50
 */
public class HiAmt {

    private final BigDecimal value;

    /**
     * @param amt 金额文本；空值按 0 计
     */
    public HiAmt(String amt) {
        if (amt == null || amt.trim().length() == 0) {
            value = BigDecimal.ZERO;
        } else {
            value = new BigDecimal(amt.trim());
        }
    }

    private HiAmt(BigDecimal value) {
        this.value = value;
    }

    /**
     * 依次除以各个除数，结果保留两位小数（四舍五入）
     */
    public HiAmt div(HiAmt[] divisors) {
        BigDecimal result = value;
        for (HiAmt divisor : divisors) {
            // Rounding happens at each step: 2 divided by 3 and then by 2 gives 0.67, then 0.34,
            // while 2 divided by 6 in one step gives 0.33.
            result = result.divide(divisor.value, 2, RoundingMode.HALF_UP);
        }
        return new HiAmt(result);
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
