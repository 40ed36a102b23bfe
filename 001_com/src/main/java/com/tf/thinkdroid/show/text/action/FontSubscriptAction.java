/*
 * Toggles subscript on the current text input by building one attribute set and passing it as
 * content attributes to AbstractFont.doIt. The current sub- and superscript state is read from the
 * root view before the set is built, and the incoming data is replaced by a fresh Extras.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.InputContextResolver;

public final class FontSubscriptAction extends AbstractFont {

	public FontSubscriptAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_font_subscript);
	}

	@Override
	protected final void doIt(Extras data) {

		EditorRootView rootView = getRootView();
		boolean isSuper = InputContextResolver.isSuperscript(rootView);
		boolean isSub = InputContextResolver.isSubscript(rootView);

		SimpleAttributeSet attr = new SimpleAttributeSet();
		// Turning subscript on over superscript text also clears superscript in the same set, so
		// both flags are never left on together.
		if (!isSub && isSuper) {
			// set super script off if super script
			ShowStyleConstants.setSuperscript(attr, false);
		}
		ShowStyleConstants.setSubscript(attr, !isSub);
		// Turning on gives a script percent of -25; turning off resets it to 0.
		ShowStyleConstants.setScriptPercent(attr, isSub ? 0 : -25);
		Extras param = new Extras(1);
		setExtraContentAttributes(param, attr);
		super.doIt(param);
	}
}
