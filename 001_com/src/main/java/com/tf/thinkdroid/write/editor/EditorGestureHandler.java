package com.tf.thinkdroid.write.editor;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.thinkdroid.write.editor.widget.WriteShapeBoundsTracker;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.GestureHandler;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.util.Converter;
import com.tf.write.view.LineView;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Rectangle;

/**
 * Editor gesture handler
 */
public final class EditorGestureHandler extends GestureHandler {

	/**
	 * selection mode: 0 none, 1 dragging the selection end knob, 2 dragging the
	 * selection start knob, 3 moving the caret, 4 dragging a shape
	 */
	private int mSelectionMode = 0;
	
	/* drawing shape delegator */
	/** the tracker of drawing shape */
	private WriteShapeBoundsTracker<IShape> trackerDelegator;
	/** the pre motion event */
	private MotionEvent shapeMotionEvent;
	/** the pre shape id*/
	private long preShapeID = -1;
	
	/** double tap flag */
	private boolean isDoubleTabed;
	/**
	 * Set once a context menu has been shown from a single tap. A later tap that lands on the same
	 * range then only scrolls it into view and clears the flag, so each tap toggles the menu.
	 */
	private boolean isShowContextMenu;
	
	/**
	 * Constructor
	 * 
	 * @param activity Activity
	 */
	public EditorGestureHandler(WriteEditorActivity activity) {
		// All gesture state starts at selection mode 0, with no shape tracker until
		// setTrackerDelegator is called.
		super(activity);
	}

	/**
	 * if the user is in selection mode and the motion point is close to the
	 * bound of scrollView' client area, try to scroll the scroll pane, so the
	 * user can select the off-client area contents.
	 * 
	 * @param event The motion event
	 */
	private void autoScroll(MotionEvent event) {
		
		WriteEditorActivity activity = (WriteEditorActivity) getActivity();
		TFScrollView scrollView = activity.getContainerView();
		int vx = 0;
		int vy = 0;

		// Direction comes from the previous move point, so only the edge being moved toward can
		// trigger a scroll.
		boolean isMovingLeft = mPrevMoveX > event.getX();
		boolean isMovingUp = mPrevMoveY > event.getY();

		int scrollMargin = mTouchSlop;

		if (isMovingUp) {// vertical scroll
			if (event.getY() - scrollMargin < scrollView.getScrollY()) {

				vy = -mTouchSlop;

				// The step is mTouchSlop pixels but never more than 1/30 of the view height, so
				// tall-view dragging stays controllable. With height 900 and slop 40, vy is
				// clamped to 30.
				if (vy < -scrollView.getHeight() / 30) {
					vy = -scrollView.getHeight() / 30;// limit the scrolling
													// speed
				}
			}
		} else {
			if (event.getY() + scrollMargin > scrollView.getScrollY()
					+ scrollView.getHeight()) {
				vy = mTouchSlop;
				if (vy > (scrollView.getHeight() / 30)) {
					vy = scrollView.getHeight() / 30;
				}
			}
		}

		if (isMovingLeft) { // horizontal scroll
			if (event.getX() - scrollMargin < scrollView.getScrollX()) {
				vx = -mTouchSlop;
			}
		} else {
			if (event.getX() + scrollMargin > scrollView.getScrollX()
					+ scrollView.getWidth()) {
				vx = mTouchSlop;
			}
		}

		// Skipping a zero scroll avoids restarting smoothScrollBy on every move event.
		if (vx == 0 && vy == 0) {
			return;
		}

		scrollView.smoothScrollBy(vx, vy);
	}

	/**
	 * get valid rectangle
	 * 
	 * @param isHead is the rectangle head
	 * @param rootView The Android root view
	 * @param range The range
	 * @return Returns the rectangle for context menu
	 */
	private Rectangle getValidRectangle(boolean isHead, AndroidRootView rootView, Range range) {
		// Returns the knob rectangle moved outside the selected line. The head is placed
		// 2*CTRL_RADIUS above the line top of mMark, the tail 2*CTRL_RADIUS below the line bottom
		// of mDot. Returns null when modelToView finds no position.
		final WriteEditorActivity activity = (WriteEditorActivity) getActivity();
		Rectangle markedRect;
		AndroidDocument myDoc = activity.getDocument();
		final Story story = myDoc.getStory(range.mStory);
		final XML docRoot = story.getContentRootElement().tag;
		LineView lv;
		if(isHead){
			markedRect = rootView.modelToView(range.mStory, range.mMark, range.mMarkBias);
			if (markedRect != null) {
				// Align to rectangle's top whether line view isn't found.
				float lineTop = markedRect.y;

				// Calculates the appropriate coordinates using line view.
				lv = rootView.getLineView(range.mStory, range.mMark, range.mMarkBias);
				if (lv != null) {
					// The line top is used instead of the caret rectangle so the menu clears the
					// whole line, not only the character.
					lineTop = FormattingUtils.getLineTop(lv, docRoot);
				}
		
				markedRect.y = (int) (lineTop - (AndroidEditorRootView.CTRL_RADIUS * 2));
			}
		} else {
			markedRect = rootView.modelToView(range.mStory, range.mDot, range.mDotBias);
			if (markedRect != null) {
				// Align to rectangle's bottom whether line view isn't found.
				float lineBottom = markedRect.y + markedRect.height;
	
				// Calculates the appropriate coordinates using line view.
				lv = rootView.getLineView(range.mStory, range.mDot, range.mDotBias);
				if (lv != null) {
					lineBottom = FormattingUtils.getLineTop(lv, docRoot)
							+ Converter.twip2pixel(lv.getZoomedHeight());
				}
				markedRect.y = (int) (lineBottom + (AndroidEditorRootView.CTRL_RADIUS * 2));
			}
		}
		return markedRect;
	}
	
	/**
	 * hit test on the control knobs of selection
	 * 
	 * @param range The range
	 * @param isStartOffset is start offset
	 * @param event The motion event
	 * @param isLooseMode is loose mode
	 * @return Returns the true if hit occurred
	 */
	private boolean hitTest(Range range, boolean isStartOffset, MotionEvent event, boolean isLooseMode) {
		
		// A start knob sits at the line top of mMark and an end knob at the line bottom of mDot.
		// Loose mode tests a narrow band of 2*radius high and slop wide. Strict mode grows the
		// band by a full slop above and below. A plain caret is tested with slop on each side and
		// slop*2 extra below.
		WriteEditorActivity activity = (WriteEditorActivity) getActivity();
		AndroidEditorRootView rootView = activity.getRootView();
		Rectangle rect = rootView.modelToView(
				range.mStory, isStartOffset ? range.mMark : range.mDot,
				isStartOffset ? range.mMarkBias : range.mDotBias);
		boolean hitTest = false;
		
		AndroidDocument myDoc = activity.getDocument();
		final Story story = myDoc.getStory(range.mStory);
		final XML docRoot = story.getContentRootElement().tag;

		if (rect != null) {
			LineView lv = rootView.getLineView(range.mStory, isStartOffset ? range.mMark : range.mDot, isStartOffset?range.mMarkBias:range.mDotBias);
			int lineTop = rect.y;
			int lineBottom = rect.y + rect.height;
			
			if (lv != null) {
				lineTop = (int) (FormattingUtils.getLineTop(lv, docRoot));
				lineBottom = lineTop + (int)Converter.twip2pixel(lv.getZoomedHeight());
			} 
			
			if (range.isSelection()) {
				int radius = Math.round(AndroidEditorRootView.CTRL_RADIUS);
				
				if (isLooseMode) {
					if(isStartOffset)
						rect.setBounds(rect.x - mTouchSlop/2, lineTop - radius, rect.width + mTouchSlop, radius * 2);
					else 
						rect.setBounds(rect.x - mTouchSlop/2, lineBottom - radius, rect.width + mTouchSlop, radius * 2);
				} else {
					if (isStartOffset) {
						rect.setBounds(rect.x - mTouchSlop*2/3, lineTop - mTouchSlop - radius, 
								rect.width + mTouchSlop * 4 / 3, (radius + mTouchSlop) * 2);
					} else {
						rect.setBounds(rect.x - mTouchSlop*2/3, lineBottom - mTouchSlop - radius, 
								rect.width + mTouchSlop * 4 / 3, (radius + mTouchSlop) * 2);
					}
				}
			} else {
				rect.setBounds(rect.x - mTouchSlop, rect.y, rect.width + mTouchSlop * 2, rect.height + mTouchSlop * 2);
			}
			
			// The rectangle from modelToView is changed in place, so it must not be reused after
			// this.
			hitTest = rect.contains(event.getX(), event.getY());
		}
		return hitTest;
	}

	/**
	 * set selection mode
	 * 
	 * @param selMode The selection mode
	 */
	private void setSelectionMode(int selMode) {

		// Leaving mode 4 keeps the magnifier, because shape dragging never attached one. Every
		// knob or caret mode attaches it.
		AndroidEditorRootView rootView = ((WriteEditorActivity) getActivity())
				.getRootView();

		// deactivate exiting selection mode.
		switch (selMode) {
		case 0: {
			// detach the magnifier unless a shape was being dragged
			if (mSelectionMode != 4) {
				rootView.detachMagnifier();
			}
			allowScrolling();
			break;
		}
		case 4: {
			disallowScrolling();
			break;
		}
		default: {
			// attach magnifier in order to guide user to next control knob
			// dragging
			rootView.attachMagnifier();
			disallowScrolling();
			break;
		}
		}

		// activate new selection mode
		mSelectionMode = selMode;

	}

	/**
	 * get selection mode
	 * 
	 * @return Returns the selection mode
	 */
	public final int getSelectionMode() {
		return mSelectionMode;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		// Set before any early return, so that onUp skips the knob menu for the release of this
		// double tap.
		this.isDoubleTabed = true;
		WriteEditorActivity activity = (WriteEditorActivity) getActivity();

		if (activity.isEditMode()) {
			Range hitRange = activity.getRootView().viewToModel((int) event.getX(), (int) event.getY());
			if (hitRange != null) {
				final AndroidDocument doc = activity.getDocument();
				Range word = doc.getWordRange(hitRange);				
				if (word != null) {
					boolean isShapeSelection = false;
					if (trackerDelegator != null) {
						isShapeSelection = trackerDelegator.getTarget() != null;
			        }
					
					doc.select(word);

					// When a shape is targeted the selection type set by the tracker is kept, so
					// only a text selection is forced to type 0.
					if (!isShapeSelection) {
						doc.setSelectionType(0);
					}
					
					if (mSelectionMode == 1 || mSelectionMode == 2) {
						// no context menu while a selection knob is being dragged.
						return true;
					}

					WriteContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
					AndroidEditorRootView rootView = activity.getRootView();
					final Story story = doc.getStory(word.mStory);
					final XML docRoot = story.getContentRootElement().tag;
					final int offset[] = new int[2];
					rootView.getLocationOnScreen(offset);
					int x = 0;
					int y = 0;
					// show context menu.
					Rectangle rect = rootView.modelToView(
							word.mStory, word.mMark, word.mMarkBias);
					if (rect != null) {
						// Align to rectangle's top whether line view isn't
						// found.
						float lineTop = rect.y;

						// Calculates the appropriate coordinates using line
						// view.
						LineView lv = rootView.getLineView(word.mStory,
								word.mMark, word.mMarkBias);
						if (lv != null) {
							lineTop = FormattingUtils
									.getLineTop(lv, docRoot);
						}
						x = offset[0] + rect.x;
						// The menu arrow points down from 2*CTRL_RADIUS above the line. If that
						// position is invalid, it flips to below the word end with direction 1.
						y = (int) (offset[1] + lineTop - (AndroidEditorRootView.CTRL_RADIUS * 2));
					} else {
						return true;
					}

					if (contextMenuHandler != null) {

						int menuType;

						// check if clipboard has cached string.
						ClipboardManager clipboard = (ClipboardManager) rootView
								.getContext().getSystemService(
										Context.CLIPBOARD_SERVICE);
						if (clipboard.hasText()) {
							menuType = 2;
						} else {
							menuType = 1;
						}

						int direction = 2;

						if (!contextMenuHandler.isValidArrowPosition(menuType,
								direction, x, y)) {
							Rectangle validRect = getValidRectangle(false, rootView, word);
							// validRect is not null-checked; modelToView already returned a
							// rectangle for this word's mark.
							x = offset[0] + validRect.x;
							y = offset[1] + validRect.y;
							direction = 1;
						}
						contextMenuHandler.showContextMenu(menuType, rootView,
								direction, x, y);
					}
				}
			}
		}
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent event) {

		boolean returnVal = super.onDown(event);

		WriteEditorActivity activity = (WriteEditorActivity) getActivity();

		boolean hit = false;
		// Knob hits apply only to a text selection (type 0). Loose tests run first for both knobs,
		// so a tight hit on one knob wins before the wider strict area of the other can claim the
		// touch.
		if (activity.isEditMode() && activity.getDocument().getSelection().current().isSelection() && activity.getDocument().getSelectionType() == 0) {
			Range rg = activity.getDocument().getSelection().current();
			if (hitTest(rg, true, event, true)) {
				setSelectionMode(2);
				hit = true;
			} else if (hitTest(rg, false, event, true)) {
				setSelectionMode(1);
				hit = true;
			}
			if (!hit) {
				if (hitTest(rg, true, event, false)) {
					setSelectionMode(2);
					hit = true;
				} else if (hitTest(rg, false, event, false)) {
					setSelectionMode(1);
					hit = true;
				}
			}
		}

		/* hit test for shape */
		if (!hit) {
			if (trackerDelegator != null) {
				trackerDelegator.onDown(event);
				if(trackerDelegator.getTarget() != null) {
					// The down event is copied because the framework recycles the original.
					// onScroll later needs it as the drag origin.
					shapeMotionEvent = MotionEvent.obtain(event);
					hit = true;
					setSelectionMode(4);
				}
			}
		}
		
		returnVal = returnVal || hit;
		
		return returnVal;
	}

	@Override
	public final void onLongPress(MotionEvent ev) {

		WriteEditorActivity activity = (WriteEditorActivity) getActivity();

		if (activity.isEditMode()) {
			Range rg = activity.getDocument().getSelection().current();

			if (!rg.isSelection()) {
				if (hitTest(rg, true, ev, false)) {
					setSelectionMode(3);

					activity.getContainerView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
		
		// The base long press runs only when no caret drag started, so the caret grab does not
		// also trigger the default action.
		if (mSelectionMode == 0) {
			super.onLongPress(ev);
		}
	}

	@Override
	public final boolean onMove(MotionEvent event) {

		WriteEditorActivity activity = (WriteEditorActivity) getActivity();

		boolean returnVal = false;
		AndroidEditorRootView rootView = activity.getRootView();

		if (mSelectionMode == 4) {
			returnVal = trackerDelegator != null && trackerDelegator.getTarget() != null
					&& trackerDelegator.onScroll(shapeMotionEvent, event, 0, 0);
		} else if (mSelectionMode == 2
				|| mSelectionMode == 1) {
			// work as long as any knob is being dragged

			autoScroll(event);
			Selection selection = activity.getDocument().getSelection();
			
			// The hit point is shifted away from the finger, which would otherwise cover the text.
			// The end knob probes slop above. The start knob probes zoom*(slop+10) below.
			final float off = rootView.getZoomFactor() * (mTouchSlop + 10);
			int pY = Math.round(Math.max(0, event.getY() + (mSelectionMode == 1 ? -mTouchSlop : off)));

			Range current = selection.current();
			Range hitRange = rootView.viewToModel(Math.round(event.getX()), pY);
			Range newSelection = null;
			
			int story = current.mStory;
			if (hitRange == null || hitRange.mStory != story) {
				// this range is out of story
			} else {
				if (mSelectionMode == 1) {
					newSelection = new Range(story, current.mMark, Position.Bias.Forward, hitRange.mDot, Position.Bias.Backward);
				} else if (mSelectionMode == 2) {
					int anchor = current.mDot; // retain this as backward anchor
					
					// If the start knob stays before the anchor, the first probe is used.
					// Otherwise it probes again only half the offset lower, so that crossing past
					// the anchor tracks the finger more closely.
					if (anchor > hitRange.mMark) { // if this is forward case.
						// use the same anchor. the selection is reversed.
					} else {
						// set anchor of selection to touch position
						pY = Math.round(Math.max(0, event.getY() + (off / 2)));
						hitRange = rootView.viewToModel(Math.round(event.getX()), pY);				
					}
					
					if (hitRange != null) {
						newSelection = new Range(story, hitRange.mMark, Position.Bias.Forward, anchor, Position.Bias.Backward);
					}
				}
				
				// a post-processing to prevent drastic changes of selection
				// where each knob of multi-range selection should move in
				// table cell
				if (newSelection != null && newSelection.isSelection()	&& newSelection.mDot > newSelection.mMark) {
					Story str = activity.getDocument().getStory(newSelection.mStory);
					int mark = newSelection.mMarkBias == Position.Bias.Backward ? Math.max(0, newSelection.mMark - 1) : newSelection.mMark;
					int dot = newSelection.mDotBias == Position.Bias.Backward ? Math.max(0, newSelection.mDot - 1) : newSelection.mDot;
					if (str.getLeafElement(mark).getParentElementByTag(XML.Tag.w_tc) == str.getLeafElement(dot).getParentElementByTag(XML.Tag.w_tc)) {
						selection.addRange(newSelection, true);
					}
				}
			}
			
			returnVal = true;
		} else if (mSelectionMode == 3) {
			autoScroll(event);
			Range range = rootView.viewToModel((int) event.getX(),
					Math.max(0, (int) event.getY() - mTouchSlop/4));
			if (range != null) {
				activity.getDocument().select(activity.getDocument().getSelection().current(), range, false);
			}
			returnVal = true;
		} else {
			returnVal = super.onMove(event);
		}

		// Stored after every move, in all modes, because autoScroll needs the last point to work
		// out direction.
		mPrevMoveX = event.getX();
		mPrevMoveY = event.getY();

		return returnVal;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {

		boolean returnValue = super.onSingleTapConfirmed(event);
		final WriteEditorActivity activity = (WriteEditorActivity) getActivity();
		AndroidEditorRootView rootView = activity.getRootView();
		
		// we got the hit range.
		final Range hitRange = rootView.viewToModel((int) event.getX(), (int) event.getY());

		AndroidDocument document = activity.getDocument();
		
		Range curRange = document.getSelection().current();

		InputMethodManager imm = (InputMethodManager) ((WriteEditorActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
		WriteContextMenuHandler ctxMenuHandler = activity.getContextMenuHandler();
		if (hitRange != null) {
			boolean isEnable = rootView.isEnabled();
			boolean isSameRange = hitRange.equals(curRange);
			boolean isMenuShown = ctxMenuHandler != null && ctxMenuHandler.isShowingCurrentContextMenu();

			int selectionType = activity.getDocument().getSelectionType();
			// Shape selection types 1 and 2, and an open menu, leave the keyboard alone. A tap on
			// the current range with no menu shown also does nothing.
			if (isEnable && !isMenuShown && selectionType != 1 && selectionType != 2) {
				
				if (isSameRange && !isShowContextMenu) {
					// ignore.
				} else if (!activity.isReadOnlyDRMFile()) {
					imm.showSoftInput(rootView, 0);
					imm.restartInput(rootView);
				}
			}
		} else {
			// if this area isn't hit area, the selection is around
			// the one of control knobs. in the case, soft-keypad
			// mustn't be hidden.
			if (mSelectionMode != 2 && mSelectionMode != 1) {
					// A miss while dragging a knob must not hide the keypad.
					imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
			if (rootView.isEnabled()) {
				rootView.updateActionbar();
			}
		}

		if (hitRange != null) {
			boolean isShapeSelection = false;
			IShape hitShape = null;
			if (trackerDelegator != null) {
				hitShape = trackerDelegator.getTarget();
				isShapeSelection = hitShape != null;
			}
			
			if(!hitRange.equals(curRange) && !isShapeSelection){
				isShowContextMenu = false;
				document.select(document.getSelection().current(), hitRange, false);
				document.setSelectionType(0);
				// Visibility is deferred by 300 ms, which presumably gives layout time to settle
				// before scrolling, for example after the keyboard opens.
				activity.getHandler().postDelayed(new Runnable() {					
					@Override
					public void run() {
						activity.ensureVisibility(hitRange);
					}
				}, 300);
			} else {
				if (isShowContextMenu) {
					isShowContextMenu = false;
					activity.getHandler().postDelayed(new Runnable() {					
						@Override
						public void run() {
							activity.ensureVisibility(hitRange);
						}
					}, 300);
				} else {
					final int[] offset = new int[2];
					rootView.getLocationOnScreen(offset);

					Rectangle rect = rootView.modelToView(hitRange.mStory, hitRange.mMark, hitRange.mMarkBias);
					if (isShapeSelection) {
						// The shape menu opens only on a second tap on the same shape. The first
						// tap just records preShapeID.
						if (hitShape.getShapeID() == this.preShapeID) {
							AndroidEditorRootView editorRootView = activity.getRootView();
							WriteContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
							int x = (int) (offset[0] + event.getX());
							int y = (int) (offset[1] + event.getY());
							contextMenuHandler.showContextMenu(100, editorRootView, 2, x, y);
							isShowContextMenu = true;
						}
					} else if (rect != null) {			
						final Story story = document.getStory(hitRange.mStory);
						final XML docRoot = story.getContentRootElement().tag;
						
						// Align to rectangle's top whether line view isn't found.
						float lineTop = rect.y;
		
						// Calculates the appropriate coordinates using line view.
						LineView lv = rootView.getLineView(hitRange.mStory, hitRange.mMark, hitRange.mMarkBias);
						if (lv != null) {
							lineTop = (int) FormattingUtils.getLineTop(lv, docRoot);
						}
						
						int x = offset[0] + rect.x;
						int y = (int) (offset[1] + lineTop - (AndroidEditorRootView.CTRL_RADIUS * 2));
						
						if (ctxMenuHandler != null) {
							// check if cursor is in table or not.
							AndroidDocument doc = activity.getDocument();
							Range range = doc.getSelection().current();
							final Story str = doc.getStory(range.mStory);
							final boolean isEditableTable = str.getTableElement(range.getStartOffset()) != null;

							int menuType = 4;

							if (isEditableTable) {
								// Table and clipboard variants of the caret menu use their own
								// menu type codes.
								menuType = 296;
							}
							
							// check if clipboard has cached string.
							ClipboardManager clipboard = (ClipboardManager) rootView
									.getContext().getSystemService(
											Context.CLIPBOARD_SERVICE);
							if (clipboard.hasText()) {
								menuType = 8;
								if (isEditableTable) {
									menuType = 598;
								}
							}

							int direction = 2;

							if (ctxMenuHandler.isValidArrowPosition(menuType, direction, x, y)) {
								ctxMenuHandler.showContextMenu(menuType, rootView, direction, x, y);
							} else {
								direction = 1;
								// Below the line, the caret height plus 4*CTRL_RADIUS clears the
								// line and the knob.
								y += rect.height + (AndroidEditorRootView.CTRL_RADIUS * 4);
								ctxMenuHandler.showContextMenu(menuType, rootView, direction, x, y);
							}							
							isShowContextMenu = true;
						}
					}
				}
			}
			
			if(isShapeSelection) {
				this.preShapeID = hitShape.getShapeID();
			} else {
				this.preShapeID = -1;
			}
			
		}
		rootView.repaint();
		returnValue = true;

		return returnValue;
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		
		boolean returnVal = super.onSingleTapUp(event);
		
		// A tap ends knob or caret modes but keeps a shape drag (mode 4) for onUp to finish.
		if (mSelectionMode != 0 && mSelectionMode != 4) {
			setSelectionMode(0);
			returnVal = true;
		}

		return returnVal;
	}

	@Override
	public final boolean onUp(MotionEvent event) {

		boolean returnVal = super.onUp(event);
		
		if (trackerDelegator != null && mSelectionMode == 4) {
			trackerDelegator.onUp(event);
			// Only the reference is dropped; the copy from obtain is not recycled here.
			this.shapeMotionEvent = null;
		}

		if (this.isDoubleTabed) {
			this.isDoubleTabed = false;
		} else if (mSelectionMode == 1 || mSelectionMode == 2) {
			WriteEditorActivity activity = (WriteEditorActivity) getActivity();
			activity.getRootView().updateActionbar();
			AndroidRootView androidRootView = activity.getRootView();
			int direction = 1;
			Rectangle rect = null;
			Range currentRange = activity.getDocument().getSelection().current();
			WriteContextMenuHandler ctxMenuHandler = activity.getContextMenuHandler();
			if (ctxMenuHandler != null) {
				if (mSelectionMode == 1) {
					direction = 1;
					// align to the bottom of the selection end.
					rect = getValidRectangle(false, androidRootView, currentRange);
				} else {
					direction = 2;
					// align to the top of the selection start.
					rect = getValidRectangle(true, androidRootView, currentRange);
				}
				if (rect != null) {
					int offset[] = new int[2];
					androidRootView.getLocationOnScreen(offset);					
					int x = offset[0] + rect.x;
					int y = offset[1] + rect.y;
					int menuType;
	
					// check if clipboard has cached string.
					ClipboardManager clipboard = (ClipboardManager) androidRootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard.hasText()){
						menuType = 2;
					} else {
						menuType = 1;
					}
					
					// If there is no room, the menu goes to the other knob's side. isHead becomes
					// true when it was placed at the end, and direction is inverted.
					if (!ctxMenuHandler.isValidArrowPosition(menuType, direction, x, y)) {
						// if valid arrow's position is not found, opposite direction is used.
						boolean isHead = direction == 1;
						direction = isHead ? 2 : 1;
						rect = getValidRectangle(isHead, androidRootView, currentRange);
						x = offset[0] + rect.x;
						y = offset[1] + rect.y;
					}
					ctxMenuHandler.showContextMenu(menuType, androidRootView, direction, x, y);
				}
			}
		}
		
		// Any mode still active is reset when the base class did not consume the up event.
		if (!returnVal && mSelectionMode != 0) {
			setSelectionMode(0);
			returnVal = true;
		}

		return returnVal;
	}

	public final void setTrackerDelegator(WriteShapeBoundsTracker<IShape> trackerDelegator) {
		this.trackerDelegator = trackerDelegator;		
	}
}
