package com.tf.common.api;

/**
 * <code>IDocument</code> is the interface represents an application information.<br>
 * Users can manages the applications that are implemented <code>IDocument</code>
 * interface.<br>
 * Also several interfaces that are extended from  <code>IDocument</code> interface
 * are to be used to manage application.
 *
 * @see IApplication  
 */
public interface IDocument {
    
    /**
     * Gets the type of the document.
     * @return type that indicates type of the document.
     */
    public int getType();

}
