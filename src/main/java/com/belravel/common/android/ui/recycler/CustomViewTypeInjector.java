package com.belravel.common.android.ui.recycler;

/**
 * Picks a custom view type for the items it handles.
 */
public interface CustomViewTypeInjector<T> {

    /** The custom view type for the item, or -1 when this injector does not handle it. */
    int getViewType(T item);
}
