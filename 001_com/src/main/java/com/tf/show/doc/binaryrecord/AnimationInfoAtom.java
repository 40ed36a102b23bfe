package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Animation info atom (4081): the build effect of a shape in the binary format before the
 * timing-tree animations. The 28-byte body is read and written field by field.
 */
public final class AnimationInfoAtom extends MRecord {

	public long m_dimColor;
	public long m_flags;
	public long m_soundRef;
	public int m_delaytime;
	public int m_orderID;
	public int m_slideCount;
	public int m_buildType;
	public int m_flyMethod;
	public int m_flyDirection;
	public int m_afterEffect;
	public int m_subEffect;
	public int m_oleVerb;
	public int unknown;

	/**
	 * All fields start at zero until they are read or set.
	 */
	public AnimationInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// The header is cloned, so the copy does not share it. Every field has to be listed here,
		// or the copy gets zero for it.
		AnimationInfoAtom atom = new AnimationInfoAtom((MHeader) getHeader().clone());
		atom.m_dimColor = m_dimColor;
		atom.m_flags = m_flags;
		atom.m_soundRef = m_soundRef;
		atom.m_delaytime = m_delaytime;
		atom.m_orderID = m_orderID;
		atom.m_slideCount = m_slideCount;
		atom.m_buildType = m_buildType;
		atom.m_flyMethod = m_flyMethod;
		atom.m_flyDirection = m_flyDirection;
		atom.m_afterEffect = m_afterEffect;
		atom.m_subEffect = m_subEffect;
		atom.m_oleVerb = m_oleVerb;
		atom.unknown = unknown;
		return atom;
	}
}
