package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button layouts use for styled text. It takes its look (text size, colour, typeface) from the
 * layout attributes like any button.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
