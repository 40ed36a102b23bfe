/*
 * Displays a PDF document on a SurfaceView and turns touch, key, trackball and text-to-speech
 * events into scrolling, zooming, page turns, link navigation, text selection and annotation
 * editing. Nearly all state lives in the render state rs: its render context rs.rc handles layout
 * and scroll ranges, and its renderer rs.pdfRender handles page content. initView must run before
 * anything that reads rs. The first onDraw starts loadDoc on a background thread, and later page
 * changes go through gotoPage, which resets per-page state and calls calcView to redo layout and
 * scroll, with validateScroll doing the final clamping. invalidate draws synchronously into the
 * surface on whichever thread calls it. The selection fields, the current selector and the popup
 * bars are shared by the touch handlers, onDraw and the annotation methods.
 */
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
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.ClipboardManager;
import android.view.Gravity;
import java.util.Iterator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import android.view.ViewGroup;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.pdf.PDFError;
import java.io.FileInputStream;
import java.io.InputStream;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import java.io.RandomAccessFile;
import android.content.SharedPreferences;
import com.tf.thinkdroid.pdf.pdf.AnnotObjWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.widget.ProgressBar;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
  /**
   * Snapshot of a viewing position: gotoLocation pushes one before jumping and backPressed pops it
   * to return. The scroll is stored relative to the page's device rect rather than as an absolute
   * scroll, so it stays valid after the layout is recalculated.
   */
  private final class HistoryInfo {
    public int pageNum;
    public boolean readMode;
    public int viewLevel;
    public XYPoint scroll;
    public int activeLink;

    HistoryInfo(int pageNum, boolean readMode, int viewLevel, XYPoint scroll, int activeLink) {
      this.scroll = new XYPoint();
      this.pageNum = pageNum;
      this.readMode = readMode;
      this.viewLevel = viewLevel;
      this.scroll = scroll;
      this.activeLink = activeLink;
    }
  }

    /**
     * Holds the link rectangles of the current page. The methods are synchronized because
     * calcLinks replaces the vector from its own thread while the UI thread reads it in onDraw and
     * the link navigation code.
     */
    private final class LinkRects
    {
        private Vector<PageRect> rects;

        LinkRects()
        {
        }

        /**
         * With no rects yet, returns a placeholder holding one zero-size rect so callers can
         * iterate without a null check. An index past the end is clamped to the last entry.
         */
        final synchronized PageRect getRect(int linknum)
        {
            if (rects == null)
            {
                final XYRect nullrect = new XYRect(0,0,0,0);
                final Vector<XYRect> xyrects = new Vector<XYRect>();

                xyrects.addElement(nullrect);
                return new PageRect(xyrects,0);
            }

            if (linknum >= rects.size())
                linknum = rects.size() - 1;

            return rects.elementAt(linknum);
        }

        final synchronized boolean haveLinks()
        {
            // A null vector, which means the links have not been computed, reports no links, the
            // same as an empty one.
            return rects == null ? false : !rects.isEmpty();
        }

        /**
         * The previous vector is cleared before being dropped, so passing in the vector that is
         * already held would empty it. Passing null marks the links as not computed.
         */
        final synchronized void setRects(Vector<PageRect> rects)
        {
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

    /**
     * Hides the page number control when the delayed message that updatePageToast sends three
     * seconds after the last page change arrives.
     */
    private final class PageNumControlHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            if (pageNumCtrl != null) {
                pageNumCtrl.setVisibility(View.GONE);
            }
        }
    }
    
	/**
	 * Suffix of the hidden temporary file that saveModifiedAnnots writes next to the document, for
	 * example ".report" plus this suffix for report.pdf.
	 */
	private static String UPDATES_FILE_EXT = ".pdf.tmp";
    
    /**
     * The surface holder.
     */
    private SurfaceHolder holder;
    
    /**
     * Whether the surface can currently be drawn to.
     */
    private boolean surfaceValid;
    
    /**
     * Current render state.
     */
    RenderState rs;
    
    /** An instance responsible for handling fling scrolling */
    private FlingManager flingManager = new FlingManager(this);
    
    /**
     * Control flag for page sync, set to false by gotoLocation().
     */
    private boolean allowPageSync = true;
    /**
     * Passed to scrollToPage when a touch ends and checked by onFling; when false, onFling jumps
     * to the page at once instead of animating the snap back.
     */
    private boolean animatePageSnapBack = true;
    
    /**
     * Resources.
     */
    Resources res;
    
    /**
     * The android context.
     */
    Context ctx;

    // Page number display
    private TextView pageNumCtrl;
    /**
     * Only used by updatePageToast when pageNumCtrl is set; message 1 is the hide request.
     */
    private PageNumControlHandler pnch;

    /**
     * Non-null while a link computation runs. calcLinks starts a thread only when this is null,
     * and the thread sets it back to null in its finally block.
     */
    private Thread calcLinksThread;
    
    /**
     * Thread for loading doc.
     */
    private Thread loadDocThread;
    
    /**
     * Custom toolbar.
     */
    private ToolBar toolBar;
    
    /**
     * Edit bar (this is only for editing).
     */
    private PopupBar editBar;
    
    /**
     * The popup bar object.
     */
    PopupBar popupBar;
    
    /**
     * The find bar object.
     */
    private FindBar findBar;
    
    /**
     * The find manager object.
     */
    private FindManager findManager;
    
    /**
     * The object selector object.
     */
    public ObjectSelector selector;

    /**
     * Created once in the constructor with empty text and reused by updatePageToast, so repeated
     * page changes replace the text instead of stacking toasts.
     */
    private Toast pageToast;

    /**
     * Plain RGB with no alpha byte; drawPageRect sets the alpha to 255 itself.
     */
    private int findColor = 0x00c000;

  /**
   * Index into linkRects of the link chosen by keys, trackball or a press, or -1 for none.
   * gotoPage and scrolling reset it.
   */
  private int activeLink = -1;
    
    /**
     * Flag indicating whether or not the currently active link has been pressed.
     */
    private boolean activeLinkPressed;
    
    /**
     * Set to true by initView; calcLinks does nothing while it is false.
     */
    private boolean linksEnabled;
    
    /**
     * Copied from linksEnabled in initView; gotoLocation pushes history and backPressed pops it
     * only while this is true.
     */
    private boolean historyEnabled;
    
    /**
     * Stores a list of the user rects that represent all the links on the current page.
     */
    private LinkRects linkRects = new LinkRects();
    
    /**
     * Stores the page location history.
     */
    private Stack<HistoryInfo> history = new Stack<HistoryInfo>();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Scroll position at the last ACTION_DOWN. onFling compares it with the current scroll to find
     * the page the gesture started on and whether its edges were already showing.
     */
    private XYPoint initialTouchDownScrollPos = new XYPoint();
    private long initialTouchDownTime;
    /**
     * Set by scrollToPage when it starts an animated scroll. While it is true, the
     * skipFirstLastCheck branch of validateScroll in page fling mode leaves the default
     * whole-document bounds in place.
     */
    private boolean scrollingToPage = false;

    /**
     * Signed counters of consecutive trackball moves in one direction, used by isTrackBallSlop to
     * ignore small accidental rolls.
     */
    private int trackBallDeltaX;
    private int trackBallDeltaY;
    
    /** Time until which trackball input is ignored */
    private long ignoreTrackballUntilTime;

    /**
     * True while performZoom(int, Point) animates. onDraw then leaves cacheReady false, so pages
     * are drawn without waiting for rendering on every frame.
     */
    private boolean doubleTapZooming;

    /**
     * 1 while a pinch is in progress (set by onScaleBegin), 0 otherwise. While nonzero, the
     * gesture detector gets no events and pending long-press messages are removed.
     */
    private int touchZoomMode = 0;
    /**
     * Zoom level being built up by the current pinch. onScaleBegin sets it and the bounds below,
     * and applyTouchZoom multiplies it by each scale factor and clamps it between them.
     */
    private int touchZoomCurrentLevel;
    private int touchZoomMinLevel;
    private int touchZoomMaxLevel;
    /**
     * Pinch focus in page coordinates, so applyTouchZoom can keep the same content under the
     * fingers as the zoom changes.
     */
    private Point touchZoomCenterPt = new Point();

    private boolean pageTurnEnabled = false; // Whether the page turn effect is enabled
    private boolean pageTurnActive;          // Whether a page turn is in progress
    private boolean pageTurnTouch = false;
    private Bitmap   pageTurnForeBitmap;     // Front bitmap for drawing page turn effect
    private Bitmap   pageTurnBackBitmap;     // Back bitmap for drawing page turn effect
    private RectF    pageTurnForeRect;       // Current location and size of folding page to draw
    private Point    pageTurnCurPt = new Point();   // Current position of the turning corner
    private Point    pageTurnStartPt = new Point(); // Original point of page corner
    /**
     * Set while a long press is being handled. onTouchEvent swallows every event until the
     * following ACTION_UP clears it.
     */
    private boolean longPressActive;
    
    /**
     * Text-to-speech state as used below: 0 idle, 1 volume-up held down (set by onKeyDown), 2
     * speaking (set by speakText), 3 waiting for a new page to finish loading before continueTTS
     * speaks it.
     */
    private int ttsState = 0;
    /**
     * Orientation requested before onInit locked the screen for speech; cancelTTS restores it when
     * ttsOrientationLocked is set.
     */
    private int ttsOrientation;
    private boolean ttsOrientationLocked;
    /**
     * True from a volume-up press that started tracking until that key is released; while true,
     * onKeyDown consumes volume-up instead of letting it change the volume.
     */
    private boolean ttsTracking;

    // Text to speech
    private TextToSpeech tts;
    
    /**
     * Created on first use by isTTSActive and cancelled on volume keys and by cancelTTS.
     */
    private Toast ttsToast;
    
    /**
     * The current selection mode, 0 when not selecting.
     */
    private int selectionMode = 0;
    /**
     * Image block chosen in selection mode 3. While set, it is drawn as a filled rect and takes
     * priority over selectionRange in finishSelection and showSelectionPopup.
     */
    private BlockObj selectionBlockObj;
    /**
     * When set, the handle hit radius in onTouchEvent is a fixed 13 pixels; when null it is the
     * screen DPI divided by 24.
     */
    private Bitmap selectionHandleLeft;
    /**
     * selectionPt0 is the fixed end of a range selection and selectionPt1 the moving end, both in
     * page coordinates; getObjRangeFromPoints turns the pair into selectionRange.
     */
    private Point selectionPt0 = new Point();
    private Point selectionPt1 = new Point();
    /**
     * Last touch position in screen pixels, updated at the start of every onTouchEvent before any
     * handler runs.
     */
    private Point selectionPtEvent = new Point();
    /**
     * Screen offset from the finger to the dragged selection end, recorded when a handle is
     * grabbed so the end does not jump under the finger during the drag.
     */
    private Point selectionPtOffset = new Point();
    private ObjRange selectionRange;               // The current selection
    /**
     * True between ACTION_DOWN and the following ACTION_UP or ACTION_CANCEL.
     */
    private boolean selectionTouching;
    
    /**
     * The find range (found text location).
     */
    private ObjRange findRange;

    /**
     * Set when a pinch ends; taps and flings within 250 ms afterwards are ignored because they are
     * usually the tail of the pinch.
     */
    private long lastScaleGestureTime;

    /**
     * Receives the delayed message that onShowPress posts when no link is under the finger, after
     * the system long-press timeout. Touch down, touch up, scrolling and zooming remove the
     * message first, so it only arrives for a finger that stayed put. It starts a word selection
     * when there is text under the finger, opens a point selector on empty areas, and selects a
     * non-markup annotation for editing.
     */
    private Handler longPressHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            if (!rs.supportsLongPressSelections)
                return;

            // The flag is set before cancelSelection and then replaced by the selector's answer,
            // so it stays true only when the current selector accepts long presses.
            longPressActive = true;
            cancelSelection(true);
            longPressActive = selector.allowLongPressEvents();
            if (selector.isSelected() && longPressActive)
                cancelSelectedObject(true);
            MotionEvent ev = (MotionEvent)msg.obj;
            // The press point is converted to page coordinates with the scroll as it is now, after
            // the delay, rather than as it was when the message was posted.
            final Point ptPage = getPagePoint(rs.pageNum,(int) ev.getX(),(int) ev.getY());

            final PdfAnnot pa = findAnnotAt(RenderView.this, ev);

            // Only annotations that are not markup, or no annotation at all, lead to text or point
            // selection.
            if (pa == null || !pa.isMarkup())
            {
                if (longPressActive)
                {
                    boolean foundwords = false;
                    final CpdfRender pdfRender = rs.pdfRender;
                    final boolean doLeftToRight = rs.readMode;
                    final int pageNum = rs.pageNum;
                    // The blocker is only looked up, not created; when the page has none cached,
                    // no word search happens and the code falls through to the point selector.
                    final Blocker blocker = pdfRender.pageCache.getBlocker(pageNum, false);
                    if (blocker != null)
                        foundwords = blocker.isTextAtPoint(ptPage, doLeftToRight);
                    if (foundwords)
                    {
                        // Both ends are the same page point, so the range covers what lies under
                        // the press, as in the mode 5 handling in onTouchEvent.
                        selectionRange = rs.pdfRender.getObjRangeFromPoints(ptPage, ptPage, false, rs.readMode, false, true, rs.pageNum);
                        selectionPtOffset.set(0,0);
                        // In mode 5 each later ACTION_MOVE picks the range under the finger again
                        // and ACTION_UP finishes the selection. longPressActive is cleared so
                        // onTouchEvent lets those moves through.
                        selectionMode = 5;
                        longPressActive = false;
                        invalidate();
                        return;
                    }
                }

                // A point selector is only created when no other object is selected;
                // finishSelection then shows its popup, or the popup of whatever is already
                // selected.
                if (longPressActive && selector.isEmpty())
                    selector = new PointSelector(RenderView.this, ptPage, null);
                finishSelection();
            }
            else
            {
                // Text markup annotations are not opened by a long press; for them only the
                // long-press flag is cleared.
                if (!pa.isTextMarkup())
                {
                    selector.cancel(true);
                    // The stored copy of the press event is forwarded so the new selector starts
                    // from the press location.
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
        // Drawing only happens between the surfaceCreated and surfaceDestroyed callbacks this
        // registers, because invalidate checks surfaceValid.
        holder.addCallback(this);
        setScrollbarFadingEnabled(true);
        setFocusableInTouchMode(true);
        pageToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);

        findManager = new FindManager(this);
        selector = new ObjectSelector(this);
        gestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
        // Long presses are handled by longPressHandler, scheduled from onShowPress, so the
        // detector's built-in long press is turned off.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    // Returns the editable annotation under the event on the current page, or null
    static PdfAnnot findAnnotAt(RenderView view, MotionEvent ev)
    {
        // Walks the page's annotations from last to first, so a later entry wins over an earlier
        // one at the same point. Only the first supported annotation containing the point is
        // considered: it is returned when it is a form field or edits are allowed; otherwise an
        // alert is shown and null is returned without trying entries underneath.
        final CpdfRender pdf = view.rs.pdfRender;
        final PdfAnnotList annotList = pdf.annotList;

        if (view.rs.rc != null && PdfAnnotList.isEnabled() && annotList.hasAnnotObjs(view.rs.pageNum))
        {
            final Point ptPage = view.getPagePoint(view.rs.pageNum, ev);

            final Vector<PdfAnnot> annotObjs = annotList.getAnnotObjs(view.rs.pageNum, true);

            for (int i = annotObjs.size() - 1; i >= 0; --i)
            {
                final PdfAnnot a = annotObjs.elementAt(i);

                if (a.isSupported() && a.contains(ptPage.x, ptPage.y, view.rs.readMode))
                {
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
        // Type 2 edits the fill color and every other type the foreground color; the listener
        // receives the same type.
        final boolean fill = type == 2;
        final int color = fill ? annot.getFillColor().intValue() : annot.getForeColor().intValue();
        final int titleId = fill ? ResourceHelper.getStringId("tfp_misc_fill_color") : ResourceHelper.getStringId("tfp_misc_color");
        ColorPickerDialog dialog = new ColorPickerDialog(view.getContext(), view.res.getString(titleId), color, fill,
                new AnnotColorChangeListener(view, type, annot));
        dialog.setOnDismissListener(new SelectionDismissListener(view));
        dialog.show();
    }

    static void showAnnotThicknessPicker(RenderView view, PdfAnnot annot)
    {
        // Type 7 annotations get an extra "no border" entry in front, so the list has seven items
        // and every later index is shifted by one compared with the six-item list of other types.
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
        builder.setItems(items, new BorderWidthListener(view, annot));
        builder.setOnCancelListener(new SelectionCancelListener(view));
        builder.show();
    }

    // Remembers the last color chosen for the given annotation type
    static void saveAnnotColorPref(RenderView view, int type, int color)
    {
        // Stores the color under the same key that addAnnotation reads for that type, so the next
        // annotation of the type starts with it. Types not listed fall back to the shared drawing
        // color.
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
            default:
                Prefs.setDrawingColor(view.getContext(), color);
                break;
        }
    }

    // Page turning is allowed in read mode, or when the whole page fits on screen
    static boolean canTurnPage(RenderView view, int pageNum)
    {
        // Requires the page turn effect to be enabled; a page that is taller or wider than the
        // view can only be turned in read mode.
        if (!view.pageTurnEnabled)
            return false;
        if (view.rs.readMode)
            return true;
        final XYRect devRect = view.rs.rc.getDevRect(pageNum);
        return devRect.width <= view.getWidth() && devRect.height <= view.getHeight();
    }

    static void animatePageTurn(RenderView view, boolean forward)
    {
        // pageNum starts as the current page and is changed only when the turn crosses to another
        // page; in read mode with a further reflow screen, only the scroll moves.
        int pageNum = view.rs.pageNum;
        if (forward)
        {
            // In read mode the turn first steps to the next reflow screen of the same page, and
            // the whole client area is used as the folding rect.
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
                    // In page mode the folding rect is the page's device rect shifted into screen
                    // coordinates by the current scroll.
                    view.pageTurnForeRect = view.rs.rc.getDevRect(view.rs.pageNum).getRectF();
                    view.pageTurnForeRect.offset(-view.rs.scroll.x, -view.rs.scroll.y);
                }
                pageNum = view.rs.pageNum + 1;
                final XYRect devRect = view.rs.rc.getDevRect(pageNum);
                // Centers the target page horizontally: scroll.x is the page's x minus half of the
                // free width, for example page x 1000 and width 600 in an 800-pixel view gives
                // 900.
                view.rs.scroll.x = devRect.x - (view.getWidth() - devRect.width) / 2;
            }
            if (view.pageTurnActive)
            {
                // A forward turn folds a frozen copy of the current bitmap over the live one; a
                // backward turn swaps the roles.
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
        view.pageTurnCurPt.set((int) view.pageTurnForeRect.right, (int) view.pageTurnForeRect.bottom - 1);
        final int oldPriority = Thread.currentThread().getPriority();
        // 10 is Thread.MAX_PRIORITY; the renderer's priority is lowered to 1 at the same time and
        // both are restored after the animation.
        Thread.currentThread().setPriority(10);
        final int oldRenderPriority = view.rs.pdfRender.setPriority(1);

        // Move the page corner across the page along a parabola over 750 ms
        final DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // The corner follows a parabola that starts and ends at the bottom edge and rises by a
        // third of the rect height in the middle: curve equals rise divided by 0.25. For a
        // 900-pixel-high rect, rise is 300 and curve 1200, so y is bottom minus 1 at t = 0 and t =
        // 1 and bottom minus 301 at t = 0.5.
        final float rise = view.pageTurnForeRect.height() / 3.0f;
        final float curve = (float) (rise / Math.pow(0.5, 2.0));
        final long startTime = System.currentTimeMillis();
        // Busy loop on the calling thread with no sleep; each pass redraws synchronously through
        // invalidate, and the loop stops early when the document or renderer is released.
        while (view.rs != null && view.rs.pdfRender != null)
        {
            float t = interpolator.getInterpolation(Math.min(1.0f,
                    (System.currentTimeMillis() - startTime) / 750.0f));
            if (t >= 1.0f)
                break;
            if (!forward)
                t = 1.0f - t;
            // x runs from the right edge at t = 0 to twice the rect width to the left at t = 1; a
            // backward turn runs t from 1 down to 0 so the corner moves the other way.
            final int x = (int) (view.pageTurnForeRect.right - view.pageTurnForeRect.width() * 2.0f * t);
            final float top = view.pageTurnForeRect.bottom - rise;
            final int y = (int) ((int) (Math.pow(t - 0.5f, 2.0) * curve) + top) - 1;
            view.pageTurnCurPt.set(x, y);
            view.invalidate();
        }
        view.pageTurnActive = false;
        // gotoPage is only needed when the turn crossed pages; a read-mode turn inside one page
        // already moved the scroll.
        if (pageNum != view.rs.pageNum)
            view.gotoPage(pageNum, null, false, false, true);
        Thread.currentThread().setPriority(oldPriority);
        view.rs.pdfRender.setPriority(oldRenderPriority);
    }

    // Returns the visible link under the event, or -1 if none
    static int getLinkAtEvent(RenderView view, MotionEvent ev)
    {
        // Maps every rect of each visible link through the page matrix and returns the first link
        // with a rect containing the touch point.
        if (view.rs.rc != null)
        {
            final float x = ev.getX();
            final float y = ev.getY();
            final Matrix matrix = view.getMatrix(view.rs.pageNum);
            final RectF r = new RectF();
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
        // Scale factors are applied cumulatively to the level, then clamped; for example level 200
        // with a factor of 1.1 becomes 220.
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
            for (int i = 0; i < view.rs.readingLevels.length; i++)
            {
                final int diff = Math.abs(view.rs.readingLevels[i] - view.touchZoomCurrentLevel);
                if (diff < bestDiff)
                {
                    readingLevel = view.rs.readingLevels[i];
                    bestDiff = diff;
                }
            }
            // The view is recalculated and re-rendered offscreen only when the snapped level
            // differs, so small pinches that do not reach another reading level do nothing.
            if (readingLevel != view.rs.readingLevel)
            {
                view.calcView(true, readingLevel, null, 0);
                view.rs.rc.reset(true);
                view.rs.rc.drawPages(null, view.rs.scroll, view.getPageMsg(), true);
            }
        }
        else if (view.touchZoomCurrentLevel != view.rs.zoomLevel)
        {
            // Anchor mode 3 keeps the page point under the pinch focus at the same screen position
            // after the zoom.
            final Point screenPoint = view.getScreenPoint(view.rs.pageNum, view.touchZoomCenterPt.x, view.touchZoomCenterPt.y);
            view.calcView(false, view.touchZoomCurrentLevel, new XYPoint(screenPoint.x, screenPoint.y), 3);
            view.invalidate();
        }
    }

	//--------------------------------------------------------------------------
	// activates the nearest visible link in the direction of a non-touch
	// movement
	//--------------------------------------------------------------------------
	
	private boolean activateLinkOnNonTouchEvent(float distX, float distY) {

		// Moves the active link to the nearest visible link in the direction of a key or trackball
		// move and returns whether one was found. The move is first turned into page directions
		// for the current rotation; directions are coded 1 left, 2 up, 3 right and 4 down, and
		// when both axes move equally the vertical one is used.
		boolean linkActivated = false;
		if (!selector.isEditing() && linkRects.haveLinks()) {
			float dx, dy;
			// Read mode is laid out unrotated, so the move is used as it is.
			if (!rs.readMode) {		
				if (rs.rotation == 90) {
					dx = distY; dy = -distX; // 90
				} else if (rs.rotation == 180) {
					dx = -distX; dy = -distY; // 180
				} else if (rs.rotation == 270) {
					dx = - distY; dy = distX; // 270
				} else {
					dx = distX; dy = distY;// 0
				}
			} else {
				dx = distX; dy = distY;// 0
			}
			
			int selectDirection, nextLink;
			if (Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0)
					selectDirection = 1;
		        else 
		        	selectDirection = 3;
			} else {
				if (dy < 0)
					selectDirection = 2;
		        else 
		        	selectDirection = 4;
			}
			
			nextLink = -1;
			// A loop that runs once, so the checks inside can leave with break.
			do {
				if (!linkRects.haveLinks())
					break;
				int n = linkRects.size();
				if (n == 0)
					break;
				
				Vector<XYRect> rects = null;
				XYRect r;
				int l0, l1, t0, b0;
				
				if (activeLink != -1)
					rects = getVisibleRects(linkRects.getRect(activeLink));
				// With no visible active link, the reference edges are put at 0 for right and down
				// moves and at the largest int for left and up moves, so every visible link counts
				// as lying ahead.
				if (rects == null || rects.size() == 0) {	// no active link, or the active link is invisible
					if (selectDirection==3 || selectDirection==4) {					
						l0=0;l1=0;t0=0;b0=0;
					} else {
						l0=Integer.MAX_VALUE;l1=Integer.MAX_VALUE;t0=Integer.MAX_VALUE;b0=Integer.MAX_VALUE;
					}
				} else {
					r = rects.elementAt(0);
					l0 = r.x;
					l1 = l0 + r.width;
					t0 = r.y;
					b0 = t0 + r.height;
				}
				
				// a link on the same line is preferred over any other candidate
				int sameLineDist = Integer.MAX_VALUE;
				int sameLineLink = -1;
				int nextLinkDist = Integer.MAX_VALUE;
				int dist;
				
				// Up and down: for each link, the first visible rect lying ahead of the reference
				// gives the distance. In read mode the rect must also come later in reading order
				// (below, or further right) for down moves, or earlier for up moves.
				if (selectDirection != 1 && selectDirection != 3) {
					for (int i=0; i < n; i++) {
						rects = getVisibleRects(linkRects.getRect(i));
						if (rects.size()==0) continue;
						
						dist = Integer.MIN_VALUE;
						int t1 = Integer.MIN_VALUE;
						r = null;
						for (int j=0, np=rects.size(); j<np; j++) {
							r = rects.elementAt(j);
							
							t1 = r.y + r.height;
							if (selectDirection == 4) {
								if (rs.readMode)
									dist = t1 - t0; // below
								else
									dist = r.y - t0;
							} else {
								if (rs.readMode)
									dist = b0 - r.y; // up
								else
									dist = t0 - r.y;
							}
							if (dist > 0) break;	// get the first rect
						}
						
						if (dist <= 0) continue;
						if (rs.readMode
								&& !(selectDirection == 4 ? (b0 <= r.y || l0 < r.x) : (t0 >= t1 || l0 > r.x)))
							continue;
								
						// A link whose rect overlaps the active link's horizontal span is on the
						// same line.
						if (r.x < l1 && r.x + r.width > l0) {// the rect is on the same line
							if (dist < sameLineDist) {
								sameLineDist = dist;
								sameLineLink = i;
							}
						} else if (dist < nextLinkDist) {
							nextLinkDist = dist;
							nextLink = i;
						}
					}
				} else {
					// Left and right use only each link's first rect. A link off the active line
					// qualifies only when its vertical offset is under half the horizontal
					// distance and under 450, and its distance then counts twice the vertical
					// offset; for example distance 200 and offset 60 gives 320.
					for (int i=0; i < n; i++) {
						if (!isLinkVisible(i)) continue;
						r = linkRects.getRect(i).rects.elementAt(0);
						if (selectDirection == 1)
							dist = l0 - (r.x + r.width);	// left
						else
							dist = r.x - l1;	// right
						if (dist <= 0) continue;
						
						if (r.y < b0 && t0 < r.y + r.height) {// the rect is on the same line
							if (dist < sameLineDist) {
								sameLineDist = dist;
								sameLineLink = i;
							}
						} else {
							int yDist = Math.abs(r.y - t0);
							if (yDist < dist/2 && yDist < 450) {
								int weightedDist = dist + yDist*2;
								if (weightedDist < nextLinkDist) {
									nextLinkDist = weightedDist;
									nextLink = i;
								}
							}
						}
					}
				}
				
				// A link on the same line beats any candidate on other lines, whatever the
				// distances.
				if (sameLineLink != -1)
					nextLink = sameLineLink;
				
			} while(false);
						
			if (nextLink != -1) {
				// Keyboard activation only highlights the link; Enter or center press marks it
				// pressed and the key release follows it.
				activeLink = nextLink;
				activeLinkPressed = false;
				invalidate();
				linkActivated = true;
			}
		}
		return linkActivated;
	}


	//--------------------------------------------------------------------------
	// adds an annotation to the current selection
	//--------------------------------------------------------------------------
	final void addAnnotation(int type, String noteTitle, String noteText) {

		// Builds the geometry for a new annotation from the current selection, checked in this
		// order: a text range, freehand paths, a point selector, a rect selector. It then creates
		// the annotation with the color and width saved for its type, adds it to the page, and
		// redraws. With no geometry, nothing is created but the page is still redrawn.
		Vector rcs = null;
		Vector<Integer> wModeBuff = null;
		if (selectionRange != null) {
			PageRect pr = rs.pdfRender.getPageRectFromObjRange(selectionRange, true, false,
					rs.pageNum);
			// Only text ranges carry writing modes; the other sources pass null.
			rcs = pr.rects;
			wModeBuff = pr.wModes;
		}
		else if (selector.type() == 3) {
			// freehand drawing: each path becomes one element
			Vector<Vector<XYPoint>> paths = ((FreehandTool) selector).drawingPaths;
			if (paths != null && !paths.isEmpty()) {
				rcs = new Vector<Vector<XYPoint>>();
				for (Iterator<Vector<XYPoint>> iter = paths.iterator(); iter.hasNext(); ) {
					rcs.addElement(iter.next());
				}
			}
		}
		else if (selector.type() == 1) {
			Point p = ((PointSelector) selector).point;
			rcs = new Vector<XYRect>();
			rcs.addElement(new XYRect(p.x, p.y, 0, 0));
		}
		else if (selector.type() == 2) {
			XYRect selRect = ((RectSelector) selector).getRect();
			rcs = new Vector<XYRect>();
			rcs.addElement(selRect);
		}

		// The geometry has already been captured, which is required because these calls clear
		// selectionRange and replace the selector.
		cancelSelection(false);
		cancelSelectedObject(false);
		
		if (rcs != null) {
			PdfAnnot annot;
			// Only type 7 sets extra data, the text box fill color; every other type passes 0.
			int annotData = 0;
			int pageNum = rs.pageNum;
			int color;
			switch (type) {
			case 1:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_sticky_note_color", 0xFFFFFF00);
				break;
			case 2:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_highlight_color", 0xFFFFFF00);
				break;
			case 3:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_underline_color", 0xFF00FF00);
				break;
			case 4:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_cross_out_color", 0xFFFF0000);
				break;
			case 7:
				color = Prefs.getTextBoxColor(getContext());
				annotData = Prefs.getTextBoxFillColor(getContext());
				break;
			case 18:
				color = Prefs.getFreehandColor(getContext());
				break;
			default:
				color = Prefs.getDrawingColor(getContext());
				break;
			}
			// Text box annotations use the text box border width, freehand annotations (type 18)
			// the freehand width, and all other types the shared drawing width.
			float borderWidth = type == 7
					? Prefs.getTextBoxBorderWidth(getContext())
					: type == 18
					? Prefs.getFreehandWidth(getContext())
					: Prefs.getDrawingWidth(getContext());
					
			annot = PdfAnnot.createInstance(type, noteTitle, "", rcs, wModeBuff, pageNum, color, 
					annotData, borderWidth,	rs.pdfRender.annotList);
			rs.pdfRender.annotList.addUserAnnotObj(annot);
			annot.setContents(noteText);

			// In read mode the reflowed annotation blocks are rebuilt so the new annotation shows;
			// in page mode a supported non-text-markup annotation is selected at once and its
			// popup opened.
			if (rs.readMode) {
				rs.pdfRender.makeReflowAnnotationBlocks(rs.pageNum,
						rs.rc.hDevDPI,	rs.rc.hUserDPI);
			} else if (annot.isSupported() && !annot.isTextMarkup()) {
				selector = new AnnotSelector(this, annot, true);
				showSelectionPopup();
			}
		}

		// Page content is re-rendered offscreen (no canvas is passed) and sibling views are told
		// to reload.
		rs.rc.reset(true);
		rs.rc.drawPages(null, rs.scroll, getPageMsg(), true);
		updateSiblingViews(true);
	}

	final void addStickyNoteAnnotation(String selectionText) {
		
		// Opens the note editor; when the text is confirmed a type 1 annotation is added at the
		// current selection, and when the dialog closes the selection popup is offered again.
		NoteDialog noteEdit = new NoteDialog(getContext(),
				selectionText, true, new NoteDialog.OnNoteChangeListener() {
					@Override
					public final void onNoteChange(String text) {
						addAnnotation(1, 
							res.getString(ResourceHelper.getStringId("tfp_misc_sticky_note")),
								text);
					}
				});
		noteEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialog) {
				checkReshowSelectionPopup();
			}
		});
		noteEdit.show();
	}
	

	private void clickSelectionCursor() {
		
		// The first click in mode 6 fixes the anchor at the cursor and enters mode 7, where
		// moveSelectionCursor extends the range; a click in mode 7 finishes, which copies the text
		// and ends the selection.
		if (selectionMode == 6) {
			selectionMode = 7;
			selectionPt0.x = selectionPt1.x;
			selectionPt0.y = selectionPt1.y;
			invalidate();
		}
		else if (selectionMode == 7) {
			finishSelection();
		}
	}
	

	private static PointF closestPoint(float linePtX0, float linePtY0, float linePtX1, float linePtY1,
		float pointX, float pointY) {
		
        // Projects the point onto the infinite line through the two line points: u is the
        // projection parameter. For the line (0,0)-(10,0) and the point (3,5), u is 30/100 = 0.3
        // and the result is (3,0). Identical line points give a zero divisor.
        float dx = linePtX1 - linePtX0, dy = linePtY1 - linePtY0;
        
        float u = (pointX - linePtX0) * dx + (pointY - linePtY0) * dy;
        u /= dx * dx + dy * dy; 
        
        return new PointF(linePtX0 + u * dx,  linePtY0 + u * dy);
	}
	
	
	private void copySelection() {
		
		// Nothing is copied when there is no selected range.
		String selText = getSelectedText();

		if (selText != null) {
			ClipboardManager cm = (ClipboardManager) ctx.getSystemService(
					Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				cm.setText(selText);
				Toast toast = Toast.makeText(ctx,
						ResourceHelper.getStringId("tfp_text_copied"),
						Toast.LENGTH_SHORT);
				// The toast is centered and then moved down by a quarter of the client height.
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
						0, getClientHeight()/4);
				toast.show();
			}
		}
	} 
	

	static int getColorFilter() {
		return 0;
	}
	
	
	/**
	 * Outlines a set of page rects as one rounded shape in screen coordinates, optionally filled
	 * at half alpha. Consecutive rects that overlap horizontally are stretched vertically to meet,
	 * so gaps between lines of text do not split the outline; for example a rect with top 130
	 * under one whose bottom is 120 gets top 120.
	 */
	private void drawPageRect(Canvas canvas, PageRect pr, int cr, boolean fillRect) {
		
		Region r = new Region();
		Enumeration<XYRect> e = pr.rects.elements();
		Rect rr;
		Rect lastRect = null;
	
		while (e.hasMoreElements()) {
			Rect screenRect = getScreenRect(rs.pageNum, e.nextElement());
			rr = screenRect;
			if (lastRect != null && rr.right >= lastRect.left 
					&& rr.left <= lastRect.right) {
				int top = Math.min(rr.top, lastRect.bottom);
				int bottom = Math.max(rr.bottom, lastRect.top);
				rr = new Rect(rr.left, top, rr.right, bottom);
			}
			r.union(rr);
			lastRect = screenRect;
		}
		Paint hiLightPaint = new Paint();
		
		// Multiply blending lets the text underneath show through the outline.
		hiLightPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.MULTIPLY));

		hiLightPaint.setColor(cr);
		hiLightPaint.setAlpha(255);
		int cornerWidth = Utils.calcScaledPixelSize(ctx, 3);
		hiLightPaint.setPathEffect(new CornerPathEffect(cornerWidth));
		hiLightPaint.setStyle(Paint.Style.STROKE);
		hiLightPaint.setStrokeWidth(cornerWidth);
		hiLightPaint.setAntiAlias(true);
		
		Path rPath = r.getBoundaryPath();			
		canvas.drawPath(rPath, hiLightPaint);
		
		// The fill is drawn over the outline with normal blending at alpha 128.
		if (fillRect) {
			hiLightPaint.setXfermode(null);
			hiLightPaint.setAlpha(128);
			hiLightPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(rPath, hiLightPaint);
		}
	}
	

	private void finishSelection() {
		
		// Decides what a finished selection becomes. An image block switches to mode 1, a text
		// range is copied and dropped when resizing is not supported or it came from the keyboard
		// cursor (mode 7), and otherwise stays as a resizable selection in mode 2 with its popup;
		// with neither, the selected object's popup is shown.
		if (selectionBlockObj != null) {
			selectionMode = 1;
			invalidate();
			showSelectionPopup();
		} 
		else if (selectionRange != null) {
			if (!rs.supportsResizableSelections || selectionMode == 7) {
				copySelection();
				cancelSelection(true);
			} else {
				selectionMode = 2;
				invalidate();
				showSelectionPopup();
			}
		}
		else if (!selector.isEmpty()) {
			showSelectionPopup();
		}
	}
	

	private XYRect getDrawingPathBBox() {
		
		// Bounding box of all freehand path points in page coordinates, for placing the freehand
		// popup; null when the selector is not freehand or has no paths.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		
		if (selector.type() == 3) {
			Vector<Vector<XYPoint>> drawingPaths = ((FreehandTool) selector).drawingPaths;
			if (!drawingPaths.isEmpty()) {
				for (Iterator<Vector<XYPoint>> iter = drawingPaths.iterator(); iter.hasNext(); ) {
					for (Iterator<XYPoint> iter2 = iter.next().iterator(); iter2.hasNext(); ) {
						XYPoint pt = iter2.next();
						if (minX > pt.x) minX = pt.x;
						if (minY > pt.y) minY = pt.y;
						if (maxX < pt.x) maxX = pt.x;
						if (maxY < pt.y) maxY = pt.y;
					}
				}
				return new XYRect(minX, minY, maxX - minX, maxY - minY);
			}
		}
		return null;
	}
	


	private int getFirstVisibleLink() {
		
		// Links are searched in index order, so getFirstVisibleLink and getNextVisibleLink
		// together walk the visible links from first to last; -1 means none.
		if (linkRects.haveLinks()) {
			int n = linkRects.size();
			for (int i = 0; i < n; i++) {
				if (isLinkVisible(i))
					return i;
			}
		}
		return -1;
	}
	


	private Matrix getMatrix(int pageNum) {
		
		// Builds the matrix from page coordinates to screen pixels for the current scroll. In read
		// mode the coordinates are already in device units, so only the scroll and page offset are
		// applied.
		XYRect pgRect = rs.rc.getDevRect(pageNum);
		Matrix m = new Matrix();
		
		if (rs.readMode) {
			m.postTranslate(pgRect.x - rs.scroll.x, pgRect.y - rs.scroll.y);
		} else {
			// Page mode scales user units to device pixels, then rotates about the origin.
			// Rotation moves the page into negative coordinates, so the translation adds the width
			// and/or height of the device rect to bring the page's new top-left corner back to the
			// page position.
			m.postScale((float) rs.rc.hDevDPI / rs.rc.hUserDPI, 
					(float) rs.rc.vDevDPI / rs.rc.vUserDPI);
			m.postRotate(rs.rotation);
			// is there a neat matrix to do this for rotation ?
			if (rs.rotation == 0) {
				m.postTranslate(pgRect.x - rs.scroll.x, pgRect.y - rs.scroll.y);
			} else if (rs.rotation == 90) {
				m.postTranslate(pgRect.x + pgRect.width - rs.scroll.x,
						pgRect.y - rs.scroll.y);
			} else if (rs.rotation == 180) {
				m.postTranslate(pgRect.x + pgRect.width - rs.scroll.x,
						pgRect.y + pgRect.height - rs.scroll.y);
			} else if (rs.rotation == 270) {
				m.postTranslate(pgRect.x - rs.scroll.x,
						pgRect.y + pgRect.height - rs.scroll.y);
			}
		}
		return m;
	}
	

	private int getNewViewLevel(int delta, boolean zoomIn) {
		
		// Returns the next zoom or reading level in the requested direction, or -1 when there is
		// none; calcView uses -1 to disable the zoom buttons.
		int zoomLevel;
		int[] zoomLevels;
		if (rs.readMode) {
			zoomLevels = rs.readingLevels;
			zoomLevel = rs.readingLevel;
		} else {
			// Page-mode steps are fit page, fit width when it is more than 200 above fit page,
			// then the preset levels from index 1 that are more than 200 above fit width. For fit
			// page 300, fit width 600 and presets ending in 400, 800 and 1600, the steps are 300,
			// 600 and 1600.
			Vector<Integer> newLevels = new Vector<Integer>();		
			int fitPageLevel = rs.rc.calcFitPageZoomLevel();
			int fitWidthLevel = rs.rc.calcFitWidthZoomLevel();
			newLevels.addElement(fitPageLevel);
			if (fitWidthLevel > fitPageLevel + 200)
				newLevels.addElement(fitWidthLevel);
			fitWidthLevel += 200;
			for (int i = 1; i < rs.zoomLevels.length; i++)
				if (rs.zoomLevels[i] > fitWidthLevel)
					newLevels.addElement(rs.zoomLevels[i]);
			zoomLevels = new int[newLevels.size()];
			for (int i = 0; i < zoomLevels.length; i++) {
				zoomLevels[i] = newLevels.elementAt(i);
			}
			zoomLevel = getZoomLevel();
		}
		int newLevel = -1;
		// Zoom in starts at index 1, so the smallest step is never a zoom-in target.
		if (zoomIn) {
			for (int l = 1; l < zoomLevels.length; l++) {
				if (zoomLevels[l] > zoomLevel) {
					newLevel = zoomLevels[l];
					break;
				}
			}
		} else {
			// Zoom out scans down from the second-to-last step; reaching the first page-mode step
			// returns 0, the fit-page code, rather than the computed level. In the example above,
			// zooming out from 600 gives 0.
			for (int l = zoomLevels.length - 2; l >= 0; l--) {
				if (zoomLevels[l] < zoomLevel) {
					if (rs.readMode || l > 0) {
						newLevel = zoomLevels[l];
					} else
						newLevel = 0;
					break;
				}
			}
		}
		return newLevel;
	}
	

	private int getNextVisibleLink(int currLink) {
		
		if (linkRects.haveLinks() && currLink != -1) {
			int n = linkRects.size();
			for (int i = currLink + 1; i < n; i++) {
				if (isLinkVisible(i))
					return i;
			}
		}
		return -1;
	}
	

	final String getSelectedText() {
		
		// Null when nothing is selected or no page rect can be built for the range.
		String selectedText = null;
		if (selectionRange != null) {
			PageRect pr = rs.pdfRender.getPageRectFromObjRange(
					selectionRange, true, rs.readMode, rs.pageNum);
			if (pr != null)
				selectedText = pr.str;
		}
		return selectedText;
	}
	

	private String getTextToSpeak(boolean nextPage) {
		
		// In read mode the text of the screen being shown is used, or of the next screen when
		// nextPage is true: one view height further down in a vertical layout, one view width
		// further right otherwise. Page mode speaks the whole page text. A missing text is
		// returned as an empty string.
		String str = null;
		if (rs.readMode) {
			int width = getWidth();
			int height = getHeight();
			ObjRange oRange;
			str = null;
			Point pt0, pt1;
			if (isVerticalLayout()) {
				if (nextPage) {
					pt0 = getPagePoint(rs.pageNum, 0, height);
					pt1 = getPagePoint(rs.pageNum, width, height * 2);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			} else {
				if (nextPage) {
					pt0 = getPagePoint(rs.pageNum, width, 0);
					pt1 = getPagePoint(rs.pageNum, width * 2, height);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			}
			oRange = rs.pdfRender.getObjRangeFromPoints(pt0,
					pt1, true, rs.readMode, false, false, rs.pageNum);
			if (oRange != null) {
				PageRect pr = rs.pdfRender.getPageRectFromObjRange(oRange, true, 
						rs.readMode, rs.pageNum);
				str = pr.str;
			}
		} else {
			str = rs.pdfRender.getPageText(rs.pageNum);
		}
		return str != null ? (str.length() > 0 ? str : "") : "";
	}
	

	private Vector<XYRect> getVisibleRects(PageRect pr) {
		
		// Keeps the rects whose mapped bounds pass the intersection test with the client area and
		// leave more than 2 pixels in each direction. An empty result also comes back before the
		// layout exists.
		Vector<XYRect> rcs = new Vector<XYRect>();
		if (rs.rc != null) {
			RectF clientRect = new RectF(0, 0, getWidth(), getClientHeight());
			Matrix m = getMatrix(rs.pageNum);
			RectF tmp = new RectF();
			XYRect r;
			
			Vector<XYRect> rects = pr.rects;
			for (int i=0, n=rects.size(); i<n; i++) {
				r = rects.elementAt(i);
				m.mapRect(tmp, r.getRectF());
				if (clientRect.intersect(tmp) && clientRect.width() > 2
						&& clientRect.height() > 2)
					rcs.addElement(r);
			}
		}
		return rcs;
	}
	

	private int getZoomLevel() {
		
		// Resolves the fit codes 0 to 3 (fit page, width, height and portrait) into actual levels;
		// any other value is already a level and is returned as it is.
		return rs.zoomLevel == 0 ? 
				rs.rc.calcFitPageZoomLevel() :
				rs.zoomLevel == 1 ? 
				rs.rc.calcFitWidthZoomLevel() :
				rs.zoomLevel == 2 ? 
				rs.rc.calcFitHeightZoomLevel() :
				rs.zoomLevel == 3 ? 
				rs.rc.calcFitPortraitZoomLevel() :
				rs.zoomLevel;
	}
	

	private void goToLink(int currentActiveLink) {
		
		// Link type 3 jumps inside the document through a location of type 9 and records history;
		// type 4 opens the rect's string as a URI; other types do nothing.
		PageRect pr = linkRects.getRect(currentActiveLink);
		if (pr.type == 3) {
			LinkTarget linkTarget = new LinkTarget(pr.link, rs.pdfRender);
			if (linkTarget.isValid()) {
				gotoLocation(linkTarget.getPageNum(), 9, linkTarget.getScrollPoint(), 0, true);
			}
		} else if (pr.type == 4) {
			gotoURI(pr.str);
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////
    // Public methods (API)
    /////////////////////////////////////////////////////////////////////////////////////
    public boolean areAnnotationsVisible(int pageNum) {
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // Helper methods
    //////////////////////////////////////////////////////////////////////////////////////

    private boolean inFlingToPageMode() {
        // Fling modes apply only to single-page layouts; page fling mode snaps to whole pages and
        // read fling mode to whole reflow screens.
        return  rs != null
                && ! rs.readMode
                && rs.rc != null
                && rs.rc.isSinglePageLayout();
    }

    private boolean inFlingToReadMode() {
        return  rs != null
                && rs.readMode
                && rs.rc != null
                && rs.rc.isSinglePageLayout();
    }

    private boolean isHorizontalLayout() {
        return  rs != null
                && rs.rc != null
                && rs.rc.isHorizontalLayout();
    }

    private boolean isVerticalLayout() {
        return  rs != null
                && rs.rc != null
                && rs.rc.isVerticalLayout();
    }

    private boolean isLinkVisible(int linkX) {
        // Returns true as soon as one rect of the link overlaps the client area by more than 2
        // pixels in each direction.
        if (rs.rc != null && linkRects.haveLinks() && linkX != -1) {
            XYRect linkRect;
            RectF screenRect = new RectF(0, 0, getWidth(), getClientHeight());
            Matrix m = getMatrix(rs.pageNum);
            RectF r = new RectF();

            for (Enumeration e = linkRects.getRect(linkX).rects.elements(); e.hasMoreElements();) {
                linkRect = (XYRect)e.nextElement();
                m.mapRect(r, linkRect.getRectF());
                if (screenRect.intersect(r) && screenRect.width() > 2 && screenRect.height() > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPinchZoomSupported() {
        // Pinch zoom is on unless the zoom policy system property names another policy. Platforms
        // below API level 7 are assumed to support multitouch; newer ones must report the
        // multitouch feature.
        boolean pinchPolicy = System.getProperty("com.seltatec.zoompolicy", "pinch").
                                                 toLowerCase().
                                                 indexOf("pinch") >= 0;
        if (pinchPolicy) {
            return Build.VERSION.SDK_INT < 7 || ctx.getPackageManager().
                   hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        }

        return false;
    }

    private boolean isTrackBallSlop(int fromInputDevice, int deltaX, int deltaY) {

       // Only trackball moves (source 6) are filtered. A move is ignored until the third
       // consecutive move in the same direction on that axis; reversing direction restarts the
       // count. For example three rolls to the right count 1 and 2 (ignored), then 3, which passes
       // and resets the counters.
       if (fromInputDevice == 6) {
          if (deltaX > 0) {
              if (trackBallDeltaX < 0) {
                  trackBallDeltaX = 0;
              }
              ++trackBallDeltaX;
          } else if (deltaX < 0) { // deltaX < 0
              if (trackBallDeltaX > 0) {
                  trackBallDeltaX = 0;
              }
              --trackBallDeltaX;
          }

          if (deltaY > 0) {
              if (trackBallDeltaY < 0) {
                  trackBallDeltaY = 0;
              }
              ++trackBallDeltaY;
          } else if (deltaY < 0) {
              if (trackBallDeltaY > 0) {
                  trackBallDeltaY = 0;
              }
              --trackBallDeltaY;
          }

          if (deltaX != 0 && Math.abs(trackBallDeltaX) < 3
           || deltaY != 0 && Math.abs(trackBallDeltaY) < 3) {
              return true;
          }
       }

       // Reached by any other input source or by a move that passed the threshold, so the next move
       // starts counting from zero.
       trackBallDeltaX = trackBallDeltaY = 0;
       return false;
    }

    private void moveSelectionCursor(int deltaX, int deltaY) {
        // Moves the keyboard or trackball selection cursor by a screen-pixel delta: the end is
        // moved in screen space, converted back to page coordinates and clamped to the page, whose
        // width and height swap for 90 and 270 degree rotation.
        Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);

        pt.x += deltaX;
        pt.y += deltaY;
        Point pagePt = getPagePoint(rs.pageNum, pt.x, pt.y);
        XYRect vpRect = rs.rc.getUserRect(rs.pageNum, false);

        if (pagePt.x < 0) pagePt.x = 0;
        if (pagePt.y < 0) pagePt.y = 0;
        if (rs.rotation == 0 || rs.rotation == 180) {
            if (pagePt.x > vpRect.width) {
                pagePt.x = vpRect.width;
            }
            if (pagePt.y > vpRect.height) {
                pagePt.y = vpRect.height;
            }
        } else {
            if (pagePt.x > vpRect.height) {
                pagePt.x = vpRect.height;
            }
            if (pagePt.y > vpRect.width) {
                pagePt.y = vpRect.width;
            }
        }

        selectionPt1.x = pagePt.x;
        selectionPt1.y = pagePt.y;

        // In mode 7 the range grows from the fixed anchor to the new cursor position.
        if (selectionMode == 7) {
            // update selection range for new selectionPt1
            selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1,
                                                                  false, rs.readMode, false,
                                                                  false, rs.pageNum);
        }

        // scroll when the moved cursor leaves the visible area
        if (pt.x < 0 || pt.x > getWidth()) {
            // When the moved cursor leaves the view, the view scrolls by the same delta and
            // validateScroll clamps the result.
            rs.scroll.x += deltaX;
        }
        if (pt.y < 0 || pt.y > getClientHeight()) {
            rs.scroll.y += deltaY;
        }

        validateScroll(null, false);
        invalidate();
    }

    private void saveThumbnail() {
        // Writes a PNG thumbnail of the current page for file-backed documents and broadcasts its
        // location. Documents opened from other URI schemes, or with the sandbox policy system
        // property enabled, are skipped.
        if (rs.docLoaded && rs.pdfRender != null) {
            // check to see if this is file based externally for file backed types only
            if (System.getProperty("com.seltatec.sandboxpolicy", "disabled").
                equalsIgnoreCase("enabled") ||
                !rs.uri.getScheme().equalsIgnoreCase("file")) {
                return;
            }

            // The thumbnail folder mirrors the document's scheme and path under a hidden folder on
            // external storage, so each document gets its own thumbnail.png.
            String thumbFolder = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                 File.separator + ".seltatec" + File.separator +
                                 rs.uri.getScheme() + rs.uri.getPath() +
                                 File.separator;
            File thumbDir = new File(thumbFolder);
            File thumb = new File(thumbFolder + "thumbnail.png");
            Bitmap bitmap = rs.pdfRender.getPageBitmap(rs.pageNum);

            if (bitmap != null) {
                // The page bitmap is locked while it is read, and a recycled bitmap is left alone.
                synchronized(bitmap) {
                    if (bitmap.isRecycled()) {
                        return;
                    }

                    Activity act = (Activity)ctx;
                    DisplayMetrics metrics = new DisplayMetrics();
                    act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    Math.round(202 * metrics.density);
                    Math.round(202 * metrics.density);

                    int thumbWidth = 480;
                    int thumbHeight = 522;

                    int scaleWidth, scaleHeight;

                    // Scales to fit inside 480 by 522 while keeping the aspect ratio, using the
                    // tighter of the two ratios. A 1000 by 2000 page has ratios 0.48 and 0.261, so
                    // it becomes 261 by 522.
                    if ((float)thumbWidth / bitmap.getWidth() <= (float)thumbHeight / bitmap.getHeight()) {
                        scaleWidth = thumbWidth;
                        scaleHeight = bitmap.getHeight() * thumbWidth / bitmap.getWidth();
                    } else {
                        scaleHeight = thumbHeight;
                        scaleWidth = bitmap.getWidth() * thumbHeight / bitmap.getHeight();
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);

                    // When editing is supported, the page's annotation render objects are painted
                    // onto the thumbnail. A mutable copy is made first when needed, because a
                    // Canvas can only draw into a mutable bitmap.
                    if (bitmap != null && rs.supportsEditing) {
                        Vector vec = rs.pdfRender.annotList.getRenderObjs(rs.pageNum);
                        if (vec.size() > 0) {
                            Bitmap mutableBitmap;
                            if (!bitmap.isMutable()) {
                                mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                                bitmap.recycle();
                            } else {
                                mutableBitmap = bitmap;
                            }

                            Canvas canvas = new Canvas(mutableBitmap);
                            Paint paint = new Paint();
                            RenderComps rc = new RenderComps(canvas, paint, null);
                            XYRect clipRect = new XYRect(0, 0, 10000, 10000);
                            XYRect vpRect = rs.rc.getUserRect(rs.pageNum, false);

                            // The thumbnail width and the page's user-space width are passed to
                            // the render components along with a large clip rect.
                            rc.setParms(mutableBitmap.getWidth(), vpRect.width, 0, 0, clipRect, new ColorMode());

                            // paint the annots
                            for (int j = 0, n = vec.size(); j < n; j++) {
                                RenderObj renderObj = (RenderObj)vec.elementAt(j);
                                renderObj.render(rc);
                            }

                            bitmap = mutableBitmap;
                        }
                    }

                    if (bitmap != null) {
                        try {
                            thumbDir.mkdirs();
                            thumbDir.mkdir();
                            // Both directory calls and createNewFile run before writing; any
                            // failure, including an Error, is only printed and the broadcast is
                            // still sent.
                            thumb.createNewFile();

                            OutputStream stream = new FileOutputStream(thumb);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        catch (Error err) {
                            err.printStackTrace();
                        }

                        bitmap.recycle();

                        Intent broadIntent = new Intent();
                        broadIntent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                        broadIntent.addCategory("com.tf.intent.category.DEFAULT");
                        broadIntent.setData(rs.uri);
                        act.sendBroadcast(broadIntent);
                    }
                }
            }
        }
    }

    private void showRangePopup(boolean addAnnotOnly) {
        // Shows the popup bar for a text selection. Anchors start at impossible extremes (top at
        // the client bottom, bottom at 0), so the first onscreen selection rect replaces them; the
        // popup then goes above the topmost and below the bottommost visible rect. Nothing is
        // shown when no part of the selection is on screen.
        Rect rect;
        int x0, y0, x1, y1;

        // get preferred popup bar x,y position
        rect = new Rect(0, 0, getWidth(), getClientHeight());
        x0 = rect.centerX();
        y0 = getClientHeight();
        x1 = rect.centerX();
        y1 = 0;
        boolean onscreen = false;
        Enumeration e = rs.pdfRender.getPageRectFromObjRange(selectionRange,
                                                                     false, rs.readMode,
                                                                     rs.pageNum).rects.elements();
        while (e.hasMoreElements()) {
            XYRect xyRect = (XYRect) e.nextElement();
            rect = getScreenRect(rs.pageNum, xyRect);

            // intersect clips rect to the view, so the anchors use the visible part of each rect.
            if (rect.intersect(new Rect(0, 0, getWidth(), getClientHeight()))) {
                onscreen = true;
                if (rect.top < y0) {
                    x0 = rect.centerX();
                    y0 = rect.top;
                }
                if (rect.bottom > y1) {
                    x1 = rect.centerX();
                    y1 = rect.bottom;
                }
            }
        }

        if (onscreen) {
            int labels[] = null;
            String tags[] = null;

            // The "more" entry reopens this popup with the annotation choices only.
            if (addAnnotOnly) {
                labels = new int[3];
                int idx = 0;
                tags = new String[3];

                labels[idx] = ResourceHelper.getStringId("tfp_misc_sticky_note");
                tags[idx++] = "sticky";

                labels[idx] = ResourceHelper.getStringId("tfp_misc_underline");
                tags[idx++] = "underline";

                labels[idx] = ResourceHelper.getStringId("tfp_misc_crossout");
                tags[idx++] = "crossout";
            }

            // Highlight and more appear only when annotations are enabled, so the main bar has
            // four entries or two.
            if (labels == null) {
                labels = new int[PdfAnnotList.isEnabled() ? 4 : 2];
                tags = new String[4];

                int idx = 0;
                labels[idx] = ResourceHelper.getStringId("tfp_misc_copy");
                tags[idx++] = "copy";
                if (PdfAnnotList.isEnabled()) {
                    labels[idx] = ResourceHelper.getStringId("tfp_misc_highlight");
                    tags[idx++] = "highlight";
                }

                labels[idx] = ResourceHelper.getStringId("tfp_misc_search");
                tags[idx++] = "search";
                if (PdfAnnotList.isEnabled()) {
                    labels[idx] = ResourceHelper.getStringId("tfp_misc_more");
                    tags[idx++] = "more";
                }
            }

            // Display the Popupbar
            popupBar = new PopupBar(this, labels, tags, false, 1,
                new PopupBar.PopupBarListener() {
                    @Override
                    public final void onClick(int index, String tag) {
                        // The popup is dismissed before any action, so actions that open dialogs
                        // or new popups start from a clean state.
                        hidePopupBar();

                        if (tag.equals("copy")) {
                            if (rs.pdfRender.okToExtractText()) {
                                copySelection();
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_copy"), false);
                            }
                        } else if (tag.equals("highlight")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addAnnotation(2, text, null);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("underline")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addAnnotation(3, text, null);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("crossout")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addAnnotation(4, text, null);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("search")) {
                            String text = getSelectedText();
                            ((RenderScreen)ctx).showSearch(text);
                        } else if (tag.equals("more")) {
                            showRangePopup(true);
                        } else if (tag.equals("sticky")) {
                            if (! rs.pdfRender.allowAnnotationEdits()) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_security_comments"), false);
                            } else if (rs.readMode) {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                            } else {
                                String text = getSelectedText();
                                addStickyNoteAnnotation(text);
                            }
                        }
                    }
                });

            if (popupBar != null) {
                popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        popupBar = null;
                    }
                });
                popupBar.show(new Point(x0, y0), new Point(x1, y1));
            }
        }
    }

    private void speakText(String text) {
        // QUEUE_FLUSH drops any queued speech; the utterance id is needed for onUtteranceCompleted
        // to be called when speaking ends.
        tts.setOnUtteranceCompletedListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        ttsState = 2; // speaking
    }

    private void updatePageToast(int pageNum) {
        // Uses the page number control when one is set, restarting its three-second hide timer,
        // and the shared toast otherwise.
        if (pageNumCtrl != null) {
            pageNumCtrl.setText(Integer.toString(pageNum) + "/" + Integer.toString(getNumPages()));
            pageNumCtrl.setVisibility(View.VISIBLE);

            // set up a timer
            pnch.removeMessages(1);
            pnch.sendEmptyMessageDelayed(1, 3 * 1000);
        } else if (pageToast != null) {
            String txt = Integer.toString(pageNum) + " / " + Integer.toString(getNumPages());
            if (txt == null) {
                txt = Utils.replace(
                        Utils.replace(res.getString(ResourceHelper.getStringId("tfp_misc_page")),
                        "%1", Integer.toString(pageNum)), "%2", Integer.toString(getNumPages()));
            }
            pageToast.setText(txt);

            Window win = ((Activity)ctx).getWindow();
            Rect r = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(r);
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            // The second setGravity call replaces the first, so the toast sits at the bottom
            // right, 34 pixels above this view's bottom edge measured from the bottom of the
            // visible window frame.
            pageToast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, loc[1] - r.top);
            pageToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, r.bottom - loc[1] - getHeight() - 2*17);
            pageToast.show();
       }
    }

    private void validateScroll(XYPoint p, boolean skipFirstLastCheck) {
        // Clamps rs.scroll to the allowed range. By default that is 0 up to the scroll range minus
        // the view size. Fling modes narrow it to whole reflow screens or to the current page, or,
        // when skipFirstLastCheck is set, widen it to the whole document for flings and drags. p,
        // the scroll before the move, relaxes the vertical bounds around the soft keyboard.
        XYPoint scrollRange = rs.rc.getScrollRange();
        int width = getWidth();
        int height = getClientHeight();
        int minX = 0;
        int maxX = Math.max(0, scrollRange.x - width);
        int minY = 0;
        int maxY = Math.max(0, scrollRange.y - height);

        if (inFlingToReadMode()) {
            XYPoint xy0 = rs.rc.getFirstReflowPos();
            XYPoint xy;

            // During flings and drags in read fling mode, any position between the first and last
            // reflow positions is allowed.
            if (skipFirstLastCheck) {
                XYPoint xy1 = rs.rc.getLastReflowPos();
                minX = xy0.x;
                minY = xy0.y;
                maxX = xy1.x;
                maxY = xy1.y;
            } else if (isVerticalLayout()) {
                minX = 0;
                minY = xy0.y;

                for (xy = rs.rc.getNextReflowPos(xy0);
                     xy != null && xy.y > xy0.y;
                     xy0 = xy, xy = rs.rc.getNextReflowPos(xy))
                {
                    if (xy.y <= rs.scroll.y) {
                        minY = xy.y;
                    }
                }
                maxY = minY;
            } else {
                minX = xy0.x;
                minY = 0;

                for (xy = rs.rc.getNextReflowPos(xy0);
                     xy != null && xy.x > xy0.x;
                     xy0 = xy, xy = rs.rc.getNextReflowPos(xy))
                {
                    if (xy.x <= rs.scroll.x) {
                        minX = xy.x;
                    }
                }
                maxX = minX;
            }
        } else if (inFlingToPageMode()) {
            XYRect vpRect;

            if (skipFirstLastCheck) {
                // Flings and drags in page fling mode may move across all pages along the layout
                // direction, with a margin of half the free space or at least 5 pixels at the
                // first and last page, while the other axis stays within the most visible page.
                if (!scrollingToPage) {
                    vpRect = rs.rc.getDevRect(rs.rc.getMostVisiblePage(rs.scroll));
                    XYRect firstPageRect = rs.rc.getDevRect(1);
                    XYRect lastPageRect = rs.rc.getDevRect(getNumPages());

                    if (isHorizontalLayout()) {
                        minX = firstPageRect.x - Math.max((width - firstPageRect.width)/2, 5);
                        maxX = Math.max(0, lastPageRect.x + lastPageRect.width + Math.max((width - lastPageRect.width)/2, 5) - width);
                        minY = vpRect.y - Math.max((height - vpRect.height)/2, 5);
                        maxY = Math.max(0, vpRect.y + vpRect.height + Math.max((height - vpRect.height)/2, 5) - height);
                    } else {
                        minX = vpRect.x - Math.max((width - vpRect.width)/2, 5);
                        maxX = Math.max(0, vpRect.x + vpRect.width + Math.max((width - vpRect.width)/2, 5) - width);
                        minY = firstPageRect.y - Math.max((height - firstPageRect.height)/2, 5);
                        maxY = Math.max(0, lastPageRect.y + lastPageRect.height + Math.max((height - lastPageRect.height)/2, 5) - height);
                    }
                }
            } else {
                // Outside flings, the scroll is held on the current page. A page that fits is
                // centered exactly, for example a 600-pixel page in an 800-pixel view gives scroll
                // = page x - 100. A larger page snaps to a 5-pixel margin at whichever edge was
                // passed, and otherwise keeps any scroll inside the range.
                vpRect = rs.rc.getDevRect(rs.pageNum);
                if (isHorizontalLayout()) {
                    if (vpRect.width <= width) {
                        minX = maxX = vpRect.x - (width - vpRect.width)/2;
                    } else {
                        if (vpRect.x - 5 > rs.scroll.x) {
                            minX = maxX = vpRect.x - 5;
                        } else if (vpRect.x + vpRect.width + 5 < rs.scroll.x + width){
                            minX = maxX = vpRect.x + vpRect.width + 5 - width;
                        } else {
                            minX = 0; // existing scroll.x is valid
                            maxX = Math.max(0, scrollRange.x - width);
                        }
                    }

                    minY = vpRect.y - Math.max((height - vpRect.height)/2, 5);
                    maxY = vpRect.y + vpRect.height + Math.max((height - vpRect.height)/2, 5) - height;
                } else {
                    minX = vpRect.x - Math.max((width - vpRect.width)/2, 5);
                    maxX = vpRect.x + vpRect.width + Math.max((width - vpRect.width)/2, 5) - width;

                    if (vpRect.height <= height) {
                        minY = maxY = vpRect.y - (height - vpRect.height)/2;
                    } else {
                        if (vpRect.y - 5 > rs.scroll.y) {
                            minY = maxY = vpRect.y - 5;
                        } else if (vpRect.y + vpRect.height + 5 < rs.scroll.y + height){
                            minY = maxY = vpRect.y + vpRect.height + 5 - height;
                        } else {
                            minY = 0; // existing scroll.y is valid
                            maxY = Math.max(0, scrollRange.y - height);
                        }
                    }
                }
            }
        }

        if (p != null) {
            // Flinging or typing mode - keep p within the scroll range
            int screenKbHeight = selector.getSoftKeyboardSize();
            if (screenKbHeight > 0 && isHorizontalLayout()) {
                XYRect pgRect = rs.rc.getDevRect(rs.pageNum);
                if (pgRect.height < height) {
                    minY = (getHeight() - height) / 2;
                    maxY = minY;
                } else {
                    minY = pgRect.y - rs.rc.getPagePadY();
                    maxY = pgRect.y + pgRect.height + rs.rc.getPagePadY() + 4 - height;
                }

                // During a fling the bounds grow to include the previous position, so the fling is
                // not pulled back.
                if (flingManager.isFlinging()) {
                    minY = Math.min(p.y, minY);
                    maxY = Math.max(p.y, maxY);
                 }
            } else if (screenKbHeight == 0 && isVerticalLayout()) {
                // Without a keyboard in a vertical layout, a scroll that was already past the
                // bottom limit is not pulled back up.
                maxY = Math.max(p.y, maxY);
            }
        }

        // x and y are clamped separately; min is checked first, so when min is larger than max the
        // scroll ends at min.
        if (rs.scroll.x < minX) {
            rs.scroll.x = minX;
        } else if (rs.scroll.x > maxX) {
            rs.scroll.x = maxX;
        }

        if (rs.scroll.y < minY) {
            rs.scroll.y = minY;
        } else if (rs.scroll.y > maxY) {
            rs.scroll.y = maxY;
        }
    }

  public boolean backPressed() {
    // Undoes the most recent thing in this order: search overlay, popup bar, find bar, speech,
    // page history, selected object; otherwise the document is closed. Returns true when the press
    // was consumed. When history is not empty but disabled, the press is still consumed without
    // moving.
    boolean stopped = false;
    SearchManager manager = SearchManager.getInstance();
    if (SearchManager.isVisible((Activity)ctx)) {
      manager.hideSearch((Activity)ctx, false);
      stopped = true;
    } else if (popupBar != null) {
      cancelSelection(false);
      cancelSelectedObject(true);
      stopped = true;
    } else if (findBar != null && findBar.isShown()) {
      findBar.close();
      stopped = true;
    } else if (cancelTTS()) {
      stopped = true;
    } else if (!history.empty()) {
      if (historyEnabled) {
        HistoryInfo info = history.pop();
        rs.readMode = info.readMode;
        if (rs.readMode) {
          rs.readingLevel = info.viewLevel;
          // Read mode restores the page-relative scroll through a location of type 6, applied once
          // the page is laid out.
          rs.location.set(6, new XYPoint(info.scroll), 0);
        } else
          rs.zoomLevel = info.viewLevel;
        // The saved scroll is page-relative and is passed as the anchor, which calcView mode 2
        // adds to the page position.
        gotoPage(info.pageNum, info.scroll, false, false, true);
        activeLink = info.activeLink;
        invalidate();
      }
        stopped = true;
    } else if (!selector.isEmpty()) {
      cancelSelectedObject(false);
      invalidate();
      stopped = true;
    } else {
      // closeDocWithSave returns false when it showed a save prompt, so the press stays consumed
      // while the user decides.
      stopped = !closeDocWithSave(true, null);
    }
    return stopped;
  }

  @Override
  public void bringToFront() {
    // Brings this view forward, then raises the title bar, gallery, navigation buttons and title
    // shadow after it; each call puts its child on top, so those controls stay above the page.
    ViewGroup parent=(ViewGroup)getParent();
    this.requestFocus();
    parent.bringChildToFront(this);
    // keep the overlay controls above this view
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_title_bar")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_gallery_port")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_gallery_land")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_left")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_right")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_up")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_down")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_title_shadow")));
  }

  // computes the link rects of the current page on a background thread
  public void calcLinks() {
    // Starts a background computation of the current page's link rects, only when links are
    // enabled, the page has been linkified and not yet rected, and no computation is running. The
    // old rects are dropped first so nothing stale is drawn.
    boolean wouldCalcLinks = linksEnabled && rs.pageLinkified && !rs.pageLinkRected; 
    
    if (wouldCalcLinks && calcLinksThread == null) {
      linkRects.setRects(null);
      calcLinksThread = new Thread() {
        @Override
        public final void run() {
          try {
            // The page number and mode are read once at the start; the result is stored only when
            // both are unchanged at the end, so a page change during the computation discards it.
            CpdfRender pdfRender = rs.pdfRender;
            boolean readMode = rs.readMode;
            int pageNum = rs.pageNum;
            Blocker blocker = pdfRender.pageCache.getBlocker(pageNum, false);
            Vector links = blocker != null? blocker.getLinkRects(pageNum, readMode): null;
            if (pageNum == rs.pageNum && readMode == rs.readMode) {
              linkRects.setRects(links);
              // When links exist and one is active, the handler is notified with code 18 for the
              // current page.
              if (linkRects.haveLinks() && (activeLink != -1))
                rs.ph.pdfUpdate(18, rs.pageNum);
              // Exceptions and out-of-memory errors leave pageLinkRected false, so a later call
              // tries again; the finally block frees the slot either way.
              rs.pageLinkRected = true;
            }
          } catch (Exception e) {
          } catch (OutOfMemoryError oome) {
          } finally {
            calcLinksThread = null;
          }
        }
      };
      calcLinksThread.start();
    }
  }

  public void calcView(boolean readMode, int viewLevel, XYPoint anchor, int anchorMode) {
    // Recalculates layout and scroll for a mode and level. Before the layout changes it records
    // where the page sits: its on-screen offset for read-to-read changes, or the anchor's
    // fractional page position for page-to-page changes. It then lays out, chooses the new scroll
    // by anchorMode (2 page-relative offset, 1 center on the anchored point, 3 keep the anchored
    // point under the anchor), refreshes find hits and links, and clamps the scroll. Exceptions
    // are printed, and the popup, zoom buttons, speech and title are updated afterwards.
    try {
      boolean newZoomLevel = false;
      boolean oldReadMode = rs.readMode;

      rs.readMode = readMode;
      // A mode change or a new page zoom level requires the renderer to be told the new page zoom
      // below.
      if (oldReadMode != rs.readMode)
        newZoomLevel = true;
      if (rs.readMode)
        rs.readingLevel = viewLevel;
      else {
        if (viewLevel != rs.zoomLevel)
          newZoomLevel = true;
        rs.zoomLevel = viewLevel;
      }

      rs.rc.reset(true);

      PointF oldPctPoint = null;
      Integer oldXOffset = null;
      Integer oldYOffset = null;

      if (rs.readMode && oldReadMode && (anchor == null)) {
        XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
        // In read fling mode only the offset along the layout direction is kept.
        if (inFlingToReadMode()) {
          if (isHorizontalLayout()) {
            // find x offset 
            oldXOffset = pageDevRect.x - rs.scroll.x;
          } else {
            // find y offset 
            oldYOffset = pageDevRect.y - rs.scroll.y;
          }
        } else {
          // Otherwise whichever page edge is visible is kept. A visible top edge keeps its offset
          // from the top; a visible bottom edge is stored as a negative distance from the client
          // bottom, for example a bottom at 700 in a 1000-pixel client gives -300.
          int topOffset = pageDevRect.y - rs.scroll.y;
          int bottomOffset = pageDevRect.y + pageDevRect.height - rs.scroll.y;
          int canvasHeight = getClientHeight();
          if (topOffset >= 0 && topOffset < canvasHeight) 
            oldYOffset = new Integer(topOffset);
          else if (bottomOffset >= 0 && bottomOffset < canvasHeight) 
            oldYOffset = new Integer(-(canvasHeight - bottomOffset));
        }
      } else if ((!rs.readMode) && (!oldReadMode) && (rs.rc.hDevDPI != 0)) {
        if (anchor != null) {
          XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
          // The anchor is stored as a fraction of the page size, so it survives the size change.
          // For an anchor at (200,300) with scroll 0 and a 1000 by 1400 page at the origin, the
          // fraction is (0.2, 0.214).
          oldPctPoint = new PointF(
              (float)(anchor.x + rs.scroll.x - pageDevRect.x) / pageDevRect.width,
              (float)(anchor.y + rs.scroll.y - pageDevRect.y) / pageDevRect.height);
        }
      }

      // The screen size is set before the layout so the fit levels are calculated for the current
      // view size.
      rs.rc.setScreenSize(getWidth(), getHeight());

      // calc the display area of the cached pages according to the given parameters 
      if (rs.readMode) {
        int width = getWidth();
        int height = getHeight();
        rs.rc.calcReflow(rs.readingLevel, rs.pageNum,
            width, height, rs.pageBlocked);
      } else
        rs.rc.calcPage(rs.zoomLevel, rs.pageNum);

      if (newZoomLevel) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        rs.pdfRender.setPdfPageZoom(rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, 
                   rs.rc.hDevDPI, rs.rc.vDevDPI, dm.widthPixels, dm.heightPixels, rs.pdfRender.isTextOnly(rs.pageNum), rs.readMode);
      }

      // determine if the view will have horizontal and/or vertical scrolling
      XYPoint scrollRange = rs.rc.getScrollRange();
      int height = getHeight();
      int width = getWidth();
      // Each axis scrolls when its content is larger than the view.
      rs.horzScroll = scrollRange.x > width;
      rs.vertScroll = scrollRange.y > height;

      if (rs.horzScroll != rs.vertScroll) {
        // When only one axis scrolls, the other also scrolls if its range exceeds the view minus
        // the scrollbar thickness.
        if (rs.horzScroll && (scrollRange.y > (height - getScrollbarWH())))
          rs.vertScroll = true;
        else if (rs.vertScroll && (scrollRange.x > (width - getScrollbarWH())))
          rs.horzScroll = true;
      }

      // calc scroll position
      XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
      // Mode 2 places the page so its top-left sits at the negative anchor: scroll = page position
      // + anchor.
      if ((anchor != null) && (anchorMode == 2)) {
        rs.scroll.x = pageDevRect.x + anchor.x;
        rs.scroll.y = pageDevRect.y + anchor.y;

      } else if (rs.readMode) {
        // A pending location wins once the page has finished loading.
        if ((rs.location.type != 0) && rs.pageBlocked)
          scrollToLocation();
        else if (oldXOffset != null)
          rs.scroll.x = pageDevRect.x - oldXOffset;
        else if (oldYOffset != null) {
          int offset = oldYOffset;
          if (offset >= 0)
            rs.scroll.y = pageDevRect.y - offset;
          else {
            // A negative offset restores the bottom edge: with -300 in a 1000-pixel client,
            // scroll.y = page bottom + 300 - 1000, putting the bottom back at 700.
            rs.scroll.y = pageDevRect.y + pageDevRect.height - offset - getClientHeight();
          }
        } else {
          if (!oldReadMode) {
            // entry into read mode
            rs.scroll.x = pageDevRect.x - rs.rc.getPagePadX();
            rs.scroll.y = pageDevRect.y - rs.rc.getPagePadY();
          }
        }
      } else {
        if ((rs.location.type == 0) || !rs.pageBlocked) {
          if (oldPctPoint != null) {
            if (anchorMode == 1) {
              rs.scroll.x = (int)(pageDevRect.x + oldPctPoint.x * pageDevRect.width - getWidth() / 2);
              rs.scroll.y = (int)(pageDevRect.y + oldPctPoint.y * pageDevRect.height - getClientHeight() / 2);
            } else if (anchorMode == 3) {
              // Mode 3 keeps the anchored content under the anchor. In the example above, zooming
              // to a 2000-pixel-wide page gives scroll.x = 0.2 × 2000 - 200 = 200.
              rs.scroll.x = (int)(pageDevRect.x + oldPctPoint.x * pageDevRect.width - anchor.x);
              rs.scroll.y = (int)(pageDevRect.y + oldPctPoint.y * pageDevRect.height - anchor.y);
            }
          } else if (oldReadMode) {
            // exit from read mode
            rs.scroll.x = pageDevRect.x - rs.rc.getPagePadX();
            rs.scroll.y = pageDevRect.y - rs.rc.getPagePadY();
          }
        } else
          scrollToLocation();
      }

      // Find hit rects are recomputed after read mode layouts, where text positions move, and the
      // current hit is scrolled into view.
      if (findManager.findMode && (findManager.getNumHits() > 0) && (rs.readMode || (oldReadMode != rs.readMode))) {
        String curText = findManager.curText;
        if (curText != null && curText.length() > 0) {
          findManager.calcHitRects(curText);
          ensureVisible(findManager.getHitRect(findManager.hitIndex), false);
        }
      }

      // if we have entered/left read mode or are in read mode
      // then the link rects need updating for the page
      if (rs.pageLinkRected && (rs.readMode || oldReadMode != rs.readMode)) {
        // Link rects depend on the layout, so read mode layouts and mode switches force calcLinks
        // to compute them again.
        rs.pageLinkRected = false;
      }
      calcLinks();
      validateScroll(null, false);
      rs.rc.updateScroll(rs.scroll);
    } catch (Exception e) {
      e.printStackTrace();
    }

    hidePopupBar();

    if (toolBar != null) {
      // The buttons are enabled only when getNewViewLevel finds a next level in that direction.
      toolBar.zoomControls.setIsZoomInEnabled(getNewViewLevel(-1, true) != -1);
      toolBar.zoomControls.setIsZoomOutEnabled(getNewViewLevel(-1, false) != -1);
    }

    continueTTS();
    ((RenderScreen)ctx).updateCustomTitle();
  }

  public boolean canSave(boolean zeroLengthAllowed) {
    // False without a loaded document or when the document file is not writable. A temporary copy
    // can be saved even unchanged when zeroLengthAllowed is set; otherwise saving needs modified
    // annotations.
    if ((rs == null) || !rs.docLoaded)
      return false;

    if ((rs.pathName != null) &&
        !(new File(rs.pathName)).canWrite())
      return false;

    if (zeroLengthAllowed && (rs.tempFile != null) && (rs.uri != null))
      return true;

    if (PdfAnnotList.isEnabled() && (rs.pdfRender != null) && rs.pdfRender.annotList.hasModifiedAnnots())
      return true;

    return false;
  }

  final void cancelSelectedObject(boolean notifySelector) {
    // Replaces any selected object with an empty ObjectSelector; notifySelector is passed on to
    // the old selector's cancel.
    if (!selector.isEmpty()) {
      selector.cancel(notifySelector);
      selector = new ObjectSelector(this);
    }
    hidePopupBar();
  }
  
  public void cancelSelection(boolean updateScreen) {
    // postInvalidate draws at once in this view, so the cleared selection is drawn before
    // returning when updateScreen is set.
    if (selectionMode != 0) {
      selectionMode = 0;
      selectionBlockObj = null;
      selectionRange = null;
      if (updateScreen)
        postInvalidate();
    }
    
    // The popup is kept while an object is still selected, because it belongs to that object.
    if (!selector.isSelected())
      hidePopupBar();
  }

  public boolean cancelTTS() {
    boolean stopped = false;
    // Returns true only when speech was active, which lets backPressed consume the press.
    if (ttsState != 0) {
      ttsState = 0;
      if (ttsToast != null)
        ttsToast.cancel();
      if (tts != null)
        tts.stop();
      if (ttsOrientationLocked) {
        ((Activity)ctx).setRequestedOrientation(ttsOrientation);
        ttsOrientationLocked = false;
      }
      setKeepScreenOn(false);
      stopped = true;
    }
    return stopped;
  }

  final void checkReshowSelectionPopup() {
    // Posted so the check runs after the current event finishes; the popup comes back only for a
    // mode 2 text selection or a selected object, when no popup is showing and no fling is
    // running.
    post(new Runnable() {
      @Override
      public final void run() {
        if (((selectionMode == 2) || selector.isSelected()) && 
                  (popupBar == null) && !flingManager.flinging)
          showSelectionPopup();
      }
    });      
  }

  public void closeDoc(boolean exit) {
    // stop any ongoing fling animation 
    flingManager.stop();
    
    if (popupBar != null) {
      popupBar.dismiss();
      popupBar = null;
    }

    // wait for the document loading thread to finish
    if (loadDocThread != null) {
      // docCancelled asks the loader to stop, and join waits for it; a null pointer is caught when
      // the thread has already cleared its field.
      rs.docCancelled = true;
      try {
        loadDocThread.join();
      } catch (InterruptedException ie) {
      } catch (NullPointerException npe) {
      }
    }

    if (calcLinksThread != null) {
      try {
        calcLinksThread.join();
      } catch (InterruptedException ie) {
      } catch (NullPointerException npe) {
      }
    }

	if (pageToast != null) {
	  pageToast.cancel();
	}

    // Must run before the renderer is released, because it reads the layout and scroll.
    saveRecent();

    history.clear();

    if (rs != null) {
      if (rs.rc != null)
        rs.rc.stop();

      if (rs.pdfRender != null) {
        rs.pdfRender.close();
        rs.pdfRender = null;
      }
      
      if (rs.tempFile != null) {
        try {
          rs.tempFile.delete();
          rs.tempFile = null;
        } catch (SecurityException se) {
        }
      }
      
      if (rs.ph != null) {
        rs.ph.close();
        rs.ph = null;
      }
      
      rs.docLoaded = false;
    }

    if (exit) {
      // remove send directories older than three days
      long now = System.currentTimeMillis();
      File sendDir = new File(FileOperation.getSendDir(null));
      if (sendDir.exists()) {
        File[] files = sendDir.listFiles();
        for (int i = 0; i < files.length; i++) {
          File child = files[i];
          if (child.isDirectory() && now - child.lastModified() > 259200000L)
            FileOperation.deleteDirectory(child);
        }
      }
    }

    if (exit) {
      Activity act = (Activity)ctx;
      act.setResult(Activity.RESULT_OK);
      act.finish(); 
    }
    
    if (exit)
      System.exit(0);
  }

  public boolean closeDocWithSave(boolean exit, final Runnable exitRun) {
    // Returns true when the document was closed at once, which happens when annotations are
    // disabled or nothing was modified. Otherwise a Yes/No/Cancel prompt is shown and false is
    // returned; the chosen button decides.
    if (!PdfAnnotList.isEnabled() || (rs == null) || 
        (rs.pdfRender == null) || !rs.pdfRender.annotList.hasModifiedAnnots()) {
      saveThumbnail();
      closeDoc(exit);
      return true;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
    builder.setMessage(ResourceHelper.getStringId("tfp_save_changes"));
    builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        // Temporary documents have no real file, so Yes goes to Save As.
        if (rs.tempFile != null)
          ((RenderScreen)ctx).showSaveAs(true, exit);
        else {
          File saveFile = new File(rs.pathName);
          if (saveFile.canWrite()) {
            try {
              // In-place save appends the annotation objects without rewriting the cross-reference
              // table, then writes the thumbnail and closes.
              saveModifiedAnnots(rs.pathName, true, false);
              saveThumbnail();
              closeDoc(exit);
            } catch (Exception e) {
              Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
            }
          } else {
            // An existing read-only file offers Save As or closing without saving; a missing file
            // is closed without saving.
            if (saveFile.exists()) {
              AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
              builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
              builder.setMessage(ResourceHelper.getStringId("tfp_err_read_only_file"));
              builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  ((RenderScreen)ctx).showSaveAs(true, exit);
                }
              });
              builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  closeDoc(exit);
                }
              });
              builder.show();
            } else
              closeDoc(exit);
          }
        }
      }
    });
    builder.setNeutralButton(ResourceHelper.getStringId("tfp_misc_no"), new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        closeDoc(exit);
      }
    });
    builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), null);
    builder.show();
    return false;
  }

  @Override
  protected int computeHorizontalScrollExtent() {
    // The scroll extent, offset and range methods report the layout's scroll values to the system
    // scrollbars, with 0 before a document is loaded.
    return getWidth();
  }

  @Override
  protected int computeHorizontalScrollOffset() {
    return rs != null? rs.scroll.x: 0;
  }

  @Override
  protected int computeHorizontalScrollRange() {
    return ((rs == null) || !rs.docLoaded || (rs.rc == null))? 0: rs.rc.getScrollRange().x;
  }

  @Override
  protected int computeVerticalScrollExtent() {
    return getClientHeight();
  }

  @Override
  protected int computeVerticalScrollOffset() {
    return rs != null? rs.scroll.y: 0;
  }

  @Override
  protected int computeVerticalScrollRange() {
    return ((rs == null) || !rs.docLoaded || (rs.rc == null))? 0: rs.rc.getScrollRange().y;
  }

  public void continueTTS() {
    // State 3 is set when speech moved to a new page; this speaks that page once it is fully
    // loaded, and calcView calls it after each layout.
    if ((ttsState == 3) && rs.pageBlocked)
      speakText(getTextToSpeak(false));
  }

  public void doSave() {
    // A document held in a temporary file is copied, after confirmation, to the external storage
    // root under its title; a normal document is saved in place.
    if (rs.tempFile != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
      builder.setMessage(Utils.replace(ctx, "tfp_confirm_save", "%1", rs.docTitle));
      builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
          String filePath = (!extDir.endsWith(File.separator)? extDir + File.separator: extDir) +
               rs.docTitle;
          File dstFile = new File(filePath);
          doSaveAs(rs.tempFile, dstFile);
        }
      });
      builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), null);
      builder.show();
    } else {
      File dstFile = new File(rs.pathName);
      doSaveAs(dstFile, dstFile);
    }
  }

    /**
     * Checks whether text to speech is active, optionally showing a toast that tells how to cancel it.
     * @param showToast true to show the toast when text to speech is active.
     * @return true if text to speech is active otherwise false.
     */
    public boolean isTTSActive(boolean showToast) {
        // Used by the input handlers to swallow events while speech runs, so touches and trackball
        // moves show the cancel hint instead of moving the page.
        if (ttsState != 0) {
            if (showToast) {
                if (ttsToast == null) {
                    ttsToast = Toast.makeText(ctx, res.getString(ResourceHelper.getStringId("tfp_misc_cancel_audio")), Toast.LENGTH_LONG);
                    ttsToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                ttsToast.show();
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns the default zoom level for the current orientation.
     * @return the zoom level.
     */
    public int getOrientationZoomLevel() {
        return rs.rc.calcDefaultZoomLevel();
    }
    
    /**
     * Returns the number of pages.
     * @return the number of pages.
     */
    public int getNumPages() {
        return rs.getNumPages();
    }
    
    /**
     * Returns the page message.
     * @return the page message.
     */
    public String getPageMsg() {
        // Returns the message drawn on a blank page, a page that failed to load, or a bitmap-only
        // page in read mode; null when the page has nothing to report.
        int msgId = -1;
        if (rs.docLoaded) {
            if (rs.pdfRender.isPageBlank(rs.pageNum)) {
                msgId = ResourceHelper.getStringId("tfp_msg_blank_page");
            } else if (rs.pdfRender.isPageError(rs.pageNum)) {
                msgId = ResourceHelper.getStringId("tfp_msg_err_loading_page");
            } else if (rs.readMode && rs.pdfRender.getDrawWithBitmap(rs.pageNum)) {
                msgId = ResourceHelper.getStringId("tfp_msg_no_read_mode");
            }
        }
        return msgId != -1 ? res.getString(msgId) : null;
    }
    
    /**
     * Returns the current page number.
     * @return the page number.
     */
    public int getPageNum() {
        return rs.pageNum;
    }
    
    /**
     * Returns the range of the found text.
     * @return
     */
    public ObjRange getFindRange() {
        return findRange;
    }
    
    /**
     * Saves the document to dst. When dst differs from src, src is copied to dst first and the annotations are
     * saved to the copy.
     * @param src the current file.
     * @param dst the file to save to.
     */
    public void doSaveAs(File src, File dst) {
        // Saving onto the same file appends the annotations and rewrites the cross-reference
        // table. Saving elsewhere copies the file in 1 KB chunks, then saves the annotations into
        // the copy and switches the view to it; if either step fails the copy is deleted and an
        // error is shown.
        if (src.equals(dst)) {
            try {
                saveModifiedAnnots(src.getPath(), true, true);
                Toast toast = Toast.makeText(ctx, ResourceHelper.getStringId("tfp_save_complete"), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
            }
            return;
        }
        saveRecent();
        Context ctx = this.ctx;
        FileOperation.FileOperationListener listener = new FileOperation.FileOperationListener() {

            @Override
            public final void onFileCopied(File dst) {
                String pathName = dst.getPath();
                try {
                    RenderView.this.saveModifiedAnnots(pathName, true, true);
                    RenderView.this.updateAfterSaveAs(Uri.fromFile(dst), dst.getName(), pathName);
                    Toast toast = Toast.makeText(RenderView.this.ctx, ResourceHelper.getStringId("tfp_save_complete"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    Utils.showAlertDlg(RenderView.this.ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
                    try {
                        dst.delete();
                    } catch (SecurityException e1) { }
                }
            }
        };
        try {
            InputStream inStream = new FileInputStream(src);
            OutputStream outStream = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }
            inStream.close();
            outStream.close();
            if (listener != null) {
                listener.onFileCopied(dst);
            }
        } catch (Exception e) {
            if (dst.exists()) {
                try {
                    dst.delete();
                } catch (SecurityException se) { }
            }
            Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
        }
    }
    
    /**
     * Scrolls the view so that the PDF rect is visible on the screen. The current page is reloaded when requested
     * and the page is text only.
     * @param pageRect PDF rect to make visible.
     * @param loadBitmapIfNecessary true to reload a text only page.
     */
    public void ensureVisible(PageRect pageRect, boolean loadBitmapIfNecessary) {
        // Only the first rect of the page rect is used. In read fling mode the view jumps so that
        // rect's top-left reaches the screen origin and then snaps to a reflow screen. Otherwise
        // the rect is centered, limited in page fling mode so no gap opens beside the page.
        flingManager.stop();
        if (pageRect != null) {
            XYRect userRect = pageRect.rects.elementAt(0);
            Rect sRc = getScreenRect(rs.pageNum, userRect);
            int clientWidth  = getWidth();
            int clientHeight = getClientHeight();
            int scrollX, scrollY;
            boolean needPaint;

            XYPoint origScroll = new XYPoint(rs.scroll);

            if (inFlingToReadMode()) {
                rs.scroll.x += sRc.left;
                rs.scroll.y += sRc.top;
                validateScroll(null, false);
                needPaint = (origScroll.x != rs.scroll.x) || (origScroll.y != rs.scroll.y);

            } else {
                // Amounts that move the rect's center to the client center; for example a center
                // at x 1000 in an 800-pixel view gives -600, and subtracting it scrolls right by
                // 600.
                scrollX = (clientWidth / 2) - sRc.centerX();    // build center scroll amounts
                scrollY = (clientHeight / 2) - sRc.centerY();
                if (inFlingToPageMode()) {    // clamp if fling mode is enabled
                    XYRect marginRc = rs.rc.getDevRect(rs.pageNum);    // get page device rect
                    if (isHorizontalLayout()) {
                        // A page no wider than the client area is not moved sideways, since
                        // validateScroll centers it anyway.
                        if (marginRc.width <= clientWidth) {        // keep entire page on-screen if smaller than client area
                            scrollX = 0;

                        } else if ((marginRc.x + scrollX - rs.scroll.x) > 0) {    // allow scroll so rect.x matches
                            scrollX = rs.scroll.x - marginRc.x;                    // rs.scroll.x when < 0 to remove gap at left

                        } else if ((marginRc.x + marginRc.width + scrollX - rs.scroll.x) < clientWidth) {
                            // allow scroll so rect.x+rect.width matches clientWidth when < clientWidth to remove gap at right
                            scrollX = clientWidth - (marginRc.x + marginRc.width - rs.scroll.x);
                        }
                    } else {
                        if (marginRc.height <= clientHeight) {        // keep entire page on-screen if smaller than client area
                            scrollY = 0;

                        } else if ((marginRc.y + scrollY - rs.scroll.y) > 0) {    // allow scroll so rect.y matches
                            scrollY = rs.scroll.y - marginRc.y;                    // rs.scroll.y when < 0 to remove gap at top

                        } else if ((marginRc.y + marginRc.height + scrollY - rs.scroll.y) < clientHeight) {
                            // allow scroll so rect.y+rect.height matches clientHeight when < clientHeight to remove gap at bottom
                            scrollY = clientHeight - (marginRc.y + marginRc.height - rs.scroll.y);
                        }
                    }
                }
                rs.scroll.x -= scrollX;
                rs.scroll.y -= scrollY;
                validateScroll(null, false);
                needPaint = (origScroll.x != rs.scroll.x) || (origScroll.y != rs.scroll.y);
            }
            // Text-only pages are reloaded through gotoPage so their bitmap is loaded; otherwise
            // the view is redrawn only when the scroll moved or a find range must be shown.
            if (loadBitmapIfNecessary && rs.pdfRender.isTextOnly(rs.pageNum)) {
                gotoPage(rs.pageNum, null, false, false, true);
            } else {
                if (needPaint || findRange != null) {
                    postInvalidate();
                }
            }
        }
    }
    
    /**
     * Invalidates the entire view.
     */
    @SuppressLint("WrongCall")
    @Override
    public void invalidate() {
        // Draws synchronously into the surface on the calling thread instead of scheduling a
        // redraw, which is what lets the animation loops show each frame. Nothing happens while
        // the surface does not exist, drawing errors are swallowed, and drawing is synchronized on
        // the holder so two threads do not draw at once.
        if (!surfaceValid) {
            return;
        }

        Canvas c = null;
        try {
            c = holder.lockCanvas();
            if (c != null) {
                synchronized (holder) {
                    onDraw(c);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }
    
    public int getBackgroundColor() {
        return Color.GRAY;
    }
    
    public Drawable getBackgroundDrawable() {
        // Decodes the background bitmap on every call and sizes it to the view; null when the
        // resource is missing.
        int drawableId = ResourceHelper.getDrawableId("tfp_render_background");
        if (drawableId != -1) {
            Bitmap bmp = BitmapFactory.decodeResource(res, drawableId);
            Drawable d = new BitmapDrawable(res, bmp);
            d.setBounds(0, 0, getWidth(), getHeight());
            return d;
        }
        return null;
    }
    
    /**
     * Returns the height of the view less the soft keyboard area.
     */
    final int getClientHeight() {
        // The soft keyboard height comes from the current selector, so the client area shrinks
        // only while a selector is editing with the keyboard shown.
        return getHeight() - selector.getSoftKeyboardSize();
    }
    
    final int getClientWidth() {
        return getWidth();
    }
    
    final int getFreehandColor() {
        return Prefs.getFreehandColor(getContext());
    }
    
    final float getFreehandWidth() {
        return Prefs.getFreehandWidth(getContext()) * 4.1666665f;
    }
    
    public int getScreenDPI() {
        // 160 times the display density, for example 320 for a density of 2.0.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.round(dm.density * 160.0f);
    }
    
    final int getVisibleBottom() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
    
    /**
     * Returns the top of the visible area below the action bar.
     */
    final int getVisibleTop() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.top + ((RenderScreen) ctx).getActionBarHeight();
    }
    
    public void initView(Uri uri, String docTitle, String pathName, String password, File tempFile,
                            int defaultZoomLevel, int defaultReadingLevel, boolean defaultReadMode,
                            boolean defaultSmoothRender, boolean defaultPageSync, boolean defaultToolbars,
                            boolean enableEditing, boolean enableComments) {
        // Creates a new render state and renderer for a document; every other method depends on rs
        // set here.
        rs                = new RenderState(defaultReadingLevel, defaultReadMode, defaultSmoothRender, defaultPageSync, defaultToolbars, enableEditing, enableComments);
        rs.uri                   = uri;
        rs.docTitle              = docTitle;
        rs.pathName              = pathName;
        rs.password              = password;
        rs.tempFile              = tempFile;
        rs.docPending   = true;
        rs.ph                    = new PDFHandler(this, rs);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Cache sizes follow the app's memory class, capped at 48 MB: the page cache gets a third
        // and the glyph cache a sixth, counted in millions of bytes. A 32 MB class gives 10666666
        // and 5333333 bytes, and 24 MB or more counts as a high-memory device.
        int memory = am.getMemoryClass();
        memory = Math.min(memory, 48);
        boolean isHighMemoryDevice = (memory >= 24);
        int cacheSize = 1000000 * memory / 3;
        int glyphSize = memory * 1000000 / 6;
        ColorMode colorMode = new ColorMode();
        rs.pdfRender =
            new CpdfRender(cacheSize, defaultZoomLevel,
                                      500000, glyphSize, isHighMemoryDevice, colorMode);
        
        // Enable / Disable Annotations
        PdfAnnotList.setEnabled(enableComments);
        
        // Enable / Disable Links
        linksEnabled = true;
        // Links are turned on here, and history follows the links setting.
        Blocker.setLinksEnabled(linksEnabled);
        historyEnabled = linksEnabled;
        
        SearchManager.init(this, rs.pdfRender);
    }
    
    public boolean isPopupBarVisible() {
        return popupBar != null;
    }
    
    public boolean isEditBarVisible() {
        return editBar != null;
    }
    
    /**
     * Returns the current render state object.
     * @return
     */
    public RenderState getRenderState(){
        return rs;
    }
    
    /**
     * Returns whether or not the text is selected.
     * @return true if text is selected otherwise false.
     */
    public boolean isTextSelected() {
        return selectionMode == 2;
    }
    
    /**
     * Returns the FindManager.
     * @return
     */
    public FindManager getFindManager() {
        return this.findManager;
    }
    
    public ToolBar getToolBar() {
        return toolBar;
    }
    
    public void hidePopupBar() {
        if (popupBar != null) {
            popupBar.dismiss();
        }
    }
    
    public int getScrollbarWH() {
        return 0;
    }
    
    public FindBar getFindBar() {
        return this.findBar;
    }
    
    public Rect getScreenRect(int pageNum, XYRect avPageRect) {
        // mapRect returns axis-aligned bounds, so a rotated rect becomes its bounding box before
        // rounding to pixels.
        Matrix matrix  = getMatrix(pageNum);
        RectF rectF = avPageRect.getRectF();
        matrix.mapRect(rectF);
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }
    
    public Rect getPageRect(int pageNum, XYRect avScreenRect) {
        // getPageRect, getScreenPoint and getPagePoint use the same matrix or its inverse, so page
        // and screen coordinates convert back and forth under the current scroll, zoom and
        // rotation.
        Matrix matrix  = getMatrix(pageNum);
        Matrix xMatrix = new Matrix();
        matrix.invert(xMatrix);
        RectF rectF = avScreenRect.getRectF();
        xMatrix.mapRect(rectF);
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }
    
    final Point getScreenPoint(int pageNum, float pdfX, float pdfY) {
        float[] pts    = new float[]{pdfX, pdfY};
        Matrix matrix  = getMatrix(pageNum);
        matrix.mapPoints(pts);
        return new Point(Math.round(pts[0]), Math.round(pts[1]));
    }
    
    public Point getPagePoint(int pageNum, float screenX, float screenY) {
        float[] pts    = new float[]{screenX, screenY};
        Matrix matrix  = getMatrix(pageNum);
        Matrix xMatrix = new Matrix();
        matrix.invert(xMatrix);
        xMatrix.mapPoints(pts);
        return new Point(Math.round(pts[0]), Math.round(pts[1]));
    }
    final Point getPagePoint(int pageNum, MotionEvent evt) {
        return getPagePoint(pageNum, evt.getX(), evt.getY());
    }
    
    /**
     * Loads the PDF document.
     */
    public void loadDoc(final String pathName, final String password) {
        // Loads the document on a background thread and reports through the handler: code 2 when
        // starting and code 1 with a message id on failure. An encrypted document goes to the
        // password request (code 4) when protected documents are supported; a null path reports
        // the out-of-memory message. Nothing starts once the document was cancelled.
        if (!rs.docCancelled) {
            loadDocThread = new Thread() {
                
                @Override
                public final void run() {
                    rs.docError = false;
                    int errorId  = -1;
                    try {
                        rs.ph.pdfUpdate(2, 0);
                        if (pathName != null) {
                            rs.pdfRender.loadFile(pathName, password, rs.ph);
                        } else {
                            errorId = ResourceHelper.getStringId("tfp_err_out_of_memory");
                        }
                    } catch (BadCatalogException ex) {
                        errorId = ResourceHelper.getStringId("tfp_err_bad_catalog");
                    } catch (DamagedException  ex) {
                        errorId = ResourceHelper.getStringId("tfp_err_damaged_file");
                    } catch (EncryptedException ex) {
                        if (PDFError.nonStandardSecurityHandler) {
                            errorId = ResourceHelper.getStringId("tfp_err_non_standard_security_handler");
                            PDFError.nonStandardSecurityHandler = false;
                        } else if (rs.supportsProtectedDocuments) {
                            rs.ph.pdfUpdate(4, 0);
                        } else {
                            errorId = ResourceHelper.getStringId("tfp_err_password_not_supported");
                        }
                    } catch (OpenFileException ex) {
                        errorId = ResourceHelper.getStringId("tfp_err_open_file");
                    } catch (Exception ex) {
                        errorId = (rs.pdfRender != null) ? ResourceHelper.getStringId("tfp_err_open_unknown") : -1;
                    } catch (OutOfMemoryError er) {
                        errorId = ResourceHelper.getStringId("tfp_err_out_of_memory");
                    } finally {
                        // The field is cleared before any error is reported, so closeDoc does not
                        // wait on a finished thread.
                        loadDocThread = null;
                        if (errorId != -1) {
                            rs.ph.pdfUpdate(1, errorId);
                        }
                    }
                    
                }
            };
            loadDocThread.start();
        }
    }
    
    public void gotoURI(String uri) {
        try {
            // Opens the URI in another app; failures, such as no app handling it, are ignored.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            ctx.startActivity(i);
        } catch (Exception e) {
        }
    }
    
    public boolean isReadingView() {
        return rs.readMode;
    }
    
    /**
     * Convenience method for gotoPage() that sets the location and preserves history.
     * @param pageNum
     * @param type
     * @param location
     * @param viewLevel
     * @param saveHistory
     */
    public void gotoLocation(int pageNum, int type, Object location, int viewLevel, boolean saveHistory) {
        // History stores the scroll relative to the current page, and backPressed restores it
        // after the layout has changed.
        if (saveHistory && historyEnabled) {
            // preserve history
            XYRect pageRc          = rs.rc.getDevRect(rs.pageNum);
            XYPoint relativeScroll = new XYPoint(this.rs.scroll.x - pageRc.x, this.rs.scroll.y - pageRc.y);
            history.push(new HistoryInfo(rs.pageNum, rs.readMode, (rs.readMode) ? rs.readingLevel : rs.zoomLevel, relativeScroll, activeLink));
        }
        // The location is applied by scrollToLocation once the target page has loaded; page sync
        // is disabled so the scroll does not jump to another page first.
        rs.location.set(type, location, viewLevel);
        gotoPage(pageNum, null, false, false, true);
        allowPageSync = false;
    }
    
    public void gotoPage(final int pageNum, XYPoint neededScroll, boolean centerView, boolean forceReload, boolean updateSiblingViews) {
        // Switches to a page, or re-lays out the current one. On a real change, per-page state is
        // reset: selections, find mode, links and loading flags. The view is then recalculated
        // with neededScroll as a page-relative anchor, and the page is loaded. In page fling mode
        // the zoom is adjusted afterwards so the new page is not smaller than fit page.
        boolean clampZoom = false;
        int oldZoomLevel = getZoomLevel();
        // Everything tied to the old page is dropped only when the page really changes; a forced
        // reload of the same page keeps them.
        if (rs.pageNum != pageNum) {
            findRange = null;
            cancelSelection(false);
            cancelSelectedObject(false);
            if (!forceReload && this.findManager.findMode) {
                FindManager findManager = this.findManager;
                findManager.showProgress(null, false);
                findManager.findMode = false;
                findManager.cancelled = false;
                findManager.paused = true;
            }
            activeLink        = -1;
            activeLinkPressed = false;
            linkRects.setRects(null);
            // In page fling mode a fit-page layout resets the level to the fit-page code, while a
            // page shown exactly at fit page size is marked for re-fitting when the new page's fit
            // level differs.
            if (inFlingToPageMode() && rs.pageNum != 0) {
                if (rs.rc.isFitPagesLayout()) {
                    rs.zoomLevel = 0;
                } else {
                    if ((oldZoomLevel == rs.rc.calcFitPageZoomLevel(rs.pageNum))
                        && (oldZoomLevel != rs.rc.calcFitPageZoomLevel(pageNum))) {
                        clampZoom = true;
                    }
                }
            }
            rs.pageBlocked   = false;
            rs.pageFinished  = false;
            rs.pageOptimized = false;
            rs.pageLinkified = false;
            rs.pageLinkRected = false;
            rs.pageNum = pageNum;
            updatePageToast(pageNum);
        }
        // With centerView the anchor is the negative page padding, so the page's padded top-left
        // lands at the view's top-left; otherwise the caller's page-relative scroll is used, or
        // null to keep calcView's default.
        XYPoint origPt     = (centerView) ? new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY()) : neededScroll;
        calcView(rs.readMode, (rs.readMode) ? rs.readingLevel : rs.zoomLevel, origPt, 2);
        if (!rs.pageBlocked) {
            updateProgress(0);
        }
        int type = rs.location.type;
        // The bitmap is cached for read mode, forced reloads, text-only pages, and locations of
        // types 2, 3 and 4.
        boolean cacheBitmap = (rs.readMode || forceReload || (!forceReload && rs.pdfRender.isTextOnly(pageNum))
                                                                    || (type == 2)
                                                                    || (type == 3)
                                                                    || (type == 4));
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        rs.pdfRender.loadPdfPage(pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, rs.rc.hDevDPI,
                rs.rc.vDevDPI, dm.widthPixels, dm.heightPixels, forceReload, rs.readMode, cacheBitmap);
        postInvalidate();
        if (inFlingToPageMode()) {
            if ((clampZoom)
                    || (oldZoomLevel < rs.rc.calcFitPageZoomLevel(pageNum))) {
                // Posted so the zoom animation runs after this call returns, with the new page in
                // place.
                post(new Runnable() {
                    @Override
                    public void run() {
                        performZoom(rs.rc.getUserRect(pageNum, true));
                    }
                });
            }
        }
        if (updateSiblingViews) {
            updateSiblingViews(false);
        }
    }

  /**
   * Draws the view in layers: the pages, annotations and the selector, find hits, the active link,
   * the text or image selection with its handles, the keyboard cursor and any page turn. Before a
   * document is loaded it fills the view with black, and on the first such draw starts loading.
   * After an orientation, size or rotation change it lays out again, keeping fit modes and the
   * position on the page.
   */
  @Override
  protected void onDraw(Canvas canvas) {

    int canvasW = getWidth();
    int canvasH = getHeight();

    if (canvasW <= 0 || canvasH <= 0) {
      return;
    }

    if (rs == null || !rs.docLoaded || rs.rc == null) {

      Paint textPaint = new Paint();
      textPaint.setColor(0xFF000000);
      Rect view = new Rect(0, 0, canvasW, canvasH);

      canvas.drawRect(view, textPaint);

      if (rs != null) {
        // docPending is consumed by the first draw: a document loaded earlier by openDocument is
        // reported with code 3, otherwise loading starts here.
        if (rs.docPending) {
          rs.docPending = false;
          if (rs.docLoaded) {
            rs.ph.pdfUpdate(3, 0);
          } else {
            loadDoc(rs.pathName, rs.password);
          }

        } else if (rs.docError) {
          Utils.drawMsg(canvas, view, res.getString(ResourceHelper.getStringId("tfp_msg_err_loading_file")));
        }
      }

      return;
    }

    // True when the orientation stored in the layout differs from the current configuration; a
    // still undefined stored orientation counts as no change.
    boolean wasPortrait = rs.rc.getOrientation() != Configuration.ORIENTATION_UNDEFINED
            && rs.rc.getOrientation() != res.getConfiguration().orientation;

    rs.rc.setOrientation(res.getConfiguration().orientation);

    // find out if we are in a new orientation
    boolean orientationChanged = wasPortrait;

    int cvW = rs.rc.getScreenWidth();
    int cvH = rs.rc.getScreenHeight();
    boolean sizeChanged = !(canvasW == cvW && canvasH == cvH);
    boolean rotationChanged = rs.rotation != rs.rc.getRotation();

    // set new zoom level
    if (orientationChanged || sizeChanged || rotationChanged) {

      // save current page and pos
      XYRect cur = rs.rc.getDevRect(rs.pageNum);
      XYPoint curPt = new XYPoint(rs.scroll.x - cur.x, rs.scroll.y - cur.y);

      // remember if we were in a fit mode
      boolean fitPageOld, fitWidOld, fitHgtOld, fitPortOld;

      fitPageOld = fitWidOld = fitHgtOld = fitPortOld = false;

      int newZoomLevel = rs.zoomLevel;

      // zoom levels 0..3 stand for fit page, fit width, fit height and fit portrait
      if (sizeChanged) {

        // The fit flags are worked out before setScreenSize, so the computed fit levels still
        // reflect the old size. A level counts as a fit mode when it is that mode's code or equals
        // that mode's computed level.
        fitPageOld = !rs.readMode && rs.zoomLevel != 1 && rs.zoomLevel != 2 && rs.zoomLevel != 3 && (rs.zoomLevel == 0 || rs.zoomLevel == rs.rc.calcFitPageZoomLevel());
        fitWidOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 2 && rs.zoomLevel != 3 && (rs.zoomLevel == 1 || rs.zoomLevel == rs.rc.calcFitWidthZoomLevel());
        fitHgtOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 1 && rs.zoomLevel != 3 && (rs.zoomLevel == 2 || rs.zoomLevel == rs.rc.calcFitHeightZoomLevel());
        fitPortOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 1 && rs.zoomLevel != 2 && (rs.zoomLevel == 3 || rs.zoomLevel == rs.rc.calcFitPortraitZoomLevel());
      }

      // if rotation changed, update it
      if (rotationChanged) {
        rs.rc.setRotation(rs.rotation);
      }

      // update size
      rs.rc.setScreenSize(canvasW, canvasH);
      rs.rc.setBackDrawable(getBackgroundDrawable());

      // recalc view at the new zoom level
      if (rs.readMode) {
        calcView(rs.readMode, rs.readingLevel, null, 0);
      } else if (orientationChanged || rotationChanged) {

        // After an orientation or rotation change the default level is used, no smaller than fit
        // page in page fling mode.
        int zoomLev = getOrientationZoomLevel();
        if (inFlingToPageMode()) {
          zoomLev = Math.max(zoomLev, rs.rc.calcFitPageZoomLevel(rs.pageNum));
        }

        calcView(rs.readMode, zoomLev, null, 0);
      } else if (fitPageOld) {

        calcView(false, 0, null, 0);

      } else if (fitWidOld) {

        calcView(false, 1, null, 0);

      } else if (fitHgtOld) {
        calcView(false, 2, null, 0);

      } else if (fitPortOld) {
        calcView(false, 3, null, 0);

      } else {

        // Otherwise the previous level is kept, raised to fit page if the new size would make it
        // smaller.
        calcView(false, Math.max(newZoomLevel, rs.rc.calcFitPageZoomLevel()), null, 0);
      }

      // if the current page is still the most visible one, keep the relative
      // position (in read mode after a size change); otherwise scroll to the
      // center of that page.
      if (rs.rc.getMostVisiblePage(null) == rs.pageNum && !fitHgtOld) {

        if (rs.readMode && sizeChanged) {
          XYRect dev = rs.rc.getDevRect(rs.pageNum);
          if (this.isHorizontalLayout()) {
            // The old offset is scaled by the change in page size, using long arithmetic for the
            // multiplication; a 250-pixel offset on a 1000-pixel page becomes 400 on a 1600-pixel
            // page.
            rs.scroll.x = dev.x + (int) ((long) dev.width * curPt.x / cur.width);
            rs.scroll.y = 0;
          } else {
            rs.scroll.x = 0;
            rs.scroll.y = dev.y + (int) ((long) dev.height * curPt.y / cur.height);
          }
        }
      } else {

        XYRect dev = rs.rc.getDevRect(rs.pageNum);
        rs.scroll.x = dev.x + dev.width / 2 - getWidth() / 2;
        rs.scroll.y = dev.y + dev.height / 2 - getClientHeight() / 2;
      }

      // validate scroll to ensure we are inside max/min limits
      validateScroll(null, false);
    }

    // if not doing a doubleTapZoom and not finished rendering doc, then
    // async render unless the page objects are already cached.
    boolean cacheReady = false;
    // In page mode, drawing waits for rendering only when the page objects are cached or the
    // bitmap cache is disabled; read mode and finished pages are always ready.
    if (!doubleTapZooming) {
      if (!rs.readMode && !rs.pageFinished) {
        CpdfRender pdfRender = rs.pdfRender;
        int pageNum = rs.pageNum;
        CpdfRender.PageCache pageCache = pdfRender.pageCache;
        boolean pageObjsCached = pageNum > 0 && pageNum <= pageCache.pageCacheInfoArray.length
                && pageCache.pageCacheInfoArray[pageNum] != null
                && pageCache.getObjs(pageNum, false) != null;
        cacheReady = pageObjsCached || !rs.pdfRender.bitmapCacheEnabled;
      } else {
        cacheReady = true;
      }
    }

    // while turning a page, only read mode draws without async rendering
    boolean drawReady = pageTurnActive ? rs.readMode : cacheReady;

    // draw the pages to canvas
    rs.rc.drawPages(canvas, rs.scroll, getPageMsg(), drawReady);

    // A selected annotation (selector type 4) is drawn beneath the annotations; other selectors
    // draw on top.
    if (selector.type() == 4) {
      selector.draw(canvas);
      rs.rc.drawPageAnnotations(canvas);
    } else {
      rs.rc.drawPageAnnotations(canvas);
      selector.draw(canvas);
    }

    selector.drawHandles(canvas);

    if (findManager.findMode) {

      int hitIndex = findManager.hitIndex;
      int numHits = findManager.getNumHits();

      for (int i = 0; i < numHits; i++) {

        // Every find hit is outlined, and only the current one is filled.
        drawPageRect(canvas, findManager.getHitRect(i), findColor, (i == hitIndex));
      }

    } else if (findRange != null) {

      PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(findRange, false, rs.readMode, rs.pageNum);

      if (pageRect != null) {
        drawPageRect(canvas, pageRect, findColor, true);
      }
    }

    // link
    int lActiveLink = this.activeLink;
    boolean lActiveLinkPressed = this.activeLinkPressed;

    if (linkRects.haveLinks() && lActiveLink != -1) {
      // The active link is outlined, and filled while pressed.
      drawPageRect(canvas, linkRects.getRect(lActiveLink), 0xE77921, lActiveLinkPressed);
    }

    if (selectionBlockObj != null) {

      Paint paint = new Paint();
      paint.setColor(0xFFA8CDF1);
      paint.setStyle(Paint.Style.FILL);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

      XYRect xyR;

      // Read mode uses the block's reflow coordinates.
      if (rs.readMode) {
        xyR = new XYRect(selectionBlockObj.reflowXBegin, selectionBlockObj.reflowYBegin, selectionBlockObj.reflowXEnd - selectionBlockObj.reflowXBegin, selectionBlockObj.reflowYEnd - selectionBlockObj.reflowYBegin);
      } else {
        xyR = new XYRect(selectionBlockObj.xBegin, selectionBlockObj.yBegin, selectionBlockObj.xEnd - selectionBlockObj.xBegin, selectionBlockObj.yEnd - selectionBlockObj.yBegin);
      }

      canvas.drawRect(getScreenRect(rs.pageNum, xyR), paint);

    } else if (selectionRange != null) {

      PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false, rs.readMode, rs.pageNum);

      // Only page rects of type 1 are drawn. The region is built in page coordinates and the path
      // is then transformed by the page matrix, so the highlight follows rotation.
      if (pageRect != null && pageRect.type == 1) {

        Region region = new Region();
        XYRect pXyR;
        Enumeration e = pageRect.rects.elements();

        while (e.hasMoreElements()) {
          pXyR = (XYRect) e.nextElement();
          region.union(new Rect(pXyR.x, pXyR.y, pXyR.x + pXyR.width, pXyR.y + pXyR.height));
        }

        Paint paint = new Paint();
        paint.setColor(0xFFA8CDF1);
        paint.setStyle(Paint.Style.FILL);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        Path path = region.getBoundaryPath();
        path.transform(getMatrix(rs.pageNum));

        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(null);

        canvas.drawPath(path, paint);

        if (rs.supportsResizableSelections) {

          // Handles are drawn only for resizable selections and not in modes 5 and 7, where the
          // selection is still being made by a long press or the cursor.
          if (selectionMode != 5 && selectionMode != 7) {

            if (selectionHandleLeft != null) {

              Paint handlePaint = new Paint();
              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFF2EA9FF);

              XYRect pr1 = pageRect.rects.firstElement();
              Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
              Point p2 = getScreenPoint(rs.pageNum, pr1.x, pr1.y + pr1.height - 1);

              XYRect pr2 = pageRect.rects.lastElement();
              Point p3 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y);
              Point p4 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);

            } else {

              // Knob radius is the screen DPI divided by 24, for example 13 pixels at 320 DPI, the
              // same radius onTouchEvent uses for hit tests.
              int smallCircleRadius = getScreenDPI() / 24;

              Paint handlePaint = new Paint();
              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFFFF9900);

              Point centerPt = null;
              Point endPt = null;

              XYRect pr1 = pageRect.rects.firstElement();

              // For horizontal text, or any text in read mode, the start handle is a vertical bar
              // on the left edge with the knob above it; for vertical text it is a bar along the
              // top with the knob to the right.
              if (rs.readMode || pageRect.wModes.firstElement() == 0) {
                Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
                Point p2 = getScreenPoint(rs.pageNum, pr1.x, pr1.y + pr1.height - 1);
                canvas.drawRect(p1.x - 1.5f, p1.y, p1.x + 1.5f, p2.y, handlePaint);
                centerPt = new Point(p1.x, p1.y - smallCircleRadius);
              } else {
                Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
                Point p2 = getScreenPoint(rs.pageNum, pr1.x + pr1.width - 1, pr1.y);
                canvas.drawRect(p1.x, p1.y - 1.5f, p2.x, p1.y + 1.5f, handlePaint);
                centerPt = new Point(p2.x + smallCircleRadius, p2.y);
              }

              // The gradient center is moved up by half the radius to give the knob a lit top.
              endPt = new Point(centerPt.x, centerPt.y - smallCircleRadius / 2);
              handlePaint.setShader(new RadialGradient(endPt.x, endPt.y, smallCircleRadius, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));

              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);

              handlePaint.setShader(null);
              handlePaint.setColor(0xFFFFFFFF);
              handlePaint.setStyle(Paint.Style.STROKE);

              int dropShadowColor = Color.GRAY;
              handlePaint.setShadowLayer(2, 0, 2, dropShadowColor);

              handlePaint.setStrokeWidth(2);
              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);
              handlePaint.clearShadowLayer();

              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFFFF9900);

              XYRect pr2 = pageRect.rects.lastElement();

              // The end handle mirrors the start: a bar on the right edge with the knob below for
              // horizontal text, or a bar along the bottom with the knob to the left for vertical
              // text.
              if (rs.readMode || pageRect.wModes.lastElement() == 0) {
                Point p1 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y);
                Point p2 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);
                canvas.drawRect(p1.x - 1.5f, p1.y, p1.x + 1.5f, p2.y, handlePaint);
                centerPt = new Point(p2.x, p2.y + smallCircleRadius);
              } else {
                Point p1 = getScreenPoint(rs.pageNum, pr2.x, pr2.y + pr2.height - 1);
                Point p2 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);
                canvas.drawRect(p1.x, p1.y - 1.5f, p2.x, p1.y + 1.5f, handlePaint);
                centerPt = new Point(p1.x - smallCircleRadius, p1.y);
              }

              endPt = new Point(centerPt.x, centerPt.y - smallCircleRadius / 2);
              handlePaint.setShader(new RadialGradient(endPt.x, endPt.y, smallCircleRadius, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));

              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);

              handlePaint.setShader(null);
              handlePaint.setColor(0xFFFFFFFF);
              handlePaint.setStyle(Paint.Style.STROKE);
              handlePaint.setShadowLayer(2, 0, 2, dropShadowColor);
              handlePaint.setStrokeWidth(2);
              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);
              handlePaint.clearShadowLayer();
              handlePaint.clearShadowLayer();

            }
          }
        }
      }
    }

    // Modes 6 and 7 show the keyboard cursor centered on selectionPt1, turned 90 degrees when the
    // page is rotated 90 or 270 degrees.
    if (selectionMode == 6 || selectionMode == 7) {
      Bitmap speakCursor = BitmapFactory.decodeResource(res, ResourceHelper.getDrawableId("tfp_cur_select_text"));
      Point screenPoint = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
      int srcWidth = speakCursor.getWidth();
      int srcHeight = speakCursor.getHeight();
      int srcX = screenPoint.x - srcWidth / 2;
      int srcY = screenPoint.y - srcHeight / 2;
      if (rs.rotation == 0 || rs.rotation == 180) {
        canvas.drawBitmap(speakCursor, srcX, srcY, null);
      } else {
        Matrix matrix = new Matrix();
        matrix.postRotate(90, srcWidth / 2, srcHeight / 2);
        matrix.postTranslate(srcX, srcY);
        canvas.drawBitmap(speakCursor, matrix, null);
      }

    }

    // Draws the page turn. The fold line is the perpendicular bisector of the segment from the
    // page corner to the turning point. Its crossings with the four edges split the page into the
    // part still lying flat (curlPath) and the folded flap (inkPath), and the flap shows the
    // page's back, mirrored across the fold.
    if (pageTurnActive) {

      // keep the current point left of pageTurnForeRect.right
      if (pageTurnCurPt.x >= pageTurnForeRect.right) {
        // The turning point is kept inside the folding rect so the fold line meets its edges.
        pageTurnCurPt.x = (int) pageTurnForeRect.right - 1;
      }
      if (pageTurnCurPt.y < pageTurnForeRect.top) {
        pageTurnCurPt.y = (int) pageTurnForeRect.top;
      } else if (pageTurnCurPt.y > pageTurnForeRect.bottom) {
        pageTurnCurPt.y = (int) pageTurnForeRect.bottom;
      }

      Paint paint = new Paint();
      paint.setAntiAlias(true);

      PointF b = new PointF(pageTurnForeRect.right, pageTurnStartPt.y);
      PointF m = new PointF((b.x + pageTurnCurPt.x) / 2, (b.y + pageTurnCurPt.y) / 2);

      float dy = b.y - pageTurnCurPt.y;
      float dx = pageTurnCurPt.x - b.x;
      // Zero differences are replaced by a tiny value so the slope and its negative reciprocal
      // stay finite.
      if (dy == 0) {
        dy = 0.001f;
      }
      if (dx == 0) {
        dx = 0.001f;
      }
      float slope = dy / dx;
      // The fold line is perpendicular to the corner-to-point segment and passes through its
      // midpoint m.
      slope = -1 / slope;

      // Each edge crossing is kept only when it lies within that edge; at most two are expected.
      float topX = m.x + (m.y - pageTurnForeRect.top) / slope;
      PointF topPt = null;
      if (topX >= pageTurnForeRect.left && topX <= pageTurnForeRect.right) {
        topPt = new PointF(topX, pageTurnForeRect.top);
      }

      float bottomX = m.x + (m.y - pageTurnForeRect.bottom) / slope;
      PointF bottomPt = null;
      if (bottomX >= pageTurnForeRect.left && bottomX <= pageTurnForeRect.right) {
        bottomPt = new PointF(bottomX, pageTurnForeRect.bottom);
      }

      float leftY = m.y + slope * (m.x - pageTurnForeRect.left);
      PointF leftPt = null;
      if (leftY >= pageTurnForeRect.top && leftY <= pageTurnForeRect.bottom) {
        leftPt = new PointF(pageTurnForeRect.left, leftY);
      }

      float rightY = m.y + slope * (m.x - pageTurnForeRect.right);
      PointF rightPt = null;
      if (rightY >= pageTurnForeRect.top && rightY <= pageTurnForeRect.bottom) {
        rightPt = new PointF(pageTurnForeRect.right, rightY);
      }

      PointF tempRecCorner = closestPoint(m.x, m.y, pageTurnForeRect.left, leftY, pageTurnForeRect.left, pageTurnForeRect.top);
      // Mirrors a page corner across the fold: the corner is projected onto the fold line at P,
      // and the mirror image is 2P minus the corner.
      PointF recCornerA = new PointF(tempRecCorner.x - (pageTurnForeRect.left - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.top) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, topX, pageTurnForeRect.top, pageTurnForeRect.right, pageTurnForeRect.top);
      PointF recCornerB = new PointF(tempRecCorner.x - (pageTurnForeRect.right - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.top) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.right, pageTurnForeRect.bottom);
      PointF recCornerC = new PointF(tempRecCorner.x - (pageTurnForeRect.right - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.bottom) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.left, pageTurnForeRect.bottom);
      PointF recCornerD = new PointF(tempRecCorner.x - (pageTurnForeRect.left - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.bottom) + tempRecCorner.y);

      // Decides which mirrored corners belong to the flap, depending on which edges the fold
      // crosses and, for a left-edge crossing, on the slope.
      boolean reverseCurlB = leftPt != null || topPt != null;
      reverseCurlB = reverseCurlB && recCornerB.x <= pageTurnForeRect.right;

      boolean reverseCurlC = leftPt != null || bottomPt != null;
      reverseCurlC = reverseCurlC && recCornerC.x <= pageTurnForeRect.right;

      boolean reverseCurlD = false;
      boolean reverseCurlA = false;

      if (leftPt != null) {
        if (slope <= 0) {
          reverseCurlA = true;
        } else {
          reverseCurlD = true;
        }
      }

      Path inkPath = null;
      Path curlPath = null;
      PointF p1 = null;
      PointF p2 = null;

      // Each pair of edge crossings gives one shape for the flat part and the edge of the flap
      // along the fold.
      if (topPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = topPt;
        p2 = bottomPt;
      } else if (topPt != null && rightPt != null) {

        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
        curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(rightPt.x, rightPt.y);
        p1 = topPt;
        p2 = rightPt;
      } else if (topPt != null && leftPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.left, leftPt.y);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(leftPt.x, leftPt.y);
        p1 = topPt;
        p2 = leftPt;
      } else if (rightPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(rightPt.x, rightPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = rightPt;
        p2 = bottomPt;
      } else if (leftPt != null && rightPt != null) {
        curlPath = new Path();
        inkPath = new Path();
        if (reverseCurlD) {
          curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
          curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
          curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
          curlPath.lineTo(pageTurnForeRect.left, leftPt.y);

          inkPath.moveTo(rightPt.x, rightPt.y);
          inkPath.lineTo(leftPt.x, leftPt.y);
        } else {
          curlPath.moveTo(pageTurnForeRect.left, leftPt.y);
          curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
          curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
          curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

          inkPath.moveTo(leftPt.x, leftPt.y);
          inkPath.lineTo(rightPt.x, rightPt.y);
        }

        p1 = leftPt;
        p2 = rightPt;
      } else if (leftPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, leftPt.y);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(leftPt.x, leftPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = leftPt;
        p2 = bottomPt;
      }

      if (curlPath != null && inkPath != null) {

        curlPath.close();

        // The mirrored corners that belong to the flap are added after the two fold points, and
        // the flap is then closed.
        if (reverseCurlD) {
          inkPath.lineTo(recCornerD.x, recCornerD.y);
        }

        if (reverseCurlC) {
          inkPath.lineTo(recCornerC.x, recCornerC.y);
        }

        if (reverseCurlB) {
          inkPath.lineTo(recCornerB.x, recCornerB.y);
        }

        if (reverseCurlA) {
          inkPath.lineTo(recCornerA.x, recCornerA.y);
        }

        inkPath.close();

        // Drawing order: the back bitmap fills the page, the front bitmap is clipped to the flat
        // part, the flap is filled white, then the front bitmap is mapped onto the mirrored
        // corners at low alpha inside the flap, and the flap is outlined.
        canvas.drawBitmap(pageTurnBackBitmap, 0, 0, paint);

        canvas.save();
        canvas.clipPath(curlPath);
        canvas.drawBitmap(pageTurnForeBitmap, 0, 0, paint);
        canvas.restore();

        Matrix matrix = new Matrix();
        float[] src = new float[8];
        src[0] = pageTurnForeRect.right;
        src[1] = pageTurnForeRect.top;
        src[2] = pageTurnForeRect.left;
        src[3] = pageTurnForeRect.top;
        src[4] = pageTurnForeRect.left;
        src[5] = pageTurnForeRect.bottom;
        src[6] = pageTurnForeRect.right;
        src[7] = pageTurnForeRect.bottom;
        float[] dst = new float[8];
        dst[0] = recCornerB.x;
        dst[1] = recCornerB.y;
        dst[2] = recCornerA.x;
        dst[3] = recCornerA.y;
        dst[4] = recCornerD.x;
        dst[5] = recCornerD.y;
        dst[6] = recCornerC.x;
        dst[7] = recCornerC.y;
        // Maps the page's four corners onto their mirrored positions, which mirrors the bitmap
        // onto the flap.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(inkPath, paint);

        paint.setAlpha(0x30);
        canvas.save();
        canvas.clipPath(inkPath);
        canvas.drawBitmap(pageTurnForeBitmap, matrix, paint);
        paint.setAlpha(0xFF);
        canvas.restore();

        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(inkPath, paint);

        /* draw shadow */
        Path shadowPath = new Path();

        int shadowWidth = 8;
        double angle;
        // The shadow band is 8 pixels to each side of the fold, perpendicular to it; a vertical
        // fold uses an angle of PI.
        if (p1.x == p2.x) {
          angle = Math.PI;
        } else {
          angle = Math.atan((p2.y - p1.y) / (p2.x - p1.x)) + Math.PI / 2;
        }
        float xOffset = shadowWidth * (float) Math.cos(angle);
        float yOffset = shadowWidth * (float) Math.sin(angle);
        shadowPath.moveTo(p1.x - xOffset, p1.y - yOffset);
        shadowPath.lineTo(p2.x - xOffset, p2.y - yOffset);
        shadowPath.lineTo(p2.x + xOffset, p2.y + yOffset);
        shadowPath.lineTo(p1.x + xOffset, p1.y + yOffset);
        shadowPath.close();

        // The shadow is clipped to the page outside the flat part, plus the flap, so it falls on
        // the page beneath the fold.
        canvas.save();
        canvas.clipRect(pageTurnForeRect);
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.clipPath(inkPath, Region.Op.UNION);
        paint.setColor(0xFF888888);
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(shadowPath, paint);
        canvas.restore();

      }
    }
  }

	public void onDrawingPath(FreehandTool freehandTool) {
		showSelectionPopup();
	}

	/**
	 * Setup TTS and startup utterance
	 */
	@Override
	public void onInit(int status)
	{
		// Status 0 is TextToSpeech.SUCCESS. Speech starts on the current screen, the screen is
		// locked to its current orientation so rotation does not interrupt it, and it is kept on.
		if ( status == 0 )
		{
			String ttsText = getTextToSpeak( false );
			speakText( ttsText );
			final Activity act = (Activity)ctx;
			ttsOrientation = act.getRequestedOrientation();
			int currentConfig = res.getConfiguration().orientation;
			if ( currentConfig == Configuration.ORIENTATION_LANDSCAPE )
			{
				act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
				ttsOrientationLocked = true;
			}
			else if ( currentConfig == Configuration.ORIENTATION_PORTRAIT )
			{
				act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				ttsOrientationLocked = true;
			}

			setKeepScreenOn( true );
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Keys are handled only once a document is loaded. Volume up can start speech; the
		// direction pad scrolls, pages, moves the cursor or steps between links; Enter and center
		// click the cursor or press the active link.
		if ( rs != null && rs.docLoaded )
		{
			if ( ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) && ttsToast != null )
			{
				ttsToast.cancel();
			}

			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_VOLUME_UP:
				{
					// A volume-up press while idle enters state 1 and tracks the key, so
					// onKeyLongPress can start speech; a short press is undone in onKeyUp.
					if ( rs.supportsTTS && ttsState == 0 )
					{
						ttsState = 1;
						event.startTracking();
						ttsTracking = true;
					}

					if ( ttsTracking )
					{
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					// In page mode at fit height or smaller, up and down change pages; otherwise
					// they scroll by one client height.
					if ( !isReadingView() && getPageNum() < getNumPages()
										 && getZoomLevel() <= rs.rc.calcFitHeightZoomLevel() )
					{
						scrollToPage( getPageNum() + 1, true );
					}
					else
					{
						scrollDelta( 0, getClientHeight(), 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					if ( !isReadingView() && getPageNum() > 1
										 && getZoomLevel() <= rs.rc.calcFitHeightZoomLevel() )
					{
						scrollToPage( getPageNum() - 1, true );
					}
					else
					{
						scrollDelta( 0, -getClientHeight(), 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						// The cursor moves at least 3 pixels, and more as the key repeats.
						moveSelectionCursor( -Math.max( event.getRepeatCount(), 3 ), 0 );
					}
					else if ( !activateLinkOnNonTouchEvent( -1, 0 ) )
					{
						// Left and right step between links first and scroll a tenth of the width
						// only when no link lies that way.
						scrollDelta( -getWidth() / 10, 0, 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						moveSelectionCursor( Math.max( event.getRepeatCount(), 3 ), 0 );
					}
					else if ( !activateLinkOnNonTouchEvent( 1, 0 ) )
					{
						scrollDelta( getWidth() / 10, 0, 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						clickSelectionCursor();
					}
					else if ( activeLink != -1 )
					{
						// The link is only marked pressed here; it is followed when the key is
						// released.
						activeLinkPressed = true;
						invalidate();
					}
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress( int keyCode, KeyEvent event )
	{
		boolean ret = false;
		// A long press of volume up while it is tracked starts speech.
		if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP && ttsState == 1 )
		{
			final RenderScreen screen = (RenderScreen)ctx;
			screen.triggerTTS();
			ret = true;
		}

		return ret;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		if ( rs != null )
		{
			if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP )
			{
				// Releasing volume-up ends tracking, so later volume presses go back to default
				// handling; a short press also returns ttsState to idle.
				ttsTracking = false;
				// A short press, without the long-press flag, returns to idle.
				if ( ttsState == 1 && ( event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS ) == 0 )
				{
					ttsState = 0;
				}
			}
			else if ( activeLink != -1 )
			{
				if ( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER )
				{
					activeLinkPressed = false;
					invalidate();
					// The link is followed on release, after the pressed highlight is cleared.
					goToLink( activeLink );
				}
			}
			else
			{
				if ( keyCode == KeyEvent.KEYCODE_FORWARD_DEL && popupBar != null )
				{
					return true;
				}
				else if ( !selector.isEmpty() && keyCode == KeyEvent.KEYCODE_BACK )
				{
					cancelSelectedObject( true );
					return true;
				}
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// stop a running search and go back to the current page before saving state
		if ( findManager.findMode && findManager.progress != null)
		{
			findManager.stop();
			gotoPage( rs.pageNum, null, false, false, true );
		}

		if ( pageToast != null )
		{
			pageToast.cancel();
		}

		saveRecent();

		return super.onSaveInstanceState();
	}

	// --------------------
	// Input event handling
	// --------------------

	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		// Sends a touch through the handlers in priority order, and the first that consumes it
		// ends the chain: the popup bar, the current selector, the selection handles, the active
		// selection mode, then pinch zoom and the gesture detector. Touches are ignored before a
		// document is loaded and during a page turn, and while speech runs they only show the
		// cancel hint.
		if ( rs == null || rs.rc == null || !rs.docLoaded )
		{
			return false;
		}
		else if ( pageTurnActive && !pageTurnTouch )
		{
			return true;
		}

		if ( isTTSActive( true ) )
		{
			return true;
		}

		int ex = (int)e.getX();
		int ey = (int)e.getY();

		// for handles:
		selectionPtEvent.set( ex, ey );

		if ( e.getAction() == MotionEvent.ACTION_CANCEL )
		{
			selectionTouching = false;
		}
		else if ( e.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Page sync is turned off while the finger is down, so scrolling does not switch pages
			// under it; it is turned back on at touch up.
			allowPageSync = false;
			initialTouchDownTime = System.currentTimeMillis();
			initialTouchDownScrollPos.x = rs.scroll.x;
			initialTouchDownScrollPos.y = rs.scroll.y;
			selectionTouching = true;
		}
		else if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			allowPageSync = true;
			selectionTouching = false;
			updateSiblingViews( true );
		}

		// After a long press fired, the rest of that touch is swallowed.
		if ( longPressActive )
		{
			if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				longPressActive = false;
			}

			return true;
		}

		if ( e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP ||
			 touchZoomMode != 0 )
		{
			// Any pending long press is dropped on touch down, touch up, or while a pinch is in
			// progress.
			longPressHandler.removeMessages( 0 );
		}

		if ( popupBar != null )
		{
			int popupLoc[] = new int[2];
			popupBar.getContentView().getLocationOnScreen( popupLoc );
			final MotionEvent adjEvent = MotionEvent.obtain( e );
			// Screen coordinates are converted into the popup content's own coordinates before the
			// popup sees the event.
			adjEvent.setLocation( e.getRawX() - popupLoc[0], e.getRawY() - popupLoc[1] );
			if ( popupBar.getContentView().onTouchEvent( adjEvent ) )
			{
				return true;
			}
		}

		if ( selector.onTouchEvent( e ) )
		{
			return true;
		}
		if ( selector.isCancelled() )
		{
			cancelSelectedObject( false );
		}

		// Touching the page while the keyboard cursor is shown switches to drag selection.
		if ( e.getAction() == MotionEvent.ACTION_DOWN &&
			 ( selectionMode == 6 ||
			   selectionMode == 7 ) )
		{
			selectionMode = 4;
			cancelSelectedObject( false );
			hidePopupBar();
			invalidate();
		}
		// see if we're resizing an existing selection
		if ( e.getAction() == MotionEvent.ACTION_DOWN &&
			 selectionMode == 2 && rs.supportsResizableSelections )
		{
			// Each handle's hit point sits one radius beyond its text edge, matching where onDraw
			// places the knob, and a touch within four radii counts as a grab; for example 52
			// pixels for a radius of 13.
			int handleL = selectionHandleLeft == null ? getScreenDPI() / 24 : 13;
			PageRect pr = rs.pdfRender.getPageRectFromObjRange( selectionRange, false,
																		 rs.readMode, rs.pageNum );
			if ( pr.rects.size() > 0 )
			{
				Point screenPtL1;
				Point screenPtR1;
				XYRect rr = pr.rects.firstElement();
				boolean startingSelection = ( !rs.readMode && pr.wModes.firstElement().intValue() == 0 ) ||
											 rs.readMode;
				if ( startingSelection )
				{
					screenPtL1 = getScreenPoint( rs.pageNum, rr.x, rr.y );
					screenPtL1.y -= handleL;
				}
				else
				{
					screenPtL1 = getScreenPoint( rs.pageNum, rr.x + rr.width, rr.y );
					screenPtL1.x += handleL;
				}
				XYRect rrLast = pr.rects.lastElement();
				boolean endingSelection = ( !rs.readMode && pr.wModes.lastElement().intValue() == 0 ) ||
										 rs.readMode;
				if ( endingSelection )
				{
					screenPtR1 = getScreenPoint( rs.pageNum, rrLast.x + rrLast.width, rrLast.y + rrLast.height );
					screenPtR1.y += handleL;
				}
				else
				{
					screenPtR1 = getScreenPoint( rs.pageNum, rrLast.x, rrLast.y + rrLast.height );
					screenPtR1.x -= handleL;
				}
				double d1 = Math.sqrt( (ex-screenPtL1.x)*(ex-screenPtL1.x) +
									   (ey-screenPtL1.y)*(ey-screenPtL1.y) );
				double d2 = Math.sqrt( (ex-screenPtR1.x)*(ex-screenPtR1.x) +
									   (ey-screenPtR1.y)*(ey-screenPtR1.y) );
				int D = handleL * 4;
				if ( d1 <= D )
				{
					if ( startingSelection )
					{
						// Grabbing the start handle makes the far end the fixed anchor and the
						// start the moving end, so dragging resizes from the start.
						selectionPt0.x = rrLast.x + rrLast.width;
						selectionPt0.y = rrLast.y + rrLast.height/2;
						selectionPt1.x = rr.x;
						selectionPt1.y = rr.y + rr.height/2;
					}
					else
					{
						selectionPt0.x = rrLast.x + rrLast.width/2;
						selectionPt0.y = rrLast.y + rrLast.height;
						selectionPt1.x = rr.x + rr.width/2;
						selectionPt1.y = rr.y;
					}

					// keep the signed distance between the dragged selection end and the finger:
					Point pt = getScreenPoint( rs.pageNum, selectionPt1.x, selectionPt1.y );
					// The offset from the finger to the dragged end is kept during the drag.
					selectionPtOffset.x = pt.x - ex;
					selectionPtOffset.y = pt.y - ey;

					selectionMode = 4;
					hidePopupBar();
					return true;
				}
				else if ( d2 <= D )
				{
					if ( endingSelection )
					{
						selectionPt0.x = rr.x;
						selectionPt0.y = rr.y + rr.height/2;
						selectionPt1.x = rrLast.x + rrLast.width;
						selectionPt1.y = rrLast.y + rrLast.height/2;
					}
					else
					{
						selectionPt0.x = rr.x + rr.width/2;
						selectionPt0.y = rr.y;
						selectionPt1.x = rrLast.x + rrLast.width/2;
						selectionPt1.y = rrLast.y + rrLast.height;
					}

					// keep the signed distance between the dragged selection end and the finger:
					Point pt = getScreenPoint( rs.pageNum, selectionPt1.x, selectionPt1.y );
					selectionPtOffset.x = pt.x - ex;
					selectionPtOffset.y = pt.y - ey;

					selectionMode = 4;
					hidePopupBar();
					return true;
				}
			}
		}

		// image selection:
		if ( selectionMode == 3 )
		{
			if ( e.getAction() == MotionEvent.ACTION_DOWN )
			{
				Point pt = getPagePoint( rs.pageNum, e );
				// Image selection: the image under the finger is picked on touch down, and the
				// selection is dropped when the finger moves to another image or off it; touch up
				// finishes.
				selectionBlockObj = rs.pdfRender.getImageBlockObjFromPoint( pt, rs.readMode, rs.pageNum );
				if ( selectionBlockObj != null )
				{
					invalidate();
				}
			}
			else if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				if ( selectionBlockObj != null )
				{
					Point pt = getPagePoint( rs.pageNum, e );
					BlockObj newSelBlockObj = rs.pdfRender.getImageBlockObjFromPoint( pt, rs.readMode, rs.pageNum );
					if ( selectionBlockObj != newSelBlockObj )
					{
						selectionBlockObj = null;
						invalidate();
					}
				}
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				finishSelection();
			}

			return true;
		}
		else if ( selectionMode == 4 )
		{
			if ( e.getAction() == MotionEvent.ACTION_DOWN )
			{
				Point pt = getPagePoint( rs.pageNum, e );
				// On a fresh press both ends start at the press point.
				selectionPt0.x = selectionPt1.x = pt.x;
				selectionPt0.y = selectionPt1.y = pt.y;
			}
			else if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				// The offset from a grabbed handle is added so the dragged end keeps its distance
				// from the finger.
				Point pt = getPagePoint( rs.pageNum, ex+selectionPtOffset.x, ey+selectionPtOffset.y );
				selectionPt1.x = pt.x;
				selectionPt1.y = pt.y;
				selectionRange = rs.pdfRender.getObjRangeFromPoints( selectionPt0, selectionPt1,
																						 false,
																						 rs.readMode, false,
																						 false, rs.pageNum );
				invalidate();
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				if ( selectionRange != null )
				{
					finishSelection();
				}
				else
				{
					// Releasing without a range ends the drag selection.
					selectionMode = 0;
					postInvalidate();
				}
			}

			return true;
		}
		else if ( selectionMode == 5 )
		{
			if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				// Mode 5, started by a long press, re-picks the range under the finger on each
				// move.
				Point pt = getPagePoint( rs.pageNum, e );
				selectionRange = rs.pdfRender.getObjRangeFromPoints( pt, pt,
																		 false,
																		 rs.readMode, false,
																		 true, rs.pageNum );
				invalidate();
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				if ( selectionRange != null )
				{
					finishSelection();
				}
				else
				{
					selectionMode = 0;
					postInvalidate();
				}
			}

			return true;
		}

		if ( isPinchZoomSupported() )
		{
			scaleDetector.onTouchEvent( e );
		}

		// gestures are only detected while no touch zoom is in progress
		if ( touchZoomMode == 0 )
		{
			gestureDetector.onTouchEvent( e );
		}

		if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			if ( toolBar != null )
			{
				// the zoom policy is read here but not applied
				System.getProperty( "com.seltatec.zoompolicy", "traditional" ).toLowerCase().indexOf( "traditional" );
			}
			if ( touchZoomMode != 0 )
			{
				touchZoomMode = 0;
				invalidate();
			}
		}

		if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			// On touch up in page fling mode, unless a fling continues, the most visible page is
			// snapped into place. When no snap was needed but that page is not the current one, it
			// becomes the current page.
			if ( inFlingToPageMode() )
			{
				if ( !flingManager.isFlinging() )
				{
					int targetPage = rs.rc.getMostVisiblePage( rs.scroll );
					if ( !scrollToPage( targetPage, animatePageSnapBack ) &&
						 rs.pageNum != targetPage )
					{
						syncVisiblePage();
					}
				}
			}
			else
			{
				syncVisiblePage();
			}

			// A touch longer than the tap timeout, such as a drag, brings back the selection popup
			// it hid.
			if ( System.currentTimeMillis() - initialTouchDownTime > ViewConfiguration.getTapTimeout() )
			{
				checkReshowSelectionPopup();
			}
		}
		else if ( e.getAction() == MotionEvent.ACTION_MOVE )
		{
			isPinchZoomSupported();
		}


		return true;
	}

	@Override
	public boolean onTrackballEvent( MotionEvent event )
	{
		// Trackball moves go to the cursor, then to link stepping, then to scrolling; a press
		// clicks the cursor. While a selector is editing, the platform handles the trackball.
		if ( isTTSActive( true ) )
		{
			return true;
		}
		else if ( rs != null && rs.docLoaded )
		{
			if ( selector.isEditing() )
			{
				return super.onTrackballEvent( event );
			}

			// Multiplying by the precision gives the raw movement as integers.
			int tx = (int)( event.getX() * event.getXPrecision() );
			int ty = (int)( event.getY() * event.getYPrecision() );

			if ( event.getAction() == MotionEvent.ACTION_MOVE )
			{
				if ( selectionMode == 6 ||
					 selectionMode == 7 )
				{
					moveSelectionCursor( tx, ty );
				}
				else if ( !activateLinkOnNonTouchEvent( event.getX(), event.getY() ) )
				{
					int divisor = 20;
					// One unit of movement scrolls a twentieth of the smaller view side, for
					// example 40 pixels on an 800-pixel side.
					tx *= Math.min( getWidth(), getClientHeight() ) / divisor;
					ty *= Math.min( getWidth(), getClientHeight() ) / divisor;
					scrollDelta( tx, ty, 6 );
				}
			}
			else if ( event.getAction() == MotionEvent.ACTION_DOWN &&
					( selectionMode == 6 ||
					  selectionMode == 7 ) )
			{
				clickSelectionCursor();
			}
			else
			{
				return super.onTrackballEvent( event );
			}

			return true;
		}
		else
		{
			return super.onTrackballEvent( event );
		}
	}

	// ------------------
	// TTS events
	// ------------------
	@Override
	public void onUtteranceCompleted( String utteranceId )
	{
		// Continues speech after an utterance ends. Speech callbacks come from the engine's
		// thread, so the work runs on the UI thread.
		if ( ttsState != 0 )
		{
			((Activity) ctx).runOnUiThread( new Runnable() {
				@Override
				public final void run()
				{
					if ( rs.readMode )
					{
						if ( rs.rc.getNextReflowPos( rs.scroll ) != null )
						{
							// The next screen's text is read with nextPage set, since the
							// screenful scroll has only started and the current scroll still
							// points at the screen just spoken.
							scrollScreenful( true, false );
							String textToSpeak = getTextToSpeak(true);
							speakText(textToSpeak);
						}
						else
						{
							if ( ( rs.pageNum + 1 ) <= getNumPages() )
							{
								scrollScreenful( true, false );
								// Going to the next page sets state 3, and continueTTS speaks once
								// the page is loaded.
								ttsState = 3;
							}
							else
							{
								cancelTTS();
							}
						}
					}
					else
					{
						if ( ( rs.pageNum + 1 ) <= getNumPages() )
						{
							ttsState = 3;
							scrollToPage( rs.pageNum + 1, true );
						}
						else
						{
							cancelTTS();
						}
					}
				}
			} );
		}
	}

	public CpdfRender openDocument( Object fileName, Object pw, RandomAccessFile raf, Uri uri, String password,
														int pageNum, int maxZoom, int layoutMode, Drawable thumbDrawable )
														  throws BadCatalogException, DamagedException,
																 EncryptedException, OpenFileException,
																 Exception, OutOfMemoryError
	{
		// Loads a document synchronously on the caller's thread, from a URI path or an open file,
		// using fixed view defaults. The handler becomes the renderer's observer only after
		// loading. When the view is already shown, the handler is told at once; otherwise the
		// first onDraw reports it because docPending stays set.
		if ( uri != null )
		{
			initView( uri, uri.getLastPathSegment(), uri.getPath(), password, null, maxZoom,
					  65538, false, false, false,
					  false, false, false );
			rs.pageNum = pageNum;
			rs.pdfRender.loadFile( rs.pathName, password, null );
		}
		else
		{
			initView( null, null, null, password, null, maxZoom,
					  65538, false, false, false,
					  false, false, false );
			rs.pageNum = pageNum;
			rs.pdfRender.loadFile( raf, password, null );
		}

		rs.pdfRender.parentPdfObserver = rs.ph;
		// notify the handler right away if the view is already shown:
		rs.docLoaded = true;
		if ( isShown() )
		{
			rs.docPending = false;
			rs.ph.pdfUpdate( 3, 0 );
		}

		return rs.pdfRender;
	}

	public void performZoom( int newZoomLevel )
	{
		// The page most in view becomes the current page first; the zoom then applies to it.
		syncVisiblePage();
		int newLevel = newZoomLevel == 1 ? rs.rc.calcFitWidthZoomLevel() : newZoomLevel;
		calcView( rs.readMode, newLevel, new XYPoint( getWidth()/2, getClientHeight()/2 ), 1 );
		invalidate();
	}

	public void performZoom( int newZoomLevel, final Point pageCenter )
	{
		final int initialZoomLevel = getZoomLevel();
		final long initialTime = System.currentTimeMillis();
		final int zoomCyclesMillis = 375;
		doubleTapZooming = true;
		final int initialThreadPriority = Thread.currentThread().getPriority();
		Thread.currentThread().setPriority( Thread.MAX_PRIORITY );
		// lower the render engine's priority while animating, remembering the previous setting
		final int readInterruptablePrioritySetting = rs.pdfRender.setPriority( 1 );
		DecelerateInterpolator interp = new DecelerateInterpolator();
		do
		{
			if ( rs == null || rs.pdfRender == null )
			{
				break;
			}

			long now = System.currentTimeMillis();
			float curTimePercentToUse = 1.0f;
			float interpVal = interp.getInterpolation( rs.pdfRender.bitmapCacheEnabled ? Math.min( 1, ( now - initialTime ) /  (float)zoomCyclesMillis ) : curTimePercentToUse );
			int curZoomLevel = newZoomLevel > initialZoomLevel ? initialZoomLevel + (int)( interpVal * ( newZoomLevel - initialZoomLevel ) ) :
																initialZoomLevel - (int)( interpVal * ( initialZoomLevel - newZoomLevel ) );
			Point screenPoint = getScreenPoint( rs.pageNum, pageCenter.x, pageCenter.y );
			calcView( rs.readMode, curZoomLevel, new XYPoint( screenPoint.x, screenPoint.y ), 1 );
			if ( interpVal < 1 )
			{
				this.invalidate();
			}
			else break;
		}
		while ( true );

		doubleTapZooming = false;
		invalidate();
		checkReshowSelectionPopup();
		Thread.currentThread().setPriority( initialThreadPriority ); // reset
		rs.pdfRender.setPriority( readInterruptablePrioritySetting ); // reset
	}
    
    /**
     * Performs a zoom operation such that the specified rectangle fits the view.
     *
     * @param rect The rectangle to fit
     */
    public void performZoom(XYRect rect) {
        // Zooms in page mode so the rect fits the view, no further than the largest preset level,
        // centered on the rect's center.
        if (!rs.readMode) {
            int zoomLevel = Math.min(rs.rc.calcFitZoomLevel(rect.width, rect.height), 
            		rs.zoomLevels[rs.zoomLevels.length - 1]);
            Point p = new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
            performZoom(zoomLevel, p);
        }
    }

    /**
     * Handles display updates by calling {@link #invalidate()}.
     */
    public void postInvalidate() {
        // Routes through the synchronous invalidate, so callers draw at once on their own thread
        // instead of posting a redraw.
        this.invalidate();
    }

    /**
     * Rebuilds the reflow annotation blocks in read mode and redraws the
     * current view.  This may be called if annotations are added, removed,
     * or modified.
     */
    public void redrawAnnotations() {
        // Read mode needs its reflowed annotation blocks rebuilt before re-rendering, or changes
        // would not show.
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
	    // Keeps the rotation between 0 and 359; for example 270 + 180 = 450 becomes 90. The next
	    // onDraw sees the difference from the layout's rotation and lays out again.
	    rs.rotation += degrees;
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
	    // Does nothing unless annotations were modified. The temporary file's folder and base name
	    // come from the document path; a dot before the last separator is not taken as the
	    // extension, so a.b/doc gives the name doc. For /sdcard/docs/a.b.pdf the file is
	    // /sdcard/docs/.a.b.pdf.tmp.
	    final String[] outFileArr = new String[3];
	    final PdfAnnotList annotList = rs.pdfRender.annotList;
	    if (annotList != null && annotList.hasModifiedAnnots()) {
	        String newDir = "";
	        int sep = name.lastIndexOf(File.separatorChar);
	        if (sep != -1) {
	            newDir = name.substring(0, sep);
	        }
	        sep++;
	        int dot = name.lastIndexOf('.');
	        String fName;
	        String fExt;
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
            
            File newFile = new File(newDir + File.separator +
            		"." + fName + UPDATES_FILE_EXT);
	        try {
	            // The annotation objects are always written to the temporary file; only with
	            // useAppend are they added to the document.
	            AnnotObjWriter writer = new AnnotObjWriter(rs.pdfRender, null);
                writer.writePDF(newFile, rewriteXref);
	            if (useAppend) {
	                // Loading is paused while the document file is appended to, and resumed after
	                // a successful append.
	                rs.pdfRender.pauseLoading(rs.pdfRender.parentPdfObserver);
                    FileOperation.append(ctx, new File(name), newFile, true);
                    // After rewriting the cross-reference table the renderer reopens the file, so
                    // later saves start from the saved state, and the annotations are marked
                    // saved.
                    if (rewriteXref) {
                        rs.pdfRender.reopenAs(name);
	                    annotList.markAnnotsSaved();
                        writer.updateXRefTable();
                    }
                    rs.pdfRender.resumeLoading();
	            }
	        } catch (Exception e) {
	            // On failure the object numbers given to new objects are released and the
	            // exception is passed on.
	            annotList.clearNewObjectNums();
	            throw e;
	        } finally {
	            if (useAppend && newFile.exists()) {
	                try {
	                    newFile.delete();
	                } catch (Exception e) {}
	            }
	            // New object numbers are kept only after a full append with a rewritten
	            // cross-reference table; in every other case they are released.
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
        // Records only loaded documents with a real path, not temporary copies, when recent
        // documents are supported. The most visible page is stored, which can differ from
        // rs.pageNum while scrolling.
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
                // A level equal to the computed fit width is stored as the fit-width code 1, so
                // reopening on another screen fits the width again.
                if (rs.rc != null && rs.zoomLevel == rs.rc.calcFitWidthZoomLevel()) {
                    // fit width
                    newDoc.viewLevel = 1;    
                } else {
                    newDoc.viewLevel = rs.zoomLevel;
                }
            }
            newDoc.startLineLoc = -1;
            XYRect pageRect = rs.rc.getDevRect(newDoc.pageNum);
            // The scroll is stored relative to that page so it survives a different layout.
            newDoc.xScroll = rs.scroll.x - pageRect.x;
            newDoc.yScroll = rs.scroll.y - pageRect.y;
            newDoc.rotation = rs.rotation;
            
            Context pContext = ctx;
            Vector<RecentDocuments.RecentDocumentInfo> recentDocs = RecentDocuments.load(pContext);
            RecentDocuments.RecentDocumentInfo oldDoc = RecentDocuments.find(recentDocs, newDoc.pathName);
            if (oldDoc != null) {
                // An existing entry for the path is removed, so the document moves to the front
                // instead of appearing twice.
                recentDocs.remove(oldDoc);
            }
            recentDocs.insertElementAt(newDoc, 0);
            final SharedPreferences pPrefs = 
            	PreferenceManager.getDefaultSharedPreferences(pContext);
            
            int maxDocs = pPrefs.getInt("tfp_num_recent_docs", 5);
            if (recentDocs.size() > maxDocs) {
                // Removes one entry from the end when the list is longer than the configured count
                // (default 5).
                recentDocs.removeElementAt(recentDocs.size() - 1);
            }
            SharedPreferences.Editor editor = 
            	PreferenceManager.getDefaultSharedPreferences(pContext).edit();
            // Entries are written under numbered keys starting at 1, in list order.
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
    	
    	// Moves the scroll by a delta, with behavior that depends on the source. Sources 1 to 3
    	// are fling animation steps, 4 comes from keys, 5 from touch drags, 6 from the trackball
    	// and 0 from the app. Keys and the trackball are ignored during a fling, and the trackball
    	// also for 500 ms after it changed page. In read fling mode non-fling moves jump a
    	// screenful, and in page fling mode keys and the trackball change page at the page edge.
    	if (this.rs == null || this.rs.rc == null) return;
    	
        hidePopupBar();
        
        // ignore input while flinging; source 6 is also ignored for a while after a page move
        if ((fromInputDevice == 4 && flingManager.isFlinging())
            || (fromInputDevice == 6 && (flingManager.isFlinging() || 
                System.currentTimeMillis() < ignoreTrackballUntilTime))) 
        {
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
                if (isTrackBallSlop(fromInputDevice, dx, dy)) return;
                flingManager.stop();
                scrollScreenful(next, false);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return;
            }
        }

        // update position
        final XYPoint oldScroll = new XYPoint(rs.scroll);
        rs.scroll.x += dx;
        rs.scroll.y += dy;
        
        // Flings and touch drags may move across pages; other sources are kept on the current
        // page.
        validateScroll(oldScroll, doFling || fromInputDevice == 5);

        // if the view can't scroll any more go to next/prev page
        if (inFlingToPageMode() && 
            (fromInputDevice == 4 ||
             fromInputDevice == 6)) 
        {
            int newPage = -1;
            // When the scroll did not move along the dominant axis, the page edge was reached and
            // the move goes to the adjacent page instead.
            if (oldScroll.x == rs.scroll.x && 
            		Math.abs(dx) > Math.abs(dy)) {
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
            int oldPage = rs.rc.getMostVisiblePage(oldScroll);
            int newPage = rs.rc.getMostVisiblePage(rs.scroll);
            // The page number is shown only when the most visible page changed.
            if (newPage != oldPage) updatePageToast(newPage);
        }

        // post processing
        if (fromInputDevice == 3 || 
            fromInputDevice == 4 ||
            fromInputDevice == 6)
        {
            checkReshowSelectionPopup();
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
        // Steps one reflow screen forward or back on the current page, or to the adjacent page
        // when there is none. The next page opens at its top (location type 8) and the previous
        // page at its bottom (type 5). Moving also clears the active link.
        boolean scrolledTarget = true;
        XYPoint target;
        if (next) {
            target = rs.rc.getNextReflowPos(rs.scroll);
        } else {
            target = rs.rc.getPrevReflowPos(rs.scroll);
        }
        if (target != null) {
            if (!doPageMove) {
                int timeMs = 500;
                // The fling is given the difference current minus target, the same convention
                // scrollToPage uses.
                int dx = rs.scroll.x - target.x;
                int dy = rs.scroll.y - target.y;
                flingManager.start(dx, dy, timeMs);
            }
        } else if (next && rs.pageNum < getNumPages()) {
            if (!doPageMove) {
                gotoLocation(rs.pageNum + 1, 
                		8, null, 0, false);
            }
        } else if (!next && rs.pageNum > 1) {
            if (!doPageMove) {
                gotoLocation(rs.pageNum - 1,
                		5, null, 0, false);
            }
        } else scrolledTarget = false;
        if (!doPageMove && scrolledTarget) activeLink = -1;
        return scrolledTarget;
    }
    
    /**
     * Called to scroll to the current saved location.
     */
    public void scrollToLocation() {
        // Applies the pending location from gotoLocation or backPressed, then clears it,
        // re-enables page sync and clamps the scroll. Types: 1, 4 and 7 a rect, 5 the page bottom,
        // 8 the page top, 6 a page-relative scroll, 3 an object range, 9 a scaled user point
        // centered when opt is 1, and 2 a search hit.
        int type = rs.location.type;
        int opt = rs.location.opt;
        
        if (type == 0) return;
        
        final XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
        if (type == 1 ||
        		type == 7 ||
        		type == 4) 
        {
            // rectangle on the page
            XYRect rect = (XYRect) rs.location.object;
            // In read mode a rect of type 4 is found through the text blocks and one of type 1
            // through the image blocks; no rect is found for type 7.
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
                // In page mode the rect's top-left is placed 10 scaled pixels from the view's
                // top-left; source 0 clamps the result to the current page.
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
            // The location is "index:text"; the page text is searched case-insensitively for the
            // literal text, and the zero-based index picks the match, so "2:cat" is the third
            // match.
            int pos = compoundLoc.indexOf(':');
            int searchNum = Integer.parseInt(compoundLoc.substring(0, pos));
            String searchText = compoundLoc.substring(pos + 1);
            String text = rs.pdfRender.getPageText(rs.pageNum);
            if (text != null) {
                Pattern pat = Pattern.compile(searchText, 
                Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                Matcher match = pat.matcher(text);
                int count = 0;
                while (match.find()) {
                    if (count++ == searchNum) {
                        // The match end is inclusive in the range, hence the minus one.
                        findRange = new ObjRange(match.start(), match.end() - 1);
                        PageRect r = rs.pdfRender.getPageRectFromObjRange(
                        	findRange, false, rs.readMode, rs.pageNum);
                        ensureVisible(r, true);
                        break;
                    }
                }
            }
        }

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
        // Returns whether any movement started. In page fling mode a page that fits is centered. A
        // larger page coming from a later page aligns its bottom or right edge with a 5-pixel pad,
        // coming from an earlier page its top or left edge, and on the same page the overshot edge
        // is snapped back. Outside fling mode the page's padded top-left is shown.
        int dx = 0;
        int dy = 0;
        XYRect newPageRect = rs.rc.getDevRect(newPageNum);
        if (inFlingToPageMode()) {
            int viewWidth = getWidth();
            int viewHeight = getClientHeight();
            if (isHorizontalLayout()) {
                final int FORWARD_PADDING = 5;
                // dx and dy are the current scroll minus the target. For example, a 1400-pixel
                // page at y 2000 reached from above with scroll.y 1200 gives 1200 - 2000 + 5 =
                // -795, placing the page top 5 pixels below the view top.
                int maxFlingBack = rs.scroll.x - newPageRect.x + FORWARD_PADDING;
                int maxFlingForward = rs.scroll.x + viewWidth - newPageRect.x - newPageRect.width - FORWARD_PADDING;
                if (newPageRect.width <= viewWidth) {
                    int left = newPageRect.x - (viewWidth - newPageRect.width) / 2;
                    dx = rs.scroll.x - left;
                } else {
                    if (newPageNum < rs.pageNum) {
                        dx = maxFlingForward;
                    } else if (newPageNum > rs.pageNum) {
                        dx = maxFlingBack;
                    } else {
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
            dx = rs.scroll.x - newPageRect.x + rs.rc.getPagePadX();
            dy = rs.scroll.y - newPageRect.y + rs.rc.getPagePadY();
        }
        boolean animating = false;
        if (dx != 0 || dy != 0) {
            if (smooth) {
                // The animation takes 500 ms, and scrollingToPage lets it run beyond the current
                // page's bounds in validateScroll.
                flingManager.start(dx, dy, 500);
                scrollingToPage = true;
            } else {
                    rs.scroll.x -= dx;
                    rs.scroll.y -= dy;
                invalidate();
            }
            animating = true;
        }
        return animating;
    }

    /**
     * Selects all text on the current page.
     */
    public void selectAll() {
        // The points from (0,0) to the largest int span the whole page, so the range covers all
        // its text.
        Point ptTop = new Point(0, 0);
        Point ptBot = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        selectionRange = rs.pdfRender.getObjRangeFromPoints(ptTop, ptBot, true, 
        		rs.readMode, false, false, rs.pageNum);
        if (selectionRange != null) {
            finishSelection();
        } else {
            Utils.showAlertDlg(ctx, ResourceHelper.
            		getStringId("tfp_misc_no_selection"), false);
        }
    }

    public void setDrawMode(int mode) {
        // Commit a pending freehand drawing before switching tools
        if (selector.type() == 3 && !selector.isCancelled() && !((FreehandTool)selector).drawingPaths.isEmpty()) {
            String name = res.getString(ResourceHelper.getStringId("tfp_misc_pencil"));
            Prefs.getDrawingColor(getContext());
            addAnnotation(18, name, null);
            showSelectionPopup();
        }

        cancelSelection(false);
        hidePopupBar();
        selector.cancel(true);

        if (mode == 0) {
            selector = new ObjectSelector(this);
        } else if (mode == 2) {
            selector = new FreehandTool(this);
        } else if (mode == 1) {
            cancelSelectedObject(false);
            Point point = getPagePoint(rs.pageNum, getWidth()/2, getHeight()/2);
            selector = new PointSelector(this, point, null);
            addStickyNoteAnnotation(null);
        } else if (mode == 3) {
            selector = new RectSelector(this, 0, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addAnnotation(12, getResources().getString(ResourceHelper.getStringId("tfp_misc_rectangle")), null);
                                    }
                    });
        } else if (mode == 4) {
            selector = new RectSelector(this, 1, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addAnnotation(13, getResources().getString(ResourceHelper.getStringId("tfp_misc_oval")), null);
                                    }
                    });
        } else if (mode == 5) {
            selector = new RectSelector(this, 2, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addAnnotation(10, getResources().getString(ResourceHelper.getStringId("tfp_misc_line")), null);
                                    }
                    });
        } else if (mode == 6) {
            selector = new RectSelector(this, 3, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addAnnotation(11, getResources().getString(ResourceHelper.getStringId("tfp_misc_line")), null);
                                    }
                    });
        } else if (mode == 7) {
            selector = new RectSelector(this, 0, Prefs.getTextBoxBorderWidth(getContext()),
                    Prefs.getTextBoxColor(getContext()), Prefs.getTextBoxFillColor(getContext()),
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addAnnotation(7, getResources().getString(ResourceHelper.getStringId("tfp_misc_text_box")), null);
                                    }
                    });
        }
    }

    public void setFindBar(FindBar findBar) {
        // A null find bar is ignored and keeps the previous one.
        if (findBar != null) {
            this.findBar = findBar;
            findBar.init(this);
        }
    }

    public void setFindColor(int fc) {
        findColor = fc;
    }

    public void setFindRange(ObjRange range) {
        findRange = range;
    }

    public void setPageNumControl(TextView tv) {
        // Only hides the given control; it is not stored.
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
    }

    public void setReadMode(boolean mode) {
        // Leaving read mode resolves any fit code to a level no smaller than fit page before the
        // view is recalculated.
        cancelSelection(false);
        cancelSelectedObject(false);

        if (!mode) {
            rs.zoomLevel = Math.max(getZoomLevel(), rs.rc.calcFitPageZoomLevel());
        }

        calcView(mode, (mode) ? rs.readingLevel : rs.zoomLevel, null, 0);
        invalidate();
    }

    public void setToolBar(ToolBar tb) {
        // The zoom buttons show the toolbar again, then zoom by one step.
        toolBar = tb;

        toolBar.zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.show(true);
                zoomIn();
            }
        });

        toolBar.zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.show(true);
                zoomOut();
            }
        });
    }

    public void showAnnotDeleteDialog(final PdfAnnot annot) {
        // Needs permission to edit annotations. Yes removes the annotation and redraws; No shows
        // its popup again.
        if (!rs.pdfRender.allowAnnotationEdits()) {
            Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            return;
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
        dlg.setTitle(ResourceHelper.getStringId("tfp_app_name"));
    	dlg.setMessage(res.getString(ResourceHelper.getStringId("tfp_confirm_delete_comment")));
    	dlg.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	try {
	            	rs.pdfRender.annotList.removeAnnotObj(annot);
	                cancelSelectedObject(true);
	                redrawAnnotations();
            	} catch (Exception e) {
            		Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
            	}
            }
        });
    	dlg.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                showSelectionPopup();
            }
        });
        dlg.show();
    }

    public void showEditBar(final View parent, boolean show) {
        // Hides the bar, or shows the edit commands once the page has finished loading; before
        // that only a wait message is shown. Text selection commands work everywhere, while
        // drawing commands need edit permission and page mode.
        if (!show) {
            if (editBar != null) {
                editBar.dismiss();
            }
        } else if (!rs.pageBlocked) {
            Utils.showWaitPageLoad(ctx);
        } else {
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_menu_select_text"),
                    ResourceHelper.getStringId("tfp_misc_select_all"),
                    ResourceHelper.getStringId("tfp_misc_add_sticky_note"),
                    ResourceHelper.getStringId("tfp_misc_draw_rectangle"),
                    ResourceHelper.getStringId("tfp_misc_draw_oval"),
                    ResourceHelper.getStringId("tfp_misc_draw_line"),
                    ResourceHelper.getStringId("tfp_misc_draw_arrow"),
                    ResourceHelper.getStringId("tfp_misc_draw_freehand"),
                    ResourceHelper.getStringId("tfp_misc_draw_text_box")};
            editBar = new PopupBar(parent, commands, null, true, 2,
                    new PopupBar.PopupBarListener() {
                        @Override
                        public void onClick(int command, String key) {
                            showEditBar(parent, false);
                            if (command == ResourceHelper.getStringId("tfp_menu_select_text")) {
                                startSelection(6);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_select_all")) {
                                selectAll();
                            } else if (!rs.pdfRender.allowAnnotationEdits()) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_security_comments"), false);
                            } else if (rs.readMode) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_add_sticky_note")) {
                                setDrawMode(1);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_rectangle")) {
                                setDrawMode(3);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_oval")) {
                                setDrawMode(4);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_line")) {
                                setDrawMode(5);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_arrow")) {
                                setDrawMode(6);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_freehand")) {
                                setDrawMode(2);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_text_box")) {
                                setDrawMode(7);
                            }
                        }
                    });
            editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    editBar = null;
                }
            });
            Point anchorPt = new Point(parent.getWidth()/2, parent.getHeight()-editBar.getPadding());
            editBar.show(anchorPt, anchorPt);
        }
    }

    final void showSelectionPopup() {
        // Shows the popup for whatever is selected: nothing for an image block, the range popup
        // for text, command bars for an annotation, a freehand drawing or a point.
        hidePopupBar();

        if (selectionBlockObj != null) {
            // a block selection has no popup
        } else if (selectionRange != null) {
            showRangePopup(false);
        } else if (selector.type() == 4) {
            PdfAnnot annot = ((AnnotSelector)selector).annot;
            XYRect devRect = null;

            // In read mode the first reflow rect with a positive y anchors the popup, or the last
            // rect when none has one.
            if (rs.readMode) {
                Vector<XYRect> rects = annot.getReflowRects();
                for (XYRect rect : rects) {
                    devRect = rect;
                    if (rect.y > 0) {
                        break;
                    }
                }
            } else {
                devRect = annot.getDevRect();
            }

            Rect rect = getScreenRect(rs.pageNum, devRect);

            // No popup is shown when the annotation is entirely off screen.
            if (rect.left > getWidth() || rect.right < 0 ||
                rect.top  > getClientHeight() || rect.bottom < 0) {
                return;
            }

            int c;
            int n;
            int x0 = rect.centerX();
            int y0 = rect.top;
            int x1 = rect.centerX();
            int y1 = rect.bottom;

            // Drawings get note, color, thickness and delete; text boxes (type 7) color, thickness
            // and delete; other annotations note, color and delete.
            if (annot.isDrawing()) {
            	c = 4;
            } else {
            	c = 3;
            }
            
            int[] commands = new int[c];
            String[] keys = new String[commands.length];

            if (annot.getType() == 7) {
                n = 0;
                commands[n] = ResourceHelper.getStringId("tfp_misc_color");
                keys[n++] = "color";
                commands[n] = ResourceHelper.getStringId("tfp_misc_thickness");
                keys[n++] = "thickness";
            } else {
                n = 0;
                commands[n] = ResourceHelper.getStringId("tfp_misc_note");
                keys[n++] = "note";
                commands[n] = ResourceHelper.getStringId("tfp_misc_color");
                keys[n++] = "color";
                if (annot.isDrawing()) {
                	commands[n] = ResourceHelper.getStringId("tfp_misc_thickness");
                    keys[n++] = "thickness";
                }
            }

            commands[n] = ResourceHelper.getStringId("tfp_menu_delete");
            keys[n] = "delete";
            popupBar = new PopupBar(this, commands, keys, false, 1, new AnnotPopupListener(this, annot));
            popupBar.setOnDismissListener(new PopupDismissListener(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
            invalidate();
        } else if (selector.type() == 3) {
            XYRect rect = getDrawingPathBBox();
            Rect bbox = getScreenRect(rs.pageNum, new XYRect(rect.x, rect.y, rect.width, rect.height));
            int x0 = bbox.centerX();
            int y0 = bbox.top;
            int x1 = bbox.centerX();
            int y1 = bbox.bottom;
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_misc_done"),
                    ResourceHelper.getStringId("tfp_misc_undo"),
                    ResourceHelper.getStringId("tfp_misc_cancel")};
            String[] keys = new String[] {"done", "undo", "cancel"};

            popupBar = new PopupBar(this, commands, keys, false, 1, new FreehandPopupListener(this));
            popupBar.setOnDismissListener(new PopupDismissListenerB(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
        } else if (selector.type() == 1) {
            Point pt = ((PointSelector)selector).point;
            Rect rect = getScreenRect(rs.pageNum, new XYRect(pt.x, pt.y, 0, 0));
            int x0 = rect.centerX();
            int y0 = rect.top;
            int x1 = rect.centerX();
            int y1 = rect.bottom;
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_misc_search"),
                    ResourceHelper.getStringId("tfp_misc_select_all"),
                    ResourceHelper.getStringId("tfp_misc_sticky_note")};
            popupBar = new PopupBar(this, commands, null, false, 1, new SelectionPopupListener(this));
            popupBar.setOnDismissListener(new PopupDismissListenerC(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
        }
    }

    public void startSelection(int type) {
        // Mode 6 places the keyboard cursor at the center of the client area, with both ends at
        // the same point.
        cancelSelection(true);
        selectionMode = type;

        if (selectionMode == 6) {
            Point pt = getPagePoint(rs.pageNum, getWidth()/2, getClientHeight()/2);
            selectionPt0.x = selectionPt1.x = pt.x;
            selectionPt0.y = selectionPt1.y = pt.y;
        }

        activeLink = -1;
        invalidate();
    }

    public void startTTS() {
        // The first call creates the engine, which calls onInit when ready; later calls start
        // speaking at once.
        if (tts == null) {
            tts = new TextToSpeech(ctx, this);
        } else {
            onInit(TextToSpeech.SUCCESS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Drawing is allowed only while the surface exists; each surface event draws at once.
        surfaceValid = true;
        invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceValid = false;
    }

    public boolean syncVisiblePage() {
        // Makes the most visible page the current page, unless page sync is off (during a touch,
        // or after gotoLocation until its location is applied). Returns false when it changed
        // page.
        boolean retVal = true;

        if (rs != null && rs.rc != null) {
            if (allowPageSync) {
                int pageNum = rs.rc.getMostVisiblePage(rs.scroll);
                if (pageNum != rs.pageNum) {
                    gotoPage(pageNum, null, false, false, true);
                    retVal = false;
                }
            }
        }

        return retVal;
    }

    final void updateAfterSaveAs(Uri uri, String name, String path) {
        // Points the view at the saved copy and deletes the temporary file it came from, so the
        // recent-document entry records the new path.
        rs.uri = uri;
        rs.docTitle = name;
        rs.pathName = path;
        ((RenderScreen)ctx).setTitle(name);

        if (rs.tempFile != null) {
            try {
                rs.tempFile.delete();
                rs.tempFile = null;
            } catch (SecurityException e) {}
        }

        saveRecent();
    }

    public void updateLayout() {
        // Does nothing when the layout is already set. In read mode the page is shown from its
        // padded top-left; in page mode the scroll is centered on the current page when another
        // page was most visible.
        if (rs != null && rs.rc != null && 65538 != rs.rc.getLayout()) {
            int pageNum = rs.rc.getMostVisiblePage(null);
            rs.layout = 65538;
            rs.rc.setLayout(65538);

            if (rs.readMode) {
                XYPoint offset = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
                calcView(true, rs.readingLevel, offset, 2);
            } else {
                if (pageNum != rs.pageNum) {
                    XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
                    rs.scroll.x = pageRect.x + pageRect.width/2 - getWidth()/2;
                    rs.scroll.y = pageRect.y + pageRect.height/2 - getHeight()/2;
                }

                validateScroll(null, false);
                rs.rc.updateScroll(rs.scroll);
            }

            invalidate();
        }
    }

    public void updateProgress(int state) {
        // States as used here: 0 starts the circular indicator, 1 to 99 are progress steps, and
        // 100 or -1 hide the indicators. The custom title uses its own progress views; the
        // window's progress API expects 0 to 10000, so percentages are multiplied by 100.
        if (rs == null || ctx == null) {
            return;
        }

        final Activity wndActiv = ((Activity)ctx);

        if (rs.supportsCustomTitle) {
            if (rs.supportsProgressBar) {
                ProgressBar progressBar = (ProgressBar)wndActiv.findViewById(
                        ResourceHelper.getViewId("tfp_progress_horizontal"));
                if (state == -1 || state == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (state > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(state*100);
                }
            }
            if (rs.supportsIndeterminateProgress) {
                ProgressBar progressBar = (ProgressBar)wndActiv.findViewById(
                        ResourceHelper.getViewId("tfp_progress_circular"));
                if (state == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (state == -1 || state == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            if (rs.supportsProgressBar) {
                if (state == -1) {
                    wndActiv.setProgressBarVisibility(false);
                } else if (state > 0) {
                    wndActiv.setProgress(state*100);
                }
            }

            if (rs.supportsIndeterminateProgress) {
                if (state == 0) {
                    wndActiv.setProgressBarIndeterminateVisibility(true);
                } else if (state == -1 || state == 100) {
                    wndActiv.setProgressBarIndeterminateVisibility(false);
                }
            }
        }
    }

    public void updateSiblingViews(boolean load) {
        ((RenderScreen)ctx).updateSiblingViews(load);
    }

    public void zoomIn() {
        int zoom = getNewViewLevel(-1, true);
        if (zoom != -1) {
            performZoom(zoom);
        }
    }

    public void zoomOut() {
        int zoom = getNewViewLevel(-1, false);
        if (zoom != -1) {
            performZoom(zoom);
        }
    }

    /**
     * Pinch handling: a pinch starts on the page under the focus, changes the zoom on each scale
     * event through applyTouchZoom, and records its end time so following taps and flings can be
     * ignored.
     */
    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public final boolean onScale(ScaleGestureDetector sgd) {
            float sf = sgd.getScaleFactor();
            applyTouchZoom(RenderView.this, sf);
            return true;
        }

        public final boolean onScaleBegin(ScaleGestureDetector sgd) {
            XYPoint p = new XYPoint((int) sgd.getFocusX(), (int) sgd.getFocusY());

            // A pinch over another page makes that page current before the bounds are read.
            int page = rs.rc.getPageFromPoint(p);
            
            // Change pages if we are touching a new one...
            if (page != rs.pageNum){
            	gotoPage(page, null, false, false, true);
            }
            
            touchZoomCenterPt = getPagePoint(rs.pageNum, p.x, p.y);

            // Read mode is bounded by the reading levels; page mode runs from fit page (no smaller
            // than the current page's fit in page fling mode) to the largest preset.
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

            touchZoomMode = 1;

            if (toolBar != null) {
                toolBar.show(false);
            }
            RenderScreen screen = ((RenderScreen) RenderView.this.ctx);
            // Hide gallery views while zooming
            screen.showGalleryViews(false);
            return true;
        }
        
		public final void onScaleEnd(ScaleGestureDetector detector) {
			lastScaleGestureTime = System.currentTimeMillis();
			touchZoomMode = 0;
		}
    }
    
    /**
     * Handles taps, double taps, flings, scrolls and presses detected from the touch stream.
     */
    private final class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    	
    	/**
    	 * Set when onSingleTapUp followed a link, so the onSingleTapConfirmed that comes after it
    	 * does nothing.
    	 */
    	private boolean singleTapUpHandledEvent;

        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Process single tap events
            if (rs == null || rs.rc == null) {
                return false;
            }
            
            if(singleTapUpHandledEvent){
                singleTapUpHandledEvent = false;
            	return true;
            }

            // ignore screen taps right after pinch-zooming
			if (System.currentTimeMillis() - lastScaleGestureTime < 250) {
				return true;
			}

            boolean noSel = selector.isEmpty();

            // With resizable selections and no selected object, a tap only dismisses the text
            // selection or its popup.
            if (rs.supportsResizableSelections && noSel && (popupBar != null || selectionMode != 0)) {
                cancelSelection(true);
                return true;
            }

            // A tap selects a markup annotation; other annotations are opened by a long press.
            // Otherwise a tap clears a selected object or toggles the gallery views.
            PdfAnnot a = findAnnotAt(RenderView.this, e);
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
			// A link is followed when it was pressed and the finger lifts over the same link.
			if(activeLinkPressed && activeLink != -1 && activeLink == getLinkAtEvent(RenderView.this, e)){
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
                // Toggles between a large zoom, twice the default level capped at the largest
                // preset, and the default level, at least fit page in page fling mode. With
                // default 200 and maximum 1600: at 200 it zooms to 400, and at 400 it returns to
                // 200.
                int currentZoom = getZoomLevel();
                int noZoom = getOrientationZoomLevel();

                final int page = rs.rc.getPageFromPoint(new XYPoint((int) e.getX(), (int) e.getY()));
				Point pt = getPagePoint(page, e);

                int bigZoom = Math.min(2 * noZoom, rs.zoomLevels[rs.zoomLevels.length - 1]);
                int smallZoom = noZoom;
                if (inFlingToPageMode()) {
                    smallZoom = Math.max(smallZoom, rs.rc.calcFitPageZoomLevel(rs.pageNum));
                }

                if (bigZoom != -1) {
                    // A double tap on another page makes that page current first, then zooms
                    // around the tapped point.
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

        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings right after a pinch are ignored. Otherwise the fling turns the page when
            // turning is possible, steps a reflow screen in read fling mode, or starts a bounded
            // fling; in page fling mode that fling snaps to the page edges.
            if (System.currentTimeMillis() - lastScaleGestureTime < 250) {
                return true;
            }

            if (rs == null || !rs.docLoaded) {
                return false;
            }
            if (canTurnPage(RenderView.this, rs.pageNum)) {
                animatePageTurn(RenderView.this, velocityX < 0);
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
            if (inFlingToPageMode()) {
                int endPage = rs.rc.getMostVisiblePage(rs.scroll);
                int startPage = rs.rc.getMostVisiblePage(initialTouchDownScrollPos);
                // A drag that already ended on another page simply completes the move to it.
                if (endPage != startPage) {
                    scrollToPage(endPage, true);
                    return true;
                }
                XYRect rect = rs.rc.getDevRect(startPage);
                if (isHorizontalLayout()) {
                    int width = getClientWidth();
                    // remainingRightSide at 0 or more means the page's right edge plus 5 pixels is
                    // already inside the view; remainingLeftSide at 0 or less means the same for
                    // the left edge.
                    int remainingRightSide = rs.scroll.x + width - rect.x - rect.width - 5;
                    int remainingLeftSide = rs.scroll.x - rect.x + 5;
                    boolean snapToLeft = (initialTouchDownScrollPos.x - rect.x) <= 0;
                    boolean snapToRight = (initialTouchDownScrollPos.x + width - rect.x - rect.width) >= 0;

                    // A fast sideways fling, at least 500 along the dominant axis, changes page
                    // only when the edge was already showing at touch down and is still showing.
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
                    // A page narrower than the view flings back to center, at least 500 fast; for
                    // example 40 pixels off center gives a velocity of -500 with the bound at -40.
                    if (rect.width < width) {
                        int distToCenter = rs.scroll.x - (rect.x - (width - rect.width) / 2);
                        if (distToCenter < 0) {
                            velocityX = Math.min(-500, distToCenter * 5);
                            lBound = distToCenter;
                        } else if (distToCenter > 0) {
                            velocityX = Math.max(500, distToCenter * 5);
                            rBound = distToCenter;
                        } else {
                            lBound = rBound = 0;
                        }
                    } else {
                        // A wider page snaps back to whichever edge is overshot; when none is, the
                        // fling is bounded by the remaining distance on each side.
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
                    // Without snap-back animation, an unbounded side jumps straight to the page
                    // and the fling gets zero bounds.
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
            // Touch down stops a fling, except in read fling mode where screenful animations
            // finish.
            if (!inFlingToReadMode()) {
            	 flingManager.stop();
            	 flingManager.flinging = false;
            }
            return true;
        }

        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll cancels any pending long press and clears the active link.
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
            // When pages turn, scroll gestures are consumed without moving.
            if (canTurnPage(RenderView.this, rs.pageNum)) {
                return true;
            }
            if (!rs.docLoaded) {
                return true;
            }
            // Source 5 marks a touch drag, which validateScroll lets cross page bounds.
            scrollDelta((int) distanceX, (int) distanceY, 5);
            return true;
        }

        public final void onShowPress(MotionEvent e) {
        	boolean update = false;
        	// Track active links being pressed
            int current = getLinkAtEvent(RenderView.this, e);
            if(current != activeLink){
            	update = true;
            	activeLink = current;
            }
            if (activeLink != -1) {
                activeLinkPressed = true;
                update = true;
            } else {
                // schedule a long-press message when no link is under the touch
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = MotionEvent.obtain(e);
                longPressHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
            }
            if(update){
            	invalidate();
            }
        }
    }
}
