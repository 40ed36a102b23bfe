/*
 * Holds a section's column layout: a list of Col entries plus optional equal-width, separator,
 * count and spacing settings, each null until set. The no-argument getNum and getSpace fill in
 * defaults of 1 and 720, while the boolean overloads return the raw field, possibly null, so
 * callers can tell an unset value from an explicit one. getColumnWidths flattens the Col list into
 * one int array. clone, equals and toString all read count and spacing through the defaulting
 * getters.
 */
package com.tf.write.model.struct;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class Cols implements Cloneable {

    private Vector<Col> cols = new Vector<Col>();
    private Boolean equalWidth;
    /** default : 1*/
    private Integer num;
    private Boolean sep;
    /** default : 720 */
    private Integer space;

    public final int size() {
        return cols.size();
    }

    public final void addCol(Col col) {
        cols.addElement(col);
    }

    public final Col elementAt(int pos) {
        return cols.elementAt(pos);
    }

    /**
     * Returns the backing Vector itself, so adding or removing through it changes this object;
     * getColItems returns the same Vector.
     */
    public final Vector<Col> getElements() {
        return cols;
    }

    public final Integer getNum() {
        return (num != null) ? num : 1 ;
    }

    public final Integer getNum(boolean sdc) {
        return num;
    }

    public final Boolean getEqualWidth() {
        return equalWidth;
    }

    public final Boolean getSep() {
        return sep;
    }

    public final Integer getSpace() {
        return (space != null) ? space : 720 ;
    }

    public final Integer getSpace(boolean sdc) {
        return space;
    }

    /**
     * Interleaves each column's width with the space after it, leaving out any space below zero,
     * and returns null when there are no columns. Example: widths 3000 and 2500 with spaces 720
     * and -1 give [3000, 720, 2500].
     */
    public final int[] getColumnWidths() {
        int[] result = null;

        if(cols.size() > 0){
            ArrayList<Integer> resultArray = new ArrayList<Integer>();

            for(int i = 0, len = cols.size(); i < len; i++){
                Col col = cols.get(i);

                resultArray.add(col.getW());

                if(col.getSpace() >= 0) {
                    resultArray.add(col.getSpace());
                }
            }

            result = new int[resultArray.size()];

            for (int i = 0; i < result.length; i++) {
                result[i] = resultArray.get(i);
            }
        }

        return result;
    }

    public final void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    public final void setSep(boolean sep) {
        this.sep = sep;
    }

    public final void setSpace(int space) {
        this.space = space;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final Vector<Col> getColItems() {
        return cols;
    }

    @Override
    public Object clone() {
        Cols clone = new Cols();

        if (equalWidth != null) {
            clone.setEqualWidth(equalWidth);
        }

        // getNum and getSpace never return null, so the clone always gets explicit values: an
        // unset count becomes 1 and an unset space becomes 720.
        if (getNum() != null) {
            clone.setNum(getNum());
        }

        if (sep != null) {
            clone.setSep(sep);
        }

        if (getSpace() != null) {
            clone.setSpace(getSpace());
        }

        Enumeration<Col> cols = this.cols.elements();

        while(cols.hasMoreElements()) {
            clone.addCol(cols.nextElement().clone());
        }

        return clone;
    }

    public boolean equals(Object o) {
        if( this == o ) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        //Cast
        final Cols col = (Cols) o;

        if (equalWidth != col.equalWidth) {
            return false;
        }
        if (!getNum().equals(col.getNum())) {
            return false;
        }
        if (sep != col.sep) {
            return false;
        }
        if (!getSpace().equals(col.getSpace())) {
            return false;
        }

        return cols.equals(col.cols);

    }

    public String toString() {
        StringBuffer sf = new StringBuffer();

        sf.append("[cols equalWidth : ").append(equalWidth).append(" , Num : ").append(getNum())
            .append(" , Sep : ").append(sep).append(" , Space : ").append(getSpace()).append("|");

        sf.append(cols.toString());

        return sf.toString();
    }
}
