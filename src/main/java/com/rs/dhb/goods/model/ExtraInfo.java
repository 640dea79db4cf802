/*
 * A name and value pair; toString gives "name: value", the row text ExtraInfoAdapter shows.
 */
package com.rs.dhb.goods.model;

import java.util.List;

public class ExtraInfo {
    private String name;
    private String value;

    /**
     * Returns the goods order's list itself, so changes show in both places.
     */
    public static List<ExtraInfo> getList(NOptionsResult.GoodsOrder goodsOrder) {
        return goodsOrder.getExtra_info();
    }

    @Override public String toString() {
        return name + ": " + value;
    }
}
