package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.drawing.IShape.Key;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * a class for to describe format with key-value pair.<BR>
 * 
 * Values not defined in this format are looked up in the format stored
 * under RESOLVE_PARENT, then fall back to the key's default value.
 */
public class Format implements Serializable {

    /**
     * a unique key that is used to put Format on.
     */
    public static String FORMAT_PROPERTY = "FormatProperty";
    /**
     * Key under which a parent Format is stored; get() looks there for keys not defined locally.
     */
    public static IShape.Key RESOLVE_PARENT = new IShape.Key(FORMAT_PROPERTY, "ResolveParent");

    /**
     * a std data map for this format.
     */
    protected HashMap<IShape.Key, Object> map;

    /**
     * a additional data map for this format. host application can use it.
     */
    protected HashMap<IShape.Key, Object> additionalMap;
    
    /** read only flag. if it is set as constant, then one can't call put operation. */ 
    protected boolean isConstant = false;
    
    /** for debugging */ 
    protected String name;

    /**
     * Constructor
     */
    public Format(String name) {
        map = new HashMap<IShape.Key, Object>();
        additionalMap = new HashMap<IShape.Key, Object>();
        this.name = name;
    }
    
    /**
     * Constructor
     */
    public Format(String name, boolean isConstant) {
        this(name);
        this.isConstant = isConstant;
    }

    /**
     * Gets the value for the key as an int.
     * @param key the key to access the value
     * @return the value, 0 if it is null
     */
    protected int getIntValue(Key key) {
        // Throws ClassCastException if a non-Integer is stored under the key.
        Integer value = (Integer) get(key);
        return value == null ? 0 : value.intValue();
    }
    
    /**
     * Gets the value for the key as a long.
     * @param key the key to access the value
     * @return the value, 0 if it is null
     */
    protected long getLongValue(Key key) {
        Long value = (Long) get(key);
        return value == null ? 0 : value.longValue();
    }
    
    /**
     * Gets the value for the key as a double.
     * @param key the key to access the value
     * @return the value, 0 if it is null
     */
    protected double getDoubleValue(Key key) {
        Double value = (Double) get(key);
        return value == null ? 0d : value.doubleValue();
    }
    
    /**
     * Gets the value for the key as a boolean.
     * @param key the key to access the value
     * @return the value, false if it is null
     */
    protected boolean getBooleanValue(Key key) {
        Boolean value = (Boolean) get(key);
        return value == null ? false : value.booleanValue();
    }
    
    /**
     * returns true if the key is defined in this format itself, without looking at the parents.
     * 
     * @param key   a key
     */
    public boolean isDefined(Key key) {
        return map.containsKey(key);
    }
    
    /**
     * removes the value for the key from this format itself.
     * 
     * @param key a key
     */
    public void remove(Key key) {
        map.remove(key);
    }

    /**
     * gets a object value(data) for the key.
     * @return the object value for the key
     */
    public Object get(Key key) {
        return get(key, true);
    }
    
    /**
     * gets a object value(data) for the key.
     * @return the object value for the key
     */
    public Object get(Key key, boolean useDef) {
        Object result = null;
        result = map.get(key);
        // The RESOLVE_PARENT check stops infinite recursion when looking up the parent key itself.
        // The parent is asked with its defaults on, so a parent can return the key's default even
        // when useDef is false here.
        if(result == null && key != RESOLVE_PARENT && get(RESOLVE_PARENT) != null) {
            result = ((Format)get(RESOLVE_PARENT)).get(key);
        }
        
        // A stored null is treated as undefined, so a null can never hide a parent or default
        // value.
        if(result == null && useDef) {
            result = key.defaultValue;
        }
        return result;
    }
    
    /**
     * gets a object value(data) for the key. if it is not defined, then just return null without
     * going to the parents.
     * @return the object value for the key
     */
    public Object getOwnValue(Key key) {
        return map.get(key);
    }

    /**
     * puts a key:value pair in this Map object.<BR>
     * a null value is ignored, and so is a value equal to the one already stored.<BR>
     * 
     * @param key   a key
     * @param newValue an object.
     * @throws IllegalStateException if this format is constant
     */
    public void put(Key key, Object newValue) {
        if(isConstant) {
            // Thrown before any change, so a constant format keeps its contents.
            throw new IllegalStateException("This FillFormat is consant data.");
        }
        
        // A null value never removes an entry; use remove for that.
        if (newValue == null) {
            return ;
        }

        // Skips the write when the value equals the stored one, so an equal but distinct object
        // does not replace the stored instance.
        if (newValue.equals(map.get(key)) == false) {
            map.put(key, newValue);
        }
    }

    /**
     * returns ture if a object value for the key has already been defined, false otherwise.
     * @return true if it is already defined.
     */
    public boolean isAdditionalPropertyDefined(Key key) {
        return additionalMap.get(key) != null;
    }

    /**
     * gets a additional object value(data) for the key.
     * @return the additional object value for the key
     */
    public Object getAdditionalProperty(Key key) {
        return additionalMap.get(key);
    }

    /**
     * puts a additional key:value pair in this Map object.
     */
    public void putAdditionalProperty(Key key, Object newValue) {
        additionalMap.put(key, newValue);
    }

    /**
     * removes a additional value for the said key in this Map object.
     */
    public void removeAdditionalProperty(Key key) {
        additionalMap.remove(key);
    }

    /**
     * returns a shallow copy of this map.
     * @return a shallow copy of this map.
     */
    public Map<IShape.Key, Object> getAll() {
        // Shallow: the values, including nested Formats, are shared with this format.
        return (Map <IShape.Key, Object>) map.clone();
    }

    /**
     * Set(put) all value from the given map.
     */
    public void putAll(Map<IShape.Key, Object> newMap) {
        for (IShape.Key key:newMap.keySet()) {
            // Goes through put, so nulls are skipped and a constant target throws partway through.
            put(key, newMap.get(key));
        }
    }

    /**
     * Set(put) all value from the given format.
     */
    public void putAll(Format newFormat) {
        putAll(newFormat.map);
    }
    
    /**
     * set the Map, for serialize.
     */
    public void setMap(Map<IShape.Key, Object> newMap) {
        if (newMap instanceof HashMap) {
            // Keeps the caller's HashMap itself; later changes to it show through this format.
            this.map = (HashMap<Key, Object>) newMap;
        } else {
            map = new HashMap<Key, Object>();
            map.putAll(newMap);
        }
    }
    
    /**
     * get the Map, for serialize.
     */
    public Map<IShape.Key, Object> getMap() {
        return map;
    }

    /**
     * Get the name.
     * This is for debugging.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Copy this object for the perfect clone.
     * @return the copy, or null if it cannot be instantiated
     */
    public Format copyFormat()  {
        Format clone;
        try {
            // Subclasses need a public no-argument constructor; those lacking one make this return
            // null. The constant flag is not copied, so a copy of a constant format can be
            // changed.
            clone = getClass() == Format.class ? new Format(name) : getClass().newInstance();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
            return null;
        }
        copyFormat(this, clone);
        return clone;
    }
    
    /**
     * Dump a Map at the specified hierarchical level
     */
    public static final void dump(Map<IShape.Key, Object> map) {
        dumpProps(map, 0);
    }
    
    /**
     * This is for debug
     * Dump a Map at the specified hierarchical level
     */
    public static final void dump(Map<IShape.Key, Object> map, int indent) {
        dumpProps(map, indent);
    }
    
    /**
     * This is for debug
     * Dump a Format at the specified hierarchical level
     */
    public static final void dump(Format format) {
        dump(format, 0);
    }
    
    /**
     * This is for debug
     * Dump a Format at the specified hierarchical level
     */
    public static final void dump(Format format, int indent) {

        // Indent at this level.
        StringBuffer indentString = new StringBuffer();
        for (int i=0; i < indent; i++) {
            indentString.append("\t");
        }

        // print the name.
        indentString.append(format.toString());
        TFLog.debug(TFLog.Category.DRAWING, indentString.toString());

        // dump all properties.
        dumpProps(format.getMap(), indent+1);
    }
    
    /**
     * a method to dump property from the map.
     * To dump the map starting with the specified tab indentation level. 
     * @param map           The map
     * @param indent        The tab indentation level 
     */
    private static final void dumpProps(Map<IShape.Key, Object> map, int indent) {

        for (Object key : map.keySet()) {
            Object value = map.get(key);
            // IDrawingContainer values are printed on a single line instead of being dumped
            // recursively, which keeps a dump of a container to one level.
            if (value instanceof Format && !(value instanceof IDrawingContainer) ) {
                // recurse on sub shape property. 
                // Format
                ((Format)value).dump(indent);
            } else {
                // Indent at this level.
                StringBuffer indentString = new StringBuffer();
                for (int i=0; i < indent; i++) {
                    indentString.append("\t");
                }
                // Any null value throws here, since getClass is called on it.
                if( value.getClass().isArray() ) {
                    StringBuffer valueToStr = new StringBuffer();
                    for( int i = 0; i < java.lang.reflect.Array.getLength(value); i++ )
                        valueToStr.append("  [" + i + "] : " +  java.lang.reflect.Array.get(value, i));
                    value = valueToStr.toString();
                }
                //print out
                indentString.append("<" + ((IShape.Key)key).groupName + " key = \"" + key 
                        + "\"  value = \"" + value.toString() + "\" />");
                TFLog.debug(TFLog.Category.DRAWING, indentString.toString());
            }
        }
    }
    
    /**
     * This is for debug
     * Dump at the speicifed hierarchical level
     */
    public void dump() {
        dump(0);
    }
    
    /**
     * This is for debug
     * Dump at the speicifed hierarchical level
     */
    public void dump(int indent) {
        dump(this, indent);
    }

    public String toString() {
       return "<" + getName() + 
              " master= " + get(RESOLVE_PARENT) +
              " objectID = " + super.toString() + ">";         
    }

    /**
     * Retrun whether given Format doese not have entry
     * @return boolean whether given Format doese not have entry
     */
    public boolean isEmpty() {
        return map.isEmpty();
    }
    
    /**
     * @return true if this format is read only
     */
    public boolean isConstant() {
        return isConstant;
    }
    
    /**
     * Compare two Formats and returns whether They are same or no..<BR>
     * <BR>
     * @return   true, if two Formats are same, false otherwise.
     */
    public boolean equals(Object o) {
        boolean result = true;
        
        if (o instanceof Format) {
            
            Format compareTarget = (Format)o;
            
                
            // Names are compared by reference, so formats given equal but distinct name strings
            // are unequal. hashCode is not overridden to match.
            if (!( compareTarget.isConstant==isConstant && 
                   compareTarget.name == name && 
                   compareTarget.map.equals(this.map) && 
                   compareTarget.additionalMap.equals(additionalMap)
               )) {
                   result = false;
            }
        }
        else {
            result = false;
        }
            
        return result;
    }

    /**
     * Adds to or overwrites entries in dst but never removes the ones src lacks; dst's constant
     * flag is not checked.
     */
    public static final void updateFormat(Format src, Format dst) {

        // Copy standard map. 
        copyMap(src.getMap(),
                dst.getMap());
        
        // Copy additional map from the source to the destination.
        if (!src.additionalMap.isEmpty()) {
            copyMap(src.additionalMap, 
                    dst.additionalMap);
        }
    }
    
    public static final void copyFormat(Format src, Format dst) {

        // Clone all standard map.
        HashMap<IShape.Key, Object> newMap = new HashMap<IShape.Key, Object>();
        copyMap(src.getMap(),
                newMap);

        // Replaces dst's map rather than merging into it, so keys found only in dst are lost.
        dst.map = newMap;
        
        // Clone additional map.
        if (!src.additionalMap.isEmpty()) {

            HashMap<Key, Object> newAdditionMap = new HashMap<IShape.Key, Object>();
            copyMap(src.additionalMap,
                    newAdditionMap);
           
            dst.additionalMap = newAdditionMap;
        }

        // Clone name. (for debug)
        dst.name = src.name;
    }

    public static final void copyMap(Map<IShape.Key, Object> src, Map<IShape.Key, Object> dest) {
        
        for(IShape.Key key : src.keySet()) {
            Object value = src.get(key);
            
            // Nested Formats and DeepCloneable values are copied deeply; all other values, arrays
            // included, are shared. A nested Format whose copy fails is stored as null.
            if(value instanceof Format) {
                dest.put(key, ((Format)value).copyFormat());
            } 
            else if(value instanceof DeepCloneable) {
                dest.put(key, ((DeepCloneable)value).clone());
            }
            else {
                dest.put(key, value);
            }
        } 
    }
}
