/*
 * Turns a color selection into an MSOColor and an alpha for the subclass's changeColorFormat. An
 * automatic selection becomes a scheme color (type 8) with the subclass's index and full opacity.
 * Any other selection must be an Integer in ARGB order: its red and blue bytes are swapped and its
 * top byte becomes alpha. When enabled, the toolbar item shows getColorValue of the targets;
 * otherwise it shows 0.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

import java.util.List;

public abstract class AbstractFormatShapeColor extends AbstractFormatShape<Object, Object> {

	public AbstractFormatShapeColor(WriteEditorActivity uiContext, int actionID) {
		super(uiContext, actionID);
	}
	
	/**
	 * return true if setting any of the formats is successful
	 */
	protected abstract boolean changeColorFormat(List<IShape> inShapes, MSOColor msoColor, float alpha, Extras extras);

	/**
	 * get shape color value
	 */
	protected int getColorValue(List<IShape> shapes) {
		// The default reports opaque black; subclasses may override it to report the targets'
		// color.
		return 0xFF000000;
	}

	/**
	 * scheme color index used when the automatic color is selected
	 */
	protected abstract int getSchemeIndexForAutomaticColor();
	
	@Override
	protected final boolean changeFormat(List<IShape> inShapes, Object data, Extras extras) {
		boolean applied = false;
		if (inShapes != null && !inShapes.isEmpty() && data != null) {
			MSOColor msoColor;
			float alpha;
			if (data == TFAction.SELECTED_AUTOMATIC) {
				msoColor = new MSOColor(0);
				msoColor.setType(8);
				msoColor.setValue(getSchemeIndexForAutomaticColor());
				alpha = 1.0f;
			} else {
				int intValue = ((Integer)data).intValue();
				// Example: 0x80FF0000 gives MSOColor value 0x0000FF and alpha 128/255, about
				// 0.502.
				msoColor = new MSOColor((intValue&0xFF)<<16 | 0 | intValue & 0x0000FF00 | (intValue & 0x00FF0000)>>16);
				alpha = (intValue >>> 24) / 255.0f;
			}
			
			applied = changeColorFormat(inShapes, msoColor, alpha, extras);
		}
		return applied;
	}
	
	@Override
	protected final Object selectionToData(Object selecion) {
		return selecion;
	}

    @Override
	public void onPrepareToolbarItem() {
		super.onPrepareToolbarItem();
		final int ID = getActionID();
		IActionbarManager act = getActivity().getActionbarManager();
		if (isEnabled()) {
			act.setSelected(ID, Integer.valueOf(getColorValue(getTargets())));
		} else {
			act.setSelected(ID, Integer.valueOf(0));
		}
    }

}
