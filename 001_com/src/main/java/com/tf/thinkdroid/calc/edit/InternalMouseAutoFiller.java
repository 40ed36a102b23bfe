/*
 * Performs a mouse-drag auto fill on a sheet in one of four directions, where the dragged range
 * holds both the source cells and the cells to fill. The constructor splits that range into source
 * and fill parts and reads the source cells into parallel two-dimensional arrays of values and
 * block types. Each array row is one line: a column for up/down fills, a row for left/right fills.
 * Merged source cells are wrapped so their span survives. fillValueObjsTo must run after
 * construction: it moves hyperlinks, asks AutoFill for each line's generated sequence, and passes
 * it to setValueObjsTo, which hands each target slot to insertValueObjToCell to write it.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.AutoFill;
import com.tf.calc.doc.edit.BlockType;
import com.tf.calc.doc.edit.MergedBlockType;
import com.tf.calc.doc.edit.MergedCellValue;
import com.tf.calc.doc.edit.Segment;
import com.tf.calc.doc.edit.StringObj;
import com.tf.calc.doc.exception.CellSizesAreNotSameException;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.LocaleTable;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.IndexRange;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

/**
 * Holds the source snapshot built in the constructor and reads it back in fillValueObjsTo, so one
 * instance serves one fill.
 */
final class InternalMouseAutoFiller {

	// fill directions
	private static final int DIR_UP = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_RIGHT = 3;
	private static final int DIR_LEFT = 4;

	// number block types
	private static final int DOUBLE_TYPE = 2;
	/**
	 * getNumberType returns DATE or TIME only when the cell has a non-zero format index matching a
	 * locale date or time format string, and DOUBLE_TYPE otherwise.
	 */
	private static final int DOUBLE_TYPE_DATE = 7;
	private static final int DOUBLE_TYPE_TIME = 8;

	/**
	 * Source values, one array row per line in fill order; an entry is a FormulaCell, Double,
	 * Boolean, StringObj, CVErr, MergedCellValue or null for an empty cell.
	 */
	private Object[][] m_srcObjs;
	/**
	 * Whole drag range; used to clip array formulas and to find the fill target area for them.
	 */
	private CVRange m_entireFillRange;
	private AutoFill m_autoFill;
	/**
	 * Number of source rows (up/down) or columns (left/right) at the fixed end of m_fillRange.
	 */
	private int m_srcCount;
	private int m_direction;
	private boolean m_reverse;
	Sheet m_srcSheet;
	/**
	 * Includes the source cells, so its row or column count is the length of each generated line.
	 */
	CVRange m_fillRange;
	private CVRange m_srcArea;
	boolean m_isControlDown;
	boolean m_isMultipleSrcArea;
	/**
	 * Parallel to m_srcObjs: entry [i][j] is the block type of m_srcObjs[i][j], a MergedBlockType
	 * for merged cells.
	 */
	BlockType[][] m_srcTypes;
	/**
	 * m_fillRange without the source rows or columns, that is, only the cells the drag adds.
	 */
	CVRange m_pureFillRange;

	/**
	 * Any direction other than the four DIR_ constants throws IllegalArgumentException before any
	 * source is read.
	 */
	InternalMouseAutoFiller(Sheet sheet, CVRange entireFillRange, CVRange
	fillRange, AutoFill autoFill, int direction, boolean reverse, int
	srcCount, boolean controlDown) throws
	CellSizesAreNotSameException {
	m_autoFill = autoFill;
	m_srcSheet = sheet;
	m_entireFillRange = entireFillRange;
	m_fillRange = fillRange;
	m_direction = direction;
	m_reverse = reverse;
	m_srcCount = srcCount;
	m_isControlDown = false;

	//     Get source range
	CVRange srcRange;
	// Source sits at the end of fillRange the drag started from. With rows 5-10 and srcCount 2,
	// DOWN takes rows 5-6, UP rows 9-10; RIGHT and LEFT take the first or last two columns.
	switch(direction){
	case DIR_UP:
	srcRange = new CVRange(true,
	fillRange.getRow2() - srcCount + 1, true,
	fillRange.getCol1(), true,
	fillRange.getRow2(), true,
	fillRange.getCol2());
	break;
	case DIR_DOWN:
	srcRange = new CVRange(true,
	fillRange.getRow1(), true,
	fillRange.getCol1(), true,
	fillRange.getRow1() + srcCount - 1, true,
	fillRange.getCol2());
	break;
	case DIR_RIGHT:
	srcRange = new CVRange(true,
	fillRange.getRow1(), true,
	fillRange.getCol1(), true,
	fillRange.getRow2(), true,
	fillRange.getCol1() + srcCount - 1);
	break;
	case DIR_LEFT:
	srcRange = new CVRange(true,
	fillRange.getRow1(), true,
	fillRange.getCol2() - srcCount + 1, true,
	fillRange.getRow2(), true,
	fillRange.getCol2());
	break;
	default:
	throw new IllegalArgumentException();
	}
	m_srcArea = srcRange;
	//     pureFillRange 값을 설정한다.
	CVRange pureFillRange = null;
	// The pure fill part is what lies past the source. With rows 5-10 and source rows 5-6 (DOWN)
	// it is rows 7-10; with source rows 9-10 (UP) it is rows 5-8.
	switch(m_direction) {
	case DIR_UP:
	pureFillRange = new CVRange(true, m_fillRange.getRow1(), true, m_fillRange.getCol1(), true, m_srcArea.getRow1() - 1, true, m_fillRange.getCol2());
	break;
	case DIR_DOWN:
	pureFillRange = new CVRange(true, m_srcArea.getRow2() + 1, true, m_fillRange.getCol1(), true, m_fillRange.getRow2(), true, m_fillRange.getCol2());
	break;
	case DIR_RIGHT:
	pureFillRange = new CVRange(true, m_fillRange.getRow1(), true, m_srcArea.getCol2() + 1, true, m_fillRange.getRow2(), true, m_fillRange.getCol2());
	break;
	case DIR_LEFT:
	pureFillRange = new CVRange(true, m_fillRange.getRow1(), true, m_fillRange.getCol1(), true, m_fillRange.getRow2(), true, m_srcArea.getCol1() - 1);
	break;
	default:
	break;
	}
	m_pureFillRange = pureFillRange;

	CVRange remainFillRange = new CVRange();
	switch(m_direction) {
	case DIR_UP:
	remainFillRange.set(m_fillRange.getRow1(), m_fillRange.getCol1(), m_srcArea.getRow1() - 1, m_fillRange.getCol2());
	break;
	case DIR_DOWN:
	remainFillRange.set(m_srcArea.getRow1() + 1, m_fillRange.getCol1(), m_fillRange.getRow2(), m_fillRange.getCol2());
	break;
	case DIR_RIGHT:
	remainFillRange.set(m_fillRange.getRow1(), m_srcArea.getCol1() + 1, m_fillRange.getRow2(), m_fillRange.getCol2());
	break;
	case DIR_LEFT:
	remainFillRange.set(m_fillRange.getRow1(), m_fillRange.getCol1(), m_fillRange.getRow2(), m_srcArea.getCol1() - 1);
	break;
	default:
	break;
	}

	// set m_srcObjs and m_srcTypes
	CVRange srcArea_range = m_srcArea;
	// Each reader walks the source in its own order so the first entry of a line is read first and
	// the walk runs toward the far end.
	switch(m_direction) {
	case DIR_UP:
	initValueObjsUpDirection(srcArea_range);
	break;
	case DIR_DOWN:
	initValueObjsDownDirection(srcArea_range);
	break;
	case DIR_RIGHT:
	initValueObjsRightDirection(srcArea_range);
	break;
	case DIR_LEFT:
	initValueObjsLeftDirection(srcArea_range);
	break;
	default:
	throw new IllegalArgumentException();
	}
	}

	/**
	 * Reshapes a flat vector into rowNum rows of size/rowNum entries, row-major; e.g. 6 entries
	 * and rowNum 2 give two rows of 3. It assumes every line added the same count, and rowNum must
	 * be positive or the division fails.
	 */
	private static BlockType[][] convertVectorTo2DBlockTypeArray(Vector v, int rowNum){
	BlockType[][] rtnVal = (BlockType[][]) Array.newInstance(BlockType.class, new int[] {rowNum, v.size()/rowNum});
	int idx=0;
	for(int i=0; i<rowNum; i++){
	for(int j=0; j<(rtnVal[i]).length; j++){
	rtnVal[i][j] = (BlockType)v.elementAt(idx);
	idx++;
	}
	}
	return rtnVal;
	}

	/**
	 * Same row-major reshape as the block type version, for the value objects.
	 */
	private static Object[][] convertVectorTo2DObjArray(Vector v, int rowNum){
	Object[][] rtnVal = (Object[][]) Array.newInstance(Object.class, new int[] {rowNum, v.size()/rowNum});
	int idx=0;
	for(int i=0; i<rowNum; i++){
	for(int j=0; j<(rtnVal[i]).length; j++){
	rtnVal[i][j] = v.elementAt(idx);
	idx++;
	}
	}
	return rtnVal;
	}

	/**
	 * Classifies a numeric cell by its number format so AutoFill can step dates and times
	 * differently from plain numbers.
	 */
	private int getNumberType(ICell iCell) {
	short cellFormatIndex = m_srcSheet.getCellFormat(iCell).getFormat();
	if (cellFormatIndex != 0) {
	String cellFormatStr = ((Format) m_srcSheet.getBook().m_FormatStrMgr.get(cellFormatIndex)).toString();
	DateFormatSymbols dateFormatSymbols = LocaleTable.getDateFormatSymbols();
	String[] arrayOfString = dateFormatSymbols.getDateFormatStrings();
	for (int i = 0; i < arrayOfString.length; i++) {
	// The locale format string must begin with the cell's format string, so a cell format that is
	// a prefix of a date format counts as that date type.
	if (arrayOfString[i].startsWith(cellFormatStr)) {
	return DOUBLE_TYPE_DATE;
	}
	}
	arrayOfString = dateFormatSymbols.getTimeFormatStrings();
	for (int i = 0; i < arrayOfString.length; i++) {
	if (arrayOfString[i].startsWith(cellFormatStr)) {
	return DOUBLE_TYPE_TIME;
	}
	}
	}
	return DOUBLE_TYPE;
	}

	/**
	* @param srcAreaRange
	* Data 영역 별로 m_srcObjs[][] 와 m_srcTypes[][]를 초기화해준다.
	*/
	private void initValueObjsDownDirection(CVRange srcAreaRange) {
	Vector collectCellObjs = new Vector();
	Vector collectCellTypes = new Vector();

	int col = srcAreaRange.getCol1();
	int rowNum = 0;
	// Columns form the outer loop, so each source column becomes one line and rowNum ends up as
	// the column count.
	for(; col<=srcAreaRange.getCol2(); col++){
	int row = srcAreaRange.getRow1();

	for(; row<=srcAreaRange.getRow2(); row++){
	// A merged block adds one entry carrying its full merged range; isHead is true only when this
	// cell is the block's top-left corner.
	if(isMerged(row, col)){
	CVRange mergedRange = m_srcSheet.getMergedCells().getMergeRange(row, col);
	if (isFirstCellInMergedRange(row, col)) {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, true);
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, false);
	}
	// Skipping to the block's last row makes the loop's increment land on the first row after the
	// merge, so the block is recorded once per column.
	row = mergedRange.getRow2();
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, null, false);
	}
	}
	rowNum++;
	}
	m_srcObjs = convertVectorTo2DObjArray(collectCellObjs, rowNum);
	m_srcTypes = convertVectorTo2DBlockTypeArray(collectCellTypes, rowNum);
	}

	/**
	* @param srcAreaRange
	* Data 영역 별로 m_srcObjs[][] 와 m_srcTypes[][]를 초기화해준다.
	*/
	private void initValueObjsLeftDirection(CVRange srcAreaRange) {
	Vector collectCellObjs = new Vector();
	Vector collectCellTypes = new Vector();

	int row = srcAreaRange.getRow1();
	int rowNum = 0;
	// Rows form the outer loop, each source row one line, read from the right-most source column
	// leftward.
	for(; row<=srcAreaRange.getRow2(); row++){
	int col = srcAreaRange.getCol2();

	for(; col>=srcAreaRange.getCol1(); col--){
	if(isMerged(row, col)){
	CVRange mergedRange = m_srcSheet.getMergedCells().getMergeRange(row, col);
	// Moving col to the merge's left edge before the head test means the test checks that edge in
	// this row, and the col-- then steps past the whole block.
	col = mergedRange.getCol1();
	if (isFirstCellInMergedRange(row, col)) {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, true);
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, false);
	}
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, null, false);
	}
	}
	rowNum++;
	}
	m_srcObjs = convertVectorTo2DObjArray(collectCellObjs, rowNum);
	m_srcTypes = convertVectorTo2DBlockTypeArray(collectCellTypes, rowNum);

	}

	/**
	* @param srcAreaRange
	* Data 영역 별로 m_srcObjs[][] 와 m_srcTypes[][]를 초기화해준다.
	*/
	private void initValueObjsRightDirection(CVRange srcAreaRange) {
	Vector collectCellObjs = new Vector();
	Vector collectCellTypes = new Vector();

	int row = srcAreaRange.getRow1();
	int rowNum = 0;
	// Each source row is one line, read left to right; rowNum counts the rows.
	for(; row<=srcAreaRange.getRow2(); row++){
	int col = srcAreaRange.getCol1();

	for(; col<=srcAreaRange.getCol2(); col++){
	if(isMerged(row, col)){
	CVRange mergedRange = m_srcSheet.getMergedCells().getMergeRange(row, col);
	if (isFirstCellInMergedRange(row, col)) {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, true);
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, false);
	}
	// Jump to the merge's right edge so the increment continues after the block.
	col = mergedRange.getCol2();
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, null, false);
	}
	}
	rowNum++;
	}
	m_srcObjs = convertVectorTo2DObjArray(collectCellObjs, rowNum);
	m_srcTypes = convertVectorTo2DBlockTypeArray(collectCellTypes, rowNum);
	}

	/**
	* @param srcAreaRange
	* Data 영역 별로 m_srcObjs[][] 와 m_srcTypes[][]를 초기화해준다.
	*/
	private void initValueObjsUpDirection(CVRange srcAreaRange) {
	Vector collectCellObjs = new Vector();
	Vector collectCellTypes = new Vector();

	int col = srcAreaRange.getCol1();
	int rowNum = 0;
	// Each source column is one line, read from the bottom source row upward.
	for(; col<=srcAreaRange.getCol2(); col++){
	int row = srcAreaRange.getRow2();

	for(; row>=srcAreaRange.getRow1(); row--){
	if(isMerged(row, col)){
	CVRange mergedRange = m_srcSheet.getMergedCells().getMergeRange(row, col);
	// Setting row to the merge's top row before the head test and the row-- skips the rest of the
	// block above.
	row = mergedRange.getRow1();
	if (isFirstCellInMergedRange(row, col)) {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, true);
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, mergedRange, false);
	}
	} else {
	insertCellValueToVectorEx(collectCellObjs, collectCellTypes, row, col, null, false);
	}
	}
	rowNum++;
	}
	m_srcObjs = convertVectorTo2DObjArray(collectCellObjs, rowNum);
	m_srcTypes = convertVectorTo2DBlockTypeArray(collectCellTypes, rowNum);
	}

	/**
	* @param objs
	* @param types
	* @param mergedRange : 주의. 엑셀에서 자동채움을 수행할 때 머지된 셀에 대한 목표영역은 드래그하는 방향에따라 달라진다.
	*                                        여기서 넘어오는 mergeRange는 셀영역이 최대로 커졌을 경우이며, 실제로 아래쪽으로 스크롤하면서 값을 넣어줄 때는 범위차이를 두어야 한다.
	* 값을 바꾸어주는 곳에서..(즉, 그전에)
	*/
	private void insertCellValueToVectorEx(Vector objs, Vector types, int row, int col, CVRange mergedRange, boolean isHead) {
	// Merged cell: the value (or null when empty, blank or of no listed kind) is wrapped with its
	// merged range so setValueObjsTo can advance by the block's size.
	if(mergedRange != null){
	Object obj = null;
	ICell icell = m_srcSheet.getCell(row, col);
	boolean isEmpty = icell.isEmptyCell() || icell.isBlankCell();
	if(!isEmpty) {
	if (icell.isFormulaCell()) {
	obj = (FormulaCell) m_srcSheet.get(row, col);
	} else if (icell.isNumericCell()) {
	obj = new Double(m_srcSheet.getCellNumericData(row, col));
	} else if (icell.isLogicalCell()) {
	obj = new Boolean(m_srcSheet.getCellLogicalData(row, col));
	} else if (icell.isTextCell()) {
	obj = new StringObj(m_srcSheet.getCellTextData(row, col), m_srcSheet.getCellStruns(row, col));
	} else if (icell.isErrorCell()) {
	obj = CVErr.getErr(m_srcSheet.getCellErrorData(row, col));
	}
	}

	// The value is read from the cell itself, so a non-head cell of a merge contributes whatever
	// that cell holds, often empty.
	MergedCellValue mcv = new MergedCellValue(obj, mergedRange, isHead);
	ICell iCell = m_srcSheet.get(row, col);
	BlockType blockType;

	// Numeric cells get a type from their format (date, time or plain); everything else is typed
	// by Segment from the value object.
	if(iCell.isNumericCell()) {
	blockType = new BlockType(getNumberType(iCell), null);
	} else {
	blockType = Segment.getBlockType(m_autoFill, obj);
	}

	objs.addElement(mcv);
	// The block type is wrapped with the same merged range so values and types stay aligned by
	// index.
	types.addElement(new MergedBlockType(blockType, mcv.mergedRange));
	} else {
	// Plain cell: each value branch appends to both vectors, keeping index k of objs matched with
	// index k of types.
	ICell icell = m_srcSheet.getCell(row, col);
	boolean isEmpty = icell.isEmptyCell() || icell.isBlankCell();
	if(!isEmpty){
	if (icell.isFormulaCell()) {
	FormulaCell formulaCell = (FormulaCell) m_srcSheet.get(row, col);
	objs.addElement(formulaCell);
	BlockType bt = Segment.getBlockType(m_autoFill, formulaCell);
	types.addElement(bt);
	} else {
	if (icell.isNumericCell()) {
	objs.addElement(new Double(m_srcSheet.getCellNumericData(row, col)));
	types.addElement(new BlockType(getNumberType(icell), null));
	} else if (icell.isLogicalCell()) {
	Boolean b = new Boolean(m_srcSheet.getCellLogicalData(row, col));
	objs.addElement(b);
	types.addElement(Segment.getBlockType(m_autoFill, b));
	} else if (icell.isTextCell()) {
	// The text here is read with the extra flag and the type is computed from the raw String,
	// while the stored object is a StringObj that also carries the rich-text runs.
	String str = m_srcSheet.getCellTextData(row, col, true);
	objs.addElement(new StringObj(str, m_srcSheet.getCellStruns(row, col)));
	types.addElement(Segment.getBlockType(m_autoFill, str));
	} else if (icell.isErrorCell()) {
	CVErr err = CVErr.getErr(m_srcSheet.getCellErrorData(row, col));
	objs.addElement(err);
	types.addElement(Segment.getBlockType(m_autoFill, err));
	}
	}
	}
	else {
	// Empty or blank cells still take a slot with a null value so positions in the line are kept.
	objs.addElement(null);
	types.addElement(Segment.getBlockType(m_autoFill, null));
	}
	}
	}

	/**
	 * Writes one generated value at (row, col). orignalObj is the source entry for the same slot
	 * and supplies the cached formula result or the text runs; fillObj decides what kind of data
	 * is written.
	 */
	private void insertValueObjToCell(int row, int col, Object orignalObj, Object fillObj) {
	// Only the inner value matters here; the merge span was already used by the caller to choose
	// row and col.
	if(orignalObj instanceof MergedCellValue){
	orignalObj = ((MergedCellValue) orignalObj).cellValue;
	}

	// A null or empty generated value leaves the target cell as it is.
	if (fillObj == null || (fillObj instanceof ICell && ((ICell) fillObj).isEmptyCell()))
	return;

	if (fillObj instanceof FormulaCell) {
	AbstractFormulaManager afm = m_srcSheet.getArrayFormulaManager();
	FormulaCell orgFc = (FormulaCell) orignalObj; //drag 원본의 열셀
	FormulaCell formulaCell = (FormulaCell) fillObj; //원본의 열셀
	int tRow = formulaCell.getRowIndex();  //원본의 열셀로 부터의 row
	int tCol = formulaCell.getColIndex();	 //원본의 열셀로 부터의 col
	// tRow and tCol are the position of the generated formula cell, used both to find an array
	// formula and as the origin for shifting references.
	CVArrayFormula af = (CVArrayFormula) afm.getAbstractFormula(tRow, tCol);

	if (af != null) { // array formula cell
	//범위에서 벗어난 array cell이면 loop를 안돌게 된다.
	byte f[] = af.getFormula();
	CVRange originalRange = new CVRange();
	originalRange.intersect(m_entireFillRange, af.getRange());
	// Only the cell at the top-left of the array area clipped to the drag range rebuilds the
	// array; its other cells return here so the array is created once.
	if (originalRange.getRow1() != tRow ||
	originalRange.getCol1() != tCol)
	return;
	// For down and right the copy is anchored at the target cell, since the source lies before it.
	if (m_direction == DIR_DOWN || m_direction == DIR_RIGHT) {
	originalRange.moveTo(row, col);
	} else {
	CVRange srcRange = AutoFiller.getSrcRange(m_fillRange, m_srcCount, m_direction);
	if (m_direction == DIR_UP) {
	int sCount = srcRange.getRowCount();
	IndexRange ir = new IndexRange(srcRange.getRow1(),
	srcRange.getRow2());
	// Shift the source band toward the top in steps of its height until it contains the target
	// row; row must lie above the source, or the loop would not end.
	do {
	ir.firstIndex -= sCount;
	ir.lastIndex -= sCount;
	} while (!ir.contains(row, row));
	// Keeps the array's offset inside its band. Source rows 10-12, row 5: the band moves to 7-9,
	// then 4-6; an array starting at row 11 moves to 11-10+4 = 5.
	originalRange.moveTo(originalRange.getRow1() - srcRange.getRow1() + ir.firstIndex,
	originalRange.getCol1());
	} else { // DIR_LEFT
	int sCount = srcRange.getColCount();
	IndexRange ir = new IndexRange(srcRange.getCol1(),
	srcRange.getCol2());

	// Same band search as the upward case, in columns; col must lie left of the source.
	do {
	ir.firstIndex -= sCount;
	ir.lastIndex -= sCount;
	} while (!ir.contains(col, col));
	int diff = originalRange.getCol1() - srcRange.getCol1();
	originalRange.moveTo(originalRange.getRow1(), diff + ir.firstIndex);
	}
	}
	byte[] nf = new byte[f.length];
	System.arraycopy(f, 0, nf, 0, f.length);
	// References in the copied formula bytes are shifted by the column delta col-tCol and row
	// delta row-tRow; e.g. from (3,2) to (7,2) rows move by 4, columns by 0.
	CVFormulaModifier.copyRef(m_srcSheet.getBook(), nf, tRow, tCol, col - tCol, row - tRow, false);

	// clip the moved array range to the fill target and register it as a new array formula
	CVRange targetRange = AutoFiller.getTargetRange(m_entireFillRange, m_srcCount, m_direction);
	CVRange newRange = new CVRange();
	newRange.intersect(targetRange, originalRange);
	ArrayFormula newAf = new ArrayFormula(m_srcSheet, newRange, nf, af.getOption());
	afm.add(newAf);
	// Every cell of the new array holds a reference to its top-left cell, with the source's cached
	// result (string if present, else numeric) and its own existing format index.
	byte[] refFormula = m_srcSheet.getBook().getFormulaManager().getFormulaGenerator()
	.generateReferenceOfArrayFormula(m_srcSheet.getBook(), newRange.getRow1(), newRange.getCol1());
	for (int r = newRange.getRow2(); r >= newRange.getRow1(); r--) {
	for (int c = newRange.getCol2(); c >= newRange.getCol1(); c--) {
	if (orgFc.getResultString() != null)
	m_srcSheet.setCellData(r, c, refFormula, orgFc.getResultString(),
	(byte) 0, m_srcSheet.getCellFormatIndex(r, c));
	else
	m_srcSheet.setCellData(r, c, refFormula, orgFc.getResult(),
	(byte) 0, m_srcSheet.getCellFormatIndex(r, c));
	}
	}
	// Registering references before generateResult lets the new array take part in recalculation;
	// this path computes its result without checking manual recalculation.
	m_srcSheet.getFormulaRefHandler().addFormulaRefInfo(newAf);
	newAf.generateResult(m_srcSheet.getBook());
	} else { // fillCell에 arrayInfo가 없는 normal Formula, value cell
	byte f[] = formulaCell.getFormula();
	byte[] nf = new byte[f.length];
	System.arraycopy(f, 0, nf, 0, f.length);
	// Unlike the array path, the base position passed here is the target cell, while the shift
	// deltas are the same.
	CVFormulaModifier.copyRef(m_srcSheet.getBook(), nf, row, col, col - tCol, row - tRow, false);

	if (orgFc.getResultString() != null)
	m_srcSheet.setCellData(row, col, nf, orgFc.getResultString(),
	(byte) 0, m_srcSheet.getCellFormatIndex(row, col));
	else
	m_srcSheet.setCellData(row, col, nf, orgFc.getResult(),
	(byte) 0, m_srcSheet.getCellFormatIndex(row, col));

	FormulaCell cell = (FormulaCell) m_srcSheet.get(row, col);
	m_srcSheet.addFormulaRefInfo(cell);
	// Cached result from the source is written first, so with manual recalculation the cell shows
	// the source's result until recalculated.
	if (!m_srcSheet.getBook().getOptions().isManulaRecalc())
	cell.generateResult(m_srcSheet.getBook());
	}
	} else if (fillObj instanceof Number) {
	// Numbers, booleans and errors replace the cell data but keep the target cell's format index.
	m_srcSheet.setCellData(row, col, (((Number) fillObj).doubleValue()), m_srcSheet.getCellFormatIndex(row, col));
	} else if (fillObj instanceof String) {
	// Text goes through the book's shared string table; the cell stores the returned index.
	m_srcSheet.setCellData(row, col, m_srcSheet.getBook().getSSTIndex((String) fillObj), m_srcSheet.getCellFormatIndex(row, col));

	// A String fill requires the source slot to hold a StringObj; its text runs, when present, are
	// copied onto the target.
	StringObj strObj = (StringObj) orignalObj;
	if (strObj.struns != null) {
	m_srcSheet.setCellStruns(row, col, strObj.struns);
	}
	} else if (fillObj instanceof Boolean) {
	m_srcSheet.setCellData(row, col, (((Boolean) fillObj).booleanValue()), m_srcSheet.getCellFormatIndex(row, col));
	} else if (fillObj instanceof IErr) {
	m_srcSheet.setCellData(row, col, (((IErr) fillObj).getErrorValue()),	m_srcSheet.getCellFormatIndex(row, col));
	} else {
	// Any generated value of another kind is rejected with IllegalArgumentException.
	throw new IllegalArgumentException();
	}
	}

	// test if the cell(row, col) is the first cell in its merged range
	private boolean isFirstCellInMergedRange(int row, int col) {
	CVRange mergedRange = m_srcSheet.getMergedCells().getMergeRange(row, col);
	return ((mergedRange.getRow1() == row) && (mergedRange.getCol1() == col));
	}

	// test if the cell(row, col) is a merged cell
	private boolean isMerged(int row, int col) {
	return m_srcSheet.getCellFormat(row, col).isMerged();
	}

	/**
	* @param range
	* @param orginalObj
	* @param autoFilledObj
	* range영역(대상 Range영역)에다가 autoFilledObj를 채움 방향에 따라 append 시켜나간다.
	*/
	private void setValueObjsTo(CVRange range, Object[] orginalObj, Object[] autoFilledObj) {
	// Walks one line's target cells in fill direction, writing generated value aIdx into each
	// slot; a merged source slot covers as many rows or columns as its merged range, so one value
	// may cover several cells. autoFilledObj must have an entry for every slot visited, since aIdx
	// is not wrapped.
	switch (m_direction) {
	case DIR_UP:
	{
	int startTRow = range.getRow2();

	// When the sheet's auto filter range shares rows with this line, filtered-out (hidden) rows
	// inside it are skipped.
	CVAutoFilterManager afm = m_srcSheet.getAutoFilterManager();
	int aIdx = 0;
	CVRange afmRange = null;
	if(afm != null){
	afmRange = afm.getRange();
	if(!afmRange.intersectRows(range.getRow1(), range.getRow2())){
	afmRange = null;
	}
	}

	while(startTRow >= range.getRow1()){
	// Source entries repeat cyclically: with 3 source entries, slot 4 pairs with source entry 0.
	int oIdx = aIdx%orginalObj.length;

	if (orginalObj[oIdx] instanceof MergedCellValue) {
	MergedCellValue mcv = (MergedCellValue)orginalObj[oIdx];
	CVRange mrange = mcv.mergedRange.clone();
	// The value goes in the top row of the block; a 2-row merge with startTRow 20 writes row 19
	// and continues at row 18.
	int startRow = startTRow - mrange.getRowCount() + 1;

	// A hidden filtered row is not written, but its slot still consumes a generated value.
	if(!(afmRange != null && afmRange.containsRow(startRow) && m_srcSheet.isHiddenRow(startRow))){
	mrange.moveTo(startRow, range.getCol1());
	if ((mrange.getRow1() > range.getRow1())) {
	mrange.clone().setRow1(range.getRow1());
	}
	insertValueObjToCell(startRow, range.getCol1(), orginalObj[oIdx], autoFilledObj[aIdx]);
	}
	startTRow = startRow-1;
	} else {
	if(!(afmRange != null && afmRange.containsRow(startTRow) && m_srcSheet.isHiddenRow(startTRow))){
	CVRange trange = new CVRange(startTRow, range.getCol1(), startTRow, range.getCol1());
	insertValueObjToCell(startTRow, range.getCol1(), orginalObj[oIdx], autoFilledObj[aIdx]);
	}
	startTRow--;
	}
	aIdx++;
	}
	}
	break;
	case DIR_DOWN:
	{
	// Downward walk starts at the line's first row, which is the first source row, so source cells
	// are written back too.
	int startTRow = range.getRow1();

	CVAutoFilterManager afm = m_srcSheet.getAutoFilterManager();
	int aIdx = 0;
	CVRange afmRange = null;
	if(afm != null){
	afmRange = afm.getRange();
	if(!afmRange.intersectRows(range.getRow1(), range.getRow2())){
	afmRange = null;
	}
	}

	while(startTRow <= range.getRow2()){
	int oIdx = aIdx%orginalObj.length;

	if (orginalObj[oIdx] instanceof MergedCellValue) {
	MergedCellValue mcv = (MergedCellValue)orginalObj[oIdx];
	CVRange mrange = mcv.mergedRange.clone();
	mrange.moveTo(startTRow, range.getCol1());
	if(!(afmRange != null && afmRange.containsRow(startTRow) && m_srcSheet.isHiddenRow(startTRow))){
	if ((mrange.getRow2() > range.getRow2())) {
	mrange.clone().setRow2(range.getRow2());
	}
	insertValueObjToCell(startTRow, range.getCol1(), orginalObj[oIdx], autoFilledObj[aIdx]);
	}
	// Advances past the merged block; e.g. startTRow 5 with a 3-row merge continues at row 8.
	startTRow = mrange.getRow1() + mrange.getRowCount();
	} else {
	if(!(afmRange != null && afmRange.containsRow(startTRow) && m_srcSheet.isHiddenRow(startTRow))){
	CVRange trange = new CVRange(startTRow, range.getCol1(), startTRow, range.getCol1());
	insertValueObjToCell(startTRow, range.getCol1(), orginalObj[oIdx], autoFilledObj[aIdx]);
	}
	startTRow++;
	}
	aIdx++;
	}
	}
	break;

	case DIR_RIGHT:
	{
	// Horizontal walks do not consult the auto filter, so no column is skipped.
	int startTCol = range.getCol1();

	int aIdx = 0;

	while(startTCol <= range.getCol2()){
	int oIdx = aIdx%orginalObj.length;

	if (orginalObj[oIdx] instanceof MergedCellValue) {
	MergedCellValue mcv = (MergedCellValue)orginalObj[oIdx];
	CVRange mrange = mcv.mergedRange.clone();
	mrange.moveTo(range.getRow1(), startTCol);
	if ((mrange.getCol2() > range.getCol2())) {
	mrange.clone().setCol2(range.getCol2());
	}
	insertValueObjToCell(range.getRow1(), startTCol, orginalObj[oIdx], autoFilledObj[aIdx]);
	// Next slot starts right after the merged block's width.
	startTCol = mrange.getCol1() + mrange.getColCount();
	} else {
	CVRange trange = new CVRange(range.getRow1(), startTCol, range.getRow1(), startTCol);
	insertValueObjToCell(range.getRow1(), startTCol, orginalObj[oIdx], autoFilledObj[aIdx]);
	startTCol++;
	}
	aIdx++;
	}
	}
	break;

	case DIR_LEFT:
	{
	int startTCol = range.getCol2();

	int aIdx = 0;
	while(startTCol >= range.getCol1()){
	int oIdx = aIdx%orginalObj.length;

	if (orginalObj[oIdx] instanceof MergedCellValue) {
	MergedCellValue mcv = (MergedCellValue)orginalObj[oIdx];
	CVRange mrange = mcv.mergedRange.clone();
	// The value goes in the left column of the block; a 3-column merge ending at column 12 writes
	// column 10 and continues at 9.
	int startCol = startTCol - mrange.getColCount() + 1;
	mrange.moveTo(range.getRow1(), startCol);
	if ((mrange.getCol1() > range.getCol1())) {
	mrange.clone().setCol1(range.getCol1());
	}
	insertValueObjToCell(range.getRow1(), startCol, orginalObj[oIdx], autoFilledObj[aIdx]);
	startTCol = startCol-1;
	} else {
	CVRange trange = new CVRange(range.getRow1(), startTCol, range.getRow1(), startTCol);
	insertValueObjToCell(range.getRow1(), startTCol, orginalObj[oIdx], autoFilledObj[aIdx]);
	startTCol--;
	}
	aIdx++;
	}
	}
	break;

	default:
	throw new IllegalArgumentException();
	}
	}

	/**
	* @param excludeRange
	* @param isColumn2row
	*/
	void fillValueObjsTo(CVRange excludeRange, boolean isColumn2row) {
	CVSheet sheet = m_srcSheet;
	int direction = m_direction;
	int srcCount = m_srcCount;
	CVRange fillRange;
	CVRange srcRange;
	// Splits excludeRange into source and fill parts the same way the constructor does, here for
	// hyperlink copying.
	switch(direction){
	case DIR_DOWN:
	srcRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol1(), excludeRange.getRow1() + srcCount - 1, excludeRange.getCol2());
	fillRange = new CVRange(excludeRange.getRow1() + srcCount, excludeRange.getCol1(), excludeRange.getRow2(), excludeRange.getCol2());
	break;
	case DIR_UP:
	srcRange = new CVRange(excludeRange.getRow2() - (srcCount-1), excludeRange.getCol1(), excludeRange.getRow2(), excludeRange.getCol2());
	fillRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol1(), excludeRange.getRow2() - srcCount, excludeRange.getCol2());
	break;
	case DIR_RIGHT:
	srcRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol1(), excludeRange.getRow2(), excludeRange.getCol1() + srcCount - 1);
	fillRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol1() + srcCount, excludeRange.getRow2(), excludeRange.getCol2());
	break;
	case DIR_LEFT:
	srcRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol2() - (srcCount-1), excludeRange.getRow2(), excludeRange.getCol2());
	fillRange = new CVRange(excludeRange.getRow1(), excludeRange.getCol1(), excludeRange.getRow2(), excludeRange.getCol2() - srcCount);
	break;
	default:
	// Any other direction makes both ranges the whole range; the value loop below then rejects the
	// direction.
	srcRange = excludeRange;
	fillRange = excludeRange;
	break;
	}
	CVHyperlinkMgr hlinkMgr = sheet.getHyperlinkMgr();

	//1. 기존 자동채움 대상 영역의 하이퍼링크를 먼저 삭제한다.
	CVSelection cvSel = new CVSelection(fillRange);
	hlinkMgr.remove(cvSel);

	//2. 원본 영역의 하이퍼링크를 채움 영역에 복사한다.
	if ( srcCount == 1 ){
	// With one source row or column, only the first hyperlink found in the source is cloned, and
	// its range becomes the whole fill part.
	List list = hlinkMgr.extract(srcRange);
	if( list.size() != 0 ){
	CVHyperlink hlink = (CVHyperlink) ((CVHyperlink)list.get(0)).clone();
	hlink.setRange(fillRange);
	hlinkMgr.add(hlink);
	}
	} else {
	int i=srcRange.getRow1();
	int j=srcRange.getCol1();
	CVHyperlink hlink;
	switch(direction){
	case DIR_DOWN: {
	int tempI = i;
	int tempJ = j;

	// Source rows are cycled: source rows 2-3 and fill rows 4-7 look up rows 2,3,2,3. Only the
	// first source column is consulted, and a found link spans the full fill row width.
	for (int x = fillRange.getRow1(); x <= fillRange.getRow2(); x++, tempI = ((tempI==srcRange.getRow2())?srcRange.getRow1():(tempI+1))) {
	hlink = hlinkMgr.get(tempI, tempJ);
	if ( hlink != null ) {
	hlink = (CVHyperlink)hlink.clone();
	hlink.setRange(new CVRange(x, fillRange.getCol1(),
	x, fillRange.getCol2()));
	hlinkMgr.add(hlink);
	}
	}
	}
	break;
	case DIR_UP: {
	// Upward fills pair the bottom fill row with the bottom source row and cycle upward.
	int tempI = srcRange.getRow2();
	int tempJ = j;

	for ( int x=fillRange.getRow2() ; x>=fillRange.getRow1() ; x--, tempI=((tempI==srcRange.getRow1())?srcRange.getRow2():(tempI-1))) {
	hlink = hlinkMgr.get(tempI, tempJ);
	if ( hlink != null ) {
	hlink = (CVHyperlink)hlink.clone();
	hlink.setRange(new CVRange(x, fillRange.getCol1(),
	x, fillRange.getCol2()));
	hlinkMgr.add(hlink);
	}
	}
	}
	break;
	case DIR_RIGHT: {
	int tempI = i;
	int tempJ = j;

	// Source columns are cycled left to right; only the first source row is consulted, and each
	// link spans the fill column's full height.
	for (int x = fillRange.getCol1(); x <= fillRange.getCol2(); x++, tempJ = ((tempJ==srcRange.getCol2())?srcRange.getCol1():(tempJ+1))) {
	hlink = hlinkMgr.get(tempI, tempJ);
	if ( hlink != null ) {
	hlink = (CVHyperlink)hlink.clone();
	hlink.setRange(new CVRange(fillRange.getRow1(), x,
	fillRange.getRow2(), x));
	hlinkMgr.add(hlink);
	}
	}
	}
	break;
	case DIR_LEFT: {
	int tempI = i;
	// Leftward fills pair the right-most fill column with the right-most source column and cycle
	// leftward.
	int tempJ = srcRange.getCol2();

	for (int x = fillRange.getCol2(); x >= fillRange.getCol1(); x--, tempJ = ((tempJ==srcRange.getCol1())?srcRange.getCol2():(tempJ-1))) {
	hlink = hlinkMgr.get(tempI, tempJ);
	if ( hlink != null ) {
	hlink = (CVHyperlink)hlink.clone();
	hlink.setRange(new CVRange(fillRange.getRow1(), x,
	fillRange.getRow2(), x));
	hlinkMgr.add(hlink);
	}
	}
	}
	break;
	}
	}

	// One pass per line: for up/down line i is column i of the range, for left/right it is row i.
	for (int i = 0; i < m_srcObjs.length; i++) {
	Object[] fillObjs;
	AutoFill autoFill = m_autoFill;

	Object[] srcObjList = m_srcObjs[i];
	BlockType[] srcTypeList = m_srcTypes[i];

	int size;
	switch(m_direction){
	case DIR_UP:
	case DIR_DOWN:
	// Length counts all of m_fillRange, source included, since writing starts at the source end.
	size = m_fillRange.getRowCount();
	break;
	case DIR_RIGHT:
	case DIR_LEFT:
	size = m_fillRange.getColCount();
	break;
	default:
	throw new IllegalArgumentException();
	}

	// AutoFill turns the line's values and types into size generated values; the single-cell,
	// multiple-area and reverse flags shape how it extends the series.
	fillObjs = autoFill.getMouseAutoFilledObjArray(srcObjList, srcTypeList, size, isColumn2row, m_srcArea.isSingleCell(), m_isMultipleSrcArea, m_reverse);

	Object[] filledObjList = fillObjs;

	// Horizontal lines shift the range down by i rows and vertical lines shift it right by i
	// columns; setValueObjsTo uses only the first row or column of it.
	if(m_direction != DIR_DOWN && m_direction != DIR_UP){
	CVRange rangeForSrc = new CVRange(excludeRange.getRow1()+i, excludeRange.getCol1(), excludeRange.getRow2()+i, excludeRange.getCol2());
	setValueObjsTo(rangeForSrc, m_srcObjs[i], filledObjList);
	} else {
	CVRange rangeForSrc = new CVRange(excludeRange.getRow1(), excludeRange.getCol1()+i, excludeRange.getRow2(), excludeRange.getCol2()+i);
	setValueObjsTo(rangeForSrc, m_srcObjs[i], filledObjList);
	}
	}
	}

}
