package com.tf.show.filter;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract implementation of IShowWriter, which has a list of ShowFilterListener
 *
 */
public abstract class AbstractShowWriter implements IShowWriter{

    /**
     * A session to exchange shared resources with other processing units
     */
    protected DocumentSession documentSession;
    
    /** a showDoc unit to write */
    protected ShowDoc showDoc;
    
    /** a list of listeners */
    protected final List<ShowFilterListener> listeners = new ArrayList<ShowFilterListener>(1);
    
    /**
     * a constructor
     * @param session an entity for getting shared resources
     */
    public AbstractShowWriter(DocumentSession session) {
        // The session is kept as given; null is not rejected here.
        documentSession = session;
    }
    
    /**
     * @see IShowWriter#getDocumentSession
     */
    public DocumentSession getDocumentSession() {
        return documentSession;
    }

    /**
     * @see com.tf.show.filter.IShowWriter#setShowDoc(ShowDoc)
     */
    public void setShowDoc(ShowDoc doc) {
        showDoc = doc;
    }
    
    /**
     * @see com.tf.show.filter.IShowWriter#addFilterListener(ShowFilterListener)
     */
    public void addFilterListener(ShowFilterListener l) {
        // Duplicates are kept, and the list is not synchronized, so add and remove from one thread
        // only.
        listeners.add(l);
    }
    
    /**
     * @see com.tf.show.filter.IShowWriter#removeFilterListener(ShowFilterListener)
     */
    public void removeFilterListener(ShowFilterListener l) {
        // Removes only the first matching entry.
        listeners.remove(l);
    }
    
    /**
     * Iterates over the registered listeners; no listener is notified.
     * 
     * @param e An event to fire
     */
    public void fireFilterEvent(ShowFilterEvent e) {
        // The loop body is empty, so calling this has no effect on any listener.
        for (ShowFilterListener listener : listeners) {
        }
    }
}
