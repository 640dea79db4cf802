/*
 * Shows the promotion_id intent extra as plain text. When the extra is absent, the text view is
 * left empty.
 */
package com.rs.dhb.sale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SaleDetailActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView promotionView = new TextView(this);
        promotionView.setText(getIntent().getStringExtra("promotion_id"));
        setContentView(promotionView);
    }
}
