/*
 * Lists ExtraInfo entries in the platform's one-line row layout, each row showing the entry's
 * toString text.
 */
package com.rs.dhb.base.adapter;

import android.widget.ArrayAdapter;

import com.rs.dhb.base.app.AppState;
import com.rs.dhb.goods.model.ExtraInfo;

import java.util.List;

public class ExtraInfoAdapter extends ArrayAdapter<ExtraInfo> {
    public ExtraInfoAdapter(List<ExtraInfo> list) {
        super(AppState.appContext, android.R.layout.simple_list_item_1, list);
    }
}
