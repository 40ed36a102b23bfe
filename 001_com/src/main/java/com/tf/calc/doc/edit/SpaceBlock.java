package com.tf.calc.doc.edit;

/**
 * Block for empty string
 */
public final class SpaceBlock extends Block {
	
	/** count of space */
	private int spaceCount = 0;
	
	/**
	 * Constructor
	 * @param blockType Type of this block
	 */
	SpaceBlock(BlockType blockType) {
		super(blockType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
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
		// Only the count is kept; the value added is ignored and every item reads back as null.
		spaceCount++;
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	final Object getItem(int index) {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final int getItemCount() {
		return spaceCount;
	}
	
	/**
	 * Debug print of this block
	 * @return print string
	 */
	public final String toString() {
		String dump = super.toString();
		
		for (int index = 0; index < spaceCount; index++) {
			dump += "SPACE\n";
		}
		
		return dump;
	}
}
