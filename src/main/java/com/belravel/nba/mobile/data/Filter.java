package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A feed's filter: {@code <Filter queryParam="week" current="2"><FilterItem .../>...</Filter>}.
 * Each item's id is sent as the value of {@code queryParam}; {@code current} is the id of the item
 * to show first.
 */
public class Filter {

    public String queryParam;
    public String current;
    public ArrayList<FilterItem> filterItems = new ArrayList<>();

    public Filter(Node node) {
        queryParam = node.getAttributeWithName("queryParam");
        current = node.getAttributeWithName("current");
        for (Node item : node.getChildrenWithName("FilterItem")) {
            filterItems.add(new FilterItem(item));
        }
    }
}
