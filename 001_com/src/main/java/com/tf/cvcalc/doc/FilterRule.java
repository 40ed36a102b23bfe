/*
 * A cell conditional formatting rule with type code 4 that holds a filter type, a top flag, a
 * percent flag and a count. All four are plain values with unchecked setters. clone builds a new
 * rule on the same region index, and copyProperties copies the base state and then these four
 * fields.
 */
package com.tf.cvcalc.doc;

public final class FilterRule extends ConditionalCellFormattingRule {

    private short filterType;
    
    private boolean isTop;
    
    private boolean isPercent;
    
    private int count;
    
    public FilterRule(int key) {
        super(key);
    }
    
    public byte getType() {
        return 4;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isPercent() {
        return isPercent;
    }

    public void setPercent(boolean isPercent) {
        this.isPercent = isPercent;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public short getFilterType() {
        return filterType;
    }

    public void setFilterType(short filterType) {
        this.filterType = filterType;
    }

    /**
     * dest must be a FilterRule or the cast throws ClassCastException. The base-class copy runs
     * first so its state is in place before the filter fields are set.
     */
    protected void copyProperties(ConditionalFormattingRule dest) {
        super.copyProperties(dest);
        FilterRule d = (FilterRule)dest;
        d.filterType = filterType;
        d.isTop = isTop;
        d.isPercent = isPercent;
        d.count = count;
    }
    
    public ConditionalFormattingRule clone() {
        FilterRule clone = new FilterRule(regionIndex);
        copyProperties(clone);
        return clone;
    }
 
}
