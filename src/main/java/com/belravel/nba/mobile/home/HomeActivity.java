package com.belravel.nba.mobile.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The home of apps without the cards style; this app has one home, so it opens
 * {@link NBAHomeActivity} in its place.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NBAHomeActivity.class));
        finish();
    }
}
