package com.belravel.common.android.ui.recycler;

import android.view.View;

/**
 * A row with a share button; the list decides what a tap on it shares.
 */
public interface ShareButtonClick {

    void addOnShareClickListener(View.OnClickListener onClickListener);
}
