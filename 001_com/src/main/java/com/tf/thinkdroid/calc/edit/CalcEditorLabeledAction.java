/*
 * Adds a display label to a Calc editor action, read from the activity's string resources on each
 * call; toString returns it, so widgets that render toString show the label.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.app.TFActivity;

public abstract class CalcEditorLabeledAction extends CalcEditorAction {

	private int stringResourceId;

	public CalcEditorLabeledAction(TFActivity activity, int id, int stringResourceId) {
		super(activity, id);
		this.stringResourceId = stringResourceId;
	}

	public final String getLabel() {
		return getActivity().getString(stringResourceId);
	}

	@Override
	public String toString() {
		return getLabel();
	}

}
