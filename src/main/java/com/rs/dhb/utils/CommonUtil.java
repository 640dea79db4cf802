/*
 * Formats a number with two decimals, half-up, and no trailing zeros: "3.10" gives "3.1", and
 * toPlainString keeps "100" out of exponent form.
 */
package com.rs.dhb.utils;

import com.rsung.dhbplugin.number.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtil {
    public static String roundBySystemNoZeroEnd(String number) {
        return BigDecimal.valueOf(NumberUtil.toDouble(number)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }
}
