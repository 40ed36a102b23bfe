/*
 * Applies a font size that arrives as the selected string in the extras, parsed as an integer and
 * passed to AbstractFont. It also records the action type and the new value in the same extras.
 * With no selected value it returns before changing anything.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;

public final class FontSizeAction extends AbstractFont {

	public FontSizeAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_font_size);
	}

@Override
protected final void doIt(Extras extras) {
	
	String temp = (String)getExtraSelected(extras);
	if(null == temp){
		return;
	}
	
	// parseInt accepts only decimal integers, so "12" gives 12 while "10.5" throws
	// NumberFormatException.
	int size = Integer.parseInt(temp); 
	
	SimpleAttributeSet attr = new SimpleAttributeSet();
    ShowStyleConstants.setFontSize(attr, size);
    
	setExtraContentAttributes(extras, attr);	
	setExtraActionType(extras, ShowAction.ShowActionType.EDIT_TEXT_DIALOG_FONT_SIZE.toString());
	setExtraNewValue(extras, String.valueOf(size));
	 
	super.doIt(extras);
	
}

}
