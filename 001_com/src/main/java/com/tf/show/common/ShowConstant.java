/*
 * Holds a shared table of paper sizes, each row a pair of ints looked up by its index.
 */
package com.tf.show.common;

public interface ShowConstant {
	
	public static final int[][] PAPER_SIZE = new int[][] {
		new int[] {14400, 10800},		//0
		new int[] {14400, 10800},		//1
		new int[] {15602, 10800},		//2
		new int[] {16203, 10800},		//3
		new int[] {14400, 10800},		//4
		new int[] {11520, 1440},		//5
		new int[] {14400, 10800},
		new int[] {21600, 15602},		//7
	};
	
}
