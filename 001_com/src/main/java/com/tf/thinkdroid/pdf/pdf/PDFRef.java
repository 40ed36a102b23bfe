/*
 * Identifies an indirect object by object number and generation; two refs are equal when both
 * match, and toString gives the "num gen R" form.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PDFRef {
	public int num;
	public short gen;

	PDFRef(int p_num, int p_gen) {
		num = p_num;
		gen = (short) p_gen;
	}

	final boolean equals(PDFRef p_ref) {
		return (p_ref.num == num) && (p_ref.gen == gen);
	}

	public final boolean equals(Object p_ref) {
		return ((p_ref instanceof PDFRef)) && (((PDFRef) p_ref).num == num)
				&& (((PDFRef) p_ref).gen == gen);
	}

	public final String toString() {
		return num + " " + gen + " R";
	}
}
