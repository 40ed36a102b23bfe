package com.tf.show.filter;

import com.tf.show.filter.event.ShowParserListener;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An AbstractShowReader
 * 
 */
public abstract class AbstractShowReader implements IShowReader {

    /**
     * A session to exchange shared resources with other processing units
     */
    protected DocumentSession documentSession;
    
    /** a list of listeners */
    protected List<ShowParserListener> parserListeners = new ArrayList<ShowParserListener>(4);
    
    /**
     * a constructor
     * @param session an entity for getting shared resources
     */
    public AbstractShowReader(DocumentSession session) {
        documentSession = session;
    }
    
    /**
     * @see IShowReader#getDocumentSession
     */
    public DocumentSession getDocumentSession() {
        return documentSession;
    }
    
    /**
     * Returns the collection of the listeners registered currently
     * 
     * @return the registered listeners
     */
    public Collection<ShowParserListener> getParserListeners() {
        // Returns the live list itself, so changes made through it alter the registered listeners
        // directly.
        return parserListeners;
    }

    /**
     * Adds the parserListener
     * 
     * @param l A listener
     */
    public void addParserListener(ShowParserListener l) {
        // Duplicates are kept, so a listener added twice is registered twice.
        parserListeners.add(l);
    }

    /**
     * Removes the parserListener
     * 
     * @param l A listener
     */
    public void removeParserListener(ShowParserListener l) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        parserListeners.remove(l);
    }
}
