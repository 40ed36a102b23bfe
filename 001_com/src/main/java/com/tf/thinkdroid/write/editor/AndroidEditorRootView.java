/*
 * Provides an editable document view on top of the read-only root view. It draws drag handles for
 * a text selection, shows a magnifier overlay window while a handle is dragged, and hosts a shape
 * tracker for selecting and resizing drawing objects. It keeps the action bar and format toolbar
 * in step with the selection and the tracker, posting those updates with runOnUiThread. As a
 * document listener it rebuilds the DocumentView layout after each insert, removal or change,
 * holding back while grouped events are open. Loading is bracketed by onPreLoad and onPostLoad:
 * the view cannot be enabled until onPostLoad sets mViewCompleted, and in edit mode onPostLoad
 * also installs the editing model and places the caret.
 */
package com.tf.thinkdroid.write.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.GestureHandler;
import com.tf.thinkdroid.write.viewer.WriteSpannableModel;
import com.tf.thinkdroid.write.viewer.WriteSpannableStringBuilder;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.undo.WriteUndoManager;
import com.tf.write.model.undo.event.UndoableEditEvent;
import com.tf.write.model.util.InputContextResolver;
import com.tf.write.util.Converter;
import com.tf.write.view.DocumentView;
import com.tf.write.view.EditorRootView;
import com.tf.write.view.LineView;
import com.tf.write.view.Prop2Attr;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.undo.CompoundEdit;

/**
 * Acts as its own shape tracker change listener, its tracker's drawing callback and a listener for
 * document edits.
 */
public abstract class AndroidEditorRootView
    extends AndroidRootView
    implements EditorRootView, WriteShapeBoundsAdapter.ShapeTrackerChangeListener, DocumentListener {
	
	/**
	 * Selection icon and arrow color/
	 */
	private static Attr SEL_ATTR;
	/**
	 * Outline attribute of the handle circles, in light grey. Both attributes are static and are
	 * built once, on the first innerDraw of any instance, so SEL_ATTR keeps a shade of the
	 * highlight color of whichever instance drew first.
	 */
	private static Attr SEL_ATTR2;
	/**
	 * Radius of the handle circles in pixels. Each constructor reassigns it, so the most recently
	 * built instance sets it for all.
	 */
	public static float CTRL_RADIUS;
	
	/**
	 * Is magnifier visible
	 */
	private boolean mIsMagnifierPainting = false;
	
	/**
	 * Document is loaded completely.
	 */
	private boolean mViewCompleted = false;
	
	/**
	 * Nesting depth of GROUPSTART/GROUPEND events. The edits of a group are laid out once, at its end.
	 */
	private int mGroupDepth = 0;
	
	/**
	 * A TrackerView for resizing a shape.
	 */
	private WriteTrackerView trackerView;
	
	/**
	 * A magnifier view.
	 */
	private Magnifier mMagnifier;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param doc
	 */
	public AndroidEditorRootView(Context context, AndroidDocument doc, int viewWidth, int viewHeight) {
		super(context, doc, viewWidth, viewHeight);
		
		// Ten density-independent pixels: at density 1.5 the radius is 15 px.
		CTRL_RADIUS = 10 * mRendererFactory.getDensity();
		
		/*! IMPORTANT: focus */
		setFocusable(true);
		setFocusableInTouchMode(true);
		/*! */
		
		setClickable(true);
		// Passes through the override below, which holds the view disabled until loading
		// completes.
		setEnabled(false);
		// Keeps the input method from switching to its full-screen extract editor.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// create a shape bounds adapter
        WriteShapeBoundsAdapter adapter = new WriteShapeBoundsAdapter(this);
        // Registers this view so shapeTrackerChanged receives the adapter's events.
        adapter.mListeners.add(this);
		
        trackerView = new WriteTrackerView(context);
        // When the tracker's target changes, the old shape is deselected and the new one selected.
        // While a shape is selected the caret stops blinking, the soft keyboard button is disabled
        // and the keyboard is hidden. When the target is cleared, any open context menu is
        // dismissed instead.
        trackerView.setShapeBoundsAdapter(adapter, this, new Tracker.OnTargetChangeListener() {
			@Override
			public void onTargetChange(final Object oldShape, final Object curShape) {
				if (oldShape != null) {
					((IShape) oldShape).setSelected(false);
				}
				// A null current shape means the tracker has lost its target.
				final boolean isSelection = ((IShape) curShape) != null;
				if (isSelection) {
					((IShape) curShape).setSelected(true);
				}
		        
				// stop the caret blink
			    getCaret().setBlinkable(!(isSelection));
			    
			    final WriteEditorActivity context = AndroidEditorRootView.this.getActivity();
			    // May be null when the layout has no such control, so the runnable checks it
			    // before use.
			    final View softKeyboard = context.findViewById(R.id.write_control_soft_keyboard);
			    
			    context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (softKeyboard != null && isSelection) {
							softKeyboard.setEnabled(false);
						}
						
						// Refreshes only these three actions, plus the format toolbar actions that
						// updateActionbar(int[]) prepares first.
						AndroidEditorRootView.this.updateActionbar(new int[] {R.id.write_action_object_properties,
								R.id.write_action_font, R.id.write_action_paragraph});
		        	}
				});
				
				
				// hide the soft-keyboard if tracker is shown
				if (isSelection) {
					InputMethodManager im = (InputMethodManager) AndroidEditorRootView.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Uses the activity root view's window token to close the keyboard.
					im.hideSoftInputFromWindow(AndroidEditorRootView.this.getActivity().getRootView().getWindowToken(), 0);
				} else {
					if (context.getContextMenuHandler().isShowingCurrentContextMenu()) {
						context.getContextMenuHandler().mContextMenu.dismissCurrentContextMenu();
			    	}
				}
			}
        });
        // Makes this view the tracker's drawing callback. verifyDrawable accepts Tracker instances
        // so that the tracker's invalidation requests redraw this view.
        trackerView.getTracker().setCallback(AndroidEditorRootView.this);
	}
	
	/**
	 * Set up the actionbar
	 */
	public final void updateActionbar() {
		// Refreshes every action the activity lists, then invalidates the action bar and updates
		// the format toolbar.
		WriteEditorActivity context = (WriteEditorActivity)AndroidEditorRootView.this.getContext();
        IActionbarManager mgr = context.getActionbarManager();
        
        // enable the actions
        this.setEnableActions(context.getActionIDs());
        mgr.invalidate();
		
		this.updateFormatToolbar(context);
	}
	
	/**
	 * Set up the actionbar
	 * @param index
	 */
	public final void updateActionbar(int index) {
		// Wraps a single action ID into the array form.
		this.updateActionbar(new int[] {index});
	}
	
	/**
	 * Set up the actionbar
	 * @param indices the actions to update, or null for all actions
	 */
	public final void updateActionbar(int[] indices) {
		// With null, refreshes all of the activity's actions, as the no-argument form does.
		// Otherwise the format toolbar's actions are prepared first, then the given ones.
		WriteEditorActivity context = (WriteEditorActivity)this.getContext();
		IActionbarManager mgr = context.getActionbarManager();
		int[] actionIDs;
		if (indices == null) {
			actionIDs = context.getActionIDs();
		} else {
			FormatToolbarManager formatMgr = context.getFormatToolbarManager();
			if (formatMgr != null) {
				this.setEnableActions(formatMgr.getActionIDs());
			}
			actionIDs = indices;
		}
		this.setEnableActions(actionIDs);
		mgr.invalidate();
		
		this.updateFormatToolbar(context);
	}
	
	/**
	 * Enable actions when showing menu
	 */
	private void setEnableActions(int[] indices) {
		// A null array does nothing, including no option menu flag change.
		if (indices != null) {
			WriteEditorActivity context = (WriteEditorActivity)this.getContext();
	        IActionbarManager mgr = context.getActionbarManager();
	        if (mgr != null) {
	            for (int i = 0; i < indices.length; i++) {
	            	// An ID that has an action lets that action decide its own state. An ID with
	            	// no action is simply enabled.
	            	WriteAction action = (WriteAction)context.getAction(indices[i]);
	            	if (action != null) {
	            		action.onPrepareToolbarItem();
	            	} else {
	            		mgr.setEnabled(indices[i], true);
	            	}
	            }

				// The permission flag defaults to true. When it is set, these actions are forced
				// on after the per-action preparation above, overriding what onPrepareToolbarItem
				// chose. The show-soft-input action is enabled unless a hardware keyboard is
				// exposed.
				if (context.getDrmFlag("drm_edit_permission", true)) {
					mgr.setEnabled(R.id.write_action_font, true);
					mgr.setEnabled(R.id.write_action_insert_shape, true);
					mgr.setEnabled(R.id.write_action_select, true);
					mgr.setEnabled(R.id.write_action_clipboard, true);
		            mgr.setEnabled(R.id.write_action_show_soft_input, ((WriteEditorActivity)this.getContext()).getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO);
				}

	            ((WriteEditorActivity)this.getContext()).optionsMenuOpenFlag = true;
	        }
		}
	}
	
	/**
	 * Update the format toolbar
	 * 
	 * @param context
	 */
	private void updateFormatToolbar(WriteEditorActivity context) {
		// A selected shape, whether held by the tracker or by the document's selection type,
		// disables and deselects every format button. Otherwise the buttons are recomputed from
		// the current text.
		FormatToolbarManager mgr = context.getFormatToolbarManager();
        if (mgr != null) {
        	boolean isShapeSelected = false;
			WriteTrackerView trackerView = context.getRootView().getTrackerView();
			if (trackerView != null && trackerView.getTargetShape() != null) {
				isShapeSelected = true;
			}
	        
	        if (isShapeSelected || mDocument.isShapeSelected()) {
	            mgr.updateAllEnableState(false);
	            mgr.updateAllSelectedState(false);
	        } else {
	        	mgr.updateAllEnableState(null);
	            mgr.updateAllSelectedState();
	        }
        }

	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.write.viewer.AndroidRootView#initPreference()
	 */
	@Override
	public final void initPreference() {
		super.initPreference();
		
		// read preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Bookmarks stay hidden unless the preference has been set.
        setShowBookmarks(pref.getBoolean("write_pref_key_show_book_marks", false));
 	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.write.viewer.AndroidRootView#getDefaultEditable()
	 */
	@Override
	protected final boolean getDefaultEditable() {
		// The view is editable from the start, which onPostLoad relies on when it installs the key
		// listener.
		return true;
	}
	
	/**
	 * Creates the gesture handler of the editor, delegating to the shape tracker.
	 */
	@Override
	protected final GestureHandler createGestureHandler() {
		EditorGestureHandler handler = new EditorGestureHandler((WriteEditorActivity) getContext());
		// Gives the handler the tracker so that gestures can reach shape selection and resizing.
		handler.setTrackerDelegator(trackerView.getTracker());
		return handler;
	}
	
	/**
	 * Get the EditorGestureHandler
	 * 
	 * @return 
	 */
	protected final EditorGestureHandler getGesutreHandler() {
		// The cast holds because createGestureHandler always builds an EditorGestureHandler.
		return (EditorGestureHandler)mGestureHandler;
	}
	
	/**
	 * Get the WriteTrackerView
	 * 
	 * @return
	 */
	public final WriteTrackerView getTrackerView() {
		return trackerView;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.write.view.EditorRootView#isCaretPaintable()
	 */
	@Override
	public final boolean isCaretPaintable() {
		// The caret paints only when it exists, is flagged paintable, and the view has focus and
		// is enabled. Before loading completes the view is never enabled, so no caret is drawn.
		if (mCaret != null && mCaret.mPaintable && this.hasFocus() && this.isEnabled()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.write.view.EditorRootView#isMagnifierPainting()
	 */
	@Override
	public final boolean isMagnifierPainting() {
		// True only while Magnifier.onDraw is painting a line into the lens.
		return mIsMagnifierPainting;
	}
	
	@Override
	public boolean onCheckIsTextEditor() {
		// Tells the input method framework to treat this view as a text editor so that it can show
		// a keyboard for it.
		return true;
	}
	
	/**
	 * Returns a WriteEditorActivity
	 * 
	 * @return
	 */
	public final WriteEditorActivity getActivity() {
		return (WriteEditorActivity) getContext();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.write.viewer.AndroidRootView#innerDraw(android.graphics.Canvas)
	 */
	@Override
	public final void innerDraw(Canvas canvas) {
		// Draws on top of the base rendering: the two selection handles, a magnifier refresh, and
		// the shape tracker last so that it sits above everything else.
		super.innerDraw(canvas);
		
		Renderer renderer = mRendererFactory.newRenderer(canvas);
		float density = mRendererFactory.getDensity();
		{
			// Built lazily because a Renderer is needed to create Attr instances.
			if (SEL_ATTR == null) { // default the context object
				SEL_ATTR = renderer.newAttr();
				 
				Stroke stroke = new Stroke();
				stroke.mStrokeWidth = 2 * density;
				SEL_ATTR.setStroke(stroke);
				
				// Handle lines and fills use the highlight color made 20% darker.
				SEL_ATTR.setColor(TFColorUtils.darker(mHighlightColor, 0.2f));
				
				SEL_ATTR2 = renderer.newAttr();
				 
				Stroke stroke2 = new Stroke();
				stroke2.mStrokeWidth = 2 * density;
				SEL_ATTR2.setStroke(stroke2);
				
				SEL_ATTR2.setColor(0xFFDDDDDD);
			}
			
			AndroidDocument doc = this.mDocument;
			Range range = doc.getSelection().current();

			Rectangle r;
	        
			// The story root's tag is needed by getLineTop to place line tops.
			XML xml = doc.getStory(range.mStory).getContentRootElement().tag;
			
			// Handles appear only for a non-empty selection of selection type 0, the type that
			// onSelectionChange restores when a shape selection is dropped.
			if (range != null && range.isSelection() && doc.getSelectionType() == 0) {
				// print Dot icon
				r = this.modelToView(range.mStory, range.mDot, range.mDotBias);
				
				if (r != null) {
					// The handle line spans the whole line height when a line view is found: the
					// top comes from getLineTop, and the bottom adds the zoomed height converted
					// from twips. Otherwise the caret rectangle is used.
					LineView lineView = this.getLineView(range.mStory, range.mDot, range.mDotBias);
					float top = 0;
					float bottom = 0;
					
					if (lineView != null) {
						top = FormattingUtils.getLineTop(lineView, xml);
						bottom = top + Converter.twip2pixel(lineView.getZoomedHeight());
					} else {
						top = r.y;
						bottom = r.y + r.height;
					}
					
			        renderer.setAttr(SEL_ATTR);
			        renderer.drawLine(r.x, top, r.x, bottom);
			        // The dot handle hangs below the line: with bottom 100 and radius 15 the
			        // circle is centred at 115, so its top touches the line's bottom.
			        renderer.fillCircle(r.x, bottom + CTRL_RADIUS, CTRL_RADIUS);
			        
			        renderer.setAttr(SEL_ATTR2);
			        renderer.drawCircle(r.x, bottom + CTRL_RADIUS, CTRL_RADIUS);
				}
			
				// print MARK icon
				r = this.modelToView(range.mStory, range.mMark, range.mMarkBias);
				if (r != null) {
					LineView lineView = this.getLineView(range.mStory, range.mMark, range.mMarkBias);
					float top = 0;
					float bottom = 0;
					
					if (lineView != null) {
						top = FormattingUtils.getLineTop(lineView, xml);
						bottom = top + Converter.twip2pixel(lineView.getZoomedHeight());
					} else {
						top = r.y;
						bottom = r.y + r.height;
					}
					
			        renderer.setAttr(SEL_ATTR);
			        renderer.drawLine(r.x, top, r.x, bottom);
			        // The mark handle sits above the line, centred at top minus the radius,
			        // mirroring the dot handle.
			        renderer.fillCircle(r.x, top - CTRL_RADIUS, CTRL_RADIUS);
			        
			        renderer.setAttr(SEL_ATTR2);
			        renderer.drawCircle(r.x, top - CTRL_RADIUS, CTRL_RADIUS);
				}
			}
		}
		
		// magnifier
		if (mMagnifier != null) {
			// Redraws the overlay on every frame so the lens follows the dragged handle.
			mMagnifier.invalidate();
		}
        
        // paint tracker view
        if (trackerView != null && trackerView.getTargetShape() != null) {
            // The tracker is drawn only while it has a target shape.
            trackerView.getTracker().draw(canvas);
        }
	}
	
	/**
	 * Attach magnifier
	 */
	public final void attachMagnifier() {
		// Opens a transparent full-size overlay window that ignores touches and focus, so drags
		// still reach the editor underneath.
		WriteEditorActivity context = (WriteEditorActivity) this.getContext();
		mMagnifier = new Magnifier(context);
		
		// set up the window
		WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
		winParams.width = WindowManager.LayoutParams.FILL_PARENT;
		winParams.height = WindowManager.LayoutParams.FILL_PARENT;
		winParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		winParams.format = PixelFormat.TRANSPARENT;
		winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		
		WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The window is not added to a finishing activity. mMagnifier is still assigned, so
		// detachMagnifier removes it only when it has a parent.
		if (!context.isFinishing()) {
			winMgr.addView(mMagnifier, winParams);
		}
		
		// invalidate
		mCaret.setBlinkable(false);
		// Stops blinking and forces the caret visible so it appears steadily while the magnifier
		// is shown.
		mCaret.mPaintable = true;
		this.invalidate();
	}
	
	/**
	 * Detach magnifier
	 */
	public final void detachMagnifier() {
		// Does nothing when no magnifier is attached. Otherwise it removes the window if it was
		// added, then restores caret blinking.
		if (mMagnifier != null) {
			WindowManager winMgr = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
			if (mMagnifier.getParent() != null) {
				winMgr.removeView(mMagnifier);
			}
			mMagnifier = null;
			
			// invalidate
			mCaret.setBlinkable(true);
			this.invalidate();
		}
	}
	
	/**
	 * A magnifier view
	 *
	 */
	private final class Magnifier extends View {
		
		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public Magnifier(Context context) {
			super(context);
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 * @see android.view.View#onDraw(android.graphics.Canvas)
		 */
		@Override
		protected final void onDraw(Canvas canvas) {
			// Paints only while the gesture handler reports a non-zero selection mode. Modes 1 and
			// 3 follow the dot and mode 2 follows the mark. The lens bitmap is centred on the
			// handle, and the handle's line is repainted inside it.
			super.onDraw(canvas);
			
			EditorGestureHandler hnd = getGesutreHandler();
			if (hnd != null) {
				int selMode = hnd.getSelectionMode();
				
				if (selMode != 0) {
					// Cleared again at the end of onDraw whichever branch is taken.
					mIsMagnifierPainting = true;
					
					int[] location = new int[2];
					// The overlay's screen offset is added to the bitmap position below.
					this.getLocationOnScreen(location);
					
					Renderer renderer = AndroidEditorRootView.this.getRendererFactory().newRenderer(canvas);
					float density = AndroidEditorRootView.this.getRendererFactory().getDensity();
					
					AndroidDocument doc = AndroidEditorRootView.this.getDocument();
					Range range = doc.getSelection().current();
					
					Story.Element inputContextRun;
					XML xml = doc.getStory(range.mStory).getContentRootElement().tag;
					Rectangle rect;
			        
					// A value of -1 means no handle position was found, and then nothing is drawn.
					// A position at x 0 still counts because the check is markLeft >= 0.
					float markLeft = -1, markTop = -1;
					LineView lineView = null;
					
					if (selMode == 1 || selMode == 3) {
						rect = AndroidEditorRootView.this.modelToView(range.mStory, range.mDot, range.mDotBias);
						lineView = AndroidEditorRootView.this.getLineView(range.mStory, range.mDot, range.mDotBias);
						
						// set an icon position of the DOT
						if (rect != null) {
							if (lineView != null) {
								// Snaps the handle to the top of its line rather than the caret's
								// own top.
								rect.y  = (int) FormattingUtils.getLineTop(lineView, xml);
							}
							
							markLeft  = rect.x;
							markTop = rect.y;
                            
                            lineView = AndroidEditorRootView.this.getLineView(range.mStory, range.mDot, range.mDotBias);
							if (lineView != null && selMode == 3) {
								// In mode 3, when there is an input context run, markTop moves
								// down by the line's ascent minus the run's font ascent. A line
								// ascent of 24 px and a run ascent of 16 px add 8 px, aligning the
								// lens with the run's smaller glyphs.
								if((inputContextRun = InputContextResolver.getInputContextRun(doc)) != null) {
									Attr attr = AndroidEditorRootView.this.getRendererFactory().newAttr();
									AndroidEditorRootView.this.getZoomFactor();
									Prop2Attr.convertFormattingOnly(inputContextRun, attr);
									Attr.FontMetricsInt fm = attr.getFontMetricsIntForLineHeight();
									markTop += Converter.twip2pixel(lineView.getZoomedAscent()) - Math.abs(fm.ascent);
								}
							}
                        }
                    } else if (selMode == 2) {
                        rect = AndroidEditorRootView.this.modelToView(range.mStory, range.mMark, range.mMarkBias);
                        lineView = AndroidEditorRootView.this.getLineView(range.mStory, range.mMark, range.mMarkBias);

                        // set an icon position of the MARK
                        if (rect != null) {
                            if (lineView != null) {
                                rect.y  = (int) FormattingUtils.getLineTop(lineView, xml);
                            }
                            
                            markLeft  = rect.x;
                            markTop = rect.y;
                            
                            lineView = AndroidEditorRootView.this.getLineView(range.mStory, range.mMark, range.mMarkBias);
                        }
					}
					
					// draw the magnifier over the selection handle
                    if (markLeft >= 0) {
                    	if (lineView != null) {
    						WriteEditorActivity context = AndroidEditorRootView.this.getActivity();
    				
    						/*! Check the scroll position of container */
    				        float scrollX = context.getContainerView().getScrollX();
    				        float scrollY = context.getContainerView().getScrollY();
    						/*! */
    				        
    						Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.magnifier);
    						float width  = b.getScaledWidth(canvas);
    						float height = b.getScaledHeight(canvas);
    						
    						FormatToolbarManager mgr = context.getFormatToolbarManager();
    						float markTopPadding = markTop;
    						// When the format toolbar manager reports folding, its height is added
    						// so the lens clears the toolbar.
    						if (mgr != null && mgr.isFolding()) {
    							markTopPadding += mgr.getFormatToolbarHeight();
    						}
    						
    						// Centres the bitmap on the handle: with markLeft 200, a width of 120,
    						// no scroll and a screen x of 0, the left edge is at 140.
    						float bitmapLeft = markLeft - width/2 - scrollX + location[0];
    						float bitmapTop = location[1] + (markTopPadding - height/2 - scrollY);
    						canvas.drawBitmap(b, bitmapLeft, bitmapTop, new Paint());
    						
    						// The lens area is inset by 6 dp on the sides and top, and by 6 plus
    						// 10 dp at the bottom. At density 2 with a height of 120, the clip
    						// height is 120 - 12 - 20 = 88.
    						float padding = 6 * density;
    						float top = bitmapTop + padding;
    						float pHeight = height - padding - density * 10;
    							
    						// Paints only if the clip could be pushed, and pops it again inside
    						// the same branch.
    						if (renderer.pushClip(Math.round(bitmapLeft + padding), Math.round(top),
    								Math.round(width - padding - padding), Math.round(pHeight))) {
    			                Point2D.Float asbolutePoint = lineView.getAbsolutePostion();
    				
    					        // line position
    					        int lineY = Math.round(Converter.pixel2twip(top)   
    					        					- lineView.getZoomedY() 
    					        					+ Converter.pixel2twip(pHeight) 
    					        					- lineView.getZoomedAscent()
    					        					- Converter.pixel2twip(2));
    	
    					        int tY;
    					        // For the first line of a paragraph (relative start 0), the line's
    					        // text y, scaled by the zoom factor, is also subtracted.
    					        if (lineView.getRelativeStartOffset() == 0) {
    					            tY = (int) (lineY - lineView.getTextY() * AndroidEditorRootView.this.getZoomFactor());
    					        } else {
    					            tY = lineY;
    					        }
    					            
    					        // Horizontally the line keeps its absolute x, shifted left by the
    					        // container's scroll in twips.
    					        float paintShiftX = -Converter.pixel2twip(scrollX); 
    					        float lX = asbolutePoint.x + paintShiftX;
    					        lineView.paint(renderer, null, Math.round(lX), tY);
    				
    					        renderer.popClip();
    						}
                    	}
					}
				}
			}
			
			mIsMagnifierPainting = false;
		}
	}

	@Override
	public final void shapeTrackerChanged(WriteShapeBoundsAdapter.ShapeTrackerChangeEvent evt) {
		AndroidDocument doc = mDocument;
		Range range = doc.getSelection().current();

		// just form a character format
		if (evt.getType() != 2) {
			// Rebuilds the range from its start and end offsets, with forward bias at the start
			// and backward bias at the end.
			mView.getIFormattingProcessor().shapeChanged(
					new DefaultDocumentEvent(new Range(range.mStory,
							range.getStartOffset(), Position.Bias.Forward, range.getEndOffset(), Position.Bias.Backward),
							DocumentEvent.EventType.CHANGE, doc));

			// extract an undoable edit
			WriteUndoManager undoManager = doc.getUndoManager();
			// The drawing manager's compound edit, if any, is captured before the character
			// attributes are applied.
			CompoundEdit undoEdit = undoManager.getDrawingUndoManager()
					.getCurrentCompoundEdit();

			// set character attributes in a shape
			doc.startGroupEvent(range);

            // use the run properties of the shape
            doc.setCharacterAttributes(range,
            		mDocument.getPropertiesPool().getRunProperties(evt.getShapeRun().attr), true);
			
			// Registering the drawing edit inside the group lets it undo together with the
			// formatting change. Clearing the drawing manager afterwards keeps the same edit from
			// being posted twice.
			if (undoEdit != null) {
				undoManager.undoableEditHappened(new UndoableEditEvent(this,
						undoEdit));
				undoManager.getDrawingUndoManager()
						.clearDrawingUndoableEditV();
			}

			// Closes the group opened by startGroupEvent.
			doc.endGroupEvent();
		}
		
		((WriteEditorActivity) this.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AndroidEditorRootView.this.updateActionbar(new int[] {R.id.write_action_undo, R.id.write_action_redo});
			}
		});
	}

	/**
	 * As the document's formatter, lays the document out again and paints it after each insert,
	 * removal and format change, once the document is shown (the view is enabled).
	 */
	private void reformat(DocumentEvent event) {
		// Counts group nesting so that edits inside a group are skipped. For example, GROUPSTART
		// raises the depth to 1, an insert at depth 1 is skipped, and GROUPEND brings it back to
		// 0, which lays the document out once. Events outside any group lay out at once, and a
		// disabled view, as before loading completes, skips layout entirely.
		if (event.getType() == DocumentEvent.EventType.GROUPSTART) {
			mGroupDepth++;
		} else if (event.getType() == DocumentEvent.EventType.GROUPEND) {
			mGroupDepth--;
		}
		if (mGroupDepth == 0 && isEnabled()) {
			// A new DocumentView is built and swapped into mView between the two reformatting
			// flags, then laid out and repainted.
			setReformatting(true);
			DocumentView view = new DocumentView(mDocument, this);
			// The screen size is converted from pixels to twips and rounded for loadChildren.
			view.loadChildren(Math.round(Converter.pixel2twip(getScreenSize())));
			mView = view;
			setReformatting(false);
			relayout(false);
			repaint();
		}
	}
	
	@Override
	public final void insertUpdate(DocumentEvent event) {
		reformat(event);
	}
	
	@Override
	public final void removeUpdate(DocumentEvent event) {
		reformat(event);
	}
	
	@Override
	public final void changedUpdate(DocumentEvent event) {
		reformat(event);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepts Tracker drawables as this view's own, so their invalidation requests take
		// effect.
		return (who instanceof Tracker) ? true : super.verifyDrawable(who);
	}

	@Override
	public final void onSelectionChange(Selection sel) {
		// While a handle is being dragged (non-zero selection mode), only a repaint happens, and
		// the base handling, tracker and action bar are left alone. Otherwise the base handling
		// runs, the tracker is cleared unless the new selection holds a shape, and the action bar
		// is refreshed.
		EditorGestureHandler hnd = getGesutreHandler();
		
		// update the screen
		if (hnd != null && hnd.getSelectionMode() != 0) {
			this.repaint();
		} else {
			super.onSelectionChange(sel);

			// Destroy TrackerView if no shape selected.
        	boolean hasShape = false;
            
            AndroidDocument doc = this.mDocument;
            Range range = sel.current();

            // A shape occupies exactly one character, so only a fixed range of length 1 is checked
            // for one.
            if (!range.isFlexible && range.getLength() == 1) {
            	Story.LeafElement elem = FormattingUtils.getLeafElement(doc, range);
                hasShape = elem != null && DrawingUtilities.getShape(elem) != null;
            }
		    
		    WriteEditorActivity context = this.getActivity();
            if (!hasShape) {
            	// destroy TrackerView
		        trackerView.setTargetShape(null);
		       
		        // Leaving a shape selection restores selection type 0 and re-enables the soft
		        // keyboard button if it was disabled.
		        if (mDocument.isShapeSelected()) {
			        mDocument.setSelectionType(0);
			        
			        final View softKeyboard = context.findViewById(R.id.write_control_soft_keyboard);
			        
					if (softKeyboard != null && !softKeyboard.isEnabled()) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (softKeyboard != null) { 
									softKeyboard.setEnabled(true);
								}
							}
						});
					}
		        }
            }
            
            final WriteEditorActivity activity = context;
            context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked when the runnable runs, since the view may have been disabled in
					// between, for example by onPreLoad.
					if (AndroidEditorRootView.this.isEnabled()) {
						// Refreshes only the actions in the action bar category.
						int[] idx = activity.getCategoryActionID(Integer.valueOf(WriteAction.ACTION_CATEGORY_ACTIONBAR));
						AndroidEditorRootView.this.updateActionbar(idx);
					}
					
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Any request before loading completes is turned into false. onPreLoad clears the flag
		// again, so a reload also blocks enabling.
		if (!mViewCompleted) {
			super.setEnabled(false);
		} else {
			super.setEnabled(enabled);
		}
	}
	
    @Override
	public void setText(CharSequence text, TFTextView.BufferType type) {
    	// Forces an editable buffer whatever type the caller passes.
    	super.setText(text, TFTextView.BufferType.EDITABLE);
	}
    
    @Override
    public final void onPreLoad() {
    	// Cleared before the base pre-load work so that nothing can enable the view while it
    	// reloads.
    	mViewCompleted = false;
    	super.onPreLoad();
		
		((WriteEditorActivity) this.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AndroidEditorRootView.this.setEnabled(false);
			}
		});
    }
	
	@Override
	public final void onPostLoad() {
		super.onPostLoad();
		// Only lifts the block on enabling; this method does not enable the view itself.
		mViewCompleted = true;
		
		WriteEditorActivity context = (WriteEditorActivity)this.getContext();
		if (context.isEditMode()) {
			 context.runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() {
					// Sets the editor model, once: the view is editable from its start
					// (getDefaultEditable), so its input type is never TYPE_NULL here.
					if (!(getKeyListener() instanceof WriteTextKeyListener)) {
						AndroidDocument doc = AndroidEditorRootView.this.mDocument;
						WriteSpannableModel spannableModel = new WriteSpannableModel(doc);
		
						// change factory
						AndroidEditorRootView.this.setSpannableFactory(WriteSpannableStringBuilder.SpannableFactory.getInstance(spannableModel, (WriteEditorActivity)AndroidEditorRootView.this.getContext()));
						AndroidEditorRootView.this.setEditableFactory(WriteSpannableStringBuilder.EditableFactory.getInstance(spannableModel, (WriteEditorActivity)AndroidEditorRootView.this.getContext()));
						
						// Installs a key listener that capitalizes sentences and has auto-text
						// turned on.
						if (AndroidEditorRootView.this.getEditableText() != null) {
							TextKeyListener.Capitalize capitalize = TextKeyListener.Capitalize.SENTENCES;
							AndroidEditorRootView.this.setKeyListener(new WriteTextKeyListener(capitalize, true));
							AndroidEditorRootView.this.getImeOptions();
						}
		
						// place the caret in the first paragraph of the main story, skipping leading object markers
						Story story = doc.getStory(doc.getMainStory());
						// A main story of one character or fewer leaves the caret where it is.
						if (story.getLength() > 1) {
								int position = -1;
								
									// get a leaf range
									Story.Element para = story.getParagraphElement(0);
									
									Segment seg = SegmentCache.getSharedSegment();
									
									// Takes the first leaf that is longer than one character, or a
									// one-character leaf that is either the paragraph's last
									// character or not the value 0x0001. For a leaf [0,1) holding
									// 0x0001 followed by a leaf [1,6), the position is 1.
									for (int i=0; i<para.getElementCount(); i++) {
										Story.Element leafElement = para.getElement(i);
										
										int paraStartOffset = leafElement.getStartOffset();
										int length = leafElement.getEndOffset() - paraStartOffset;
										
										if (length == 1) {
											try {
												// The paragraph's last character is always accepted,
												// so the loop stops there.
												if ((para.getEndOffset()-1) == paraStartOffset) {
													position = paraStartOffset;
													break;
												}
												
												// Reads the single character into the shared
												// segment. Its array is indexed from getBeginIndex,
												// not from 0.
												story.getText(paraStartOffset, length, seg);
												
												if (seg.array[seg.getBeginIndex()] != 0x0001) {
													position = paraStartOffset;
													break;
												}
											} catch (BadLocationException e) {
												// shouldn't be happen
											}
										} else {
											position = paraStartOffset;
											break;
										}
									}
									
									// Used only when no leaf was chosen: the caret goes before the
									// paragraph's last character.
									if (position == -1) {
										position = para.getEndOffset()-1;
									}
									
									// The shared segment goes back to the cache after the loop,
									// whichever way the loop ended.
									SegmentCache.releaseSharedSegment(seg);
								
								// Selects a collapsed range at the chosen position with forward
								// bias on both ends.
								doc.select(new Range(story.id, position, Position.Bias.Forward, position, Position.Bias.Forward));
						}
					}
		    	}
			 });
		}
	}
	

	@Override
	public void setZoomFactor(float zoomFactor, boolean repaint) {
		// When a repaint is requested and a shape is selected, the tracker is invalidated so that
		// it matches the new zoom.
		super.setZoomFactor(zoomFactor, repaint);
		
		if (repaint) {
			AndroidDocument doc = this.mDocument;
			if (doc.isShapeSelected()) {
				trackerView.invalidateTracker();
			}
		}
	}
}
