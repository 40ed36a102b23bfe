/*
 * A cell that holds formula bytes together with the last computed result packed into one long. A
 * result whose top 16 bits are all ones is a tag, and its low four bits choose text, logical,
 * error or blank; any other long is the bit pattern of a double. getType decodes this tag, and
 * getCellData, getCellContent, getDispCharArray and the typed getters switch on it to decide how
 * to read the result. Text results are kept separately in resultString.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public class CVFormulaCell extends CVAbstractCell {

    protected byte[] formula;

    protected long result;

    protected String resultString;
    
    protected int rowIndex;
    protected short colIndex;

    public CVFormulaCell() {
        // nothing
    }

    /**
     * copy constructor; the formula bytes are copied.
     */
    public CVFormulaCell(CVFormulaCell cell) {
        super(cell);

        // Copies the formula bytes so the clone and the original do not share one array;
        // resultString is a String and is shared as is.
        this.formula = new byte[cell.formula.length];
        System.arraycopy(cell.formula, 0, this.formula, 0, cell.formula.length);

        this.result = cell.result;
        this.resultString = cell.resultString;
        
        this.rowIndex = cell.rowIndex;
        this.colIndex = cell.colIndex;
    }
    
    /**
     * @param book
     */
    public CVFormulaCell(ABook book, byte[] formula, long data, short style) {
        super(book, style);
        // The caller's array is stored without copying.
        this.formula = formula;
        this.result = data;

    }

    public CVFormulaCell(ABook book, byte[] formula, String data, short style) {
        super(book, style);
        this.formula = formula;
        // setResult stores the text tag, so getType reports 2 and resultString holds the text.
        setResult(data);

    }
    
    /** celltype get */
    public final short getType() {
        return getType(result);
    }
    
    /**
     * For example, 0xffff000000010001 gives 3 (logical), 0xffff000000000000 gives 2 (text), and a
     * low nibble of 4 or more gives 8. Every finite double and both infinities have fewer than 16
     * leading one bits, so they always decode as 33.
     */
    public static short getType(long result) {
        int type;
        // all high 16 bits set marks a non-numeric result; the low nibble gives its kind
        if((result & 0xffff000000000000L) == 0xffff000000000000L) {
            switch((int)(result & 15)) {
            case 0: type = 2; break;
            case 1: type = 3; break;
            case 2: type = 4; break;
            case 3: type = 0; break;
            default: type = 8;
            }
        } else type = 33;
        return (short)type;
    }

    public final boolean isErrorCell() {
        return (getType(result) == 4);
    }

    public final boolean isLogicalCell() {
        return (getType(result) == 3);
    }

    public final boolean isNumericCell() {
        return (getType(result) == 33);
    }

    public final boolean isTextCell() {
        return (getType(result) == 2);
    }

    public Object clone() {

        return new CVFormulaCell(this);
    }

    /**
     * return the formula result as raw data
     * 
     * @return Object
     */
    public final Object getCellData(ABook itsBook) {

        Object obj;
        short style = getType(result);
        switch (style) {
			case 33:
				obj = new Double(getCellDoubleData());
				break;
			case 2:
				obj = resultString;
				break;
			case 3:
				obj = new Boolean(getCellLogicalData(result));
				break;
			case 4:
				obj = CVErr.getErr(getCellErrorData(result));
				break;
            default:
                obj = null;
        }
        return obj;
    }

    public String getCellContent(ABook itsBook) {
		
        String content;
        short style = getType(result);
        switch (style) {
            case 33:
                // Numbers are written with String.valueOf rather than the cell's number format,
                // and logical results use the true and false words from LogicalValues.
                content = String.valueOf (getCellDoubleData());
                break;
            case 2:
                content = resultString;
                break;
            case 3:
                content = getCellLogicalData(result) ? LogicalValues.getTrue() : LogicalValues.getFalse();
                break;
            case 4:
                content = new String(CVErr.getErrorChars(getCellErrorData(result)));
                break;
            default:
                content = "";
                break;
        }
        return content;
    }
    
    public final double getCellDoubleData() {
        // Non-numeric results give 0 instead of reading the tag bits as a double.
        return getType(result) == 33 ? Double.longBitsToDouble(result) : 0;
    }
    
	/**
	 * Get text form of cell value; a text result is returned as is.
	 *
	 * @param itsBook book
	 * @return String
	 */
	public final String getCellTextData(ABook itsBook) {
		String retStr = null;
		
		// Text results skip the superclass conversion and return resultString directly.
		if (getType(result) == 2) {
			retStr = resultString;
		} else {
			retStr = super.getCellTextData(itsBook);
		}
		
		return 	retStr;
	}

	/**
	 * @see com.tf.spreadsheet.doc.CVAbstractCell#getCellTextData(com.tf.spreadsheet.doc.ABook, boolean)
	 */
	public final String getCellTextData(ABook itsBook, boolean isFirst) {
		String retStr = null;
		
		if (getType(result) == 2) {
			retStr = resultString;
		} else {
			retStr = super.getCellTextData(itsBook, isFirst);
		}
		
		return 	retStr;
	}

    /**
     * return cell value as error data
     */
    public final byte getCellErrorData() {
    	return getCellErrorData(result);
    }
    
    public static byte getCellErrorData(long result) {
    	// The error code sits in bits 16 to 23, so 0xffff0000002a0002 yields 0x2a; any non-error
    	// result yields 0xff.
    	return getType(result) == 4 ? (byte)((result & 0x00ff0000L) >> 16) : (byte)0xff;
    }

    /**
     * return cell value as logical data
     */
    public final boolean getCellLogicalData() {
    	return getCellLogicalData(result);
    }
    
    public static boolean getCellLogicalData(long result) {
    	// True only for a logical tag whose bits 16 to 23 equal 1: 0xffff000000010001 gives true
    	// and 0xffff000000000001 gives false.
    	return getType(result) == 3 ? (result & 0x00ff0000L) == 0x10000L : false;
    }
    
	/**
     * sets the style, the formula and the result.
     */
    public final void setCellData(ABook itsBook, byte[] formula, long result, short style) {
        super.setCellData(itsBook, style);

        this.formula = formula;
        // A tagged long passed here leaves resultString unchanged, so the text accessors keep
        // reading the last stored string.
        this.result = result;
    }

    public final void setCellData(ABook itsBook, byte[] formula, String result, short style) {
        super.setCellData(itsBook, style);

        this.formula = formula;
        // A null result keeps the previous result and resultString, so only the formula and style
        // change.
        if(result != null) {
        	setResult(result);
        }
    }
    
    public void setFormulaValue(ABook itsBook, Object obj) {
    }

    /**
	 * @see com.tf.spreadsheet.doc.CVAbstractCell#isFormulaCell()
	 */
	public final boolean isFormulaCell() {
	
		return true;
	}

    /**
	 * @return Returns the formula.
	 */
	public final byte[] getFormula() {
		return formula;
	}	
	
    public final long getResult() {
		return result;
	}

	public final String getResultString() {
		return resultString;
	}
	
	protected final void setResult(String result) {
		// The tag with a low nibble of 0 marks a text result, whose content lives only in
		// resultString.
		this.result = 0xffff000000000000L;
		this.resultString = result;
	}

    /**
     * Returns the result formatted with the cell's number format.
     */
    public final char[] getDispCharArray(ABook itsBook) {

        char[] chArr;
        Format fmt;
        short type = getType(result);
        // Numeric, text and logical results pass through the book's number format for this cell.
        // Errors use the fixed error characters, and blank or unknown kinds display nothing.
        switch (type) {
		case 33:

			double value = getCellDoubleData();

			fmt = (Format) itsBook.m_FormatStrMgr.get(getNumberFormatStringIndex(itsBook));

			chArr = itsBook.m_FormatHandler.format(fmt.m_compiledFormat, value, itsBook.getOptions().is1904Date());
			break;
		case 2:
			fmt = (Format) itsBook.m_FormatStrMgr.get(getNumberFormatStringIndex(itsBook));

			chArr = itsBook.m_FormatHandler.format(fmt.m_compiledFormat, resultString);
			break;
		case 3:
			fmt = (Format) itsBook.m_FormatStrMgr.get(getNumberFormatStringIndex(itsBook));

			chArr = itsBook.m_FormatHandler.format(fmt.m_compiledFormat, getCellLogicalData(result));
			break;
		case 4:
			chArr = CVErr.getErrorChars(getCellErrorData(result));
			break;
		default:
			chArr = new char[0];
        }

        return chArr;
    }
    
    public final int getRowIndex() {
    	return rowIndex;
    }

    public final int getColIndex() {
    	return colIndex;
    }
}
