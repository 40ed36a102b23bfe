package com.tf.spreadsheet.doc.util;

/**
 * An int that can be changed in place, so that one instance can serve as a lookup key in a hash
 * table again and again. Equal values give equal keys.
 */
public final class MutableInteger {

    public int value;

    public MutableInteger(int value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Changing value on an instance that is stored in a hash table makes that entry
        // unreachable; only an instance used purely as a lookup key may be changed.
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MutableInteger && ((MutableInteger) obj).value == value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
