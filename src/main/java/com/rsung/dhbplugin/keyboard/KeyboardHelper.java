package com.rsung.dhbplugin.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides the ll container up so the focused field stays above the on-screen keyboard, rechecking
 * on every layout pass of root. Fields must be registered through addField, and duplicates are
 * ignored.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final View ll;
    private final List<View> fields = new ArrayList<>();

    public KeyboardHelper(View root, View ll) {
        this.root = root;
        this.ll = ll;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addField(View field) {
        if (!fields.contains(field)) {
            fields.add(field);
        }
    }

    @Override public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        float shift = 0;
        for (View field : fields) {
            if (field.hasFocus()) {
                int[] location = new int[2];
                field.getLocationInWindow(location);
                // For a field inside ll, subtracting ll's current translation gives its unshifted
                // bottom, so the result does not depend on an earlier shift. Example: an unshifted
                // bottom of 1500 with a visible bottom of 1200 moves ll up 300; once the keyboard
                // closes, the shift returns to 0.
                float bottom = location[1] + field.getHeight() - ll.getTranslationY();
                shift = Math.max(0, bottom - visible.bottom);
            }
        }
        ll.setTranslationY(-shift);
    }
}
