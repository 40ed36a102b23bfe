package com.tf.show.doc;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

/**
 * The animation of a slide: its timing element (p:timing) with the time node list and the build
 * list.
 */
public final class SlideTiming implements Cloneable {

	/**
	 * Null until setTimeNodeList or setElement gives one, so a slide without animation has no
	 * timing element.
	 */
	private CTSlideTiming element;

	public SlideTiming() {
	}

	/**
	 * Returns the timing element, or null while the slide has none.
	 */
	public final CTSlideTiming getElement() {
		return element;
	}

	public final void setElement(CTSlideTiming element) {
		this.element = element;
	}

	/**
	 * Returns the time node list (p:tnLst), or null.
	 */
	public final CTTimeNodeList getTimeNodeList() {
		// The instanceof test turns a missing tnLst, or one of another class, into null instead of
		// a ClassCastException.
		DocElement list = element != null ? element.getChildNode("tnLst") : null;
		return list instanceof CTTimeNodeList ? (CTTimeNodeList) list : null;
	}

	/**
	 * Puts the time node list in the timing, making the timing element when there is none.
	 */
	public final void setTimeNodeList(CTTimeNodeList list) {
		if (element == null) {
			// Made only when needed, so that reading never creates an empty timing element.
			element = new CTSlideTiming("timing");
		}
		element.setTimeNodeList(list);
	}

	/**
	 * Returns the build list (p:bldLst), or null.
	 */
	public final CTBuildList getBuildList() {
		DocElement list = element != null ? element.getChildNode("bldLst") : null;
		return list instanceof CTBuildList ? (CTBuildList) list : null;
	}

	/**
	 * Returns a copy holding a copy of the timing element.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		SlideTiming copy = (SlideTiming) super.clone();
		// The element is copied so that changes to the copy's timing do not reach this one.
		copy.element = element != null ? (CTSlideTiming) element.clone() : null;
		return copy;
	}
}
