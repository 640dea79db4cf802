/*
 * Parses the trimmed string as a double, giving 0 for null or unparsable input such as "abc".
 */
package com.rsung.dhbplugin.number;

public class NumberUtil {
    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
