package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.show.common.ShowConstant;
import com.tf.show.util.BinaryRecordFactory;

import java.io.OutputStream;

/**
 * Slide info record: writeAtom emits two 4-byte ints then eight bytes, 16 bytes in all, matching
 * the length set by the default constructor.
 */
public final class SSlideInfoAtom extends MRecord implements ShowConstant {

	private int m_slideTime = 0;
	private int m_soundRef;
	private int _direction = 2;
	private int _method = 0;// animation type
	private int m_mouseClick = 1;
	private int m_time;
	private int m_effectSpeed = 2; // 0은 SLOW를, 1은 MEDIUM 그리고 2는
	// FAST(기본설정값)을 나타낸다.
	private int m_unknown1 = 255, m_unknown2 = 255, m_unknown3 = 255; // 그 용도는
																	// 알려지지않음
	@SuppressWarnings("unused")
	private boolean m_bFirstSlide = false;

	public SSlideInfoAtom() {
		// A new record gets header type 1017 and the fixed 16-byte body length; fields keep their
		// defaults until set.
		super(BinaryRecordFactory.createHeader(1017));
		setRecordLength(16);
	}

	/**
	 * Takes an existing header as is; the caller must fill the fields, since the defaults here
	 * mirror the no-arg constructor.
	 */
	public SSlideInfoAtom(MHeader ri) {
		super(ri);
	}

	/**
	 * 
	 * @param slideTime
	 *            슬라이드 전환시간
	 * @param soundRef
	 * @param direction
	 *            에니매이션의 방향을 설정한다.
	 * @param method
	 *            전환에 사용된 에니매이션
	 * @param mouseClick
	 *            true이면 Mouse Click. false이면 Time.
	 * @param time
	 *            마우스모드가 아닐때 자동으로 전환할 시점
	 * @param effectSpeed
	 *            에니메이션의 속도 0은 SLOW. 1은 MEDIUM. 2는 FAST
	 * @param unknown01
	 * @param unknown02
	 * @param unknown03
	 */
	public final void setAttribute(int slideTime, int soundRef, int direction, int method, int mouseClick, int time, int effectSpeed, int unknown01, int unknown02, int unknown03) {
		m_slideTime = slideTime;
		m_soundRef = soundRef;
		_direction = direction;
		_method = method;
		m_mouseClick = mouseClick;
		m_time = time;
		m_effectSpeed = effectSpeed;
		m_unknown1 = unknown01;
		m_unknown2 = unknown02;
		m_unknown3 = unknown03;
	}

	public final void setAnimationType(int method, int direction) {
		_method = method;
		_direction = direction;

	}

	public final void setEffectSpeed(int effectSpeed) {
		m_effectSpeed = effectSpeed;
	}

	/**
	 * 
	 * @param mouseClick
	 *            true이면 mouseClick 슬라이드 설정. false이면 자동설정.
	 */
	public final void setMouseClick(int mouseClick) {
		m_mouseClick = mouseClick;
	}

	public final void setTime(int time) {
		m_time = time;
	}

	public final void setSlideTime(int slideTime) {
		m_slideTime = slideTime;
	}

	// 애니매이션 효과 의 종류를 준다.
	public final int getMethod() {
		return _method;
	}

	/**
	 * 
	 * @return 애니매이션 효과의 방향을 준다.
	 */
	public final int getDirection() {
		return _direction;
	}

	/**
	 * Method 0 with direction 2 is the default state of a new atom, so that pair counts as no
	 * transition; any other pair counts as one.
	 */
	public final boolean isTransition() {
		return !(_method == 0 && _direction == 2);
	}

	/**
	 * 
	 * @return 슬라이드의 전환시간
	 */
	public final int getSlideTime() {
		return m_slideTime;
	}

	/**
	 * 
	 * @return 애니매이션의 속도
	 */
	public final int getEffectSpeed() {
		return m_effectSpeed;
	}

	/**
	 * 
	 * @return true 이면 mouseClick.자동전환이면 false
	 */
	public final boolean isMouseClickMode() {
		// m_mouseClick is a bit field: bit 1 is the mouse-click advance flag and bit 4 is the
		// hidden-slide flag, so both share one written byte.
		return (m_mouseClick & 1) != 0;
	}

	public final boolean isTimeMode() {
		// Only bit 4 of m_time is tested; other bits of that byte do not affect this result.
		return (m_time & 4) != 0 ? true : false;
	}

	/**
	 * Returns whether the slide is effective or not.
	 * 
	 * @return If the value is true, slide hidden. otherwise.
	 */
	public final boolean isHideSlide() {
		return (m_mouseClick & 4) != 0 ? true : false;
	}

	/**
	 * Sets or clears only bit 4, so the mouse-click bit in the same byte is preserved.
	 */
	public final void setHideSlide(boolean isHideSlide) {
		if (isHideSlide) {
			m_mouseClick |= 4;
		} else {
			m_mouseClick &= (~4);
		}
	}

	/**
	 * 
	 * @return m_effectSpeed==2. 기본설정값
	 */
	public final boolean isDefaultSpeed() {
		return m_effectSpeed == 2;
	}

	/**
	 * Field order and widths here define the on-disk layout; reordering or widening breaks the
	 * 16-byte record length. writeUByte values above 255 cannot fit one byte.
	 */
	public final void writeAtom(OutputStream os) {
		RecordWriter.writeSInt4(os, m_slideTime);
		RecordWriter.writeSInt4(os, m_soundRef);
		RecordWriter.writeUByte(os, _direction);
		RecordWriter.writeUByte(os, _method);
		RecordWriter.writeUByte(os, m_mouseClick);
		RecordWriter.writeUByte(os, m_time);
		RecordWriter.writeUByte(os, m_effectSpeed);
		RecordWriter.writeUByte(os, m_unknown1);
		RecordWriter.writeUByte(os, m_unknown2);
		RecordWriter.writeUByte(os, m_unknown3);
	}

	@Override
	public final Object clone() {
		// The header is cloned so the copy does not share header state with this record.
		SSlideInfoAtom ret = new SSlideInfoAtom((MHeader) getHeader().clone());
		ret.m_slideTime = this.m_slideTime;
		ret.m_soundRef = this.m_soundRef;
		ret._direction = this._direction;
		ret._method = this._method;
		ret.m_mouseClick = this.m_mouseClick;
		ret.m_time = this.m_time;
		ret.m_effectSpeed = this.m_effectSpeed;
		ret.m_unknown1 = this.m_unknown1;
		ret.m_unknown2 = this.m_unknown2;
		ret.m_unknown3 = this.m_unknown3;

		return ret;
	}

}
