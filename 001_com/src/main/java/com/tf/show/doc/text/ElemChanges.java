/*
 * Records, for one parent element and child index, which elements an edit added and which it
 * removed, along with an isFracture flag.
 */
package com.tf.show.doc.text;

import java.util.Vector;

final class ElemChanges {

    Element parent;
    int index;
    boolean isFracture;
    Vector<Element> added;
    Vector<Element> removed;

    ElemChanges(Element elem, int index, boolean isFracture) {
        parent = elem;
        this.index = index;
        this.isFracture = isFracture;
        // Both vectors start empty, so callers can append to them without a null check.
        added = new Vector<Element>();
        removed = new Vector<Element>();
    }

    @Override
    public final String toString() {
        return "added: " + added + "\nremoved: " + removed + "\n";
    }
}
