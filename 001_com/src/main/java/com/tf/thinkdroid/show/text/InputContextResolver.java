package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;

/**
 * This class provides APIs that resolve where the input characters are located
 *
 */
public final class InputContextResolver {
	private InputContextResolver() {}
	
	/**
	 * @return the character(s) in the input position. 
	 * Note: content may be a character OR an element which the first character in the input position belongs to 
	 */
	public static Element getInputContextContent(RootView rootView) {
		// Resolves the character whose format applies at the caret or selection start.
		final Range range = rootView.getSelection().current();
		final int startOffset = range.getStartOffset();
		final Element paragraph = rootView.getDocument().getParagraphElement(startOffset);
		
		int pos;
		// With a bare caret the formatting comes from the character before it, except at a
		// paragraph start where there is none, so the character at the caret is used.
		if (range.isSelection() || paragraph.getStartOffset() == startOffset) {
			pos = startOffset;
		} else {
			pos = startOffset - 1;
		}
		return rootView.getDocument().getCharacterElement(pos);
	}

	/**
	 * @return the first character's font size in the input position.
	 */
	public static int getFontSize(RootView rootView) {
		// Input attributes, such as bold toggled on a bare caret, take priority over the stored
		// text formatting; each getter below follows the same order.
		final AttributeSet inputAttrs = rootView.getInputAttributes();
		if (inputAttrs.isDefined(ShowStyleConstants.FontSize)) {
			// because input attributes get priority
			return Math.round((Float) inputAttrs.getAttribute(ShowStyleConstants.FontSize));
		}
		return Math.round(ShowStyleConstants.getFontSize(getInputContextContent(rootView).getAttributes()));
	}

	/**
	 * @return the first character's isBold in the input position.
	 */
	public static boolean isBold(RootView rootView) {
		final AttributeSet inputAttrs = rootView.getInputAttributes();
		if (inputAttrs.isDefined(ShowStyleConstants.Bold)) {
			// because input attributes get priority
			return (Boolean) inputAttrs.getAttribute(ShowStyleConstants.Bold);
		}
		return ShowStyleConstants.isBold(getInputContextContent(rootView).getAttributes());
	}

	/**
	 * @return the first character's isItalic in the input position.
	 */
	public static boolean isItalic(RootView rootView) {
		final AttributeSet inputAttrs = rootView.getInputAttributes();
		if (inputAttrs.isDefined(ShowStyleConstants.Italic)) {
			// because input attributes get priority
			return (Boolean) inputAttrs.getAttribute(ShowStyleConstants.Italic);
		}
		return ShowStyleConstants.isItalic(getInputContextContent(rootView).getAttributes());
	}

	/**
	 * @return the first character's isSubscript in the input position.
	 */
	public static boolean isSubscript(RootView rootView) {
		final AttributeSet inputAttrs = rootView.getInputAttributes();
		if (inputAttrs.isDefined(ShowStyleConstants.Subscript)) {
			// because input attributes get priority
			return (Boolean) inputAttrs.getAttribute(ShowStyleConstants.Subscript);
		}
		return ShowStyleConstants.isSubscript(getInputContextContent(rootView).getAttributes());
	}

	/**
	 * @return the first character's isSuperscript in the input position.
	 */
	public static boolean isSuperscript(RootView rootView) {
		final AttributeSet inputAttrs = rootView.getInputAttributes();
		if (inputAttrs.isDefined(ShowStyleConstants.Superscript)) {
			// because input attributes get priority
			return (Boolean) inputAttrs.getAttribute(ShowStyleConstants.Superscript);
		}
		return ShowStyleConstants.isSuperscript(getInputContextContent(rootView).getAttributes());
	}
}
