package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * A mangager class for Hyperlinks.
 * 
 * @see CVBook
 */
public final class CVHyperlinkMgr {

    /** A list which stores hyperlinks. */
    public List<CVHyperlink> hlinkList;

    /** A listener for changes of the hyperlink. */
    public IAddRemoveListener listener;

    /**
     * Constructor.
     */
    public CVHyperlinkMgr() {

        hlinkList = new ArrayList<CVHyperlink>();
    }

    /**
     * Adds a hyperlink to CVHyperlainkMgr.
     *
     * @param hlink to be added
     */
    public final void add(CVHyperlink hlink) {

        // The listener is told before the link is actually stored in the list.
        if (listener != null)
            listener.objectAdded(hlink);

        hlinkList.add(hlink);
    }

    /**
     * Return a size of CVHyperlainkMgr.
     *
     * @return int
     */
    public final int size() {

        return hlinkList.size();
    }

    /**
     * Return a hypelink in the specific index.
     *
     * @param index index of a hyperlink
     * @return CVHyperlink
     */
    public final CVHyperlink get(int index) {

        return hlinkList.get(index);
    }

    /**
     * Get a hyperlink contain the specified position, or null.
     *
     * @return hyperlink or null
     */
    public final CVHyperlink get(int r, int c) {

        // Searching from the end returns the most recently added link when ranges overlap.
        for (int i = hlinkList.size() - 1; i >= 0; i--) {
            CVHyperlink temp = hlinkList.get(i);
            if (temp.getRange().contains(r, c))
                return temp;
        }

        return null;
    }

    /**
     * Remove hyperlinks whose ranges are contained in the given selection.
     *
     * @param selection
     * @return the removed hyperlinks
     */
    public final List<CVHyperlink> remove(CVSelection selection) {

        List<CVHyperlink> removed = new ArrayList<CVHyperlink>();
        CVHyperlink link;
        // Iterating backwards keeps the indices still to be visited valid after removals.
        for (int i = hlinkList.size() - 1; i >= 0; i--) {
            link = hlinkList.get(i);

            for (int j = 0; j < selection.getRefCount(); j++) {
                if (selection.getRef(j).contains(link.getRange())) {
                    // remove(link) matches by range equality, so it can drop a different link that
                    // has the same range; a link covered by several selection refs is only counted
                    // once, since later attempts return -1.
                    if(remove(link) != -1) {
                        removed.add(link);
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Removes a hyperlink of a specific index.
     *
     * @param index to be removed
     */
    public final void remove(int index) {

        if (listener != null)
            listener.objectRemoved(hlinkList.get(index));

        hlinkList.remove(index);
    }

    /**
     * Removes a hyperlink.
     *
     * @param hlink to be removed
     * @return the index of the removed hyperlink, or -1
     */
    public final int remove(CVHyperlink hlink) {

        int i = 0;
        for (i = 0; i < hlinkList.size(); i++) {
            if (hlink.equals(hlinkList.get(i))) {
                if (listener != null)
                    listener.objectRemoved(hlink);
                // List.remove(Object) also uses equals, so the first link with an equal range is
                // the one removed, which is the one at index i.
                hlinkList.remove(hlink);

                return i;
            }
        }

        return -1;
    }

    /**
     * Return a list of the hyperlinks which intersect the specific range.
     *
     * @param range to be extracted
     * @return extracted hyperlinks
     */
    public final List<CVHyperlink> extract(CVRange range) {

        List<CVHyperlink> extractList = new ArrayList<CVHyperlink>();
        CVHyperlink tmp;

        int size = hlinkList.size();
        for (int i = 0; i < size; i++) {
            tmp = hlinkList.get(i);
            if (tmp.getRange().intersects(range))
                extractList.add(tmp);
        }

        return extractList;
    }

    /**
     * Return a copied CVHyperlinkMgr.
     *
     * @return copied CVHyperlinkMgr
     */
    public final CVHyperlinkMgr copy() {

        CVHyperlinkMgr o = new CVHyperlinkMgr();

        for (int i = 0; i < hlinkList.size(); i++) {
            // Each link is cloned, so the copy shares no hyperlink objects with this manager; the
            // copy's listener is null, so no events fire here.
            o.add((CVHyperlink) (hlinkList.get(i)).clone());
        }

        return o;
    }
}
