/*
 * Record holding a comment's memo index, date parts, x and y position and eight opaque bytes.
 * clone copies every field into a new atom built from a clone of the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Comment Atom
 */
public final class CommentAtom extends MRecord {

    /** Memo Index */
    public int _memoIndex;

    /** Year */
    public int _year;

    /** Month */
    public int _month;

    /** Day */
    public int _day;

    /** Date */
    public int _date;

    /** Unknown data */
    public byte[] _unknown = new byte[8];

    /** x location*/
    public int _x;

    /** y location */
    public int _y;

    /**
     * @param header MHeader
     */
    public CommentAtom(MHeader header) {
        super(header);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        CommentAtom rt = new CommentAtom((MHeader)getHeader().clone());
        rt._memoIndex = this._memoIndex;
        rt._year = this._year;
        rt._month = this._month;
        rt._day = this._day;
        rt._date = this._date;
        // The bytes are copied one at a time into the new atom's own array, so the clone and the
        // original do not share the unknown bytes.
        for (int k = 0; k < 8; k++) {
            rt._unknown[k] = this._unknown[k];
        }
        rt._x = this._x;
        rt._y = this._y;
        return rt;
    }
}
