package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

/**
 * The token that names the device's profile segments to content and ad services:
 * {@code <SegmentationToken token="..."/>}.
 */
public class SegmentationToken {

    public String token;

    public SegmentationToken(Node node) {
        token = node.getAttributeWithName("token");
    }
}
