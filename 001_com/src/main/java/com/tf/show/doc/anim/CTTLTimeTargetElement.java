/*
 * Target of a behavior or condition, held as one of four children (sldTgt, sndTgt, spTgt or
 * inkTgt), each read and written through the first child with that tag. The setters do not clear
 * the other three, so a caller switching the kind of target must set the old one to null.
 */
package com.tf.show.doc.anim;

/**
 * The target of a behavior or condition (p:tgtEl): the slide, a sound, a shape or ink.
 */
public class CTTLTimeTargetElement extends DocElement {
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_SLD_TGT = "sldTgt";
	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	static final String TAG_SND_TGT = "sndTgt";
	@Information("com.tf.show.doc.anim.CTTLShapeTargetElement")
	static final String TAG_SP_TGT = "spTgt";
	@Information("com.tf.show.doc.anim.CTTLSubShapeId")
	static final String TAG_INK_TGT = "inkTgt";

	public CTTLTimeTargetElement(String name) {
		super(name);
	}

	public CTTLSubShapeId getInkTarget() {
		return (CTTLSubShapeId) getChildNode(TAG_INK_TGT);
	}

	/**
	 * A null value removes every inkTgt child, and the getter then returns null.
	 */
	public void setInkTarget(CTTLSubShapeId value) {
		setChildNode(TAG_INK_TGT, value);
	}

	public CTTLShapeTargetElement getShapeTarget() {
		return (CTTLShapeTargetElement) getChildNode(TAG_SP_TGT);
	}

	public void setShapeTarget(CTTLShapeTargetElement value) {
		setChildNode(TAG_SP_TGT, value);
	}

	public CTEmpty getSlideTarget() {
		return (CTEmpty) getChildNode(TAG_SLD_TGT);
	}

	public void setSlideTarget(CTEmpty value) {
		setChildNode(TAG_SLD_TGT, value);
	}

	public CTEmbeddedWAVAudioFile getSoundTarget() {
		return (CTEmbeddedWAVAudioFile) getChildNode(TAG_SND_TGT);
	}

	public void setSoundTarget(CTEmbeddedWAVAudioFile value) {
		setChildNode(TAG_SND_TGT, value);
	}
}
