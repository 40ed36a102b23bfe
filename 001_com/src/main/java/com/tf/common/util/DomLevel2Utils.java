package com.tf.common.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for parsers of DOM level 2, which lack Node.getTextContent.
 */
public final class DomLevel2Utils {

	private DomLevel2Utils() {
	}

	/**
	 * The text of the node and all its descendants, in document order; comments and processing
	 * instructions leave none.
	 */
	public static String getTextContent(Node node) {
		// null gives null, not an empty string.
		if (node == null)
			return null;
		StringBuilder sb = new StringBuilder();
		appendText(node, sb);
		return sb.toString();
	}

	private static void appendText(Node node, StringBuilder sb) {
		switch (node.getNodeType()) {
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
			sb.append(node.getNodeValue());
			break;
		case Node.COMMENT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:
			break;
		// Any other node, an element or the document among them, gives the text of its children,
		// depth first.
		default:
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				appendText(children.item(i), sb);
			}
		}
	}
}
