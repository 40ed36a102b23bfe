package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.IndexRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * All the group information for a specific sheet. This information is for a sheet's row, or for its col.
 * </p>
 * 
 */
public final class CVOutline {

    /** Maximum available outline level. */
    public byte maxLevel;

    /** Array which stores outline information. */
    public List<CVGroup>[] levelInfos;

    /**
     * constructor.
     */
    public CVOutline() {
        // one list per outline level
        levelInfos = new ArrayList[7];

        for (int i = 0; i < levelInfos.length; i++) {
            levelInfos[i] = new ArrayList<CVGroup>();
        }
    }

    /**
     * constructor.
     * 
     * @param maxLevel Maximum available outline level.
     * @param levelInfos Outline level information.
     * 
     * @see #maxLevel
     * @see #levelInfos
     */
    public CVOutline(byte maxLevel, List<CVGroup>[] levelInfos) {
        this.maxLevel = maxLevel;
        this.levelInfos = levelInfos;
    }

    /**
     * Return the max bound of all the groups.
     * 
     * @return an <code>IndexRange</code>
     */
    public final IndexRange getMaxBounds() {
        IndexRange range;
        if (maxLevel > 0) {
            // Assumes level 1 is sorted and non-empty when maxLevel > 0, so its first and last
            // groups span all deeper levels.
            int minIndex = levelInfos[0].get(0).getFirst();
            int maxIndex = levelInfos[0].get(levelInfos[0].size() - 1).getLast();
            range = new IndexRange(minIndex, maxIndex);
        } else {
            // An empty outline gives the empty range 0 to -1.
            range = new IndexRange(0, -1);
        }
        return range;
    }

    /**
     * Return the outline level information at the given index. The level number is 1-based.
     * 
     * @param level the outline level.
     * @return a group of ArrayList that represents given level index.
     */
    public final List<CVGroup> get(int level) {
        // Levels above maxLevel give null; level 0 or below throws.
        return (level <= maxLevel) ? levelInfos[level - 1] : null;
    }

    /**
     * Recompute the maximum level from the leading non-empty levels.
     */
    public final void checkMaxLevel() {
        int size = levelInfos.length;
        maxLevel = 0;
        // Counting stops at the first empty level, so non-empty levels after a gap are not
        // counted.
        for (int i = 0; i < size && levelInfos[i].size() > 0; i++) {
            maxLevel = (byte) (i + 1);
        }
    }

    /**
     * Return the cloned instance of this object.
     * 
     * @return an instance of CVOutline
     */
    public final CVOutline cloned() {
        CVOutline outline = new CVOutline();
        outline.maxLevel = maxLevel;

        // Only levels up to maxLevel are copied; groups in deeper lists are dropped.
        for (int i = 0; i < maxLevel; i++) {
            for (int j = 0; j < levelInfos[i].size(); j++) {
                outline.levelInfos[i].add(levelInfos[i].get(j).cloned());
            }
        }

        return outline;
    }

    /**
     * Sorting
     */
    public void sort() {
        for (int i = 0; i < maxLevel; i++) {
            Collections.sort(levelInfos[i]);
        }
    }
}
