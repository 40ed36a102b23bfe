/*
 * Duplicates the selected shape on the active sheet. It copies the shape and gives the copy a new
 * ID from the sheet's counter. It then shifts the copy down and to the right, adds it to the
 * sheet's shape list and moves the selection from the original to the copy.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Rectangle;

public final class DuplicateShape extends AbstractShapeAction {

	public DuplicateShape(TFActivity activity, int groupId) {
		super(activity, R.id.calc_act_duplicate_shape);
	}

	@Override
	protected final void doShapeAction(Extras extras) {
		CalcEditorActivity activity = getActivity();
		CVSheet sheet = activity.getBook().getActiveSheet();
		EditorBookView bookView = activity.getBookView();
		IShape original = bookView.getSelectedShape();

		IShape shape = original.copy();
		// Taking the next ID from the sheet's counter means the copy does not share the original's
		// shape ID.
		shape.setShapeID(sheet.increaseLastShapeID());
		
		// set bounds, shifted from the original
		EditorBookView editorBookView = activity.getEditorBookView();
		// The offset is applied in view coordinates and converted back, so the visible shift is
		// the same at any zoom. For example, a view bound at (100, 40) becomes (115, 55).
		Rectangle bound = editorBookView.modelToView((CVShapeBounds) shape.getBounds());
		bound.setLocation(bound.x + 15, bound.y + 15);
		shape.setBounds(editorBookView.viewToModel(bound));
		
		sheet.getShapeList().add(shape);
		
		// The original is deselected first so only the new shape is left selected.
		original.setSelected(false);
		shape.setSelected(true);
	}
}
