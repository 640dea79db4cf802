/*
 * Thin wrappers over fastjson. Parsing enables non-public field support, so private fields without
 * setters, as in the reply models, still get filled. fromJson behaves exactly like toObject.
 */
package com.rsung.dhbplugin.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public class JsonUtil {
    public static Object getValue(String json, String key, String subKey) {
        return JSON.parseObject(json).getJSONObject(key).get(subKey);
    }

    public static Object toObject(String json, Class<?> type) {
        return JSON.parseObject(json, type, Feature.SupportNonPublicField);
    }

    public static Object fromJson(String json, Class<?> type) {
        return toObject(json, type);
    }

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}
