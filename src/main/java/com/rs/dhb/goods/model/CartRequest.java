/*
 * A cart line sent as JSON. Instances are built only through getRequestInstance, since the fields
 * have no setters.
 */
package com.rs.dhb.goods.model;

public class CartRequest {
    private String goods_id;
    private String price_id;
    private String number;
    private String units;
    private String promotion_id;

    public static CartRequest getRequestInstance(String goodsId, String priceId, String number, String units,
                                                 GoodsItem.GoodsPromotion goodsPromotion) {
        CartRequest request = new CartRequest();
        request.goods_id = goodsId;
        request.price_id = priceId;
        request.number = number;
        request.units = units;
        // The promotion id comes from the nested default promotion, not from goodsPromotion's own
        // id. When either is missing, promotion_id stays null.
        if (goodsPromotion != null && goodsPromotion.getDefault_promotion() != null) {
            request.promotion_id = goodsPromotion.getDefault_promotion().getPromotion_id();
        }
        return request;
    }

    public String getGoods_id() { return goods_id; }
    public String getPrice_id() { return price_id; }
    public String getNumber() { return number; }
    public String getUnits() { return units; }
    public String getPromotion_id() { return promotion_id; }
}
