/*
 * Fills cells whose text matches an entry of a user defined list, keeping for each cell the
 * position of its entry in the list. getNext works out one cyclic distance between neighbouring
 * positions on its first call and stores it in step. It then moves on from the last position,
 * wrapping around the list.
 */
package com.tf.calc.doc.edit;

/**
 * For predifined field that user registered or Excel provided
 */
public final class PredefinedBlock extends Block {
	
	/** userdefinedlist index */
	private int listIndex = -1;
	
	/** list string tokens */
	private String[] listStrTokens = null;
	
	/** index of this item in list */
	private int[] itemIndexArray = null;
	
	/** step */
	private int step = -1;
	
	/**
	 * constructor
	 * @param blockType Type of this block
	 * @param isReverse Direction
	 */
	PredefinedBlock(BlockType blockType, boolean isReverse) {
		super(blockType, isReverse);
		
		// typeData holds the list index and the list tokens.
		Object[] temp = (Object[])getBlockType().typeData;
		listIndex = (Integer)temp[0];
		listStrTokens = (String[])temp[1];
	}
	
	/**
	 * {@inheritDoc}
	 */
	final void addItem(Object obj) {
		// Matching ignores case; text not found in the list is stored as -1.
		String str = ((StringObj)obj).obj.toUpperCase();
		
		int index = -1;
		for (int ii = 0; ii < listStrTokens.length; ii++) {
			if (listStrTokens[ii].toUpperCase().compareTo(str) == 0) {
				index = ii;
				break;
			}
		}
		
		if (itemIndexArray == null) {
			itemIndexArray = new int[1];
			itemIndexArray[0] = index;
		} else {
			int[] temp = new int[itemIndexArray.length + 1];
			System.arraycopy(itemIndexArray, 0, temp, 0, itemIndexArray.length);
			temp[itemIndexArray.length] = index;
			itemIndexArray = temp;
		}
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	final Object getItem(int index) {
		return (index < 0 || index >= itemIndexArray.length) ? null : listStrTokens[itemIndexArray[index]];
	}
	
	/**
	 * {@inheritDoc}
	 */
	final int getItemCount() {
		return itemIndexArray == null ? -1 : itemIndexArray.length;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
		if (!blockType.isMultiple) {
			// UNDETERMINED
			if (step == -1) {
				int _step = -1;
				
				// One item gives step 0, which the stepping loop below turns into 1.
				if (itemIndexArray.length == 1) {
					_step = 0;
				} else {
					int previousStep = -1;
					for (int index = 0; index < itemIndexArray.length; index++) {
						if (index + 1 < itemIndexArray.length) {
							int startIndex = itemIndexArray[index];
							int endIndex = itemIndexArray[index + 1];
							int count = 0;
							// Counts forward with wrap-around: in a list of 7 tokens, going from
							// position 5 to 1 passes 6 and 0, so the distance is 3.
							while (startIndex != endIndex) {
								if (startIndex == listStrTokens.length - 1) {
									startIndex = 0;
								} else {
									startIndex++;
								}
								count++;
							}
							_step = count;
						}
						if (index == 0) {
							previousStep = _step;
						} else {
							// Distances that differ leave step at -1, so getNext then changes
							// nothing.
							if (index != 0 && _step != previousStep) {
								_step = -1;
								break;
							}
						}
					}
				}
				step = _step;
			}
			
			if (step != -1) {
				int theItemIndex = itemIndexArray[itemIndexArray.length - 1];
				// STEP
				for (int ii = 0; ii < itemIndexArray.length; ii++) {
					// Step 0 (means all items are same value ) to step 1
					int tempStep = step;
					// Several equal items also give step 0, and then every slot keeps the last
					// position.
					if (step == 0 && itemIndexArray.length == 1) {
						tempStep = 1;
					}
					
					while (tempStep-- > 0) {
						if (reverse == true) {
							if (theItemIndex == 0) {
								theItemIndex = listStrTokens.length - 1;
							} else {
								theItemIndex--;
							}
						} else {
							if (theItemIndex == listStrTokens.length - 1) {
								theItemIndex = 0;
							} else {
								theItemIndex++;
							}
						}
					}
					// Positions {0, 2} with step 2 in a list of 7 become {4, 6}, and then {1, 3}
					// on the next call.
					itemIndexArray[ii] = theItemIndex;
				}
				itemIndexArray = itemIndexArray;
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
	 * Debug print of this block
	 * @return print string
	 */
	public final String toString() {
		String dump = super.toString();
		
		dump += "LISTINDEX : "+listIndex + "\n";
		for (int index = 0; index < itemIndexArray.length; index++) {
			dump += listStrTokens[itemIndexArray[index]] + "\n";
		}
		
		return dump;
	}
	
}
