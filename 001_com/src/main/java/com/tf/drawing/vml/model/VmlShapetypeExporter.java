/*
 * Looks up a stored v:shapetype definition by shape type number and returns it as XML text. The
 * static block parses the autoshape-defaults.xml resource once, when the class loads.
 * getShapetypeVML then searches that DOM, and append writes the matching element back out
 * recursively. If parsing fails, the error is logged, the document stays null and every lookup
 * returns an empty string.
 */
package com.tf.drawing.vml.model;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * VML shape-type exporter
 */
public final class VmlShapetypeExporter {

    /**
     * Shared parsed resource; null when loading failed.
     */
    private static Document document = null;

    static {
        try {
            InputStream is = AutoShape.class.getResourceAsStream("/com/tf/drawing/resources/autoshape-defaults.xml");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With namespace awareness off, qualified names come back as written, and append
            // copies them unchanged.
            dbf.setNamespaceAware(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(is);
            is.close();
        } catch (ParserConfigurationException ex) {
            TFLog.warn(TFLog.Category.DRAWING, ex.getMessage(), ex);
        } catch (SAXException ex) {
            TFLog.warn(TFLog.Category.DRAWING, ex.getMessage(), ex);
        } catch (IOException ex) {
            TFLog.warn(TFLog.Category.DRAWING, ex.getMessage(), ex);
        }
    }

    /**
     * this method retrieves the vml shapetype data from autoshape-defaults.xml.
     * 
     */
    public static String getShapetypeVML(int type) {
        if (document != null) {
            // For type 5 the id searched for is "_x0000_t5".
            String id = "_x0000_t" + type;
            NodeList shapeNodeList = document.getChildNodes();
            if (shapeNodeList != null) {
                // Only elements that are children of the document's top-level nodes are checked,
                // so deeper elements are never matched, and the first match is returned.
                for (int i = 0; i < shapeNodeList.getLength(); i++) {
                    NodeList children = shapeNodeList.item(i).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node node = children.item(j);

                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            NamedNodeMap attrs = node.getAttributes();

                            Node item = null;
                            if (attrs != null) {
                                item = attrs.getNamedItem("id");
                            }

                            String nodeId = null;
                            if (item != null) {
                                nodeId = item.getNodeValue();
                            }

                            if (nodeId != null && nodeId.equals(id)) {
                                StringBuffer s = new StringBuffer();
                                append(node, s);
                                return s.toString();
                            }
                        }
                    }
                }
            }
        }

        // No document or no match gives an empty string, not null.
        return "";
    }

    /**
     * Writes an element as its name and attributes, then either ">", its children and a closing
     * tag, or " />" when it has no children; text nodes are copied as is. Other node kinds write
     * nothing themselves, but their children are still visited. For example, an element f with
     * attribute eqn="x" and no children becomes <f eqn="x" />.
     */
    private static void append(Node node, StringBuffer buf) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            buf.append("<" + node.getNodeName());
            if (node.hasAttributes()) {
                NamedNodeMap attrs = node.getAttributes();

                for (int l = 0; l < attrs.getLength(); l++) {
                    Node item = attrs.item(l);
                    buf.append(" " + item.getNodeName() + "=\"" + item.getNodeValue() + "\"");
                }
            }

            if (node.hasChildNodes()) {
                buf.append(">");
            }
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            buf.append(node.getNodeValue());
        }

        if (node.hasChildNodes()) {
            for (int k = 0; k < node.getChildNodes().getLength(); k++) {
                append(node.getChildNodes().item(k), buf);
            }
        }
        
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            if (node.hasChildNodes()) {
                buf.append("</" + node.getNodeName() + ">");
            } else {
                buf.append(" />");
            }
        } 
    }
    
}
