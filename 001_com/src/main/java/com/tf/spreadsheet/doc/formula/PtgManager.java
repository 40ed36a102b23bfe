package com.tf.spreadsheet.doc.formula;

/**
 * Tells the kinds of formula tokens apart. Operand tokens are recognised in all three classes
 * (reference 0x2X/0x3X, value 0x4X/0x5X and array 0x6X/0x7X).
 */
public final class PtgManager {

	private PtgManager() {
	}

	/**
	 * The token code in its reference class form, e.g. 0x44 and 0x64 give 0x24. Codes below 0x20
	 * have no class and are returned as they are.
	 */
	private static int toReferenceClass(byte ptg) {
		// Masks to 0..255, since a byte above 0x7F would otherwise be negative.
		int code = ptg & 0xFF;
		// Keeps the low five bits and sets the reference class bit. For example 0x64 & 0x1F =
		// 0x04, | 0x20 = 0x24; 0x5A gives 0x3A.
		return code < 0x20 ? code : ((code & 0x1F) | 0x20);
	}

	/**
	 * The class offset of an operand token: 0 for the reference class, 0x20 for value and 0x40
	 * for array, so that adding a reference class code gives the code in the same class.
	 */
	public static int getPtgBase(byte ptg) {
		// Meant for operand codes only: 0x24 gives 0, 0x44 gives 0x20 and 0x64 gives 0x40. A code
		// below 0x20 gives -0x20.
		return (ptg & 0x60) - 0x20;
	}

	public static boolean isPtgExp(byte ptg) {
		return ptg == 0x01;
	}

	public static boolean isPtgBinaryOper(byte ptg) {
		// The ranges here are below 0x80, so comparing the signed byte is enough.
		return 0x03 <= ptg && ptg <= 0x11;
	}

	public static boolean isPtgUnaryOper(byte ptg) {
		return 0x12 <= ptg && ptg <= 0x14;
	}

	/**
	 * Binary and unary operators; the paren and missing argument tokens are not counted.
	 */
	public static boolean isPtgOper(byte ptg) {
		return isPtgBinaryOper(ptg) || isPtgUnaryOper(ptg);
	}

	/**
	 * Add, subtract, multiply, divide and power.
	 */
	public static boolean isPtgNumberOper(byte ptg) {
		return 0x03 <= ptg && ptg <= 0x07;
	}

	/**
	 * Less, less or equal, equal, greater or equal, greater and not equal.
	 */
	public static boolean isPtgCompareOper(byte ptg) {
		return 0x09 <= ptg && ptg <= 0x0E;
	}

	/**
	 * Intersection, union and range.
	 */
	public static boolean isPtgReferenceOper(byte ptg) {
		return 0x0F <= ptg && ptg <= 0x11;
	}

	/**
	 * Missing argument, string, error, logical, integer and number.
	 */
	public static boolean isPtgConstant(byte ptg) {
		// Leaves out 0x18 to 0x1B, which sit between string (0x17) and error (0x1C).
		return ptg == 0x16 || ptg == 0x17 || (0x1C <= ptg && ptg <= 0x1F);
	}

	public static boolean isPtgArray(byte ptg) {
		return toReferenceClass(ptg) == 0x20;
	}

	public static boolean isPtgFunc(byte ptg) {
		return toReferenceClass(ptg) == 0x21;
	}

	public static boolean isPtgFuncVar(byte ptg) {
		return toReferenceClass(ptg) == 0x22;
	}

	public static boolean isPtgName(byte ptg) {
		return toReferenceClass(ptg) == 0x23;
	}

	public static boolean isPtgRef(byte ptg) {
		return toReferenceClass(ptg) == 0x24;
	}

	public static boolean isPtgArea(byte ptg) {
		return toReferenceClass(ptg) == 0x25;
	}

	public static boolean isPtgMemArea(byte ptg) {
		return toReferenceClass(ptg) == 0x26;
	}

	public static boolean isPtgMemErr(byte ptg) {
		return toReferenceClass(ptg) == 0x27;
	}

	public static boolean isPtgMemNoMem(byte ptg) {
		return toReferenceClass(ptg) == 0x28;
	}

	public static boolean isPtgMemFunc(byte ptg) {
		return toReferenceClass(ptg) == 0x29;
	}

	public static boolean isPtgRefErr(byte ptg) {
		return toReferenceClass(ptg) == 0x2A;
	}

	public static boolean isPtgAreaErr(byte ptg) {
		return toReferenceClass(ptg) == 0x2B;
	}

	public static boolean isPtgRefN(byte ptg) {
		return toReferenceClass(ptg) == 0x2C;
	}

	public static boolean isPtgAreaN(byte ptg) {
		return toReferenceClass(ptg) == 0x2D;
	}

	public static boolean isPtgMemAreaN(byte ptg) {
		return toReferenceClass(ptg) == 0x2E;
	}

	public static boolean isPtgMemNoMemN(byte ptg) {
		return toReferenceClass(ptg) == 0x2F;
	}

	/**
	 * All memory tokens, whose sub expression follows them.
	 */
	public static boolean isPtgMem(byte ptg) {
		// Codes 0x26 to 0x29 and 0x2E to 0x2F in any class.
		return isPtgMemArea(ptg) || isPtgMemErr(ptg) || isPtgMemNoMem(ptg) || isPtgMemFunc(ptg)
				|| isPtgMemAreaN(ptg) || isPtgMemNoMemN(ptg);
	}

	public static boolean isPtgNameX(byte ptg) {
		return toReferenceClass(ptg) == 0x39;
	}

	/**
	 * A name defined in another workbook or an add-in function, which is the NameX token.
	 */
	public static boolean isPtgExternName(byte ptg) {
		// Same test as isPtgNameX.
		return isPtgNameX(ptg);
	}

	public static boolean isPtgRef3d(byte ptg) {
		return toReferenceClass(ptg) == 0x3A;
	}

	public static boolean isPtgArea3d(byte ptg) {
		return toReferenceClass(ptg) == 0x3B;
	}

	public static boolean isPtgRefErr3d(byte ptg) {
		return toReferenceClass(ptg) == 0x3C;
	}

	public static boolean isPtgAreaErr3d(byte ptg) {
		return toReferenceClass(ptg) == 0x3D;
	}
}
