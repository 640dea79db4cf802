/*
 * A promotion tag name, as listed by PromotionTagAdapter.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionInfo {
    private String name;

    /**
     * Appends to the given list in place, or to a new list when it is null. An entry is added only
     * when goodsPromotion has a non-blank promotion name. Example: a two-item list plus a named
     * promotion comes back as the same list with three items.
     */
    public static List<PromotionInfo> getPromotions(List<PromotionInfo> list, String goodsType, String goodsNewType,
                                                    GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> promotions = list == null ? new ArrayList<PromotionInfo>() : list;
        if (goodsPromotion != null && StringUtil.hasValue(goodsPromotion.getPromotion_name())) {
            PromotionInfo info = new PromotionInfo();
            info.name = goodsPromotion.getPromotion_name();
            promotions.add(info);
        }
        return promotions;
    }

    public String getName() { return name; }
}
