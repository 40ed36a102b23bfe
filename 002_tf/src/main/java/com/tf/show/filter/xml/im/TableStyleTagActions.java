package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Table style actions class.
 */
public class TableStyleTagActions {

    String localName;
    TableStyleTagActions parent;
    
    /** table style reader */
    protected TableStyleReader reader;

    /**
     * Create an action rule.
     */
    public TableStyleTagActions(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        this.localName = localName;
        this.parent = parent;
        this.reader = reader;
    }

    /**
     * Called for each end-tag.
     * @throws SAXException 
     */
    public void end() throws SAXException {
    }

    /**
     * Called for each start-tag.
     */
    public void start(Attributes attrs) throws SAXException {
    }

    /**
     * Show information
     */
    public final void display() {
        final TFLog.Category o = TFLog.Category.SHOW;
        TFLog.debug(o, toString());
    }

    @Override
    public String toString() {
        // parent is null for the outermost action, so calling this on one throws a
        // NullPointerException.
        return "LocalName:" + localName + " / ParentName:" + parent.localName;
    }
}
