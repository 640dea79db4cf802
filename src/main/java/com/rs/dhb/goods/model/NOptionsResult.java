/*
 * Shape of the goods options reply as parsed by JsonUtil. data carries one goods_order with
 * settings shared by every option: unit names, unit rates, stock rules, promotions and extra info.
 * It also carries a first_option list and a second_option map from string keys to lists of
 * NOptions rows. NewAdd2SPCAdapter binds NOptions rows against goods_order and writes the quantity
 * and stock flag back into them. Fields without setters still get filled because JsonUtil enables
 * non-public field access.
 */
package com.rs.dhb.goods.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NOptionsResult {
    private NOptionsData data;

    public NOptionsData getData() { return data; }

    public static class NOptionsData {
        private GoodsOrder goods_order;
        private List<FirstOption> first_option;
        /**
         * A LinkedHashMap, so the groups keep the order in which they were read, and
         * getSecond_option returns them in that order.
         */
        private LinkedHashMap<String, List<NOptions>> second_option;

        public GoodsOrder getGoods_order() { return goods_order; }
        public List<FirstOption> getFirst_option() { return first_option; }
        public void setFirst_option(List<FirstOption> first_option) { this.first_option = first_option; }
        public Map<String, List<NOptions>> getSecond_option() { return second_option; }
        public void setSecond_option(LinkedHashMap<String, List<NOptions>> second_option) {
            this.second_option = second_option;
        }
    }

    public static class FirstOption {
        private String options_id, options_name, options_num, goods_picture;

        public String getOptions_id() { return options_id; }
        public String getOptions_name() { return options_name; }
        public String getOptions_num() { return options_num; }
        public String getGoods_picture() { return goods_picture; }
    }

    /**
     * One option row. Numeric values such as price, stock and quantities are kept as strings and
     * parsed with NumberUtil where they are compared.
     */
    public static class NOptions {
        private String options_id, options_name, price_id, price, units, stock, min_order, goods_picture, number,
                calculate_cart_num, is_out_of_stock, available_number, show_number;
        /**
         * Set by NewAdd2SPCAdapter.markNotOK whenever a row is bound or its quantity changes; true
         * means the converted quantity exceeds stock.
         */
        private boolean notOK;
        private GoodsItem.DefaultPromotion default_promotion;
        private GoodsItem.GoodsPromotion goodsPromotion;

        public String getOptions_id() { return options_id; }
        public String getOptions_name() { return options_name; }
        public String getPrice_id() { return price_id; }
        public String getPrice() { return price; }
        public String getUnits() { return units; }
        public String getStock() { return stock; }
        public String getMin_order() { return min_order; }
        public String getGoods_picture() { return goods_picture; }
        public String getNumber() { return number; }
        public String getCalculate_cart_num() { return calculate_cart_num; }
        public void setCar_num(String car_num) { this.calculate_cart_num = car_num; }
        public String getIs_out_of_stock() { return is_out_of_stock; }
        public void setIs_out_of_stock(String is_out_of_stock) { this.is_out_of_stock = is_out_of_stock; }
        public void setAvailable_number(String available_number) { this.available_number = available_number; }
        public String getShow_number() { return show_number; }
        public void setShow_number(String show_number) { this.show_number = show_number; }
        public boolean isNotOK() { return notOK; }
        public void setNotOK(boolean notOK) { this.notOK = notOK; }
        public GoodsItem.DefaultPromotion getDefault_promotion() { return default_promotion; }
        public GoodsItem.GoodsPromotion getGoodsPromotion() { return goodsPromotion; }
        public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) { this.goodsPromotion = goodsPromotion; }
    }

    /**
     * Goods-level settings. base2middle_unit_rate and conversion_number are the multipliers
     * UnitConvertHelper applies for middle_units and container_units. ignore_available and
     * inventory_control decide whether the stock check runs at all.
     */
    public static class GoodsOrder {
        private String goods_id, goods_name, goods_model, goods_picture, goods_type, goods_new_type, is_diff_price,
                order_units, base_units, middle_units, container_units, base2middle_unit_rate, conversion_number,
                min_order, is_double_sell, limit_order, limit_units;
        private boolean ignore_available;
        private String inventory_control;
        private List<NGoodsDetailResult.Promotion> promotion_list;
        private List<ExtraInfo> extra_info;

        /**
         * Maps a unit key to its display name. "middle_units" gives the middle_units value and
         * "container_units" gives the container_units value. A null key, or any other key, falls
         * back to base_units; for example, with base_units "pcs" a null key yields "pcs".
         */
        public String getUnitName(String units) {
            switch (units == null ? "" : units) {
                case "middle_units":
                    return middle_units;
                case "container_units":
                    return container_units;
                default:
                    return base_units;
            }
        }

        public String getGoods_id() { return goods_id; }
        public String getGoods_name() { return goods_name; }
        public String getGoods_model() { return goods_model; }
        public String getGoods_picture() { return goods_picture; }
        public String getGoods_type() { return goods_type; }
        public String getGoods_new_type() { return goods_new_type; }
        public String getIs_diff_price() { return is_diff_price; }
        public String getOrder_units() { return order_units; }
        public String getBase_units() { return base_units; }
        public String getMiddle_units() { return middle_units; }
        public String getContainer_units() { return container_units; }
        public String getBase2middle_unit_rate() { return base2middle_unit_rate; }
        public String getConversion_number() { return conversion_number; }
        public String getMin_order() { return min_order; }
        public String getIs_double_sell() { return is_double_sell; }
        public String getLimit_order() { return limit_order; }
        public String getLimit_units() { return limit_units; }
        public boolean isIgnore_available() { return ignore_available; }
        public void setIgnore_available(boolean ignore_available) { this.ignore_available = ignore_available; }
        public String getInventory_control() { return inventory_control; }
        public void setInventory_control(String inventory_control) { this.inventory_control = inventory_control; }
        public List<NGoodsDetailResult.Promotion> getPromotion_list() { return promotion_list; }
        public void setPromotion_list(List<NGoodsDetailResult.Promotion> list) { this.promotion_list = list; }
        public List<ExtraInfo> getExtra_info() { return extra_info; }
        public void setExtra_info(List<ExtraInfo> extra_info) { this.extra_info = extra_info; }
    }
}
