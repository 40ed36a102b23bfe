package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.BKF;

/**
 * One bookmark or comment-range mark of a .doc file at a text position: its kind (1 bookmark
 * start, 2 bookmark end, 3 comment start, 4 comment end), its index in its table, its name and the
 * id that ties a start to its end.
 */
public final class AtnInfo {
    public int _antType;
    public int _index;
    public String _name;
    public int _fc;
    public BKF _bkf;
    /**
     * BookmarkDocument.setId sets this: a start gets a fresh id, and an end gets the id of its
     * start.
     */
    public int _id;

    public final void set_antType(int antType) {
        _antType = antType;
    }
}
