package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.widget.AdapterView;

/**
 * Makes the item click listener of a list screen, so that the app decides where a tapped row leads.
 */
public interface OnItemClickFactory {

    AdapterView.OnItemClickListener createOnClickListener(Context context);
}
