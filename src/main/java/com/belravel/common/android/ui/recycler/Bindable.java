package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one item of type T.
 */
public abstract class Bindable<T> extends RecyclerView.ViewHolder {

    public Bindable(View itemView) {
        super(itemView);
    }

    /** Fills the row's views from the item; called again whenever the row is reused. */
    public abstract void bind(T item);
}
