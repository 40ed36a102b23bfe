/*
 * Carries the PDF engine's notifications over to the handler's thread. pdfUpdate wraps each engine
 * id and argument in a what=1 Message, and handleMessage later branches on that id to update the
 * shared RenderState, its RenderContext and the RenderView. The id 3 branch creates the
 * RenderContext if there is none, restores any saved recent-document position, zoom and rotation,
 * sets docLoaded and goes to the start page. Ids 10, 9, 15, 12, 16, 17, 18 and 19 are acted on
 * only once docLoaded is true. The engine polls pdfCancelled for the docCancelled flag, and
 * close() drops queued updates and both references.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;

import java.util.Vector;

/**
 * Handles messages posted by the PDF engine.
 */
public final class PDFHandler extends Handler implements PDFObserver {

    /**
     * Creates a handler for the given view and render state.
     * @param renderView
     * @param renderState
     */
    public PDFHandler(RenderView renderView, RenderState renderState) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so
        // handleMessage runs on whichever thread builds this object.
        super();
        this.renderView = renderView;
        this.renderState = renderState;
    }

    public final void close() {
        // pdfUpdate only ever posts what=1 messages, so this clears every pending engine update;
        // nulling the fields afterwards makes pdfUpdate post nothing and pdfCancelled return
        // false.
        removeMessages(1);
        renderState = null;
        renderView = null;
    }

    /** @see PDFObserver#pdfCancelled() */
    @Override
    public final boolean pdfCancelled() {
        // With no state (after close) the engine is told the document is not cancelled.
        return renderState != null ? renderState.docCancelled : false;
    }

    /** @see PDFObserver#pdfUpdate(int, int) */
    @Override
    public final void pdfUpdate(int msgId, int msgArg) {
        // The engine id goes in arg1 and its argument, often a page number, in arg2, so the UI
        // work happens later in handleMessage rather than inside this call.
        if (renderView != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = msgId;
            msg.arg2 = msgArg;
            sendMessage(msg);
        }
    }

    /**
     * Time in milliseconds of the last throttled refresh in the id 6 branch; the id 7 branch sets
     * it to 0 so the next id 6 update can refresh straight away.
     */
    private long lastUpdateTime;
    private RenderState renderState;
    private RenderView renderView;

    /** @see android.os.Handler#handleMessage(Message) */
    @Override
    public final void handleMessage(Message msg) {
        int msgId = msg.arg1;
        int msgArg = msg.arg2;

        // Ignore page messages that do not belong to the current page.
        if ((msgId == 10 ||
                msgId == 15 ||
                msgId == 7 ||
                msgId == 9 ||
                msgId == 12 ||
                msgId == 17
        		|| msgId == 18)
        		&& msgArg != renderState.pageNum) {
            // For example, an id 15 message with arg2 = 4 while pageNum is 5 is dropped, because
            // it refers to a page that is no longer current.
            return;
        }

        try {
            if (msgId==1) {
                // The error flag is set first; msgArg is passed as the alert's message resource,
                // and this branch passes true where the page-level error branches pass false.
                renderState.docError = true;
                renderView.updateProgress(-1);
                Utils.showAlertDlg(renderView.getContext(), msgArg, true);
                renderView.invalidate();
            }
            else if (msgId==4) {
                // The dialog's OK button reloads the same path with the typed password, and its
                // cancel button closes the document.
                new PasswordDialog(renderView.getContext(),
                        renderView).show();
            }
            else if (msgId==5) {
                // The context is fully reset before the alert so that no partly loaded page is
                // drawn afterwards.
                renderState.rc.reset(true);
                renderView.updateProgress(-1);
                Utils.showAlertDlg(renderView.getContext(),
                        ResourceHelper.getStringId("tfp_err_loading_page"), false);
                renderView.invalidate();
            }
            else if (msgId==14) {
                renderState.rc.reset(true);
                renderView.updateProgress(-1);
                Utils.showAlertDlg(renderView.getContext(),
                        ResourceHelper.getStringId("tfp_err_out_of_memory"), false);
                renderView.invalidate();
            }
            else if (msgId==2) {
                // Only an argument of 0 sets the progress; other values in this message are
                // ignored.
                if (msgArg == 0)
                    renderView.updateProgress(0);
            }
            else if (msgId==6) {
                renderView.updateProgress(msgArg);

                // Refresh the page at most every 500 ms while loading.
                if (!renderState.readMode &&
                        !renderView.getFindManager().findMode &&
                        !renderState.rc.isRendering())
                {
                    // Example: with lastUpdateTime 1000 and curMs 1400 nothing is redrawn; at 1600
                    // the page is redrawn and 1600 becomes the new mark.
                    long curMs = System.currentTimeMillis();
                    if (curMs - lastUpdateTime > 500) {
                        lastUpdateTime = curMs;

                        renderState.rc.reset(false);
                        // With the bitmap cache on, invalidate lets the view redraw; otherwise
                        // pages are drawn directly at the current scroll.
                        if (renderState.pdfRender.bitmapCacheEnabled)
                            renderView.invalidate();
                        else
                            renderState.rc.drawPages(null,
                                    renderState.scroll, null, true);
                    }
                }
            }
            else if (msgId==7) {
                // Clearing the mark means the next id 6 progress message is not throttled.
                lastUpdateTime = 0;

                // Refresh the page.
                if (!renderState.readMode &&
                        renderState.pdfRender.bitmapCacheEnabled)
                {
                    renderState.rc.reset(false);
                    renderView.invalidate();
                }
            }
            else if (msgId==3) {
            	// Stays null unless recent documents are supported, a path is known and a matching
            	// saved entry fits the document.
            	RecentDocuments.RecentDocumentInfo recentDocumentInfo = null;

            	// Read recent document information
            	if (renderState.supportsRecentDocuments && renderState.pathName != null)
            	{
	            	Context context = renderView.getContext();
		            recentDocumentInfo = RecentDocuments.find(RecentDocuments.load(context), renderState.pathName);

	            	if (recentDocumentInfo != null)
	            	{
	            		// Example: a saved page 12 in a document that now has 10 pages discards
	            		// the entry, so rotation is not restored and the default start page is
	            		// used.
	            		if (recentDocumentInfo.pageNum > renderState.getNumPages())
	            		{
	            			// Don't use the info if the document is now too short.
	            			recentDocumentInfo = null;
	            		}
	            		else
	            		{
	            			// Restore orientation.
	            			renderState.rotation = recentDocumentInfo.rotation;
	            		}
	            	}
            	}
                
                // Rotation has already been restored above, so a newly built context picks it up;
                // the context must also exist before calcFitPageZoomLevel is called below.
                if (renderState.rc == null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity)renderView.getContext()).
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                   
                    // Treat a reported height of 1232 pixels as 1280.
                    if (metrics.heightPixels == 1232) {
                        metrics.heightPixels = 1280;
                    }

                    // This handler is passed in as the context's observer; the size comes from the
                    // display metrics, and setScreenSize then applies the view's own width and
                    // height.
                    renderState.rc = new RenderContext(this,
                            renderState.pdfRender,
                            metrics.widthPixels, metrics.heightPixels,
                            renderView.getScreenDPI(),
                            renderView.getScrollbarWH(),
                            renderState.rotation,
                            renderState.layout,
                            renderState.alignment,
                            renderView.getBackgroundColor(),
                            renderView.getBackgroundDrawable(),
                            RenderView.getColorFilter());
                    renderState.rc.setScreenSize(renderView.getWidth(),
                            renderView.getHeight());
                }

                // Set before gotoPage so that the page messages that navigation produces pass the
                // docLoaded check.
                renderState.docLoaded = true;

                int pageNum;
                boolean fitPage;
                XYPoint numLocs;
                if (recentDocumentInfo != null)
                {
                	// Load recent document information
                	pageNum = recentDocumentInfo.pageNum;
                	// Read mode restores the reading level and the scroll as a location and fits
                	// the page, instead of using explicit scroll coordinates.
                	if (recentDocumentInfo.readMode)
                	{
	                	fitPage = true;
	                    numLocs = null;
                    	renderState.readMode = true;
                    	renderState.readingLevel = recentDocumentInfo.viewLevel;
                		renderState.location.set(6, 
                				new XYPoint(recentDocumentInfo.xScroll, recentDocumentInfo.yScroll), 0);
                	}
                	else
                	{
	                	renderState.readMode = false;
	                	// Levels 0, 1 and 2 are copied as they are; other levels are raised to at
	                	// least the fit-page level, so viewLevel 5 with a fit-page level of 8
	                	// gives 8.
	                	if (recentDocumentInfo.viewLevel == 0)
	                	{
	                		renderState.zoomLevel = 0;
	                	}
	                	else if (recentDocumentInfo.viewLevel == 1)
	                	{
	                		renderState.zoomLevel = 1;
	                	}
	                	else if (recentDocumentInfo.viewLevel == 2)
	                	{
	                		renderState.zoomLevel = 2;
	                	}
	                	else
	                	{
		                	renderState.zoomLevel = Math.max(recentDocumentInfo.viewLevel, 
	            					renderState.rc.calcFitPageZoomLevel());
	                	}
	                	fitPage = false;
	                    numLocs = new XYPoint(recentDocumentInfo.xScroll, recentDocumentInfo.yScroll);
                	}
                }
                else
                {
	                // Keeps an already set page number, and falls back to page 1 when it is 0 or
	                // negative.
	                pageNum = renderState.pageNum > 0 ? renderState.pageNum : 1;
	                renderState.zoomLevel = renderView.getOrientationZoomLevel();
	                fitPage = true;
	                numLocs = null;
                }

                // numLocs is null exactly when fitPage is true, so either a fitted page or an
                // explicit scroll position is requested.
                renderView.gotoPage(pageNum, numLocs, fitPage, false, true);
            }
            else if (renderState.docLoaded) {
                if (msgId==10) {
                    // Recorded so that the id 15 and 9 branch stops sending new blocker commands
                    // for this page.
                    renderState.pageBlocked = true;
                    if (renderState.readMode) {
                        // In read mode the view is recalculated for the reading level and the
                        // pages are fully redrawn; otherwise the saved scroll location,
                        // text-to-speech and links are brought up to date.
                        renderView.calcView(true,
                                renderState.readingLevel,
                                null,
                                0);
                        renderState.rc.reset(true);
                        renderState.rc.drawPages(
                                null,
                                renderState.scroll,
                                renderView.getPageMsg(),
                                true);
                    }
                    else {
                        renderView.scrollToLocation();
                        renderView.continueTTS();
                        renderView.calcLinks();
                    }

                    FindManager findManager = renderView.getFindManager();
                    // A paused search on this page resumes only if recomputing the hits gives the
                    // same count as before and hitIndex is still in range: 3 old hits, 3 new hits
                    // and hitIndex 2 resume, while 2 new hits stop the search.
                    if (findManager.paused &&
                            findManager.curPageNum == renderState.pageNum)
                    {
                        boolean stop = true;

                        if (findManager.curText != null &&
                                findManager.curText.length() > 0 &&
                                findManager.hitRects != null &&
                                findManager.hitIndex >= 0)
                        {
                            int numOldHits = findManager.hitRects.size();
                            int numNewHits = findManager.calcHitRects(
                                    findManager.curText);
                            if (numOldHits == numNewHits &&
                                    findManager.hitIndex < numNewHits) {
                                findManager.findMode = true;
                                findManager.paused = false;
                                stop = false;
                            }
                        }

                        if (stop) {
                            findManager.stop();
                        }
                    }
                    else if (findManager.findMode &&
                            findManager.curPageNum != renderState.pageNum)
                    {
                        // A search still running but on another page continues: findDir 1 searches
                        // forward, 2 backward, and any other value does nothing.
                        String searchText = findManager.curText;
                        if (searchText != null) {
                            if (findManager.findDir == 1) {
                                findManager.findNext(searchText);
                            }
                            else if (findManager.findDir == 2) {
                                findManager.findPrev(searchText);
                            }
                        }
                    }
                }
                else if (msgId==15 ||
                        msgId==9)
                {
                    if (msgId==15)
                        renderState.pageFinished = true;
                    if (msgId==9)
                        renderState.pageOptimized = true;
                    
                    renderView.updateProgress(100);

                    Vector<RenderObj> pageObjs =
                        renderState.pdfRender.getObjs(
                                renderState.pageNum, false);

                    // A null object list counts as zero objects, so it never triggers the
                    // object-count redraw.
                    int numPageObjs = pageObjs == null ? 0 : pageObjs.size();

                    // Any one of find mode, a blank page, the engine's per-page bitmap flag or an
                    // optimized page forces a bitmap redraw.
                    boolean drawWithBitmap = renderView.getFindManager().findMode ||
                        renderState.pdfRender.isPageBlank(renderState.pageNum) ||
                        renderState.pdfRender.getDrawWithBitmap(renderState.pageNum)
                        || renderState.pageOptimized;

                    // Redraws only when a bitmap is needed, the page now has more objects than the
                    // last draw, or annotations are shown; otherwise the current drawing is kept.
                    if (drawWithBitmap ||
                            numPageObjs > renderState.rc.getLastNumObjs() ||
                            renderView.areAnnotationsVisible(renderState.
                            		pageNum))
                    {
                        // Reset and redraw the page.
                        renderState.rc.reset(drawWithBitmap);
                        renderState.rc.drawPages(null, renderState.scroll,
                                renderView.getPageMsg(), true);
                    }

                    if (msgId==15) {
                        // Set the page zoom for the current display size.
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((Activity)renderView.getContext()).getWindowManager().
                        getDefaultDisplay().getMetrics(metrics);
                        // Gives the engine the context's user and device DPI, the full display
                        // size, whether the page is text only, and the read-mode flag.
                        renderState.pdfRender.setPdfPageZoom(
                                renderState.pageNum,
                                renderState.rc.hUserDPI,
                                renderState.rc.vUserDPI,
                                renderState.rc.hDevDPI,
                                renderState.rc.vDevDPI,
                                metrics.widthPixels,
                                metrics.heightPixels,
                                renderState.pdfRender.isTextOnly(
                                        renderState.pageNum),
                                renderState.readMode);
                    }

                    // Once the id 10 branch has set pageBlocked, later finish or optimize messages
                    // for the page send no blocker command.
                    if (!renderState.pageBlocked) {
                        // Send a new blocker command for the page.
                        renderState.pdfRender.setNewBlockerCmd(
                                3,
                                renderState.pageNum, false,
                                renderState.readMode);
                    }
                }
                else if (msgId == 12) {
                    renderView.invalidate();
                }
                else if (msgId == 17) {
                    renderState.pageLinkified = true;
                    renderView.calcLinks();
                }
                else if (msgId == 18) {
                    renderView.invalidate();
                }
                else if(msgId == 16) {
                    // This id is not filtered against the current page; msgArg is checked for
                    // visibility instead, and sibling views are updated whether or not a redraw
                    // happens.
                    if(!renderState.readMode && renderState.rc.isPageVisible(msgArg)) {
                    	renderState.rc.reset(true);
                    	renderView.postInvalidate();
                    }
                	renderView.updateSiblingViews(true);
                }
                else if(msgId == 19) {
                	renderView.updateSiblingViews(true);
                }
            }
        }
        catch (OutOfMemoryError e) {
            // Any out-of-memory error during the dispatch above marks the document as failed and
            // shows the memory alert.
            renderState.docError = true;
            renderView.updateProgress(-1);
            Utils.showAlertDlg(renderView.getContext(),
                    ResourceHelper.getStringId("tfp_err_out_of_memory"), false);
            renderView.invalidate();
        }
    }
}
