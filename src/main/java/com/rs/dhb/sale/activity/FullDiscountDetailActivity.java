package com.rs.dhb.sale.activity;

/**
 * Same screen as SaleDetailActivity, showing the promotion_id extra unchanged.
 */
public class FullDiscountDetailActivity extends SaleDetailActivity {
}
