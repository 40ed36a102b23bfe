package com.tf.calc.doc.edit;

/**
 * For time block
 */
public final class TimeBlock extends Block {
	
	/** numbers */
	private Double[] numbers = null;
	
	/** step value */
	private Double stepValue = null;
	
	/**
	 * constructor
	 * @param blockType Type of this block
	 */
	TimeBlock(BlockType blockType, boolean isReverse) {
		super(blockType, isReverse);
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
		// NOT MULTIPLE
		if (!blockType.isMultiple) {
			// UNDETERMINED
			if (stepValue == null) {
				Double[] lss = numbers;

				Double temp = null;
				// A single time steps by one hour, that is 1/24 of a day.
				if (numbers.length == 1) {
					// one hour as a fraction of a day
					temp = new Double(0.041666666667);
				} else {
					double step = -1;
					double tempStepValue = -1;
					for (int index = 0; index + 1 < numbers.length; index++) {
						// A reverse fill (up or left) lists the values from the bottom or
						// right, so the step is taken the other way round.
						step = reverse ? lss[index] - lss[index + 1] : lss[index + 1] - lss[index];
						if (index == 0) {
							tempStepValue = step;
						} else {
							// Exact double comparison, so small rounding differences between gaps
							// stop the series.
							if (index != 0 && step != tempStepValue) {
								temp = null;
								break;
							}
						}
						temp = new Double(step);
					}
				}
				stepValue = temp;
			}
			
			if (stepValue != null) {
				// Perform step
				double hightHMS = numbers[numbers.length - 1].doubleValue();
				for (int ii = 0; ii < numbers.length; ii++) {
					if (reverse == true) {
						hightHMS -= stepValue.doubleValue();
						numbers[ii] = new Double(hightHMS);
					} else {
						hightHMS += stepValue.doubleValue();
						numbers[ii] = new Double(hightHMS);
					}
				}
			}
		}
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
		// An empty block reports -1 rather than 0.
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
