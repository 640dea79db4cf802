/*
 * Shape of the app configuration reply as parsed by JsonUtil: data holds order_set, which holds
 * min_order_all as a string. MainActivity keeps only the data part, in DhbApplication.appConfig.
 */
package com.rs.dhb.config;

public class APPConfigResult {
    private APPConfigData data;

    public APPConfigData getData() { return data; }
    public void setData(APPConfigData data) { this.data = data; }

    public static class APPConfigData {
        private OrderSet order_set;

        public OrderSet getOrder_set() { return order_set; }
        public void setOrder_set(OrderSet order_set) { this.order_set = order_set; }
    }

    public static class OrderSet {
        private String min_order_all;

        public String getMin_order_all() { return min_order_all; }
        public void setMin_order_all(String min_order_all) { this.min_order_all = min_order_all; }
    }
}
