package com.tf.drawing;

import java.util.HashMap;

/**
 * A shape which using AutoShapeRenderer for rendering it.
 */
public class AutoShape extends DefaultShape {

    /**
     * Prefix for the preperty key.
     */
    public static final String AUTOSHAPE_PROPERTY = "AutoShapeProperty";
    
    /**
     * Represents a path.
     */
    public static final Key PATH = new Key(
            AUTOSHAPE_PROPERTY, "Path");
    
    /**
     * Represents the formulas.
     */
    public static final Key FORMULAS = new Key(
            AUTOSHAPE_PROPERTY, "Formulas");
    
    /**
     * Represents the adjust handles.
     */
    public static final Key ADJUST_HANDLE = new Key(
            AUTOSHAPE_PROPERTY, "AdjustHandle");

    /**
     * Create a blank AutoShae.
     */
    public AutoShape() {
        super(AUTOSHAPE_PROPERTY);
    }
    
    /**
     * Create an AutoShape of specific type.
     */
    public AutoShape(int type) {
        this();
        setShapeType(type);
    }

    /**
     * Set the shape type. When you call this method, 
     * then the subsequent method's return value may be changed.
     */
    public void setShapeType(int type) {
        
        // Setting the type the shape already has does nothing and fires no event.
        if (!isDefined(SHAPE_TYPE) || getShapeType() != type) {

            // Read before the type is replaced so that the event carries the previous type.
            final int oldType = getShapeType();
            
            // remove all values related.
            removeAutoValues();
            
            // set new value.
            putProperty(SHAPE_TYPE, new Integer(type));
            
            // set new values for the type.
            initAutoValues(type);
            
            // Fired last, once the new type and its defaults are in place, so listeners see the
            // finished shape.
            fireModelChange(new DrawingModelEvent(this, SHAPE_TYPE, new Integer(oldType)));
        }
    }
    
    /**
     * Removes all values needed for use of AutoShapeRenderer.
     */
    protected void removeAutoValues() {
        remove(TEXTBOX_RECT);
        remove(PATH);
        remove(FORMULAS);
        remove(ADJUST_HANDLE);
    }
    
    /**
     * Initializes all values needed for use of AutoShapeRenderer according to the shape type.
     * This method copies the default shape's elements to AutoShape's properties.
     * @param type - the shape type.
     * 
     */
    protected void initAutoValues(int type) {
        
        // These defaults come from a cache shared by every shape of this type. Their entries pass
        // through copyMap into a new map rather than being put directly.
        AutoShape defaults = AutoShapeDefaults.get(type);
        
        if (defaults != null) {

            HashMap<IShape.Key, Object> map = new HashMap<IShape.Key, Object>();
            copyMap(defaults.getMap(), map);
            putAll(map);
        }
        
        // Type 3 takes its connect locations and text box rectangle from the type 96 defaults. If
        // those defaults are absent, this throws NullPointerException.
        if (type == 3) {

            AutoShape textbox = AutoShapeDefaults.get(96);
            setConnectLocation(textbox.getConnectLocation());
            put(TEXTBOX_RECT, textbox.getTextboxRect());
        }
        
        // Type 19 keeps its other defaults but loses its adjust handles, so isAdjustable returns
        // false for it.
        if (type == 19) {
            remove(ADJUST_HANDLE);
        }
        
        // Runs last so that it sees the copied defaults and the changes above.
        AutoShapeInitializer.initTypeDefault(this);
    }

    /**
     * @return the path.
     */
    public ShapePath getPath() {
        return (ShapePath) get(PATH);
    }
    
    /**
     * Sets a specific path of the AutoShape.
     * @param path - the path object to be set.
     */
    public void setPath(ShapePath path) {
        put(PATH, path);
    }
    
    /**
     * @return a set of formulas.
     */
    public Formula[] getFormulas() {
        return (Formula[]) get(FORMULAS);
    }
    
    /**
     * Sets the set of formulas of this AutoShape.
     * @param formulas - the formulas to be set.
     */
    public void setFormulas(Formula[] formulas) {
        put(FORMULAS, formulas);
    }
    
    /**
     * @return a set of AdjustHandle's which contains the information about adjust values.
     */
    public AdjustHandle[] getAdjustHandles() {
        return (AdjustHandle[]) get(ADJUST_HANDLE);
    }

    /**
     * Set an adjust handle for this autoshape.
     */
    public void setAdjustHandles(AdjustHandle[] adjust) {
        put(ADJUST_HANDLE, adjust);
    }
    
    public String toString() {
    	return "<AutoShape id=" + getShapeID() + " type=" + getShapeType() + " container: " + getContainer() + ">";
    }
    
    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
    	long id = getShapeID();
    	
    	// Depends only on the shape ID, so shapes sharing an ID hash alike.
    	return new Long(id).hashCode();
    }    
    
    /**
     * Returns if this shape is adjustable.
     * @return if this shape is adjustable.
     */
    public boolean isAdjustable() {
        // True whenever the handle property is set, even to an empty array.
        return getAdjustHandles() != null;
    }
}
