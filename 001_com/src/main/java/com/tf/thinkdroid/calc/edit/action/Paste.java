/*
 * Pastes the shared clipboard context into the current sheet inside a view update batch. If the
 * context holds a shape, it is placed with its top-left at the active cell, added to the sheet's
 * shape list and selected; a copy pastes a duplicate, otherwise the same shape object is placed.
 * Any other content goes to the copy or cut paste handler, with a PasteContext holding the sheet
 * and cloned selection ranges, and the handler's undo edit is posted.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.SelectionCopyPasteHandler;
import com.tf.thinkdroid.calc.edit.SelectionCutPasteHandler;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.NaiveClipboard;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.undo.CompoundEdit;

public final class Paste extends CalcEditorAction {

	public Paste(TFActivity activity, int inititalEnabled) {
		super(activity, R.id.calc_act_paste);
	}

	/** @inheritDoc */
	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity act = getActivity();
		if (!act.isEditable()) {
			return;
		}
		
		// A null clipboard means nothing was copied; the method returns before any update batch is
		// opened.
		CopyContext context = NaiveClipboard.copyData; 
		if (context != null) {
			EditorBookView bookView = act.getEditorBookView();
			bookView.beginUpdate();
			
			Sheet sheet = bookView.getCurrentSheet();
			CVSelection sel = sheet.getSelection();
			Object data = context.get(2130706436);
			if (data instanceof IShape) {
				IShape copyData = (IShape) data;
				// method 0 is a copy: paste a duplicate of the shape
				if (context.method == 0) {
					// The source shape is deselected before copying, so the duplicate starts
					// unselected and the original loses its selection.
					copyData.setSelected(false);
					copyData = copyData.copy();
				}
				// Only x and y are replaced, so the shape keeps its size. A 150x80 view rectangle
				// pasted at a cell at (300,120) becomes (300,120,150,80).
				Rectangle rc = bookView.modelToView((CVShapeBounds) copyData.getBounds());
				Point pt = bookView.getLocationOnView(sel.getActiveRow(), sel.getActiveCol(), new Point());
				rc.x = pt.x; 
				rc.y = pt.y;
				copyData.setBounds(bookView.viewToModel(rc));
				sheet.getShapeList().add(copyData);
				// A shape from another sheet is given this sheet as its container.
				if (!sheet.equals(copyData.getContainer())) {
					copyData.setContainer(sheet);
				}
				copyData.setSelected(true);
				
				fireEvent(this, "paste", null, copyData);
				
				act.getBookView().refreshSheetView(sheet);
				bookView.endUpdate();
			} else {
				PasteContext pc = new PasteContext();
				pc.put("sheet", sheet);
				// Cloned ranges keep the handler's target fixed even if the selection changes
				// during the paste.
				pc.put("ranges", CVRangeUtil.getClonedRanges(sel.getRefs()));
				CompoundEdit undoEdit = null;
				// Method 0 is a copy and uses the copy handler; any other method uses the cut
				// handler.
				if (context.method == 0) {
					SelectionCopyPasteHandler pasteHandler = 
						new SelectionCopyPasteHandler(act, context);
					pasteHandler.paste(pc);
					undoEdit = pasteHandler.getUndoEdit();
				} else {
					SelectionCutPasteHandler pasteHandler = 
						new SelectionCutPasteHandler(act, context);
					pasteHandler.paste(pc);
					undoEdit = pasteHandler.getUndoEdit();
				}
				if(undoEdit != null){
					bookView.postEdit(undoEdit);
				}
				// The shape branch above posts no undo edit.
				bookView.endUpdate();
				
				// UNDO, REDO 액션 갱신
				EditorActionUtils.refreshUndoRedo(act.getActiveUndoManager(), getActionbarManager());
				
				fireEvent(this, "paste", null, null);
			}
		}
	}
}
