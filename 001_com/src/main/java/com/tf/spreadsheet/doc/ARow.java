/*
 * Stores one row's cells in a sparse array covering only columns firstCol to lastCol, plus a size,
 * a row format index and option flag bits. get returns a shared empty cell for any unset or
 * out-of-span column, and set grows the array at either end or stores nothing for empty input. The
 * typed setCellData overloads update an existing cell of the matching kind in place and otherwise
 * build a new cell, storing it through set. shrink trims null slots at both ends, and clear with
 * isDefault reports when a row holds nothing.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.ICellFormatedObj;
import com.tf.spreadsheet.doc.util.IndexRange;

import lombok.SneakyThrows;

public class ARow
implements ICellFormatedObj {


	protected short size;
	protected short cellFormatIndex;
	protected short option;
	/**
	 * cells[i] holds column firstCol + i; null slots read as EMPTY_CELL. The empty state is
	 * firstCol 0, lastCol -1 and a zero-length array.
	 */
	protected ICell[] cells;
	protected short firstCol;
	protected short lastCol;

	/**
	 * Sentinel returned by get for unset columns; set treats it as a request to clear.
	 */
	protected static final CVEmptyCell EMPTY_CELL = new CVEmptyCell((short)0);

	public ARow(short size, short cellIndex, boolean unSync) {

		init();
		this.size = size;
		cellFormatIndex = cellIndex;
		setUnSync(unSync);
	}

	public ARow(short size, short index, boolean unSync, int firstCol, int lastCol) {

		// With an invalid span init is not called and cells stays null, which get and set both
		// handle.
		if (firstCol >= 0 && lastCol >= firstCol) {
			this.firstCol = (short) firstCol;
			this.lastCol = (short) lastCol;
			cells = new ICell[lastCol - firstCol + 1];

		}
		
		this.size = size;
		cellFormatIndex = index;
		setUnSync(unSync);
	}

	protected final void init() {

		firstCol = 0;
		lastCol = -1;
		cells = new ICell[0];
	}

	public ARow() {

		init();
	}

	public final ICell get(int index) {

		if (cells != null && firstCol <= index && lastCol >= index) {
			if (cells[index - firstCol] != null) {
				return cells[index - firstCol];
			}
		}
		return EMPTY_CELL;
	}

	public final boolean intersects(int from, int to) {

		// Inclusive overlap test: a span of 3 to 7 meets 7 to 10 but not 8 to 10.
		return firstCol <= to && lastCol >= from;
	}

	public final void set(int index, ICell cell1) {
		ICell	cell = null;
		
		// Null, EMPTY_CELL, or a blank cell with the row's own format index are stored as null.
		if (cell1 == null || cell1 == EMPTY_CELL){
			cell = null;
		}
		else if (cell1.isBlankCell()
						&& cell1.getCellFormatIndex() == getCellFormatIndex())
		{
			cell = null;
		}
		else{
			cell = cell1;
		}

		if(cell == null){
		
			// Clearing outside the span does nothing, so clearing never grows the array.
			if(index < firstCol || index > lastCol) return;
		}
		else if(cells == null || cells.length == 0){
		
			firstCol = (short)index;
			lastCol = (short)index;
			cells = new ICell[1];
		}
		else if(index < firstCol){
		
			// Growing left shifts old cells right: span 5 to 7 with index 2 gives six slots with
			// old cells in slots 3 to 5.
			copyObjList(0, firstCol - index, cells.length, cells.length, lastCol - index + 1);
			firstCol = (short)index;
		}
		else if(index > lastCol){
		
			// Growing right extends to index - firstCol + 1 slots, keeping old cells in front.
			copyObjList(0, 0, cells.length, cells.length, index - firstCol + 1);
			lastCol = (short)index;
		}
		
		cells[index - firstCol] = cell;
	}

	protected void copyObjList(int firstCopyElem, int firstPastElem, int copyLen, int lastCopyElem, int newObjLen){
	
		// Copies copyLen cells from firstCopyElem to firstPastElem, then, unless that copy reached
		// the end of either array, copies the tail from lastCopyElem to the end of the new array.
		ICell[] newCells = new ICell[newObjLen];
		
		System.arraycopy(cells, firstCopyElem, newCells, firstPastElem, copyLen);
		if(!(firstPastElem + copyLen == newCells.length || firstCopyElem + copyLen == cells.length)){
		
			System.arraycopy(
					cells, 
					lastCopyElem, 
					newCells, 
					newObjLen - (cells.length - lastCopyElem), 
					cells.length - lastCopyElem);
		}

		cells = newCells;
	}

	public final boolean isClean(int from, int to) {
		// Like isEmpty but blank cells also count as clean; columns outside the span are never
		// checked.
		if(intersects(from , to)){
		
			from = Math.max(firstCol, from);
			to = Math.min(lastCol, to);
			while(from <= to){
				if(!get(from).isEmptyCell() && !get(from).isBlankCell()){
					return false;
				}
				from++;
			}
		}
		return true;
	}

	public final boolean isHidden() {
		// A row of size 0 counts as hidden even without the flag.
		return ((option & 0x0020) == 0x0020 || size == 0);
	}

	public final void setHidden(boolean b) {
		if (b)
			option |= 0x0020;
		else
			option &= ~0x0020;
	}
	
	public final boolean isEmpty(){
		// lastCol -1 marks the empty state set by init.
		return(lastCol == -1 ? true : isEmpty(firstCol, lastCol));
	}
	public final short getFirstCol() {
		return firstCol;
	}
	public final short getLastCol() {
		return lastCol;
	}
	public final int getRowSize() {
		return lastCol - firstCol + 1;
	}
	public final boolean isEmpty(int from, int to) {

		if(intersects(from , to)){
		
			from = Math.max(firstCol, from);
			to = Math.min(lastCol, to);
			while(from <= to){
				if(!get(from).isEmptyCell()){
					return false;
				}
				from++;
			}
		}
		return true;
	}

	public Object clone() {
		ARow row = new ARow();
		copy(row);
		return row;

	}

	/**
	 * Lets a checked exception from a cell's clone pass through without being declared.
	 */
	@SneakyThrows
	protected final void copy(ARow that)
	{
		that.size = size;
		that.cellFormatIndex = cellFormatIndex;
		that.option = option;
		// An empty row copies no cells, so the target keeps its init state.
		if (lastCol >= 0) {

			that.cells = new ICell[cells.length];
			for (int idx = cells.length - 1; idx >= 0; idx--) {
				if (cells[idx] != null) {
					that.cells[idx] = (ICell) cells[idx].clone();
				}
			}
			that.firstCol = firstCol;
			that.lastCol = lastCol;
		}
	}


	final String getCellContent(ASheet sheet, int col) {
		return get(col).getCellContent(sheet.getBook());
	}

	protected final void setCellData(ABook book, int col, short index)
	{
		ICell cell = get(col);
		if (cell.isEmptyCell()){
			set(col, new CVBlankCell(book, index));
		}
		else
		{
			cell.setCellFormatIndex(index);
		}
	}

	protected final void setCellData(ABook book, int col, double val, short index){
		// Rounds to displayed precision only when the book's options ask for it.
		setCellData(book, col, val, index, book.getOptions().isPrecisionAsDisplayed());
	}

	protected final void setCellData(ABook book, int col, double val, short index, boolean bRecalc) {

		ICell cell = get(col);
		short type = cell.getType();

		if ( bRecalc )
			val = CVBaseUtility.applyNumberFormat(book, val, index);


		// Formula or non-numeric cells are replaced: a whole value that fits in int gives
		// CVIntCell, so 3.0 gives 3 while 3.5 gives CVDoubleCell.
		if (cell.isFormulaCell() || !cell.isNumericCell() || !CVBaseUtility.isNumberCell(type)) {
			if ((val==(int)val) && (val <= Integer.MAX_VALUE)){
				set(col, new CVIntCell(book, (int)val, index));
			}
			else{
				set(col, new CVDoubleCell(book, val, index));
			}
		}
		else if ((val==(int)val) && (val <= Integer.MAX_VALUE)) {
			// A numeric cell is updated in place only if its type is 17 for a whole value or 33
			// otherwise; any other type is replaced.
			if (type == 17)
				cell.setCellData(book, val, index);
			else
				set(col, new CVIntCell(book, (int)val, index));
		} else {
			if (type == 33)
				cell.setCellData(book, val, index);
			else
				set(col, new CVDoubleCell(book, val, index));
		}
	}

	protected final void setCellData(ABook book, int col, int val, short index)
	{
		ICell cell = get(col);
		// The int is a shared string table index, updated in place on an existing text cell.
		if(cell.isFormulaCell() || !cell.isTextCell()){
			set(col, new CVLabelCell(book, val, index));
		}
		else{
			cell.setSharedStringTableIndex(book, val, index);
		}
	}

	protected final void setCellData(ABook book, int col, boolean val, short index)
	{
		ICell cell = get(col);
		if(cell.isFormulaCell() || !cell.isLogicalCell()){
			
			set(col, new CVLogicalCell(book, val, index));
		}
		else{
			cell.setCellData(book, val, index);
		}
	}

	protected final void setCellData(ABook book, int col, byte val, short index)
	{
		ICell cell = get(col);
		if(cell.isFormulaCell() || !cell.isErrorCell()){
			
			set(col, new CVErrorCell(book, val, index));
		}
		else{
			cell.setCellData(book, val, index);
		}
	}

	protected void setCellData(ABook book, int sheetIndex, int row_idx, int col, byte[] val, long rawVal, byte result, short index) {
		
		ICell cell = get(col);
		if (cell.isFormulaCell()) {
			book.getSheet(sheetIndex);
			cell.setCellData(book, val, rawVal, index);
		} else {
			set(col, new CVFormulaCell(book, val, rawVal, index));
		}
	}

	protected void setCellData(ABook book, int sheetIndex, int row_idx, int col, byte[] val,
			String asciiVal, byte result, short index) {
		
		ICell cell = get(col);
		if (cell.isFormulaCell()) {
			book.getSheet(sheetIndex);
				cell.setCellData(book, val, asciiVal, index);
		} else {
			set(col, new CVFormulaCell(book, val, asciiVal, index));
		}
	}

	public final void setCellData(int col, ICell newCell) {

		// Null and empty cells clear the column through set.
		if(newCell == null || newCell.isEmptyCell()){
			
			set(col, EMPTY_CELL);
		}
		else{
			
			set(col, newCell);
		}
	}

	public final short getCellType(int col) {

		// Empty columns report type 0.
		return get(col).isEmptyCell() ? (short) 0 : get(col).getType();
	}

	public final char[] getDispCharArray(ABook book, int col) {

		return get(col).getDispCharArray(book);
	}

	public short getSize() {
		return size;
	}

	
	public final short getSizeIgnoreHidden() {
		return size;
	}
	
	public final void setSize(short width) {
		size = width;
	}

	public final short getCellFormatIndex() {

		return cellFormatIndex;
	}

	public final short getOption() {

		return option;
	}

	public final void setOption(short value) {
		
		option = value;
	}

	public final void setExAsc(boolean value) {
		
		option = value ? (short) (option | 0x0100) : (short) (option & ~0x0100);
	}

	public final void setExDsc(boolean value) {
		
		option = value ? (short) (option | 0x0200) : (short) (option & ~0x0200);
	}

	public final boolean isUnSync() {
		
		return (option & 0x0040) == 0x0040;
	}

	public final void setUnSync(boolean value) {

		if (value)
			option |= 0x0040;
		else
			option &= ~0x0040;
	}

	public final boolean isFormatted() {
		return (option & 0x0080) == 0x0080;
	}

	public final void setFormatted(boolean value) {
		if (value)
			option |= 0x0080;
		else
			option &= ~0x0080;
	}

	public final void setCellFormatIndex(short cellFormatIndex) {

		this.cellFormatIndex = cellFormatIndex;

		// Format index 0 clears the formatted flag; any other value sets it.
		if (cellFormatIndex == 0)
			option &= ~0x0080;
		else
			option |= 0x0080;
	}


	public final IndexRange getIndexRange() {
		return new IndexRange( firstCol, lastCol );		
	}

	public final ICellFormatedObj clear(short styleID) {

		// A nonzero styleID never equals the new index 0, so the row is returned; null needs
		// styleID 0, no cells and no option bits.
		setCellFormatIndex((short)0);
		
		if(styleID != 0) setFormatted(true);
		return isDefault(styleID) ? null : this;
	}


	/**
	 * Trims null slots at both ends: a span of 10 to 15 with cells only in slots 2 and 3 becomes
	 * 12 to 13. An all-null or missing array resets to the init state.
	 */
	public final void shrink(){
		
		if (cells == null) {
			init();
			return;
		}
		int len = cells.length - 1, beg = 0;

		while((beg < cells.length) && (cells[beg] == null)){
			beg++;
		}
		if(beg == cells.length)
			init();
		else{
			while((len >= 0) && (cells[len] == null))
				len--;
			if((beg > 0) || (len < cells.length - 1)){
			
				// lastCol uses the old firstCol, so it must be set before firstCol moves.
				lastCol = (short)(firstCol + len);
				firstCol += beg;
				copyObjList(beg, 0, len - beg + 1, len, len - beg + 1);
			}
		}

}

	public boolean isDefault(short validStyleID) {
		// Default means no cells, the given format index and no option bits at all.
		return lastCol == -1 && getCellFormatIndex() == validStyleID && option == 0;
	}
	 
	}
