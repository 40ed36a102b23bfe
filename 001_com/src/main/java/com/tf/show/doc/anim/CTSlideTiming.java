package com.tf.show.doc.anim;

/**
 * The timing of a slide (p:timing): its time node list and build list.
 */
public class CTSlideTiming extends DocElement {
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	static final String TAG_TN_LST = "tnLst";
	@Information("com.tf.show.doc.anim.CTBuildList")
	static final String TAG_BLD_LST = "bldLst";

	public CTSlideTiming(String name) {
		super(name);
	}

	/**
	 * Puts the time node list first, where the markup has it.
	 */
	public void setTimeNodeList(CTTimeNodeList list) {
		// The old list is removed first, so the timing never holds two tnLst children. Null only
		// removes.
		removeChildNode(TAG_TN_LST);
		if (list != null) {
			appendChildNode(list);
			// The list is appended and then moved to index 0, so that it comes before any bldLst
			// already present.
			getChildNodes().remove(list);
			getChildNodes().add(0, list);
		}
	}
}
