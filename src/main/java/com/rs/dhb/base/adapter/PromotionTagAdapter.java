/*
 * Turns each PromotionInfo into a plain TextView tag for a flow layout, showing the promotion name
 * in the orange1 colour. A new view is built on every call.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {
    public PromotionTagAdapter(List<PromotionInfo> promotions) {
        super(promotions);
    }

    @Override public View getView(FlowLayout parent, int position, PromotionInfo promotionInfo) {
        TextView tag = new TextView(parent.getContext());
        tag.setText(promotionInfo.getName());
        tag.setTextColor(parent.getResources().getColor(R.color.orange1));
        return tag;
    }
}
