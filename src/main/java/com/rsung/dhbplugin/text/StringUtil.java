/*
 * Treats null, empty and whitespace-only strings alike as empty, and hasValue is simply the
 * opposite.
 */
package com.rsung.dhbplugin.text;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean hasValue(String s) {
        return !isEmpty(s);
    }
}
