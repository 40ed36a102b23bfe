/*
 * Holds the fields of an interactive info record as public ints, which setAttribute fills in one
 * call and clone copies into a new record.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Interactive info atom (4083): what happens when a shape or text is clicked or hovered (the
 * action, the hyperlink, the sound).
 */
public final class InteractiveInfoAtom extends MRecord {

	public int _soundRef;
	public int _exHyperlinkID;
	public int _action;
	public int _oleVerb;
	public int _jump;
	public int _flags;
	public int _hyperlinkType;
	public int _unknown1;
	public int _unknown2;
	public int _unknown3;

	public InteractiveInfoAtom(MHeader header) {
		super(header);
	}

	/**
	 * Assigns each argument to the field in the same position, so callers must pass the ten values
	 * in the declared order; no value is checked or masked.
	 */
	public final void setAttribute(int soundRef, int exHyperlinkID, int action, int oleVerb, int jump,
			int flags, int hyperlinkType, int unknown1, int unknown2, int unknown3) {
		_soundRef = soundRef;
		_exHyperlinkID = exHyperlinkID;
		_action = action;
		_oleVerb = oleVerb;
		_jump = jump;
		_flags = flags;
		_hyperlinkType = hyperlinkType;
		_unknown1 = unknown1;
		_unknown2 = unknown2;
		_unknown3 = unknown3;
	}

	@Override
	public Object clone() {
		InteractiveInfoAtom copy = new InteractiveInfoAtom((MHeader) getHeader().clone());
		// Copies all ten fields through setAttribute onto a record built on a clone of this
		// record's header.
		copy.setAttribute(_soundRef, _exHyperlinkID, _action, _oleVerb, _jump, _flags, _hyperlinkType,
				_unknown1, _unknown2, _unknown3);
		return copy;
	}
}
