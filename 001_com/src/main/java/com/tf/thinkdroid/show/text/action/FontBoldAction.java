/*
 * Toggles bold by asking InputContextResolver whether the current input context is bold and
 * building an attribute set with the opposite value. The set goes to AbstractFont in a fresh
 * Extras, so the incoming extras are ignored.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.InputContextResolver;

public final class FontBoldAction extends AbstractFont {

	public FontBoldAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_font_bold);
	}

@Override
protected final void doIt(Extras extras) {
    SimpleAttributeSet attr = new SimpleAttributeSet();
    
    boolean isBold = InputContextResolver.isBold(getRootView());
    ShowStyleConstants.setBold(attr, !isBold);
    
	Extras thisActionExtra = new Extras(1);
	setExtraContentAttributes(thisActionExtra, attr);	
	super.doIt(thisActionExtra);
}
}
