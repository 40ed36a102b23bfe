package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTransitionSpeed;

/**
 * The transition to a slide: its element (p:transition) with the effect, the speed, how the
 * slide advances and the sound.
 */
public final class SlideTransition implements Cloneable {

	/**
	 * Starts with an empty transition element, so the getters below work at once; setElement(null)
	 * would make them throw.
	 */
	private CTSlideTransition element = new CTSlideTransition("transition");

	public SlideTransition() {
	}

	public final CTSlideTransition getElement() {
		return element;
	}

	public final void setElement(CTSlideTransition element) {
		this.element = element;
	}

	/**
	 * Returns the effect of the transition (such as p:fade), or null for none.
	 */
	public final DocElement getEffectElement() {
		return element.getEffect();
	}

	public final void setEffectElement(DocElement effect) {
		element.setEffect(effect);
	}

	public final STTransitionSpeed getSpeed() {
		return element.getSpeed();
	}

	public final void setSpeed(STTransitionSpeed speed) {
		element.setSpeed(speed);
	}

	/**
	 * Returns whether a click advances the slide, or null when not set (then it does).
	 */
	public final Boolean getAdvanceOnClick() {
		return element.getAdvanceOnClick();
	}

	/**
	 * Takes a primitive, so it always writes an explicit value and cannot return the attribute to
	 * unset.
	 */
	public final void setAdvanceOnClick(boolean advance) {
		element.setAdvanceOnClick(Boolean.valueOf(advance));
	}

	/**
	 * Returns the milliseconds after which the slide advances, or null when it does not advance
	 * by time.
	 */
	public final Long getAdvanceAfterTime() {
		return element.getAdvanceAfterTime();
	}

	/**
	 * The int is widened to Long without a check, so a negative value is stored as given.
	 */
	public final void setAdvanceAfterTime(int milliseconds) {
		element.setAdvanceAfterTime(Long.valueOf(milliseconds));
	}

	/**
	 * Sets the sound action of the transition (p:sndAc); null removes it.
	 */
	public final void setSoundAction(DocElement soundAction) {
		element.setSoundAction(soundAction);
	}

	/**
	 * Returns a copy holding a copy of the transition element.
	 */
	@Override
	public Object clone() {
		try {
			SlideTransition copy = (SlideTransition) super.clone();
			// The element is copied so that edits to the copy's transition do not reach this one.
			copy.element = (CTSlideTransition) element.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
