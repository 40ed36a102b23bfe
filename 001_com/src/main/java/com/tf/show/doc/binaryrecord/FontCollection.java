package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.util.BinaryRecordFactory;

/**
 * The font list of a document (2005): font entities whose record instance is the font index
 * that text attributes refer to.
 */
public final class FontCollection extends MContainer {

	public FontCollection(MHeader header) {
		super(header);
	}

	/**
	 * Returns the name of the font with the index, or null.
	 */
	public final String getFont(int index) {
		// Returns the first font whose record instance equals index. The name is null both when no
		// font matches and when the font has no name.
		FontEntityAtom font = findFont(index);
		return font != null ? font.fontName : null;
	}

	/**
	 * Returns the index of the font with the name, or -1.
	 */
	public final int getFontIndex(String fontName) {
		// A null name never matches, so it gives -1 without scanning.
		if (fontName == null) {
			return -1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			MRecord child = getChildren()[i];
			// The comparison is exact and case-sensitive. The result is the record instance, not
			// the child's position in the list.
			if (child instanceof FontEntityAtom && fontName.equals(((FontEntityAtom) child).fontName)) {
				return child.getRecordInstance();
			}
		}
		return -1;
	}

	/**
	 * Adds the font unless it is in the list already and returns its index.
	 */
	public final int addFont(String fontName) {
		int index = getFontIndex(fontName);
		if (index != -1) {
			return index;
		}
		// The new index is one past the highest instance of any child, and gaps are not reused.
		// Instances 0, 1 and 3 give 4; an empty list gives 0.
		index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			index = Math.max(index, getChildren()[i].getRecordInstance() + 1);
		}
		FontEntityAtom font = new FontEntityAtom(BinaryRecordFactory.createHeader(4023));
		// Version 0, with the instance set to the font's index so that getFont and findFont can
		// find it.
		font.setRecordVerInstance(0, index);
		font.setFont(fontName);
		addChild(font);
		return index;
	}

	/**
	 * Checks only FontEntityAtom children and returns the first one with a matching instance.
	 */
	private FontEntityAtom findFont(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			MRecord child = getChildren()[i];
			if (child instanceof FontEntityAtom && child.getRecordInstance() == index) {
				return (FontEntityAtom) child;
			}
		}
		return null;
	}

	/**
	 * Returns a copy with copies of the fonts.
	 */
	@Override
	public Object clone() {
		FontCollection copy = new FontCollection((MHeader) getHeader().clone());
		// MContainer.clone copies the children
		MContainer children = (MContainer) super.clone();
		for (int i = 0; i < children.getChildCount(); i++) {
			copy.addChild(children.getChildren()[i]);
		}
		return copy;
	}
}
