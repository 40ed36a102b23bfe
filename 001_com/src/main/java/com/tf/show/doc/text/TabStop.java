package com.tf.show.doc.text;

/**
 * A tab stop of a paragraph: its position and alignment (0 left, 1 right, 2 center,
 * 4 decimal).
 */
public final class TabStop {

	private final float position;
	private final int alignment;

	public TabStop(float position, int alignment) {
		this.position = position;
		this.alignment = alignment;
	}

	public final float getPosition() {
		return position;
	}

	public final int getAlignment() {
		return alignment;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof, so equals(null) is false.
		if (!(other instanceof TabStop)) {
			return false;
		}
		TabStop tab = (TabStop) other;
		return tab.position == position && tab.alignment == alignment;
	}

	@Override
	public int hashCode() {
		// The bits of the float times 31, plus the alignment; int overflow just wraps.
		return Float.floatToIntBits(position) * 31 + alignment;
	}
}
