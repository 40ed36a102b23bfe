/*
 * Keeps the open element names on a stack and reads a cell position from character data: text
 * directly inside Row sets row and inside Column sets col, both parsed as integers. Text elsewhere
 * is ignored; non-numeric text in Row or Column throws NumberFormatException.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NSHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ClientDataHandler implements NSHandler {

    int row, col;
    private Stack<String> stack = new Stack<String>();

    @Override
    public final void start(String uri, String local, Attributes attrs)
            throws SAXException {
        stack.push(local);
    }

    @Override
    public final void end(String uri, String local) throws SAXException {
        stack.pop();
    }

    @Override
    public final void characters(String chars) throws SAXException {
        String parent = stack.peek();
        if (parent.equals("Row")) {
            row = Integer.parseInt(chars);
        } else if (parent.equals("Column")) {
            col = Integer.parseInt(chars);
        }
    }
}
