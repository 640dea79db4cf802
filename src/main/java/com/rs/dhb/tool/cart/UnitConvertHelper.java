/*
 * Converts stock between base units and the middle or container unit, using per-goods rate
 * strings.
 */
package com.rs.dhb.tool.cart;

import com.rsung.dhbplugin.number.NumberUtil;

public class UnitConvertHelper {
    /**
     * Counts whole units only, rounded down: a stock of 100 at rate 12 gives 8. A rate of 0 makes
     * the division Infinity or NaN, which the long cast turns into Long.MAX_VALUE or 0.
     */
    public static String stockToUnitNumber(String units, String base2middleRate, String conversionNumber,
                                           String stock) {
        double rate = unitRate(units, base2middleRate, conversionNumber);
        return String.valueOf((long) Math.floor(NumberUtil.toDouble(stock) / rate));
    }

    /**
     * Null or unknown unit keys count as base units, with rate 1.
     */
    public static double unitRate(String units, String base2middleRate, String conversionNumber) {
        if ("middle_units".equals(units)) {
            return NumberUtil.toDouble(base2middleRate);
        } else if ("container_units".equals(units)) {
            return NumberUtil.toDouble(conversionNumber);
        }
        return 1;
    }
}
