/*
 * Shows a goods id as plain text. start passes the id under the goodsId extra and onCreate reads
 * that same key back, so callers should launch it through start.
 */
package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class NewGoodsDetailActivity extends Activity {
    /**
     * ShareGoodsActivity inherits this launcher and screen unchanged.
     */
    public static void start(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, NewGoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView goodsView = new TextView(this);
        goodsView.setText(getIntent().getStringExtra("goodsId"));
        setContentView(goodsView);
    }
}
