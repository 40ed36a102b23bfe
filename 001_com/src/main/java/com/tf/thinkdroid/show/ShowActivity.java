/*
 * Base activity for viewing a presentation. onCreate installs a memory manager, builds the Show
 * core with its state and slide listeners, sets up the view handler and front board, picks a
 * layout and loads the document through the open action. Active slides are swapped inside one
 * FrameLayout, either with a preference-chosen transition or directly. A full-screen slide show
 * mode uses drawable slide views and auto-hiding controls. Progress dialogs share one field, and
 * onDestroy cancels, unregisters and disposes the document. getViewProvider works only once an
 * AsyncShowDoc exists, and restartTimeOutWithFadeOut works only after onPostCreate.
 */
package com.tf.thinkdroid.show;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IShape;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.show.action.DirectOfficePrintAction;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.common.widget.DrawableSlideView;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.view.SlideThumbnailProvider;
import com.tf.thinkdroid.show.view.SlideViewProvider;
import com.tf.thinkdroid.show.view.animation.Transition;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.FrontBoard;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;
import com.seltatec.io.DocumentSession;

import java.io.File;

/**
 * Subclasses supply the UI through initializeUI(Context) and the action mapping through
 * initializeActionMap. The layout id comes from getlayoutID, which depends on flowMode.
 */
public abstract class ShowActivity extends TFActivity {

	/**
	 * whether the file list should be refreshed on finish.
	 */
	protected boolean fileListChanged = false;
	
	/** in full screen mode? */
	private boolean fullScreenMode = false;
	
    /** document core */
    protected Show core;

	/** front board for setting */
	protected FrontBoard front;

	
    /** screen orientation */
    protected boolean portrait;
    
    /** in flow mode? */
    protected boolean flowMode;

    public boolean isDual = false;
    
    /** this device is tablet? */
	protected boolean isTablet;

	/** provider of the slide views */
	protected SlideViewProvider views;

	/** ProgressDialog for opening, saving and printing */
	protected ProgressDialog pd;
	
    /** handle all direct user actions on slide drawing view */
    protected ShowViewHandler viewHandler;

    /**
     * Handler for context menu.
     */
    protected ContextMenuHandler mContextMenuHandler;
    
    /**
     * Null until stubViewInflate finds the inflated slide show controls and stores them through
     * setSlideShowCotrols.
     */
    private SlideShowControls mSlideShowControls = null;

    /** animations for slide change */
    protected boolean useTransition = false;
    /**
     * Hold the animations started by the last animated slide change. Both are reset to null at the
     * start of each change and in onDestroy, and isSlideViewScrolling reports true while either
     * one is still running.
     */
    protected Animation slideInAnimation;
    protected Animation slideOutAnimation;
    /**
     * Created lazily by getSlideAnimationListener and reused for every transition, each time
     * pointed at the incoming slide view.
     */
    private SlideAnimationListener mSlideAnimationListener;

	/**
	 * after finish a saving, do finish() or not.
	 */
	protected boolean finishAfterSave = false;
	
	/**
	 * Delay to hide the slide show controls.
	 */	
	private Runnable mTimeOutFadeOutScheduler;
		
	/**
	 * Called by initializeUI() and again by reloadUI after setContentView, so it must build the
	 * widgets for whatever layout is currently set.
	 */
	abstract protected void initializeUI(Context context);
	
	/**
	 * this activity is in full screen mode
	 */
	public boolean isFullScreenMode(){
		return fullScreenMode;
	}
	
	public boolean isTabletMode(){	
		return isTablet;
	}
	
	public boolean isFlowMode() {
		return flowMode;
	}
	
	public Show getCore() {
		return core;
	}
	
	@Override
	public DocumentContext getDocumentContext() {
        // While the controller holds no AsyncShowDoc, null is passed instead of dereferencing a
        // missing document.
        return DocumentContext.getContext(core.getDocumentController().getAsyncShowDoc() != null ? core.getDocumentController().getAsyncShowDoc().doc : null);
    }
	
	public DocumentSession getDocumentSession() {
        // Reads the AsyncShowDoc directly, so call this only after the document has been opened.
        return DocumentContext.getDocumentSessionFrom(core.getDocumentController().getAsyncShowDoc().doc);
    }
    
	public ShowViewHandler getViewHandler() {
		return viewHandler;
	}
	
	public ContextMenuHandler getContextMenuHandler() {
        return mContextMenuHandler;
    }

	/**
	 * Recomputes portrait and isTablet and forces flowMode to false. The result feeds reloadUI.
	 */
	protected boolean initializeEnvironment() {
		final boolean before = flowMode;
		final boolean prevOrientation = portrait;
		
		// Portrait is assumed only when the display reports orientation 0; every other value
		// counts as landscape.
		portrait = getWindowManager().getDefaultDisplay().getOrientation() == 0;

		
		flowMode = false;
		isTablet = AndroidUtils.isLargeScreen(this);
		
		// flowMode was just set to false, so this returns true only when flowMode was true before
		// the call. For example, a first call with flowMode false returns false.
		return before != flowMode;
	}

	@Override
	protected void initializeUI() {
		initializeUI(this);
	}
	
	/**
	 * Initialize the action mapping.
	 */
	protected abstract void initializeActionMap();
	
	@Override
	protected void load() {
        // Passes the launching Intent to the open action inside an Extras wrapper. The id must map
        // to a ShowAction, or getAction's cast fails.
        final ShowAction action = getAction(R.id.show_action_open);
        final Intent intent = this.getIntent();
        final Extras extra = new Extras(1);
        
        TFAction.setExtraIntent(extra, intent);
        action.action(extra);
	}
	
	/**
	 * t must not be null, since its message is logged first. The dialog is started from a posted
	 * Runnable, so this may be called off the UI thread.
	 */
	protected void finishWithErrorConfirm(final int msgId, final Throwable t) { 
		ShowLogger.e(t.getMessage(), t);

		final ShowActivity context = this;
		post(new Runnable() {
			
			public final void run() {
				final String title = getString(R.string.show_title_app);
				final String msg = getString(msgId);
				final Intent intent = IntentUtils.createForErrorDialog(title, msg, t, context);
				try {
					// Any result for this request code reaches onActivityResult and falls through
					// to TFActivity. If no activity handles the error intent, the message appears
					// as a toast instead.
					startActivityForResult(intent, 4097);
				} catch (ActivityNotFoundException ex) {
					showToastMessage(msg);
				}
			}
		});
	}

	public void showFailedOpenMessage() {
		// Needs a loaded AsyncShowDoc for the file name.
		IllegalStateException e = new IllegalStateException("Cannot open " + core.getDocumentController().getAsyncShowDoc().getFileName());
		finishWithErrorConfirm(R.string.msg_failed_to_open, e);
	}
    
	void singleTapConfirmed() {
	}

	@Override
	public void showToastMessage(String message) {
		showToastMessage(message, Gravity.TOP|Gravity.RIGHT);
	}
    
	/**
	 * Order matters here. Slide views are destroyed first, then listeners are cleared so no
	 * callbacks reach this activity. The document is cancelled, unregistered and disposed, and
	 * finally core is set to null. Methods that read core must not be called afterwards.
	 */
	@Override
	protected void onDestroy() {
		if (views != null) {
			views.destroy();
		}
		super.onDestroy();
		
		if (this.core != null) {
		    final Show core = this.core;
		    core.activeSlideChangeListeners.clear();
		    core.documentStateChangeListeners.clear();
		    if (core.getDocumentController().getAsyncShowDoc() != null) {
		        AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
		        asyncShowDoc.cancel();
		        asyncShowDoc.listeners.clear();
		        if (asyncShowDoc.doc != null) {
		            // The DocumentContext entry is removed before the document itself is disposed.
		            DocumentContext.removeContext(asyncShowDoc.doc);
		            asyncShowDoc.doc.dispose();
		        }
		        // Clearing the controller reference leaves no disposed document for later lookups
		        // through the controller.
		        core.getDocumentController().setAsyncShowDoc(null);
		    }
		    this.core = null;
		}
		
		slideInAnimation = null;
		slideOutAnimation = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // A plain creation always shows progress.
	    onCreate(savedInstanceState, true);
	}

	/**
	 * Sets up the core, the environment and the layout.
	 * 
	 * @param savedInstanceState
	 * @param showProgress
	 */
	protected void onCreate(Bundle savedInstanceState, boolean showProgress) {
		// Installed first, so the MemoryController registered at the end of creation goes to this
		// activity's manager.
		ShowMemoryManager.setInstance(new ShowAndroidMemoryManager(this));
		
		// The core, view handler and front board must exist before the environment and layout are
		// set up.
		initializeCoreElements();
		
		// A decor view already exists only when a window was built earlier. In that case the flow
		// view is removed before the layout is chosen again.
		if (getWindow().peekDecorView() != null) {
			unload();
		}
		
		initializeEnvironment();
			
		// Chosen after initializeEnvironment because it depends on flowMode. flowMode is always
		// false at this point, so the main layout is used.
		int layoutId = getlayoutID();
		
        // Hands the layout and showProgress to TFActivity's onCreate overload.
        onCreate(savedInstanceState, layoutId, true, showProgress);
		
		// Both are static, process-wide settings that are applied again on every creation.
		StorageHandlerFactory.setOnlyMemory(true);
		DrawingImageManager.setPatternScale(true);
		// Each creation registers another controller. Its releaseMemory clears DrawingImageManager
		// when the memory manager asks for memory to be released.
		ShowMemoryManager.getInstance().addMemoryController(
				new MemoryController() {
					
					@Override
					public void releaseMemory() {
						DrawingImageManager.clear();
					}
				});
		
	}

    /**
     * Listeners are attached before the core is stored in the field, so it is never visible
     * without its handlers.
     */
    protected void initializeCoreElements() {
		Show tempCore = new Show();
		tempCore.addDocumentStateChangeListener(new DocStateChangeHandler(this));
		tempCore.addActiveSlideChangeListener(new ActiveSlideChangeHandler(this));
		core = tempCore;
		
		viewHandler = new ShowViewHandler(this);
		
		front = new FrontBoard(this);
	}
	
	/**
	 * Returns the flow layout only while flowMode is set.
	 */
	protected int getlayoutID(){
		return flowMode ? R.layout.show_layout_flow : R.layout.show_layout_main;
	}
	
	/**
	 * remove the flow view.
	 */
	protected void unload() {
		// Static removal of the flow view, used before a layout is set again.
		ShowFlowView.remove();
	}

	@Override
	protected boolean isDRMFile() {
		// Falls back to TFActivity's answer until a document exists.
		AsyncShowDoc doc = getCore().getDocumentController().getAsyncShowDoc();
		return doc != null ? doc.getDrmRestriction("drm_file", false) : super
				.isDRMFile();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		final ShowActivity activity = this;
		// restartTimeOutWithFadeOut posts this Runnable, so it must not be called before
		// onPostCreate assigns it.
		mTimeOutFadeOutScheduler = new Runnable() {			
			public final void run() {
				SlideShowControls controls = getSlideShowControls();
				if (controls != null) {
					
					// While the controls hold focus, hiding is postponed by another full timeout
					// instead of removing them under the user.
					if (controls.hasFocus()) {
						// try again
						restartTimeOutWithFadeOut();
					} else {
						// Plays the platform fade-out animation on the controls and marks them
						// GONE.
						Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
						controls.startAnimation(animation);
						controls.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume turns transitions off. The next animated slide change therefore shows its
		// slide directly and then turns transitions back on.
		useTransition = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only result code 1 for this request is handled. The returned Intent is kept for
		// getIntentFromPrint before the print action runs, and every other request goes to
		// TFActivity.
		if (requestCode == 6516850) {
			if (resultCode == 1) {
				intentFromPrint = data;
				final DirectOfficePrintAction print = (DirectOfficePrintAction) getAction(R.id.show_action_print);
				print.requestPrint(data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * intent returned from the print activity.
	 */
	protected Intent intentFromPrint;

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// The UI is rebuilt before TFActivity handles the new configuration.
		reloadUI();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds only when initializeEnvironment reports a flowMode change. It then removes the flow
	 * view, sets the layout, rebuilds the UI, and reshows the active slide once the document state
	 * is above 2.
	 */
	protected void reloadUI() {
		if (initializeEnvironment()) {
		    final Show core = this.core;
			unload();
			setContentView(getlayoutID());
			initializeUI(this);
			if (!flowMode) {
				if (core.getDocumentController().getAsyncShowDoc() != null
						&& core.getDocumentController().getAsyncShowDoc().state > 2) { 

					// With oldPos -1, any non-negative newPos counts as forward, so the forward
					// transition is used.
					changeActiveSlideView(-1, core.activeSlideIndex, true);
				}
			}
		}
	}

	/**
	 * change the Active slide, using animaion if requested.
	 * 
	 * @param oldPos
	 * @param newPos
	 * @param useAnimation
	 */
	protected void changeActiveSlideView(int oldPos, int newPos, boolean useAnimation) {
		// Locked here. In this class it is unlocked only in the branch of
		// changeActiveSlideView(View, Boolean) that runs without a transition.
		AsyncDataProvider.asyncDataLock = true;
		// When memory is short, cached slide views are dropped before the new one is requested.
		if (!ShowMemoryManager.getInstance().isEnoughMemory()) {
			getViewProvider().setSlideViewsEmpty();
		}
		// May be null if the view provider is not ready. Both callees accept null.
		SlideView newView = getSlideView(newPos, true);
        if (useAnimation) {
            // The direction is forward only when newPos is greater. For example, moving from 3 to
            // 2, or staying at 3, plays the backward animation.
            changeActiveSlideView(newView, newPos > oldPos);
        } else {
            changeActiveSlideView_WithoutTransition(newView);
        }
	}
	
	/**
	 * to remove the prior view from the slide screen and add the new
	 * {@link SlideView} to it.
	 * 
	 */
    protected void changeActiveSlideView(final View v, Boolean isForword) {
        final FrameLayout layout = (FrameLayout) findViewById(R.id.show_ui_screen);
        if (layout != null) {
            slideInAnimation = null;
            slideOutAnimation = null;

            // Drops views still animating out from an earlier change, so child 0 is the slide
            // actually shown.
            layout.clearDisappearingChildren();

            final View oldChild = layout.getChildAt(0);
            // When v is already shown, nothing happens at all: no refresh and no zoomToFit.
            boolean same = v != null && v.equals(oldChild);
            if (!same) {
                // Sized from v, or from the old child when v is null.
                final Transition transition = createTransition(v, oldChild);

                if (v != null) {
                    // A view can have only one parent, and addView throws if v is still attached
                    // elsewhere.
                    ViewParent parent = v.getParent();
                    if (parent instanceof ViewGroup) {
                        v.setAnimation(null);
                        ((ViewGroup) parent).removeView(v);
                    }
                    layout.addView(v);
                    v.setVisibility(View.VISIBLE);

                    // The first change after creation or resume takes the else branch: no
                    // animation, the data lock is released, and transitions are enabled for the
                    // next change.
                    if (useTransition) {
                        if (isForword != null) {
                            final Animation in = isForword ? transition.nextVisible : transition.prevVisible;
                            slideInAnimation = in;
                            if (in != null) {
                                SlideAnimationListener l = getSlideAnimationListener();
                                // The shared listener is pointed at this view before the animation
                                // starts, so the view must be a SlideView.
                                l.setAnimationSlide((SlideView) v);
                                in.setAnimationListener(l);
                                v.startAnimation(in);
                            }
                        }
                    } else {
                        AsyncDataProvider.asyncDataLock = false;
                        useTransition = true;
                    }

                    // Every newly shown slide view gets a refresher, whether or not it is
                    // animated.
                    new SlideViewRefresher((SlideView) v, true).start();
                }
                // The old child is set GONE and removed at once. A ViewGroup keeps a removed view
                // with a running animation as a disappearing child, which is why
                // clearDisappearingChildren runs first on the next change.
                if (oldChild != null) {
                    if (isForword != null) {
                        final Animation out = isForword ? transition.nextGone : transition.prevGone;
                        slideOutAnimation = out;
                        if (out != null) {
                            oldChild.startAnimation(out);
                        }
                    }
                    oldChild.setVisibility(View.GONE);
                    layout.removeView(oldChild);
                }
                // Runs only when the shown view actually changed.
                viewHandler.zoomToFit();
            }
        }
    }
	
	/**
	 * change the Slide without animaion transition.
	 * @param v
	 */
    protected void changeActiveSlideView_WithoutTransition(final View v) {
        final FrameLayout layout = (FrameLayout) findViewById(R.id.show_ui_screen);
        if (layout != null) {
            final View oldChild = layout.getChildAt(0);
            boolean same = v != null && v.equals(oldChild);
            if (!same && oldChild != null) {
                layout.removeView(oldChild);
                oldChild.setVisibility(View.GONE);
            }
            if (v != null) {
                if (!same) {
                    ViewParent parent = v.getParent();
                    if (parent instanceof ViewGroup) {
                        v.setAnimation(null);
                        ((ViewGroup)parent).removeView(v);
                    }
                    layout.addView(v);
                    v.setVisibility(View.VISIBLE);
                }
                
                SlideView slideView = (SlideView) v;
                // Unlike the animated path, a refresher starts only for rendering state 1 or 2,
                // and this check runs even when v was already shown.
                if (slideView.getRenderingState() == 2 || slideView.getRenderingState() == 1) {
                    new SlideViewRefresher(slideView).start();
                }
            }
        }
        viewHandler.zoomToFit();
    }
	
	/**
	 * Shows the given view on the slide screen without transition.
	 * 
	 * @param view
	 */
	public void changeEmptySlideView(View view) {
		changeActiveSlideView_WithoutTransition(view);
	}
	
	public void changeFirstSlideView() {
		// Creates slide 0's view if needed. If the provider fails, null is passed, which only
		// clears the screen.
		changeActiveSlideView_WithoutTransition(getSlideView(0, true));
	}
	
	/**
	 * The transition type comes from preferences. Its size comes from the incoming view, else the
	 * outgoing one, else 0 by 0.
	 */
	protected Transition createTransition(View nextChild, View oldChild) {
		Transition transition;
		Context context = this;
		int type = ShowPreferences.getTransitionType(context);
		int width = 0;
		int height = 0;
		if (nextChild != null) {
			width = nextChild.getWidth();
			height = nextChild.getHeight();
		} else if (oldChild != null) {
			width = oldChild.getWidth();
			height = oldChild.getHeight();
		}
		transition = Transition.create(this, type, width, height);
		return transition;
	}
	
	public void doAfterSlideViewRefreshed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full-screen mode, Back leaves the mode and Menu is swallowed. Every other key, and
		// every key outside that mode, goes to TFActivity.
		if (isFullScreenMode()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				endFullScreenMode();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * When hidden slides are not shown, the active slide is first moved to a visible one. The
	 * search goes forward from the active index; if that result reaches the total count, it goes
	 * backward from the index before. For example, with 10 slides and a forward result of 10, the
	 * backward search from active-1 is used, and if it returns -1 the active index is kept.
	 */
	public void startFullScreenMode() {
		fullScreenMode = true;
		
		
		if (!core.showHiddenSlides) {
			int activeSlideIndex = core.activeSlideIndex;
			int index = core.getVisibleSlideIndex(activeSlideIndex, true);
			if (index >= core.getDocumentController().getAsyncShowDoc().getTotalSlideCount()) {
				index = core.getVisibleSlideIndex(activeSlideIndex - 1, false);
				if (index < 0) {
					index = activeSlideIndex;
				}
			}
			if (activeSlideIndex != index) {
				core.setActiveSlideIndex(index, false, false);
			}
		}
		
		// Inflates missing stubs and wires the controls before the slide views are looked up.
		stubViewInflate();
		
		final DrawableSlideView slideView = (DrawableSlideView) findViewById(R.id.show_drawable_slide_view);
		final DrawableSlideView oldView = (DrawableSlideView) findViewById(R.id.show_drawable_slide_oldview);
		// The adapter is null only on the first entry, so this setup runs once. Both views share
		// one adapter, and zoom is kept between 0.25 and 1.0. Fling speed is 0.5 on large screens
		// and 0.3 otherwise. The gesture distance is four touch slops, so a slop of 8 px gives 32
		// px.
		if (slideView.getAdapter() == null) {
			boolean large = AndroidUtils.isLargeScreen(this);
			float flingSpeed = large ? 0.5f : 0.3f;
			int minimumGestureDistance = ViewConfiguration.get(this).getScaledTouchSlop() * 4;
			ShowDrawableAdapter slideAdapter = ShowDrawableAdapter.createDrawableAdapter(this, 4, flingSpeed, minimumGestureDistance, -1);			
			slideView.setBackgroundColor(0xFF000000);
			slideView.setMaximumZoom(1.0f);
			slideView.setMinimumZoom(0.25f);
			slideView.setAdapter(slideAdapter);
			oldView.setBackgroundColor(0xFF000000);
			oldView.setMaximumZoom(1.0f);
			oldView.setMinimumZoom(0.25f);
			oldView.setAdapter(slideAdapter);
			oldView.setOldViewFlag(true);
			
			// Both views are detached from their inflated parents because they are handed to the
			// front board below.
			ViewParent parent = slideView.getParent();
			if (parent instanceof ViewGroup) {
				slideView.setAnimation(null);
				((ViewGroup) parent).removeView(slideView);
			}
			parent = oldView.getParent();
			if (parent instanceof ViewGroup) {
				slideView.setAnimation(null);
				((ViewGroup) parent).removeView(oldView);
			}
		}
		// On tablets the window goes full screen and the title bar is hidden; endFullScreenMode
		// restores both.
		if (isTablet) {
			showTitle(this, false);
		}
				
		slideView.setVisibility(View.VISIBLE);
		// Each entry resets the old slide index of both views to -1.
		slideView.setOldSlideIndex(-1);
		oldView.setVisibility(View.VISIBLE);
		oldView.setOldSlideIndex(-1);
		showFrontBoard(slideView, oldView, null);
		// Hidden here and shown again by endFullScreenMode.
		getActionbarManager().hideActionbar();
	}
	/**
	 * Each stub is inflated only when its target view is missing, so repeated calls inflate
	 * nothing new. The controls are rewired to the slide show actions on every call.
	 */
	protected void stubViewInflate() {
		if (findViewById(R.id.show_ui_front_board_content) == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.show_ui_front_board_content_stub);
			stub.inflate();
		}
		if (findViewById(R.id.show_ui_slideshow) == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.show_ui_slideshow_stub);
			stub.inflate();
		}
		if (findViewById(R.id.show_ui_slideshow_controls) == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.show_ui_slideshow_controls_stub);
			stub.inflate();
			post(new Runnable() {
				
				public void run() {
				}
			});
		}
		final SlideShowControls controls = (SlideShowControls) findViewById(R.id.show_ui_slideshow_controls);
		if (controls != null) {

			controls.setOnPreviewClickListener(getAction(R.id.show_action_slideshow_prev));
			controls.setOnNextClickListener(getAction(R.id.show_action_slideshow_next));
			controls.setOnExitClickListener(getAction(R.id.show_action_slideshow_exit));
			controls.setOnNoteClickListener(getAction(R.id.show_action_slideshow_note));
			
			setSlideShowCotrols(controls);
		}
		
	}
	
	private View getTitleBar(Activity activity) {
		// Returns the parent of the platform title view, which is treated as the title bar.
		return getTitleParent(activity);
	}
	
	private View getTitleParent(Activity a) {
		// Returns null when there is no title view or its parent is not a View.
		View v = a.findViewById(android.R.id.title);
		ViewParent p = null;
		if (v != null) {
			p = v.getParent();
			if (p instanceof View) {
				v = (View) p;
			} else {
				v = null;
			}
		}
		return v;
	}
	
	private void showTitle(ShowActivity activity, boolean show) {		
		// The window fullscreen flag and the title bar's visibility are switched together.
		Window window = activity.getWindow();
		if (show) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		View titleBar = getTitleBar(activity);
		if (titleBar != null) {
			if (show) {
				titleBar.setVisibility(View.VISIBLE);
			} else {
				titleBar.setVisibility(View.GONE);
			}
		}
	}
	
	public void hideFrontBoard() {
		// Does nothing when no front board exists.
		if (front != null) {
			front.hide();
		}
	}

	/**
	 * Expects the drawable slide views to exist, as they do after startFullScreenMode. The active
	 * slide is shown again in the normal screen, the full-screen views and controls are hidden,
	 * and the adapter caches are cleared.
	 */
	public void endFullScreenMode() {
		if (isTablet) {
			showTitle(this, true);
		}
		
		final Show core = this.core;

		changeActiveSlideView_WithoutTransition(getSlideView(core.activeSlideIndex, true));

		final SlideShowControls controls = getSlideShowControls();
		if (controls != null && controls.getVisibility() == View.VISIBLE) {
			controls.setVisibility(View.GONE);
		}
		
		final DrawableSlideView slideView = (DrawableSlideView) findViewById(R.id.show_drawable_slide_view);
		final DrawableSlideView oldView = (DrawableSlideView) findViewById(R.id.show_drawable_slide_oldview);

		slideView.setVisibility(View.GONE);
		oldView.setVisibility(View.GONE);
		hideFrontBoard();
		getActionbarManager().showActionbar();
		// Any failure while clearing is printed and ignored, so the mode flag below is still
		// reset.
		try {
        	slideView.getAdapter().clearAll();
        } catch (Throwable th) {
        	th.printStackTrace();
        }
		fullScreenMode = false;
	}

	/**
	 * restarts the timer that fades out the slide show controls.
	 */
	public void restartTimeOutWithFadeOut() {
		// Removing the pending Runnable first means repeated calls push the hide further out
		// instead of queueing several hides.
		Handler handler = getHandler();
		handler.removeCallbacks(mTimeOutFadeOutScheduler);
		handler.postDelayed(mTimeOutFadeOutScheduler, ViewConfiguration.getZoomControlsTimeout());
	}

    public void attachImage() {
    }

	public SlideShowControls getSlideShowControls() {
		return mSlideShowControls;
	}

	public void setSlideShowCotrols(SlideShowControls sc) {
		// Called by stubViewInflate with the inflated controls.
		mSlideShowControls = sc;
	}

    /**
     * @return active slide shape
     */
    public IShape getActiveShape() {
        return core.getActiveShape();
    }
    
    /**
     * @return active slide
     */
    public Slide getActiveSlide() {
        return core.getActiveSlide();
    }

	/**
	 * update the Slide Views between the given positions.
	 * 
	 * @param startPos
	 * @param endPos
	 */
	public void updateSlidesView(int startPos, int endPos) {
		// Does nothing when the current layout has no slides view.
		DrawableSlidesView slidesView = (DrawableSlidesView) findViewById(R.id.show_ui_slidesview);
		if (slidesView != null) {
			slidesView.updateSlidesView(startPos, endPos);
		}
	}
	
	@Override
	protected boolean canMakeThumbnailOnDestory() {
	    // False once onDestroy has cleared core, and false until the document has finished
	    // loading.
	    if (core != null) {
	        final AsyncShowDoc doc = core.getDocumentController().getAsyncShowDoc();
	        
	        return doc != null && doc.isComplete();
	    }
	    
	    return false;
	}
	
	public Bitmap getThumbnail(int width, int height) {
        // The document is read without a null check, so a document must be open. DRM files return
        // null, and a null slide is passed through unchanged.
        Slide slide = (core == null) ? null : core.getActiveSlide();
        if (getCore().getDocumentController().getAsyncShowDoc().getDrmRestriction("drm_file", false)) {
        	return null;
        }
        return SlideThumbnailProvider.createThumbnailAsBitmap(this, slide, width, height);
    }
	
	protected void updateWithPreferences() { 	
		final Context context = this.getApplicationContext();
		
		// The hidden-slide preference is copied into the core, which startFullScreenMode reads.
		core.showHiddenSlides = ShowPreferences.getShowHiddenSlides(context);
		
		// Orientation stays unspecified unless auto orientation is enabled. Then it is portrait
		// when the document's page set is portrait, and landscape otherwise, including when no
		// document is loaded yet.
		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if (ShowPreferences.getAutoScreenOrientation(context)) {
		    AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
		    boolean portrait = false;
		    if (asyncShowDoc != null) {
		        
		        final ShowDoc doc = asyncShowDoc.doc;
		        portrait = doc == null ? false : doc.getPageSet().isSlidePortrait();

		        
		    }
		    
		    if (portrait) {
		        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		        
		    } else {
		        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		        
		    }
		}
		
		final int current = getRequestedOrientation();
        // The orientation is requested only when it differs from the current one, so repeated
        // calls with an unchanged result request nothing.
        if (orientation != current) {
            setRequestedOrientation(orientation);
        }
	}
	
    public ShowAction getAction(int id) {
        // Every id passed here must map to a ShowAction, or the cast fails.
        return (ShowAction) super.getAction(id);
    }
    
	/**
	 * An IllegalStateException, for example from getViewProvider when no document exists, is
	 * logged and turned into a null result.
	 */
	protected SlideView getSlideView(int index, boolean autoCreate) {
		SlideView view = null;

		try {
			SlideViewProvider viewProvider = getViewProvider();
			if (viewProvider != null) {
				view = viewProvider.getView(index, autoCreate);
			}
		} catch (IllegalStateException e) {
			Log.e("ShowActivity", "Document is not yet ready. skip.", e);
		}

		return view;
	}
	
	/**
	 * get the slide which is activated.
	 * 
	 */
	public SlideView getActiveSlideView() {
		int activeSlideIndex = core.activeSlideIndex;
		// Uses autoCreate false, so this returns null when the active slide's view has not been
		// created.
		return getSlideView(activeSlideIndex, false);
	}
	
	/** Shows the active slide view again. */
	public void invalidateActiveSlide() {
		// Shown with a null direction, so no animation plays. If that view is already on screen,
		// nothing changes.
		SlideView activeSlideView = getActiveSlideView();
		
		if (activeSlideView != null) {
			changeActiveSlideView(activeSlideView, null);
		}
	}

	/**
	 * @return ViewProvider
	 */
	public SlideViewProvider getViewProvider() {

		// Created once on first use and bound to the AsyncShowDoc present at that moment. It
		// throws IllegalStateException when no document exists, and onDestroy destroys it.
		if (views == null) {
		    AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();

		    if (asyncShowDoc == null) {
		    	throw new IllegalStateException();
		    }
		    
			views = new SlideViewProvider(this, asyncShowDoc);
		}
		return views;
	}
	
	/**
     * cancel the progress dialg.
     */
	protected void hideAnyProgressDialog() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	public void showFrontBoard(View contents, View focusView,
			FrontBoard.OnHideListener listener) {
		if (front != null) {
			front.show(contents, focusView, listener);
		}
	}

	public void showFrontBoard(View contents, int resName,
			FrontBoard.OnHideListener listener) {
		if (front != null) {
			String title = getString(resName);
			front.show(contents, title, listener);
		}
	}
	
	/**
	 * True while either slide-change animation has started and not yet ended.
	 */
	public boolean isSlideViewScrolling() {
		return (slideInAnimation != null && !slideInAnimation.hasEnded()) 
		 || (slideOutAnimation != null && !slideOutAnimation.hasEnded());
	}
	
	public boolean isSplitMainAndSplitMode() {
		return false;
	}
	
	/**
	 * Clearing the flag also dismisses any open progress dialog.
	 */
	public void setFinishAfterSave(boolean finishAfterSave) {
		this.finishAfterSave = finishAfterSave;
		if (!finishAfterSave) {
			hideAnyProgressDialog();
		}
	}

	/**
	 * Cancelling the loading dialog cancels the document load and finishes the activity, so the
	 * controller must hold an AsyncShowDoc by then.
	 */
	protected void showOpenProgressDialog() {
		if (pd == null) {
		    String fileName = core.getFileName();
			DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					Show core = ShowActivity.this.core;
					core.getDocumentController().getAsyncShowDoc().cancel();
					finish();
				}
			};
			pd = ProgressDialog.show(this, getString(R.string.show_title_app), getString(R.string.msg_loading, fileName), true, true, listener);
		}
	}
	
	/**
	 * Cancelable, but no cancel listener is set, so cancelling only closes the dialog.
	 */
	protected void showPrintSaveProgressDialog() {
		if (pd == null) {
			String title = getString(R.string.show_title_app);
			String msg = getString(R.string.prepare_print);
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(title);
			pd.setMessage(msg);
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.show();
		}
	}

	/**
	 * fileName stays null when no document exists and is passed to the message format as is.
	 */
	protected void showSaveProgressDialog() {
		if (pd == null) {
		    String fileName = null;
            if (core.getDocumentController().getAsyncShowDoc() != null) {
                fileName = new File(
                        core.getDocumentController().getAsyncShowDoc().savingFilePath).getName();
            }
			String title = getString(R.string.show_title_app);
			String msg = getString(R.string.msg_saving, fileName);
			
			ProgressDialog dlg = new ProgressDialog(this) {
				@Override
				public void onBackPressed() {
					// Back does not close this dialog; it only shows a toast.
					showToastMessage(getString(R.string.msg_cannot_cancel_save));
				}
			};
			
			dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlg.setTitle(title);
			dlg.setMessage(msg);
			dlg.setIndeterminate(true);
			dlg.setCancelable(true);
			pd = dlg;
			dlg.show();
		}
	}

	public void post(Runnable r) {
		// Runs r later on the handler supplied by TFActivity.
		getHandler().post(r);
	}

	/**
	 * Converts the zero-based index to one-based. For example, count 2 in a 10-slide document
	 * shows "3 / 10", and negative counts show nothing.
	 */
	public void showSlideCount(int count) {
		if (count >= 0) {
		    final Show core = this.core;
		    AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
			if (asyncShowDoc != null) {
				String slideCount = (count + 1) + " / "+ asyncShowDoc.getTotalSlideCount();
				showToastMessage(slideCount);
			}
		}
	}

	protected SlideAnimationListener getSlideAnimationListener() {
	    // Created once and reused for every slide transition.
	    if (mSlideAnimationListener == null) {
	        mSlideAnimationListener = new SlideAnimationListener();
	    }
        return mSlideAnimationListener;
	}

	public void setFileListChanged(boolean b) {
		fileListChanged = b;
	}

	@Override
	public void finish() {
	    // While the front board is shown, the first call only hides it; a later call really
	    // finishes the activity. A file list refresh is requested only when fileListChanged was
	    // set.
	    if ((front != null) && front.isShown()) {
	        front.hide();
	    } else {
            if (fileListChanged) {
                requestFileListRefresh();
            }
            super.finish();
	    }
	}

	public Intent getIntentFromPrint() {
		return intentFromPrint;
	}
	
	public void updateActionbarItem() {
		
	}
	
	public void updateSlidesView() {
		// Updates the slides view only for the active slide's position.
		int activeSlideIndex = core.activeSlideIndex;
		updateSlidesView(activeSlideIndex, activeSlideIndex);
	}
	
	public void rebuildLayout() {
		// Requests a new layout pass only when the current layout has a slides view.
		DrawableSlidesView slidesView = (DrawableSlidesView) findViewById(R.id.show_ui_slidesview);
		if (slidesView != null) {
		    slidesView.requestLayout();
		}
	}
}
