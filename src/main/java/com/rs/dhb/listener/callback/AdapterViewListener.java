/*
 * Row callbacks. NewAdd2SPCAdapter passes a row position, or -1, as type.
 */
package com.rs.dhb.listener.callback;

import android.view.View;

public interface AdapterViewListener {
    void adapterViewClicked(int type, View view, Object o);

    void valueChange(int type, Object o);
}
