/*
 * Starts autofill. It records the active sheet's current selection as the fill source range on the
 * book view and then switches the view into autofill mode. No cells are changed here; the fill is
 * carried out by the view in that mode.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class Filler extends CalcEditorAction {

	public Filler(TFActivity activity, int groupId) {
		super(activity, R.id.calc_act_autofill);
	}

	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();
		EditorBookView bookView = activity.getBookView();
		CVSheet sheet = activity.getBook().getActiveSheet();
		// set source range of autofill
		bookView.setSrcFillerRange(sheet.getSelection());
		bookView.setAutoFillMode(true);
	}
}
