package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows. Subclasses build one row's view from the row itself, and may
 * say per row whether it is enabled and which view type it has.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflate;
    protected final Formatter format = new Formatter();
    private List<T> items;

    public ArrayListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** Replaces the rows and refreshes the list. */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position), position);
    }

    /** The view for one row; convertView is a recycled view of the same type, or null. */
    protected abstract View getView(View convertView, T row, int position);

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return isEnabled(getItem(position));
    }

    /** Whether the row can be tapped; true unless overridden. */
    public boolean isEnabled(T row) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    /** The row's view type, from 0 to getViewTypeCount() - 1; 0 unless overridden. */
    public int getItemViewType(T row) {
        return 0;
    }

    /**
     * Fills child views of a row by id.
     */
    public static class Formatter {

        /** Sets the text of the TextView with the id inside parent; null text shows as empty. */
        public void formatTextView(View parent, int id, String text) {
            TextView textView = parent.findViewById(id);
            if (textView != null) {
                textView.setText(text != null ? text : "");
            }
        }

        /** Sets the visibility of the view with the id inside parent. */
        public void setViewVisibility(View parent, int id, int visibility) {
            View view = parent.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
