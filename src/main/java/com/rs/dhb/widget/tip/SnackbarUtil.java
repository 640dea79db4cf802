/*
 * Builds short snackbars with custom text and background colours, and positions them relative to a
 * given view.
 */
package com.rs.dhb.widget.tip;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SnackbarUtil {
    public interface Anchor {
        void y();
    }

    public static Snackbar make(View view, String text, int textColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(backgroundColor);
        ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
        return snackbar;
    }

    /**
     * Returns a deferred action, and y() measures the view only when called, so call it after
     * layout. The bottom margin is the root height minus the view's top, plus gap: for example
     * 1920 - 1700 + 16 = 236. The snackbar's layout params must be MarginLayoutParams.
     */
    public static Anchor anchor(View view, int left, int right, int gap, Snackbar snackbar) {
        return () -> {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
            params.setMargins(left, 0, right, view.getRootView().getHeight() - location[1] + gap);
            snackbar.show();
        };
    }
}
