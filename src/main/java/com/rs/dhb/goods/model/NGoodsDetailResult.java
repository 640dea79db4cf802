/*
 * Promotion adds a display name to the id and type it inherits; PromotionInfo reads that name.
 */
package com.rs.dhb.goods.model;

public class NGoodsDetailResult {
    public static class Promotion extends GoodsItem.DefaultPromotion {
        private String promotion_name;

        public String getPromotion_name() { return promotion_name; }
    }
}
