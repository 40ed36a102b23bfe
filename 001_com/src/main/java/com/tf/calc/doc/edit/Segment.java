package com.tf.calc.doc.edit;

import com.tf.base.TFLog;
import com.tf.calc.doc.FormulaCell;

import java.util.List;
import java.util.Vector;

/**
 * Parse cell text values to object array.
 */
public final class Segment {
	
	private Block[] blocks = null;
	
	private AutoFill autoFill = null;
	
	/**
	 * constructor
	 * @param textValues Text value list
	 * @param blockTypes Block type list
	 * @param autoFill AutoFill object
	 * @param isFillDown not used
	 * @param isTransposed Direction passed to the blocks
	 */
	Segment(Object[] textValues, BlockType[] blockTypes, AutoFill autoFill,
			boolean isFillDown, boolean isTransposed) {
		
		this.autoFill = autoFill;
		parse(textValues, blockTypes, isTransposed);
	}
	
	/**
	 * Find and merge number blocks of this segment
	 */
	final void findAndMergeNumberBlocks() {
		// Keeps the blocks in their original order; space blocks between number blocks do not end
		// the current run.
		List test = new Vector();
		int normalbegin = 0;
		int countEqualNumberBlockBegin = -1;
		for (int index = 0; index < blocks.length; index++) {
			if (blocks[index] instanceof NumberBlock) {
				if (countEqualNumberBlockBegin < 0) {
					for (int ii = normalbegin; ii <= index - 1; ii++) {
						test.add(blocks[ii]);
					}
					normalbegin = index;
					countEqualNumberBlockBegin = index;
				}
			} else {
				if (blocks[index] instanceof SpaceBlock) {
				} else {
					for (int ii = normalbegin; ii <= index; ii++) {
						test.add(blocks[ii]);
					}
					normalbegin = index + 1;
					countEqualNumberBlockBegin = -1;
				}
			}
		}
		if (normalbegin < blocks.length) {
			for (int ii = normalbegin; ii < blocks.length; ii++) {
				test.add(blocks[ii]);
			}
		}
		
		blocks = new Block[test.size()];
		for (int ii = 0; ii < test.size(); ii++) {
			blocks[ii] = (Block)test.get(ii);
		}
	}
	
	/**
	 * Getter for parsed array
	 * @return Object array
	 */
	final Object[] getParsedArray() {
		int totalItemCount = 0;
		for (int ii = 0; ii < blocks.length; ii++) {
			totalItemCount += blocks[ii].getItemCount();
		}
		
		// Blocks with no items report -1, which would shrink this total; blocks built by parse
		// always hold at least one item.
		Object[] parsedArray = new Object[totalItemCount];
		int itemCount = 0;
		for (int ii = 0; ii < blocks.length; ii++) {
			for (int index = 0; index < blocks[ii].getItemCount(); index++) {
				parsedArray[itemCount++] = blocks[ii].getItem(index);
			}
		}
		
		return parsedArray;
	}
	
	
	
	/**
	 * Parse
	 * @param textValues		Text value list
	 * @param types				Block type list
	 * @param isTransposed		isTransposed?
	 */
	private void parse(Object[] textValues, BlockType[] types, boolean isTransposed) {
		Block tempBlock = null;
		BlockType tempType = null;
		
		for (int index = 0; index < textValues.length; index++) {
			BlockType curType = types[index];
			
			// Runs of neighbouring values with equal types share one block, so each block holds a
			// contiguous range of cells.
			if (!curType.equals(tempType)) {
				if (tempBlock != null) {
					addBlock(tempBlock);
				}
				switch (curType.type) {
					case 2 : {	// number
						tempBlock = new NumberBlock(curType, autoFill, isTransposed);
						break;
					}
					case 3 : {	// normal number string
						tempBlock = new NormalNumberBlock(curType, isTransposed);
						break;
					}
					case 1 : {	// predefined
						tempBlock = new PredefinedBlock(curType, isTransposed);
						break;
					}
					case 4 : {	// normal
						tempBlock = new NormalBlock(curType);
						break;
					}
					case 5 : {	// logical
						tempBlock = new LogicalBlock(curType);
						break;
					}
					case 6 : {	// formula
						tempBlock = new FormulaCellBlock(curType);
						break;
					}
					case 7 : {	// date
						tempBlock = new DateBlock(curType, isTransposed);
						break;
					}
					case 8 : {	// time
						tempBlock = new TimeBlock(curType, isTransposed);
						break;
					}
					case 9 : {	// space
						tempBlock = new SpaceBlock(curType);
						break;
					}
					// An unknown type leaves tempBlock null, and the addItem below then throws a
					// NullPointerException.
					default :  {
						TFLog.trace(TFLog.Category.CALC, "ERROR : no such block type in Segment::parse at AutoFill");
						tempBlock = null;
						break;
					}
				}
			}
			
			// MERGED
			if (textValues[index] instanceof MergedCellValue) {
				// A merged cell adds its inner value; its type came from the inner value as well.
				tempBlock.addItem(((MergedCellValue)textValues[index]).cellValue);
			} else {
				tempBlock.addItem(textValues[index]);
			}
			
			tempType = curType;
		}
		// The last open block is added here because the loop only adds a block when the type
		// changes.
		addBlock(tempBlock);
	}
	
	
	
	/**
	 * Getter for block type
	 * @param autoFillObject Autofiller object
	 * @param object Cell value
	 * @return Parsed type object
	 */
	public static BlockType getBlockType(AutoFill autoFillObject, Object object) {
		BlockType blockType = null;
		int blockTypeNumber = -1;
		Object typeData = null;
		
		// SPACE
		if (object == null) {
			blockTypeNumber = 9;
		// MERGED
		} else if (object instanceof MergedCellValue) {
			blockType = getBlockType(autoFillObject, ((MergedCellValue)object).cellValue);
			return new MergedBlockType(blockType, ((MergedCellValue)object).mergedRange);
		// STRING / NUMBER
		} else if (object instanceof StringObj || object instanceof String) {
			String text = object instanceof StringObj ? ((StringObj)object).obj : (String)object;
			// A list match is checked first, so list text such as a month name never becomes a
			// number string.
			int index = autoFillObject.getArrayIndexFromParsedUserDefinedListItems(text);
			if (index != -1) {
				// predefined
				blockTypeNumber = 1;
				typeData = new Object[2];
				((Object[])typeData)[0] = new Integer(index);
				((Object[])typeData)[1] = autoFillObject.m_ParsedUserDefinedListItems[index];
				((Object[])typeData)[1] = checkLetter((String[])((Object[])typeData)[1], text);
			} else if ((typeData = NormalNumberBlock.parse(text)) != null) {
				// normal number string
				blockTypeNumber = 3;
			} else {
				// normal
				blockTypeNumber = 4;
			}
		} else {
			// Double.
			if (object instanceof Double) {
				blockTypeNumber = 2;
				
			// Boolean.
			} else if (object instanceof Boolean) {
				blockTypeNumber = 5;
				
			// Formula.
			} else if (object instanceof FormulaCell) {
				blockTypeNumber = 6;
			}
		}
		
		// An object of any other class keeps type -1, which parse reports as an error.
		return new BlockType(blockTypeNumber, typeData);
	}
	
	/**
	 * Checking user defined Letter
	 * @param dataArray List items, changed in place
	 * @param userText Text whose letter case is followed
	 * @return List items in the letter case of the text
	 */
	private static String[] checkLetter(String[] dataArray, String userText) {
		char[] charArrays = userText.toCharArray();
		String[] temp = null;

		// Only the first one or two characters decide the case: lower, all upper, or capitalised.
		if (Character.isLowerCase(charArrays[0])) {
			temp = converterLetter(dataArray, false);
		} else if (Character.isUpperCase(charArrays[0])) {
			if (charArrays.length >= 2 && Character.isUpperCase(charArrays[1])) {
				temp = converterLetter(dataArray, true);
			} else {
				// This changes the list array passed in, which is the shared parsed list item.
				temp = dataArray;
				for (int a = 0; a < dataArray.length; a++) {
					char[] tmp = temp[a].toCharArray();
					tmp[0] = Character.toUpperCase(tmp[0]);
					temp[a] = String.valueOf(tmp);
				}
			}
		} else {
			temp = dataArray;
		}
		return temp;
	}
	
	/**
	 * Converter for letters
	 * @param dataArray Items, changed in place
	 * @param isUpperCase true for upper case, false for lower case
	 * @return The converted items
	 */
	private static String[] converterLetter(String[] dataArray, boolean isUpperCase) {
		if (isUpperCase) {
			for (int a = 0; a < dataArray.length; a++) {
				dataArray[a] = dataArray[a].toUpperCase();
			}
		} else {
			for (int a = 0; a < dataArray.length; a++) {
				dataArray[a] = dataArray[a].toLowerCase();
			}
		}
		return dataArray;
	}
	
	
	
	/**
	 * Getter for next segment
	 * @return Next segment
	 */
	final Segment getNext() {
		for (int ii = 0; ii < blocks.length; ii++) {
			blocks[ii] = blocks[ii].getNext();
		}
		return this;
	}
	
	/**
	 * Getter for next segment from copied data
	 * @return Next segment
	 */
	final Segment getCopiedNext() {
		for (int ii = 0; ii < blocks.length; ii++) {
			// Stops at the first null slot and leaves later blocks unchanged.
			if (blocks[ii] == null) {
				break;
			} else {
				blocks[ii] = blocks[ii].getCopiedNext();
			}
		}
		return this;
	}
	
	
	
	/**
	 * Getter for block
	 * @param index Block index
	 * @return Block
	 */
	final Block getBlock(int index) {
		return index < 0 || index >= blocks.length ? null : blocks[index];
	}
	
	/**
	 * Add block
	 * @param block Block
	 */
	private void addBlock(Block block) {
		if (blocks == null) {
			blocks = new Block[1];
			blocks[0] = block;
		} else {
			Block[] temp = new Block[blocks.length + 1];
			System.arraycopy(blocks, 0, temp, 0, blocks.length);
			temp[blocks.length] = block;
			blocks = temp;
		}
	}
	
	/**
	 * Debug print of this block
	 * @return print string
	 */
	public final String toString() {
		String dump = new String("");
		for (int index = 0; index < blocks.length; index++) {
			dump += blocks[index].toString();
		}
		return dump;
	}
}
