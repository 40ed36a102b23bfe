package com.tf.write.view.formatting;

import com.tf.write.model.event.DocumentEvent;
import com.tf.write.view.DocumentView;

/**
 * The interface which supports document formatting
 *
 */
public interface IFormattingProcessor
{
    /**
     * Configures the formatting processor for document loading.
     */
    public void startDocumentLoad();
    
    /**
	 * Loads some pages of the document.
	 */
	public void loadSomePages();

    /**
     * Loads the children of the received view.
     * 
     * @param view          the view to perform the work to
     * @param offset        offset into the child-parent relationship
     */
    public void loadChildren(DocumentView view, float offset);
    
    /**
     * Loads the children of the received view in the fast loading mode.
     * 
     * @param view          the view to perform the work to
     */
    public void fastLoadChildren(DocumentView view);

    /**
     * Closes the formatting processor.
     */
    public void close();
    
    /**
     * Finish the loading document.
     */
    public void endDocumentLoad();
    
    /**
     * Add IFormattingListener
     * @param listener	IFormattingListener
     */
    public void addIFormattingListener(IFormattingListener listener);
    /**
     * Remove IFormattingListener
     * @param listener	IFormattingListener
     */
    public void removeIFormattingListener(IFormattingListener listener);
    
    /**
     * The method that event occur.
     * 
     * @param e		DocumentEvent
     */
    public void shapeChanged(DocumentEvent e);
}
