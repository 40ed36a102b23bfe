/*
 * Runs a text search across the PDF pages of a RenderView, stepping through the hit rectangles of
 * one page and moving to the next or previous page when they run out. findNext and findPrev first
 * call preFind, which resets per-query state when the query changes and stops the search if the
 * progress dialog was cancelled. calcHitRects fills hitRects for the current page. switchPages
 * marks pages as reviewed, wraps around the document, and reports completion once every page is
 * marked. stop clears all of this state.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;

import java.util.Vector;

/**
 * Complicated material to support the finding process.
 */
public final class FindManager {
    RenderView rv;
    int curPageNum;
    String curText;
    /**
     * PageRect hits on the current page, or null; hitIndex stays -1 until hits are computed for
     * the page.
     */
    Vector hitRects;
    int hitIndex;
    boolean findMode;
    /**
     * Set when the progress dialog is cancelled; the next find call then stops instead of
     * searching.
     */
    boolean cancelled;
    boolean paused;
    private int startPageNum;
    private int totalHits;
    /**
     * One flag per page, indexed by page number minus one; preFind allocates a new array for each
     * new query.
     */
    private boolean[] pagesReviewed;
    private static final int NONE = 0;
    private static final int NEXT = 1;
    private static final int PREV = 2;
    ProgressDialog progress;
    private Handler handler;
    int findDir = NONE;
    private boolean matchCase;
    private boolean matchWord;

    public FindManager(RenderView rv) {
        this.rv = rv;
        clearHits();
    }

    private void clearHits() {
        hitRects = null;
        hitIndex = -1;
    }

    private boolean preFind(String text) {
        if (cancelled) {
            stop();
            return false;
        } else {
            if (paused) {
                clearHits();
                paused = false;
            }
            findMode = true;
            // The comparison ignores case, so repeating the same words in other case continues the
            // running search instead of restarting it.
            if (curText == null || !curText.equalsIgnoreCase(text)) {
                hitIndex = -1;
                startPageNum = rv.getPageNum();
                int n = rv.getNumPages();
                pagesReviewed = new boolean[n];
                totalHits = 0;
            }
            return true;
        }
    }

    private void switchPages(final String wpat, int findDir) {
        this.findDir = findDir;
        int pn = rv.getPageNum();
        // Page numbers are 1-based, while the flag array is 0-based.
        pagesReviewed[pn - 1] = true;
        boolean done = true;
        for (int i = pagesReviewed.length - 1; i >= 0; i--) {
            if (!pagesReviewed[i]) {
                done = false;
                break;
            }
        }
        // Once every page is marked, a toast reports no matches if totalHits is still 0, or
        // completion otherwise. curText is cleared so the next find starts a new query.
        if (done) {
            int id;
            if (totalHits == 0) {
                id = ResourceHelper.getStringId("tfp_find_no_matches");
            } else {
                id = ResourceHelper.getStringId("tfp_find_complete");
            }
            Toast toast = Toast.makeText(rv.getContext(), id, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            clearHits();
            curText = null;
            showProgress(null, false);
            rv.gotoPage(pn, null, false, false, true);
        } else {
            int maxPn = rv.getNumPages();
            // Wraps around: with 5 pages, NEXT from page 5 goes to page 1, and PREV from page 1
            // goes to page 5.
            if (findDir == NEXT) {
                pn = pn < maxPn ? pn + 1 : 1;
            } else if (findDir == PREV) {
                pn = pn > 1 ? pn - 1 : maxPn;
            }
            // Hits are cleared so the next find call computes them for the newly shown page.
            clearHits();
            rv.gotoPage(pn, null, true, true, false);
            showProgress(wpat, true);
        }
    }

    /**
     * Computes the hit rects of the text on the current page.
     * 
     * @param wstr
     *            the wstr
     * @return total hit rects
     */
    public final int calcHitRects(String wstr) {
        int n = 0;
        // Null or empty text returns 0 and leaves hitRects unchanged. Otherwise the current page's
        // Blocker builds the rects, limited to content when the render state is in read mode.
        if (wstr != null && wstr.length() > 0) {
            RenderState rs = rv.getRenderState();
            curText = wstr;
            curPageNum = rs.pageNum;
            CpdfRender pdfn = rs.pdfRender;
            boolean contentOnly = rs.readMode;
            int pn = rs.pageNum;
            Blocker pb = pdfn.pageCache.getBlocker(pn, true);
            if (pb != null) {
                hitRects = pb.makeSearchRects(wstr, contentOnly);
            } else {
                hitRects = null;
            }
            n = hitRects != null ? hitRects.size() : 0;
        }
        return n;
    }

    public final void findNext(String text) {
        if (preFind(text)) {
            // hitIndex -1 means this page has no hits computed yet. Compute them, jump to the
            // first one and add the count to totalHits, or move to the next page if there are
            // none.
            if (hitIndex == -1) {
                int n = calcHitRects(text);
                if (n > 0) {
                    hitIndex = 0;
                    totalHits += n;
                    rv.ensureVisible(getHitRect(hitIndex), true);
                    showProgress(null, false);
                } else {
                    switchPages(text, NEXT);
                }
            } else {
                // Steps through the page's hits until the last one, then moves on to the next
                // page.
                if (hitIndex < hitRects.size() - 1) {
                    ++hitIndex;
                    rv.ensureVisible(getHitRect(hitIndex), true);
                } else {
                    switchPages(text, NEXT);
                }
            }
        }
    }

    public final void findPrev(String text) {
        if (preFind(text)) {
            if (hitIndex == -1) {
                int n = calcHitRects(text);
                if (n > 0) {
                    // A backward search starts at the last hit on the page.
                    hitIndex = n - 1;
                    totalHits += n;
                    rv.ensureVisible(getHitRect(hitIndex), true);
                    showProgress(null, false);
                } else {
                    switchPages(text, PREV);
                }
            } else {
                if (hitIndex > 0) {
                    --hitIndex;
                    rv.ensureVisible(getHitRect(hitIndex), true);
                } else {
                    switchPages(text, PREV);
                }
            }
        }
    }

    public final PageRect getHitRect(int i) {
        // An out-of-range index gives null; hitRects must be non-null when this is called.
        return i >= 0 && i < hitRects.size() ? (PageRect) hitRects.elementAt(i) : null;
    }

    public final int getNumHits() {
        return hitRects != null ? hitRects.size() : 0;
    }

    void showProgress(String text, boolean show) {
        if (show) {
            // The Handler is created lazily on the calling thread's looper. Hiding sends it a
            // message that dismisses the dialog there, then drops the Handler so a later show
            // creates a new one.
            if (handler == null) {
                handler = new Handler() {
                    public void handleMessage(Message msg) {
                        if (progress != null) {
                            progress.dismiss();
                            progress = null;
                        }
                    }
                };
            }
            if (progress == null) {
                Context cx = rv.getContext();
                progress = ProgressDialog.show(cx, null,
                        Utils.replace(cx, "tfp_finding", "%1", text), true, true, new DialogInterface.OnCancelListener() {
                            // Cancelling marks the search as cancelled, so the next find call
                            // stops it, and shows the current page again.
                            public void onCancel(DialogInterface dialog) {
                                cancelled = true;
                                progress = null;
                                rv.gotoPage(rv.getPageNum(), null, false, false, true);
                            }
                        });
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(0);
                handler = null;
            }
        }
    }

    /**
     * Resets all search state so the next find starts a fresh query.
     */
    public final void stop() {
        showProgress(null, false);
        curText = null;
        findMode = false;
        cancelled = false;
        paused = false;
        clearHits();
    }
}
