package com.tf.common.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Enumerates the keys of a bundle, followed by the parent keys not already in the bundle.
 */
final class TFResourceBundleEnumeration implements Enumeration {
    // <fields>
    /**
     * keys of the bundle.
     */
    Set set;

    /**
     * iterator over the bundle keys.
     */
    Iterator iterator;

    /**
     * parent enumeration.
     */
    Enumeration enumeration;

    /**
     * next key to return, or null if not fetched yet.
     */
    String next = null;

    // </fields>

    // <constructor>
    /**
     * The constructor.
     * @param set the set of bundle keys.
     * @param enumeration the parent enumeration.
     */
    TFResourceBundleEnumeration(final Set set, final Enumeration enumeration) {
        // The set is kept as well as its iterator: hasMoreElements uses it to drop parent keys the
        // bundle already has.
        this.set = set;
        this.iterator = set.iterator();
        this.enumeration = enumeration;
    }

    // </constructor>

    // <methods>
    /**
     * {@inheritDoc}.
     */
    public final boolean hasMoreElements() {
        // already checked.
        if (this.next == null) {
            // Bundle keys come first. The parent is read only after the iterator is used up, so an
            // empty set goes straight to the parent.
            if (this.iterator.hasNext()) {
                this.next = this.iterator.next().toString();
            } else if (this.enumeration != null) {
                // Loops until it finds a parent key not in the set, so duplicates are never
                // returned. A null parent means only the bundle's own keys are returned.
                while (this.next == null && this.enumeration.hasMoreElements()) {
                    this.next = this.enumeration.nextElement().toString();
                    if (this.set.contains(this.next)) {
                        // already got from our bundle.
                        this.next = null;
                    }
                }
            }
        }
        // A key already fetched stays in next, so repeated calls without nextElement do not skip
        // keys.
        return this.next != null;
    }


    /**
     * {@inheritDoc}.
     */
    public final Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        final String str = this.next;
        // Clearing next makes the following hasMoreElements fetch a new key.
        this.next = null;
        return str.toString();
    }
    // </methods>
}
