package com.tf.show.filter;

import com.tf.base.Fragile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.filter.event.ShowParserListener;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.Collection;

/**
 * <code>ShowReader</code> parses a show document into a {@link ShowDoc}.
 * A reader internally has a {@link DocumentSession}, which can be accessed by the manager.
 * 
 */
public interface IShowReader extends Fragile {
    
    /**
     * Returns a session in which the reader reads a document on.
     * 
     * @return a document session
     */
    DocumentSession getDocumentSession();
    
    /**
     * Returns a document properties from a source document.
     * 
     * @return a parsed document properties
     */
    ShowDocumentProperties getDocumentProperties();
    
    /**
     * Check if the data stored in RoBinary is valid.
     * 
     * @param data
     *            (RoBinary) a read-only binary data area inside DocumentSession
     * @throws Exception
     */
    void check(RoBinary data) throws Exception;
    
    /** 
     * Parses the data into the given ShowDoc.
     * 
     * @param data
     *            (RoBinary) a read-only binary data area inside DocumentSession
     * @param doc
     *            (ShowDoc) a ShowDoc object to fill
     * @throws Exception
     */
    void read(RoBinary data, ShowDoc doc) throws Exception;

    /**
     * @return the collection of the registered listeners
     */
    Collection<ShowParserListener> getParserListeners();

    /**
     * Add a parser listener.
     * 
     * @param l a parserListener
     */
    void addParserListener(ShowParserListener l);

    /**
     * Remove the parser listener.
     * 
     * @param l a parserListener
     */
    void removeParserListener(ShowParserListener l);

}
