package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

/**
 * One choice of a {@link Filter}, e.g. {@code <FilterItem id="2" name="WEEK 2"/>}: {@code id} is the
 * value sent with the filter's query parameter, {@code name} is what a tab shows.
 */
public class FilterItem {

    public String id;
    public String name;

    public FilterItem(Node node) {
        id = node.getAttributeWithName("id");
        name = node.getAttributeWithName("name");
    }
}
