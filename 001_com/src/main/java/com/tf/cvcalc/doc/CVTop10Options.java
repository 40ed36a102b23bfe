/*
 * Holds top-N options: the direction, whether itemCount is a percentage, and the count; clone
 * copies all three into a new instance.
 */
package com.tf.cvcalc.doc;

public final class CVTop10Options {
    public boolean isTopOrder;
    public boolean isPercentage;
    public int itemCount;

    public CVTop10Options(boolean aIsTopOrder, boolean aIsPercentage, int aItemCount) {
        super();
        isTopOrder = aIsTopOrder;
        isPercentage = aIsPercentage;
        itemCount = aItemCount;
    }

    @Override
    public final Object clone() {
        return new CVTop10Options(isTopOrder, isPercentage, itemCount);
    }
}
