/*
 * A span of indices first..last at an outline level, with inclusive overlap and containment tests.
 * The ordering sorts by level, then by start, then wider span first. Equality looks only at first
 * and last, so groups at different levels can be equal.
 */
package com.tf.cvcalc.doc;

public final class CVGroup implements Comparable {
    
    private int first;
    private int last;
    private byte level;
    
    public CVGroup (int f, int l) {
        this.first = f;
        this.last = l;
        // The level is 1 when none is given.
        level = 1;
    }
    
    public CVGroup (int f, int l, byte lev) {
        this.first = f;
        this.last = l;
        this.level = lev;
    }
    
    public final int getFirst() {
        return this.first;
    }
    
    public final void setFirst(int first) {
        this.first = first;
    }
    
    public final int getLast() {
        return this.last;
    }
    
    public final void setLast(int last) {
        this.last = last;
    }
    
    public final byte getLevel() {
        return this.level;
    }
    
    /**
     * Lower levels sort first. Within a level, a lower first sorts first, and with equal first a
     * larger last sorts first, so {1->2,9} comes before {1->2,5}. An argument that is not a
     * CVGroup throws ClassCastException.
     */
    public final int compareTo(Object o) {
        CVGroup otherGroup = (CVGroup) o;
        if (otherGroup.level > this.level) {
            return -1;
        } else if (otherGroup.level == this.level) {
            if (otherGroup.first > this.first) {
                return -1;
            } else if (otherGroup.first < this.first) {
                return 1;
            } else {
                if (otherGroup.last > this.last) {
                    return 1;
                } else if (otherGroup.last < this.last) {
                    return -1;
                } else {
                    return 0;
                }
            }
        } else {
            return 1;
        }
    }
    
    public final boolean isIntersect(CVGroup o) {
        // Both ends are inclusive, so groups 2..5 and 5..8 intersect at 5.
        return (this.first <= o.first && this.last >= o.first) ||
               (this.first <= o.last && this.last >= o.last) ||
               (o.first <= this.first && o.last >= this.first) ||
               (o.first <= this.last && o.last >= this.last);
    }
    
    public final boolean isContain(CVGroup o) {
        return (this.first <= o.first && this.last >= o.last);
    }
    
    public final boolean isEqual(CVGroup o) {
        return (this.first == o.first && this.last == o.last);
    }
    
    public final CVGroup cloned() {
        return new CVGroup(this.first, this.last, this.level);
    }
    
    public final String toString() {
        return "{" + this.level + "->" + this.first + "," + this.last + "}";
    }
    
    public final int size() {
        // Counts both ends, so a group from 3 to 7 has size 5.
        return this.last - this.first + 1;
    }
    
    public final boolean equals(Object o) {
        if (o instanceof CVGroup) {
            CVGroup otherGroup = (CVGroup)o;
            return this.isEqual(otherGroup);
        }
        return false;
    }
}
