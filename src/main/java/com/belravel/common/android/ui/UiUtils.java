package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers for sizes and layout.
 */
public class UiUtils {

    /**
     * Pixels for the given density-independent pixels on the context's screen, e.g. 300 dp on a
     * density-2.0 screen gives 600.
     */
    public static int pixelsFromDips(int dips, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Pixels for the given density-independent pixels on the device's screen, for code without a
     * context at hand.
     */
    public static int dpToPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets the view's height to 9/16 of its current width. Call it once the view is laid out; a view
     * with no width yet is left as it is.
     */
    public static void resizeTo16x9(View view) {
        int width = view.getWidth();
        if (width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = width * 9 / 16;
        view.setLayoutParams(params);
    }
}
