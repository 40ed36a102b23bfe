/*
 * Links shape editing gestures on a SlideView to the slide model and the undo history. Hit testing
 * and pixel bounds come from the view's scale. When a tracker finishes moving, resizing or
 * rotating a shape, the pixel change is turned back into model bounds. That change is wrapped in
 * drawing undo edits and reported to the optional bounds-change listener. Table shapes and their
 * cells also record table-specific edits.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowShapeUtils;
import com.tf.thinkdroid.show.table.TableBoundsChanger;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableBoundsEdit;
import com.tf.thinkdroid.show.undo.edit.ShowTableCellSizeEdit;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** Show 경계 설정 */
public class ShowShapeBoundsAdapter extends ShapeBoundsAdapter {

	public static interface OnBoundsChangeListener {
		void onBoundsChange(IShape shape, SlideView view);
	}

	// members
	private SlideView view;
	private OnBoundsChangeListener boundsChangeListener;
	private ShowUndoSupport undoSupport;

	// constructors
	public ShowShapeBoundsAdapter(SlideView view, ShowUndoSupport undoSupport) {
		this.view = view;
		this.undoSupport = undoSupport;
	}

	// privates
	private IClientBounds getRectangularBounds(IShape shape) {
		// Turns the shape's current pixel frame, truncated to ints, into RectangularBounds; used
		// to capture a table's client bounds before and after a resize.
		RectF frame = getShapeBounds(shape);

		Rectangle bounds = new Rectangle((int) frame.left, (int) frame.top, (int) frame.right, (int) frame.bottom);
		return new RectangularBounds(bounds);
	}

	/**
	 * Tests list entries from last to first, so a later entry wins over an earlier one. Returns
	 * null when there is no slide, the list is empty or no bounds contain the point.
	 */
	public IShape findShapeAt(float x, float y) {
		
		Slide slide = view.getSlide();
		if (slide != null) {
			IShapeList shapeList = slide.getShapeList();
			int size = shapeList.size();
			if (size > 0) {
				final RectF bounds = new RectF();
				for (int i = size - 1; i >= 0; i--) {
					IShape shape = shapeList.get(i);
					ShowShapeUtils.getBounds(this.view.getContext(), shape, bounds, this.view.getScale(), 10, 10);
					// Rotated shapes are tested against the axis-aligned box around their flipped
					// and rotated bounds. A point in a corner of that box but outside the turned
					// shape still counts as a hit.
					if (shape.getRotation() == 0) {
						if (bounds.contains(x, y)) {
							return shape;
						}
					} else {
						Rectangle2D rotateRect = new Rectangle2D.Float(bounds.left, bounds.top, bounds.right - bounds.left, bounds.bottom - bounds.top);
						Rectangle2D transRect = TransformUtil.getFlippedRotateTransform(shape, rotateRect.getCenterX(), rotateRect.getCenterY())
								.createTransformedShape(rotateRect).getBounds2D();

						if (transRect.contains(x, y)) {
							return shape;
						}
					}
				}
			}
		}

		return null;
	}

	public Context getContext() {
		return view.getContext();
	}

	/**
	 * scale 값을 반환한다.
	 */
	public float getScale() {
		return view.getScale();
	}

	/**
	 * shape의 pixel 크기를 반환한다.
	 */
	public RectF getShapeBounds(IShape shape) {

		final RectF bounds = new RectF();
		ShowShapeUtils.getBounds(this.view.getContext(), shape, bounds, this.view.getScale());

		return bounds;
	}

	/**
	 * bound가 change되었을 때 호출된다.
	 * 
	 * @param shape
	 * @param before
	 * @param after
	 */
	public void onBoundsChanged(IShape shape, RectF before, RectF after) {

		IClientBounds bounds = shape.getBounds();
		if (bounds instanceof RectangularBounds) {

			Rectangle rect = ((RectangularBounds) bounds).getBounds();
			// Scale maps pixels to model units. With a model width of 9144 and a before width of
			// 100 px, scale is 91.44, so a 10 px move right adds 914.4 before rounding. Growing
			// from 100 to 150 px wide gives ratio 1.5 and a width of 13716.
			float scale = rect.width / before.width();
			float tx = (after.left - before.left) * scale;
			float ty = (after.top - before.top) * scale;
			float w = after.width() / before.width();
			float h = after.height() / before.height();

			final int x = Math.round(tx + rect.x);
			final int y = Math.round(ty + rect.y);
			final int width = Math.round(w * rect.width);
			final int height = Math.round(h * rect.height);

			rect = new Rectangle(x, y, width, height);

			ShowTableBoundsEdit bEdit = null;
			// The outer begin/end groups any table resize and the new bounds into one drawing undo
			// step, committed by postEdit. The table edit is posted on its own afterwards.
			undoSupport.drawingUndoManager.beginEdit();
			if (shape instanceof ShowTableShape) {
				// Old model bounds and client bounds are taken before resizing to the tracker
				// frame, and new client bounds after, so the table edit holds both states. The
				// view's context must be a ShowEditorActivity for the cast to succeed.
				Rectangle oldBounds = ((RectangularBounds) bounds).getBounds();
				IClientBounds oldClientBounds = getRectangularBounds(shape);
				undoSupport.drawingUndoManager.beginEdit();
				TableBoundsChanger.resizeTableWithTrackerBounds(this.view.getContext(), after, (ShowTableShape) shape, this.view.getScale());
				undoSupport.drawingUndoManager.endEdit();
				IClientBounds newClientBounds = getRectangularBounds(shape);
				bEdit = new ShowTableBoundsEdit((ShowEditorActivity) this.view.getContext(), shape, oldClientBounds, newClientBounds, oldBounds, rect);
			}
			shape.setBounds(new RectangularBounds(rect));
			undoSupport.drawingUndoManager.endEdit();
			undoSupport.drawingUndoManager.postEdit();
			if (bEdit != null) {
				undoSupport.postEdit(bEdit);
			}
			if (boundsChangeListener != null) {
				boundsChangeListener.onBoundsChange(shape, view);
			}
		}
	}

	/*
	 * Resizes a table cell and records an undoable edit when the size changed.
	 */
	public boolean onCellSizeChanged(ShowTableShape tblShape, CellInfo cellInfo, float offsetX, float offsetY, boolean fixLeftTop,
			Boolean adjustEntered) {
		// The clone keeps the cell info as it was before resizeCell, giving the undo edit a before
		// and after pair.
		CellInfo origCellInfo = cellInfo.clone();
		
		undoSupport.drawingUndoManager.beginEdit();
		boolean changed = TableBoundsChanger.resizeCell(tblShape, cellInfo, offsetX,  offsetY, fixLeftTop, adjustEntered);
		undoSupport.drawingUndoManager.endEdit();

		ShowTableCellSizeEdit sizeEdit = null;
		if (tblShape instanceof ShowTableShape) {
			sizeEdit = new ShowTableCellSizeEdit((ShowEditorActivity) view.getContext(), origCellInfo, cellInfo,
					tblShape, offsetY, fixLeftTop, adjustEntered);
		}
		
		// The edit is posted and the listener told only when resizeCell reports a change, and the
		// same flag is returned to the caller.
		if (sizeEdit != null && changed) {
			undoSupport.drawingUndoManager.postEdit(sizeEdit);
			if (boundsChangeListener != null) {
				boundsChangeListener.onBoundsChange(tblShape, view);
			}
		}
		
		return changed;
	}

	/**
	 * shape의 rotation이 change되었을 때 호출된다.
	 * 
	 * @param shape
	 * @param beforeAngle
	 * @param afterAngle
	 */
	public void onRotationChanged(IShape shape, float beforeAngle, float afterAngle) {

		// Wrapping the superclass call makes its model changes one undo step, posted before the
		// listener hears of it.
		undoSupport.drawingUndoManager.beginEdit();
		super.onRotationChanged(shape, beforeAngle, afterAngle);
		undoSupport.drawingUndoManager.endEdit();
		undoSupport.drawingUndoManager.postEdit();
		
		if (boundsChangeListener != null) {
			boundsChangeListener.onBoundsChange(shape, view);
		}
	}

	/**
	 * set OnBoundsChangeListener
	 * 
	 * @param boundsChangeListener
	 */
	public void setOnBoundsChangeListener(OnBoundsChangeListener boundsChangeListener) {
		this.boundsChangeListener = boundsChangeListener;
	}
}
