package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Inserts a textbox shape on the active sheet, selects it and
 * starts text editing on it.
 */
public final class InsertTextbox extends AbstractInsertShape {
	
	public InsertTextbox(TFActivity activity, int inititalEnabled) {
		super(activity, R.id.calc_act_insert_textbox);
	}
	
	@Override
	protected final void doShapeAction(Extras extras) {
		CalcEditorActivity activity = getActivity();
		if(activity != null) {
			
			/// Ask for the popup to be closed
			setExtraClosePopup(extras, true);
			
			CVSheet sheet = activity.getBook().getActiveSheet();
			IShape shape = InsertionUtils.insertTextBox(activity.getBook().getActiveSheet());
			
			if (shape != null) {
				// The textbox's bounds come from the fixed 150x150 shapeSize, converted through
				// the book view into sheet shape bounds.
				shape.setBounds(makeCVShapeBounds(new Rectangle(shapeSize), activity.getBookView()));
				activity.getEditorBookView().requestFocus();
				shape.setClientTextbox(new CVTextObject());
				shape.setSelected(true);
				// Selecting the shape before this event lets listeners start text editing on the
				// new textbox right away.
				fireEvent(sheet, "shapeTextEditStarted", null, shape);
			}
		}
	}

	/**
	 * Default size of an inserted textbox.
	 */
	private Dimension shapeSize = new Dimension(150, 150);

}
