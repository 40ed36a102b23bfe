/*
 * Hosts a document viewing screen. It builds a scrollable root view sized from the display, sends
 * touches inside the container through a pinch-zoom gesture detector first, and lazily inflates
 * floating goto, zoom and find controls from view stubs. Those controls are wired to the actions
 * registered in initializeActionMap. load() clears the load-completed flag and runs the open
 * action with the launching intent, and setDocument swaps the per-document context, ending any
 * previous session. Action IDs are kept in a growing array, optionally grouped by category, while
 * preferences drive the display marks and floating controls and the display mode is saved on stop.
 */
package com.tf.thinkdroid.write;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.renderer.Renderer;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.action.Find;
import com.tf.thinkdroid.write.viewer.action.FindNext;
import com.tf.thinkdroid.write.viewer.action.FindPrevious;
import com.tf.thinkdroid.write.viewer.action.GotoBegin;
import com.tf.thinkdroid.write.viewer.action.GotoEnd;
import com.tf.thinkdroid.write.viewer.action.GotoNext;
import com.tf.thinkdroid.write.viewer.action.GotoPrevious;
import com.tf.thinkdroid.write.viewer.action.Send;
import com.tf.thinkdroid.write.viewer.action.ShowAboutActivity;
import com.tf.thinkdroid.write.viewer.action.ShowFindDialog;
import com.tf.thinkdroid.write.viewer.action.ShowPrintDialog;
import com.tf.thinkdroid.write.viewer.action.ShowPropertiesActivity;
import com.tf.thinkdroid.write.viewer.action.ShowZoomDialog;
import com.tf.thinkdroid.write.viewer.action.UpdatePreferences;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.action.ZoomFitToDisplay;
import com.tf.thinkdroid.write.viewer.action.ZoomIn;
import com.tf.thinkdroid.write.viewer.action.ZoomOut;
import com.tf.thinkdroid.write.viewer.ui.FullscreenControls;
import com.tf.thinkdroid.write.viewer.ui.GotoControls;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.field.FieldCallback;
import com.tf.write.util.Converter;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;
import com.tf.write.view.RootView;
import com.tf.write.view.formatting.IFormattingListener;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Activity for viewing and editing the Write file.
 *
 */
public abstract class WriteActivity
    extends        TFActivity
    implements     IFormattingListener
{

    // const

    /**
     * A toast's x location.
     */
    public static final int TOAST_X  = 5;

    /**
     * A toast's y location.
     */
    public static final int TOAST_Y  = 80;


    // outer

    /**
     * View for viewing document.
     */
    private AndroidRootView  mRootView;

    /**
     * The Document.
     */
    private AndroidDocument  mDocument;

    /**
     * Floating go to controls.
     */
    private GotoControls     mGotoControls;

    /**
     * Floating zoom controls.
     */
    private ZoomControls     mZoomControls;

    /**
     * Fullscreen controls returned by getFullscreenControls; unlike the goto, zoom and find
     * controls, they are not inflated lazily by their getter.
     */
    private FullscreenControls mFullscreenControls;

    /**
     * Finder View.
     */
    private FinderView       mFinderView;


    // inner

    /** Registered action IDs. */
    private int[]            mActions;

    /** Gesture detector for pinch-zoom */
    private TFScaleGestureDetector    mGestureDetector = null;
    
    /** Container rect */
    private Rect            mContainerRect  = new Rect();

    /** OOM state. */
    boolean                 isOOMProcessed;

    /** Load state. */
    private boolean          mLoadCompleted = false;

    /** Flags about DRM document.*/
    private HashMap<String, Boolean> drmMap = new HashMap<String, Boolean>();

    /**
     * Array returned by the last getCategoryActionID lookup, handed back again when the same
     * category is requested twice in a row.
     */
    private int[] categoryActions = null;

    /**
     * Category of the last getCategoryActionID call; it is null until the first call, so the first
     * lookup always consults mCategoryActionMap.
     */
    private Integer oldCategory = null;

    /**
     * Action IDs grouped by category, each array in insertion order; putCategoryActionID replaces
     * an entry with a new array one slot longer.
     */
    private HashMap<Integer, int[]> mCategoryActionMap = new HashMap<Integer, int[]> ();

    /**
     * If it's true, then all text selected.
     */
    private boolean          mSelectAll = false;
    
    /**
     * The EditMode.
     */
    protected boolean        mEditMode = false;
    
    /**
     * The specific zoom factor.
     */
    protected Float   specifyZoomFactor = null;
    

    // method

    /**
     * Constructs a new {@link WriteActivity}.
     */
    public WriteActivity() {
        // Replaces the received memory manager to Write's memory manager.
        WriteMemoryManager.setInstance(new WriteAndroidMemoryManager());
        // Clears the out-of-memory guard so that the first processOutOfMemory call does its work;
        // every later call returns early.
        isOOMProcessed = false;

    }


    private void setFullscreenControls(FullscreenControls fullscreenControls) {
        mFullscreenControls = fullscreenControls;
    }


    /**
     * Creates a new {@link RootView} of the current Document and adds it to the
     * container.
     */
    public RootView createNewRootView() {
        // The root view is sized from the display rather than the container. Its width is the
        // display width minus left and right padding and the vertical scrollbar width; its height
        // is the display height minus top and bottom padding. For example, a 480-pixel display
        // with 10 pixels of padding per side and an 8-pixel scrollbar gives 452.
        TFScrollView containerView = getContainerView();
        AndroidRootView rootView = new AndroidRootView(
            this,
            getDocument(),
            (getWindowManager().getDefaultDisplay().getWidth()
                    - containerView.getPaddingLeft()
                    - containerView.getPaddingRight())
                    - containerView.getVerticalScrollbarWidth(),
            (getWindowManager().getDefaultDisplay().getHeight()
                    - containerView.getPaddingTop()
                    - containerView.getPaddingBottom()));

        // The reference is stored before the view is attached, so getRootView already returns the
        // new view. removeAllViews then leaves it as the container's only child.
        setRootView(rootView);
        containerView.removeAllViews();
        containerView.addView(rootView);

        return rootView;
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The container's on-screen rectangle is recomputed on every event so it matches the
        // current layout. Touches outside it skip the gesture detector entirely, so pinch-zoom can
        // only start over the document area.
        getContainerView().getGlobalVisibleRect(mContainerRect);
        if (!mContainerRect.contains((int) ev.getX(), (int) ev.getY()))
            return super.dispatchTouchEvent(ev);

        // When the detector consumes the event, normal dispatch is skipped; otherwise the event
        // falls through. mGestureDetector is only set in initializeUI, which must have run before
        // touches arrive.
        return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


    /**
     * After a select-all, one call is swallowed and the flag is cleared, so selecting everything
     * does not scroll to the selection mark. The next call scrolls normally.
     */
    public void ensureVisibility(Range range) {
        if (!isSelectAll())
            ensureVisibility(range, false);
        else
            // clears flag.
            mSelectAll = false;
    }


    /**
     * Runs its work through runOnUiThread, so it can be called from any thread. It returns without
     * scrolling when there is no root view, when range is null, or when modelToView gives no
     * rectangle for the mark.
     */
    public void ensureVisibility(final Range range, final boolean fromTop) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (getRootView() == null || range == null)
                    return;

                final TFScrollView containerView = getContainerView();
                // modelToView maps the range's story, mark offset and bias to a rectangle in the
                // root view's coordinates; a null result ends the call.
                Rectangle rect = getRootView().modelToView(
                    range.mStory, range.mMark, range.mMarkBias);
                if (rect == null)
                    return;

                final Rect selectRect = new Rect(rect.x, rect.y, rect.x
                        + rect.width, rect.y + rect.height);
                selectRect.union(rect.x, rect.y, rect.x + rect.width, rect.y
                        + rect.height);

                // scrolls so that the selection is at the left top.
                if (fromTop) {
                    // The scroll is posted to the container's queue rather than applied at once,
                    // so it runs after work already queued there. It puts the mark's top-left
                    // corner at the top-left of the viewport.
                    containerView.post(new Runnable() {
                        public void run() {
                            containerView.scrollTo(selectRect.left, selectRect.top);
                        }
                    });
                }
                else {
                    // Visible area in content coordinates: the current scroll offsets plus the
                    // container's size, less right padding and scrollbar width on the right, and
                    // less bottom padding at the bottom.
                    Rect visibleRect = 
                        new Rect(
                            containerView.getScrollX(), containerView.getScrollY(),
                            (containerView.getScrollX() + containerView.getWidth())
                                    - containerView.getPaddingRight()
                                    - containerView.getVerticalScrollbarWidth(),
                            (containerView.getScrollY() + containerView.getHeight())
                                    - containerView.getPaddingBottom());

                    // When the mark sits at or past either horizontal edge, it is pushed 30 pixels
                    // further out in that direction so the scroll below overshoots and leaves room
                    // beside it. For example, a mark spanning 500 to 510 with a visible right edge
                    // of 480 becomes 530 to 540, giving a horizontal scroll of 60.
                    if (selectRect.left >= visibleRect.right) {
                        selectRect.left += 30;
                        selectRect.right += 30;
                    } else if (selectRect.left <= visibleRect.left ) {
                        selectRect.left -= 30;
                        selectRect.right -= 30;
                    }
                    
                    // Scrolls only when the rectangle is not fully visible, by the smallest delta
                    // per axis: negative when the mark is above or left of the view, positive when
                    // below or right. When the rectangle is bigger than the view, the top and left
                    // checks take precedence.
                    if(!visibleRect.contains(selectRect)) {
                        int vertical = 0; 
                        int horizontal = 0;
                        if(visibleRect.top > selectRect.top) { // scroll up
                            vertical = selectRect.top - visibleRect.top;
                        } else if(visibleRect.bottom < selectRect.bottom) {
                            vertical = selectRect.bottom - visibleRect.bottom;
                            
                        }

                        if(visibleRect.left > selectRect.left) { // scroll left
                            horizontal = selectRect.left - visibleRect.left;
                        } else if(visibleRect.right < selectRect.right) {
                            horizontal = selectRect.right - visibleRect.right;
                        }
                        
                        // smoothScrollBy is relative to the current offsets. For example, a
                        // visible top of 1000 and a mark top of 940 give a vertical delta of -60.
                        containerView.smoothScrollBy(horizontal, vertical);
                    }
                }
            }
        });
    }


    /**
     * All IDs added through putActionID, in insertion order and including duplicates, or null
     * before the first addition.
     */
    public int[] getActionIDs() {
        return mActions;
    }


    /**
     * A repeat request for the same category returns the cached array without touching the map. A
     * new category updates the cache key and, when the map has an entry, the cached array.
     */
    public int[] getCategoryActionID(Integer category) {
        if (oldCategory != null && oldCategory.intValue() == category.intValue())
            return categoryActions;

        oldCategory = category;

        if (mCategoryActionMap.containsKey(category)) {
            categoryActions = mCategoryActionMap.get(category);
        }

        return categoryActions;
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#getContainerView()
     */
    @Override
    public TFScrollView getContainerView() {
        // The cast holds once initializeUI has registered the TFScrollView found by its
        // write_control_container ID as the container.
        return (TFScrollView)super.getContainerView();
    }


    /**
     * Gets the document.
     */
    public AndroidDocument getDocument() {
        return mDocument;
    }


    /**
     * Returns a flag regarding to the given key.
     * If the flag doesn't exist in 'flag map', then return the default value which is given.
     */
    public Boolean getDrmFlag(String flag, Boolean defaultFlag) {
        // Flags exist only in drmMap, which setDrmFlag fills. A key never set, or set to null,
        // yields defaultFlag.
        Boolean isDrm = drmMap.get(flag);
        if (isDrm == null)
            return defaultFlag;

        return isDrm;
    }


    /**
     * Gets the gesture detector. The sub class can override this method.
     * 
     * @return The scale gesture detector.
     */
    protected TFScaleGestureDetector getDualGestureDetector() {
        // Builds a new detector on each call; initializeUI calls it once and keeps the result for
        // dispatchTouchEvent. Subclasses can return a detector with a different handler.
        return new TFScaleGestureDetector(this, new DualGestureHandler(this));
    }


    /**
     * Gets the file name.
     */
    public String getFileName() {
        // Reads the name from the DocumentContext registered by setDocument, so a document must
        // have been set first.
        return DocumentContext.getContext(getDocument()).getDocumentName();
    }


    /**
     * Gets the file path.
     */
    public String getFilePath() {
        // Also depends on the context registered by setDocument; setFilePath writes the same
        // value.
        return DocumentContext.getContext(getDocument()).getFilePath();
    }


    /**
     * Returns {@link FinderView}. If it was not created, creates {@link FinderView}.
     * 
     * @return {@link FinderView}.
     */
    public FinderView getFinderView() {
        // The stub is inflated only on the first call, and later calls return the same view. The
        // registered find, find-previous and find-next actions are cast to the finder's keyword,
        // previous and next listener types, so they must be in the action map by then. Closing the
        // finder returns focus to the root view when one exists.
        if (mFinderView == null) {
            mFinderView = (FinderView) ((ViewStub) findViewById(R.id.write_control_find_stub)).inflate();
            mFinderView.setOnCloseListener(new FinderView.OnCloseListener() {
                public final void onClose() {
                    if (getRootView() != null)
                        getRootView().requestFocus();
                }
            });
            // Starts hidden, so inflating the finder through this getter never shows it by itself.
            mFinderView.setVisibility(View.GONE);
            mFinderView.setOnKeywordChangeListener((FinderView.OnKeywordChangeListener)getAction(R.id.write_action_find));
            mFinderView.setOnPreviousListener((FinderView.OnPreviousListener)getAction(R.id.write_action_find_previous));
            mFinderView.setOnNextListener((FinderView.OnNextListener)getAction(R.id.write_action_find_next));
        }
        return mFinderView;
    }

    public FullscreenControls getFullscreenControls() {
        return mFullscreenControls;
    }


    /**
     * Inflated on first use like the finder. Its four buttons dispatch the goto begin, end,
     * previous and next actions. Opacity runs from 20 when dimmed to 100 when clear. The controls
     * start hidden and are registered with addTimeOutView, which ties them to the base class's
     * timeout that updateFloatingControls restarts.
     */
    public GotoControls getGotoControls() {


        
        if (mGotoControls == null) {
            mGotoControls = (GotoControls)((ViewStub)findViewById(R.id.write_control_goto_stub)).inflate();
            mGotoControls.setOnBeginClickListener(getAction(R.id.write_action_goto_begin));
            mGotoControls.setOnEndClickListener(getAction(R.id.write_action_goto_end));
            mGotoControls.setOnPreviousClickListener(getAction(R.id.write_action_goto_previous));
            mGotoControls.setOnNextClickListener(getAction(R.id.write_action_goto_next));
            mGotoControls.setDimmedOpacity(20);
            mGotoControls.setClearOpacity(100);
            mGotoControls.setVisibility(View.GONE);
            addTimeOutView(mGotoControls);
        }
        return mGotoControls;
    }


    /**
     * Gets the root view.
     */
    public AndroidRootView getRootView() {
        return mRootView;
    }

    /**
     * Returns null while no specific zoom factor has been set.
     */
    public Float getSpecifyZoomFactor() {
        return specifyZoomFactor;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.thinkdroid.common.app.TFActivity#getThumbnail(int, int)
     */
    @Override
    public Bitmap getThumbnail(int width, int height) {
        // DRM files give no thumbnail. Otherwise the first page of the document view is drawn into
        // a new bitmap. Missing views give null at each step.
        if (getDrmFlag("drm_file", false))
            return null;

        RootView rootView = getRootView();
        if (rootView != null) {
            if (rootView == null)
                return null;
            DocumentView documentView = rootView.getDocumentView();
            if (documentView == null)
                return null;

            PageView pageView = (PageView) documentView.getView(0);
            if (pageView == null)
                return null;

            float pageWidth = Converter.twip2pixel(pageView.getZoomedWidth());
            float pageHeight = Converter.twip2pixel(pageView.getZoomedHeight());
            // The longer side keeps the requested size and the shorter side follows the page's
            // aspect ratio. For example, a 600 by 800 pixel page requested at 200 by 200 has width
            // less than height, so width becomes 600*200/800 = 150 and height stays 200.
            if (pageWidth < pageHeight)
                width = (int)(pageWidth * height / pageHeight);
            else
                height = (int)(pageHeight * width / pageWidth);

            if (rootView != null) {
                PageView rootPageView = (PageView) rootView.getDocumentView().getView(0);
                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                Renderer renderer = rootView.getRendererFactory().newRenderer(canvas);
                // Print mode is switched on and all-marks visibility off for this paint, then both
                // are put back. The thumbnail omits formatting marks while the on-screen settings
                // stay as they were.
                boolean defaultPrintMode = renderer.mPrintMode;
                boolean defaultAllMarkVisible = rootView.isAllMarksVisible();
                renderer.mPrintMode = true;
                rootView.setAllMarksVisible(false);
                // Scales the zoomed page size in pixels down to the bitmap size; for the page
                // above, this is 150/600 = 0.25 on both axes.
                canvas.scale(width / Converter.twip2pixel(rootPageView.getZoomedWidth()), height
                        / Converter.twip2pixel(rootPageView.getZoomedHeight()));
                // The clip rectangle spans the whole integer range so nothing is cut off, and the
                // negated zoomed origin moves the page to the bitmap's top-left corner.
                rootPageView.paint(renderer, new java.awt.Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), -rootPageView
                        .getZoomedX(), -rootPageView.getZoomedY());
                renderer.mPrintMode = defaultPrintMode;
                rootView.setAllMarksVisible(defaultAllMarkVisible);
                return bitmap;
            }
        }
        return null;
    }


    /**
     * Gets the zoom controls.
     */
    public ZoomControls getZoomControls() {
        // Inflated on first call and hidden at first. The zoom in and zoom out buttons route to
        // their registered actions, and the controls are added as a timeout view like the goto
        // controls.
        if (mZoomControls == null) {
            mZoomControls = (ZoomControls)((ViewStub)findViewById(R.id.write_control_zoom_stub)).inflate();
            mZoomControls.setVisibility(View.GONE);
            mZoomControls.setOnZoomInClickListener(getAction(R.id.write_action_zoom_in));
            mZoomControls.setOnZoomOutClickListener(getAction(R.id.write_action_zoom_out));
            mZoomControls.setZoomSpeed(300L);
            addTimeOutView(mZoomControls);
        }
        return mZoomControls;
    }


    /**
     * Handler the after out of memory event. This event handle, UI thread.
     */
    public void handleAfterOutOfMemory() {
        // The work changes the action bar, so it runs at once on the UI thread and is otherwise
        // posted to the activity's handler.
        if (isUiThread()) {
            handleAfterOutOfMemoryImpl();
        } else {
            getHandler().post(new Runnable() {
                public void run() {
                    handleAfterOutOfMemoryImpl();
                }
            });
        }
    }


    /**
     * The implementation of handling after out of memory event.
     */
    protected void handleAfterOutOfMemoryImpl() {
        // Puts the action bar into limited mode when a manager exists. Subclasses can override
        // this to react further after memory was released.
        IActionbarManager  actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
            actionbarManager.setLimitedMode(true);
        }
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#initializeActionMap()
     */
    @Override
    protected void initializeActionMap() {
        // document action map
        putAction(R.id.write_action_goto_begin,               new GotoBegin(this, R.id.write_action_goto_begin));
        // Each action is built with the same ID it is stored under, and getAction later looks it
        // up by that ID.
        putAction(R.id.write_action_goto_end,                 new GotoEnd(this, R.id.write_action_goto_end));
        putAction(R.id.write_action_goto_previous,            new GotoPrevious(this, R.id.write_action_goto_previous));
        putAction(R.id.write_action_goto_next,                new GotoNext(this, R.id.write_action_goto_next));
        putAction(R.id.write_action_zoom,                     new Zoom(this, R.id.write_action_zoom));
        putAction(R.id.write_action_zoom_in,                  new ZoomIn(this, R.id.write_action_zoom_in));
        putAction(R.id.write_action_zoom_out,                 new ZoomOut(this, R.id.write_action_zoom_out));
        putAction(R.id.write_action_zoom_fit_to_display,      new ZoomFitToDisplay(this, R.id.write_action_zoom_fit_to_display));
        putAction(R.id.write_action_show_zoom_dialog,         new ShowZoomDialog(this, R.id.write_action_show_zoom_dialog));
        // These three find actions must stay registered, because getFinderView casts them to
        // FinderView listener interfaces.
        putAction(R.id.write_action_find,                     new Find(this, R.id.write_action_find));
        putAction(R.id.write_action_find_previous,            new FindPrevious(this, R.id.write_action_find_previous));
        putAction(R.id.write_action_find_next,                new FindNext(this, R.id.write_action_find_next));
        putAction(R.id.write_action_show_find_dialog,         new ShowFindDialog(this, R.id.write_action_show_find_dialog));
        putAction(R.id.write_action_show_about_activity,      new ShowAboutActivity(this, R.id.write_action_show_about_activity));
        putAction(R.id.write_action_show_properties_activity, new ShowPropertiesActivity(this, R.id.write_action_show_properties_activity));
        putAction(R.id.write_action_update_preferences,       new UpdatePreferences(this, R.id.write_action_update_preferences));
        putAction(R.id.write_action_send,                     new Send(this, R.id.write_action_send));
        putAction(R.id.write_action_show_print_dialog,        new ShowPrintDialog(this, R.id.write_action_show_print_dialog));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.thinkdroid.common.app.TFActivity#initializeUI()
     */
    @Override
    protected void initializeUI() {
        // Registers the scroll view as the container before creating the gesture detector, because
        // dispatchTouchEvent and the view-size calculations read both of them.
        TFScrollView containerView = (TFScrollView) findViewById(R.id.write_control_container);
        containerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        containerView.setUpdateScrollOnLayout(false);
        setContainerView(containerView);

        mGestureDetector = getDualGestureDetector();

    }


    /**
     * Returns the state of the action.
     * 
     * @return enable state.
     */
    protected boolean isActionEnabled(int actionId) {
        // Only WriteAction instances report a real state; any other action type, or a null result
        // from getAction, counts as disabled.
        TFAction action = getAction(actionId);
        if(action instanceof WriteAction)
            return ((WriteAction)action).isEnabled();
        else
            return false;
    }


    /**
     * Returns whether the current document is in DRM or not.
     * 
     * @return boolean
     */
    @Override
    protected boolean isDRMFile() {
        // A file without the drm_file flag is treated as not DRM.
        return getDrmFlag("drm_file", false);
    }

    
    /**
     * Returns whether the EditMode is on or not.
     * 
     * @return boolean
     */
    public boolean isEditMode() {
        return mEditMode;
    }


    /**
     * Reads false from the start of load() until some caller sets the flag to true.
     */
    public synchronized boolean isLoadCompleted() {
        return mLoadCompleted;
    }


    /**
     * Returns whether the DRM file is ReadOnly or not.
     * 
     * @return boolean
     */
    public boolean isReadOnlyDRMFile() {
        // Read-only only when the file is DRM and the drm_edit_permission flag is missing or
        // false; a non-DRM file never counts as read-only here.
        return getDrmFlag("drm_file", false) && !getDrmFlag("drm_edit_permission", false);
    }


    public boolean isSelectAll() {
        return mSelectAll;
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#load()
     */
    @Override
    protected void load() {
        // resets load state.
        setLoadCompleted(false);
        
        // The open action is not put in initializeActionMap, so it must be registered elsewhere
        // before load runs. The launching intent is wrapped in a one-slot Extras and passed to
        // that action.
        TFAction action = getAction(R.id.write_action_open);

        Extras extras = new Extras(1);
        TFAction.setExtraIntent(extras, getIntent());
        action.action(extras);
    }


    /*
     * (non-Javadoc)
     * @see
     * com.tf.thinkdroid.common.app.TFActivity#onCreate(android.os.Bundle,
     * int)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, int themeResourceId) {
        // The field callback is created only after the base setup, so getFieldCallback returns
        // null until onCreate has run.
        super.onCreate(savedInstanceState, themeResourceId, true);

        mFieldCallback = new WriteFieldCallback(this);
    }


    private FieldCallback mFieldCallback;

    /**
     * A static nested class holding an explicit activity reference, so the callback does not
     * capture an implicit outer instance.
     */
    private static final class WriteFieldCallback implements FieldCallback {

        private WriteActivity activity;

        public WriteFieldCallback(WriteActivity activity) {
            this.activity = activity;
        }

    }

    public FieldCallback getFieldCallback() {
        return mFieldCallback;
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the context that setDocument added for mDocument, after the base class has
        // finished its own teardown.
        DocumentContext.removeContext(mDocument);
    }


    /*
     * (non-Javadoc)
     * @see
     * com.tf.thinkdroid.common.app.TFActivity#onOptionsMenuClosed(android.
     * view.Menu)
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

        // Once the options menu is gone, redraws the document container and the action bar, each
        // only if it exists.
        if (getContainerView() != null)
            getContainerView().invalidate();
        if (getActionbarManager() != null)
            getActionbarManager().invalidate();
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isErrorOccured()) {
        }
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onScreenSizeChanged()
     */
    @Override
    protected void onScreenSizeChanged() {
        // Recomputes the viewport with the same formula as createNewRootView. This resizes the
        // existing root view instead of rebuilding it, and requestLayout then schedules a new
        // layout pass.
        RootView rootView = getRootView();
        if(rootView != null) {
            AndroidRootView androidRootView = (AndroidRootView)rootView;
            int width = (getWindowManager().getDefaultDisplay().getWidth()
                - getContainerView().getPaddingLeft()
                - getContainerView().getPaddingRight())
                    - getContainerView().getVerticalScrollbarWidth();

            int height = (getWindowManager().getDefaultDisplay().getHeight()
                    - getContainerView().getPaddingTop()
                    - getContainerView().getPaddingBottom());

            androidRootView.setScreenSize(width, height);
            androidRootView.isFlowView();

            androidRootView.requestLayout();
        }
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();

        // The display mode is saved only when a root view exists; commit writes the preference
        // synchronously on the calling thread.
        if (getRootView() != null) {
            // Save prefs here!
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            edit.putInt("write_pref_key_display_mode", getRootView().getDisplayMode());
            edit.commit();
        }
    }


    /*
     * (non-Javadoc)
     * @see
     * com.tf.thinkdroid.common.app.TFActivity#onUserInteraction()
     */
    @Override
    public void onUserInteraction() {
        // Hands each user interaction to the root view when one exists.
        if (getRootView() != null) {
            getRootView().onUserInteraction();
        }
    }


    /**
     * The formatting-listener callbacks do nothing here; subclasses can override them to react as
     * pages are formatted.
     */
    @Override
    public void pageAllFormatted() {
    }


    @Override
    public void pageFormatted(int pageIndex) {}


    /**
     * Runs at most once per activity, since the flag makes later calls return immediately. When
     * the document view has at least one view, memory is released, the action bar is limited and
     * the error is shown with false. With no root view or no views, the error is shown with true
     * instead.
     */
    public void processOutOfMemory() {
        if (isOOMProcessed)
            return;

        isOOMProcessed = true;

        AndroidRootView rootView = getRootView();
        if (rootView != null) {
            DocumentView documentView = rootView.getDocumentView();
            if (documentView != null && documentView.getViewCount() > 0) {
                documentView.alive();
                WriteMemoryManager.getInstance().releaseMemory();
                handleAfterOutOfMemory();
                showOutOfMemoryError(getString(R.string.tfwrite), false);
                return;
            }
        }
        showOutOfMemoryError(getString(R.string.tfwrite), true);
    }


    public int putActionID(int actionID) {
        return putActionID(actionID, null);
    }


    /**
     * Grows mActions by one slot per call, copying the old array and keeping duplicates; for
     * example, [3, 7] plus 9 gives [3, 7, 9]. With a non-null category, the ID is also appended to
     * that category's array. The ID is returned unchanged.
     */
    public int putActionID(int actionID, Integer category) {
        if (mActions == null) {
            mActions = new int[1];
        } else {
            int oldActions[] = mActions;
            mActions = new int[oldActions.length + 1];
            System.arraycopy(oldActions, 0, mActions, 0, oldActions.length);
        }
        mActions[mActions.length - 1] = actionID;

        if (category != null)
            putCategoryActionID(actionID, category);

        return actionID;
    }


    /**
     * Builds a new array one slot longer than the category's current one, copies the old IDs,
     * appends the new ID and stores the new array in the map. The first ID for a category gets a
     * single-slot array.
     */
    public void putCategoryActionID(int actionID, Integer category) {
        int categoryActionArray[];
        if (mCategoryActionMap.containsKey(category)) {
            categoryActionArray = mCategoryActionMap.get(category);

            int oldCategoryActionArray[] = categoryActionArray;
            categoryActionArray = new int[oldCategoryActionArray.length + 1];
            System.arraycopy(oldCategoryActionArray, 0, categoryActionArray, 0, oldCategoryActionArray.length);
        } else {
            categoryActionArray = new int[1];
        }

        categoryActionArray[categoryActionArray.length - 1] = actionID;
        mCategoryActionMap.put(category, categoryActionArray);
    }


    public void setActionBarProgressIndicator(boolean visible) {
        getActionbarManager().setProgressIndicatorVisibility(visible, getOrientation());
    }


    /**
     * Passes a null checkSearch; the overload below has an empty body here, so any effect comes
     * from subclass overrides.
     */
    public void setAllOptionsMenuItemEnabled() {
        setAllOptionsMenuItemEnabled(null);
    }


    /**
     * Sets all menu item's enabled/disabled state. Sub activities could use this method
     * too.
     */
    public void setAllOptionsMenuItemEnabled(Boolean checkSearch) {
    }


    protected void setDisplayShowTitle(int optionsFlag) {
    }


    /**
     * When replacing a document, the old document's session is ended and its context removed
     * before the new one is added, so the activity keeps one registered context. The new context
     * is handed to the base class before mDocument changes.
     */
    public void setDocument(AndroidDocument document, DocumentSession docSession) {
        if (mDocument != null) {
            // end old document session and remove document context.
            DocumentContext.getContext(mDocument).getDocumentSession().end();
            DocumentContext.removeContext(mDocument);
        }

        // set document context and document.
        DocumentContext context = DocumentContext.addContext(document, docSession);
        setDocumentContext(context);
        mDocument = document;
    }


    /**
     * Sets a flag for isDrm to the 'DRM flag map'
     */
    public void setDrmFlag(String flag, Boolean isDrm) {
        // Overwrites any earlier value for the key; storing null makes getDrmFlag fall back to its
        // default.
        drmMap.put(flag, isDrm);
    }
    
    
    /**
     * Sets the EditMode.
     * 
     * @param editMode the editMode to set
     */
    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }


    /**
     * Sets the file name.
     */
    public void setFileName(String fileName) {
        // Writes into the document's context, so getFileName returns the new name; a document must
        // be set first.
        DocumentContext.getContext(getDocument()).setDocumentName(fileName);
    }


    /**
     * Sets the file path.
     */
    public void setFilePath(String filePath) {
        // Like setFileName, this needs the context from setDocument and is read back by
        // getFilePath.
        DocumentContext.getContext(getDocument()).setFilePath(filePath);
    }


    @Override
    public void setFullScreenMode(boolean fullScreenMode) {
    }

    

    /**
     * Sets the load state to the given flag, so load() resets it to false before the open action
     * runs. Both
     * accessors are synchronized so the loading thread and the UI thread see the same value.
     */
    public synchronized void setLoadCompleted(boolean flag) {
        mLoadCompleted = flag;
    }


    /**
     * Sets the root view.
     */
    public void setRootView(AndroidRootView rootView) {
        mRootView = rootView;
    }

    /**
     * Sets the selectAll.
     * 
     * @param selectAll
     *            the selectAll to set
     */
    public void setSelectAll(boolean selectAll) {
        this.mSelectAll = selectAll;
    }


    protected final void showWorkaroundToast() {
        ContextToast.makeText(this, getString(isFullScreenMode() ? R.string.fullscreen : R.string.normalscreen),
            100L).show();
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#speak(java.lang.String)
     */
    @Override
    protected void speak(String speakerContent) {
        // Calls the two-argument form with fromService false, so this path produces no speech.
        speak(speakerContent, false);
    }


    /**
     * Speaks the selected text, or the whole story if nothing is selected.
     * 
     * @param fromService
     *            If false, nothing is spoken.
     */
    @Override
    public void speak(String speakerContent, boolean fromService) {
        if (fromService) {
            AndroidDocument document = getDocument();
            // Reads text from the story that holds the current selection: the selected span when
            // there is one, otherwise the whole story. For example, offsets 10 to 25 give 15
            // characters starting at 10. The incoming speakerContent is replaced, and a
            // BadLocationException is printed with nothing spoken.
            Range selectionRange = document.getSelection().current();
            Story story = document.getStory(selectionRange.mStory);
            try {
                if (selectionRange.isSelection()) {
                    speakerContent = story.getText(selectionRange.getStartOffset(), selectionRange.getEndOffset()
                            - selectionRange.getStartOffset());
                } else
                    speakerContent = story.getText(0, story.getLength());
                super.speak(speakerContent, true);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }


    public void updateFloatingControls() {
        // Only large screens manage the goto controls, shown or made invisible by the
        // scrolling-tools preference, which defaults to false. INVISIBLE keeps their layout space,
        // unlike the GONE set at inflation. The timeout restarts on every screen size.
        if (AndroidUtils.isLargeScreen(this)) {
            GotoControls gotoControls = getGotoControls();
            if (gotoControls != null) {
                boolean showScrollingTools = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
                        "write_pref_key_show_scrolling_tools", false);
                if (showScrollingTools) {
                    if(gotoControls.getVisibility() != View.VISIBLE) 
                        gotoControls.setVisibility(View.VISIBLE);
                }
                else {
                    gotoControls.setVisibility(View.INVISIBLE);
                }
            }
        }

        restartTimeOut();
    }


    /*
     * (non-Javadoc)
     * @see
     * com.tf.thinkdroid.common.app.TFActivity#updateWithPreferences()
     */
    @Override
    public void updateWithPreferences() {
        // Each display preference defaults to false when unset. They apply only when a root view
        // exists, while the floating controls are updated regardless.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AndroidRootView rootView = getRootView();
        if (rootView != null) {
            boolean showAllMarks = preferences.getBoolean("write_pref_key_show_all_marks", false);
            rootView.setAllMarksVisible(showAllMarks);

            boolean showBookMarks = preferences.getBoolean("write_pref_key_show_book_marks", false);
            rootView.setShowBookmarks(showBookMarks);

            boolean showPicturePlaceholders = preferences.getBoolean("write_pref_key_show_picture_placeholders", false);
            rootView.setPicturePlaceholdersVisible(showPicturePlaceholders);
        }

        updateFloatingControls();
    }


}
