/*
 * Turns touch gestures on the editor root view into caret, selection, context-menu and zoom
 * actions. A tap places the caret or selects a whole field. A double tap selects a word. A press
 * on a selection handle, or a long press on the caret, starts a drag that onMove follows and onUp
 * ends. A long press anywhere else hands the gesture to the one-finger zoom controls. The drag
 * state lives in mSelectionMode, which Magnifier reads through getSelectionMode. onMove and onUp
 * are not listener overrides, so the owning view must forward move and up events to them.
 */
package com.tf.thinkdroid.show.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Gesture listener implementation for {@link EditorRootView}
 * 
 */
public final class GestureHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener {
	/** The root view of text editor */
    EditorRootView mRootView;
    
    /**
     * Set to 30 dp in pixels, so 60 px at density 2. It pads hit-test areas, lifts the finger
     * point when it is mapped to text, and is the auto-scroll step.
     */
    private int mTouchSlop;
    
    /**
     * 0: none, 1: dragging the end (dot) handle, 2: dragging the start (mark) handle,
     * 3: dragging the caret after a long press
     */
    private int mSelectionMode = 0;
    
    /**
     * Last move position, used in mode 3 to tell the drag direction; -1 between gestures.
     */
    private float mPrevMoveX = -1;
    private float mPrevMoveY = -1;
    
    private float mDownX;
	private float mDownY;
    
    /**
     * Receives the long-press, move and up events once a one-finger zoom has begun.
     */
    private OneFingerZoomControls mOneFingerZoomControls;

    /** Whether currently one finger zoom is activated or not */
	private boolean mIsOneFingering = false;

    /**
     * Constructor of {@link GestureHandler}
     * @param rootView
     */
    public GestureHandler(EditorRootView rootView) {
    	this.mRootView = rootView;
    	final Resources res = rootView.getContext().getResources();
    	float density = res.getDisplayMetrics().density;
    	// Rounded so the slop is a whole pixel count, for example 30 * 1.5 = 45.
    	int slop = Math.round(30 * density);
		mTouchSlop = slop;
		// One object serves as both the zoom source and the zoom listener, and reads the zoom
		// factor back through this handler's root view.
		OneFingerZoomSourceAndListener oneFingerZoomSourceAndListener = new OneFingerZoomSourceAndListener(this);

		mOneFingerZoomControls = new OneFingerZoomControls(rootView.getContext());
		mOneFingerZoomControls.setZoomSource(oneFingerZoomSourceAndListener);
		mOneFingerZoomControls.addZoomListener(oneFingerZoomSourceAndListener);
	}
    
	private void allowScrolling() {
		// Lets the parent scroll view intercept touches again, so ordinary drags scroll the page.
		mRootView.getContainer().getParentScrollView().requestDisallowInterceptTouchEvent(false);
	}
	
	private void disallowScrolling() {
		// Stops the parent scroll view from stealing the drag while a handle, the caret or a zoom
		// gesture is active.
		mRootView.getContainer().getParentScrollView().requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * Test whether the given point is in the given range or not
	 * @param range target range
	 * @param mark test mark if true, dot otherwise
	 * @param e {@link MotionEvent}
	 * @return is the event point in the range or not
	 */
	private boolean hitTest(Range range, boolean mark, MotionEvent e, boolean big) {
		//Generate caret bound for hit testing
		int pos = mark ? range.mMark : range.mDot;
		// The bias picks which side of a line break the caret box is measured on.
		Position.Bias bias = mark ? range.mMarkBias : range.mDotBias;
		Rectangle shape = mRootView.modelToView(pos, bias).getBounds();
		boolean ret = false;
		if (shape != null) {
			int y = (int)shape.getY();
			int x = (int)shape.getX();
			int w = (int)shape.getWidth();
			int h = (int)shape.getHeight();
			// Big areas sit outside the caret: the mark's area is above it and widened left by the
			// slop, and the dot's area is below it and widened right by the slop.
			if(big){
				int ctrlSize = Math.round(EditorRootView.CTRL_RADIUS);
				if(mark){
					//expand mark's hit test area
					shape.setBounds(x-ctrlSize-mTouchSlop, y - ctrlSize * 2, w +  ctrlSize * 2+mTouchSlop, ctrlSize * 2);
				}else{
					//expand dot's hit test area
					shape.setBounds(x-ctrlSize, y + h, w + ctrlSize * 2+mTouchSlop, ctrlSize * 2);
				}
			}else{
				// Small area: the caret box widened by the slop on each side and extended 2 * slop
				// downward. For caret x=100, y=50, w=2, h=40 and slop 60, this spans x 40..162 and
				// y 50..210.
				shape.setBounds(x-mTouchSlop, y, w + 2*mTouchSlop, h+2*mTouchSlop);
			}
			ret = shape.contains(e.getX(), e.getY());
		}
		return ret;
	}
    
	/**
	 * Record selection mode to detect which handle is being moved
	 * and manage callbacks depends on the current selection mode
	 * @param mode
	 * @category selection handle
	 */
	private void setSelectionMode(int mode) {
		// Any nonzero mode freezes the blinking caret and blocks scrolling, and mode 0 restores
		// both. If there is no caret, the scroll setting is left as it was.
		this.mSelectionMode = mode;
		
		Caret caret = mRootView.getCaret();
		if(caret!=null){
			if(mode!=0){
				caret.setBlinkable(false);
				disallowScrolling();
			} else {
				caret.setBlinkable(true);
				allowScrolling();
			}
		}
		// Redraws so the handles and the magnifier follow the new mode.
		mRootView.invalidate();
	}
	public final int getSelectionMode() {
		return mSelectionMode;
	}
    
	@Override
    public final boolean onSingleTapUp(MotionEvent e) {
        boolean result = super.onSingleTapUp(e);
        // A tap ends any drag still in progress and reports the event as consumed.
        if(mSelectionMode != 0){
        	setSelectionMode(0);
        	result = true;
        }
        return result;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
    	Range newRange = mRootView.viewToModel((int)e.getX(), (int)e.getY());
    	if (newRange != null) {
	    	DefaultStyledDocument doc = mRootView.getDocument();
			// A tap inside field text selects the whole field, from its start (forward bias) to
			// its end (backward bias), instead of placing a caret in it.
			int offset = newRange.getStartOffset();
	    	Range fieldRange = null;
	    	if (doc.isFieldText(offset)) {
	    		int s = doc.findFieldStartOffset(offset, null);
	    		int end = doc.findFieldEndOffset(offset, null);
	    		fieldRange = new Range(s, Position.Bias.Forward, end, Position.Bias.Backward);
	    	}
	    	if (fieldRange != null) {
	    		newRange = fieldRange;
	    	}
	    	
	    	//Update content selection
	    	Range currSel = mRootView.getSelection().current();
	        mRootView.getSelection().select(currSel, newRange, false);
	        // Tapping the spot already selected opens the context menu. The menu type depends on
	        // whether the clipboard holds text.
	        if (currSel.equals(newRange)) {
	        	int[] outLoc = new int[2];
	    		mRootView.getLocationOnScreen(outLoc);
	    		Rectangle2D.Float shape = mRootView.modelToView(newRange.mDot, newRange.mDotBias);
	    		float x = outLoc[0] + shape.x;
	    		float y = outLoc[1] + shape.y;
	    		
	    		ContextMenuHandler contextMenuHandler = ((ShowActivity)mRootView.getContext()).getContextMenuHandler();
				if(contextMenuHandler!=null){
					boolean hasClipboard = ((ClipboardManager)mRootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).hasText();
					int menuType = hasClipboard?1024:512;
					
					int arrowPosition = 2;
					// The menu is first tried at the top of the dot with arrow position 2. If the
					// handler rejects that, it is placed at the dot's bottom edge with arrow
					// position 1.
					if(!contextMenuHandler.isValidArrowPosition(menuType, arrowPosition, (int)x, (int)y)) {
						x = outLoc[0] + shape.x;
						y = outLoc[1] + shape.y+shape.height;
						arrowPosition = 1;
					}
					contextMenuHandler.showContextMenu(menuType, mRootView, arrowPosition, (int)x, (int)y);
				}
	        }
    	}
        mRootView.repaint();
        // Always consumed, even when the tap mapped to no text.
        return true;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Range range = mRootView.viewToModel(e.getX(), e.getY());
        if (range != null) {
            // Widens the tapped point to the word around it, then selects it and opens the
            // selection menu.
            range = range.getWordRange(mRootView.getDocument());
            if (range != null) {
                mRootView.getSelection().addRange(range, true);
                
                int[] outLoc = new int[2];
        		mRootView.getLocationOnScreen(outLoc);
        		Rectangle2D.Float shape = mRootView.modelToView(range.mMark, range.mMarkBias);
        		float x = outLoc[0] + shape.x;
        		// Anchors the menu above the mark handle, 2 * CTRL_RADIUS over the top of the
        		// text.
        		float y = outLoc[1] + shape.y - (int)EditorRootView.CTRL_RADIUS*2;
        		
        		ShowActivity showActivity = (ShowActivity)mRootView.getContext();
				ContextMenuHandler contextMenuHandler = showActivity.getContextMenuHandler();
				if(contextMenuHandler!=null){
					boolean hasClipboard = ((ClipboardManager)mRootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).hasText();
					int menuType = hasClipboard?64:32;
					
					int arrowPosition = 2;
					if(!contextMenuHandler.isValidArrowPosition(menuType, arrowPosition, (int)x, (int)y)) {
						// If that placement is rejected, the menu moves under the dot, one
						// CTRL_RADIUS below the line, with arrow position 1.
						shape = mRootView.modelToView(range.mDot, range.mDotBias);
						x = outLoc[0] + shape.x;
						y = outLoc[1] + shape.y+shape.height + EditorRootView.CTRL_RADIUS;
						arrowPosition = 1;
					}
					// Cut, copy and paste are hidden when the document context disables the
					// clipboard.
					int visibility = showActivity.getDocumentContext().isClipboardEnabled()?View.VISIBLE:View.GONE;
					contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_cut, visibility);
					contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_copy, visibility);
					contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_paste, visibility);
		            contextMenuHandler.showContextMenu(menuType, mRootView, arrowPosition, (int)x, (int)y);
				}                
            }
        }
        return true;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
    	super.onDown(e);
    	mDownX = e.getX();
		mDownY = e.getY();
		// Seeds the previous-move position so that the first move in mode 3 has a direction to
		// compare against.
		mPrevMoveX = mDownX;
		mPrevMoveY = mDownY;
		Range range = mRootView.getSelection().current();
		// Handles exist only for a real selection. The mark is tested first, so where the two
		// areas overlap the start handle wins (mode 2 over mode 1).
		if(range.isSelection()) {
			if (hitTest(range, true, e, true)) {
				setSelectionMode(2);
			} else if (hitTest(range, false, e, true)) {
				setSelectionMode(1);
			}
		}
		return true;
    }

	@Override
	public final void onLongPress(MotionEvent e) {
		if(mRootView!=null){
			TFScrollView svScroll = mRootView.getContainer().getParentScrollView();
			Range range = mRootView.getSelection().current();
			// With only a caret shown, a long press on it starts caret dragging (mode 3).
			if(!range.isSelection()){
				if(hitTest(range, true, e, false)){
					setSelectionMode(3);
					svScroll.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
			// Also reached when a selection exists. If onDown already picked a handle, the mode is
			// not 0 and no zoom starts.
			if(mSelectionMode==0){
				disallowScrolling();
				svScroll.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				// Shifts the event by the scroll offset before the zoom controls see it.
				// offsetLocation changes the event object itself.
				e.offsetLocation(-svScroll.getScrollX(), -svScroll.getScrollY());
				mOneFingerZoomControls.getOnTouchListener().onTouch(mRootView, e);
				mIsOneFingering = true;
			}
		}
	}
	
    /**
     * move handlers around
     * @param e
     * @return
     * @category selection handle
     */
    public final boolean onMove(MotionEvent e) {
        RootView view = mRootView;
        Selection sel = mRootView.getSelection();
        boolean processed = false;
        if(mSelectionMode == 2||mSelectionMode == 1){
        	Range range = sel.current();
        	int dot, mark;
			Range newRange = null;
			// The finger point is lifted by the slop, clamped at 0, so that the text above the
			// finger is chosen rather than the text under it.
			Range hitRange = view.viewToModel(Math.round(e.getX()), Math.round(Math.max(0, e.getY()-mTouchSlop)));
			if(hitRange!=null){
				// Mode 1 keeps the mark and moves the dot. Mode 2 keeps the dot and moves the
				// mark.
				if(mSelectionMode == 1){
					newRange = new Range(range.mMark, Position.Bias.Forward, hitRange.mDot, Position.Bias.Backward);
					dot = newRange.mDot;
					mark = newRange.mMark;
				}else{
					newRange = new Range(hitRange.mMark, Position.Bias.Forward, range.mDot, Position.Bias.Backward);
					dot = newRange.mDot;
					mark = newRange.mMark;
				}
				// Rejects ranges that would collapse or cross. With mark 10 and dot 20, dragging
				// the start handle to offset 25 gives mark 25 and dot 20, so the selection stays
				// as it was.
				if(newRange == null || (!newRange.isSelection()) || dot<=mark) {
					newRange = null;
				}
				if(newRange!=null){
					sel.addRange(newRange, true);
				}
			}
			processed = true;
        }else if(mSelectionMode==3){
        	TFScrollView svScroll = mRootView.getContainer().getParentScrollView();
    		int autoScrollDx = 0;
			int autoScrollDy = 0;
			
			// Direction comes from the last move, which onDown seeds with the down point.
			boolean movingLeft = false, movingUp = false;
			if(mPrevMoveX > e.getX()) movingLeft = true;
			if(mPrevMoveY > e.getY()) movingUp = true;
			
			// Auto-scroll starts when the finger comes within 2 * slop of an edge of the scroll
			// view's visible band.
			int selAreaSize = mTouchSlop * 2;
			
			if(movingUp) {
				if (e.getY()-selAreaSize < svScroll.getScrollY()) {
	    			autoScrollDy = -mTouchSlop;
	    		}
			} else if(e.getY()+selAreaSize > svScroll.getScrollY() + svScroll.getHeight()) {
				autoScrollDy = mTouchSlop;
			}
			
			if(movingLeft) {
				if (e.getX()-selAreaSize < svScroll.getScrollX()) {
	    			autoScrollDx = -mTouchSlop;
	    		}
			} else if (e.getX()+selAreaSize > svScroll.getScrollX() + svScroll.getWidth()) {
				autoScrollDx = mTouchSlop;
			}
    		
    		//if the view need to be scrolled, scroll it
    		if(autoScrollDx!=0||autoScrollDy!=0){
    			svScroll.smoothScrollBy(autoScrollDx, autoScrollDy);
    		}
        	
        	// Updates the caret position which is dragged by the user
            Range range = mRootView.viewToModel((int)e.getX(), Math.max(0, (int)e.getY()-mTouchSlop));
            if (range != null) {
                sel.addRange(range, true);
            }
            processed = true;
        } else if (mIsOneFingering) {
			View.OnTouchListener onTouchListener = mOneFingerZoomControls.getOnTouchListener();
        	EditorRootView rootView = mRootView;
			View scrollView = mRootView.getContainer().getParentScrollView();
        	
			// Same scroll-offset shift as in onLongPress, so the zoom controls get consistent
			// coordinates across the gesture.
			e.offsetLocation(-scrollView.getScrollX(), -scrollView.getScrollY());
			processed = onTouchListener.onTouch(rootView, e);
        } else {
			// With no drag or zoom active, the move belongs to the scroll view.
			allowScrolling();
        }
        mPrevMoveX = e.getX();
        mPrevMoveY = e.getY();
        return processed;
    }
    
	public final boolean onUp(MotionEvent e) {
		allowScrolling();
		mPrevMoveX = -1;
    	mPrevMoveY = -1;
		boolean processed = false;
		if(mIsOneFingering){
			mIsOneFingering = false;
			View scrollView = mRootView.getContainer().getParentScrollView();
			e.offsetLocation(-scrollView.getScrollX(), -scrollView.getScrollY());
			// Forwards the up event so the zoom controls can finish the gesture.
			mOneFingerZoomControls.getOnTouchListener().onTouch(mRootView, e);
			processed = true;
		}
		if(mSelectionMode == 1||mSelectionMode == 2){
            Range range = mRootView.getSelection().current();

			int[] outLoc = new int[2];
    		mRootView.getLocationOnScreen(outLoc);
    		float x, y;
    		Rectangle2D.Float shape;
    		
    		//Show the context menu
    		int arrowPosition;
    		//Dot
    		if(mSelectionMode == 1){
        		shape = mRootView.modelToView(range.mDot, range.mDotBias);
        		x = outLoc[0] + shape.x;
        		y = outLoc[1] + shape.y+shape.height + (int)EditorRootView.CTRL_RADIUS*2;
        		arrowPosition = 1;
    		} else {
        		shape = mRootView.modelToView(range.mMark, range.mMarkBias);
        		x = outLoc[0] + shape.x;
        		y = outLoc[1] + shape.y - (int)EditorRootView.CTRL_RADIUS*2;
        		arrowPosition = 2;
    		}
    		ShowActivity showActivity = ((ShowActivity)mRootView.getContext());
    		ContextMenuHandler contextMenuHandler = showActivity.getContextMenuHandler();
			if(contextMenuHandler!=null){
				boolean hasClipboard = ((ClipboardManager)mRootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).hasText();
				int menuType = hasClipboard?64:32;
	            
				// If that placement is rejected, the menu falls back to the other handle with the
				// opposite arrow position.
				if(!contextMenuHandler.isValidArrowPosition(menuType, arrowPosition, (int)x, (int)y)) {
					if (arrowPosition==1) {
			    		// Mark
						shape = mRootView.modelToView(range.mMark, range.mMarkBias);
			    		x = outLoc[0] + shape.x;
			    		y = outLoc[1] + shape.y;
			    		arrowPosition = 2;
					} else {
			    		// Dot
						shape = mRootView.modelToView(range.mDot, range.mDotBias);
					    x = outLoc[0] + shape.x;
				        y = outLoc[1] + shape.y + shape.height + EditorRootView.CTRL_RADIUS;
				        arrowPosition = 1;
					}
				}
				
				int visibility = showActivity.getDocumentContext().isClipboardEnabled()?View.VISIBLE:View.GONE;
				contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_cut, visibility);
				contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_copy, visibility);
				contextMenuHandler.setItemVisibility(menuType , R.id.show_action_edit_text_paste, visibility);
	            
	            contextMenuHandler.showContextMenu(menuType, mRootView, arrowPosition, Math.round(x), Math.round(y));
			}
    	}
		// A handle drag is ended here. A one-finger zoom never starts while a mode is set, so the
		// processed flag only skips this reset for zoom gestures.
		if(!processed && mSelectionMode != 0){
			setSelectionMode(0);
			processed = true;
		}
		// Refreshes the text toolbar after every up event, because the selection may have changed.
		Activity act = ((ShowEditorActivity)mRootView.getContext());
		if(act!=null){
			IActionbarManager actionbarManager = ((ShowEditorActivity)act).getActionbarManager();
			ShowModeHandler modeHandler = ((ShowEditorActivity)act).getModeHandler();
			if(actionbarManager!=null && modeHandler!=null){
	    		modeHandler.updateTextToolbarState(actionbarManager, true);
	    	}
		}
		return processed;
	}
}
