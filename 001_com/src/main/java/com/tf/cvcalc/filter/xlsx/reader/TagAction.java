package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * the super class of tag action 
 */
class TagAction {

    /**
     * when start element, do this action
     * @param qName the element name
     * @param attrs the attributes for this element
     * @throws org.xml.sax.SAXException
     */
    public void start(String qName, Attributes attrs)
    throws SAXException {
    }

    /**
     * when end element, do this action
     * @param qName the element name
     * @throws org.xml.sax.SAXException
     */
    public void end(String qName)
    throws SAXException {
    }

    /**
     * Receives the character data of this element.
     *
     * @param ch        the characters
     */
    public void characters(String ch)
    throws SAXException {
    }
}
