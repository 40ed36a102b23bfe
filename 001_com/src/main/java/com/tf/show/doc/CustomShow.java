package com.tf.show.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a named arrangement of slides into a custom show.
 */
public final class CustomShow {

    /**
     * A user-defined identifier for the custom show. Must not be null.
     */
    public final String name;

    /**
     * The slides of the custom show specified as a sequence of internal slide
     * identifiers.
     */
    public final List<Integer> slideIds;
    
    public CustomShow(String name, Integer[] slideIds) {
        if (name == null) {
            throw new IllegalArgumentException("The name of a custom show cannot be null.");
        }

        this.name = name;
        this.slideIds = new ArrayList<Integer>(slideIds.length);
        // A null slideIds array throws NullPointerException; the array is copied, so later changes
        // to it do not affect this show.
        Collections.addAll(this.slideIds, slideIds);
    }
    
    @Override
    public final String toString() {
        return "CustomShow(" + name + "): " + slideIds;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CustomShow) {
            final CustomShow other = (CustomShow)o;
            // super.equals is identity, so two distinct shows with the same name and slides are
            // never equal.
            return super.equals(other) && name.equals(other.name) && slideIds.equals(other.slideIds);
        }
        
        return false;
    }
}
