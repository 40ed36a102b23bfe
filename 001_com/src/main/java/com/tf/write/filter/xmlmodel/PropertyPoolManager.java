package com.tf.write.filter.xmlmodel;

/**
 * The one manager of the property objects of the XML model, shared by every document being
 * built or read.
 */
public final class PropertyPoolManager {

    /**
     * The instance is created when the class loads, so getInstance needs no locking.
     */
    private static final PropertyPoolManager INSTANCE = new PropertyPoolManager();

    private PropertyPoolManager() {
    }

    public static PropertyPoolManager getInstance() {
        return INSTANCE;
    }
}
