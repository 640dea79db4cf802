/*
 * Promotion types for goods. DefaultPromotion holds an id and a type. GoodsPromotion, through
 * NGoodsDetailResult.Promotion, adds a name and nests its own default promotion, which CartRequest
 * reads for the cart's promotion id.
 */
package com.rs.dhb.goods.model;

public class GoodsItem {
    public static class DefaultPromotion {
        private String promotion_id;
        private String promotion_type;

        /**
         * Factory method, because the fields have no setters.
         */
        public static DefaultPromotion getInstance(String promotion_id, String promotion_type) {
            DefaultPromotion promotion = new DefaultPromotion();
            promotion.promotion_id = promotion_id;
            promotion.promotion_type = promotion_type;
            return promotion;
        }

        public String getPromotion_id() { return promotion_id; }
        public String getPromotion_type() { return promotion_type; }
    }

    public static class GoodsPromotion extends NGoodsDetailResult.Promotion {
        private DefaultPromotion default_promotion;

        public DefaultPromotion getDefault_promotion() { return default_promotion; }
        public void setDefault_promotion(DefaultPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }
    }
}
