/*
 * Declares a read-only set of keyed attributes that can fall back to a resolve parent, and takes
 * its two well-known keys from ShowStyleConstants.
 */
package com.tf.show.doc.text;

import java.util.Enumeration;

public interface AttributeSet {

    /**
     * This is the same object as the ShowStyleConstants key, so identity comparisons work with
     * either.
     */
    Object NameAttribute = ShowStyleConstants.NameAttribute;

    Object ResolveAttribute = ShowStyleConstants.ResolveAttribute;

    boolean isEqual(AttributeSet attr);

    AttributeSet copyAttributes();

    Object getAttribute(Object key);

    int getAttributeCount();

    boolean isDefined(Object attrName);

    boolean containsAttribute(Object name, Object value);

    AttributeSet getResolveParent();

    Enumeration<?> getAttributeNames();
}
