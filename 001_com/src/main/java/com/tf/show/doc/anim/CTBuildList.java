/*
 * Keeps the build entries of a slide as the element's own child nodes, in the order they are
 * added. add appends to the child list, and get and size read that same list, so indices follow
 * insertion order.
 */
package com.tf.show.doc.anim;

/**
 * The build list of a slide (p:bldLst).
 */
public class CTBuildList extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLBuildParagraph")
	static final String TAG_BLD_P = "bldP";
	@Information("com.tf.show.doc.anim.CTTLBuildDiagram")
	static final String TAG_BLD_DGM = "bldDgm";
	@Information("com.tf.show.doc.anim.CTTLOleBuildChart")
	static final String TAG_BLD_OLE_CHART = "bldOleChart";
	@Information("com.tf.show.doc.anim.CTTLGraphicalObjectBuild")
	static final String TAG_BLD_GRAPHIC = "bldGraphic";

	public CTBuildList(String name) {
		super(name);
	}

	public void add(DocElement build) {
		appendChildNode(build);
	}

	/**
	 * Passes the index straight to the child list and does no bounds check of its own.
	 */
	public DocElement get(int index) {
		return getChildNodes().get(index);
	}

	public int size() {
		return getChildNodes().size();
	}
}
