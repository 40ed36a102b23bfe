/*
 * Holds the cell format index that every kind of cell shares, and supplies neutral defaults for
 * the type tests and value getters, which concrete cells override. The setters here store only the
 * format index, so a subclass that keeps a value must store that value itself. clear combines
 * clearFormat and getNullOrBlankCell under bit flags. changeBook re-maps the format index into
 * another workbook's format, font and format-string managers.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;

/**
 * 셀 객체의 기본 구현
 */
public abstract class CVAbstractCell implements ICell {

    /**
     * Index into the workbook's cell format manager; clearFormat resets it to 0.
     */
    protected short cellFormatIndex;

    /**
     * default constructor
     */
    public CVAbstractCell() {
    	// nothing
    }

    /**
     * constructor
     */
    public CVAbstractCell(ABook workbook, short cellFormatIndex) {
        // The workbook argument is not used here; only the index is kept.
        this.cellFormatIndex = cellFormatIndex;
    }

    /**
     * copy constructor
     */
    protected CVAbstractCell(CVAbstractCell cell) {
        this.cellFormatIndex = cell.cellFormatIndex;
    }
    
    /**
     * constructor
     */
    protected CVAbstractCell(short cellFormatIndex) {
        this.cellFormatIndex = cellFormatIndex;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.ICell#getCellFormatIndex()
     */
    @Override
    public final short getCellFormatIndex() {
        return this.cellFormatIndex;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.ICell#setCellFormatIndex(short)
     */
    @Override
    public final void setCellFormatIndex(short iCellFormat) {
        this.cellFormatIndex = iCellFormat;
    }
    
    /**
     * 현재 셀이 빈 셀인지 데이터를 가진 셀인지 구분하기 위함.
     */
	@Override
	public boolean isEmptyCell(){
		return false;		
	}
	/**
     * Blank 형식의 셀인지 구분하기 위함.
     */
    @Override
	public boolean isBlankCell(){
		return false;		
	}
    @Override
    public boolean isNumericCell(){ return false; }
    @Override
    public boolean isTextCell(){ return false; }
    @Override
    public boolean isLogicalCell(){ return false; }
    @Override
    public boolean isErrorCell(){ return false; }
    @Override
    public boolean isFormulaCell(){ return false; }
    
    /**
     * 셀 정보 삭제
     */
    @Override
    public ICell clear(ABook book, int flags, short defaultCellFormatIndex, boolean isCreateMode){
    	// Flag 0x2 resets the format to index 0 before the content flag is checked. So with flags
    	// 3 and a default index of 0, outside create mode the cell is replaced by null rather than
    	// by a blank cell.
    	clearFormat(book, flags);
    	// 내용 삭제 플래그(0x1)가 있으면 null 또는 blank 셀로 대체
    	return (flags & 1) == 1 ? getNullOrBlankCell(book, defaultCellFormatIndex, isCreateMode) : this;
    }

    /**
     * default cell format index를 가졌는지 여부 판단
     */
    public boolean isDefault(short defaultCellFormatIndex) {
    	// Both tests must hold, and this base class never reports itself blank, so only a subclass
    	// whose isBlankCell returns true can be default.
    	return isBlankCell() && (this.cellFormatIndex == defaultCellFormatIndex);
    }
    
    /**
     * 셀 값 반환. 각각의 ICell 구현체에서 형식별로 리턴.
     */
    @Override
    public Object getCellData(ABook book){
    	return null;
    }
    
    @Override
    public String getCellContent(ABook book) {
        return "";
    }
    
    /**
     * 숫자 계열 값 반환
     */
    @Override
    public double getCellDoubleData(){
    	return 0.0d;
    }

    @Override
    public int getSharedStringTableIndexData(){
    	return -1;
    }
    
    @Override
    public String getCellTextData(ABook book){
    	// Looks up shared string index -1, which matches the -1 that getSharedStringTableIndexData
    	// reports for cells holding no string.
    	return book.m_SharedStringTable.getText(-1);
    }
    
    @Override
    public String getCellTextData(ABook book, boolean needFormatting){
    	return book.m_SharedStringTable.getText(-1);
    }
    
    @Override
    public byte getCellErrorData(){
    	return -1;
    }
    
    @Override
    public boolean getCellLogicalData(){
    	return false;
    }

    /**
     * Blank 값 입력.
     */
    public final void setCellData(ABook book, short cellFmtIndex) {
        this.cellFormatIndex = cellFmtIndex;
    }
    
    /**
     * 숫자 값 입력.
     */
    @Override
    public void setCellData(ABook book, double value, short cellFmtIndex){
        this.cellFormatIndex = cellFmtIndex;
    }

    /**
     * String Table Index 값 입력.
     */
    @Override
    public void setSharedStringTableIndex(ABook book, int value, short cellFmtIndex) {
        this.cellFormatIndex = cellFmtIndex;
    }
    
    /**
     * 논리 값 입력.
     */
    @Override
    public void setCellData(ABook book, boolean value, short cellFmtIndex){
        this.cellFormatIndex = cellFmtIndex;
    }
    
    /**
     * 오류 값 입력.
     */
    @Override
    public void setCellData(ABook book, byte bVal, short cellFmtIndex){
        this.cellFormatIndex = cellFmtIndex;
    }
    
    /**
     * 긴 문자열 값 입력.
     */
    @Override
    public void setCellData(ABook book, byte[] cellFormula, long tableIndex, short cellFmtIndex){
        this.cellFormatIndex = cellFmtIndex;
    }
    
    /**
     * 문자열 값 입력.
     */
    @Override
    public void setCellData(ABook book, byte[] cellFormula, String s, short cellFmtIndex){
        this.cellFormatIndex = cellFmtIndex;
    }

    /**
     * 표시 형식 삭제.
     */
    protected final void clearFormat(ABook book, int flags) {
    	if ((flags & 2) == 2) {
    		this.cellFormatIndex = (short)0;
    	}
    }
    
    /**
     * null 또는 blank 셀 반환.
     */
    protected final ICell getNullOrBlankCell(ABook book,
            short defaultCellFormatIndex, boolean isCreateMode) {
		// Null means the position can be left with no cell object. Create mode, or a format other
		// than the default, instead yields a blank cell that keeps the current format index.
		return (this.cellFormatIndex == defaultCellFormatIndex) && !isCreateMode ? null :
        		new CVBlankCell(book, this.cellFormatIndex);
    }
    
    /**
     * 표시 형식 문자열 인덱스 반환.
     */
    protected final short getNumberFormatStringIndex(ABook book) {
        CellFormatMgr cfmtmgr = book.m_CFormatMgr;
        // The entry at this cell's format index holds the number format string index, which is
        // returned.
        CellFormat cellFormat = (CellFormat)cfmtmgr.get(this.cellFormatIndex);
        return cellFormat.getFormat();
    }

	/**
	 * book이 변경되는 경우 해당 책의 설정에 맞게 변환.
	 */
    public final void changeBook(ABook oldBook, ABook newBook) {
        // Nothing is converted when there was no previous workbook or the workbook is unchanged.
        if (oldBook != null && oldBook != newBook) {
           changeProperties(oldBook, newBook);
        }
    }
	protected void changeProperties(ABook oldBook, ABook newBook) {
        this.cellFormatIndex = changeCellFormatIndex(oldBook, newBook, this.cellFormatIndex);
	}
	public static final short changeCellFormatIndex(ABook oldBook, ABook newBook, short oldIndex){
        CellFormatMgr oldFmtMgr = oldBook.m_CFormatMgr;
        CellFormatMgr newFmtMgr = newBook.m_CFormatMgr;

        // Clones are used so the old workbook's format and font stay as they are while their
        // indexes are rewritten for the new workbook.
        CellFormat cf = (CellFormat)oldFmtMgr.get(oldIndex).clone();
        CellFont cFont = (CellFont)oldBook.getCellFontMgr().get(cf.getCellFont()).clone();
        // The font index becomes the position of an equal font in the new workbook's font manager.
        cf.setCellFont((short)newBook.getCellFontMgr().getIndexOf(cFont));
        Object objStr = oldBook.m_FormatStrMgr.get(cf.getFormat());
        // The number format is matched by its text, because the same string may sit at a different
        // index in the new workbook.
        cf.setFormat(newBook.m_FormatStrMgr.findIndex(objStr.toString()));

        // The result is the new workbook's index for the rewritten format, narrowed to short.
        return (short)newFmtMgr.getIndexOf(cf);		
	}
	
    @Override
    public abstract Object clone();
}
