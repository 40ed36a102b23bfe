package com.tf.show.doc.text;

import java.util.Enumeration;

/**
 * An attribute set that can be changed.
 */
public interface MutableAttributeSet extends AttributeSet {

    void addAttribute(Object name, Object value);

    void addAttributes(AttributeSet attributes);

    /**
     * Once it is removed, the value from the resolve parent shows through.
     */
    void removeAttribute(Object name);

    void removeAttributes(Enumeration<?> names);

    /**
     * Removes the attributes of the given set that have the same value here; passing the set
     * itself removes everything.
     */
    void removeAttributes(AttributeSet attributes);

    /**
     * Sets the set consulted for attributes not defined here.
     */
    void setResolveParent(AttributeSet parent);
}
