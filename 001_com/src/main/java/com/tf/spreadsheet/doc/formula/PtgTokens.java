package com.tf.spreadsheet.doc.formula;

/**
 * Token codes of the formula bytes. Operand tokens come in three classes: reference (0x20),
 * value (0x40, the V forms) and array (0x60, the A forms).
 */
public interface PtgTokens {

	/**
	 * Codes below 0x20 have no class and are used only in this form.
	 */
	public static final byte ptgStr = 0x17;
	public static final byte ptgAttr = 0x19;
	public static final byte ptgErr = 0x1C;
	public static final byte ptgBool = 0x1D;
	public static final byte ptgInt = 0x1E;
	public static final byte ptgNum = 0x1F;

	/**
	 * Reference class forms; the N forms hold offsets from the formula's cell.
	 */
	public static final byte ptgRef = 0x24;
	public static final byte ptgArea = 0x25;
	public static final byte ptgRefN = 0x2C;
	public static final byte ptgAreaN = 0x2D;

	/**
	 * Value class: reference code + 0x20, as getPtgBase gives.
	 */
	public static final byte ptgRefV = 0x44;
	public static final byte ptgAreaV = 0x45;
	public static final byte ptgRefVN = 0x4C;
	public static final byte ptgAreaVN = 0x4D;

	/**
	 * Array class: reference code + 0x40.
	 */
	public static final byte ptgRefA = 0x64;
	public static final byte ptgAreaA = 0x65;
	public static final byte ptgRefAN = 0x6C;
	public static final byte ptgAreaAN = 0x6D;
}
