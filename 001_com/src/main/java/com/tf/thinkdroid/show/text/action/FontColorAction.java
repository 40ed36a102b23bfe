/*
 * Applies the color chosen in a picker. The selected Integer from the extras is wrapped as an
 * MSOColor and passed on to AbstractFont in those same extras. With no selected value the method
 * returns at once, and even the toolbar is not refreshed.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.awt.Color;

public final class FontColorAction extends AbstractFont {

	public FontColorAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_font_color);
	}

@Override
protected final void doIt(Extras extras) {
	Integer newValue = (Integer) getExtraSelected(extras);
	if(null == newValue){
		return;
	}
	
	int newColor = newValue.intValue();
	SimpleAttributeSet attr = new SimpleAttributeSet();
    // java.awt.Color(int) uses only the RGB bits, so any alpha in the picked value is dropped.
    ShowStyleConstants.setFontColorIndex(attr, new MSOColor(new Color(newColor)));
    
	setExtraContentAttributes(extras, attr);	
	super.doIt(extras);
}

}
