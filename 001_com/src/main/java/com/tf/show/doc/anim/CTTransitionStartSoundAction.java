/*
 * Declares the loop attribute and snd child of a starting transition sound; their values are
 * handled through the inherited DocElement methods.
 */
package com.tf.show.doc.anim;

/**
 * The sound a transition starts (p:stSnd).
 */
public class CTTransitionStartSoundAction extends DocElement {
	@Information("java.lang.Boolean")
	static final String ATTR_LOOP = "loop";
	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	static final String TAG_SND = "snd";

	public CTTransitionStartSoundAction(String name) {
		super(name);
	}
}
