/*
 * Pairs a string key with a content object. Ordering comes from the content and equality comes
 * from the key, so two items can be equal yet compare unequal.
 */
package com.tf.cvcalc.doc;

/**
 * A class that holds each items contained in the filter pool.
 */
public final class FilterItem implements Comparable {

    String key;
    
    Object content;
    
    public FilterItem(String key, Object content) {
        this.key = key;
        this.content = content;
    }
    
    /**
     * content must be Comparable and must accept the other item's content, or the cast or the
     * comparison throws.
     */
    public int compareTo(Object obj) {
        return ((Comparable)content).compareTo(((FilterItem)obj).content);
    }
    
    /**
     * Only the keys are compared. Any other type of object is never equal to an item.
     */
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            return ((FilterItem)obj).key.equals(key);
        } else return false;
    }
    
    public Object getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }
    
    public String toString() {
        return key;
    }
}
