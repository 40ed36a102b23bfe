/*
 * Fills plain numeric cells by trend: the values are collected as Doubles, and each getNext call
 * hands a longer array to AutoFill.fillTrend and takes back the next batch.
 */
package com.tf.calc.doc.edit;

/**
 * Block for numeric string
 */
public final class NumberBlock extends Block {
	
	/** numbers */
	private Double[] numbers = null;
	
	/** AutoFill */
	private AutoFill autoFill = null;
	
	/** initial values */
	private Double[] m_initialValues = null;
	
	/** call count */
	private int m_getNextMethodCallCount = 0;
	
	/**
	 * constructor
	 * @param blockType Type of this block
	 */
	NumberBlock(BlockType blockType, AutoFill autoFill, boolean reverse) {
		super(blockType, reverse);
		this.autoFill = autoFill;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
		// The first call keeps a copy of the starting values, so every later call extends from the
		// same seed rather than from the last result.
		if (m_getNextMethodCallCount == 0) {
			m_initialValues = new Double[numbers.length];
			for (int ii = 0; ii < numbers.length; ii++) {
				m_initialValues[ii] = numbers[ii];
			}
		}
		// Each call asks for one more batch: with 3 seed values, the first call uses an array of 6
		// and copies slots 3 to 5 back, and the second uses an array of 9 and copies slots 6 to 8.
		Double[] temp = new Double[m_initialValues.length * (m_getNextMethodCallCount + 2)];
		System.arraycopy(m_initialValues, 0, temp, 0, m_initialValues.length);
		autoFill.fillTrend(temp, reverse);
		System.arraycopy(temp, m_initialValues.length * (m_getNextMethodCallCount + 1), numbers, 0, m_initialValues.length);
		m_getNextMethodCallCount++;
		
		return this;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getCopiedNext() {
		return this;
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	final void addItem(Object obj) {
		if (numbers == null) {
			numbers = new Double[1];
			numbers[0] = (Double)obj;
		} else {
			Double[] temp = new Double[numbers.length + 1];
			System.arraycopy(numbers, 0, temp, 0, numbers.length);
			temp[numbers.length] = (Double)obj;
			numbers = temp;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Object getItem(int index) {
		return numbers == null ? null : numbers[index];
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	final int getItemCount() {
		// Returns -1 when no item was added.
		return numbers == null ? -1 : numbers.length;
	}
	
	/**
	 * Debug print of this block
	 * @return print string
	 */
	public final String toString() {
		String dump = super.toString();
		
		for (int index = 0; index < numbers.length; index++) {
			dump += numbers[index] + "\n";
		}
		
		return dump;
	}
	
}
