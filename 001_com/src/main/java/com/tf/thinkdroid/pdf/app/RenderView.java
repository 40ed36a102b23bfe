package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

    private final class HistoryInfo
    {
        public int pageNum;
        public boolean readMode;
        public int viewLevel;
        public XYPoint scroll = new XYPoint();
        public int activeLink;

        HistoryInfo(int pageNum, boolean readMode, int viewLevel, XYPoint scroll, int activeLink)
        {
            this.pageNum = pageNum;
            this.readMode = readMode;
            this.viewLevel = viewLevel;
            this.scroll = scroll;
            this.activeLink = activeLink;
        }
    }

    private final class LinkRects
    {
        private Vector<PageRect> rects;

        LinkRects()
        {
        }

        final synchronized PageRect getRect(int linknum)
        {
            if (rects == null)
            {
                // With no links computed yet, an empty rectangle is returned so callers can read
                // rects without a null check.
                final XYRect nullrect = new XYRect(0,0,0,0);
                final Vector<XYRect> xyrects = new Vector<XYRect>();

                xyrects.addElement(nullrect);
                return new PageRect(xyrects,0);
            }

            // An index past the end is clamped to the last link; with a non-null but empty list
            // this gives -1 and elementAt throws.
            if (linknum >= rects.size())
                linknum = rects.size() - 1;

            return rects.elementAt(linknum);
        }

        final synchronized boolean haveLinks()
        {
            return rects == null ? false : !rects.isEmpty();
        }

        final synchronized void setRects(Vector<PageRect> rects)
        {
            // The old list is cleared before it is replaced, so any caller still holding it sees
            // it empty.
            if (this.rects != null)
            {
                this.rects.clear();
                this.rects = null;
            }

            this.rects = rects;
        }

        final synchronized int size()
        {
            return rects == null ? 0 : rects.size();
        }
    }

    private final class PageNumControlHandler extends Handler
    {
        @Override
        public final void handleMessage(Message msg)
        {
            if (pageNumCtrl != null)
                pageNumCtrl.setVisibility(GONE);
        }
    }

    private static String UPDATES_FILE_EXT = ".pdf.tmp";

    private SurfaceHolder holder;
    private boolean surfaceValid;
    RenderState rs;
    private FlingManager flingManager = new FlingManager(this);
    private boolean allowPageSync = true;
    private boolean animatePageSnapBack = true;
    Resources      res;
    Context        ctx;

    private TextView pageNumCtrl;
    private PageNumControlHandler pnch;

    private Thread calcLinksThread;
    private Thread loadDocThread;

    private ToolBar toolBar;
    private PopupBar editBar;
    PopupBar popupBar;
    private FindBar findBar;
    private FindManager findManager;
    public ObjectSelector selector;

    private Toast pageToast;

    private int findColor = 0x00c000;
    private int activeLink = -1;      // The active link, -1 -> no current link
    private boolean activeLinkPressed;
    private boolean linksEnabled;
    private boolean historyEnabled;
    private LinkRects linkRects = new LinkRects();
    private Stack<HistoryInfo> history = new Stack<HistoryInfo>(); // The viewing history

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private XYPoint initialTouchDownScrollPos = new XYPoint();
    private long initialTouchDownTime;
    private boolean scrollingToPage;

    private int trackBallDeltaX;
    private int trackBallDeltaY;
    private long ignoreTrackballUntilTime;

    private boolean doubleTapZooming;

    private int touchZoomMode = 0;
    private int touchZoomCurrentLevel;
    private int touchZoomMinLevel;
    private int touchZoomMaxLevel;
    private Point touchZoomCenterPt = new Point();

    private boolean pageTurnEnabled = false; // Whether the page turn effect is enabled
    private boolean pageTurnActive;          // Whether a page turn is in progress
    private boolean pageTurnTouch = false;
    private Bitmap   pageTurnForeBitmap;     // Front bitmap for drawing page turn effect
    private Bitmap   pageTurnBackBitmap;     // Back bitmap for drawing page turn effect
    private RectF    pageTurnForeRect;       // Current location and size of folding page to draw
    private Point    pageTurnCurPt = new Point();   // Current position of the turning corner
    private Point    pageTurnStartPt = new Point(); // Original point of page corner
    private boolean longPressActive;

    private int ttsState = 0;
    private int ttsOrientation;
    private boolean ttsOrientationLocked;
    private boolean ttsTracking;
    private TextToSpeech tts;
    private Toast ttsToast;

    private int selectionMode = 0; // What state we're in
    private BlockObj selectionBlockObj;
    private Bitmap selectionHandleLeft;
    private Point selectionPt0 = new Point();
    private Point selectionPt1 = new Point();
    private Point selectionPtEvent = new Point();
    private Point selectionPtOffset = new Point();
    private ObjRange selectionRange;               // The current selection
    private boolean selectionTouching;
    private ObjRange findRange;

    private long lastScaleGestureTime;

    private Handler longPressHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            if (!rs.supportsLongPressSelections)
                return;

            longPressActive = true;
            // A long press first drops any text selection; the selector then decides whether long
            // presses are handled, and a selected object is cancelled only when they are.
            cancelSelection(true);
            longPressActive = selector.allowLongPressEvents();
            if (selector.isSelected() && longPressActive)
                cancelSelectedObject(true);
            MotionEvent ev = (MotionEvent)msg.obj;
            final Point ptPage = getPagePoint(rs.pageNum,(int) ev.getX(),(int) ev.getY());

            final PdfAnnot pa = findAnnotAt(RenderView.this, ev);

            if (pa == null || !pa.isMarkup())
            {
                if (longPressActive)
                {
                    boolean foundwords = false;
                    final CpdfRender pdfRender = rs.pdfRender;
                    final boolean doLeftToRight = rs.readMode;
                    final int pageNum = rs.pageNum;
                    final Blocker blocker = pdfRender.pageCache.getBlocker(pageNum, false);
                    if (blocker != null)
                        foundwords = blocker.isTextAtPoint(ptPage, doLeftToRight);
                    // Text under the finger starts a one-point text selection, and no point
                    // selector is created.
                    if (foundwords)
                    {
                        selectionRange = rs.pdfRender.getObjRangeFromPoints(ptPage, ptPage, false, rs.readMode, false, true, rs.pageNum);
                        selectionPtOffset.set(0,0);
                        selectionMode = 5;
                        longPressActive = false;
                        invalidate();
                        return;
                    }
                }

                // A point selector is only created when nothing else is selected.
                if (longPressActive && selector.isEmpty())
                    selector = new PointSelector(RenderView.this, ptPage, null);
                finishSelection();
            }
            else
            {
                // Text markup is left to the text selection path; other annotations take over the
                // selector and get the original event so dragging can begin.
                if (!pa.isTextMarkup())
                {
                    selector.cancel(true);
                    selector = new AnnotSelector(RenderView.this, pa, false);
                    selector.onTouchEvent(ev);
                }
                longPressActive = false;
                invalidate();
            }
        }
    };

    public RenderView(Context context,AttributeSet attrs)
    {
        super(context,attrs);

        ctx = context;
        res = context.getResources();
        holder = getHolder();
        holder.addCallback(this);
        setScrollbarFadingEnabled(true);
        setFocusableInTouchMode(true);
        pageToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);

        findManager = new FindManager(this);
        selector = new ObjectSelector(this);
        gestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
        // Long presses are detected by the own handler above instead, which receives the event in
        // the message.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    // Returns the editable annotation under the event on the current page, or null
    static PdfAnnot findAnnotAt(RenderView view, MotionEvent ev)
    {
        final CpdfRender pdf = view.rs.pdfRender;
        final PdfAnnotList annotList = pdf.annotList;

        if (view.rs.rc != null && PdfAnnotList.isEnabled() && annotList.hasAnnotObjs(view.rs.pageNum))
        {
            final Point ptPage = view.getPagePoint(view.rs.pageNum, ev);

            final Vector<PdfAnnot> annotObjs = annotList.getAnnotObjs(view.rs.pageNum, true);

            // Walked from last to first so the topmost annotation wins when several overlap.
            for (int i = annotObjs.size() - 1; i >= 0; --i)
            {
                final PdfAnnot a = annotObjs.elementAt(i);

                if (a.isSupported() && a.contains(ptPage.x, ptPage.y, view.rs.readMode))
                {
                    // A hit on a read-only annotation shows the security notice once and stops the
                    // search, so annotations beneath it are not picked either.
                    if (a.isFormField() || pdf.allowAnnotationEdits())
                        return a;

                    Utils.showAlertDlg(view.getContext(), ResourceHelper.getStringId("tfp_security_comments"), false);
                    break;
                }
            }
        }
        return null;
    }

    static void showAnnotColorPicker(RenderView view, PdfAnnot annot, int type)
    {
        // Type 2 edits the fill colour; any other type edits the foreground colour.
        final boolean fill = type == 2;
        final int color = fill ? annot.getFillColor().intValue() : annot.getForeColor().intValue();
        final int titleId = fill ? ResourceHelper.getStringId("tfp_misc_fill_color") : ResourceHelper.getStringId("tfp_misc_color");
        ColorPickerDialog dialog = new ColorPickerDialog(view.getContext(), view.res.getString(titleId), color, fill,
                new AnnotColorListener(view, type, annot));
        dialog.setOnDismissListener(new AnnotDialogDismissListener(view));
        dialog.show();
    }

    static void showAnnotThicknessPicker(RenderView view, PdfAnnot annot)
    {
        // Text boxes (type 7) get an extra "no border" choice first, so the array needs one more
        // slot.
        String[] items = new String[annot.getType() == 7 ? 7 : 6];
        int n = 0;
        if (annot.getType() == 7)
            items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_no_border"));
        items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_05_point"));
        items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_1_point"));
        items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_2_points"));
        items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_3_points"));
        items[n++] = view.res.getString(ResourceHelper.getStringId("tfp_misc_5_points"));
        items[n] = view.res.getString(ResourceHelper.getStringId("tfp_misc_9_points"));

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(ResourceHelper.getStringId("tfp_misc_thickness"));
        builder.setItems(items, new AnnotThicknessListener(view, annot));
        builder.setOnCancelListener(new AnnotThicknessCancelListener(view));
        builder.show();
    }

    // Remembers the last color chosen for the given annotation type
    static void saveAnnotColorPref(RenderView view, int type, int color)
    {
        switch (type)
        {
            case 1:
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
                        .putInt("tfp_sticky_note_color", color).commit();
                break;
            case 2:
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
                        .putInt("tfp_highlight_color", color).commit();
                break;
            case 3:
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
                        .putInt("tfp_underline_color", color).commit();
                break;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
                        .putInt("tfp_cross_out_color", color).commit();
                break;
            case 7:
                Prefs.setTextBoxColor(view.getContext(), color);
                break;
            case 18:
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
                        .putInt("tfp_freehand_color", color).commit();
                break;
            // Types without their own key share the drawing colour preference.
            default:
                Prefs.setDrawingColor(view.getContext(), color);
                break;
        }
    }

    // Page turning is allowed in read mode, or when the whole page fits on screen
    static boolean canTurnPage(RenderView view, int pageNum)
    {
        if (!view.pageTurnEnabled)
            return false;
        if (view.rs.readMode)
            return true;
        // A page that overflows the view in either direction scrolls instead of turning.
        final XYRect devRect = view.rs.rc.getDevRect(pageNum);
        return devRect.width <= view.getWidth() && devRect.height <= view.getHeight();
    }

    static void animatePageTurn(RenderView view, boolean forward)
    {
        int pageNum = view.rs.pageNum;
        if (forward)
        {
            // In read mode the turn first moves through reflow positions within the page and only
            // changes page when no next position exists.
            if (view.rs.readMode && view.rs.rc.getNextReflowPos(view.rs.scroll) != null)
            {
                view.pageTurnActive = true;
                view.pageTurnForeRect = new RectF(0.0f, 0.0f, view.getWidth(), view.getClientHeight());
                view.rs.scroll = view.rs.rc.getNextReflowPos(view.rs.scroll);
            }
            else if (view.rs.pageNum < view.getNumPages())
            {
                view.pageTurnActive = true;
                if (view.rs.readMode)
                {
                    view.pageTurnForeRect = new RectF(0.0f, 0.0f, view.getWidth(), view.getClientHeight());
                }
                else
                {
                    view.pageTurnForeRect = view.rs.rc.getDevRect(view.rs.pageNum).getRectF();
                    view.pageTurnForeRect.offset(-view.rs.scroll.x, -view.rs.scroll.y);
                }
                pageNum = view.rs.pageNum + 1;
                final XYRect devRect = view.rs.rc.getDevRect(pageNum);
                // Centres the target page horizontally; e.g. a 600 px page at x=1000 on an 800 px
                // view gives scroll.x = 1000 - 100 = 900. A page wider than the view gives a
                // scroll left of the page origin.
                view.rs.scroll.x = devRect.x - (view.getWidth() - devRect.width) / 2;
            }
            if (view.pageTurnActive)
            {
                // Turning forward, the live bitmap is the page being revealed underneath and a
                // snapshot of it is the folding front; backward swaps these roles.
                view.pageTurnBackBitmap = view.rs.rc.bm;
                view.pageTurnForeBitmap = view.rs.rc.bm.copy(view.rs.rc.bm.getConfig(), false);
            }
        }
        else
        {
            if (view.rs.readMode && view.rs.rc.getPrevReflowPos(view.rs.scroll) != null)
            {
                view.pageTurnActive = true;
                view.pageTurnForeRect = new RectF(0.0f, 0.0f, view.getWidth(), view.getClientHeight());
                view.rs.scroll = view.rs.rc.getPrevReflowPos(view.rs.scroll);
            }
            else if (view.rs.pageNum > 1)
            {
                view.pageTurnActive = true;
                if (view.rs.readMode)
                {
                    view.pageTurnForeRect = new RectF(0.0f, 0.0f, view.getWidth(), view.getClientHeight());
                }
                else
                {
                    view.pageTurnForeRect = view.rs.rc.getDevRect(view.rs.pageNum).getRectF();
                    view.pageTurnForeRect.offset(-view.rs.scroll.x, -view.rs.scroll.y);
                }
                pageNum = view.rs.pageNum - 1;
                final XYRect devRect = view.rs.rc.getDevRect(pageNum);
                view.rs.scroll.x = devRect.x - (view.getWidth() - devRect.width) / 2;
            }
            if (view.pageTurnActive)
            {
                view.pageTurnBackBitmap = view.rs.rc.bm.copy(view.rs.rc.bm.getConfig(), false);
                view.pageTurnForeBitmap = view.rs.rc.bm;
            }
        }

        if (!view.pageTurnActive)
            return;

        view.pageTurnStartPt.set((int) view.pageTurnForeRect.right, (int) view.pageTurnForeRect.bottom);
        // The current point starts one pixel above the start point so the first frame already has
        // a fold rather than a zero-length one.
        view.pageTurnCurPt.set((int) view.pageTurnForeRect.right, (int) view.pageTurnForeRect.bottom - 1);
        final int oldPriority = Thread.currentThread().getPriority();
        // The thread runs at top priority and the renderer is lowered during the animation so
        // frames keep pace; both old values are restored after the loop.
        Thread.currentThread().setPriority(10);
        final int oldRenderPriority = view.rs.pdfRender.setPriority(1);

        // Move the page corner across the page along a parabola over 750 ms
        final DecelerateInterpolator interpolator = new DecelerateInterpolator();
        final float rise = view.pageTurnForeRect.height() / 3.0f;
        // Chosen so the parabola curve*(t-0.5)^2 equals rise at t=0 and t=1 and is zero at t=0.5;
        // e.g. for a 900 px page rise is 300 and curve is 1200, so the corner starts at the
        // bottom, lifts 300 px at mid-turn and lands back at the bottom.
        final float curve = (float) (rise / Math.pow(0.5, 2.0));
        final long startTime = System.currentTimeMillis();
        // This loop busy-waits on the calling thread until 750 ms pass; it stops early if the
        // render state or renderer is released, and then skips restoring the render priority below
        // only by chance of those fields, so callers must not run it on the UI thread.
        while (view.rs != null && view.rs.pdfRender != null)
        {
            float t = interpolator.getInterpolation(Math.min(1.0f,
                    (System.currentTimeMillis() - startTime) / 750.0f));
            if (t >= 1.0f)
                break;
            // Backward turns replay the same path in reverse, so the corner starts off the left
            // side and returns to the bottom right.
            if (!forward)
                t = 1.0f - t;
            // The corner travels twice the page width, so at t=0.5 it is at the left edge and at
            // t=1 it is one page width past it; e.g. right=800, width=800 gives x=800, 0 and -800.
            final int x = (int) (view.pageTurnForeRect.right - view.pageTurnForeRect.width() * 2.0f * t);
            final float top = view.pageTurnForeRect.bottom - rise;
            final int y = (int) ((int) (Math.pow(t - 0.5f, 2.0) * curve) + top) - 1;
            view.pageTurnCurPt.set(x, y);
            view.invalidate();
        }
        view.pageTurnActive = false;
        // The page is only switched after the animation, since scroll has already moved to the new
        // page while the snapshot still shows the old one.
        if (pageNum != view.rs.pageNum)
            view.gotoPage(pageNum, null, false, false, true);
        Thread.currentThread().setPriority(oldPriority);
        view.rs.pdfRender.setPriority(oldRenderPriority);
    }

    // Returns the visible link under the event, or -1 if none
    static int getLinkAtEvent(RenderView view, MotionEvent ev)
    {
        if (view.rs.rc != null)
        {
            final float x = ev.getX();
            final float y = ev.getY();
            final Matrix matrix = view.getMatrix(view.rs.pageNum);
            final RectF r = new RectF();
            // The same rectangle is reused for each mapped link area to avoid allocation per test;
            // a link may span several rectangles.
            for (int link = view.getFirstVisibleLink(); link != -1; link = view.getNextVisibleLink(link))
            {
                final Enumeration<XYRect> e = view.linkRects.getRect(link).rects.elements();
                while (e.hasMoreElements())
                {
                    matrix.mapRect(r, e.nextElement().getRectF());
                    if (r.contains(x, y))
                        return link;
                }
            }
        }
        return -1;
    }

    static void applyTouchZoom(RenderView view, float scale)
    {
        // The level is scaled multiplicatively and clamped to the touch zoom range, so repeated
        // small pinches add up; e.g. level 100 times 1.25 gives 125.
        view.touchZoomCurrentLevel = Math.round(view.touchZoomCurrentLevel * scale);
        if (view.touchZoomCurrentLevel < view.touchZoomMinLevel)
            view.touchZoomCurrentLevel = view.touchZoomMinLevel;
        else if (view.touchZoomCurrentLevel > view.touchZoomMaxLevel)
            view.touchZoomCurrentLevel = view.touchZoomMaxLevel;

        if (view.rs.readMode)
        {
            // Snap to the closest available reading level
            int readingLevel = view.rs.readingLevel;
            int bestDiff = Integer.MAX_VALUE;
            // Ties keep the first level found, since only a strictly smaller difference replaces
            // it. If there are no reading levels, the current level is kept and nothing is
            // redrawn.
            for (int i = 0; i < view.rs.readingLevels.length; i++)
            {
                final int diff = Math.abs(view.rs.readingLevels[i] - view.touchZoomCurrentLevel);
                if (diff < bestDiff)
                {
                    readingLevel = view.rs.readingLevels[i];
                    bestDiff = diff;
                }
            }
            if (readingLevel != view.rs.readingLevel)
            {
                view.calcView(true, readingLevel, null, 0);
                view.rs.rc.reset(true);
                view.rs.rc.drawPages(null, view.rs.scroll, view.getPageMsg(), true);
            }
        }
        else if (view.touchZoomCurrentLevel != view.rs.zoomLevel)
        {
            // The pinch centre is held in page coordinates and mapped back to the screen so the
            // zoom stays anchored on the same page spot.
            final Point screenPoint = view.getScreenPoint(view.rs.pageNum, view.touchZoomCenterPt.x, view.touchZoomCenterPt.y);
            view.calcView(false, view.touchZoomCurrentLevel, new XYPoint(screenPoint.x, screenPoint.y), 3);
            view.invalidate();
        }
    }
}
