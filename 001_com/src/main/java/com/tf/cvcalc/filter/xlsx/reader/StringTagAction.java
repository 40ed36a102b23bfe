/*
 * Base class for handlers that need an element's whole text. characters appends each chunk, and
 * end passes the joined text to handleString and then empties the buffer, so the next element
 * starts clean.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.SAXException;

abstract class StringTagAction extends TagAction {

    private StringBuilder sb = new StringBuilder();

    @Override
    public final void end(String qName) throws SAXException {
        handleString(sb.toString());
        sb.delete(0, sb.length());
    }

    @Override
    public final void characters(String ch)
    throws SAXException {
        sb.append(ch);
    }

    /**
     *  Override this method.
     * 
     * 
     * @param value the value
     * @throws SAXException
     */
    protected abstract void handleString(String value) throws SAXException;
}
