package com.tf.show.filter;

import com.tf.base.Fragile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowFilterListener;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>IShowWriter</code> writes a <code>ShowDoc</code> on the specified <code>OutputStream</code>.
 * An writer internally has a {@link DocumentSession}, which can be accessed by the manager.
 * 
 */
public interface IShowWriter extends Fragile {
    
    /**
     * Returns a session in which the writer writes a document on.
     * 
     * @return a document session
     */
    DocumentSession getDocumentSession();
    
    /**
     * Set a documentDoc to the filter.
     * 
     * @param doc the document to be saved.
     */
    void setShowDoc(ShowDoc doc);

    /**
     * Writes the document to the output stream.
     * 
     * @param outputStream a stream to write to
     * @param key an identifier for a document
     * @param fileType a type of document
     * @throws IOException any I/O
     */
    public void write(OutputStream outputStream, String key, int fileType) throws IOException;

    /**
     * Add the filter listener.
     * 
     * @param l a filterListener
     */
    public void addFilterListener(ShowFilterListener l);

    /**
     * Remove the filter listener.
     * 
     * @param l a filterListener
     */
    public void removeFilterListener(ShowFilterListener l);

}
