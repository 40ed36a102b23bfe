package com.tf.calc.doc.edit;

/**
 * For normal number string or text
 * This block ignorely get next value from previous value
 */
public final class NormalBlock extends Block {
	
	/** strings */
	private String[] strs = null;
	
	/**
	 * constructor
	 * @param blockType Type of this block
	 */
	NormalBlock(BlockType blockType) {
		super(blockType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
		// Returning the block unchanged means plain text repeats as is: every filled step shows
		// the same strings as the source.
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
		if (strs == null) {
			strs = new String[1];
			strs[0] = ((StringObj)obj).obj;
		} else {
			String[] temp = new String[strs.length + 1];
			System.arraycopy(strs, 0, temp, 0, strs.length);
			temp[strs.length] = ((StringObj)obj).obj;
			strs = temp;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Object getItem(int index) {
		return strs == null ? null : strs[index];
	}
	
	/**
	 * {@inheritDoc}
	 */
	final int getItemCount() {
		// An empty block reports -1 rather than 0, so callers that sum counts must allow for it.
		return strs == null ? -1 : strs.length;
	}
	
	/**
	 * Debug print of this block
	 * @return print string
	 */
	public final String toString() {
		String dump = super.toString();
		
		for (int index = 0; index < strs.length; index++) {
			dump += strs[index] + "\n";
		}
		
		return dump;
	}	

}
