/*
 * Connects the generic shape editor to spreadsheet geometry. Shape bounds stored as cell anchors
 * with fractional offsets become view pixels through viewGuide. Rectangles changed on screen go
 * back to model bounds through the book view. Bounds and rotation changes are each wrapped in one
 * drawing undo edit, after which the activity's undo and redo actions are refreshed. viewGuide is
 * a public field read by getShapeBounds, so it must be assigned before bounds are requested.
 */
package com.tf.thinkdroid.calc.edit;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

import java.awt.Rectangle;

/**
 * Adapter for shape bounds.
 * 
 */
public final class CalcShapeBoundsAdapter extends ShapeBoundsAdapter {
	/** sheet view */
	private EditorSheetView sheetView;

	/** Temp rectangle */
	private Rect tempRect = new Rect();

	/** view guide */
	public SheetViewGuide viewGuide;

	/**
	 * constructor
	 * 
	 * @param sheetView
	 *            sheet view
	 */
	public CalcShapeBoundsAdapter(EditorSheetView sheetView) {
		this.sheetView = sheetView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter#
	 * findShapeAt(float, float)
	 */
	@Override
	public final IShape findShapeAt(float xOnView, float yOnView) {
		// View coordinates are truncated to whole pixels before the sheet view searches for a
		// shape.
		return sheetView.findShapeAt((int) xOnView, (int) yOnView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter#
	 * getShapeBounds(java.lang.Object)
	 */
	@Override
	public final RectF getShapeBounds(IShape target) {
		IShape shape = target;

		Rect rect = tempRect;
		// The cast assumes every shape handled here carries CVShapeBounds.
		CVRCBounds rcBounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
		int sheetIndex = sheetView.getPosition();

		int row1 = rcBounds.row1, col1 = rcBounds.col1;
		int row2 = rcBounds.row2, col2 = rcBounds.col2;
		int stX, stY, edX, edY;

		// The start corner is the left or top edge of cell (row1, col1) plus an offset scaled by
		// that cell's own size.
		int orgX = viewGuide.getXOnView(sheetIndex, col1);
		int orgY = viewGuide.getYOnView(sheetIndex, row1);
		int colWidth = viewGuide.getColWidth(col1, false);
		int rowHeight = viewGuide.getRowHeight(row1, false);

		// Column offsets are in 1/1024 of the column width and row offsets in 1/256 of the row
		// height. For example, colOffset1 512 in a 100 px column adds 512*100>>10 = 50 px, and
		// rowOffset1 128 in a 20 px row adds 128*20>>8 = 10 px.
		stX = orgX + (rcBounds.colOffset1 * colWidth >> 10);
		stY = orgY + (rcBounds.rowOffset1 * rowHeight >> 8);

		// The end corner repeats the computation for (row2, col2), using that cell's size.
		orgX = viewGuide.getXOnView(sheetIndex, col2);
		orgY = viewGuide.getYOnView(sheetIndex, row2);
		colWidth = viewGuide.getColWidth(col2, false);
		rowHeight = viewGuide.getRowHeight(row2, false);

		edX = orgX + (rcBounds.colOffset2 * colWidth >> 10);
		edY = orgY + (rcBounds.rowOffset2 * rowHeight >> 8);

		rect.left = stX;
		rect.top = stY;
		rect.right = edX;
		rect.bottom = edY;

		return new RectF(rect);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter#
	 * onBoundsChanged(java.lang. Object, android.graphics.RectF,
	 * android.graphics.RectF)
	 */
	@Override
	public final void onBoundsChanged(IShape target, RectF oldBounds, RectF newBounds) {
		IShape shape = target;
		CalcEditorActivity context = (CalcEditorActivity) sheetView.getContext();
		BookView bookView = sheetView.getBookView();

		// The on-screen change is taken as position and size deltas. For example, moving left from
		// 40 to 50 and widening from 100 to 105 gives dx 10 and dw 5.
		float dx = newBounds.left - oldBounds.left;
		float dy = newBounds.top - oldBounds.top;
		float dw = (newBounds.right - newBounds.left) - (oldBounds.right - oldBounds.left);
		float dh = (newBounds.bottom - newBounds.top) - (oldBounds.bottom - oldBounds.top);

		Rectangle rect = bookView.modelToView((CVShapeBounds) shape.getBounds());
		// The deltas are applied to the view rectangle derived from the model, with each sum
		// truncated to int, then converted back to model bounds.
		rect.x = (int) (rect.x + dx);
		rect.y = (int) (rect.y + dy);
		rect.width = (int) (rect.width + dw);
		rect.height = (int) (rect.height + dh);

		CVShapeBounds bounds = bookView.viewToModel(rect);

		// support Undo&Redo
		DrawingUndoManager undoManager = context.getDrawingUndoManager();
		// Placing setBounds between beginEdit and endEdit records it as one undoable edit;
		// postEdit follows, and then the undo and redo actions are refreshed.
		undoManager.beginEdit();

		shape.setBounds(bounds);

		undoManager.endEdit();
		undoManager.postEdit();
		EditorActionUtils.refreshUndoRedo(context.getActiveUndoManager(), context.getActionbarManager());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter#
	 * onRotationChanged(com.tf. drawing.IShape, float, float)
	 */
	@Override
	public final void onRotationChanged(IShape shape, float oldDegree, float newDegree) {
		CalcEditorActivity context = (CalcEditorActivity) sheetView.getContext();

		// support Undo&Redo
		DrawingUndoManager undoManager = context.getDrawingUndoManager();
		undoManager.beginEdit();

		// The base class applies the rotation inside the same undo edit.
		super.onRotationChanged(shape, oldDegree, newDegree);

		undoManager.endEdit();
		undoManager.postEdit();
		EditorActionUtils.refreshUndoRedo(context.getActiveUndoManager(), context.getActionbarManager());
	}
}
