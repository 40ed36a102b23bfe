/*
 * Models a transition element whose children are at most one effect and an optional sound action,
 * next to speed and advance attributes. getEffect treats the first child not named sndAc as the
 * effect, and setEffect puts each new effect at the front. This lets the effect and the sound
 * action be read and swapped independently in one child list.
 */
package com.tf.show.doc.anim;

/**
 * The transition to a slide (p:transition): its effect, speed, advance and sound.
 */
public class CTSlideTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STTransitionSpeed")
	static final String ATTR_SPD = "spd";
	@Information("java.lang.Boolean")
	static final String ATTR_ADV_CLICK = "advClick";
	/**
	 * The advance time is a Long of milliseconds; SlideTransition widens its int argument to it.
	 */
	@Information("java.lang.Long")
	static final String ATTR_ADV_TM = "advTm";
	/**
	 * The tags from here to TAG_ZOOM name the possible effect children, each tied through
	 * Information to its element class; this class looks none of them up by name.
	 */
	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	static final String TAG_BLINDS = "blinds";
	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	static final String TAG_CHECKER = "checker";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_CIRCLE = "circle";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_DISSOLVE = "dissolve";
	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	static final String TAG_COMB = "comb";
	@Information("com.tf.show.doc.anim.CTEightDirectionTransition")
	static final String TAG_COVER = "cover";
	@Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
	static final String TAG_CUT = "cut";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_DIAMOND = "diamond";
	@Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
	static final String TAG_FADE = "fade";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_NEWSFLASH = "newsflash";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_PLUS = "plus";
	@Information("com.tf.show.doc.anim.CTEightDirectionTransition")
	static final String TAG_PULL = "pull";
	@Information("com.tf.show.doc.anim.CTSideDirectionTransition")
	static final String TAG_PUSH = "push";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_RANDOM = "random";
	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	static final String TAG_RANDOM_BAR = "randomBar";
	@Information("com.tf.show.doc.anim.CTSplitTransition")
	static final String TAG_SPLIT = "split";
	@Information("com.tf.show.doc.anim.CTCornerDirectionTransition")
	static final String TAG_STRIPS = "strips";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_WEDGE = "wedge";
	@Information("com.tf.show.doc.anim.CTWheelTransition")
	static final String TAG_WHEEL = "wheel";
	@Information("com.tf.show.doc.anim.CTSideDirectionTransition")
	static final String TAG_WIPE = "wipe";
	@Information("com.tf.show.doc.anim.CTInOutTransition")
	static final String TAG_ZOOM = "zoom";
	/**
	 * The only child tag this class tests by name; every other child counts as the effect.
	 */
	@Information("com.tf.show.doc.anim.CTTransitionSoundAction")
	static final String TAG_SND_AC = "sndAc";

	public CTSlideTransition(String name) {
		super(name);
	}

	public STTransitionSpeed getSpeed() {
		return (STTransitionSpeed) getAttributeValue(ATTR_SPD);
	}

	public void setSpeed(STTransitionSpeed value) {
		putAttribute(ATTR_SPD, value);
	}

	public Boolean getAdvanceOnClick() {
		return (Boolean) getAttributeValue(ATTR_ADV_CLICK);
	}

	public void setAdvanceOnClick(Boolean value) {
		putAttribute(ATTR_ADV_CLICK, value);
	}

	public Long getAdvanceAfterTime() {
		return (Long) getAttributeValue(ATTR_ADV_TM);
	}

	public void setAdvanceAfterTime(Long value) {
		putAttribute(ATTR_ADV_TM, value);
	}

	/**
	 * Returns the effect element (such as p:fade), or null when the transition has none.
	 */
	public DocElement getEffect() {
		// Walks the children in order and returns the first that is not a sound action. With
		// children [sndAc, fade] it returns fade; with only sndAc it returns null.
		for (DocElement child : getChildNodes()) {
			if (!TAG_SND_AC.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Puts the effect first, in place of the current one; null removes the effect.
	 */
	public void setEffect(DocElement effect) {
		// Removing the present effect first keeps a single effect child; otherwise the old effect
		// would stay as a second child behind the new one.
		DocElement current = getEffect();
		if (current != null) {
			removeChildNode(current);
		}
		if (effect != null) {
			// Appends the effect first, then moves it to index 0, so the new effect sits before
			// any sound action: [sndAc] becomes [wipe, sndAc].
			appendChildNode(effect);
			getChildNodes().remove(effect);
			getChildNodes().add(0, effect);
		}
	}

	/**
	 * Sets the sound action (p:sndAc); null removes it.
	 */
	public void setSoundAction(DocElement soundAction) {
		// Goes through the tag-keyed setChildNode, so the effect child is never looked at here.
		setChildNode(TAG_SND_AC, soundAction);
	}
}
