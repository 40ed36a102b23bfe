package com.tf.drawing.filter;

/**
 * OPT Entry를 나타내는 자료구조.
 *
 **/
final public class Fopte {

	/**
	 * Each flag field and value stands as its name reads, and the class has no behaviour.
	 */
	public boolean fBid = false;

	public boolean fComplex = false;

	public int PID;

	public long op;
}
