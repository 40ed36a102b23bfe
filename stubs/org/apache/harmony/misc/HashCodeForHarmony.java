/*
 * Stand-in for Apache Harmony's hash code builder (org.apache.harmony.misc), which the Android
 * runtime carried and no served package brings. Only the members its callers use: append values
 * one by one, then read the combined hash.
 */
package org.apache.harmony.misc;

public final class HashCodeForHarmony {

    private int hashCode = 1;

    /**
     * Folds value into the hash: 31 times the hash so far, plus value.
     */
    public HashCodeForHarmony append(int value) {
        hashCode = 31 * hashCode + value;
        return this;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
