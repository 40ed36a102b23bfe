package com.tf.show.doc.anim;

/**
 * The sound of a transition (p:sndAc): start or stop a sound.
 */
public class CTTransitionSoundAction extends DocElement {
	/**
	 * stSnd and endSnd have no typed accessors; use getChildNode with these tag names.
	 */
	@Information("com.tf.show.doc.anim.CTTransitionStartSoundAction")
	static final String TAG_ST_SND = "stSnd";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_END_SND = "endSnd";

	public CTTransitionSoundAction(String name) {
		super(name);
	}
}
