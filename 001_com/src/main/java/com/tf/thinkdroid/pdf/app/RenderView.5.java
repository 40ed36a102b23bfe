package com.tf.thinkdroid.pdf.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.pdf.PDFError;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    
    /**
     * The fling manager object.
     */
    private FlingManager flingManager = new FlingManager(this);
    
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
     * The find range (found text location).
     */
    private ObjRange findRange;
    
    /**
     * The object selector object.
     */
    public ObjectSelector selector;
    
    private final class HistoryInfo {
        public int pageNum;
        public boolean readMode;
        public int viewLevel;
        public XYPoint scroll = new XYPoint();
        public int activeLink;
        
        HistoryInfo(int pageNum, boolean readMode, int viewLevel, XYPoint scroll, int activeLink) {
            this.pageNum      = pageNum;
            this.readMode     = readMode;
            this.viewLevel    = viewLevel;
            this.scroll       = scroll;
            this.activeLink   = activeLink;
        }
    }
    
    /**
     * Control flag for page sync, set to false by gotoLocation().
     */
    private boolean allowPageSync = true;
    
    /**
     * The currently active link (i.e. the link that is clicked/pressed), -1 when none.
     */
    private int activeLink = -1;
    
    /**
     * Flag indicating whether or not the currently active link has been pressed.
     */
    private boolean activeLinkPressed;
    
    /**
     * Stores a list of the user rects that represent all the links on the current page.
     */
    private LinkRects linkRects = new LinkRects();
    
    /**
     * Stores the page location history.
     */
    private Stack<HistoryInfo> history = new Stack<HistoryInfo>();
    
    /**
     * The current selection mode, 0 when not selecting.
     */
    private int selectionMode = 0;
    
    /**
     * The android context.
     */
    Context ctx;
    
    /**
     * Resources.
     */
    Resources res;
    
    /**
     * Current render state.
     */
    RenderState rs;
    
    /**
     * Custom toolbar.
     */
    private ToolBar toolBar;
    
    /**
     * Edit bar (this is only for editing).
     */
    private PopupBar editBar;
    
    /**
     * Thread for loading doc.
     */
    private Thread loadDocThread;
    
    private int ttsState = 0;
    
    private Toast ttsToast;
    
    /**
     * Whether the surface can currently be drawn to.
     */
    private boolean surfaceValid;
    
    /**
     * The surface holder.
     */
    private SurfaceHolder holder;

    /**
     * Checks whether text to speech is active, optionally showing a toast that tells how to cancel it.
     * @param showToast true to show the toast when text to speech is active.
     * @return true if text to speech is active otherwise false.
     */
    public boolean isTTSActive(boolean showToast) {
        // Any nonzero text to speech state counts as active; the toast is created once and reused.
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
        // Message priority is blank page, then page load error, then no read mode for a
        // bitmap-drawn page; the result is null when the document is not loaded or none applies.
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
        // Saving over the source writes the annotations in place; any other target gets a byte
        // copy first, and the annotations are saved to that copy.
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
        // The recent entry is saved before the copy, while the view still refers to the source
        // file.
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
                    // If saving the annotations into the copy fails, the copy is removed; a
                    // SecurityException from delete is ignored.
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
            // Copy loop: each read of up to 1024 bytes is written out until read() returns 0 or
            // less.
            while ((len = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }
            inStream.close();
            outStream.close();
            if (listener != null) {
                listener.onFileCopied(dst);
            }
        } catch (Exception e) {
            // A failed copy deletes the partial destination so no truncated file is left behind.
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
        flingManager.stop();
        if (pageRect != null) {
            // Only the first rect of the page rect is used to position the view.
            XYRect userRect = pageRect.rects.elementAt(0);
            Rect sRc = getScreenRect(rs.pageNum, userRect);
            int clientWidth  = getWidth();
            int clientHeight = getClientHeight();
            int scrollX, scrollY;
            boolean needPaint;

            XYPoint origScroll = new XYPoint(rs.scroll);

            // In fling-to-read mode the rect's top-left is scrolled to the view origin; other
            // modes center the rect in the client area.
            if (inFlingToReadMode()) {
                rs.scroll.x += sRc.left;
                rs.scroll.y += sRc.top;
                validateScroll(null, false);
                needPaint = (origScroll.x != rs.scroll.x) || (origScroll.y != rs.scroll.y);

            } else {
                // Centering amount: with a client width of 800 and a rect center of 300, scrollX
                // is 100, so the scroll moves left by 100.
                scrollX = (clientWidth / 2) - sRc.centerX();    // build center scroll amounts
                scrollY = (clientHeight / 2) - sRc.centerY();
                if (inFlingToPageMode()) {    // clamp if fling mode is enabled
                    XYRect marginRc = rs.rc.getDevRect(rs.pageNum);    // get page device rect
                    if (isHorizontalLayout()) {
                        // These branches clamp the horizontal scroll so no gap appears at either
                        // side of a page wider than the client area, and a narrower page is not
                        // scrolled at all.
                        if (marginRc.width <= clientWidth) {        // keep entire page on-screen if smaller than client area
                            scrollX = 0;

                        } else if ((marginRc.x + scrollX - rs.scroll.x) > 0) {    // allow scroll so rect.x matches
                            scrollX = rs.scroll.x - marginRc.x;                    // rs.scroll.x when < 0 to remove gap at left

                        } else if ((marginRc.x + marginRc.width + scrollX - rs.scroll.x) < clientWidth) {
                            // allow scroll so rect.x+rect.width matches clientWidth when < clientWidth to remove gap at right
                            scrollX = clientWidth - (marginRc.x + marginRc.width - rs.scroll.x);
                        }
                    } else {
                        // The vertical twin of the clamp above: no gap at the top or bottom of a
                        // tall page, and no scroll for a page shorter than the client area.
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
            // A text only page is reloaded through gotoPage() so its bitmap is loaded; otherwise
            // repainting happens only if the scroll changed or a find result must be drawn.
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
        // Drawing is skipped until the surface exists; lockCanvas() may return null, and the
        // canvas is always unlocked in finally so the surface is not left locked.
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
        // The soft keyboard size is subtracted so scroll centering ignores the area the keyboard
        // covers.
        return getHeight() - selector.getSoftKeyboardSize();
    }
    
    final int getClientWidth() {
        return getWidth();
    }
    
    final int getFreehandColor() {
        return Prefs.getFreehandColor(getContext());
    }
    
    final float getFreehandWidth() {
        // The stored freehand width is scaled by a fixed factor of 4.1666665 before use.
        return Prefs.getFreehandWidth(getContext()) * 4.1666665f;
    }
    
    public int getScreenDPI() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density times 160 gives dots per inch; for example, a density of 1.5 gives 240.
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
        // The action bar height is added so the visible area starts below the bar.
        return rect.top + ((RenderScreen) ctx).getActionBarHeight();
    }
    
    public void initView(Uri uri, String docTitle, String pathName, String password, File tempFile,
                            int defaultZoomLevel, int defaultReadingLevel, boolean defaultReadMode,
                            boolean defaultSmoothRender, boolean defaultPageSync, boolean defaultToolbars,
                            boolean enableEditing, boolean enableComments) {
        rs                = new RenderState(defaultReadingLevel, defaultReadMode, defaultSmoothRender, defaultPageSync, defaultToolbars, enableEditing, enableComments);
        rs.uri                   = uri;
        rs.docTitle              = docTitle;
        rs.pathName              = pathName;
        rs.password              = password;
        rs.tempFile              = tempFile;
        rs.docPending   = true;
        rs.ph                    = new PDFHandler(this, rs);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        int memory = am.getMemoryClass();
        // The memory class is capped at 48 so larger devices do not grow the caches any further;
        // 24 or more counts as a high memory device.
        memory = Math.min(memory, 48);
        boolean isHighMemoryDevice = (memory >= 24);
        // Budgets scale with the capped memory class; at the 48 MB cap the render cache gets
        // 16,000,000 bytes and the glyph cache 8,000,000, while 24 MB gives 8,000,000 and
        // 4,000,000.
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
        Blocker.setLinksEnabled(linksEnabled);
        historyEnabled = linksEnabled;
        
        SearchManager.init(this, rs.pdfRender);
    }
    
    private boolean linksEnabled;
    
    private boolean historyEnabled;
    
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
        // Selection mode 2 means text is selected.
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
    
    /**
     * Maps a page rect to screen coordinates with the page matrix, rounding to whole pixels.
     */
    public Rect getScreenRect(int pageNum, XYRect avPageRect) {
        Matrix matrix  = getMatrix(pageNum);
        RectF rectF = avPageRect.getRectF();
        matrix.mapRect(rectF);
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }
    
    /**
     * Inverse of getScreenRect(): the rect is mapped back through the inverted page matrix.
     */
    public Rect getPageRect(int pageNum, XYRect avScreenRect) {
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
        // Loading runs on its own thread; any error is reported through the handler with message 1
        // and a string id, and an id of -1 means nothing is reported.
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
                        // The non-standard handler flag is cleared once reported so a later load
                        // does not repeat this error; a supported protected document instead gets
                        // update 4 from the handler.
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
                        // A general failure is reported only while the renderer exists; otherwise
                        // no error message is sent.
                        errorId = (rs.pdfRender != null) ? ResourceHelper.getStringId("tfp_err_open_unknown") : -1;
                    } catch (OutOfMemoryError er) {
                        errorId = ResourceHelper.getStringId("tfp_err_out_of_memory");
                    } finally {
                        // Cleared in finally so the reference is released on every outcome.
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
        if (saveHistory && historyEnabled) {
            // preserve history
            XYRect pageRc          = rs.rc.getDevRect(rs.pageNum);
            // The scroll is stored relative to the page's device rect so the position can be
            // restored even when the page lands at a different layout offset.
            XYPoint relativeScroll = new XYPoint(this.rs.scroll.x - pageRc.x, this.rs.scroll.y - pageRc.y);
            history.push(new HistoryInfo(rs.pageNum, rs.readMode, (rs.readMode) ? rs.readingLevel : rs.zoomLevel, relativeScroll, activeLink));
        }
        // The location must be set before gotoPage() because gotoPage() reads rs.location.type to
        // decide whether the page bitmap is cached.
        rs.location.set(type, location, viewLevel);
        gotoPage(pageNum, null, false, false, true);
        // Cleared after the jump so the next page sync does not pull the view away from the
        // location just set.
        allowPageSync = false;
    }
    
    public void gotoPage(final int pageNum, XYPoint neededScroll, boolean centerView, boolean forceReload, boolean updateSiblingViews) {
        boolean clampZoom = false;
        int oldZoomLevel = getZoomLevel();
        // Per-page state (find result, selections, find mode, link state and page flags) is reset
        // only when the page actually changes, so reloading the same page keeps it.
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
            // Page 0 is skipped here; otherwise fit-pages layouts reset the zoom, and other
            // layouts clamp later only when the old zoom was fit-to-page for the old page but not
            // for the new one.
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
        // When centering, the scroll starts at the negative page padding so the page sits inside
        // its padding; otherwise the caller's scroll, which may be null, is passed through.
        XYPoint origPt     = (centerView) ? new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY()) : neededScroll;
        calcView(rs.readMode, (rs.readMode) ? rs.readingLevel : rs.zoomLevel, origPt, 2);
        if (!rs.pageBlocked) {
            updateProgress(0);
        }
        int type = rs.location.type;
        // The bitmap is cached in read mode, on a forced reload, for text only pages and for
        // location types 2, 3 and 4.
        boolean cacheBitmap = (rs.readMode || forceReload || (!forceReload && rs.pdfRender.isTextOnly(pageNum))
                                                                    || (type == 2)
                                                                    || (type == 3)
                                                                    || (type == 4));
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        rs.pdfRender.loadPdfPage(pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, rs.rc.hDevDPI,
                rs.rc.vDevDPI, dm.widthPixels, dm.heightPixels, forceReload, rs.readMode, cacheBitmap);
        postInvalidate();
        // After a page change in fling-to-page mode the zoom is adjusted on the UI queue, so it
        // runs after this load and its invalidate.
        if (inFlingToPageMode()) {
            if ((clampZoom)
                    || (oldZoomLevel < rs.rc.calcFitPageZoomLevel(pageNum))) {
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
    
}
