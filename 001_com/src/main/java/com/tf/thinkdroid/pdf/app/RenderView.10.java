package com.tf.thinkdroid.pdf.app;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

    RenderState rs;
    PopupBar popupBar;
    Context ctx;

    private FlingManager  flingManager  = new FlingManager(this);
    private TextView      pageNumCtrl;
    
    public ObjectSelector selector;
    private boolean activeLinkPressed;
    private int activeLink = -1;
    private boolean animatePageSnapBack = true;
    private long lastScaleGestureTime;
    private XYPoint initialTouchDownScrollPos = new XYPoint();

    private int touchZoomMode = 0;
    private Point touchZoomCenterPt = new Point();
    private int touchZoomCurrentLevel;
    private int touchZoomMaxLevel;
    private int touchZoomMinLevel;
    private int selectionMode = 0;

    private ToolBar       toolBar;

    private final class PageNumControlHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            // Hides the page-number overlay when the delayed message arrives; nothing is done if
            // the control is not set.
            if (pageNumCtrl != null) {
                pageNumCtrl.setVisibility(View.GONE);
            }
        }
    }

    private final class LinkRects {

        private Vector<PageRect> rects;

        /**
         * Never returns null: with no rects set, a single empty rect on page 0 stands in. An index
         * past the end is clamped to the last rect, but an empty non-null vector would still fail.
         */
        final synchronized PageRect getRect(int linkNum) {
            PageRect pr;
            if (rects == null) {
                XYRect r = new XYRect(0, 0, 0, 0);
                Vector<XYRect> linkRects = new Vector<XYRect>();
                linkRects.addElement(r);
                pr = new PageRect(linkRects, 0);
            } else {
                if (linkNum >= rects.size()) {
                    linkNum = rects.size() - 1;
                }
                pr = rects.elementAt(linkNum);
            }
            return pr;
        }

        final synchronized boolean haveLinks() {
            return rects == null ? false : !rects.isEmpty();
        }

        /**
         * Clears the old vector before dropping it, so a caller that passes the same vector back
         * gets it emptied.
         */
        final synchronized void setRects(Vector<PageRect> pageRects) {
            if (rects != null) {
                rects.clear();
                rects = null;
            }
            rects = pageRects;
        }

        final synchronized int size() {
            return rects == null ? 0 : rects.size();
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public final boolean onScale(ScaleGestureDetector sgd) {
            float sf = sgd.getScaleFactor();
            performInteriorZoom(sf);
            return true;
        }

        public final boolean onScaleBegin(ScaleGestureDetector sgd) {
            XYPoint p = new XYPoint((int) sgd.getFocusX(), (int) sgd.getFocusY());

            // Pinching over another page makes that page current, so the zoom centre is taken in
            // its coordinates.
            int page = rs.rc.getPageFromPoint(p);
            
            // Change pages if we are touching a new one...
            if (page != rs.pageNum){
            	gotoPage(page, null, false, false, true);
            }
            
            touchZoomCenterPt = getPagePoint(rs.pageNum, p.x, p.y);

            // Read mode zooms through readingLevels; other modes range from fit-page up to the
            // largest entry of zoomLevels. The first and last array entries are taken as the min
            // and max, so the arrays must be non-empty and ascending.
            if (rs.readMode) {
                touchZoomMinLevel = rs.readingLevels[0];
                touchZoomMaxLevel = rs.readingLevels[rs.readingLevels.length - 1];
                touchZoomCurrentLevel = rs.readingLevel;
            } else {
                touchZoomMinLevel = rs.rc.calcFitPageZoomLevel();
                touchZoomMaxLevel = rs.zoomLevels[rs.zoomLevels.length - 1];
                if (inFlingToPageMode()) {
                    touchZoomMinLevel = Math.max(touchZoomMinLevel, rs.rc.calcFitPageZoomLevel(rs.pageNum));
                }
                touchZoomCurrentLevel = getZoomLevel();
            }

            // A value of 1 marks a pinch as active; onScaleEnd resets it to 0.
            touchZoomMode = 1;

            if (toolBar != null) {
                toolBar.show(false);
            }
            // The context is expected to be a RenderScreen; any other context throws here.
            RenderScreen screen = ((RenderScreen) RenderView.this.ctx);
            // Hide gallery views while zooming
            screen.showGalleryViews(false);
            return true;
        }
        
		public final void onScaleEnd(ScaleGestureDetector detector) {
			// Recorded so taps and flings within 250 ms can be ignored.
			lastScaleGestureTime = System.currentTimeMillis();
			touchZoomMode = 0;
		}
    }
    
    private final class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    	
    	private boolean singleTapUpHandledEvent;

        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Process single tap events
            if (rs == null || rs.rc == null) {
                return false;
            }
            
            // onSingleTapUp already followed a link for this tap, so the confirmed tap is consumed
            // here and must not also toggle the galleries or the selection.
            if(singleTapUpHandledEvent){
                singleTapUpHandledEvent = false;
            	return true;
            }

            // ignore screen taps right after pinch-zooming
			if (System.currentTimeMillis() - lastScaleGestureTime < 250) {
				return true;
			}

            boolean noSel = selector.isEmpty();

            // With resizable selections, a tap while a popup or selection mode is active but
            // nothing is selected only cancels that state.
            if (rs.supportsResizableSelections && noSel && (popupBar != null || selectionMode != 0)) {
                cancelSelection(true);
                return true;
            }

            PdfAnnot a = getPdfAnnotAtPoint(e);
            if (a != null && a.isMarkup()) {
                cancelSelectedObject(false);
                selector = new AnnotSelector(RenderView.this, a, false);
                selector.onTouchEvent(e);
                showSelectionPopup();
            } else {
                if (!selector.isEmpty()) {
                    cancelSelectedObject(true);
                } else {
                    // toggle the view of the gallery view
                    RenderScreen screen = ((RenderScreen) RenderView.this.ctx);
                    screen.showGalleryViews(!screen.areGalleryViewsVisible());
                }
            }
            return true;
        }

        @Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A link is followed only if the finger lifts over the same link that was highlighted
			// in onShowPress.
			if(activeLinkPressed && activeLink != -1 && activeLink == getActiveLinkUnderPoint(e)){
				activeLinkPressed = false;
                singleTapUpHandledEvent = true;
                invalidate();
                goToLink(activeLink);
                return true;
			}
			return super.onSingleTapUp(e);
		}

		public final boolean onDoubleTap(MotionEvent e) {
            if (rs == null) {
                return false;
            }

            // Nothing for the user to do in read mode, so just eat these events...
            if (!rs.readMode) {
                int currentZoom = getZoomLevel();
                int noZoom = getOrientationZoomLevel();

                final int page = rs.rc.getPageFromPoint(new XYPoint((int) e.getX(), (int) e.getY()));
				Point pt = getPagePoint(page, e);

                // The zoom-in target is twice the orientation zoom, capped at the largest entry of
                // zoomLevels. A double tap zooms in when the target is above the current zoom,
                // otherwise it zooms back out.
                int bigZoom = Math.min(2 * noZoom, rs.zoomLevels[rs.zoomLevels.length - 1]);
                int smallZoom = noZoom;
                if (inFlingToPageMode()) {
                    // In page-fling mode, zooming out never goes below fitting the current page.
                    smallZoom = Math.max(smallZoom, rs.rc.calcFitPageZoomLevel(rs.pageNum));
                }

                if (bigZoom != -1) {
                    // Switch to the tapped page first so the zoom centres on a point of that page.
                    if (page != rs.pageNum) {
                        gotoPage(page, null, false, false, true);
                    }
                    RenderView.this.performZoom(bigZoom > currentZoom ? bigZoom : smallZoom , pt );
                }
            }
            return true;
        }

        @Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		public final void onLongPress(MotionEvent e) {
        }

        /**
         * Flings right after a pinch are dropped so the end of a zoom does not turn into a scroll.
         * In page-fling mode the fling either changes page or is bounded so the page snaps back
         * into view.
         */
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (System.currentTimeMillis() - lastScaleGestureTime < 250) {
                return true;
            }

            if (rs == null || !rs.docLoaded) {
                return false;
            }
            if (flingInRect(rs.pageNum)) {
                flingInRect(velocityX < 0);
                return true;
            }

            if (inFlingToReadMode()) {
                if (isVerticalLayout() && Math.abs(velocityY) > Math.abs(velocityX)) {
                    scrollScreenful(velocityY < 0, false);
                } else if (isHorizontalLayout() && Math.abs(velocityX) > Math.abs(velocityY)) {
                    scrollScreenful(velocityX < 0, false);
                }
                return true;
            }

            int lBound = Integer.MIN_VALUE;
            int rBound = Integer.MAX_VALUE;
            int uBound = Integer.MIN_VALUE;
            int dBound = Integer.MAX_VALUE;
            // Page-fling mode compares the page most visible now with the one most visible at
            // touch-down. If they differ, the drag already moved to a new page, and the view
            // settles on it.
            if (inFlingToPageMode()) {
                int endPage = rs.rc.getMostVisiblePage(rs.scroll);
                int startPage = rs.rc.getMostVisiblePage(initialTouchDownScrollPos);
                if (endPage != startPage) {
                    scrollToPage(endPage, true);
                    return true;
                }
                XYRect rect = rs.rc.getDevRect(startPage);
                if (isHorizontalLayout()) {
                    int width = getClientWidth();
                    // Positive means the viewport's right edge is at least 5 px past the page's
                    // right edge; the 5 px slack keeps tiny overshoots from counting.
                    int remainingRightSide = rs.scroll.x + width - rect.x - rect.width - 5;
                    int remainingLeftSide = rs.scroll.x - rect.x + 5;
                    // Snapping to a neighbour page is allowed only if the page edge was already in
                    // view when the touch began. A fling that merely reaches the edge of a wide
                    // page stops there and does not jump to the next page.
                    boolean snapToLeft = (initialTouchDownScrollPos.x - rect.x) <= 0;
                    boolean snapToRight = (initialTouchDownScrollPos.x + width - rect.x - rect.width) >= 0;

                    // Only a fling that is mainly horizontal and at least 500 px/s may change
                    // page; page 1 has no previous page and getNumPages() has no next.
                    if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) >= 500.0F) {
                        if (snapToLeft && velocityX > 0 && remainingLeftSide <= 0 && startPage > 1) {
                            scrollToPage(startPage - 1, true);
                            return true;
                        }
                        if (snapToRight && velocityX < 0 && remainingRightSide >= 0 && startPage < getNumPages()) {
                            scrollToPage(startPage + 1, true);
                            return true;
                        }
                    }
                    // A page narrower than the screen is centred. For width 1000, rect.width 600
                    // and rect.x 2000, the centred scroll x is 1800. At scroll.x 1750,
                    // distToCenter is -50, velocityX becomes min(-500, -250) = -500, and lBound is
                    // -50, so the fling stops at the centre.
                    if (rect.width < width) {
                        int distToCenter = rs.scroll.x - (rect.x - (width - rect.width) / 2);
                        if (distToCenter < 0) {
                            // Speed scales with the distance (5x) but never drops below 500, so
                            // short snap-backs still animate.
                            velocityX = Math.min(-500, distToCenter * 5);
                            lBound = distToCenter;
                        } else if (distToCenter > 0) {
                            velocityX = Math.max(500, distToCenter * 5);
                            rBound = distToCenter;
                        } else {
                            lBound = rBound = 0;
                        }
                    } else {
                        // A page wider than the screen snaps whichever overshot edge back into
                        // view. If neither edge is overshot, the bounds are the remaining room on
                        // each side, so the fling cannot leave the page.
                        if (remainingRightSide >= 0) { // snap to the right
                            velocityX = Math.max(500, remainingRightSide * 5);
                            rBound = remainingRightSide;
                        } else if (remainingLeftSide <= 0) { // snap to the left
                            velocityX = Math.min(-500, remainingLeftSide * 5);
                            lBound = remainingLeftSide;
                        } else {
                            lBound = remainingRightSide;
                            rBound = remainingLeftSide;
                        }
                    }
                    // With snap-back animation off, the page is positioned at once and the fling
                    // is clamped to zero movement.
                    if (!animatePageSnapBack && (lBound == Integer.MIN_VALUE || rBound == Integer.MAX_VALUE)) {
                        scrollToPage(endPage, false);
                        lBound = rBound = 0;
                    }
                } else {
                    int height = getClientHeight();
                    int remainingBottom = rs.scroll.y + height - rect.y - rect.height - 5;
                    int remainingTop = rs.scroll.y - rect.y + 5;
                    boolean snapToTop = (initialTouchDownScrollPos.y - rect.y) <= 0;
                    boolean snapToBottom = (initialTouchDownScrollPos.y + height - rect.y - rect.height) >= 0;

                    if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(velocityY) >= 500.0F) {
                        if (snapToTop && velocityY > 0 && remainingTop <= 0 && startPage > 1) {
                            scrollToPage(startPage - 1, true);
                            return true;
                        }
                        if (snapToBottom && velocityY < 0 && remainingBottom >= 0 && startPage < getNumPages()) {
                            scrollToPage(startPage + 1, true);
                            return true;
                        }
                    }

                    // Vertical counterpart of the horizontal snapping above, using velocityY and
                    // the up/down bounds.
                    if (rect.height < height) {
                        int distToCenter = rs.scroll.y - (rect.y - (height - rect.height) / 2);
                        if (distToCenter < 0) {
                            velocityY = Math.min(-500, distToCenter * 5);
                            uBound = distToCenter;
                        } else if (distToCenter > 0) {
                            velocityY = Math.max(500, distToCenter * 5);
                            dBound = distToCenter;
                        } else {
                            uBound = dBound = 0;
                        }
                    } else {
                        if (remainingBottom >= 0) { // snap to the bottom
                            velocityY = Math.max(500, remainingBottom * 5);
                            dBound = remainingBottom;
                        } else if (remainingTop <= 0) { // snap to the top
                            velocityY = Math.min(-500, remainingTop * 5);
                            uBound = remainingTop;
                        } else {
                            uBound = remainingBottom;
                            dBound = remainingTop;
                        }
                    }
                    if (!animatePageSnapBack && (uBound == Integer.MIN_VALUE || dBound == Integer.MAX_VALUE)) {
                        scrollToPage(endPage, false);
                        uBound = dBound = 0;
                    }
                }
            }
            flingManager.start((int) velocityX, (int) velocityY, lBound, rBound, uBound, dBound);
            return true;
        }

        public final boolean onDown(MotionEvent e) {
            // A touch stops a running fling except in fling-to-read mode, where screenful
            // scrolling runs on its own.
            if (!inFlingToReadMode()) {
            	 flingManager.stop();
            	 flinging = false;
            }
            return true;
        }

        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll cancels a pending long-press message posted by onShowPress.
            longPressHandler.removeMessages(0);
            if (rs == null || inFlingToReadMode()) {
                return false;
            }
            // Turn off any active links that were being pressed
            if (activeLink != -1) {
                activeLink = -1;
                activeLinkPressed = false;
                invalidate();
            }
            if (flingInRect(rs.pageNum)) {
                return true;
            }
            if (!rs.docLoaded) {
                return true;
            }
            scrollDelta((int) distanceX, (int) distanceY, 5);
            return true;
        }

        public final void onShowPress(MotionEvent e) {
        	boolean update = false;
        	// Track active links being pressed
            int current = getActiveLinkUnderPoint(e);
            if(current != activeLink){
            	update = true;
            	activeLink = current;
            }
            // Pressing a link highlights it; otherwise a long-press message is posted after the
            // system long-press timeout.
            if (activeLink != -1) {
                activeLinkPressed = true;
                update = true;
            } else {
                // schedule a long-press message when no link is under the touch
                Message msg = Message.obtain();
                msg.what = 0;
                // The event is copied because the framework may recycle the original before the
                // delayed message runs.
                msg.obj = MotionEvent.obtain(e);
                longPressHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
            }
            if(update){
            	invalidate();
            }
        }
    }

    private final class HistoryInfo {

        public int      pageNum;
        public boolean  readMode;
        public int      viewLevel;
        public XYPoint  scroll   = new XYPoint();
        public int      activeLink;

        /**
         * Stores the scroll position reference as passed, so the field initializer's XYPoint is
         * replaced, not filled in.
         */
        HistoryInfo(int pNum, boolean rMode, int vLevel, XYPoint scrollPos, int activeLinkPage) {
            this.pageNum = pNum;
            this.readMode = rMode;
            this.viewLevel = vLevel;
            this.scroll = scrollPos;
            this.activeLink = activeLinkPage;
        }
    }
}
