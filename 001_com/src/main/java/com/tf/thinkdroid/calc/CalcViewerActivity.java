/*
 * Opens a spreadsheet book in a viewer activity that shows one tab per sheet and offers zoom
 * controls, find, menu actions and thumbnails. A LoadTask reads the file under a LoadHandler. The
 * book then calls back through the import listener methods (bookLoaded, rowBlockLoaded,
 * aSheetLoaded), and the first of these to see data on the active sheet calls showFirstView;
 * initViewAfterLoading completes the wiring once reading ends. Property change events from the
 * view and the book pass through propertyChange, which moves them onto the UI thread, updates zoom
 * buttons, tabs and toasts, and refires them to the tab container and book view. A bit-flag status
 * field records action-map setup, loading, hidden-sheet display and password state, and part of it
 * is carried across configuration changes together with the sheets already shown.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.tf.base.Debug;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TFOContext;
import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.IImportListener;
import com.tf.io.XFUtil;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.thinkdroid.calc.action.About;
import com.tf.thinkdroid.calc.action.CopyTo;
import com.tf.thinkdroid.calc.action.Find;
import com.tf.thinkdroid.calc.action.Fullscreen;
import com.tf.thinkdroid.calc.action.Goto;
import com.tf.thinkdroid.calc.action.Preferences;
import com.tf.thinkdroid.calc.action.PrintAction;
import com.tf.thinkdroid.calc.action.Properties;
import com.tf.thinkdroid.calc.action.ScrollView;
import com.tf.thinkdroid.calc.action.Send;
import com.tf.thinkdroid.calc.action.UpdatePreferences;
import com.tf.thinkdroid.calc.action.ZoomList;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.util.CalcAndroidMemoryAdapter;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.tab.TabContainer;
import com.tf.thinkdroid.calc.view.tab.TabSelectionListener;
import com.tf.thinkdroid.calc.view.tab.ViewerTabManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.app.KeyHandler;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.InputDialog;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.seltatec.io.RoBinary;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CalcViewerActivity extends TFActivity
        implements IImportListener,
                IEventNotifier,
                TabSelectionListener,
                OnPrepareOptionsMenuListener,
                PropertyChangeListener {
    
    /** debug tag */
    public static final String TAG = "Calcdroid";
    
    /**
     * Status bits held together in the status field. FLAG_PWD_MASK selects the two password bits,
     * which are all of status that onSaveInstanceState stores.
     */
    protected static final int FLAG_ACTION_MAP_INITED = 0x00000004;
    protected static final int FLAG_LOADING = 0x00000008;
    protected static final int FLAG_SHOW_HIDDEN_SHEETS = 0x00000010;
    protected static final int FLAG_PWD_REQUIRED = 0x00008000;
    protected static final int FLAG_PWD_INCORRECT = 0x00004000;
    protected static final int FLAG_PWD_MASK = FLAG_PWD_REQUIRED | FLAG_PWD_INCORRECT;
    
    /**
     * Dialog IDs passed to showDialog. IDs that onCreateDialog does not handle itself go to the
     * superclass.
     */
    protected static final int DIALOG_LOADING_DOC = 0x102;
    protected static final int DIALOG_PASSWORD = 0x103;
    protected static final int DIALOG_PASSWORD_INCORRECT = 0x104;
    protected static final int DIALOG_TEXT_ENCODING = 0x105;
    protected static final int DIALOG_CANNOT_OPEN_ENCRYPTED_DOCUMENT = 0x106;
    
    /**
     * Keys under which onSaveInstanceState writes its values and onRestoreInstanceState reads them
     * back.
     */
    protected static final String STATE_FULLSCREEN = "fullScreen";
    protected static final String STATE_ACTIVATION = "activationStatus";
    protected static final String STATE_PASSWORD = "passwordStatus";
    protected static final String STATE_DOC_FILENAME = "docFilename";
    protected static final String STATE_SHOWN_SHEETS = "shownSheets";
    
    protected BookView calcView;
    protected TabContainer tabContainer;
    protected ZoomControls zoomControls;
    protected View normalScreen;
    
    protected ViewGroup bottomPanel;

    /**
     * Index of the sheet most recently reported as loaded. It is -1 before the first report, and
     * initViewAfterLoading sets it to the last sheet index.
     */
    protected int loadingSheetIndex = -1;
    /**
     * Set by continueOutOfMemoryView. It lets getThumbnail draw even after an error and puts the
     * action bar into limited mode in refreshTitle.
     */
    private boolean outOfMemoryViewMode = false;
    
    /**
     * Created in initWidgets. initPropertyChangeListener adds the tab container and book view as
     * listeners, and propertyChange refires every event that does not target the activity.
     */
    protected PropertyChangeSupport propSupport;

    protected boolean isPrintable = false;
    
    /**
     * Sheets that have already been given the default zoom on their first display.
     * beforeChangeSheet and initFirstViewWithModel use it to avoid resetting a sheet twice, and it
     * is saved as sheet indices.
     */
    private AbstractSet<CVSheet> shownSheets = new HashSet<CVSheet>();
    
    /**
     * Only modified on the UI thread, because addOrientationChangeListener posts additions made
     * from other threads.
     */
    private AbstractList<OrientationChangeListener> orientationListeners = new ArrayList<OrientationChangeListener>();
    
    /**
     * False while a load is in progress and set by initViewAfterLoading. It decides whether a
     * thumbnail can be made on destroy and whether beforeChangeSheet resets the scroll position.
     */
    private boolean loadComplete = false;
    
    /**
     * Zoom presets from a resource, each divided by 100. The code treats the array as ascending:
     * the first entry is the minimum and the last the maximum, both in setZoomLimits and in
     * getCurrentZoomIndex.
     */
    private float[] zoomValues;
    
    protected float defaultZoom;
    
    /**
     * Becomes true once the view has first been shown from a load callback. It keeps
     * rowBlockLoaded and initViewAfterLoading from showing the view again, and switches
     * aSheetLoaded into its reset branch.
     */
    private boolean showFirstView = false;
    
    private String docFilename;
    
    private int status;
    
    /**
     * The object retained across a configuration change, captured in onCreate. It is either a
     * CalcdroidInstances holding the book or a still-running LoadTask, and onRestoreInstanceState
     * consumes it and sets it to null.
     */
    private Object lastInstance;
    private LoadTask loadTask;
    private LoadHandler loadHandler;
    
    protected CVBook book;
    
    protected FindHandler findHandler;
    
    /**
     * Holds the book view's state while getThumbnail moves the view to the first visible sheet, so
     * the user's position can be restored afterwards.
     */
    private Bundle thumnailRegion;

    protected boolean DRM_READ_ONLY = false;
    
    /**
     * Detection result kept while the encoding dialog is open. A non-null value makes
     * inputEncoding accept at once, and onLoadCompleted clears it.
     */
    private CharsetMatch charsetMatch;
    
    /**
     * The bytes sampled for the encoding preview, kept so the dialog does not read the file again.
     */
    private byte[] previewText;
    
    /**
     * Copies up to the first 200 bytes of the file the load task is reading. loadTask and its
     * reader must already exist when this is called.
     */
    private byte[] getPreviewText() {
        byte[] bytes = null;
        
        RoBinary biff = XFUtil.getRoBinary(loadTask.getReader().getFilterContext().xFile, getDocumentContext().getDocumentSession());
        bytes = biff.copyToBytes(0, 200);
        // The binary is disposed right after the copy, so only the returned array outlives this
        // call.
        biff.dispose();
        
        return bytes;
    }
    
    /**
     * Factory for the load task, so a subclass can supply its own.
     */
    protected LoadTask makeLoadTask() {
        return new LoadTask(this, getHandler());
    }
    
    /**
     * A LoadTask retained from a previous instance is reused rather than replaced, so a read
     * already in progress continues. handleLoading then starts driving the task.
     */
    private void initFirstView() {
        String filePath = getIntent().getData().toString();
        
        if (loadTask == null) {
            loadTask = makeLoadTask();
        }
        
        Log.v(TAG, "file: " + filePath);
        handleLoading();
    }
    
    public static void log(int priority, String msg) {
        Log.println(priority, TAG, msg);
    }
    
    public static void log(int priority, String msg, Throwable t) {
        Log.println(priority, TAG, msg + "\n" + Log.getStackTraceString(t));
    }
    
    /**
     * A button is enabled only while the zoom is strictly inside the view's limits. For example,
     * with a maximum of 4.0 and a current zoom of 4.0 zoom-in is disabled. When the controls as a
     * whole are disabled, both buttons are turned off.
     */
    private void refreshZoomButtonsStatus(float zoomFactor) {
        if (!zoomControls.isEnabled()) {
            zoomControls.setIsZoomInEnabled(false);
            zoomControls.setIsZoomOutEnabled(false);
            return;
        }

        final float maxZoomFactor = getMaxZoomFactor();
        zoomControls.setIsZoomInEnabled(maxZoomFactor > zoomFactor);
        
        final float minZoomFactor = getMinZoomFactor();
        zoomControls.setIsZoomOutEnabled(minZoomFactor < zoomFactor);
    }
    
    @Override
    public void aSheetLoaded(int sheetIndex) {
        loadingSheetIndex = sheetIndex;
        if (book.getActiveSheetIndex() == sheetIndex) {
            if(showFirstView) {
                CVSheet sheet = book.getSheet(sheetIndex);
                sheet.setZoomRatio(defaultZoom);
                sheet.setTopRow(0);
                sheet.setLeftCol(0);
                sheet.setRowTop(sheet.getY());
                sheet.setColLeft(sheet.getX());
                
                getHandler().post(new Runnable() {
                    public void run() {
                        updateWithPreferences();
                        refreshZoomButtonsStatus(getZoomFactor());
                    }
                });
            } else {
                showFirstView();
                showFirstView = true;
            }
        }
    }
    
    
    /**
     * orientationListeners is an unsynchronized list, so additions from other threads are posted
     * to the handler. The anonymous Runnable gets the listener through setListener, which returns
     * the Runnable itself so it can be posted in one expression.
     */
    public void addOrientationChangeListener(OrientationChangeListener listener) {
        if (isUiThread()) {
            addOrientationListener(listener);
        } else {
            getHandler().post(new Runnable() {
                OrientationChangeListener listener;
                public void run() {
                    addOrientationListener(listener);
                }
                Runnable setListener(OrientationChangeListener l) {
                    listener = l;
                    return this;
                }
            }.setListener(listener));
        }
    }
    
    void addOrientationListener(OrientationChangeListener listener) {
        orientationListeners.add(listener);
    }
    
    /**
     * Sets every bit of flag in status, leaving the other bits unchanged.
     */
    protected void addStatus(int flag) {
        this.status |= flag;
    }
    
    /**
     * Clears every bit of flag in status, leaving the other bits unchanged.
     */
    protected void clearStatus(int flag) {
        this.status &= ~flag;
    }
    
    /**
     * Runs after the active sheet changes. It shows the sheet name as a toast when the subclass
     * allows it, refreshes the zoom buttons for the new sheet's zoom, and selects the matching
     * tab.
     */
    public void afterChangeSheet(CVSheet newSheet) {
        if (showsSheetTitleToast()) {
            showToastMessage(newSheet.getName());
        }

        if (isSupportZoomControl()) {
            final float zoomFactor = getZoomFactor();
            refreshZoomButtonsStatus(zoomFactor);
        }
        
        tabContainer.selectActiveSheetTab(newSheet.getSheetIndex());
    }
    
    @Override
    public void allLoaded() {
        // do nothing
    }
    
    /**
     * On a sheet's first display it gets the default zoom. While loading is still in progress it
     * is also scrolled to the top-left cell. Later visits keep the sheet's own zoom and position.
     * Any find state is reset on every sheet change.
     */
    public void beforeChangeSheet(CVSheet sheet) {
        if (!shownSheets.contains(sheet )) {
            shownSheets.add(sheet);
            
            sheet.setZoomRatio(defaultZoom);
            
            if (!isLoadComplete()) {
                sheet.setTopRow(0);
                sheet.setLeftCol(0);
                sheet.setRowTop(sheet.getY());
                sheet.setColLeft(sheet.getX());
            }
        }
        findHandler.reset();
        
        if (isSupportZoomControl()) {
            zoomControls.setEnabled(true);
        }
    }
    
    /**
     * Picks the starting sheet. Unless hidden sheets are shown, this is the first sheet that is
     * not hidden; for example, with sheets hidden, visible, visible it is index 1. Index 0 is used
     * when hidden sheets are shown or when every sheet is hidden.
     */
    @Override
    public void bookLoaded() {
        if (!showsHiddenSheets()) {
            for (int sn = 0; sn < book.getSheetCount(); sn++) {
                CVSheet sheet = book.getSheet(sn);
                if (!sheet.isHidden()) {
                    book._setActiveSheetIndex(sn);
                    return;
                }
            }
        }
        book._setActiveSheetIndex(0);
    }
    
    @Override
    protected boolean canMakeThumbnailOnDestory() {
        return loadComplete;
    }
    
    public boolean containsSurfaceView() {
        return false;
    }
    
    public void continueOutOfMemoryView() {
        outOfMemoryViewMode = true;
    }
    
    protected FindHandler createFindHandler() {
        return new FindHandler(this);
    }
    
    protected ImporterFactory createImportFilterFactory() {
        return new ViewerImporterFactory();
    }
    
    public KeyHandler createKeyHandler() {
        return new ViewerKeyHandler(this);
    }
    
    @Override
    protected IActionStateUpdater createStateUpdater() {
        return null;
    }
    
    /**
     * Runs the registered action with the given extras. Returns false without doing anything if no
     * action is registered under that ID.
     */
    public boolean doAction(int actionID, Extras extras) {
        final TFAction action = getAction(actionID);
        if (action == null) {
            return false;
        }
        
        action.action(extras);
        return true;
    }
    
    /**
     * Events from the book view go through propertyChange, so the thread handoff and dispatch
     * there also apply to them.
     */
    @Override
    public void fireEvent(PropertyChangeEvent event) {
        propertyChange(event);
    }
    
    protected IActionbarManager getActionBarMgr() {
        return ActionbarManager.create(this);
    }
    
    public CVBook getBook() {
        return book;
    }
    
    public BookView getBookView() {
        return calcView;
    }
    
    public int getCurrentLoadingSheet() {
        return loadingSheetIndex;
    }

    /**
     * Returns the highest preset index whose value does not exceed the current zoom. A zoom
     * outside the preset range is first replaced by the default zoom. For example, with presets
     * {0.5, 1.0, 2.0} and a zoom of 1.3, the result is index 1.
     */
    int getCurrentZoomIndex() {
        int index = zoomValues.length - 1;
        float zoomFactor = getZoomFactor();
        if ((zoomFactor < zoomValues[0]) || (zoomFactor > zoomValues[index])) {
            zoomFactor = defaultZoom;
        }
        
        for (int i = index; i >= 0; i--) {
            if (zoomFactor >= zoomValues[i]) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    public float getDefaultZoomFactor(){
        return defaultZoom;
    }
    
    @Override
    public DocumentContext getDocumentContext() {
        return DocumentContext.getContext(book);
    }
    
    public String getDocumentFileName() {
        return docFilename;
    }
    
    public View getMainContentView() {
        return calcView;
    }
    
    float getMaxZoomFactor() {
        return calcView.getMaxZoomFactor();
    }
    
    protected int getMenuResource() {
        return R.menu.calc_viewer_menu;
    }
    
    /**
     * The options menu comes from the menu resource, each item bound to its action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResource(), menu);
        registerMenuActions(menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    float getMinZoomFactor() {
        return calcView.getMinZoomFactor();
    }
    
    protected View getTabContentView() {
        return calcView;
    }
    
    public int getTabHeight() {
        return tabContainer.getTabWidget().getMeasuredHeight();
    }
    
    /**
     * Returns null for a DRM file, a missing document context, or an error outside out-of-memory
     * view mode. Otherwise it allocates a 369 by 522 bitmap, and a failed allocation also gives
     * null. Without a book view the bitmap is returned blank. Otherwise the first non-hidden sheet
     * is drawn from cell (0,0) at the default zoom, and the sheet, zoom, view state and selection
     * visibility are then put back.
     */
    @Override
    public Bitmap getThumbnail(int width, int height) {
        DocumentContext dc = DocumentContext.getContext(book);
        if (dc == null || dc.getBooleanProperty("drm_file", false)) {
            return null;
        }
        
        if (!isOutOfMemoryViewMode() && isErrorOccured()) {
            return null;
        }
        
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(369, 522, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError error) {
            Debug.println("OutOfMemorryError is occured in CalcViewerActivity.getThumbnail().");
            
            return null;
        }
        
        BookView calcView = getBookView();
        if (calcView == null) {
            return bitmap;
        }
        
        Boolean showSelectionBackup = calcView.isSelectionShown();
        
        // Listeners receive a "cheeeeeezzzzze" event with TRUE before drawing, and the same
        // mutable event with FALSE afterwards; it is recycled only after that second use.
        CVMutableEvent e = CVMutableEvent.obtain(this, "cheeeeeezzzzze", null, Boolean.TRUE);
        propertyChange(e);

        int selectedSheet = book.getActiveSheetIndex();
        
        int sheet = 0;
        
        for (; sheet < book.getSheetCount(); sheet++) {
            if (!book.getSheet(sheet).isHidden()) {
                break;
            }
        }
        // every sheet is hidden: fall back to the first one
        if (sheet >= book.getSheetCount()) {
            sheet = 0;
        }
        
        calcView.saveState(thumnailRegion);
        
        calcView.selectSheet(sheet);
        calcView.moveToCell(0, 0, false);

        float backupZoomFactor = this.calcView.getZoomFactor();
        this.calcView.setZoomFactor(defaultZoom);
        // The view is laid out again only when its zoom actually differs from the default. The
        // same test decides whether the original zoom is restored and laid out after drawing.
        boolean doLayout = backupZoomFactor != defaultZoom;
        
        if (doLayout) {
            this.calcView.doLayoutImmediately();
        }
        
        // The larger of the two ratios is used so the drawn view covers the whole bitmap. For
        // example, a 1080 by 1920 view gives max(0.342, 0.272) = 0.342: the width fills 369
        // pixels, and the part of the view below 522 pixels is cut off.
        final float scale = Math.max(369f / calcView.getWidth(), 522f / calcView.getHeight());
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        
        // A drawing failure is only logged, so the restore steps below still run and the bitmap is
        // returned partly drawn.
        try {
            this.calcView.draw(canvas);
        } catch (Exception exception) {
            Log.w(CalcViewerActivity.TAG, "error on saving thumbnail: " + exception);
        }
        
        if (doLayout) {
            this.calcView.setZoomFactor(backupZoomFactor);
            this.calcView.doLayoutImmediately();
        }

        calcView.selectSheet(selectedSheet);
        
        calcView.restoreState(thumnailRegion);
        calcView.showSelection(showSelectionBackup.booleanValue());
        
        e.mutate("cheeeeeezzzzze", null, Boolean.FALSE);
        propertyChange(e);
        e.recycle();
        
        return bitmap;
    }
    
    float getZoomFactor() {
        return calcView.getZoomFactor();
    }
    
    protected void handleActivityEvent(String type, PropertyChangeEvent e) {
        // nothing to do
    }
    
    /**
     * Each call builds a new LoadHandler around the current loadTask. It is called both from
     * initFirstView and from the encoding dialog's OK button, which resumes loading with the
     * chosen encoding.
     */
    void handleLoading() {
        loadHandler = new LoadHandler(this, loadTask);
        loadHandler.handle();
    }
    
    /**
     * Handles each event type. A touch down focuses the touched view, a selection event reports
     * the active cell of the current sheet, activeSheet runs afterChangeSheet when a sheet is
     * given, and zoom shows the new factor as a percentage toast and refreshes the zoom buttons.
     */
    public void handlePropertyChange(String type, PropertyChangeEvent e) {
        if (type == "touchedDown") {
            onTouchedDown((View)e.getSource());
            
        } else if (type == "touchedUp") {
            boolean fullScreenMode = isSupportZoomControl() || isFullScreenMode();
            if (fullScreenMode && normalScreen != null && isFullScreenMode()) {
            }
            
        } else if (type == "selction") {
            CVSelection selection = calcView.getCurrentSheet().getSelection();
            onCellSelected(selection.getActiveRow(), selection.getActiveCol());

        } else if (type == "activeSheet") {
            CVSheet sheet = (CVSheet)e.getNewValue();
            if (sheet != null) {
                afterChangeSheet(sheet);
            }

        } else if (type == "zoom") {
            float zoomFactor = getZoomFactor();
            // The percent formatter multiplies by 100. For example, a zoom factor of 1.25 appears
            // as "125%" in an English locale.
            showToastMessage(NumberFormat.getPercentInstance().format(zoomFactor));
            if (isSupportZoomControl()) {
                refreshZoomButtonsStatus(zoomFactor);
            }
        }
    }
    
    /**
     * Builds the action bar, registers this activity for its menu preparation, and shows the file
     * name as the title, or an empty title when no name is known.
     */
    protected void initActionBar() {
        IActionbarManager actionbar = getActionBarMgr();
        setActionbarManager(actionbar);

        actionbar.setUISet(3);
        actionbar.setOnPrepareOptionsMenuListener(this);
        
        if (getDocumentFileName() != null) {
            actionbar.setActionbarTitle(getDocumentFileName());
            
        } else {
            actionbar.setActionbarTitle("");
        }
        actionbar.setActionbarTitleVisibility(getOrientation());
    }
    
    protected void initBookView() {
        calcView = (BookView)findViewById(R.id.calc_main_view);
    }
    
    /**
     * The active sheet gets the same first-display reset as in beforeChangeSheet. The view then
     * receives the book and becomes visible, and a tab is added for every sheet, hidden ones
     * included, with their hidden flag. Every tab shares the single book view as its content.
     */
    public void initFirstViewWithModel() {
        
        CVSheet activeSheet = book.getActiveSheet();
        if (!shownSheets.contains(activeSheet)) {
            shownSheets.add(activeSheet);

            activeSheet.setZoomRatio(defaultZoom);
            activeSheet.setTopRow(0);
            activeSheet.setLeftCol(0);
            activeSheet.setRowTop(activeSheet.getY());
            activeSheet.setColLeft(activeSheet.getX());
        }
        
        calcView.setBook(book);
        calcView.setVisibility(View.VISIBLE);
        
        tabContainer.setVisibility(View.VISIBLE);
        View tabContent = getTabContentView();
        
        int sheetCount  = book.getSheetCount();
        int activeIndex = book.getActiveSheetIndex();
        for (int sn = 0; sn < sheetCount; sn++) {
            CVSheet sheet = book.getSheet(sn);
            tabContainer.addTab(sheet.getName(), tabContent, sheet.isHidden());
        }
        
        tabContainer.selectActiveSheetTab(activeIndex);
    }
    
    /**
     * The order of registration is also the order in which propSupport notifies these two
     * listeners.
     */
    protected void initPropertyChangeListener() {
        propSupport.addPropertyChangeListener(tabContainer);
        
        // calcView listens to the activity's events
        propSupport.addPropertyChangeListener(calcView);
    }
    
    protected void initTab() {
        tabContainer = (TabContainer)findViewById(R.id.calc_tab_container);
        ViewerTabManager tabMgr = new ViewerTabManager(this);
        tabContainer.setTabManager(tabMgr);
        tabContainer.setTabSelectionListener(this);
    }
    
    /**
     * Completes setup once the book is fully read, or when a book is restored from a retained
     * instance. The before- and after-change steps are run for the active sheet so its zoom, tab
     * and buttons are set. loadComplete is set last, so beforeChangeSheet still sees loading in
     * progress and resets the scroll of an active sheet not yet shown.
     */
    public void initViewAfterLoading(CVBook book) {
        
        if (isFullScreenMode()) {
            setFullScreenMode(false);
        }
        
        loadingSheetIndex = book.getSheetCount() - 1;
        if (!showFirstView) {
            showFirstView();
        }
        
        book.addListener(this);
        
        CVSheet activeSheet = book.getActiveSheet();
        beforeChangeSheet(activeSheet);
        afterChangeSheet(activeSheet);
        
        loadComplete = true;
    }
    
    /**
     * Depends on onCreate having filled zoomValues, since the view's zoom limits come from the
     * first and last presets. The book view starts out hidden and becomes visible in
     * initFirstViewWithModel. The normal-screen control and the zoom controls also start hidden.
     */
    public void initWidgets() {
        initBookView();
        
        initActionBar();
        
        initTab();
        
        propSupport = new PropertyChangeSupport(this);

        // finder
        FinderView finder = (FinderView)findViewById(R.id.calc_finder);
        bottomPanel = (ViewGroup)findViewById(R.id.calc_bottom_panel);

        calcView.setZoomLimits(zoomValues[0], zoomValues[zoomValues.length - 1]);
        
        calcView.setVisibility(View.GONE);
        calcView.setFinder(finder);
        
        this.findHandler = createFindHandler();
        this.findHandler.installTo(finder);
        
        normalScreen = findViewById(R.id.calc_control_normal_screen);
        normalScreen.setVisibility(View.GONE);
        // Tapping the normal-screen control runs the full-screen action and then hides the
        // control.
        normalScreen.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                getAction(R.id.calc_menu_full_screen).action(null);
                normalScreen.setVisibility(View.GONE);
            }
        });

        zoomControls = (ZoomControls) findViewById(R.id.calc_zoom_controls);
        zoomControls.setZoomSpeed(300L);
        zoomControls.setVisibility(View.GONE);
        // Steps up to the next preset above the current index. For example, with presets {0.5,
        // 1.0, 2.0} and a zoom of 1.3, the index is 1 and the zoom becomes 2.0. Nothing happens at
        // the top preset.
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int zoomIndex = getCurrentZoomIndex();
                if (zoomIndex < (zoomValues.length - 1)) {
                    zoomIndex = zoomIndex + 1;
                    setZoomFactor(zoomValues[zoomIndex]);
                }
            }
        });
        
        // A zoom that sits exactly on a preset steps down one. A zoom between presets snaps down
        // to the preset at its index. For example, with presets {0.5, 1.0, 2.0}, a zoom of 1.0
        // becomes 0.5 and a zoom of 1.3 becomes 1.0. At index 0, any zoom above the lowest preset
        // is set to that preset.
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int zoomIndex = getCurrentZoomIndex();
                if (zoomIndex > 0) {
                    zoomIndex = (zoomValues[zoomIndex] == getZoomFactor()) ? zoomIndex - 1 : zoomIndex;
                    setZoomFactor(zoomValues[zoomIndex]);
                }  else {
                    if (getZoomFactor() > zoomValues[0]) {
                        setZoomFactor(zoomValues[0]);
                    }
                }
            }
        });
        
        this.setContainerView(calcView);
    }
  
    /**
     * The flag makes this method idempotent, so later calls, such as the one in
     * onRestoreInstanceState, do not register the actions a second time.
     */
    @Override
    protected final void initializeActionMap() {
        if (!isStatus(FLAG_ACTION_MAP_INITED)) {
            putActions();
            addStatus(FLAG_ACTION_MAP_INITED);
        }
    }
    
    @Override
    public void initializeUI() {
        initWidgets();
    }

    /**
     * Returns true when the text encoding is settled. If a previous call stored a non-null match,
     * it accepts at once. Otherwise it detects a charset from the preview bytes and uses it only
     * at confidence 100 when the platform supports it. Any other outcome stores the result, posts
     * the encoding dialog and returns false, and loading resumes from the dialog's OK button.
     */
    public boolean inputEncoding(BookReader reader) {
        if (charsetMatch != null) {
            return true;
        }

        byte[] bytes = getPreviewText();
            
        CharsetDetector detector = new CharsetDetector();
        detector.setText(bytes);

        CharsetMatch match = detector.detect();
        
        String detectedEncoding = match != null ? match.getName() : null;
        // The null test comes first, so a missing match never reaches Charset.isSupported with a
        // null name.
        boolean needDialog = match == null
                || match.getConfidence() != 100
                || !Charset.isSupported(detectedEncoding);
        
        if (needDialog) {
            this.charsetMatch = match;
            this.previewText = bytes;
            getHandler().post(new Runnable() {
                public void run() {
                    showDialog(DIALOG_TEXT_ENCODING);
                }
            });
            
            return false;
        }
        
        // The encoding is given both to the application and to the running load task.
        CVApplication.getInstance().setEncoding(detectedEncoding);
        loadTask.setEncoding(detectedEncoding);
        return true;
    }
    
    protected boolean isDRMEditPermission() {
        DocumentContext ctx = getDocumentContext();
        return ctx != null ? ctx.isDRMEditPermission() : false;
    }
    
    @Override
    protected boolean isDRMFile() {
        DocumentContext ctx = getDocumentContext();
        return ctx != null ? ctx.getBooleanProperty("drm_file", false) : false;
    }
    
    public boolean isDRMReadOnly() {
        return this.DRM_READ_ONLY;
    }
    
    public boolean isLoadComplete() {
        return loadComplete;
    }
    
    public boolean isOutOfMemoryViewMode() {
        return outOfMemoryViewMode;
    }

    /**
     * True only when every bit of flag is set. For example, isStatus(FLAG_PWD_MASK) is false if
     * just one of the two password bits is present.
     */
    protected boolean isStatus(int flag) {
        return (status & flag) == flag;
    }
    
    protected boolean isSupportZoomControl() {
        return false;
    }
    
    /**
     * If a load is already under way, for example after onStop suspended it, the existing handler
     * is driven again. Otherwise the loading bit is set and a new load starts. In both cases
     * loadComplete is reset first.
     */
    @Override
    protected void load() {
        loadComplete = false;
        if (isStatus(FLAG_LOADING)) {
            if(loadHandler != null) {
                loadHandler.handle();
            }
        } else {
            addStatus(FLAG_LOADING);
            initFirstView();
        }
    }
    
    /**
     * For request code 6516850 with result 1, the print action receives the returned intent and is
     * switched to output mode. The result is then passed to the superclass under the print
     * action's ID instead of the request code. Every other result passes through unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the print manager
        if (requestCode == 6516850) {
            if (resultCode == 1) {
                final TFAction action = getAction(R.id.calc_menu_print);
                if (action instanceof PrintAction) {
                    PrintAction printAction = (PrintAction)action;
                    printAction.setIntentFromPrint(data);
                    printAction.setMode(PrintAction.PRINT_OUTPUT);
                    
                    super.onActivityResult(printAction.getActionID(), resultCode, data);
                    
                    return;
                }
            }
        } 
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCellSelected(int r, int c) {
        // nothing
    }
    
    /**
     * Orientation listeners are notified only when the new configuration's orientation differs
     * from what getOrientation reported before super.onConfigurationChanged ran.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean orientationChanged = getOrientation() != newConfig.orientation;
        
        super.onConfigurationChanged(newConfig);

        if (orientationChanged) {
            int orientation = newConfig.orientation;
            
            for (OrientationChangeListener ul : orientationListeners ) {
                ul.onOrientationChanged(orientation);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutResID = R.layout.calc_viewer_layout;
        onCreate(savedInstanceState, layoutResID, false);
    }
    
    /**
     * Installs the memory manager, records the file name from the intent, and converts the zoom
     * presets and the default from percentages to factors; for example, 150 becomes 1.5. The
     * retained instance is captured here for onRestoreInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutResID, boolean prepareProp) {
        super.onCreate(savedInstanceState, layoutResID, prepareProp);
        
        CalcMemoryManager.setInstance(new CalcMemoryManager(new CalcAndroidMemoryAdapter()));
        
        String fileName = IntentUtils.getFileName(getContentResolver(), getIntent());
        setDocumentFileName(fileName);

        Resources resources = getResources();
        int[] zooms = resources.getIntArray(R.array.calc_zoom_values);
        
        int length = zooms.length;
        this.zoomValues = new float[length];
        for (int i = 0; i < length; i++) {
            zoomValues[i] = ((float)zooms[i]) / 100f;
        }
        this.defaultZoom = ((float)resources.getInteger(R.integer.calc_zoom_default)) / 100f;
        
        lastInstance = getLastNonConfigurationInstance();
        
        thumnailRegion = new Bundle();
        
        isPrintable = PrintUtils.isPrintable(this);
    }

    /**
     * The encoding dialog lists every available charset, with the detected one, or the platform
     * default when detection failed or is unsupported, moved to the front so it is selected first.
     * Choosing an entry decodes the preview bytes with it. OK applies the choice and restarts
     * loading; cancelling closes the activity.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
        
            case DIALOG_TEXT_ENCODING: {
                AlertDialog.Builder builder = new AlertDialog.Builder(CalcViewerActivity.this);
                builder.setTitle(R.string.text_encoding);
                
                ForegroundColorSpan span = new ForegroundColorSpan(0xff000000);
                Collection<Charset> cols = Charset.availableCharsets().values();
                final List<CharSequence> charsets = new ArrayList<CharSequence>(cols.size());
                String detectedEncoding;
                CharsetMatch matchCharset = charsetMatch;
                if (matchCharset != null && Charset.isSupported(matchCharset.getName())) {
                    detectedEncoding = matchCharset.getName();
                } else {
                    Charset cs = Charset.defaultCharset();
                    detectedEncoding = cs.name();
                }
                
                for (Charset charset : cols) {
                    String name = charset.name();
                    SpannableString s = new SpannableString(name);
                    s.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    // Names are compared without case. For example, a detected "utf-8" still moves
                    // the "UTF-8" entry to the front of the list.
                    if (!detectedEncoding.equalsIgnoreCase(name)) {
                        charsets.add(s);
                    } else {
                        charsets.add(0, s);
                    }
                }
                
                final byte[] bytes = (this.previewText != null) ? this.previewText : getPreviewText();
                
                View previewView = getLayoutInflater().inflate(R.layout.calc_enc_preview, null);
                final TextView textView = (TextView) previewView.findViewById(R.id.calc_label_preview);
                final Spinner spinner = (Spinner) previewView.findViewById(R.id.calc_spin_charset);
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getApplicationContext(), android.R.layout.simple_spinner_item, charsets);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int selected = position;
                        String text;
                        try {
                            // "\r\n" is replaced before single '\r' characters. In the other order
                            // each CRLF pair would become two line breaks.
                            text = new String(bytes, charsets.get(selected).toString());
                            text = text.replaceAll("\r\n", "\n");
                            text = text.replace('\r', '\n');
                        } catch (UnsupportedEncodingException e) {
                            log(Log.ASSERT, "unsupported encoding: " + charsets.get(selected), e);
                            return;
                        }
                        textView.setText(text);
                    }
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int selected = spinner.getSelectedItemPosition();
                        String encoding = charsets.get(selected).toString();
                        loadTask.setEncoding(encoding);
                        CVApplication.getInstance().setEncoding(encoding);
                        handleLoading();
                    }
                });
                builder.setView(previewView);
                
                dialog = builder.create();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
              
            } break;
            
            // Both alerts share a builder. Cancelling and pressing OK each end in
            // loadHandler.onCancel.
            case DIALOG_PASSWORD_INCORRECT :
            case DIALOG_CANNOT_OPEN_ENCRYPTED_DOCUMENT : {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                if (id == DIALOG_PASSWORD_INCORRECT) {
                    alertBuilder.setMessage(R.string.password_Incorrect);
                    
                } else {
                    alertBuilder.setMessage(R.string.msg_cannot_open_encrypted_document);
                }
                alertBuilder.setCancelable(true);
                alertBuilder.setOnCancelListener(loadHandler);
                alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        loadHandler.onCancel(arg0);
                    }
                });
                dialog = alertBuilder.create();
                
            } break;
            
            // The load handler both receives the entered password and handles cancellation.
            // FLAG_PWD_REQUIRED is set when this dialog is created, and onSaveInstanceState can
            // carry that bit over.
            case DIALOG_PASSWORD: {
                InputDialog inputDialog = new InputDialog(this);
                dialog = inputDialog;

                inputDialog.setPasswordMode(true);
                inputDialog.setCancelable(true);
                inputDialog.setOnCancelListener(loadHandler);
                inputDialog.setApprovalListener(loadHandler);
                
                addStatus(FLAG_PWD_REQUIRED);
                break;
            }

            default: dialog = super.onCreateDialog(id);
        }
        
        return dialog;
    }
    
    /**
     * When the activity is really finishing, a load still running is detached from its status
     * listener and interrupted. The book's document context is removed only after super.onDestroy
     * has returned.
     */
    @Override
    public void onDestroy() {
        
        Debug.println("CalcViewerActivity.onDestroy()");
        if (isFinishing()) {
            if (loadTask != null && loadTask.isRunning()) {
                loadTask.setStatusListener(null);
                loadTask.interrupt();
            }
        }
        
        super.onDestroy();
        
        if (isFinishing()) {
            DocumentContext.removeContext(book);
        }
    }

    public void onFinderKeyboardHidden() {
    }
    
    public void onFinderKeyboardShow() {
    }
    
    /**
     * The four D-pad keys scroll the sheet through the scroll action, but only while the book view
     * has focus. Without focus the method returns false and the key is not consumed. Other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT :
            case KeyEvent.KEYCODE_DPAD_RIGHT :
            case KeyEvent.KEYCODE_DPAD_UP :
            case KeyEvent.KEYCODE_DPAD_DOWN : {
                if (!calcView.hasFocus()) {
                    return false;
                }

                Extras extras = new Extras(4);
                extras.put("scrollKeyCode", keyCode);
                doAction(R.id.calc_act_scroll_view, extras);
                return true;
            }
            
            default : return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Drops the loading objects and encoding state, and clears the loading and password bits. A
     * DRM file without edit permission becomes read-only, and editing is turned off on the tab
     * widget.
     */
    void onLoadCompleted() {
        refreshTitle();
        
        loadHandler.dispose();
        loadHandler = null;
        loadTask = null;
        previewText = null;
        charsetMatch = null;

        clearStatus(FLAG_LOADING | FLAG_PWD_REQUIRED | FLAG_PWD_INCORRECT);
        
        // drm
        if (isDRMFile() && !isDRMEditPermission()) {
            DRM_READ_ONLY = true; 
            tabContainer.getTabWidget().setEnableEdit(!DRM_READ_ONLY);                
        }
    }
    
    /**
     * The key handler, the application instance and the module context are set up only when no
     * error has been recorded.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        if (!isErrorOccured()) {
            setKeyHandler(this.createKeyHandler());
            
            CVApplication.setApplication(new AndroidCalcApplication("CMCalc"));

            TFOContext ctx = TFOContext.getContext();
            if (ctx.getModuleContext(1) == null) {
                ctx.addModuleContext(1);
            }
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(IActionbarManager menu) {
        if ( getDocumentContext() == null ) {
            return true;
        }
        
        return true;
    }
    
    /**
     * A retained book is shown again at once, without reading the file. A retained LoadTask is
     * reused by initFirstView instead of starting a new read. Without a book view only the saved
     * password bits come back. With one, the view state and the shown-sheet set, stored as
     * indices, are restored. Nothing is restored after an error.
     */
    @Override
    public void onRestoreInstanceState(Bundle state) {
        if (!isErrorOccured()) {
            if (lastInstance instanceof CalcdroidInstances) {
                CalcdroidInstances instances = (CalcdroidInstances) lastInstance;
                CVBook book = instances.book;
                CVSheet activeSheet = book.getActiveSheet();
                shownSheets.add(activeSheet);
                initializeActionMap();
                initViewAfterLoading(book);
            } else if (lastInstance instanceof LoadTask) {
                loadTask = (LoadTask) lastInstance;
            }
            lastInstance = null;
            
            if (state.getBoolean(STATE_FULLSCREEN)) {
                setFullScreenMode(true);
            }
            setActivationStatus(state.getInt(STATE_ACTIVATION));
            
            setDocumentFileName(state.getString(STATE_DOC_FILENAME));
            
            if (calcView == null) {
                addStatus(state.getInt(STATE_PASSWORD, 0));
            } else {
                calcView.restoreState(state);
                
                int[] sheets = state.getIntArray(STATE_SHOWN_SHEETS);
                if (sheets != null && sheets.length > 0) {
                    CVBook book = calcView.getBook();
                    for (int i = 0; i < sheets.length; i++) {
                        shownSheets.add(book.getSheet(sheets[i]));
                    }
                }
                refreshTitle();
            }
            
            super.onRestoreInstanceState(state);
        }
    }
    
    /**
     * When no SD card is present and the app has write permission, an error dialog activity is
     * started. If no activity can handle it, a toast is shown and the activity closes. While
     * loading is incomplete the action bar shows progress.
     */
    @Override
    public void onResume() {
        Debug.println("CalcViewerActivity.onResume()");
        
        super.onResume();
        
        if (!isErrorOccured()) {
            if (!FileUtils.isSdPresent() && FileUtils.hasContextWriteExternalPermission(this)) {
                String title = ResourceUtils.getString(this, "msg_app_name");
                String msg = ResourceUtils.getString(this, "msg_insert_sdcard");
                Intent intent = IntentUtils.createForErrorDialog(title, msg, null, this);
                try {
                    startActivityForResult(intent, 4097);
                } catch (ActivityNotFoundException e) {
                    showToastMessage(msg);
                    finish();
                }
            } 
            
            if (!isLoadComplete()) {
                setActionbarProgressIndicator(true);
            }
        }
    }
    
    /**
     * A running load task takes priority over the book. Its status listener is removed so it no
     * longer reports to this instance. Without a book view or a running task the result is null.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        Object retained = null;
        if (calcView != null) {
            CalcdroidInstances instances = new CalcdroidInstances();
            instances.book = calcView.getBook();
            retained = instances;
        }
        
        if (loadTask != null && loadTask.isRunning()) {
            loadTask.setStatusListener(null);
            retained = loadTask;
        }
        return retained;
    }
    
    /**
     * Password bits are saved only while there is no book view and a load handler exists, and that
     * handler is suspended first. Shown sheets are stored as their sheet indices.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putBoolean(STATE_FULLSCREEN, isFullScreenMode());
        state.putInt(STATE_ACTIVATION, getActivationStatus());
        state.putString(STATE_DOC_FILENAME, docFilename);
        
        if (calcView != null) {
            calcView.saveState(state);
        } else if (loadHandler != null) {
            loadHandler.suspend();
            state.putInt(STATE_PASSWORD, status & FLAG_PWD_MASK);
        }
        
        int nShownSheets = shownSheets.size();
        if (nShownSheets > 0) {
            int[] shownSheetArray = new int[nShownSheets];
            Iterator<CVSheet> iter = shownSheets.iterator();
            // The loop stops at whichever ends first, the array length or the iterator.
            for (int i = 0; i < nShownSheets && iter.hasNext(); i++) {
                shownSheetArray[i] = iter.next().getSheetIndex();
            }
            
            state.putIntArray(STATE_SHOWN_SHEETS, shownSheetArray);
        }
        
        super.onSaveInstanceState(state);
    }
    
    /**
     * Loading is suspended here. load() later drives the same handler again.
     */
    @Override
    protected void onStop() {
        Debug.println("CalcViewerActivity.onStop()");
        
        super.onStop();
        
        if (loadHandler != null) {
            loadHandler.suspend();
        }
    }
    
    public void onSurfaceDrawed() {}

    /** The thread that runs the activity's views. */
    public Thread getUiThread() {
        return getMainLooper().getThread();
    }
    
    public void onSystemKeyboardHidden() {
    }
    
    public void onSystemKeyboardShow() {
    }
    
    /**
     * Only selection events matter. The view switches sheets and is told about the change without
     * firing another event.
     */
    @Override
    public void onTabSelected(boolean selection, int index) {
        if (selection) {
            BookView calcView = getBookView();
            CVSheet sheet = book.getSheet(index);
            calcView.selectSheet(index);
            calcView.onChangeActiveSheetWithNoEvent(sheet);
        }
    }
    
    protected void onTouchedDown(View touchedView) {
        if (!touchedView.hasFocus()) {
            touchedView.requestFocus();
        }
    }
    
    /**
     * Calls from other threads are posted to the handler and handled again on the UI thread.
     * Events with propagation ID "target:activity" go only to handleActivityEvent and are not
     * refired. For activeSheet, beforeChangeSheet runs with the event's new value before
     * handlePropertyChange calls afterChangeSheet. Every other event is refired to the registered
     * listeners.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        
        if (!isUiThread()) {
            getHandler().post(new Runnable() {
                PropertyChangeEvent e;
                
                public void run() {
                    propertyChange(e);
                }
                
                Runnable setEvent(PropertyChangeEvent ev) {
                    e = ev;
                    return this;
                }
            }.setEvent(event));
            
            return;
        }
        
        final String type = event.getPropertyName();
        
        if (event.getPropagationId() == "target:activity") {
            handleActivityEvent(type, event);
            return;
        }
        
        if (type == "activeSheet") {
            CVSheet oldSheet = (CVSheet)event.getNewValue();
            beforeChangeSheet(oldSheet);
        }

        handlePropertyChange(type, event);
        
        propSupport.firePropertyChange(event);
    }
    
    /**
     * Kept separate from putActions so a subclass can register a different print action.
     */
    protected void putActionForPrintAction() {
        putAction(R.id.calc_menu_print, new PrintAction(this, R.id.calc_menu_print));
    }
    
    /**
     * Each action is stored under the same ID it is constructed with. registerMenuActions and
     * doAction look the actions up by that ID.
     */
    public void putActions() {
        putAction(R.id.calc_menu_about, new About(this, R.id.calc_menu_about));
        putAction(R.id.calc_menu_prop, new Properties(this, R.id.calc_menu_prop));
        putAction(R.id.calc_menu_preferences, new Preferences(this, R.id.calc_menu_preferences));
        putAction(R.id.calc_menu_find, new Find(this, R.id.calc_menu_find));
        putAction(R.id.calc_menu_full_screen, new Fullscreen(this, R.id.calc_menu_full_screen));
        putAction(R.id.calc_menu_send, new Send(this, R.id.calc_menu_send));
        putAction(R.id.calc_menu_save, new CopyTo(this, R.id.calc_menu_save));
        putAction(R.id.calc_menu_zoom, new ZoomList(this, R.id.calc_menu_zoom));
        putAction(R.id.calc_menu_goto, new Goto(this, R.id.calc_menu_goto));
        
        putActionForPrintAction();
        
        putAction(R.id.calc_act_scroll_view, new ScrollView(this, R.id.calc_act_scroll_view));
        putAction(R.id.calc_act_update_preferences, new UpdatePreferences(this, R.id.calc_act_update_preferences));
    }
    
    /**
     * Does nothing until an action bar exists. Limited mode is switched on in out-of-memory view
     * mode, and the action bar is invalidated so the changes appear.
     */
    protected void refreshTitle() {
        IActionbarManager actionbar = getActionbarManager();
        if (actionbar == null) {
            return;
        }
        
        if (getDocumentFileName() != null) {
            actionbar.setActionbarTitle(getDocumentFileName());
        } else {
            actionbar.setActionbarTitle("");
        }
        
        actionbar.setActionbarTitleVisibility(getOrientation());
        
        if ( isOutOfMemoryViewMode() ) {
            actionbar.setLimitedMode(true);
        }
        actionbar.invalidate();
            
    }
    
    /**
     * findItem returns null for an ID that is not in the inflated menu, so every ID passed here
     * must appear in the menu resource. The action itself serves as the click listener.
     */
    protected final void registerMenuAction(Menu menu, int actionID) {
        MenuItem item = menu.findItem(actionID);
        item.setOnMenuItemClickListener(getAction(actionID));
    }
    
    public void registerMenuActions(Menu menu) {
        registerMenuAction(menu, R.id.calc_menu_about);
        registerMenuAction(menu, R.id.calc_menu_find);
        registerMenuAction(menu, R.id.calc_menu_goto);
        registerMenuAction(menu, R.id.calc_menu_zoom);
        registerMenuAction(menu, R.id.calc_menu_full_screen);
        registerMenuAction(menu, R.id.calc_menu_preferences);
        registerMenuAction(menu, R.id.calc_menu_prop);
        registerMenuAction(menu, R.id.calc_menu_send);
        registerMenuAction(menu, R.id.calc_menu_save);
    }
    
    /**
     * The first row block read for the active sheet is enough to show the view, before the whole
     * sheet has loaded.
     */
    @Override
    public void rowBlockLoaded(int sheet, int row) {
        if ( book.getActiveSheetIndex() == sheet && !showFirstView ) {
            showFirstView();
            showFirstView = true;
        }
    }
    
    protected void setActionbarProgressIndicator(boolean progress) {
        IActionbarManager actionbar = getActionbarManager();
        if ( actionbar != null ) {
            actionbar.setProgressIndicatorVisibility(progress, getOrientation());
        }
    }

    /**
     * Both this activity and the tab container receive the book's import callbacks.
     */
    public void setBook(CVBook book) {
        this.book = book;
        book.addImportListerner(this);
        book.addImportListerner(tabContainer);
    }
    
    protected void setDocumentFileName(String fileName) {
        this.docFilename = fileName;
    }
    
    @Override
    public void setFullScreenMode(boolean mode) {
        Window win = getWindow();
        if (mode) {
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Changes the view's zoom. The resulting "zoom" event refreshes the toast and the buttons in
     * handlePropertyChange.
     */
    public void setZoomFactor(float zoom) {
        calcView.setZoomFactor(zoom);
    }

    /**
     * Listeners and the event notifier are attached on the calling thread. The preference update
     * and model setup always run on the UI thread, posted there if needed.
     */
    protected void showFirstView() {
        initPropertyChangeListener();
        
        calcView.setEventNotifier(this);
        
        if (isUiThread()) {
            updateWithPreferences();
            initFirstViewWithModel();
        } else {
            getHandler().post(new Runnable() {
                public final void run() {
                    updateWithPreferences();
                    initFirstViewWithModel();
                }
            });
        }
    }
    
    public boolean showsHiddenSheets() {
        return isStatus(FLAG_SHOW_HIDDEN_SHEETS);
    }
    
    protected boolean showsSheetTitleToast() {
        return true;
    }
    
    /**
     * A DRM exception supplies its own message in place of the generic one. If a password was
     * required and one had been entered, the encrypted-document dialog is shown; otherwise an
     * error activity is started. The error is recorded either way.
     */
    void startOpenErrorActivity(Throwable t) {
        CdLog.e("error on reading document", t);
        
        String msg = getString(R.string.msg_failed_to_open);
        if (t instanceof DRMException) {
            DRMException drme = (DRMException) t;
            msg = drme.getMessage();
        }
        markErrorOccured();
        
        if (isStatus(FLAG_PWD_REQUIRED) && loadTask.getReader().getFilterContext().filePass != null) {
            showDialog(DIALOG_CANNOT_OPEN_ENCRYPTED_DOCUMENT);
        } else {
            Intent intent = IntentUtils.createForErrorDialog(getString(R.string.app_tfcalc), msg, t, this);
            startActivityForResult(intent, 4097);
        }
    }
    
    /**
     * Acts only when the preference differs from the current flag. It updates the flag and the tab
     * widget, then fires a "showHiddenSheets" event with the old and new values. When hidden
     * sheets are being hidden, the view is asked to move to a visible sheet.
     */
    @Override
    protected void updateWithPreferences() {
        boolean showsHiddenSheets = CalcPreferences.showsHiddenSheets(getApplicationContext());
        
        if (showsHiddenSheets() != showsHiddenSheets) {
            if (showsHiddenSheets) {
                addStatus(FLAG_SHOW_HIDDEN_SHEETS);
            } else {
                clearStatus(FLAG_SHOW_HIDDEN_SHEETS);
            }
            tabContainer.getTabWidget().setShowHiddenSheets(showsHiddenSheets);
            
            
            CVMutableEvent e = CVMutableEvent.obtain(this, "showHiddenSheets", Boolean.valueOf(!showsHiddenSheets), Boolean.valueOf(showsHiddenSheets));
            propertyChange(e);
            e.recycle();
            
            if (!showsHiddenSheets) {
                calcView.ensureVisibleSheet();
            }
        }
    }
    
}
