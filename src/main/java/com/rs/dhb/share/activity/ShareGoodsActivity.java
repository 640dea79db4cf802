package com.rs.dhb.share.activity;

import com.rs.dhb.goods.activity.NewGoodsDetailActivity;

/**
 * Reuses NewGoodsDetailActivity as it is, showing the goodsId extra.
 */
public class ShareGoodsActivity extends NewGoodsDetailActivity {
}
