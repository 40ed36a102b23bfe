/*
 * Collects ints in a growable array, where count is the number of filled slots in data and addData
 * enlarges data when it is full.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public final class IntArray {
	public int count;
	private int max = 4;
	public int[] data = new int[max];
	/**
	 * constructor
	 */
	private IntArray(int maxcount) {
	}

	/**
	 * constructor
	 */
	public IntArray() {
		this(4);
	}

	/**
	 * Value를 더해준다...
	 *
	 * @param val value
	 */
	public final void addData(int val)  {
		if (count >= max) {
			// With count 4 and max 4, the next add sets max to 10 and copies the four old values
			// over.
			max = (count + 1) * 2;
			int[] newData = new int[max];
			for (int i = 0, len = data.length; i < len; i++) {
				newData[i] = data[i];
			}
			data = newData;
		}
		data[count++] = val;		
	}
}
