/*
 * Creates, finds and re-anchors the bookmarks of a document. They live in a map from integer ID to
 * BookMark that the caller supplies and this class uses directly, without copying it. IDs come
 * from a counter that starts at -1, so the first bookmark added gets 0. Lookups and updatePosition
 * work on a snapshot of the IDs taken under the map's lock and then read each bookmark outside
 * that lock.
 */
package com.tf.write.model.bookmark;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages the bookmarks of a document.
 * 
 * 
 */
public final class BookmarkManager {

    private HashMap<Integer, BookMark> bookMarks;
    private int curBookMarkID = -1;
    private Document doc;

    /**
     * Constructor BookmarkManager
     * 
     * @param doc
     *            com.tf.write.model.Document
     * @param bookmarks
     *            java.util.HashMap
     */
    public BookmarkManager(Document doc, HashMap<Integer, BookMark> bookmarks) {
        this.doc = doc;
        this.bookMarks = bookmarks;
    }

    /**
     * getBookmark method
     * 
     * @param position
     *            int
     * @param storyId
     *            int
     * @return com.tf.write.model.bookmark.BookMark
     */
    public final BookMark getBookmark(int position, int storyId) {
        // Returns the first bookmark, in map key order, whose story matches and whose span
        // contains position with both ends inclusive; e.g. a span from 3 to 7 matches positions 3
        // through 7 but not 8.
        BookMark bookmark = null;
        int[] ids = getBookMarkIDs();
        for (int id : ids) {
            if ((bookmark = getBookMark(id)) == null)
                return null;
            if (storyId == bookmark.relevantStoryID && bookmark.getStartOffset() <= position
                    && bookmark.getEndOffset() >= position)
                return bookmark;
        }

        return null;
    }

    /**
     * getBookMarkIDs method
     * 
     * @return int[] list of Bookmark IDs
     */
    private int[] getBookMarkIDs() {
        int[] ids;
        int idx = 0;

        synchronized (bookMarks) {
            Iterator<Integer> it = bookMarks.keySet().iterator();
            // Sized above the key count; only the first idx slots are copied out, and an empty map
            // gives an empty array.
            Integer[] array = new Integer[2 * bookMarks.size()];

            while (it.hasNext()) {
                array[idx++] = it.next();
            }

            if (idx > 0) {
                ids = new int[idx];

                for (int i = 0; i < idx; i++)
                    ids[i] = array[i].intValue();
            } else {
                ids = new int[0];
            }
        }

        return ids;
    }

    /**
     * addBookMark method
     * 
     * @return the id of bookmark added
     */
    public final int addBookMark() {
        synchronized (bookMarks) {
            // The increment happens before the constructor argument is read, so key and bookmark
            // ID agree: the first call stores 0, the next call 1.
            bookMarks.put(Integer.valueOf(++curBookMarkID), new BookMark(doc, curBookMarkID));
            return curBookMarkID;
        }
    }

    /**
     * getBookMark method
     * 
     * @param index
     *            int
     * @return com.tf.write.model.bookmark.BookMark
     */
    public final BookMark getBookMark(int index) {
        return bookMarks.get(Integer.valueOf(index));
    }

    /**
     * Re-anchors every bookmark from tempP0 and tempP1 on each call and replaces any positions it
     * already had.
     */
    public final void updatePosition() {
        BookMark bookmark = null;
        int[] ids = getBookMarkIDs();
        for (int id : ids) {
            bookmark = bookMarks.get(Integer.valueOf(id));
            try {
                bookmark.startPosition = bookmark.createPosition(bookmark.tempP0);
                bookmark.endPosition = bookmark.createPosition(bookmark.tempP1);

            } catch (BadLocationException ble) {
                // After a bad offset, both positions are cleared, so this bookmark reports its
                // temporary offsets again.
                bookmark.startPosition = null;
                bookmark.endPosition = null;
            }
        }
    }
}
