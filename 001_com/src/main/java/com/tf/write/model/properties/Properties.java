/*
 * Stores properties as a map from Key objects to values, with a per-key default applied on request
 * when reading. Subclasses read and write entries through get and put, and the two-argument get
 * falls back to the key's defaultValue. Key does not override equals or hashCode, so a lookup
 * matches only the identical Key instance, and keys are held as shared constants. Copies come from
 * clone or from put(Properties), and equals compares maps entry by entry.
 */
package com.tf.write.model.properties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Properties class represents a set of properties in the HashMap.
 */
public abstract class Properties implements Cloneable {
    private HashMap<Key, Object> map;

    public Properties() {
        this.map = new HashMap<Key, Object>();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> name) {
        return (T) map.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> name, boolean def) {
        // A key that was stored with a null value is treated the same as a missing key here.
        Object obj = map.get(name);
        if (def == true && obj == null) {
            obj = name.defaultValue;
        }
        return (T) obj;
    }

    /**
     * Replaces any earlier value for the same Key instance.
     */
    public void put(Key name, Object value) {
        map.put(name, value);
    }

    /**
     * Copies the raw stored values without applying defaults and overwrites keys already present,
     * so the argument wins on a conflict.
     */
    public void put(Properties props) {
        Iterator<Key> itr = props.keySet().iterator();
        while (itr.hasNext()) {
            Key key = itr.next();
            map.put(key, props.get(key));
        }
    }

    public void remove(Key name) {
        map.remove(name);
    }

    public void removeAll() {
        map.clear();
    }
    
    public int size(){
        return map.size();
    }

    /**
     * The returned set is the live key view of the map, so removing from it removes entries here.
     */
    public final Set<Key> keySet() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsKey(Key key) {
        return map.containsKey(key);
    }

    public boolean equals(Object oth) {
        boolean result = false;
        if (this == oth) {
            result = true;
        } else if (oth instanceof Properties) {
            // Anything that is not a Properties is never equal.
            Properties othProperties = (Properties) oth;
            // Maps of different sizes are never equal; with equal sizes, every key of this map
            // must also be present in the other.
            if (this.map.size() == othProperties.map.size()) {
                Iterator<Key> keys = map.keySet().iterator();
                result = true;
                while (keys.hasNext()) {
                    Object key = keys.next();
                    Object otherVal = othProperties.get((Key) key, false);
                    Object thisVal = this.get((Key) key, false);
                    // Values are compared with equals only when both are non-null.
                    if (!othProperties.containsKey((Key) key) || 
                            (thisVal != null && otherVal != null && !thisVal.equals(otherVal))) {
                        result = false;
                        break;
                    }
                }

            }
        }
        return result;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        Iterator<Key> itr = keySet().iterator();
        while(itr.hasNext()){
            Key key = itr.next();
            // Prints values without defaults, so an unset key never appears, for example
            // name="value" for each stored entry.
            result.append(key.name + "=\"" + get(key, false) + "\" ");
        }
        return result.toString();
    }

    public Properties clone() {
        Properties result = null;
        try {
            result = (Properties) super.clone();
            // HashMap.clone is shallow, so the copy has its own entries while the values
            // themselves are shared with this object.
            result.map = (HashMap<Key, Object>) this.map.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError("never happened...");
        }
        return result;
    }

    public Iterator<Key> iterator(){
        return map.keySet().iterator();
    }
    
    /**
     * Wraps the live key iterator so callers that expect an Enumeration can walk the keys.
     */
    public Enumeration<Key> getProperties(){
        return new PropertyEnum<Key>(map.keySet().iterator());
    }

    /** key class*/
    public static final class Key<T> {
        public final String name;
        public final Object defaultValue;
        public final boolean sharable;

        public Key(String name, Object defaultValue) {
            this(name, defaultValue, true);
        }

        public Key(String name, Object defaultValue, boolean sharable) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.sharable = sharable;
        }
    }
    
    private final class PropertyEnum<T> implements Enumeration<T>{
        Iterator<T> iter;
        
        public PropertyEnum(Iterator<T> iter){
            this.iter = iter;
        }

        public final boolean hasMoreElements() {
            return iter.hasNext();
        }

        public final T nextElement() {
            return iter.next();
        }
        
    }
}
