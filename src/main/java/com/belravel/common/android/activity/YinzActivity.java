package com.belravel.common.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base of every screen: status bar colour, portrait lock on phones, the analytics names of the
 * screen, and a back-press hook that lets one listener (e.g. a fullscreen player) handle back first.
 */
public class YinzActivity extends AppCompatActivity implements OnBackButtonHook {

    /**
     * Colour resource id of the status bar, set by the application at start; 0 keeps the theme's.
     */
    public static int STATUS_BAR_COLOR;

    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
        if (getLockToPortrait() && !BaseConfig.isTabletApp) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Whether this screen stays in portrait on phones. Tablets always keep their orientation.
     */
    public boolean getLockToPortrait() {
        return true;
    }

    /**
     * String resource of the screen's major analytics name; 0 when it has none.
     */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    /**
     * The screen's major analytics name: the text of getAnalyticsMajorResource(), or null.
     */
    public String getAnalyticsMajorString() {
        int resource = getAnalyticsMajorResource();
        return resource != 0 ? getString(resource) : null;
    }

    /**
     * The screen's minor analytics name (e.g. the id of what it shows), or null.
     */
    public String getAnalyticsMinorString() {
        return null;
    }

    /**
     * findViewById of the activity itself, bypassing any lookup a subclass puts in front of it.
     */
    public <T extends View> T superFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setOnBackButtonListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null && onBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
