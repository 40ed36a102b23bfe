/*
 * Holds a chart text record: alignment, background mode, color, position and size, and a set of
 * boolean flags. The flags are packed with a three-bit rotation type into one option word, and a
 * second option word keeps the label placement in its low four bits. setOptionFlag unpacks a word
 * into the flag fields and getOptionFlag rebuilds it from them, so between calls the word exists
 * only as those fields. All three public constructors chain to the private one, which loads the
 * flags and stores the second word. clone builds a default instance and overwrites its fields one
 * by one.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * TEXT Record
 */
public class TextRec extends Node {

	/**
	 * horizontal alignment
	 */
	private byte horizonAlign = 0x2;
	/**
	 * vertical alignment
	 */
	private byte verticalAlign = 0x2;
	/**
	 * background mode
	 */
	private short backMode = 0x1;
	/**
	 * text color
	 */
	private int textColor;
	/**
	 * x-position of the top-left corner of the text
	 */
	private int x;
	/**
	 * y-position of the top-left corner of the text
	 */
	private int y;
	/**
	 * width of the text where the text is formatted
	 */
	private int width;
	/**
	 * height of the text where the text is formatted
	 */
	private int height;

	/**
	 * automatic text color
	 */
	private boolean isAutoColor;
	/**
	 * show key shape?
	 */
	private boolean isShownKey;

	/**
	 * show value
	 */
	private boolean isValueShown;
	/**
	 * show vertically
	 */
	private boolean isTextVertical;
	/**
	 * automatic text
	 */
	private boolean isTextAuto;
	/**
	 * This flag and those below map to option bits 0x0020, 0x0040, 0x0080, 0x0800, 0x1000, 0x2000
	 * and 0x4000, in the order getOptionFlag packs them.
	 */
	private boolean isTextGenerated;
	private boolean isAutoTextDeleted;
	private boolean isTextBgAuto;
	/**
	 * Kept apart from the option word. rotType, not this field, is what occupies bits 8 to 10.
	 */
	private short rotation;
	private boolean isAutoMode;
	private boolean isPercentShown;
	private boolean isPercentLabelShown;
	private boolean isBubbleSizeShown;
	private boolean isLabelShown;
	/**
	 * A three-bit value held in bits 8 to 10 (mask 0x0700) of the option word.
	 */
	private byte rotType;
	/**
	 * Second option word. Bits 0 to 3 hold the label placement, and the remaining bits are kept as
	 * given.
	 */
	private short grbit2;
	/**
	 * Separate from textColor, with no bit in either option word.
	 */
	private short colorIndex;

	public TextRec() {
		// Passes 0 as the second option word, so a default record starts with label placement 0.
		this((short) 0);
	}

	/**
	 * The argument becomes the second option word, not the first. The first is always 0x00b1,
	 * which sets auto color, auto text, generated text and auto background, with rotation type 0.
	 */
	public TextRec(short grbit) {
		// 0x00b1 = 010110001
		this((byte) 0x02, (byte) 0x02, (short) 0x0001, (short) 0, (short) 0x00b1, grbit);
	}

	public TextRec(short chartGrbit, short grbit) {
		// Loads 0x4091 (auto color, auto text, auto background and label shown) as the option word
		// and 0x3C90 as the second word, whose low four bits give label placement 0.
		this((byte) 0x02, (byte) 0x02, (short) 0x0001, (short) 0, (short) 0x4091, (short) 0x3C90);
	}

	private TextRec(byte horizonAlign, byte verticalAlign, short backMode, short textColor,
			short grbit, short grbit2) {
		// Unpacks grbit into the boolean flags and rotType; grbit2 is then stored without change.
		setOptionFlag(grbit);
		this.grbit2 = grbit2;
	}

	public final byte getHorizontalAlign() {
		return horizonAlign;
	}

	/**
	 * @see horizonAlign
	 */
	public final void setHorizontalAlign(byte n) {
		horizonAlign = n;
	}

	/**
	 * @see verticalAlign
	 */
	public final byte getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * @see verticalAlign
	 */
	public final void setVerticalAlign(byte n) {
		verticalAlign = n;
	}

	/**
	 * @see backMode
	 */
	public final short getBackMode() {
		return backMode;
	}

	/**
	 * @see backMode
	 */
	public final void setBackgroundMode(short n) {
		backMode = n;
	}

	/**
	 * @see textColor
	 */
	public final int getTextColor() {
		return textColor;
	}

	/**
	 * @see textColor
	 */
	public final void setTextColor(int n) {
		textColor = n;
	}

	/**
	 * @see x
	 */
	public final int getX() {
		return x;
	}

	/**
	 * @see x
	 */
	public final void setX(int n) {
		x = n;
	}

	/**
	 * @see y
	 */
	public final int getY() {
		return y;
	}

	/**
	 * @see y
	 */
	public final void setY(int n) {
		y = n;
	}

	/**
	 * @see width
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * @see width
	 */
	public final void setWidth(int n) {
		width = n;
	}

	/**
	 * @see height
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * @see height
	 */
	public final void setHeight(int n) {
		height = n;
	}

	/**
	 * Builds the option flags from the individual flag fields and the rotation type.
	 */
	public final short getOptionFlag() {
		// Starting from zero means 0x8000, which no field maps to, always comes out clear.
		short gbit = 0;

		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0001, isAutoColor);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0002, isShownKey);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0004, isValueShown);

		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0008, isTextVertical);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0010, isTextAuto);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0020, isTextGenerated);

		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0040, isAutoTextDeleted);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0080, isTextBgAuto);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x0800, isAutoMode);

		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x1000, isPercentShown);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x2000, isBubbleSizeShown);
		gbit = CVDocChartMathUtils.setMaskValue(gbit, (short) 0x4000, isLabelShown);

		// Moves the low three bits of rotType into bits 8 to 10, so rotType 3 adds 0x0300. The
		// compound assignment narrows the int result back to short.
		gbit |= (rotType & 0x07) << 8;

		return gbit;
	}

	/**
	 * Splits the option flags into the individual flag fields and the rotation type.
	 */
	public final void setOptionFlag(short n) {
		// Every flag field is assigned on each call, so a flag whose bit is clear in n is reset
		// rather than kept.
		isAutoColor = CVDocChartMathUtils.isMaskValue(n, (short) 0x0001, 0);
		isShownKey = CVDocChartMathUtils.isMaskValue(n, (short) 0x0002, 1);
		isValueShown = CVDocChartMathUtils.isMaskValue(n, (short) 0x0004, 2);
		isTextVertical = CVDocChartMathUtils.isMaskValue(n, (short) 0x0008, 3);
		isTextAuto = CVDocChartMathUtils.isMaskValue(n, (short) 0x0010, 4);
		isTextGenerated = CVDocChartMathUtils.isMaskValue(n, (short) 0x0020, 5);
		isAutoTextDeleted = CVDocChartMathUtils.isMaskValue(n, (short) 0x0040, 6);
		isTextBgAuto = CVDocChartMathUtils.isMaskValue(n, (short) 0x0080, 7);
		isAutoMode = CVDocChartMathUtils.isMaskValue(n, (short) 0x0800, 11);
		isPercentShown = CVDocChartMathUtils.isMaskValue(n, (short) 0x1000, 12);
		isBubbleSizeShown = CVDocChartMathUtils.isMaskValue(n, (short) 0x2000, 13);
		isLabelShown = CVDocChartMathUtils.isMaskValue(n, (short) 0x4000, 14);

		// Masking before the shift keeps the result in 0 to 7 even when n is a negative short; for
		// example 0x0300 gives 3.
		rotType = (byte) ((n & 0x0700) >> 8);
	}

	/**
	 * @see colorIndex
	 */
	public final short getTextColorIndex() {
		return colorIndex;
	}

	/**
	 * @see colorIndex
	 */
	public final void setTextColorIndex(short n) {
		colorIndex = n;
	}

	/**
	 * Returns the whole second word, including the label placement bits.
	 */
	public final short getOptionFlag2() {
		return grbit2;
	}

	public final void setOptionFlag2(short  n) {
		grbit2 = n;
	}

	/**
	 * @see rotation
	 */
	public final short getTextRotation() {
		return rotation;
	}

	/**
	 * @see rotation
	 */
	public final void setTextRotation(short n) {
		rotation = n;
	}

	public final boolean isTextAutoColor() {
		return isAutoColor;
	}

	public final void setTextAutoColor(boolean flag) {
		isAutoColor = false;
	}

	public final boolean isKeyShown() {
		return isShownKey;
	}

	public final void setKeyShown(boolean flag) {
		isShownKey = flag;
	}

	public final boolean isValueShown() {
		return isValueShown;
	}

	public final void setValueShown(boolean flag) {
		isValueShown = flag;
	}

	public final boolean isAutoTextDeleted() {
		return isAutoTextDeleted;
	}

	public final void setAutoTextDeleted(boolean flag) {
		isAutoTextDeleted = flag;
	}

	public final void setPercentLabelShown(boolean flag) {
		isPercentLabelShown = flag;
	}

	/**
	 * Reads the field packed as bit 0x1000 of the option word.
	 */
	public final boolean isPercentValueShown() {
		return isPercentShown;
	}

	public final void setPercentValueShown(boolean flag) {
		isPercentShown = flag;
	}

	public final boolean isBubbleSizeShown() {
		return isBubbleSizeShown;
	}

	public final void setBubbleSizeShown(boolean flag) {
		isBubbleSizeShown = flag;
	}

	/**
	 * Reads the field packed as bit 0x4000 of the option word.
	 */
	public final boolean isLabelShown() {
		return isLabelShown;
	}

	public final void setLabelShown(boolean isLabelShown) {
		this.isLabelShown = isLabelShown;
	}

	/**
	 * Takes the low four bits of the second word, giving 0 to 15; a grbit2 of 0x3C95 returns 5.
	 */
	public final byte getLabelPlacement() {
		return (byte) ((grbit2 & 0x000F));
	}

	public final void setLabelPlacement(byte placement) {
		// Clean the previous value
		grbit2 &= 0xFFF0;
		// Only the low four bits of placement survive, so 0x12 stores 2. Because the old nibble
		// was cleared first, 0x3C90 with placement 5 becomes 0x3C95.
		grbit2 |= ((short) (placement & 0x000F));
	}

	public Object clone() {
		// The defaults set by the no-argument constructor, including option word 0x00b1, are
		// overwritten below by this instance's values.
		TextRec rec = new TextRec();

		rec.horizonAlign = horizonAlign;
		rec.verticalAlign = verticalAlign;
		rec.backMode = backMode;
		rec.textColor = textColor;
		rec.x = x;
		rec.y = y;
		rec.width = width;
		rec.height = height;

		rec.colorIndex = colorIndex;
		// rotation and rotType are separate fields, and both are copied here.
		rec.rotation = rotation;

		rec.isAutoColor = isAutoColor;
		rec.isShownKey = isShownKey;
		rec.isValueShown = isValueShown;
		rec.isTextVertical = isTextVertical;
		rec.isTextAuto = isTextAuto;

		rec.isTextGenerated = isTextGenerated;
		rec.isAutoTextDeleted = isAutoTextDeleted;
		rec.isTextBgAuto = isTextBgAuto;

		rec.isAutoMode = isAutoMode;
		rec.isPercentShown = isPercentShown;
		rec.isBubbleSizeShown = isBubbleSizeShown;
		rec.isLabelShown = isLabelShown;
		rec.rotType = rotType;
		rec.grbit2 = grbit2;

		return rec;
	}
}
