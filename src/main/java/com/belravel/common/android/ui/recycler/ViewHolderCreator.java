package com.belravel.common.android.ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the rows of one custom view type.
 */
public interface ViewHolderCreator<T> {

    /**
     * Returns a new row for the view type, or null when this creator does not build that type.
     * The list the row will be shown in is passed for rows that follow its scrolling.
     */
    Bindable<T> create(ViewGroup parent, int viewType, RecyclerView recyclerView);
}
