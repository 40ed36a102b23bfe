/*
 * Toggles superscript on the current text input by building one attribute set and passing it as
 * content attributes to AbstractFont.doIt. The current super- and subscript state is read from the
 * root view first, and the incoming data is replaced by a fresh Extras.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.InputContextResolver;

public final class FontSuperscriptAction extends AbstractFont {

	public FontSuperscriptAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_font_superscript);
	}

	@Override
	protected final void doIt(Extras data) {
		
		EditorRootView rootView = getRootView();
		boolean isSuper = InputContextResolver.isSuperscript(rootView);
		boolean isSub = InputContextResolver.isSubscript(rootView);
		
		SimpleAttributeSet attr = new SimpleAttributeSet();
		// Turning superscript on over subscript text also clears subscript in the same set so the
		// two flags do not both stay on.
		if (!isSuper && isSub) {
			// set sub script off if sub script
			ShowStyleConstants.setSubscript(attr, false);
		}
		ShowStyleConstants.setSuperscript(attr, !isSuper);
		// Turning on sets a script percent of 30, the value PasteAction also uses for superscript;
		// turning off resets it to 0.
		ShowStyleConstants.setScriptPercent(attr, isSuper ? 0 : 30);
		Extras param = new Extras(1);
		setExtraContentAttributes(param, attr);
		super.doIt(param);
	}
}
