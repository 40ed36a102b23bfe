/*
 * Wraps a styled text document as a shape's client textbox, reports its text type, and builds
 * copies through the document's own cloneDocument.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

public class ShowClientTextbox implements IClientTextbox
{
    private DefaultStyledDocument textDoc = null;
    
    public ShowClientTextbox(DefaultStyledDocument doc) {
        this.textDoc = doc;
    }
    /**
     * Get type of Text Property
     * 
     * @return type of Text Property such as Title, Other, Subtitle,...
     */
    public final int getTextType() {
        // Returns -1 when no document is attached, so callers still get a type value for an empty
        // textbox.
        return textDoc == null ? -1 : textDoc.getTextType();
    }
    
    public final DefaultStyledDocument getDoc() {
        return textDoc;
    }    
    
    public final void setDefaultStyledDocument(DefaultStyledDocument dsd) {        
        
        this.textDoc = dsd;
    }
    
    /**
     * Clone ShowClientTextbox by itself
     */
    public Object clone() {
        ShowClientTextbox theClone = null;
        
        if(textDoc == null) {
            theClone = new ShowClientTextbox(null);
        }
        else {
            // Each clone gets the result of cloneDocument instead of sharing this document
            // reference, while a missing document stays null in the clone.
            DefaultStyledDocument doc = textDoc.cloneDocument();
            
            theClone = new ShowClientTextbox(doc);
        }
        return theClone;
    }
}
