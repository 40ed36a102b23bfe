package com.tf.drawing;

import java.util.EventObject;

/**
 * Event class for ShapeListChange
 */
public final class ShapeListChangeEvent extends EventObject {

    /** The shape in this event. */
    private IShape oldShape;

    /**
     * The meaning of the index and the type depends on the listener's code.
     */
    private int index;
    private int type;

    /**
     * Creates an instance.
     * 
     * @param source the IShapeList.
     * @param oldShape the old IShape.
     * @param index the index where event occurred.
     * @param type the type of the event.
     */
    public ShapeListChangeEvent(IShapeList source, IShape oldShape, int index, int type) {
        super(source);
        this.oldShape = oldShape;
        this.index = index;
        this.type = type;
    }

    /**
     * Gets the source as an <code>IShapeList</code>
     * 
     * @return the source as an <code>IShapeList</code>
     */
    public final IShapeList getShapeList() {
        // The cast is safe only because the constructor accepts an IShapeList as its source.
        return (IShapeList)getSource();
    }

    /**
     * Returns The type of this event.
     * 
     * @return The type of this event.
     */
    public final int getType() {
        return this.type;
    }

    /**
     * Returns the index at which this event occurred.
     * 
     * @return The index at which this event occurred.
     */
    public final int getIndex() {
        return this.index;
    }

    /**
     * Return The old shape.
     * 
     * @return The old shape.
     */
    public final IShape getOldShape() {
        return this.oldShape;
    }

    /**
     * gets the string representation of this object.
     * 
     * @return the string representation of this object.
     */
    public final String toString() {
        return "<ShapeListChangeEvent shapeList=" + getSource() + " oldShape=" + oldShape + " index=" + index + " type=" + type + '>';
    }
}
