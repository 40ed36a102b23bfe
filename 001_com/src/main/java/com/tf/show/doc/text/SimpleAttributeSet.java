/*
 * Keeps attributes in an insertion-ordered map, with the resolve parent held as an ordinary entry
 * under ResolveAttribute, so a lookup falls back to the parent chain only when the local value is
 * missing or null. Counting, definition checks and name enumeration look only at the local map,
 * and because the parent is one of its entries, it is counted and enumerated like any other
 * attribute. clone copies the map but shares its values and the parent.
 */
package com.tf.show.doc.text;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An attribute set kept in a map. The resolve parent is kept under
 * {@link AttributeSet#ResolveAttribute} and consulted for attributes not defined here.
 */
public class SimpleAttributeSet implements MutableAttributeSet, Cloneable {

    private LinkedHashMap<Object, Object> table = new LinkedHashMap<Object, Object>();

    public SimpleAttributeSet() {
    }

    /**
     * Creates a set holding the attributes defined in source (its resolve parent included).
     */
    public SimpleAttributeSet(AttributeSet source) {
        if (source != null) {
            // When source is a SimpleAttributeSet, its ResolveAttribute entry is among the names,
            // so the new set shares that resolve parent.
            addAttributes(source);
        }
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    @Override
    public int getAttributeCount() {
        return table.size();
    }

    @Override
    public boolean isDefined(Object attrName) {
        return table.containsKey(attrName);
    }

    @Override
    public boolean isEqual(AttributeSet attr) {
        // Both counts include a ResolveAttribute entry; containsAttributes then reads through
        // getAttribute, so a value inherited here can match one defined locally in attr.
        return attr != null && getAttributeCount() == attr.getAttributeCount() && containsAttributes(attr);
    }

    /**
     * Tells whether every attribute of attrs has the same value here.
     */
    public boolean containsAttributes(AttributeSet attrs) {
        for (Enumeration<?> names = attrs.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            if (!containsAttribute(name, attrs.getAttribute(name))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AttributeSet copyAttributes() {
        return (AttributeSet) clone();
    }

    @Override
    public Enumeration<?> getAttributeNames() {
        // Enumerates a snapshot of the keys, so attributes can be removed while it is walked; the
        // ResolveAttribute key is included.
        return Collections.enumeration(new java.util.ArrayList<Object>(table.keySet()));
    }

    @Override
    public Object getAttribute(Object name) {
        Object value = table.get(name);
        // A name stored with a null value falls through as well. Example: no local "bold" and a
        // parent with bold=true returns true.
        if (value == null) {
            AttributeSet parent = (AttributeSet) table.get(ResolveAttribute);
            if (parent != null) {
                value = parent.getAttribute(name);
            }
        }
        return value;
    }

    @Override
    public boolean containsAttribute(Object name, Object value) {
        Object v = getAttribute(name);
        // Because getAttribute consults the parent, an inherited value counts as contained.
        return value == null ? v == null : value.equals(v);
    }

    @Override
    public void addAttribute(Object name, Object value) {
        table.put(name, value);
    }

    @Override
    public void addAttributes(AttributeSet attributes) {
        for (Enumeration<?> names = attributes.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            addAttribute(name, attributes.getAttribute(name));
        }
    }

    @Override
    public void removeAttribute(Object name) {
        table.remove(name);
    }

    @Override
    public void removeAttributes(Enumeration<?> names) {
        while (names.hasMoreElements()) {
            removeAttribute(names.nextElement());
        }
    }

    @Override
    public void removeAttributes(AttributeSet attributes) {
        if (attributes == this) {
            table.clear();
            return;
        }
        for (Enumeration<?> names = attributes.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            Object value = attributes.getAttribute(name);
            // Example: with size 12 held locally, a given size of 12 removes it and a given size
            // of 14 keeps it. A match found only in the parent calls removeAttribute on a name the
            // table lacks, which changes nothing.
            if (value != null && value.equals(getAttribute(name))) {
                removeAttribute(name);
            }
        }
    }

    @Override
    public AttributeSet getResolveParent() {
        return (AttributeSet) table.get(ResolveAttribute);
    }

    @Override
    public void setResolveParent(AttributeSet parent) {
        // Null removes the entry rather than storing null, so getResolveParent returns null and
        // lookups stop at this set.
        if (parent == null) {
            table.remove(ResolveAttribute);
        } else {
            table.put(ResolveAttribute, parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        try {
            SimpleAttributeSet attr = (SimpleAttributeSet) super.clone();
            // Without its own map, the copy and the original would share one table, and edits to
            // either would show in both.
            attr.table = (LinkedHashMap<Object, Object>) table.clone();
            return attr;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public int hashCode() {
        return table.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AttributeSet && isEqual((AttributeSet) obj);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<Object, Object> e : table.entrySet()) {
            if (s.length() > 0) {
                s.append(',');
            }
            Object value = e.getValue();
            s.append(e.getKey()).append('=');
            // Nested sets, the resolve parent among them, print as a marker instead of their
            // contents.
            s.append(value instanceof AttributeSet ? "**AttributeSet**" : String.valueOf(value));
        }
        return s.toString();
    }
}
