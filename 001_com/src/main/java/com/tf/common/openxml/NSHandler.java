/*
 * Callback interface that receives element starts with their attributes, character text and
 * element ends, each able to throw SAXException.
 */
package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface NSHandler {
    public void start(String name, String qName, Attributes atts) throws SAXException;

    public void characters(String chars) throws SAXException;

    public void end(String name, String qName) throws SAXException;
}
