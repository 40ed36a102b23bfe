package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.BKF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * The bookmark tables of a .doc file (names, start and end positions, comment ranges) and the ids
 * handed to the marks as the text is converted.
 */
public final class BookmarkDocument {
    public Vector<String> _sttbfbkmk;
    public Vector<Integer> _BKF_FCs;
    public Vector<BKF> _BKFs;
    public Vector<Integer> _BKL_FCs;
    public Vector<Integer> _atnBKF_FCs;
    public Vector<BKF> _atnBKFs;
    public Vector<Integer> _atnBKL_FCs;

    public ArrayList<AtnInfo> _atnInfos = new ArrayList<AtnInfo>();

    /** The next id to hand out. */
    public int _id;

    /** Ids of comment starts, in order, for the comment references that follow them. */
    public ArrayList<Integer> _lastCmtId = new ArrayList<Integer>();

    /** End index (ibkl) to the id given to its start, for bookmarks and for comment ranges. */
    private HashMap<Integer, Integer> _bkmkIds = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> _cmtIds = new HashMap<Integer, Integer>();

    public final void increaseId() {
        _id++;
    }

    /**
     * A start gets a new id; an end gets the id of the start whose BKF names it.
     */
    public final void setId(AtnInfo info) {
        // Kinds 1 and 2 are bookmarks and 3 and 4 are comment ranges. The maps are kept apart so
        // equal ibkl values of the two tables do not collide.
        HashMap<Integer, Integer> ids = info._antType <= 2 ? _bkmkIds : _cmtIds;
        if (info._antType == 1 || info._antType == 3) {
            info._id = _id;
            if (info._bkf != null) {
                // The key is the start's ibkl, which is the index of its end. A start without a
                // BKF gets an id that no end can look up.
                ids.put(Integer.valueOf(info._bkf._ibkl), Integer.valueOf(_id));
            }
            if (info._antType == 3) {
                // Only comment starts are queued, for the comment references that come after them.
                _lastCmtId.add(Integer.valueOf(_id));
            }
            increaseId();
        } else {
            // Removing the entry lets each start's id be taken by one end only. An end with no
            // known start takes the next id to be handed out, without using it up.
            Integer id = ids.remove(Integer.valueOf(info._index));
            info._id = id != null ? id.intValue() : _id;
        }
    }
}
