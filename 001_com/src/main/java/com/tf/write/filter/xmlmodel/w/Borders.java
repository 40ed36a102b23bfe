/*
 * Holds up to four border sides, created on demand by the make methods. Each make method records
 * its side as a bit in __flag (top 0x01, bottom 0x02, left 0x04, right 0x08), so later calls
 * return the same instance. Delete methods clear both the field and the bit, while set methods
 * replace the field only. exportXML writes each present side in the order top, left, bottom,
 * right, and equals compares the four sides pairwise.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class Borders implements IXMLExporter {
	// bit set of the sides already created by the make*Border methods
	protected byte __flag = 0x0;

	protected BorderSide __top_bdr = null;
	protected BorderSide __bottom_bdr = null;
	protected BorderSide __left_bdr = null;
	protected BorderSide __right_bdr = null;

	/**
	 * Creates the side only while its bit is clear; a second call returns the stored instance, so
	 * edits through either reference change one object.
	 */
	public final BorderSide makeTopBorder() {
		if ((__flag & 0x01) == 0) {
			__flag |= 0x01;
			__top_bdr = new BorderSide("top");
		}
		return __top_bdr;
	}

	public final BorderSide makeBottomBorder() {
		if ((__flag & 0x02) == 0) {
			__flag |= 0x02;
			__bottom_bdr = new BorderSide("bottom");
		}
		return __bottom_bdr;
	}

	public final BorderSide makeLeftBorder() {
		if ((__flag & 0x04) == 0) {
			__flag |= 0x04;
			__left_bdr = new BorderSide("left");
		}
		return __left_bdr;
	}

	public final BorderSide makeRightBorder() {
		if ((__flag & 0x08) == 0) {
			__flag |= 0x08;
			__right_bdr = new BorderSide("right");
		}
		return __right_bdr;
	}

	/**
	 * Sides already made are kept, so only the missing ones are created.
	 */
	public void makeAllBorders() {
		makeTopBorder();
		makeBottomBorder();
		makeLeftBorder();
		makeRightBorder();
	}

	public final BorderSide getTopBorder() {
		return __top_bdr;
	}

	public final BorderSide getBottomBorder() {
		return __bottom_bdr;
	}

	public final BorderSide getLeftBorder() {
		return __left_bdr;
	}

	public final BorderSide getRightBorder() {
		return __right_bdr;
	}

	/**
	 * Clears the field and its bit in __flag, so makeTopBorder after a delete creates a new
	 * side.
	 */
	public final void deleteTopBorder() {
		__top_bdr = null;
		__flag &= ~0x01;
	}

	public final void deleteBottomBorder() {
		__bottom_bdr = null;
		__flag &= ~0x02;
	}

	public final void deleteLeftBorder() {
		__left_bdr = null;
		__flag &= ~0x04;
	}

	public final void deleteRightBorder() {
		__right_bdr = null;
		__flag &= ~0x08;
	}

	/**
	 * Sides never made stay null and are skipped; call makeAllBorders first to apply val to all
	 * four.
	 */
	public void setAllSameVal(int val) {
		if (__top_bdr != null)
			__top_bdr.set_val(val);
		if (__bottom_bdr != null)
			__bottom_bdr.set_val(val);
		if (__left_bdr != null)
			__left_bdr.set_val(val);
		if (__right_bdr != null)
			__right_bdr.set_val(val);
	}

	/**
	 * Output order is top, left, bottom, right, not the field order; absent sides write nothing,
	 * so a Borders with no sides emits no elements.
	 */
	public void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws IOException {
		BorderSide docBdr = __top_bdr;
		BorderSide glBdr = __left_bdr;

		BorderSide nonDocBdr = __bottom_bdr;
		BorderSide nonGlBdr = __right_bdr;

		if (docBdr != null)
			docBdr.exportXML(document, serializer);

		if (glBdr != null)
			glBdr.exportXML(document, serializer);

		if (nonDocBdr != null)
			nonDocBdr.exportXML(document, serializer);

		if (nonGlBdr != null)
			nonGlBdr.exportXML(document, serializer);
	}

	/**
	 * Leaves __flag unchanged, so if the top bit is clear, a later makeTopBorder discards this
	 * side and creates a new one.
	 */
	public final void setTopBorder(BorderSide aBdrSide) {
		__top_bdr = aBdrSide;
	}

	public final void setBottomBorder(BorderSide aBdrSide) {
		__bottom_bdr = aBdrSide;
	}

	public final void setLeftBorder(BorderSide aBdrSide) {
		__left_bdr = aBdrSide;
	}

	public final void setRightBorder(BorderSide aBdrSide) {
		__right_bdr = aBdrSide;
	}

	/**
	 * A pair of sides matches when both are null or this side's equals accepts the other's; all
	 * four pairs must match.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Borders))
			return false;
		Borders other = (Borders) obj;

		boolean isSameTop = false;
		boolean isSameBottom = false;
		boolean isSameLeft = false;
		boolean isSameRight = false;

		if (__top_bdr == null) {
			isSameTop = other.__top_bdr == null;
		} else {
			isSameTop = __top_bdr.equals(other.__top_bdr);
		}

		if (__bottom_bdr == null) {
			isSameBottom = other.__bottom_bdr == null;
		} else {
			isSameBottom = __bottom_bdr.equals(other.__bottom_bdr);
		}

		if (__left_bdr == null) {
			isSameLeft = other.__left_bdr == null;
		} else {
			isSameLeft = __left_bdr.equals(other.__left_bdr);
		}

		if (__right_bdr == null) {
			isSameRight = other.__right_bdr == null;
		} else {
			isSameRight = __right_bdr.equals(other.__right_bdr);
		}

		return isSameTop && isSameLeft && isSameBottom && isSameRight;
	}
}
