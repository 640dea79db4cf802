/*
 * Refreshes an adapter's rows; a null adapter is ignored.
 */
package com.rs.dhb.tool.cart;

import android.widget.BaseAdapter;

public class CartAdapterHelper {
    public static void reset(BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
