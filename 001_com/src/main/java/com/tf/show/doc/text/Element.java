package com.tf.show.doc.text;

/**
 * A part of a document: the section, a paragraph or a run of characters.
 */
public interface Element {

    Document getDocument();

    Element getParentElement();

    String getName();

    /**
     * The attributes of the element; an attribute not defined here is taken from the parent.
     */
    AttributeSet getAttributes();

    int getStartOffset();

    int getEndOffset();

    /**
     * Returns the index of the child holding the offset: 0 before the first child, the last
     * index at or after the end, -1 for a leaf.
     */
    int getElementIndex(int offset);

    int getElementCount();

    /**
     * Takes a child index; getElementIndex returns -1 for a leaf, so check isLeaf before passing
     * its result here.
     */
    Element getElement(int index);

    boolean isLeaf();
}
