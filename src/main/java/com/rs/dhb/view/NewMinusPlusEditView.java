/*
 * A quantity field flanked by minus and plus buttons. Every change reaches one
 * OnNumChangeListener: typed text reports typed=true and button steps report typed=false. setNum
 * reports nothing, because settingNum mutes the text callback while the text is set from code.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.utils.CommonUtil;
import com.rsung.dhbplugin.number.NumberUtil;

public class NewMinusPlusEditView extends LinearLayout {
    public interface OnNumChangeListener {
        void onNumChange(NewMinusPlusEditView view, boolean typed);
    }

    private final EditText edit;
    private OnNumChangeListener listener;
    private boolean settingNum;

    public NewMinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context) {
            // Fires on every text change, so the listener sees each keystroke, including one that
            // empties the field.
            @Override protected void onTextChanged(CharSequence text, int start, int before, int after) {
                super.onTextChanged(text, start, before, after);
                if (!settingNum && listener != null) {
                    listener.onNumChange(NewMinusPlusEditView.this, true);
                }
            }
        };
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setMinEms(3);
        addView(stepButton(context, "-", -1));
        addView(edit);
        addView(stepButton(context, "+", 1));
    }

    private Button stepButton(Context context, String text, int delta) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Steps by one and never goes below zero: "0.5" minus gives "0", and "2.5" plus gives
            // "3.5".
            setNum(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(Math.max(0, NumberUtil.toDouble(getNum()) + delta))));
            if (listener != null) {
                listener.onNumChange(this, false);
            }
        });
        return button;
    }

    public String getNum() {
        return edit.getText().toString();
    }

    public void setNum(String num) {
        settingNum = true;
        edit.setText(num);
        settingNum = false;
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the state to the edit field and both buttons, so a disabled stepper takes neither
     * typing nor taps.
     */
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
