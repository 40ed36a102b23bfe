/*
 * Keeps up to five Asian-layout properties as boxed values in a hashtable keyed by fixed strings.
 * Setters add or replace one entry, and the private getters read it back as null when that
 * property was never set. clone copies only the entries that are present. equals and hashCode
 * delegate to the table, so a property that was never set differs from one set to false or 0.
 */
package com.tf.write.model.struct;

import java.util.Hashtable;

public class AsianLayout implements Cloneable {

    /**
     * Keys are "id", "combine", "combine_brackets", "vert" and "vert_compress"; a missing key
     * means the property was never set.
     */
    private Hashtable __properities;

    public AsianLayout() {
        __properities = new Hashtable(5);
    }

    public final void set_id(int id) {
        __properities.put("id", new Integer(id));
    }

    public final void set_combine(boolean combine) {
        __properities.put("combine", new Boolean(combine));
    }

    public final void set_combine_brackets(int combine_brackets) {
        __properities.put("combine_brackets", new Integer(combine_brackets));
    }

    public final void set_vert(boolean verticle) {
        __properities.put("vert", new Boolean(verticle));
    }

    public final void set_vert_compress(boolean verticle_compress) {
        __properities.put("vert_compress", new Boolean(verticle_compress));
    }

    /**
     * Returns null when the property was never set; the other getters behave the same way.
     */
    private Integer get_id() {
        return (Integer) __properities.get("id");
    }

    private Boolean get_combine() {
        return (Boolean) __properities.get("combine");
    }

    private Integer get_combine_brackets() {
        return (Integer) __properities.get("combine_brackets");
    }

    private Boolean get_vert() {
        return (Boolean) __properities.get("vert");
    }

    private Boolean get_vert_compress() {
        return (Boolean) __properities.get("vert_compress");
    }

    public Object clone() {
        AsianLayout layout = new AsianLayout();

        // Each null check skips unset properties, because unboxing null would throw, and it keeps
        // those keys absent in the copy so the copy stays equal to this layout.
        if (get_id() != null) {
            layout.set_id(get_id().intValue());
        }
        if (get_combine() != null) {
            layout.set_combine(get_combine().booleanValue());
        }
        if (get_combine_brackets() != null) {
            layout.set_combine_brackets(get_combine_brackets().intValue());
        }
        if (get_vert() != null) {
            layout.set_vert(get_vert().booleanValue());
        }
        if (get_vert_compress() != null) {
            layout.set_vert_compress(get_vert_compress().booleanValue());
        }

        return layout;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        AsianLayout layout = (AsianLayout) o;
        // Hashtable.equals compares the full key-to-value mappings, so each value's own equals
        // decides the match.
        return __properities.equals(layout.__properities);
    }

    public int hashCode() {
        return __properities.hashCode();
    }

    public String toString() {
        return "[AsianLayout id : " + get_id()
                + " , combine : " + get_combine()
                + " , combine_brackets : " + get_combine_brackets()
                + " , vert : " + get_vert()
                + " , vert_compress : " + get_vert_compress();
    }
}
