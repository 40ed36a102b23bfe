package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

public class ASheet extends RowBlockContainer {

    /** 이 시트의 이름 */
    public String m_strName = "";

    /** Default Row의 Height */
    protected short m_sDefaultRowHeight = DEFAULT_ROW_HEIGHT;

    /** Default CellFormat Index */
    protected short cellFormatIndex;

    /**
     * Zoom level for this page. Default: 1(un_zoom)
     */
    protected float m_zoomRatio = 1;

    /** Sheet의 type */
    protected byte m_btType;

    /** 이 시트의 Options */
    protected short m_sOptions = 668;

    /** 시트 별 TableManager */
    private TableManager m_tableMgr = new TableManager();

    /** Default Row의 UnSynced */
    public boolean m_bDefaultUnSynced;

    /** Merged Cell 정보 */
    public CVMergedCells m_MergedCells;

    /** Selection 정보 */
    public CVSelection selection;

    /** Tab index of this sheet */
    private int tabIndex; 
    
    /** The description of this sheet */ 
    private String sheetDescription;
    
    /** ABook의 refernce */
    protected ABook book;

    /** Colum의 정보 */
    protected AColInfoMgr m_ColInfos;

    /** Top Row */
    protected int topRow;

    /** Left Column */
    protected int leftCol;

    /** Sheet type default name */
    public static String SHEET_OBJ_NAME = ALocalizer.getMessage("ID_OBJECT_SHEET_NAME");

    /** Default row height */
    public static short DEFAULT_ROW_HEIGHT = 270;

    /**
     * Constructor
     * 
     * @param book ABook
     * @param sheetCount Sheet의 Count
     */
    public ASheet(ABook book, int sheetCount) {

        // Sets the book, column info, selection and merged cells before the name is assigned.
        init(book, sheetCount);

        // Default names are numbered from 1, so sheetCount 0 gives the localized sheet name
        // followed by 1.
        m_strName = SHEET_OBJ_NAME + (sheetCount + 1);

    }

    /**
     * Constructor
     * 
     * @param book ABook
     * @param sheetCount Sheet의 Count
     * @param name 이름
     */
    public ASheet(ABook book, int sheetCount, String name) {

        init(book, sheetCount);

        m_strName = name;
    }

    /**
     * Initializer
     * 
     * @param arg Reference of ABook
     * @param count Index of parameter
     */
    public void init(ABook arg, int count) {
        book = arg;

        initColInfos(arg);

        selection = new CVSelection(0, 0);

        m_MergedCells = new CVMergedCells();
    }

    /**
     * Returns the sheet name
     * 
     * @return Sheet Name
     */
    public final String getName() {
        return m_strName;
    }

    /**
     * Returns sheetType
     * 
     * @return Sheet type
     */
    public final byte getSheetType() {
        // Only the low four bits carry the sheet type; bits 0x30 hold the state (see getState).
        return (byte) (m_btType & 0x0F);
    }
    
    /**
     * Returns the description of sheet
     * @return         The description of sheet
     */
    public final String getSheetDescription(){
        return sheetDescription;
    }

    public final void setSheetDescription(String str){
        this.sheetDescription = str;
    }
    
    /**
     * Returns true if specified cell is tag of formula or has a value of formula
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is formula
     */
    public final boolean isCellFormula(int row, int col) {
        return (get(row, col)).isFormulaCell();
    }

    /**
     * Returns true if specified cell is logical
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is logical
     */
    public final boolean isCellLogical(int row, int col) {
        return (get(row, col)).isLogicalCell();
    }

    /**
     * Returns true if specified cell is numeric
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is numeric
     */
    public final boolean isCellNumeric(int row, int col) {
        return (get(row, col)).isNumericCell();
    }

    /**
     * Returns true if specified cell is empty cell
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is empty cell
     */
    public final boolean isEmptyCell(int row, int col) {
        return isEmptyCell(getCell(row, col));
    }

    /**
     * Returns true if specified cell is empty cell
     * 
     * @param cell given cell
     * @return true if given cell is empty cell
     */
    public static boolean isEmptyCell(ICell cell) {
        // Null, empty cells and cells of type 0 all count as empty.
        return (cell == null || cell.isEmptyCell() || cell.getType() == 0);
    }

    /**
     * Returns specified cell
     * 
     * @param row a row index
     * @param col a column index
     * @return specified cell
     */
    public final ICell getCell(int row, int col) {
        ARow tempRow = get(row);
        // A missing row reads as ARow.EMPTY_CELL, never null, so callers can query the result
        // directly.
        return (tempRow == null) ? ARow.EMPTY_CELL : tempRow.get(col);
    }

    /**
     * Returns a string repreesenting to display the content of the cell
     * 
     * @param row a row index
     * @param col a column index
     * @return display() value
     */

    public final String getDisplayString(int row, int col) {

        String s = "";
        char[] tempdata;

        // A missing row yields an empty array, which ends up as an empty string.
        if (get(row) == null) {
            tempdata = new char[0];
        } else {
            tempdata = get(row).getDispCharArray(getBook(), col);
        }

        if (tempdata == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < tempdata.length; i++) {
                if (tempdata[i] == '\uFFFF') {
                    i++;
                    // For '_' and '*' one more character is skipped after the marker letter.
                    if (tempdata[i] == '_') {
                        i++;
                    } else if (tempdata[i] == 'c') { // mergecell인 경우 공백처리하는 부분을 skip함
                        // For 'c' two more characters are skipped.
                        i += 2;
                    } else if (tempdata[i] == '*') {
                        i++;
                    }
                } else {
                    buffer.append(tempdata[i]);
                }
            }
            s = buffer.toString();
        }

        return s;
    }

    /**
     * Returns the ABook
     * 
     * @return the ABook
     */
    public ABook getBook() {
        return book;
    }

    /**
     * Returns the CellFormat given row and col
     * 
     * @param row a row index
     * @param col a column index
     * @return the CellFormat
     */
    public final CellFormat getCellFormat(int row, int col) {
        return getCellFormat(getCellFormatIndex(row, col));
    }

    /**
     * Returns the index of CellFormat
     * 
     * @param row a row index
     * @param col a column index
     * @return the index of CellFormat
     */
    public final short getCellFormatIndex(int row, int col) {
        short cellFormatIndex = 0;
        ARow cellRow = get(row);

        // With no row stored, the column format applies, or index 0 when the column has no info.
        if (cellRow == null) {
            CVColInfo info = getColInfoMgr().getColInfo(col);
            cellFormatIndex = (info == null) ? 0 : getColFormatIndex(info);
        } else {
            cellFormatIndex = getCellFormatIndexOfCell(col, cellRow, cellRow.get(col));
        }

        return cellFormatIndex;
    }

    /**
     * Returns the cell format index of the given cell in the given row
     * 
     * @param col a column index
     * @param cellRow the row holding the cell
     * @param cell the cell
     * @return the index of CellFormat
     */
    public final short getCellFormatIndexOfCell(int col, ARow cellRow, ICell cell) {
        short index = 0;
        // An empty cell takes its format from a formatted row first, then from the column info.
        if (cell.isEmptyCell()) {
            if (cellRow.isFormatted()) {
                index = cellRow == null ? this.cellFormatIndex : cellRow.getCellFormatIndex();
            } else {
                CVColInfo info = getColInfoMgr().getColInfo(col);
                index = (info == null) ? 0 : getColFormatIndex(info);
            }
        } else {
            // A non-empty cell carries its own format index.
            index = getCellFormatIndex(cell);
        }
        return index;
    }

    /**
     * Returns the CellFormat in CellFormat table with given index
     * 
     * @param index index of CellFormat
     * @return the CellFormat with given index
     */

    public final CellFormat getCellFormat(int index) {
        return (CellFormat) getBook().m_CFormatMgr.get(index);
    }

    /**
     * Returns the ColumnInfoManager of this sheet
     * 
     * @return the ColinfoManager
     */
    public AColInfoMgr getColInfoMgr() {
        return m_ColInfos;
    }

    /**
     * Returns the cell format index of CVColInfo.
     * 
     * @param info col of impacted column of CVColInfo
     * @return the index of CellFormat in CellFormat table
     */
    public final short getColFormatIndex(CVColInfo info) {
        // With no column info the sheet default format index is used.
        return (info == null) ? cellFormatIndex : info.getCellFormatIndex();
    }

    /**
     * Returns the default cell format index
     * 
     * @return the index of default CellFormat
     */

    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    /**
     * Returns the index of CellFormat in CellFormat table for the given ICell object.
     * 
     * @param cell ICell object
     * @return the CellFromat index in CellFormat table for the ICell object
     */
    public final short getCellFormatIndex(ICell cell) {
        // Null or empty cells fall back to the sheet default format index.
        return (cell == null || cell.isEmptyCell()) ? cellFormatIndex : cell.getCellFormatIndex();
    }

    /**
     * Returns the data of cell
     * 
     * @param curRow a row index
     * @param col a column index
     * @return data of specified cell
     */

    public final Object getCellData(int curRow, int col) {
        return get(curRow, col).getCellData(getBook());
    }

    /**
     * Returns the index of sheet
     * 
     * @return the index of sheet
     */
    public final int getSheetIndex() {
        // Linear search by identity through the book; -1 when this sheet is not in it.
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i) == this) {
                return i;
            }
        } /* end of for( int i = 0; i < book.getSheetCount(); i++) */

        return -1; // error
    }

    /**
     * Returns a CellSelector iterator
     * 
     * @param btMode selection mode
     * @return a CellSelector iterator
     */
    public final CellSelector getCellSelector(byte btMode) {
        return new CellSelector(btMode, getFirstRow(), (short) 0, getLastRow(), book.getMaxCol());
    }

    /**
     * Returns a Row Quick Selector iterator
     * 
     * @param row the row to iterate
     * @param btMode selection mode
     * @return a Row Quick Selector
     */
    public final CVRowCellSelector getRowCellSelector(ARow row, byte btMode) {
        return new CVRowCellSelector(row, btMode, (short) 0, book
                .getMaxCol());
    }

    /**
     * Returns a row selector from a sheet from first row to last row(including these indexes)
     * 
     * @return a row selector
     */
    public final RowSelector getRowSelector() {
        return new RowSelector(getFirstRow(), getLastRow());
    }

    /**
     * Initializes the colums
     * 
     * @param arg reference of ABook
     */
    protected void initColInfos(ABook arg) {
        m_ColInfos = new AColInfoMgr(arg, this, (CellFont) arg.getCellFontMgr().get(0));
    }

    /**
     * Returns the Numeric data of specified cell
     * 
     * @param curRow The current row
     * @param col The current columm
     * @return the Numeric data of specified cell
     */
    public final double getCellNumericData(int curRow, int col) {
        return isEmptyCell(curRow, col) ? 0 : get(curRow, col).getCellDoubleData();
    }

    /**
     * Returns a row with given index - create new one if no exist
     * 
     * @param index a row index
     * @return a row with given index
     */
    public ARow newRow(int index) {
        // Negative indexes are clamped to row 0.
        if (index < 0) {
            index = 0;
        }

        // Each row block covers 128 rows; e.g. row 300 is in block 2, at offset 300 - 256 = 44.
        short num = (short) (index / 128); // get block index

        if (rowBlocks == null) { //
            ensureCapacity(num);
        } else {
            // The target block lies below the current window, so the block array grows and its
            // origin moves down to num.
            if ((num - firstIndex) < 0) { // under
                ensureCapacity(num);
                this.firstIndex = num;
            } else if ((num - firstIndex) >= rowBlocks.length) {
                // An allocated but zero-length block array is anchored at the requested block
                // before growing.
                if (this.firstIndex == 0 && this.rowBlocks.length == 0) {
                    this.firstIndex = num;
                }
                ensureCapacity(num); // upper
            }
        }
        // Blocks are created lazily, only when a row in their range is first needed.
        if (rowBlocks[(num - this.firstIndex)] == null) {
            rowBlocks[(num - this.firstIndex)] = createRowBlock();
        }
        int blockStart = num * 128; // real start row of the block

        // The block receives a block-relative index, which always stays within 0..127.
        return rowBlocks[(num - this.firstIndex)].newRow(index - blockStart, m_sDefaultRowHeight, m_bDefaultUnSynced);

    } /* end of newRow */

    /**
     * Returns a row with given index - create new one if no exist
     * 
     * @param index a row index
     * @param fcol first column index
     * @param lcol last column index
     * @return a row with given index
     */
    public ARow newRow(int index, int fcol, int lcol) {
        // Same block mapping as newRow(int); the column range is passed on to row creation.
        if (index < 0) {
            index = 0;
        }

        short num = (short) (index / 128); // get block index

        if (rowBlocks == null) { //
            ensureCapacity(num);
        } else {
            if ((num - firstIndex) < 0) { // under
                ensureCapacity(num);
                this.firstIndex = num;
            } else if ((num - firstIndex) >= rowBlocks.length) {
                if (this.firstIndex == 0 && this.rowBlocks.length == 0) {
                    this.firstIndex = num;
                }
                ensureCapacity(num); // upper
            }
        }
        if (rowBlocks[(num - this.firstIndex)] == null) {
            rowBlocks[(num - this.firstIndex)] = createRowBlock();
        }
        int blockStart = num * 128; // real start row of the block

        return rowBlocks[(num - this.firstIndex)].newRow(index - blockStart, m_sDefaultRowHeight, m_bDefaultUnSynced, fcol, lcol);
    } /* end of newRow */

    /**
     * Inserts a data into a cell with given row and column index
     * 
     * @param row a row index
     * @param col a column index
     * @param index a CellFormatIndex
     * @param imm ignored; the data is always set directly
     */
    public final void setCellData(int row, int col, short index, boolean imm) {
        // Always routes through the direct path; the imm argument is not read.
        setCellData(get(row), row, col, index, true);
    } /* end of setCellData */

    /**
     * Inserts a data into a cell with given row and column index
     * 
     * @param row the row, may be null
     * @param ri a row index
     * @param ci a column index
     * @param index a CellFormatIndex
     * @param imm true if direct
     */
    public final void setCellData(ARow row, int ri, int ci, short index, boolean imm) {
        // Direct mode writes into the given row or creates one; otherwise the format-aware path
        // below decides whether a row is needed.
        if (imm) {
            if (row != null) {
                row.setCellData(book, ci, index);
            } else {
                getDesiredRow(ri).setCellData(book, ci, index);
            }
        } else {
            setCellData(row, ri, ci, index);
        }
    }

    /**
     * Inserts a data into a cell with given row and column index
     * 
     * @param row a row index
     * @param col a column index
     * @param index a CellFormatIndex
     */
    public final void setCellData(int row, int col, short index) {
        setCellData(get(row), row, col, index);
    }

    /**
     * Sets the cell format index, skipping it when the row or column format already provides it
     * 
     * @param curRow the row, may be null
     * @param row a row index
     * @param col a column index
     * @param index a CellFormatIndex
     */
    private void setCellData(ARow curRow, int row, int col, short index) {
        // Formatted rows and non-empty cells always take the index directly.
        if (curRow != null && curRow.isFormatted()) {
            curRow.setCellData(getBook(), col, index);
        } else if (curRow != null && !curRow.get(col).isEmptyCell()) {
            curRow.setCellData(getBook(), col, index);
        } else {
            CVColInfo colInfo = m_ColInfos.getColInfo(col);
            if (colInfo != null) {
                /* 열 포맷과 index가 같다면 modify하지 않는다. */
                if (colInfo.getCellFormatIndex() != index) {
                    ARow row2 = newRow(row);
                    if (row2.getCellFormatIndex() == index) {
                        /*
                         * newRow()를 통해 row을 얻었을때 기본 포맷값이 CellFormatIndex값과 일치한다면 기본 속성으로 clone하고 이값과
                         * newRow()에 의해 만들어진 cell을 비교하여 동일한 모양이라면 index로 대체한다.
                         */
                        CellFormatMgr cFormatMgr = getBook().m_CFormatMgr;
                        Object ocf = cFormatMgr.get(index);
                        // The format is cloned and looked up again relative to the row's own
                        // format index, which may give a different index.
                        CellFormat cformat = (CellFormat) ((CellFormat) ocf).clone();
                        index = (short) cFormatMgr.getIndexOf(cformat, row2.getCellFormatIndex());
                    }
                    row2.setCellData(getBook(), col, index);
                }
            } else if (getCellFormatIndex(row, col) != index || cellFormatIndex != index) { // Checks if sheet index is
                                                                                            // not matched with the column
                                                                                            // index.
                ARow dRow = getDesiredRow(row);
                dRow.setCellData(getBook(), col, index);
            }
        }
    }

    /**
     * Returns last row with content
     * 
     * @param fromRow Starting row index to find
     * @param fromCol First column index
     * @param toCol Last column index
     * @param bo True if compare content
     * @return index of last row, -1 if none
     */
    public final int getLastRow(int fromRow, int fromCol, int toCol, boolean bo) {
        // Starts from the sheet's last row; with a full column range only the lower bound needs
        // checking.
        int row = getLastRow();

        if (row != -1) {
            // The larger of the first row and fromRow sets where the backward block scan stops.
            int len = Math.max(getFirstRow(), fromRow);
            if (fromCol == 0 && toCol == book.getMaxCol()) {

                if (len > row) {
                    row = -1;
                }
            } else {
                // Converts the lower bound to a block number, 128 rows per block.
                int fromIndex = (short) (len / 128);
                for (int i = rowBlocks.length - 1; i >= 0; i--) {
                    if ((firstIndex + i) < fromIndex) {
                        break;
                    }

                    // Blocks are scanned from the end; the first block with a matching row
                    // supplies the answer.
                    if (rowBlocks[i] != null && (row = rowBlocks[i].getLastRow((firstIndex + i) * 128, fromCol, toCol, true)) >= 0) {
                        return row;
                    }
                }
                // No block had content in the column range.
                row = -1;
            }
        }
        return row;
    } /* end of getLastRow */

    /**
     * CellData와 CellFormatIndex를 주어진 ARow와 Column에 설정한다.
     * 
     * @param row 현재row
     * @param col 현재 column
     * @param stringIndex 넣을 cell data
     * @param cellFormatIndex format의 index
     */
    public final void setCellData(int row, int col, int stringIndex, short cellFormatIndex) {
        ARow tempRow = getDesiredRow(row);
        setRowCellData(tempRow, col, stringIndex, cellFormatIndex);
    }

    /**
     * row.setCellData의 대행위 함수
     * 
     * @param row 현재row
     * @param col 현재 column
     * @param stringIndex 넣을 cell data
     * @param cellFormatIndex format의 index
     */
    public final void setRowCellData(ARow row, int col, int stringIndex, short cellFormatIndex) {
        row.setCellData(getBook(), col, stringIndex, cellFormatIndex);
    }

    /**
     * Sets the shared string of the cell in the row (the row of index ri is made when row is null),
     * as importers that already hold the row do.
     */
    public final void setCellData(ARow row, int ri, int ci, int stringIndex, short cellFormatIndex) {
        setRowCellData(row != null ? row : getDesiredRow(ri), ci, stringIndex, cellFormatIndex);
    }

    /**
     * Sets the number of the cell in the row (made when null).
     */
    public final void setCellData(ARow row, int ri, int ci, double data, short index) {
        setRowCellDataDouble(row != null ? row : getDesiredRow(ri), ci, data, index);
    }

    /**
     * Sets the logical value of the cell in the row (made when null).
     */
    public final void setCellData(ARow row, int ri, int ci, boolean data, short index) {
        setRowCellDataBoolean(row != null ? row : getDesiredRow(ri), ci, data, index);
    }

    /**
     * Sets the error value of the cell in the row (made when null).
     */
    public final void setCellData(ARow row, int ri, int ci, byte data, short index) {
        setRowCellDataByte(row != null ? row : getDesiredRow(ri), ci, data, index);
    }

    /**
     * Sets the data with boolean type to cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param data data to insert
     * @param index a CellFormatIndex
     */
    public final void setCellData(int row, int col, boolean data, short index) {
        ARow tempRow = getDesiredRow(row);
        setRowCellDataBoolean(tempRow, col, data, index);
    }

    /**
     * setCellData( ,boolean ,)의 대행위 함수
     * 
     * @param row 현재row
     * @param col 현재 column
     * @param data 넣을 cell data
     * @param index format의 index
     */
    public final void setRowCellDataBoolean(ARow row, int col, boolean data, short index) {
        row.setCellData(getBook(), col, data, index);
    }

    /**
     * Sets the data with byte type to cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param data data to insert
     * @param index a CellFormatIndex
     */
    public final void setCellData(int row, int col, byte data, short index) {
        ARow tempRow = getDesiredRow(row);
        setRowCellDataByte(tempRow, col, data, index);
    }

    /**
     * setCellData( ,byte ,)의 대행위 함수
     * 
     * @param row 현재row
     * @param col 현재 column
     * @param data 넣을 cell data
     * @param index format의 index
     */
    public final void setRowCellDataByte(ARow row, int col, byte data, short index) {
        row.setCellData(getBook(), col, data, index);

    }

    /**
     * Sets the formula cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param bFormula a formula
     * @param anal The formula analysis
     * @param data The boolean; Numeric; Text or Error value
     * @param index The CellFormat index
     */
    public final void setCellData(int row, int col, byte[] bFormula, long anal, byte data, short index) {
        // Formula cells also get the sheet index and absolute row and column.
        getDesiredRow(row).setCellData(getBook(), getSheetIndex(), row, col, bFormula, anal, data, index);
    }

    /**
     * Sets the formula cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param bFormula a formula
     * @param str String result of calculation
     * @param data The boolean; Numeric; Text or Error value
     * @param index The CellFormat index
     */
    public final void setCellData(int row, int col, byte[] bFormula, String str, byte data, short index) {
        getDesiredRow(row).setCellData(getBook(), getSheetIndex(), row, col, bFormula, str, data, index);
    }

    /**
     * Sets the data with double(numeric) type to cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param data data to insert
     * @param index a CellFormatIndex
     */
    public final void setCellData(int row, int col, double data, short index) {
        ARow tempRow = getDesiredRow(row);
        setRowCellDataDouble(tempRow, col, data, index);
    }

    /**
     * setCellData( , double, )의 대행위 함수
     * 
     * @param row 현재row
     * @param col 현재 column
     * @param data 넣을 cell data
     * @param index format의 index
     */
    public final void setRowCellDataDouble(ARow row, int col, double data, short index) {
        row.setCellData(getBook(), col, data, index);
    }

    /**
     * Set the data with double(numeric) type to cell.
     * 
     * @param row a row index
     * @param col a column index
     * @param data data to insert
     * @param index a CellFormatIndex
     * @param buseRawData ignored; false is always passed on
     */
    public final void setCellData(int row, int col, double data, short index, boolean buseRawData) {
        ARow tempRow = getDesiredRow(row);
        // buseRawData is not passed on; false is always sent.
        tempRow.setCellData(getBook(), col, data, index, false);
    }

    /**
     * Returns a row with given index - create new one if no exist
     * 
     * @param row a row index
     * @return a row with given index
     */
    protected final ARow getDesiredRow(int row) {
        ARow tempRow = get(row);
        if (tempRow == null) {
            set(row, createRow_2(m_sDefaultRowHeight, (short) 0, m_bDefaultUnSynced));
            tempRow = get(row);
        }
        return tempRow;
    }

    /**
     * Returns a newly created row
     * 
     * @param defaultHeight Default Height
     * @param defaultFlag Default flag
     * @param unSynced active un_synced
     * @return a new row
     */
    protected ARow createRow_2(short defaultHeight, short defaultFlag, boolean unSynced) {
        // defaultFlag is not used; the flag is always 0.
        return new ARow(defaultHeight, (short) 0, unSynced);
    }

    /**
     * Return the default row height
     * 
     * @return default height
     */
    public final short getDefaultRowHeight() {
        return m_sDefaultRowHeight;
    }

    /**
     * Return the default unsynced property
     * 
     * @return default unsyncde property
     */
    public final boolean isDefaultUnSynced() {
        return m_bDefaultUnSynced;
    }

    /**
     * Returns whether the column is hidden or not
     * 
     * @param col a column index
     * @return true if the column is hidden
     */
    public final boolean isHiddenCol(int col) {
        CVColInfo info = getColInfoMgr().getColInfo(col);
        return (info == null) ? false : info.isHidden();
    }

    /**
     * Returns whether row is hidden or not
     * 
     * @param row a row index
     * @return a row with given index is hidden
     */
    public final boolean isHiddenRow(int row) {
        ARow tempRow = get(row);
        return (tempRow == null) ? false : tempRow.isHidden();
    }

    /**
     * Returns true if specified cell is text
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is text
     */
    public final boolean isCellText(int row, int col) {
        return (get(row, col)).isTextCell();
    }

    /**
     * Returns true if specified cell is error
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is error
     */
    public final boolean isCellError(int row, int col) {
        return (get(row, col)).isErrorCell();
    }

    /**
     * Returns the error data of specified cell, -1 if the cell is empty
     * 
     * @param row a row index
     * @param col a column index
     * @return data in specified cell
     */
    public final byte getCellErrorData(int row, int col) {
        return isEmptyCell(row, col) ? (byte) -1 : get(row, col).getCellErrorData();
    }

    /**
     * Returns the logical data of specified cell, false if the cell is empty
     * 
     * @param row a row index
     * @param col a column index
     * @return data in specified cell
     */
    public final boolean getCellLogicalData(int row, int col) {
        return isEmptyCell(row, col) ? false : get(row, col).getCellLogicalData();
    }

    /**
     * Returns the textual data of a cell whose base data type is text.
     * 
     * @param row a row index
     * @param col a column index
     * @return String data of the cell
     */
    public final String getCellTextData(int row, int col) {
        return (get(row, col)).getCellTextData(book);
    }

    /**
     * Returns cell text data
     * 
     * @param row Row index
     * @param col Column index
     * @param bo ignored; true is always passed on
     * @return cell text data
     */
    public final String getCellTextData(int row, int col, boolean bo) {
        // The bo argument is not passed on; true is always sent.
        return (get(row, col)).getCellTextData(book, true);
    }

    /**
     * Returns cell content
     * 
     * @param row a row index
     * @param col a column index
     * @return cell content
     */
    public final String getCellContent(int row, int col) {
        ARow tempRow = get(row);
        return (tempRow == null) ? "" : tempRow.getCellContent(this, col);
    }

    /**
     * Returns true if specified cell is blank cell
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell is blank cell
     */
    public final boolean isCellBlank(int row, int col) {
        return (get(row, col)).isBlankCell();
    }

    /**
     * Returns true if specified cell doesn't have any data - includes blank data(formatting option)
     * 
     * @param row a row index
     * @param col a column index
     * @return true if specified cell doesn't have any data - includes blank data
     */
    public final boolean isCellEmpty(int row, int col) {
        return (get(row, col)).isEmptyCell();
    }

    /**
     * Returns index of first row with content
     * 
     * @param fromCol First column index
     * @param toCol Last column index
     * @return Index of first row
     */
    public final int getFirstRow(int fromCol, int toCol) {
        return getFirstRow(fromCol, toCol, true);
    }

    /**
     * Returns index of first row with content
     * 
     * @param fromCol First column index
     * @param toCol Last column index
     * @param bo true if compare content
     * @return Index of first row
     */
    public final int getFirstRow(int fromCol, int toCol, boolean bo) {
        int act = 0;
        // With no row blocks the result is 0, the same value as when nothing matches.
        if (getLastIndex() == -1) {
            return act;
        }

        for (int i = 0; i < rowBlocks.length; i++) {
            if (rowBlocks[i] == null) {
                continue;
            }
            // Content is always compared here: true is passed whatever bo is.
            if ((act = rowBlocks[i].getFirstRow((firstIndex + i) * 128, fromCol, toCol, true)) >= 0) {
                return act;
            }
        }
        return 0;
    } /* end of getFirstRow */

    /**
     * Sets the name of sheet
     * 
     * @param name name to set to sheet
     */
    public final void setName(String name) {
        this.m_strName = name;
        this.fireEvent("sheetName", null, null);
    }

    /**
     * Fires sheet event to represent the events provoked by user actions or by system event.
     * 
     * @param propertyName property name representing user or system events.
     * @param oldValue the previous value for the property. if no change,null assigned to this parameter.
     * @param newValue the current value for the property. if no change,null assigned to this parameter.
     */
    public void fireEvent(String propertyName, Object oldValue, Object newValue) {
        getBook().fireSheetEvent(this, propertyName, oldValue, newValue);
    }

    /**
     * Returns the first column
     * 
     * @return first column
     */
    public final short getFirstCol() {
        return getFirstCol(0, book.getMaxRow());
    }

    /**
     * Returns the first column within specified rows
     * 
     * @param startRow start row for search
     * @param endRow end row for search
     * @return the first column
     */
    public final short getFirstCol(int startRow, int endRow) {
        short firstCol = book.getMaxCol();
        ARow row;
        // The search range is clamped to the rows actually stored.
        startRow = Math.max(startRow, this.getFirstRow());
        endRow = Math.min(endRow, this.getLastRow());
        for (int i = startRow; i <= endRow; i++) {
            row = get(i);
            if (row == null) {
                continue;
            }
            short rowFirstCol = row.getFirstCol();
            if (firstCol > rowFirstCol) {
                firstCol = rowFirstCol;
            }
        }
        // min(firstCol, max(firstCol, x)) always evaluates to firstCol, so column info does not
        // change the result.
        firstCol = (short) Math.min(firstCol, Math.max(firstCol, getColInfoMgr().getFirstCol()));
        return firstCol;
    }

    /**
     * Returns the last column with content
     * 
     * @return last column with content
     */
    public final short getLastCol() {
        return getLastCol(0, book.getMaxRow());
    }

    /**
     * Returns the last column with content within specified rows
     * 
     * @param startRow row to start search
     * @param endRow row to end search
     * @return last column
     */
    public final short getLastCol(int startRow, int endRow) {
        // Starts from the last formatted column, so column formatting alone can raise the result.
        int lastCol = getColInfoMgr().getLastFormattedCol();
        ARow row;
        RowSelector rs = getRowSelector(startRow, 0, endRow, book.getMaxCol());
        for (; rs.hasNext();) {
            row = rs.next();
            if (row.getLastCol() > lastCol) {
                lastCol = row.getLastCol();
            }
        }
        return (short) lastCol;
    }

    /**
     * Returns the top row
     * 
     * @return top row
     */
    public final int getTopRow() {
        return topRow;
    }

    /**
     * Returns the left col
     * 
     * @return left col
     */
    public final int getLeftCol() {
        return leftCol;
    }

    /**
     * Returns whether showZeroValue option is on or off.
     * 
     * @return true if showZeroValue is on, false if not.
     */
    public final boolean isShowZeroValues() {
        // Bit 0x10 of the options word controls showing zero values.
        return (m_sOptions & 0x10) == 0x10;
    }

    /**
     * Get tableManager
     * 
     * @return tableManager
     */
    public final TableManager getTableManager() {
        return m_tableMgr;
    }

    /**
     * Returns Merged cells
     * 
     * @return Merged cells
     */
    public final CVMergedCells getMergedCells() {
        return m_MergedCells;
    }

    /**
     * Returns activeRange to get the range of cell
     * 
     * @param curRow Current row
     * @param curCol Current column
     * @return range of cell
     */
    public final CVRange getActiveRange(int curRow, int curCol) {
        CVRange range = null;
        if (getCellFormat(curRow, curCol).isMerged()) {
            range = m_MergedCells.getMergeRange(curRow, curCol);
        }
        return (range == null) ? new CVRange(curRow, curCol, curRow, curCol) : range.clone();
    }

    /**
     * Returns the zoom level for this page.
     * 
     * @return zoom ratio
     */
    public float getZoomRatio() {
        return m_zoomRatio;
    }

    /**
     * Sets the Sheet type
     * 
     * @param type Sheet type to be set
     */
    public final void setSheetType(byte type) {
        // Replaces only the low four bits; type is ORed in as given, so higher bits in it also get
        // set.
        m_btType = (byte) ((m_btType & ~0x0F) | type);
    }

    /**
     * Returns state of sheet
     * 
     * @return state of sheet
     */
    public final byte getState() {
        // The state occupies bits 0x30 of the same byte as the sheet type.
        return (byte) (m_btType & 0x30);
    }

    /**
     * Get selection info
     * 
     * @return selection info
     */
    public final CVSelection getSelection() {
        return selection;
    }

    /**
     * Sets the selection info
     * 
     * @param selection Selection index to be set
     */
    public final void setSelection(CVSelection selection) {
        // The old selection is cloned before it is replaced so listeners get both values.
        CVSelection oldsel = selection == null ? null : this.selection.clone();
        this.selection = selection;
        // The new selection is tagged with this sheet's reference index.
        this.selection.setXti(CVBaseUtility.getXti(this));
        _fireSelectionChange(oldsel, selection);
    }

    /**
     * fire selction event.
     */
    public final void _fireSelectionChange(CVSelection oldSelect, CVSelection newSelect) {
        fireEvent("selction", oldSelect, newSelect);
    }

    /**
     * Sets Default unsynced
     * 
     * @param bValue unsynced option flag
     */
    public final void setDefaultUnSynced(boolean bValue) {
        m_bDefaultUnSynced = bValue;
    }

    /**
     * invoke me after load. <BR>
     * compact empty row or unnecessary allocated rows.
     */
    public final void packAfterLoad() {
        if (rowBlocks != null) {
            for (int i = 0; i < rowBlocks.length; i++) {
                if (rowBlocks[i] == null) {
                    continue;
                }

                // Each block is packed first, so blocks left with no rows can be dropped before
                // the container is packed.
                rowBlocks[i].shrink();
                if (rowBlocks[i].isDefault()) {
                    rowBlocks[i] = null;
                }
            }
            pack();
        }
    }

    /**
     * pack empty row blocks.
     */
    public final void pack() {
        if (getLastIndex() == -1) { // no row blocks
            return;
        }

        int start = 0;
        int size = rowBlocks.length;
        for (start = 0; start < size; start++) {
            if (rowBlocks[start] == null) { // block is free
                continue;
            }

            if (rowBlocks[start].isDefault()) {
                rowBlocks[start] = null;
            } else {
                break;
            }
        }

        // All blocks were empty, so the container returns to the unallocated state.
        if (start == rowBlocks.length) { // row block is free
            this.firstIndex = 0;
            this.rowBlocks = null;
            return;
        }

        int end = 0;
        for (end = rowBlocks.length - 1; end >= 0; end--) {
            if (rowBlocks[end] == null) { // block is free
                continue;
            }

            if (rowBlocks[end].isDefault()) {
                rowBlocks[end] = null;
            } else {
                break;
            }
        }

        if (!(start > 0 || end < rowBlocks.length - 1)) { // No change
            return;
        }

        // firstIndex moves by the dropped leading blocks so kept blocks keep their block numbers.
        this.firstIndex += start; // first index with actual data
        int newSize = end - start + 1;
        int oldSize = end - start + 1;
        ARowBlock[] block = new ARowBlock[newSize];
        // Copies the kept blocks start..end; e.g. 8 slots with start 1, end 4 leaves 4 blocks.
        System.arraycopy(this.rowBlocks, start, block, 0, oldSize);
        if (oldSize != block.length && start + oldSize != this.rowBlocks.length) {
            System.arraycopy(this.rowBlocks, end, block, newSize - (this.rowBlocks.length - end),
                    this.rowBlocks.length - end);
        }
        this.rowBlocks = block;
    } /* end of pack */

    /**
     * Sets the state of sheet
     * 
     * @param state State of sheet
     */
    public final void setState(byte state) {
        // Replaces only the state bits and notifies listeners of the visibility change.
        m_btType = (byte) ((m_btType & ~0x30) | state);
        this.fireEvent("sheetVisibility", null, null);
    }

    public final int getTabIndex(){
        return tabIndex;
    }
    
    /**
     * Sets the tab index of ASheet.
     * @param tabIndex the tab index
     */
    public final void setTabIndex(int tabIndex){
        this.tabIndex = tabIndex;
    }
}
