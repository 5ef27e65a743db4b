package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The ads a feed places: {@code <Ads><InlineAds><Ad unitId="..." size="300x250"/>...</InlineAds></Ads>}.
 * Ads are an outside service; this only carries the placements the feed names.
 */
public class AdsData {

    public InlineAds inlineAds;

    public AdsData(Node node) {
        inlineAds = new InlineAds(node.getChildWithName("InlineAds"));
    }

    /** The ads shown between a list's rows, in the order they repeat. */
    public static class InlineAds {

        public ArrayList<Ad> ads = new ArrayList<>();

        public InlineAds(Node node) {
            for (Node ad : node.getChildrenWithName("Ad")) {
                ads.add(new Ad(ad));
            }
        }
    }

    /** One ad placement. */
    public static class Ad {

        public String unitId;
        public String size;

        public Ad(Node node) {
            unitId = node.getAttributeWithName("unitId");
            size = node.getAttributeWithName("size");
        }
    }
}
