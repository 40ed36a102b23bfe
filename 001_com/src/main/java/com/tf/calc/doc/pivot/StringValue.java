/*
 * An item value for text. It sorts among other ItemValues by type code first, and two strings are
 * compared through Sorter.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.util.Sorter;

public final class StringValue implements ItemValue {
    
    private String str;
    public StringValue(final String str) {
        this.str = str;
    }
    
    public final byte getType() {
        return 4;
    }
    
    public final String getValue() {
        return str;
    }
    
    public final Object getItemValue() {
        return str;
    }
    
    public final String getItemString() {
        return str;
    }

    public final boolean handledAsNumber() {
        return false;
    }
    
    public final boolean equals(Object obj) {
        // Equality is defined by compareTo, so any ItemValue that compares as 0 is equal.
        if (obj instanceof ItemValue) {
            final ItemValue other = (ItemValue) obj;
            return compareTo(other) == 0;
        }
        return false;
    }
    
    public final int hashCode() {
        // Strings the sorter finds equal may differ in their characters, so the hash depends
        // only on the type code to stay consistent with equals.
        return getType();
    }
    
    public final int compareTo(Object another) {
        // Lower type codes sort before strings and higher ones after. Two values of type 4 are
        // compared by Sorter.compareValueWithAllCustomSeries. Anything that is not an ItemValue
        // gives -1.
        if (another instanceof ItemValue) {
        	byte type = ((ItemValue) another).getType();
            if (type < 4) {
                return 1;
            }
            else if (type > 4) {
                return -1;
            }
            else {
                StringValue other = (StringValue) another;
                return new Sorter(false).compareValueWithAllCustomSeries(getValue(), other.getValue());
            }
        }
        return -1;
    }
    
    public final String toString() {
        return "StringValue : " + str;
    }
}
