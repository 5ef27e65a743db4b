/*
 * Builds a Node tree with an XML pull parser, keeping a stack of the elements whose end tag has
 * not yet come. Each start tag makes a Node with its attributes. That Node is added as a child of
 * the innermost open element, or becomes the root when none is open. Text goes to the innermost
 * open element, and each end tag pops that element and trims its collected text. Any exception
 * while parsing is logged and gives null.
 */
package com.belravel.common.android.xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Parses XML feeds into {@link Node} trees.
 */
public class NodeFactory {

    /** Returns the root element of the XML in the bytes (UTF-8), or null when it does not parse. */
    public static Node nodeFromBytes(byte[] bytes) {
        return bytes == null ? null : nodeFromString(new String(bytes, StandardCharsets.UTF_8));
    }

    public static Node nodeFromString(String xml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            ArrayDeque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    // Text around child elements is joined, so <a>x<b/>y</a> gives a the text
                    // "xy"; text outside any element is dropped.
                    open.peek().text += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    Node node = open.pop();
                    node.text = node.text.trim();
                }
            }
            return root;
        } catch (Exception e) {
            DLog.e("Could not parse XML", e);
            return null;
        }
    }
}
