/*
 * Stores a drawing shape's properties in the key-to-value map inherited from Format and tells
 * registered DrawingModelListeners about each effective change. Plain values go through put, which
 * calls putProperty to update the map and build a DrawingModelEvent holding the prior value, then
 * fires it through the shared DrawingChangeSupport. putAll collects the prior values of several
 * keys into one event keyed IShape.PROPERTIES. Keys flagged as formats are merged by
 * updateFormatProperty into the stored Format object instead of being replaced, subject to the
 * shape's fill, shadow, stroke and text capabilities. The typed getters and setters are casts over
 * get, put or updateFormat.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.awt.Insets;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * default IShape
 */
public class DefaultShape extends Format implements IShape {

    protected HashMap<IShape.Key, Object> preserveProps = new HashMap<IShape.Key, Object>();
    protected IDrawingContainer parent;
    /**
     * Transient, so listeners are not serialized; field initializers do not run during
     * deserialization, which is why readObject builds a fresh empty instance.
     */
    protected transient DrawingChangeSupport changeSupport = new DrawingChangeSupport();

    public DefaultShape(String profile) {
        super(profile);
    }
    
    public DefaultShape() {
    	this("ShapeProperty");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Without this, changeSupport would be null after deserialization and the first put or
        // listener call would throw NullPointerException.
        changeSupport = new DrawingChangeSupport();
    }

    /**
     * @see IShape#addModelListener(DrawingModelListener)
     */
    public void addModelListener(DrawingModelListener l) {
        changeSupport.addModelListener(l);
    }

    /**
     * @see IShape#addModelListener(IShape.Key,DrawingModelListener)
     */
    public void addModelListener(IShape.Key key, DrawingModelListener l) {
        changeSupport.addModelListener(key, l);
    }

    /**
     * @see IShape#removeModelListener(DrawingModelListener)
     */
    public void removeModelListener(DrawingModelListener l) {
        changeSupport.removeModelListener(l);
    }

    /**
     * @see IShape#removeModelListener(IShape.Key,DrawingModelListener)
     */
    public void removeModelListener(IShape.Key key, DrawingModelListener l) {
        changeSupport.removeModelListener(key, l);
    }

    /**
     * Fires a prebuilt event to the general listeners and to those registered for the event's key.
     */
    public void fireModelChange(DrawingModelEvent e) {
        changeSupport.fireModelChange(e);
    }

    /**
     * These helpers fire an event built from the key and the given value without touching the map,
     * so the stored property stays as it was; primitives are boxed first.
     */
    protected void fireModelChange(IShape.Key key, boolean value) {
        fireModelChange(key, Boolean.valueOf(value));
    }
    protected void fireModelChange(IShape.Key key, double value) {
        fireModelChange(key, new Double(value));
    }
    protected  void fireModelChange(IShape.Key key, Object value) {
        DrawingModelEvent e = new DrawingModelEvent(this, key, value);
        fireModelChange(e);
    }

    /**
     * Updates the map for one key and returns the event to fire, or null when nothing changed. A
     * non-empty Format for a format key is merged via updateFormatProperty; a null or empty one
     * falls through to plain replacement, so passing null removes the stored format.
     */
    protected DrawingModelEvent putProperty(IShape.Key key, Object value) {
        if (key.format) {
            final Format format = (Format) value;
            if (format != null && !format.isEmpty()) {
                return updateFormatProperty(key, format);
            }
        }

        final Object oldValue = map.get(key);
        // Null removes the key, and an equal value returns null so no event fires, e.g. putting
        // Integer 5 over a stored Integer 5. Removing an absent key still yields an event with a
        // null old value.
        if (value == null) {
            map.remove(key);
        } else if (value.equals(oldValue)) {
            return null;
        } else {
            map.put(key, value);
        }
        return new DrawingModelEvent(this, key, oldValue);
    }


    /**
     * Single-key update; fires only when putProperty reports a change.
     */
    public void put(IShape.Key key, Object value) {
        final DrawingModelEvent evt = putProperty(key, value);
        if (evt != null) changeSupport.fireModelChange(evt);
    }

    /**
     * Applies every entry first and fires once at the end, so listeners see the whole batch; the
     * event's old value is a map from each changed key to its prior value, and unchanged keys are
     * left out of it.
     */
    public void putAll(Map<IShape.Key,Object> map) {
        HashMap<IShape.Key,Object> oldValues = new HashMap<IShape.Key,Object>();

        for(IShape.Key key : map.keySet()) {
            final DrawingModelEvent evt = putProperty(key, map.get(key));
            if (evt != null) {
                oldValues.put(key, evt.getOldValue());
            }
        }

        // No event at all when no entry produced a change.
        if (!oldValues.isEmpty()) {
            DrawingModelEvent e = new DrawingModelEvent(this, oldValues);
            changeSupport.fireModelChange(e);
        }
    }

    public void updateFormat(IShape.Key key, Format format) {
        DrawingModelEvent evt = updateFormatProperty(key, format);
        if (evt != null) changeSupport.fireModelChange(evt);
    }

    /**
     * Merges a format into the stored one and returns the event, or null when the shape cannot
     * take this kind of format. Callers must pass a non-null format, since the accepting branch
     * calls copyFormat on it.
     */
    public DrawingModelEvent updateFormatProperty(IShape.Key key, Format format) {
        DrawingModelEvent evt;

        // Rejected cases: fill when isFillOK is false, shadow when isShadowOK is false, and text
        // when a shape type is set and ShapeTypeUtils says that type cannot have text; with no
        // shape type set, text is accepted.
        if (((key.equals(FILL_FORMAT) && !isFillOK())
                || (key.equals(SHADOW_FORMAT) && !isShadowOK())
                || (key.equals(TEXT_FORMAT) && isDefined(SHAPE_TYPE) && !ShapeTypeUtils.canHaveText(getShapeType())))) {
            evt = null;

        } else {
            // From here on the method works on the result of copyFormat, which is what gets
            // stripped, merged or stored.
            format = format.copyFormat();
            if (key.equals(LINE_FORMAT)) {
                // A line format is dropped entirely when stroking is not allowed; otherwise arrow
                // properties are removed for shapes that cannot have arrows, and the compound
                // style for types that cannot use it.
                if (!isStrokeOK()) return null;
                if(!ShapeTypeUtils.canHaveArrow(this)){
                    ((LineFormat)format).removeArrowProps();
                }
                if(!ShapeTypeUtils.canHaveCompoundStroke(getShapeType())){
                    ((LineFormat)format).remove(LineFormat.COMPOUND_STYLE);
                }
            }
            // A stored, non-constant format is updated in place: each key of the incoming format
            // overwrites its counterpart, while keys the incoming format lacks keep their old
            // values. The event's old value is a copy taken before the merge, because target
            // itself is about to change.
            Format oldFormat = (Format) map.get(key);
            if (oldFormat != null && !oldFormat.isConstant) {
                final Format target = oldFormat;
                oldFormat = oldFormat.copyFormat();
                
                for (IShape.Key in : format.getMap().keySet()) {
                    target.put(in, format.get(in));
                    // Property may have hint.
                    final Object additionalProperty = format.getAdditionalProperty(in);
                    // Hints travel with their key; a key without one leaves any hint already on
                    // target untouched.
                    if(additionalProperty != null){
                    	target.putAdditionalProperty(in, additionalProperty);
                    }
                }
            } else {
                // No stored format, or a constant one: the new format replaces it instead of being
                // written into, and the event reports no old value.
                map.put(key, format);
                oldFormat = null;
            }
            evt = new DrawingModelEvent(this, key, oldFormat);
        }
        return evt;
    }

    /**
     * Unlike put, this fires even when the key was absent, with a null old value.
     */
    public void remove(IShape.Key key) {
        Object oldValue = map.get(key);
        super.remove(key);
        final DrawingModelEvent e = new DrawingModelEvent(this, key, oldValue);
        changeSupport.fireModelChange(e);
    }

    /**
     * @see IShape#getShapeID()
     */
    public long getShapeID() {
        return getLongValue(SHAPE_ID);
    }

    /**
     * @see IShape#setShapeID(long)
     */
    public void setShapeID(long val) {
        put(SHAPE_ID, new Long(val));
    }

    /**
     * @see IShape#getShapeType()
     */
    public int getShapeType() {
        return getIntValue(SHAPE_TYPE);
    }

    /**
     * @see IShape#setShapeType(int)
     */
    public void setShapeType(int val) {
        put(SHAPE_TYPE, new Integer(val));
    }

    /**
     * @see IShape#isFlipV()
     */
    public boolean isFlipV() {
        return getBooleanValue(FLIP_V);
    }

    /**
     * @see IShape#setFlipV(boolean)
     */
    public void setFlipV(boolean val) {
        put(FLIP_V, val);
    }

    /**
     * @see IShape#isFlipH()
     */
    public boolean isFlipH() {
        return getBooleanValue(FLIP_H);
    }

    /**
     * @see IShape#setFlipH(boolean)
     */
    public void setFlipH(boolean val) {
        put(FLIP_H, val);
    }

    /**
     * @see IShape#getRotation()
     */
    public double getRotation() {
        return getDoubleValue(ROTATION);
    }

    /**
     * @see IShape#setRotation(double)
     */
    public void setRotation(double val) {
        put(ROTATION, new Double(val));
    }

    /**
     * @see IShape#isLockAspectRatio()
     */
    public boolean isLockAspectRatio() {
        return getBooleanValue(LOCK_ASPECT_RATIO);
    }

    /**
     * @see IShape#setLockAspectRatio(boolean)
     */
    public void setLockAspectRatio(boolean val) {
        put(LOCK_ASPECT_RATIO, val);
    }

    public boolean isLockAgainstGrouping() {
        return getBooleanValue(LOCK_AGAINST_GROUPING);
    }

    /**
     * @see IShape#setLockAgainstGrouping(boolean)
     */
    public void setLockAgainstGrouping(boolean val) {
        put(LOCK_AGAINST_GROUPING, val);
    }

    /**
     * @see IShape#getCoordinateSpace()
     */
    public CoordinateSpace getCoordinateSpace() {
        return (CoordinateSpace) get(COORDINATE_SPACE);
    }

    /**
     * @see IShape#setCoordinateSpace(CoordinateSpace)
     */
    public void setCoordinateSpace(CoordinateSpace value) {
        put(COORDINATE_SPACE, value);
    }

    /**
     * index selects an entry of ADJUST_VALUES; an index outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getAdjustValue(int index) {
        return getIntValue(ADJUST_VALUES[index]);
    }

    public void setAdjustValue(int index, int value) {
        put(ADJUST_VALUES[index], new Integer(value));
    }

    /**
     * @see IShape#getFillFormat()
     */
    public FillFormat getFillFormat() {
        return (FillFormat) get(FILL_FORMAT);
    }

    /**
     * @see IShape#getLineFormat()
     */
    public LineFormat getLineFormat() {
        return (LineFormat) get(LINE_FORMAT);
    }

    /**
     * @see IShape#getShadowFormat()
     */
    public ShadowFormat getShadowFormat() {
        return (ShadowFormat) get(SHADOW_FORMAT);
    }

    /**
     * @see IShape#getBlipFormat()
     */
    public BlipFormat getBlipFormat() {
        return (BlipFormat) get(BLIP_FORMAT);
    }
    /**
     * @see IShape#getTextFormat()
     */
    public TextFormat getTextFormat() {
        return (TextFormat) get(TEXT_FORMAT);
    }

    /**
     * @see IShape#getGeoTextFormat()
     */
    public GeoTextFormat getGeoTextFormat() {
        return (GeoTextFormat) get(GEOTEXT_FORMAT);
    }

    /**
     * @see IShape#getBounds()
     */
    public IClientBounds getBounds() {
        return (IClientBounds) get(BOUNDS);
    }

    /**
     * @see IShape#getClientData()
     */
    public IClientData getClientData() {
        return (IClientData) get(CLIENT_DATA);
    }

    /**
     * @see IShape#getClientTextbox()
     */
    public IClientTextbox getClientTextbox() {
        return (IClientTextbox) get(CLIENT_TEXTBOX);
    }

    /**
     * @see IShape#isSelected()
     */
    public boolean isSelected() {
        return getBooleanValue(SELECTION);
    }

    /**
     * @see IShape#setBlipFormat(BlipFormat)
     */
    public void setBlipFormat(BlipFormat blip) {
        put(BLIP_FORMAT, blip);
    }

    /**
     * @see IShape#setBounds(IClientBounds)
     */
    public void setBounds(IClientBounds bounds) {
        put(BOUNDS, bounds);
    }

    /**
     * @see IShape#setClientData(IClientData)
     */
    public void setClientData(IClientData data) {
        put(CLIENT_DATA, data);
    }

    /**
     * @see IShape#setClientTextbox(IClientTextbox)
     */
    public void setClientTextbox(IClientTextbox textbox) {
        put(CLIENT_TEXTBOX, textbox);
    }

    /**
     * @see IShape#setFillFormat(FillFormat)
     */
    public void setFillFormat(FillFormat fill) {
        // Format setters go through updateFormat, so the given format is merged into any stored
        // one rather than replacing it, and may be ignored because of the shape's capability
        // flags.
        updateFormat(FILL_FORMAT, fill);
    }

    /**
     * @see IShape#setLineFormat(LineFormat)
     */
    public void setLineFormat(LineFormat line) {
        updateFormat(LINE_FORMAT, line);
    }

    /**
     * @see IShape#setSelected(boolean)
     */
    public void setSelected(boolean value) {
        put(SELECTION, value);
    }

    /**
     * @see IShape#setShadowFormat(ShadowFormat)
     */
    public void setShadowFormat(ShadowFormat value) {
        updateFormat(SHADOW_FORMAT, value);
    }

    /**
     * @see IShape#setTextFormat(TextFormat)
     */
    public void setTextFormat(TextFormat format) {
        updateFormat(TEXT_FORMAT, format);
    }

    /**
     * @see IShape#setGeoTextFormat(GeoTextFormat)
     */
    public void setGeoTextFormat(GeoTextFormat format) {
        updateFormat(GEOTEXT_FORMAT, format);
    }

    /**
     * @see IShape#getContainer()
     */
    public IDrawingContainer getContainer() {
        return parent;
    }

    /**
     * @see IShape#setContainer(IDrawingContainer)
     */
    public void setContainer(IDrawingContainer parent) {
        this.parent = parent;
    }
    /**
     * @see IShape#isHidden()
     */
    public boolean isHidden() {
        return getBooleanValue(HIDDEN);
    }
    /**
     * @see IShape#setHidden(boolean)
     */
    public void setHidden(boolean value) {
        put(HIDDEN, value);
    }

    /**
     * @see IShape#isBehindDocument()
     */
    public boolean isBehindDocument() {
        return getBooleanValue(BEHINDE_DOCUMENT);
    }

    /**
     * @see IShape#setBehindDocument(boolean)
     */
    public void setBehindDocument(boolean value) {
        put(BEHINDE_DOCUMENT, value);
    }

    /**
     * Copies the property map through copyFormat, then sets the copy's container explicitly, since
     * parent is a field outside the map.
     */
    public IShape copy(){
        IShape clone = (IShape) super.copyFormat();
        clone.setContainer(this.getContainer());
        return clone;
    }

    public ArgumentPoint[] getConnectLocation() {
        return (ArgumentPoint[]) get(CONNECT_LOCATION);
    }

    public void setConnectLocation(ArgumentPoint[] val) {
        put(CONNECT_LOCATION, val);
    }

    public int getConnectType() {
        return getIntValue(CONNECT_TYPE);
    }

    public void setConnectType(int val) {
        put(CONNECT_TYPE, new Integer(val));
    }

    public int[] getConnectAngles() {
        return (int[]) get(CONNECT_ANGLE);
    }

    public void setConnectAngles(int[] val) {
        put(CONNECT_ANGLE, val);
    }

    public boolean isAdjustable() {
        return true;
    }

    public IShape getResolveParent() {
        return (IShape) get(RESOLVE_PARENT);
    }

    public void setResolveParent(IShape parent) {
        put(RESOLVE_PARENT, parent);
    }
    
    public TextBoxRect getTextboxRect() {
    	return (TextBoxRect) get(TEXTBOX_RECT);
    }
    
    public boolean isRotateOK() {
    	return getBooleanValue(ROTATE_OK);
    }
    
    public void setRotateOK(boolean value) {
    	put(ROTATE_OK, value);
    }
    
    public boolean isArrowOK() {
    	return getBooleanValue(ARROW_OK);
    }
    
    public void setArrowOK(boolean value) {
    	put(ARROW_OK, value);
    }
    
    public boolean isFillOK() {
    	return getBooleanValue(FILL_OK);
    	}
    
    public void setFillOK(boolean value) {
    	put(FILL_OK, value);
    }
    
    public boolean isStrokeOK() {
    	return getBooleanValue(STROKE_OK);
    }
    
    public void setStrokeOK(boolean value) {
    	put(STROKE_OK, value);
    }
    
    public boolean isShadowOK() {
    	return getBooleanValue(SHADOW_OK);
    	}
    
    public void setShadowOK(boolean value) {
    	put(SHADOW_OK, value);
    	}
    
    /**
     * Writes the map directly, bypassing putProperty, so no listener is notified and format-key
     * handling does not apply.
     */
    public void setPreservedProperties(Map<IShape.Key, Object> propMap) {
        map.put(PRESERVED_PROPERTIES, propMap);
    }
    
    /**
     * Reads the map directly; the unchecked cast relies on this key holding what
     * setPreservedProperties stored.
     */
    public Map<IShape.Key, Object> getPreservedProperties() {
        return (Map<IShape.Key, Object>) map.get(PRESERVED_PROPERTIES);
    }
    
    /**
     * True only when the container is a GroupShape; a shape with no container is not a child.
     */
    public boolean isChild() {
        return (getContainer() instanceof GroupShape);
    }
    
    public void removeAllModelListener() {
        this.changeSupport.removeAllListener();
    }

    /**
     * Identity equality: two shapes with identical properties are unequal, so putProperty's equals
     * check fires an event whenever a different shape object is stored, e.g. under RESOLVE_PARENT.
     */
    @Override
    public boolean equals(Object obj){
        return this == obj;
    }

    public Point[] getWrapPolygonVertices() {
        return (Point[]) get(WRAP_POLYGON_VERTICES);
    }

    public void setWrapPolygonVertices(Point[] arr) {
        put(WRAP_POLYGON_VERTICES, arr);
    }

    public Insets getWrapDistance() {
        return (Insets) get(WRAP_DISTANCE);
    }

    public void setWrapDistance(Insets distance) {
        put(WRAP_DISTANCE, distance);
    }

    public boolean isUserDrawn() {
        return getBooleanValue(USER_DRAWN);
    }

    public void setUserDrawn(boolean userDrawn) {
        put(USER_DRAWN, userDrawn);
    }

    /**
     * Returns null when no ink format is stored.
     */
    public InkFormat getInkFormat() {
        Object value = get(INK_FORMAT, false);
        if (value != null) {
            return (InkFormat) value;
        } else {
            return null;
        }
    }

    public void setInkFormat(InkFormat ink) {
        updateFormat(INK_FORMAT, ink);
    }
}
