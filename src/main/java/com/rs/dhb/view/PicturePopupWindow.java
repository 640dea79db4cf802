package com.rs.dhb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A full-screen popup showing one picture from a fixed array; tapping the picture closes it.
 */
public class PicturePopupWindow extends PopupWindow {
    private final String[] pictures;
    private final SimpleDraweeView pictureView;

    public PicturePopupWindow(Context context, String[] pictures) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.pictures = pictures;
        pictureView = new SimpleDraweeView(context);
        pictureView.setBackgroundColor(0xCC000000);
        pictureView.setOnClickListener(v -> dismiss());
        setContentView(pictureView);
    }

    /**
     * index must be zero or more. A null array, or an index at or past the end, shows no image
     * instead of throwing. The popup is centred in parent's window.
     */
    public void showPicture(View parent, int index) {
        pictureView.setImageURI(pictures == null || index >= pictures.length ? null : pictures[index]);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
