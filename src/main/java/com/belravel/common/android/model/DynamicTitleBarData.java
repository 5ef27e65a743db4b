package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * What a feed asks the title bar to show besides its colours:
 * {@code <TitleBar title="Austin Spurs" imageUrl="http://.../logo.png" .../>}. Either may be "".
 */
public class DynamicTitleBarData implements Serializable {

    public String title;
    public String imageUrl;

    public DynamicTitleBarData(Node node) {
        title = node.getAttributeWithName("title");
        imageUrl = node.getAttributeWithName("imageUrl");
    }
}
