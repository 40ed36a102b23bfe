package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.Classifiable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * This class is composed of a series of CVRange.
 * By expressing the order of the CVRange,
 * It delivers the information according to a specific order.
 */
public class CVRegion extends CVBaseRegion implements Classifiable {

    /**
     * The Xti index which designate a cell region
     */
    int xti;

    /**
     * -1 marks a region that refers to no external sheet entry; getSheetIndex returns -1 for it
     * instead of looking up the manager.
     */
    public CVRegion() {
        super();
        xti = -1;
    }

    public CVRegion(int xti, int row1, int col1, int row2, int col2) {
        this(xti);
        set(row1, col1, row2, col2);
    }

    public CVRegion(int xti) {
        this.xti = xti;
    }

    /**
     * init() runs before addRange so the single range is added to a freshly reset list.
     */
    public CVRegion(int xti, CVRange r) {
        this(xti);
        init();
        addRange(r);
    }

    /**
     * The array goes to the base region directly; xti is set after, because this(xti) cannot be
     * combined with super(rlist).
     */
    public CVRegion(int xti, CVRange[] rlist) {
        super(rlist);
        this.xti = xti;
    }

    /**
     * Obtain the index designating the region.
     * @return Return the index designating the region.
     */
    public final int getXti() {
        return xti;
    }

    /**
     * Obtain the indexes of the worksheet designated by this region object.
     * @param  book   Book including this worksheet
     * @return Return the index if the reference range is specified, return -1 otherwise.
     */
    public final int getSheetIndex(ABook book) {
        // Any negative xti counts as unspecified. A non-negative value must be a valid index into
        // the book's XTI manager, and the sheet reported is the first tab of that entry.
        return xti < 0 ? -1 : ((CVXTI) book.m_xtiMgr.get(xti)).getIndexTabFirst();
    }

    /**
     * Finds the array index for the XTI object including reference cell Region and sets.
     * @param xti The array index for the XTI object refers to CVXTIMgr.
     */
    public final void setXti(int xti) {
        this.xti = xti;
    }

    /**
     * Clones a reference cell region.
     */
    public CVRegion clone() {
        // The references deleted from a case of #REF is cloned.
        return new CVRegion(xti, getClonedRefsWithError());
    }

    /**
     * Determines whether this region object intersects with this region object array.
     * @param  rlist   CVRegion array
     * @return Return true if there is intersecting region object or false otherwise.
     */
    public final boolean intersects(CVRegion[] rlist) {
        // Regions with a different xti are skipped even when their coordinates overlap, because
        // they refer to other sheets. Null entries are allowed and ignored.
        for (int i = rlist.length - 1; i >= 0; i--) {
            CVRegion r = rlist[i];
            if (r != null && r.xti == xti) {
                Iterator itr = r.iterator();
                while (itr.hasNext()) {
                    if (this.intersects((CVRange) itr.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    } // end intersect

    /**
     * Determines whether this region object is equal to the inputted object.
     * @param  obj Object to compare
     * @return Return true if this region object is equal to the inputted object.
     */
    public boolean equals(Object obj) {
        boolean ret = false;
        // The xti is compared first, so regions with identical ranges on different sheets are
        // never equal.
        if (obj instanceof CVRegion &&
            ((CVRegion)obj).xti == xti) {
            ret = super.equals(obj);
        }
        return ret;
    }

    /**
     * Output all the ranges being contained in a form of packaging by a string object.
     * @return Return all the ranges being contained in a form of packaging by a string object.
     * @see    Object#toString()
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer("CVRegion::, Sheet=")
            .append(xti)
            .append("ItemCount=")
            .append(getRefCount())
            .append("\n");
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            sbuf.append(((CVRange) itr.next()).toString())
                .append("\n");
        }
        return sbuf.toString();
    }

    /**
     * Creates a clone of the inputted ranges object,
     * containing the ranges object sorted in order of its column index when comparing the left top coordinates.
     * @return Return a region object containing the ranges object sorted in order of its column index when comparing the left top coordinates.
     */
    public final CVRegion createHorizontalRangeSortedRegion() {
        CVRegion r = new CVRegion();
        
        // The copy is sorted, not this region, so the original range order is kept.
        copy(r);
        
        // Sorting works in place on the returned array, so the sort only reaches r if getRefs
        // hands back r's own storage rather than a copy.
        CVRange[] ranges = r.getRefs();

        // The comparator is created lazily and shared through a static field; it holds no state,
        // so sharing it is harmless.
        if (horizontalRangeComparator == null) {
            horizontalRangeComparator = new HorizontalRangeComparator();
        }

        // sort the array by left side
        Arrays.sort(ranges, horizontalRangeComparator);

        return r;
    }

    private static LeftTopRangeComparator leftTopRangeComparator = null;
    private static VerticalRangeComparator verticalRangeComparator = null;
    private static RangeSizeComparator rangeSizeComparator = null;
    private static HorizontalRangeComparator horizontalRangeComparator = null;

    /**
     * Orders by top row, then by left column. Ranges with the same top-left corner compare as
     * equal whatever their size.
     */
    static final class LeftTopRangeComparator implements Comparator{
        public final int compare(Object o1, Object o2) {
            CVRange r1 = (CVRange) o1;
            CVRange r2 = (CVRange) o2;

            // smaller top will be first
            if (r1.getRow1() > r2.getRow1()) {
                return 1;
            } else if (r1.getRow1() < r2.getRow1()) {
                return -1;
            } else {
                // smaller left will be first
                if (r1.getCol1() > r2.getCol1()) {
                    return 1;
                } else if (r1.getCol1() < r2.getCol1()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Compares only the top row, so ranges in the same row compare equal and keep their relative
     * order under a stable sort.
     */
    static final class VerticalRangeComparator implements Comparator {
        public final int compare(Object o1, Object o2) {
            CVRange r1 = (CVRange) o1;
            CVRange r2 = (CVRange) o2;

            // smaller top will be first
            if (r1.getRow1() > r2.getRow1()) {
                return 1;
            } else if (r1.getRow1() < r2.getRow1()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    static final class HorizontalRangeComparator implements Comparator {
        public final int compare(Object o1, Object o2) {
            CVRange r1 = (CVRange) o1;
            CVRange r2 = (CVRange) o2;

            // smaller left will be first
            if (r1.getCol1() > r2.getCol1()) {
                return 1;
            } else if (r1.getCol1() < r2.getCol1()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders by width first and height only as a tie-break; for example, a 1x5 range sorts before
     * a 2x1 range.
     */
    static final class RangeSizeComparator implements Comparator {
        public final int compare(Object o1, Object o2) {
            CVRange r1 = (CVRange) o1;
            CVRange r2 = (CVRange) o2;

            // Smaller width will be designated the smaller range.
            if (r1.getColCount() > r2.getColCount()) {
                return 1;
            } else if (r1.getColCount() == r2.getColCount()) {
                // Smaller height will be designated the smaller range.
                if (r1.getRowCount() > r2.getRowCount()) {
                    return 1;
                } else if (r1.getRowCount() < r2.getRowCount()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * The data type according to execution of each ptg.
     */
    private byte classType;

    /**
     * Set the data type for each ptg.
     * @param classType The type of the return value for each operator.
     */
    public void setClassType(byte classType) {
        // The first non-zero value is stored as it is. Later calls only move the class bits (0x60)
        // through toArray, toValue or toReference, and they also push the change into every
        // contained range.
        if (this.classType == 0) {
            this.classType = classType;
        } else if (classType - 0x60/* 96 */ >= 0) {
            toArray();
        } else if (classType - 0x40/* 64 */ >= 0) {
            toValue();
        } else {
            toReference();
        }
    }

    /**
     * The type of the return value corresponding to each class type.
     */
    public void toArray() {
        // Clears bits 0x60, then sets the array class; bits outside 0x60 are kept. For example,
        // 0x25 becomes 0x65.
        classType = (byte)(classType & ~0x60/* ~96 */ | 0x60/* 96 */);
        for (int i = 0, ilen = getRefCount(); i < ilen; i++) {
            getRef(i).toArray();
        }
    }

    /**
     * The type of the return value corresponding to each class type.
     */
    public void toValue() {
        classType = (byte)(classType & ~0x60/* ~96 */ | 0x40/* 64 */);
        for (int i = 0, ilen = getRefCount(); i < ilen; i++) {
            getRef(i).toValue();
        }
    }

    /**
     * The type of the return value corresponding to each class type.
     */
    public void toReference() {
        classType = (byte)(classType & ~0x60/* ~96 */ | 0x20/* 32 */);
        for (int i = 0, ilen = getRefCount(); i < ilen; i++) {
            getRef(i).toReference();
        }
    }

    /**
     * This method determines if the value of the class type is REFERENCE.
     * @return Return true if the value of the class type is REFERENCE or false otherwise.
     */
    public boolean isReference() {
        // Only bits 0x60 decide the class; a classType of 0 matches none of the three tests.
        return (classType & 0x60/* 96 */) == 0x20/* 32 */;
    }

    /**
     * This method determines if the value of the class type is VALUE.
     * @return Return true if the value of the class type is VALUE or false otherwise.
     */
    public boolean isValue() {
        return (classType & 0x60/* 96 */) == 0x40/* 64 */;
    }

    /**
     * This method determines if the value of the class type is ARRAY.
     * @return Return true if the value of the class type is ARRAY or false otherwise.
     */
    public boolean isArray() {
        return (classType & 0x60/* 96 */) == 0x60/* 96 */;
    }

    /**
     * Obtain the type of the classification.
     * @return Return the type of the classification.
     */
    public byte getClassType() {
        return classType;
    }
}
