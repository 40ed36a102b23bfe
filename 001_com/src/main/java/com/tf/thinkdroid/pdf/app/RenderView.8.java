package com.tf.thinkdroid.pdf.app;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.pdf.AnnotObjWriter;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderView extends SurfaceView 
	implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback
{
    
	private static String UPDATES_FILE_EXT = ".pdf.tmp";
	
    /** {@link Context} */
    Context ctx;
    
    /** Current render state */
    RenderState rs;
    
    /** Holds selected text */
    private ObjRange selectionRange;
    
    /** Object range of the last search match */
    private ObjRange findRange;
    
    /** Time until which trackball input is ignored */
    private long ignoreTrackballUntilTime;
    
    /** An instance responsible for handling fling scrolling */
    private FlingManager flingManager = new FlingManager(this);
    
    /** Flag denoting if viewer is currently scrolling/flinging to the given page. */
    private boolean scrollingToPage; 
    
    /** Flag denoting if page number should be synced. */
    private boolean allowPageSync = true;
    
    /** The index of the currently active link area or -1 if no link area is active */
    private int activeLink = -1;
    
    /**
     * Performs a zoom operation such that the specified rectangle fits the view.
     *
     * @param rect The rectangle to fit
     */
    public void performZoom(XYRect rect) {
        if (!rs.readMode) {
            // The fitted zoom is capped at the largest entry in zoomLevels, which is assumed to be
            // the last one.
            int zoomLevel = Math.min(rs.rc.calcFitZoomLevel(rect.width, rect.height), 
            		rs.zoomLevels[rs.zoomLevels.length - 1]);
            // The centre of the rectangle is used as the zoom focus point.
            Point p = new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
            performZoom(zoomLevel, p);
        }
    }

    /**
     * Handles display updates by calling {@link #invalidate()}.
     */
    public void postInvalidate() {
        this.invalidate();
    }

    /**
     * Rebuilds the reflow annotation blocks in read mode and redraws the
     * current view.  This may be called if annotations are added, removed,
     * or modified.
     */
    public void redrawAnnotations() {
        // Reflow annotation blocks exist only in read mode, so they are rebuilt before the pages
        // are redrawn.
        if (rs.readMode) rs.pdfRender.makeReflowAnnotationBlocks(rs.pageNum, rs.rc.hDevDPI, 
        		rs.rc.hUserDPI);
        rs.rc.reset(true);
        rs.rc.drawPages(null, rs.scroll, getPageMsg(), true);
        updateSiblingViews(true);
    }
    
    /**
     * Rotates the rendered document.
     *
     * @param degrees The degrees to add to the current rotation
     */
	public void rotate(int degrees) {
	    rs.rotation += degrees;
	    // Keeps rotation in [0, 360) as long as each step is smaller than 360 in magnitude, e.g.
	    // 270 + 180 = 450 becomes 90.
	    if (rs.rotation < 0) rs.rotation += 360;
	    else if (rs.rotation >= 360) rs.rotation -= 360;
	    this.invalidate();
	}
	
    /**
     * Saves any annotations which were added or modified.  The objects are
     * written to a hidden temporary file next to the document, which is
     * appended to the document when requested.
     *
     * @param name Full path to the document
     * @param useAppend Flag denoting if the file should be updated to 
     * 		contain the new objects and xref table using the append method.
     * @param rewriteXref Flag denoting if the xref table should be rewritten
     */
	public void saveModifiedAnnots(String name, boolean useAppend, boolean rewriteXref) throws Exception {
	    final String[] outFileArr = new String[3];
	    final PdfAnnotList annotList = rs.pdfRender.annotList;
	    if (annotList != null && annotList.hasModifiedAnnots()) {
	        String newDir = "";
	        int sep = name.lastIndexOf(File.separatorChar);
	        if (sep != -1) {
	            newDir = name.substring(0, sep);
	        }
	        // Moving past the separator makes sep 0 when there is no separator, so the name starts
	        // at the beginning of the path.
	        sep++;
	        int dot = name.lastIndexOf('.');
	        String fName;
	        String fExt;
	        // A dot inside a directory name or at the start of the file name does not count as an
	        // extension, e.g. "/a.b/c" gives name "c" and no extension.
	        if (dot > sep) {
	            fName = name.substring(sep, dot);
	            fExt = name.substring(dot + 1);
	        } else {
	            fName = name.substring(sep);
                fExt = "";
	        }
            outFileArr[0] = newDir; 
            outFileArr[1] = fName;
            outFileArr[2] = fExt;
            
            // For "/sdcard/doc.pdf" this gives "/sdcard/.doc.pdf.tmp".
            File newFile = new File(newDir + File.separator +
            		"." + fName + UPDATES_FILE_EXT);
	        try {
	            AnnotObjWriter writer = new AnnotObjWriter(rs.pdfRender, null);
                // The hidden temp file is written first; it is merged into the document only when
                // useAppend is set, and otherwise left in place.
                writer.writePDF(newFile, rewriteXref);
	            if (useAppend) {
	                // Loading is paused so the renderer does not read the document while it is
	                // being appended to; it is resumed only on the success path, so an exception
	                // here leaves loading paused.
	                rs.pdfRender.pauseLoading(rs.pdfRender.parentPdfObserver);
                    FileOperation.append(ctx, new File(name), newFile, true);
                    if (rewriteXref) {
                        // The document is reopened before the annotations are marked saved, so the
                        // xref update below runs against the appended file.
                        rs.pdfRender.reopenAs(name);
	                    annotList.markAnnotsSaved();
                        writer.updateXRefTable();
                    }
                    rs.pdfRender.resumeLoading();
	            }
	        } catch (Exception e) {
	            // On failure the pending object numbers are dropped so a later save assigns them
	            // again rather than reusing a half-written set.
	            annotList.clearNewObjectNums();
	            throw e;
	        } finally {
	            // The temp file is removed only after an append, whether or not the append
	            // succeeded; without append it stays next to the document.
	            if (useAppend && newFile.exists()) {
	                try {
	                    newFile.delete();
	                } catch (Exception e) {}
	            }
	            // Object numbers are kept only when the xref was rewritten after an append; in
	            // every other case they are cleared.
	            if (!useAppend || !rewriteXref) {
	                annotList.clearNewObjectNums();
	            }
	        }
	    }
	}
	
    /**
     * Adds the current document to the top of the recent documents list.
     */
    public void saveRecent() {
        // Documents opened from a temp file are not recorded, because their path would not be
        // usable later.
        if (rs != null && rs.supportsRecentDocuments
            && rs.docLoaded && rs.rc != null 
            && rs.pathName != null && rs.tempFile == null)
        {
            RecentDocuments.RecentDocumentInfo newDoc = new RecentDocuments.RecentDocumentInfo();
            newDoc.pathName = rs.pathName;
            newDoc.pageNum = rs.rc.getMostVisiblePage(rs.scroll);
            newDoc.readMode = rs.readMode;
            if (rs.readMode) {
                newDoc.viewLevel = rs.readingLevel;
            } else {
                // A view level of 1 means fit width, so a zoom level that equals fit width is
                // stored as 1 rather than as its number.
                if (rs.rc != null && rs.zoomLevel == rs.rc.calcFitWidthZoomLevel()) {
                    // fit width
                    newDoc.viewLevel = 1;    
                } else {
                    newDoc.viewLevel = rs.zoomLevel;
                }
            }
            newDoc.startLineLoc = -1;
            XYRect pageRect = rs.rc.getDevRect(newDoc.pageNum);
            // The scroll is stored relative to the page origin so it still applies after layout or
            // zoom changes.
            newDoc.xScroll = rs.scroll.x - pageRect.x;
            newDoc.yScroll = rs.scroll.y - pageRect.y;
            newDoc.rotation = rs.rotation;
            
            Context pContext = ctx;
            Vector<RecentDocuments.RecentDocumentInfo> recentDocs = RecentDocuments.load(pContext);
            RecentDocuments.RecentDocumentInfo oldDoc = RecentDocuments.find(recentDocs, newDoc.pathName);
            if (oldDoc != null) {
                // Any older entry for the same path is removed so the document appears once, at
                // the top.
                recentDocs.remove(oldDoc);
            }
            recentDocs.insertElementAt(newDoc, 0);
            final SharedPreferences pPrefs = 
            	PreferenceManager.getDefaultSharedPreferences(pContext);
            
            int maxDocs = pPrefs.getInt("tfp_num_recent_docs", 5);
            // Only one entry is trimmed, which is enough because the list grows by at most one per
            // call.
            if (recentDocs.size() > maxDocs) {
                recentDocs.removeElementAt(recentDocs.size() - 1);
            }
            SharedPreferences.Editor editor = 
            	PreferenceManager.getDefaultSharedPreferences(pContext).edit();
            // Keys are numbered from 1 in list order, so key 1 is always the most recent document.
            int i = 1;
            for (Enumeration<RecentDocuments.RecentDocumentInfo> e = recentDocs.elements(); e.hasMoreElements(); i++) {
                RecentDocuments.RecentDocumentInfo doc = e.nextElement();
                editor.putString("tfp_recent_doc_info_" + i, doc.toString());
            }
            editor.commit();
        }
    }
	
    /**
     * Scrolls the content displayed to display the content at the new coordinates.
     *
     * @param dx The difference between the current x of the upper left corner
     * 		of the content being displayed and the new upper left corner
     * @param dy The difference between the current y of the upper left corner
     * 		of the content being displayed and the new upper left corner
     * @param fromInputDevice The code of the input source responsible for the
     * 		movement.  0 indicates that it was generated by some component of the app
     */
    public void scrollDelta(int dx, int dy, int fromInputDevice) {
    	
    	if (this.rs == null || this.rs.rc == null) return;
    	
        hidePopupBar();
        
        // ignore input while flinging; source 6 is also ignored for a while after a page move
        if ((fromInputDevice == 4 && flingManager.isFlinging())
            || (fromInputDevice == 6 && (flingManager.isFlinging() || 
                System.currentTimeMillis() < ignoreTrackballUntilTime))) 
        {
            // Input from source 6 is dropped for 500 ms after a page or screen move so one gesture
            // does not advance twice.
            return;
        }
        
        // determine if a fling animation should be used
        boolean doFling = fromInputDevice == 1 || 
        	fromInputDevice == 2 ||
        		fromInputDevice == 3;
        
        // move by a screenful in reading mode if possible
        if (!doFling && fromInputDevice != 5
            && inFlingToReadMode()) 
        {
            // In read mode a dominant-axis movement moves a whole screen; the first call only
            // checks whether a move is possible.
            boolean next = false;
            boolean prev = false;
            if (isVerticalLayout()) {   // top to bottom
                if (Math.abs(dy) > Math.abs(dx)) {
                	if (dy > 0) next = scrollScreenful(true, true);
                    else prev = scrollScreenful(false, true);
                }
            } else {
                if (Math.abs(dx) > Math.abs(dy)) {
                	if (dx > 0) next = scrollScreenful(true, true);
                    else prev = scrollScreenful(false, true);
                } else {
                    if (Math.abs(dy) > Math.abs(dx)) {
                    	if (dy > 0) next = scrollScreenful(true, true);
                        else prev = scrollScreenful(false, true);
                    }
                }
            }
            if (next || prev) {
                // Small trackball movements are ignored here so slight drift does not turn a page.
                if (isTrackBallSlop(fromInputDevice, dx, dy)) return;
                flingManager.stop();
                // The second call performs the move that the check above allowed.
                scrollScreenful(next, false);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return;
            }
        }

        // update position
        final XYPoint oldScroll = new XYPoint(rs.scroll);
        rs.scroll.x += dx;
        rs.scroll.y += dy;
        
        // Fling sources and source 5 are validated differently from direct scrolls.
        validateScroll(oldScroll, doFling || fromInputDevice == 5);

        // if the view can't scroll any more go to next/prev page
        if (inFlingToPageMode() && 
            (fromInputDevice == 4 ||
             fromInputDevice == 6)) 
        {
            int newPage = -1;
            // A page change is triggered only when the view could not scroll on the dominant axis,
            // that is, it is already at an edge.
            if (oldScroll.x == rs.scroll.x && 
            		Math.abs(dx) > Math.abs(dy)) {
                // Page numbers are 1-based, so moves stop at page 1 and at getNumPages().
                if (dx > 0 && rs.pageNum < getNumPages()) {
                    newPage = rs.pageNum + 1;
                } else if (dx < 0 && rs.pageNum > 1) {
                    newPage = rs.pageNum - 1;
                }
            }
            if (oldScroll.y == rs.scroll.y && 
            		Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && rs.pageNum < getNumPages()) {
                    newPage = rs.pageNum + 1;
                } else if (dy < 0 && rs.pageNum > 1) {
                    newPage = rs.pageNum - 1;
                }
            }
            if (newPage != -1) {
                if (isTrackBallSlop(fromInputDevice, dx, dy)) return;
                flingManager.stop();
                scrollToPage(newPage, true);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return;
            }
        }
        
        if (oldScroll.x != rs.scroll.x || 
        	oldScroll.y != rs.scroll.y) 
        {
            postInvalidate();
            awakenScrollBars();
            // The page toast is shown only when the most visible page actually changes.
            int oldPage = rs.rc.getMostVisiblePage(oldScroll);
            int newPage = rs.rc.getMostVisiblePage(rs.scroll);
            if (newPage != oldPage) updatePageToast(newPage);
        }

        // post processing
        if (fromInputDevice == 3 || 
            fromInputDevice == 4 ||
            fromInputDevice == 6)
        {
            checkReshowSelectionPopup();
            // In read mode the page is not synced here because screenful moves handle page changes
            // themselves.
            if (!inFlingToReadMode()) syncVisiblePage();
        }
    }
    
    /**
     * Scrolls to the next screen. First scrolls to the next location on the
     * current page. If at the end of the page, goes to the next page.
     *
     * @param next True for next, false for previous
     * @param doPageMove If true, nothing is moved; only checks whether
     * 		scrolling is possible
     * @return true if there is a screen to scroll to
     */
    public boolean scrollScreenful(boolean next, boolean doPageMove) {
        boolean scrolledTarget = true;
        XYPoint target;
        if (next) {
            // A null target means there is no further reflow position on this page, so the move
            // falls through to the neighbouring page.
            target = rs.rc.getNextReflowPos(rs.scroll);
        } else {
            target = rs.rc.getPrevReflowPos(rs.scroll);
        }
        if (target != null) {
            if (!doPageMove) {
                int timeMs = 500;
                // The fling distance is current minus target, so a positive dx moves the view
                // toward smaller coordinates.
                int dx = rs.scroll.x - target.x;
                int dy = rs.scroll.y - target.y;
                flingManager.start(dx, dy, timeMs);
            }
        } else if (next && rs.pageNum < getNumPages()) {
            if (!doPageMove) {
                // The next page is opened at its top (type 8); the previous page, below, at its
                // bottom (type 5).
                gotoLocation(rs.pageNum + 1, 
                		8, null, 0, false);
            }
        } else if (!next && rs.pageNum > 1) {
            if (!doPageMove) {
                gotoLocation(rs.pageNum - 1,
                		5, null, 0, false);
            }
        } else scrolledTarget = false;
        // Any active link is cleared after a real move because its area may no longer be on
        // screen.
        if (!doPageMove && scrolledTarget) activeLink = -1;
        return scrolledTarget;
    }
    
    /**
     * Called to scroll to the current saved location.
     */
    public void scrollToLocation() {
        int type = rs.location.type;
        int opt = rs.location.opt;
        
        // Type 0 means there is no pending location.
        if (type == 0) return;
        
        final XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
        if (type == 1 ||
        		type == 7 ||
        		type == 4) 
        {
            // rectangle on the page
            XYRect rect = (XYRect) rs.location.object;
            if (rs.readMode) {
                PageRect ulrCoords = null;
                Vector<XYRect> rects = new Vector<XYRect>();
                rects.add(rect);
                if (type == 4) {
                	Blocker b = rs.pdfRender.pageCache.getBlocker(rs.pageNum, false);
                    if (b != null) {
                        ulrCoords = b.getPageRectFromTextRects(
                            rects, false, rs.readMode);
                    }
                } else if (type == 1)
                {
                	Blocker b = rs.pdfRender.pageCache.getBlocker(rs.pageNum, false);
                    if (b != null) {
                        ulrCoords = b.getPageRectFromImageRects(
                            rects, rs.readMode);
                    }
                }
                if (ulrCoords != null && ulrCoords.rects != null) {
                    Rect sr = getScreenRect(rs.pageNum, 
                    		ulrCoords.rects.firstElement());
                    if (isVerticalLayout()) {
                        rs.scroll.y = pageRect.y + sr.top;
                    } else {
                        rs.scroll.x = pageRect.x + sr.left;
                    }
                }
            } else {
                // In page mode the target is placed 10 scaled pixels in from the top-left edge
                // instead of against it.
                int edgePadding = Utils.calcScaledPixelSize(ctx, 10);
                Point screenCoord = getScreenPoint(
                		rs.pageNum, rect.x, rect.y);
                final int dx = screenCoord.x - edgePadding;
                final int dy = screenCoord.y - edgePadding;
                scrollDelta(dx, dy, 0);
            }
        } else if (type == 5) {
            // bottom of the page
            if (isVerticalLayout()) {
                // Aligns the bottom of the page with the bottom of the view.
                rs.scroll.y = pageRect.y + pageRect.height - getHeight();
            } else {
                rs.scroll.x = pageRect.x + pageRect.width - getWidth();
            }
        } else if (type == 8) {
            // top of the page
            if (isVerticalLayout()) {
                rs.scroll.y = pageRect.y;
            } else {
                rs.scroll.x = pageRect.x;
            }
        } else if (type == 6) {
            // point relative to the page
            XYPoint point = (XYPoint) rs.location.object;
            rs.scroll.x = pageRect.x + point.x;
            rs.scroll.y = pageRect.y + point.y;
        } else if (type == 3) {
            // object range
            ObjRange range = (ObjRange) rs.location.object;
            XYPoint pt = new XYPoint();
            Blocker b = rs.pdfRender.pageCache.getBlocker(rs.pageNum, false);
            // If no blocker is cached the offset stays at (0, 0), i.e. the page origin.
            if (b != null) pt = b.getScrollOffset(range, rs.readMode);
            	
            if (rs.readMode) {
                if (isVerticalLayout()) {
                    rs.scroll.y = pageRect.y + pt.y;
                } else {
                    rs.scroll.x = pageRect.x + pt.x;
                }
            } else {
                Point screenCoord = getScreenPoint(rs.pageNum, pt.x, pt.y);
                scrollDelta(screenCoord.x, screenCoord.y, 0);
            }
        } else if (type == 9) {
            // scaled user space point, optionally centered (opt 1)
            XYPoint point = (XYPoint) rs.location.object;
            XYPoint devPoint = 
            	rs.pdfRender.cvtScaledUserToDev(point.x, point.y, rs.pageNum);
            if (rs.readMode) {
                XYPoint pt = new XYPoint();
                Blocker b = rs.pdfRender.pageCache.getBlocker(rs.pageNum, false);
                if (b != null) {
                	pt = b.getReflowPoint(devPoint.x, devPoint.y);
                }
                if (isVerticalLayout()) {
                    rs.scroll.y = pageRect.y + pt.y;
                    if (opt == 1) {
                        // The centring subtracts half the view size so the point ends up in the
                        // middle.
                        rs.scroll.x -= getWidth() / 2;
                        rs.scroll.y -= getHeight() / 2;
                    }
                } else {
                    rs.scroll.x = pageRect.x + pt.x;
                }
            } else {
                Point screenPoint = getScreenPoint(
                		rs.pageNum, devPoint.x, devPoint.y);
                if(opt == 1) {
                    screenPoint.x -= getWidth() / 2;
                    screenPoint.y -= getHeight() / 2;
                }
                scrollDelta(screenPoint.x, screenPoint.y, 0);
            }
        } else if (type == 2) {
            // search result given as "index:text"
            String compoundLoc = (String) rs.location.object;
            // The part before the colon is the zero-based index of the match to show; a missing
            // colon makes this throw.
            int pos = compoundLoc.indexOf(':');
            int searchNum = Integer.parseInt(compoundLoc.substring(0, pos));
            String searchText = compoundLoc.substring(pos + 1);
            String text = rs.pdfRender.getPageText(rs.pageNum);
            if (text != null) {
                // LITERAL makes the search text match as plain text, not as a regular expression.
                Pattern pat = Pattern.compile(searchText, 
                Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                Matcher match = pat.matcher(text);
                int count = 0;
                while (match.find()) {
                    if (count++ == searchNum) {
                        // ObjRange uses an inclusive end, hence end() - 1.
                        findRange = new ObjRange(match.start(), match.end() - 1);
                        PageRect r = rs.pdfRender.getPageRectFromObjRange(
                        	findRange, false, rs.readMode, rs.pageNum);
                        ensureVisible(r, true);
                        break;
                    }
                }
            }
        }

        // The location is consumed and the scroll clamped once, whichever branch ran.
        allowPageSync = true;
        rs.location.reset();
        validateScroll(null, false);
    }

    /**
     * Scrolls to the page specified by newPageNum, either with a fling
     * animation or immediately.
     *
     * @param newPageNum The page to scroll to
     * @param smooth True to animate the scrolling
     * @return true if any scrolling occurred, false otherwise
     */
    final boolean scrollToPage(int newPageNum, boolean smooth) {
        int dx = 0;
        int dy = 0;
        XYRect newPageRect = rs.rc.getDevRect(newPageNum);
        if (inFlingToPageMode()) {
            int viewWidth = getWidth();
            int viewHeight = getClientHeight();
            if (isHorizontalLayout()) {
                final int FORWARD_PADDING = 5;
                // The padding keeps a few pixels of the neighbouring page out of view after the
                // fling.
                int maxFlingBack = rs.scroll.x - newPageRect.x + FORWARD_PADDING;
                int maxFlingForward = rs.scroll.x + viewWidth - newPageRect.x - newPageRect.width - FORWARD_PADDING;
                // A page narrower than the view is centred, e.g. a 600-wide page in a 1000-wide
                // view starts 200 pixels left of the page.
                if (newPageRect.width <= viewWidth) {
                    int left = newPageRect.x - (viewWidth - newPageRect.width) / 2;
                    dx = rs.scroll.x - left;
                } else {
                    // When moving backwards to a larger page, the move lands at its end edge; when
                    // moving forwards it lands at its start edge.
                    if (newPageNum < rs.pageNum) {
                        dx = maxFlingForward;
                    } else if (newPageNum > rs.pageNum) {
                        dx = maxFlingBack;
                    } else {
                        // On the same page the view is moved only if it has overshot an edge.
                        if (maxFlingForward > 0) {
                            dx = maxFlingForward;
                        } else if (maxFlingBack < 0) {
                            dx = maxFlingBack;
                        }
                    }
                }
            } else { // isVerticalLayout
                final int BACKWARD_PADDING = 5;
                int maxFlingBack = rs.scroll.y - newPageRect.y + BACKWARD_PADDING;
                int maxFlingForward = rs.scroll.y + viewHeight - (newPageRect.y + newPageRect.height) - BACKWARD_PADDING;
                if (newPageRect.height <= viewHeight) {
                    int top = newPageRect.y - (viewHeight - newPageRect.height) / 2;
                    dy = rs.scroll.y - top;
                } else {
                    if ( newPageNum < rs.pageNum) {
                        dy = maxFlingForward;
                    } else if (newPageNum > rs.pageNum) {
                        dy = maxFlingBack;
                    } else {
                        if (maxFlingForward > 0) {
                            dy = maxFlingForward;
                        } else if (maxFlingBack < 0) {
                            dy = maxFlingBack;
                        }
                    }
                }
            }
        } else if (newPageNum != rs.pageNum) {
            // Outside page mode the page is aligned to its top-left corner plus the page padding.
            dx = rs.scroll.x - newPageRect.x + rs.rc.getPagePadX();
            dy = rs.scroll.y - newPageRect.y + rs.rc.getPagePadY();
        }
        boolean animating = false;
        if (dx != 0 || dy != 0) {
            if (smooth) {
                flingManager.start(dx, dy, 500);
                scrollingToPage = true;
            } else {
                    rs.scroll.x -= dx;
                    rs.scroll.y -= dy;
                invalidate();
            }
            // The return value is true whenever a move was made, whether animated or immediate.
            animating = true;
        }
        return animating;
    }

    /**
     * Selects all text on the current page.
     */
    public void selectAll() {
        Point ptTop = new Point(0, 0);
        // The two corners span the whole page, so every text object is selected.
        Point ptBot = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        selectionRange = rs.pdfRender.getObjRangeFromPoints(ptTop, ptBot, true, 
        		rs.readMode, false, false, rs.pageNum);
        if (selectionRange != null) {
            finishSelection();
        } else {
            // The alert is shown when the page has no selectable text.
            Utils.showAlertDlg(ctx, ResourceHelper.
            		getStringId("tfp_misc_no_selection"), false);
        }
    }
}
