/*
 * Reply wrapper mapping string keys to GoodsPromotion objects; data stays null when the reply has
 * none.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

public class OrgPromotionBean {
    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() { return data; }
    public void setData(Map<String, GoodsItem.GoodsPromotion> data) { this.data = data; }
}
