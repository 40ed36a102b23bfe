/*
 * Immutable change event carrying the source shape, the key that changed and the value that key
 * held before the change.
 */
package com.tf.drawing;

import java.util.EventObject;
import java.util.HashMap;

/**
 * Drawing과 연관된 모든 attribute 변경은 이 객체를 통해 처리한다.
 */
public final class DrawingModelEvent extends EventObject {
    private IShape.Key key;
    private Object oldValue;

    public DrawingModelEvent(IShape source, IShape.Key key, Object oldValue) {
        super(source);
        this.key = key;
        this.oldValue = oldValue;
    }
    
    /**
     * Batch form used by putAll: the key is IShape.PROPERTIES and the old value is a map from each
     * changed key to its prior value.
     */
    public DrawingModelEvent(IShape source, HashMap oldValueMap) {
        super(source);
        key = IShape.PROPERTIES;
        this.oldValue = oldValueMap;
    }

    public final IShape.Key getKey() {
        return key;
    }

    public final Object getOldValue() {
        return oldValue;
    }

    public final String toString() {
        return "[DrawingModelEvent src = " + getSource() + " key = " + key + " value=" + oldValue + "]";
    }
}
