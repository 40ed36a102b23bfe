/*
 * Ordered list of time nodes of any of the container, behavior and media kinds whose tags are
 * declared below, kept as plain children. Nodes are added only through add; reading goes through
 * the inherited child lists, such as getChildNodes(tag) to collect one kind.
 */
package com.tf.show.doc.anim;

/**
 * A list of time nodes (p:tnLst, p:childTnLst, p:subTnLst).
 */
public class CTTimeNodeList extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
	static final String TAG_PAR = "par";
	@Information("com.tf.show.doc.anim.CTTLTimeNodeSequence")
	static final String TAG_SEQ = "seq";
	@Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
	static final String TAG_EXCL = "excl";
	@Information("com.tf.show.doc.anim.CTTLAnimateBehavior")
	static final String TAG_ANIM = "anim";
	@Information("com.tf.show.doc.anim.CTTLAnimateColorBehavior")
	static final String TAG_ANIM_CLR = "animClr";
	@Information("com.tf.show.doc.anim.CTTLAnimateEffectBehavior")
	static final String TAG_ANIM_EFFECT = "animEffect";
	@Information("com.tf.show.doc.anim.CTTLAnimateMotionBehavior")
	static final String TAG_ANIM_MOTION = "animMotion";
	@Information("com.tf.show.doc.anim.CTTLAnimateRotationBehavior")
	static final String TAG_ANIM_ROT = "animRot";
	@Information("com.tf.show.doc.anim.CTTLAnimateScaleBehavior")
	static final String TAG_ANIM_SCALE = "animScale";
	@Information("com.tf.show.doc.anim.CTTLCommandBehavior")
	static final String TAG_CMD = "cmd";
	@Information("com.tf.show.doc.anim.CTTLSetBehavior")
	static final String TAG_SET = "set";
	@Information("com.tf.show.doc.anim.CTTLMediaNodeAudio")
	static final String TAG_AUDIO = "audio";
	@Information("com.tf.show.doc.anim.CTTLMediaNodeVideo")
	static final String TAG_VIDEO = "video";

	public CTTimeNodeList(String name) {
		super(name);
	}

	/**
	 * Adds a time node to the list.
	 */
	public void add(DocElement timeNode) {
		// Appends after the existing children and ignores null; a node that already has another
		// parent is first removed from that parent's list, so one node is never in two lists.
		appendChildNode(timeNode);
	}
}
