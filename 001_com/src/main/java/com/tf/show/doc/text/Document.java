/*
 * Declares a minimal text store whose reads, inserts and removals may throw BadLocationException
 * for a bad offset.
 */
package com.tf.show.doc.text;

public interface Document {

    int getLength();
    
    String getText(int offset, int length) throws BadLocationException;
    
    void insertString(int offset, String str, AttributeSet a) throws BadLocationException;
    
    void remove(int offs, int len) throws BadLocationException;
}
