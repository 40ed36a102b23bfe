package com.tf.write.view.formatting;

import java.util.EventListener;

/**
 * The listener interface which monitors formatting-related events.
 *
 */
public interface IFormattingListener extends EventListener
{
    /**
     * Called when each page in a document is formatted.
     * 
     * @param index     page index starting from 0
     */
    public void pageFormatted(int index);
    
    /**
     * Called when all pages in a document are formatted.
     */
    public void pageAllFormatted();
}
