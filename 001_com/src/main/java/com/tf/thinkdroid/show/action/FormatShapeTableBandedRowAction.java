/*
 * Applies the row-banding table style to the active table shape. commit ignores its shape list and
 * data, and showContent skips any UI by handing its data to onDecision.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTablePropertyEdit;

import java.util.List;

public final class FormatShapeTableBandedRowAction extends FormatShapeAction {

	public FormatShapeTableBandedRowAction(ShowEditorActivity aActivity, int aActionDefId) {
		super(aActivity, R.id.show_action_format_shape_table_bandrow);
	}
	@Override
	protected final Object selectionToData(Object aSelection) {
		return null;
	}
	@Override
	protected final boolean commit(List aShapes, Object aData, Extras aExtras) {
		ShowActivity showActivity = getActivity();
		IShape activeShape = showActivity.getActiveShape();
		// Any active shape that is not a table leaves the document unchanged, yet the method still
		// returns true.
		if (activeShape instanceof ShowTableShape == false) {
			return true;
		}
		
		ShowUndoSupport undoSupport =  ((ShowEditorActivity) showActivity).getUndoSupport();
		// The drawing edit is nested inside beginUpdate and endUpdate, and a ShowTablePropertyEdit
		// for Row_Banding is posted after the drawing edit ends, so both fall inside the same
		// update.
		undoSupport.beginUpdate();
		undoSupport.drawingUndoManager.beginEdit();
		
		ShowTableShape tableShape = (ShowTableShape)activeShape;
		TableStyleHandler.applyStyle(tableShape, TableStyleHandler.TableStyleType.Row_Banding);
		
		undoSupport.drawingUndoManager.endEdit();
		undoSupport.drawingUndoManager.postEdit();
		undoSupport.postEdit(new ShowTablePropertyEdit((ShowEditorActivity) showActivity, tableShape, TableStyleHandler.TableStyleType.Row_Banding));
		undoSupport.endUpdate();
		
		return true;
	}
	
	@Override
	protected final void showContent(Context context, Object aData) {
		Integer selection = (Integer) aData;
		onDecision(selection);
	}
}
