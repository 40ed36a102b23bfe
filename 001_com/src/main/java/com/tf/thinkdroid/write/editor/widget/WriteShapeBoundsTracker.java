package com.tf.thinkdroid.write.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteShapeBoundsAdapter;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position.Bias;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Tracks the bounds of a shape in the write editor.
 * @param <T> the shape type that this tracker manages
 */
public final class WriteShapeBoundsTracker<T> extends ShapeBoundsTracker<T> {
	/** The root view to access to all of editor's components */
	private AndroidEditorRootView rootView;
	/** The boolean for invalidating */
	private boolean invalidate = true;
	/** The views' previous bounds */
	private RectF preBounds;
	/** The previous event */
	private MotionEvent previous;
	
	/**
	 * The constructor.
	 * @param context  the context that will be used in this tracker
	 * @param rootView the root view that contains the components of editor
	 * @param adapter  the adapter that which will perform the specific task by using the maneuverer
	 * @param handle   the handle value passed to the base tracker
	 */
	public WriteShapeBoundsTracker(Context context, AndroidEditorRootView rootView, Adapter<T> adapter, int handle) {
		super(context, adapter, handle);
		this.rootView = rootView;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		boolean drawn = false;
		Object target = getTarget();
		
		// prepare the preview of inline shape
		if(getMode() == 1 && previous != null && target instanceof IShape && FormattingUtils.isInlineShape((IShape) target)) {
			drawn = true;
			
			// get the range
			Range rng = rootView.viewToModel(Math.round(previous.getX()), Math.round(previous.getY()));
			Range sel = rootView.getDocument().getSelection().current();
			if(rng != null && sel != null && rng.mStory == sel.mStory) {
				Rectangle rc = rootView.modelToView(rng.mStory, rng.getStartOffset(), Bias.Forward);
				if(rc != null) {
					// draw the caret
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setStyle(Style.STROKE);
					paint.setColor(0xFF0064FF);
					paint.setStrokeWidth(2.0f);
					paint.setStrokeCap(Cap.BUTT);
					canvas.save();
					canvas.drawLine(rc.x, rc.y, rc.x, rc.y + rc.height, paint);
					canvas.restore();
					
					// store the tracker bounds
					RectF tmp = getTrackerBounds();
					
					// set the tracker bounds to the drawn location
					invalidate = false;
					// Swapping the bounds in and out would otherwise invalidate twice per frame;
					// the flag keeps invalidateSelf quiet until the real bounds are restored.
					setTrackerBounds(preBounds);
					
					// draw the tracker bounds
					super.draw(canvas);
					
					// restore the tracker bounds
					setTrackerBounds(tmp);
					invalidate = true;
					
				}
			}
		}
		
		if(!drawn) {
			// draw normally
			super.draw(canvas);
		}
	}
	
	@Override
	public final void invalidateSelf() {
		if(invalidate) {
			// Invalidation may arrive off the UI thread, where the tracker view must not be
			// touched directly, so it is posted instead.
			if(rootView.getActivity().isUiThread()) {
				super.invalidateSelf();
			} else {
				// invalidate on the UI thread
				rootView.getActivity().runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						rootView.getTrackerView().invalidate();
					}					
				});
			}
		}
	}
	
	/**
	 * Force this tracker to invalidate shape run.
	 */
	public final void invalidateShapeRun() {
		((WriteShapeBoundsAdapter) getAdapter()).mShapeRun = null;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		T target = getTarget();
		
		// store the current bounds for caret preview
		if(target instanceof IShape && previous == null && FormattingUtils.isInlineShape((IShape) target)) {
			// Captured only on the first down of a drag (previous still null), so the preview
			// keeps showing where the shape sat before moving.
			preBounds = new RectF(getTrackerBounds());
		}
		
		// handle
		return super.onDown(e);
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		T target = getTarget();
		
		if(target instanceof IShape && FormattingUtils.isInlineShape((IShape) target)) {
			// store the move event for caret preview
			previous = MotionEvent.obtain(e2);
		} else {
			previous = null;
		}
		
		// handle
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public final boolean onUp(MotionEvent e) {
		T target = getTarget();
		
		// implement the caret drop
		if(getMode() == 1 && e != null && target instanceof IShape && FormattingUtils.isInlineShape((IShape) target)) {
			// get the range
			Range rng = rootView.viewToModel(Math.round(e.getX()), Math.round(e.getY()));
			Range sel = rootView.getDocument().getSelection().current();
			
			// Dropping at the shape's own offset or one past it would leave it where it is, so
			// those cases are skipped.
			if(rng != null && sel != null && rng.mStory == sel.mStory && rng.getStartOffset() != sel.getStartOffset() && rng.getStartOffset() != sel.getStartOffset() + 1) {
				Story story = rootView.getDocument().getStory(sel.mStory);
				Story.LeafElement leaf = story.getLeafElement(sel.getStartOffset());
				try {
					AndroidDocument doc = rootView.getDocument();
					
					// When moving forward, removing the original character shifts the insertion
					// point left by one. Example: shape at 3, drop at 10, and the new shape ends
					// up at 9.
					int offset = rng.getStartOffset() + ((sel.getStartOffset() < rng.getStartOffset()) ? -1 : 0);
							
					// The group range spans from the earlier to the later of the old and new
					// positions, so undo covers both edits.
					Range sRng = (sel.getStartOffset() < rng.getStartOffset()) ? new Range(story.id, sel.getStartOffset(), Bias.Forward, rng.getEndOffset(), Bias.Forward) : new Range(story.id, rng.getStartOffset(), Bias.Forward, sel.getEndOffset(), Bias.Forward); 
					Range sRng2 = new Range(rng.mStory, offset, rng.mMarkBias, offset + 1, rng.mDotBias);
					
					doc.startGroupEvent(sRng);
					// The inserted special character carries the old leaf's attributes, so the
					// shape moves with its formatting; it is inserted before the removal so the
					// old offsets stay valid.
					doc.insertString(new Range(rng.mStory, rng.getStartOffset(), Bias.Forward, rng.getStartOffset(), Bias.Forward), IDelimiterSymbols.SPECIAL_STRING, leaf.attr);
					doc.remove(new Range(leaf.getStory().id, leaf.getStartOffset(), Bias.Forward, leaf.getEndOffset(), Bias.Forward));
					doc.select(sRng2);
					doc.endGroupEvent();
					
					// The cached shape run now points at the removed element and must be rebuilt.
					invalidateShapeRun();
					updateTracker(target);
				} catch(BadLocationException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		boolean ret = false;
		// Inline shapes use the base handling; other shapes commit rotation or bounds here and
		// then reset to mode 0.
		if(target instanceof IShape && FormattingUtils.isInlineShape((IShape) target)) {
			ret = super.onUp(e);
		} else {
			switch(mode) {
			case 0:
				ret = false;
				break;
			case 6: {
				// commit the rotation
				T current = getTarget();
				float downRot = downRotation;
				float rotation = getTrackerRotation();
				if(rotation != downRot) {
					adapter.onRotationChanged(current, downRot, rotation);
					updateTracker(current);
				}
				setMode(0, e);
				ret = true;
				break;
			}
			default: {
				// commit the bounds
				T current = getTarget();
				RectF down = downBounds;
				RectF tracker = getTrackerBounds();
				// Bounds are reported only when some edge really changed, so a tap creates no
				// edit.
				if(tracker.left != down.left || tracker.top != down.top || tracker.right != down.right || tracker.bottom != down.bottom) {
					adapter.onBoundsChanged(current, down, tracker);
				}
				setMode(0, e);
				ret = true;
				break;
			}
			}
		}
		
		// Clears the drag preview and redraws so the preview caret disappears.
		if(previous != null) {
			previous = null;
			preBounds = null;
			invalidateSelf();
		}
		
		return ret;
	}
	
	@Override
	public final void setTrackerBounds(float left, float top, float right, float bottom) {
		int radius = getHandleLength();
		int adjustment = getHandleRadius();
		
		Rect oldBounds = getBounds();
		
		// The dirty area is grown by the handle length on every side, plus the handle radius on
		// top.
		Rect bounds = new Rect((int) Math.ceil(left - radius), (int) Math.ceil(top - radius - adjustment), (int) Math.floor(right + radius), (int) Math.floor(bottom + radius));
		
		// make the bounds square
		int r = (int) Math.floor(Point2D.distance(bounds.left, bounds.top, bounds.right, bounds.bottom) / 2);
		int centerX = bounds.centerX(), centerY = bounds.centerY();
		bounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
		
		invalidate = false;
		// Invalidation is held back until the dirty bounds below are set, so the redraw covers
		// both the old and new areas.
		super.setTrackerBounds(left, top, right, bottom);
		invalidate = true;
		
		// update the bounds
		if(oldBounds != null && oldBounds.contains(bounds)) {
			setBounds(oldBounds);
		} else {
			// The union keeps the old area dirty so the shape's previous position is erased.
			bounds.union(oldBounds);
			setBounds(bounds);
		}
		// A shape with empty bounds cannot be tracked, so the target is dropped.
		if(getTrackerBounds().isEmpty()) {
			setTarget(null);
		}
		invalidateSelf();
	}
}
