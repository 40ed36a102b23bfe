/*
 * Mutable bean of three ints, grbit, isxvd and iCache, each read and written only through its own
 * final getter and setter pair.
 */
package com.tf.calc.doc.pivot;

public final class PivotPair {
	private int grbit;
	private int isxvd;
	private int iCache;
	
	private static byte FORMULA    = 0x01;
	private static byte PHYSICAL   = 0x08;
	private static byte RELATIVE   = 0x10;
	
	public final int getGrbit () { return grbit; }
	public final void setGrbit (int grbit) { this.grbit = grbit; }
	
	public final int getIsxvd() { return isxvd; }
	public final void setIsxvd (int isxvd) { this.isxvd = isxvd; }
	
	public final int getICache() { return iCache; }
	public final void setICache (int iCache) { this.iCache = iCache; }
}
