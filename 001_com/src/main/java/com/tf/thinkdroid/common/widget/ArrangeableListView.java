/*
 * Lets the user reorder a list by dragging a row's dragger handle. A touch down inside that handle
 * starts an arrangement: the adapter, always wrapped in ArrangeableListAdapter, previews the move,
 * and a translucent bitmap of the row is added to the window and follows the finger's screen Y.
 * Moves update the destination and auto-scroll near the top and bottom edges. Lifting the finger
 * reports source and destination to the OnArrangeFinishListener, while a cancel discards the move.
 * The arranging flag, draftDropY and draftView hold the drag state shared by these steps.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ArrangeableListView extends ListView {
	public interface OnArrangeFinishListener {
		void onArrangeFinish(int sourcePosition, int destinationPosition);
	}
	
	private boolean arranging;
	
	/**
	 * Scratch rect reused by the dragger test and by pointToPositionIncludingInvisibleItems, which
	 * overwrites it.
	 */
	private final Rect frame = new Rect();
	/**
	 * Scratch array for getLocationOnScreen, overwritten by each coordinate conversion.
	 */
	private final int[] location = new int[2];
	private final ListViewScroller scroller = new ListViewScroller(this);
	private final DataSetObserver invalidator = new ListViewInvalidator(this);
	private OnArrangeFinishListener arrangeFinishListener;
	
	/**
	 * Screen Y the draft image is centered on; -1 means no draft image is shown.
	 */
	private int draftDropY = -1;
	
	private int draftViewBGColor;
	private ImageView draftView;
	private WindowManager.LayoutParams draftViewLayoutParams;
	
	public ArrangeableListView(Context context) {
		super(context);
		
		init();
	}
	
	public ArrangeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	

	public ArrangeableListView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

	    init();
    }

	private void init() {
		// Default background drawn behind the row snapshot; setDraftViewBackgroundColor overrides
		// it.
		draftViewBGColor = 0xFF339900;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Swapping adapters mid-drag would leave the old adapter in arrangement mode with
		// invalidator still registered.
		if (arranging) {
			throw new IllegalStateException();
		}
		
		// Wrapping guarantees that the ArrangeableListAdapter casts in the arrangement methods
		// succeed.
		super.setAdapter(adapter instanceof ArrangeableListAdapter ? adapter
		        : new ArrangeableListAdapter(adapter));
	}
	
	public void setDraftViewBackgroundColor(int color) { draftViewBGColor = color; }
	
	public void setOnArrangeFinishListener(OnArrangeFinishListener l) {
		arrangeFinishListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled;
		if (!arranging) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				float x = ev.getX();
				int y = (int) ev.getY();
				
				int position = pointToPositionIncludingInvisibleItems((int) x, y);
				if (position >= 0) {
					// The cast assumes every child comes from DraggableItemListAdapter, which the
					// adapter wrapping supplies.
					DraggableItemListAdapter.DraggableItemView child = (DraggableItemListAdapter.DraggableItemView) getChildAt(position
					        - getFirstVisiblePosition());
					View dragger = child.getDragger();
					
					/* Store dragger frame */ {
						Rect frame = this.frame;
						dragger.getHitRect(frame);
						// The dragger's hit rect is relative to its row, so it is shifted into
						// list coordinates; only x is shifted because only x is tested.
						frame.offset(child.getLeft(), 0);
					}
					
					if (x > frame.left && x < frame.right) {
						// Passing -1 lets startArrangement center the draft on the row. Returning
						// true consumes the down event so the ListView does not begin its own
						// scroll or click.
						startArrangement(position, -1);
						
						return true;
					}
				}
			}
			
			handled = super.onTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float drawnX = ev.getX();
				float drawnY = ev.getY();
				int viewHeight = getHeight();
				// The bottom and top 20% of the height are scroll zones, and the depth into a zone
				// sets the amount and its sign. Example: height 1000 and y 900 give 900 - 800 =
				// 100, scrolling down; y 150 gives 150 - 200 = -50, scrolling up.
				float v = drawnY - viewHeight * 0.80f;
				if (v > 0) {
					scroller.setAmount((int) v);
					scroller.scrollPeriodically(100);
				} else {
					v = drawnY - viewHeight * 0.20f;
					if (v < 0) {
						scroller.setAmount((int) v);
						scroller.scrollPeriodically(100);
					} else {
						scroller.stopScroll();
					}
				}
				
				int position = pointToPositionIncludingInvisibleItems((int) drawnX, (int) drawnY);
				if (position >= 0) {
					// Raw Y is a screen coordinate, matching the window coordinates of the draft
					// image.
					proceedArrangement(position, (int) ev.getRawY());
				}
				break;
			
			case MotionEvent.ACTION_UP:
				finishArrangement();
				scroller.stopScroll();
				break;
			
			case MotionEvent.ACTION_CANCEL:
				cancelArrangement();
				scroller.stopScroll();
			}
			
			handled = true;
		}
		
		return handled;
	}
	
	protected void startArrangement(int position, int y) {
		if (!arranging) {
			ArrangeableListAdapter adapter = (ArrangeableListAdapter) getAdapter();
			
			int count = adapter.getCount();
			if (0 <= position && position < count) {
				arranging = true;
				
				// Registered before the mode change so the notification fired by
				// setArrangementMode already reaches invalidator.
				adapter.registerDataSetObserver(invalidator);
				adapter.setArrangementMode(true, position);
				
				// A negative y means no finger position was given, so the draft centers on the
				// row's midpoint converted to screen coordinates.
				if (y < 0) {
					View view = getChildAt(position - getFirstVisiblePosition());
					int top = view.getTop();
					int bottom = view.getBottom();
					
					y = viewToScreenY((top + bottom) / 2);
				}
				
				// The first non-negative y shows the draft image through setDraftDropY.
				setDraftDropY(y);
			}
		}
	}
	
	protected void proceedArrangement(int position, int y) {
		if (arranging) {
			ArrangeableListAdapter adapter = (ArrangeableListAdapter) getAdapter();
			
			int count = adapter.getCount();
			// Out-of-range positions are ignored, leaving the last destination in place.
			if (0 <= position && position < count) {
				adapter.setArrangementDestinationPosition(position);
				
				if (y < 0) {
					View view = getChildAt(position - getFirstVisiblePosition());
					int top = view.getTop();
					int bottom = view.getBottom();
					
					y = viewToScreenY((top + bottom) / 2);
				}
				
				setDraftDropY(y);
			}
		}
	}
	
	protected void finishArrangement() {
		if (arranging) {
			arranging = false;
			
			// Hides and recycles the draft image before the listener runs.
			setDraftDropY(-1);
			
			ArrangeableListAdapter adapter = (ArrangeableListAdapter) getAdapter();
			
			// Read before setArrangementMode(false) resets both positions to -1.
			int srcIdx = adapter.getSourcePosition();
			int dstIdx = adapter.getDestinationPosition();
			
			OnArrangeFinishListener afL = arrangeFinishListener;
			// Dropping an item back on its own row reports nothing.
			if (afL != null && dstIdx != srcIdx) {
				afL.onArrangeFinish(srcIdx, dstIdx);
			}
			
			adapter.setArrangementMode(false, -1);
			// Removed after the mode reset so its final notification still reaches the list.
			adapter.unregisterDataSetObserver(invalidator);
		}
	}
	
	protected void cancelArrangement() {
		if (arranging) {
			arranging = false;
			
			setDraftDropY(-1);
			
			ArrangeableListAdapter adapter = (ArrangeableListAdapter) getAdapter();
			
			adapter.setArrangementMode(false, -1);
			adapter.unregisterDataSetObserver(invalidator);
		}
	}
	
	/**
	 * Three transitions: from -1 to a position shows the draft at the row under y, from one
	 * position to another moves it, and to -1 hides it. Equal values do nothing.
	 */
	private void setDraftDropY(int y) {
		int oldY = draftDropY;
		if (y != oldY) {
			draftDropY = y;
			if (y >= 0) {
				if (oldY < 0) {
					// An x of -1 selects the row by its vertical band only.
					showDraftView(pointToPositionIncludingInvisibleItems(-1, screenToViewY(y)));
				} else {
					updateDraftViewLocation();
				}
			} else {
				if (oldY >= 0) {
					hideDraftView();
				}
			}
		}
	}
	
	private int screenToViewY(int y) {
		int[] location = this.location;
		getLocationOnScreen(location);
		
		// Example: with the list's top at screen y 200, screen y 650 gives view y 450.
		return y - location[1];
	}
	
	private int viewToScreenY(int y) {
		int[] location = this.location;
		getLocationOnScreen(location);
		
		return y + location[1];
	}
	
	private void showDraftView(int position) {
		if (position >= 0) {
			Context context = getContext();
			ImageView draftView;
			View view;
			
			/* Create draft view */ {
				draftView = new ImageView(context);
				view = getChildAt(position - getFirstVisiblePosition());
				
				// The row's drawing-cache settings are saved and restored so taking the snapshot
				// leaves the row as it was.
				boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
				int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();
				
				view.setDrawingCacheEnabled(true);
				// The cache background fills the snapshot behind the row's content.
				view.setDrawingCacheBackgroundColor(draftViewBGColor);
				
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				
				view.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
				view.setDrawingCacheEnabled(drawingCacheEnabled);
				
				draftView.setImageBitmap(bitmap);
			}
			
			/* Add draft view to window */ {
				int[] location = this.location;
				view.getLocationOnScreen(location);
				
				WindowManager.LayoutParams lp = getDraftViewLayoutParams();
				lp.x = location[0];
				// The draft first appears exactly over the row; later moves go through
				// updateDraftViewLocation.
				lp.y = location[1];
				
				getWindowManager().addView(draftView, lp);
				
				this.draftView = draftView;
			}
		}
	}
	
	private void updateDraftViewLocation() {
		ImageView draftView = this.draftView;
		if (draftView != null) {
			WindowManager.LayoutParams lp = getDraftViewLayoutParams();
			// Centers the image on draftDropY while x stays put. Example: draftDropY 600 and
			// height 80 give lp.y 560.
			lp.y = draftDropY - draftView.getHeight() / 2;
			getWindowManager().updateViewLayout(draftView, lp);
		}
	}
	
	private void hideDraftView() {
		ImageView draftView = this.draftView;
		if (draftView != null) {
			/* Remove draft view from window */ {
				if (draftView.isShown()) {
					getWindowManager().removeView(draftView);
				}
			}
			
			/* Recycle draft image */ {
				// Recycling frees the snapshot's pixels; clearing the field afterwards makes
				// updateDraftViewLocation do nothing.
				Drawable drawable = draftView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
			
			this.draftView = null;
		}
	}
	
	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Created once and reused; each show or update mutates x and y on the same object. The flags
	 * make the image neither touchable nor focusable, so touches keep reaching the list while it
	 * floats above.
	 */
	private WindowManager.LayoutParams getDraftViewLayoutParams() {
		WindowManager.LayoutParams lp = draftViewLayoutParams;
		if (lp == null) {
			lp = new WindowManager.LayoutParams();
			
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			lp.format = PixelFormat.TRANSLUCENT;
			lp.alpha = 0.80f;
			
			this.draftViewLayoutParams = lp;
		}
		
		return lp;
	}
	
	/**
	 * Tests every child's hit rect without checking visibility, so the hidden destination row
	 * still resolves to its position. Scanning from the last child picks the later row where rects
	 * overlap. With x >= 0 both coordinates must hit; with a negative x only y is tested against
	 * the row's band, and zero-height rows are skipped. Returns -1 when nothing matches.
	 */
	private int pointToPositionIncludingInvisibleItems(int x, int y) {
		int position = -1;
		int childCount = getChildCount();
		Rect frame = this.frame;
		for (int i = childCount - 1; i >= 0; i--) {
			View child = getChildAt(i);
			
			child.getHitRect(frame);
			if (x >= 0) {
				if (frame.contains(x, y)) {
					position = getFirstVisiblePosition() + i;
					break;
				}
			} else {
				int top = frame.top;
				int bottom = frame.bottom;
				if (top < bottom && top <= y && y < bottom) {
					position = getFirstVisiblePosition() + i;
					break;
				}
			}
		}
		
		return position;
	}
}
