/*
 * Extends Document with lookups of the paragraph and character elements at a position, and with
 * setting of logical styles and of attributes over an offset and length.
 */
package com.tf.show.doc.text;

/**
 * A document with paragraph and character attributes.
 */
public interface StyledDocument extends Document {

    Element getParagraphElement(int pos);

    Element getCharacterElement(int pos);

    Style getLogicalStyle(int pos);

    void setLogicalStyle(int pos, Style s);

    void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace);

    void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace);
}
