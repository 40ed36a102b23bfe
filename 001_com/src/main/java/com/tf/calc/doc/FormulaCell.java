package com.tf.calc.doc;

import com.tf.calc.doc.formula.FormulaInfoExtractor;
import com.tf.calc.doc.formula.calculation.MultiSheetRefInfo;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVAbstractCell;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.IXTIContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.LinkedList;
import java.util.List;

/**
 * A formula cell that also acts as a node in a singly linked recalculation chain through nextCell.
 */
public class FormulaCell extends CVFormulaCell implements RecalcTarget {

	/**
	 * Shared sentinel marking the end of a chain; isLeafCell compares against it by identity.
	 */
	public static final FormulaCell virtualLeaf = new FormulaCell();
	private RecalcTarget nextCell;
	private boolean onTraversing;

	private boolean isCircle = false;
	private FormulaEmbeddedProperty feProperty;
	private Sheet sheet;
	private byte option;

	private FormulaCell() {

	}

	public FormulaCell(ABook book, int sheetIndex, int rowIdx, int colIdx, byte[] formula, long value, byte option, short cellFormatIndex) {
		super(book, formula, value, cellFormatIndex);

		this.option = option;
		init((Sheet)book.getSheet(sheetIndex), rowIdx, colIdx);
	}

	public FormulaCell(ABook book, int sheetIndex, int rowIdx, int colIdx, byte[] formula, String value, byte option, short cellFormatIndex) {
		super(book, formula, value, cellFormatIndex);

		this.option = option;
		init((Sheet)book.getSheet(sheetIndex), rowIdx, colIdx);
	}

	/**
	 * Copy used by clone; chain links, traversal state, circular flag and precedents are not
	 * copied.
	 */
	private FormulaCell(FormulaCell cell) {
		super(cell);

		this.sheet = cell.sheet;
		this.option = cell.option;
		this.result = cell.result;
		this.resultString = cell.resultString;
	}

	private void init(Sheet sheet, int rowIdx, int colIdx) {
		this.sheet = sheet;
		this.rowIndex = rowIdx;
		this.colIndex = (short)colIdx;
	}

	/**
	 * Sets whether this cell is on traversing or not.
	 */
	public final void setTraversing(boolean b) {
		onTraversing = b;
	}

	/**
	 * Checks if this cell is on traversing.
	 */
	public final boolean isTraversing() {
		return onTraversing;
	}

	/**
	 * Gets the next cell.
	 */
	public final RecalcTarget getNextCell() {
		return nextCell;
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.calc.doc.RecalcTarget#setNextCell(com.tf.calc.doc.RecalcTarget)
	 */
	public final void setNextCell(RecalcTarget cell) {
		nextCell = cell;
	}

	/**
	 * Checks if this cell has the next cell.
	 */
	public final boolean hasNextCell() {
		return (nextCell != null);
	}

	/**
	 * Checks if this cell is the leaf cell.
	 */
	public final boolean isLeafCell() {
		// A null nextCell means the cell is not in a chain, which differs from being its last
		// node.
		return (nextCell == virtualLeaf);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.CVFormulaCell#getSheetIndex()
	 */
	public int getSheetIndex() {
		return sheet.getSheetIndex();
	}

	/**
	 * Sets the sheet of this cell.
	 */
	public final void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	public final ICell clear(ABook book, int option, short cellFormatId, boolean updateMergeCell) {

		// If the formula-cell has the fomula-referencing-cell-set
		// infos, delete that info from the set.
		if (getFormula() != null) {
			// Drop this cell from the reference bookkeeping before it is cleared, while its
			// formula is still present.
			sheet.getFormulaRefHandler().deleteFormulaRefInfo(this);
		}

		return super.clear(book, option, cellFormatId, updateMergeCell);
	}

	public final void setFormulaValue(ABook book, Object data) {

		// A null result is stored as numeric 0.
		if (data == null) {
			setResult(book, 0);
		} else {

			if (data instanceof CVAbstractCell) {
				data = ((CVAbstractCell)data).getCellData(book);
			}

			if (data instanceof Object[][]) {
				// For array results only the top-left element is used, applied recursively so its
				// own type is handled.
				setFormulaValue(book, ((Object[][])data)[0][0]);
			} else if (data instanceof double[][]) {
				setResult(book, ((double[][])data)[0][0]);
			} else if (data instanceof IErr) {
				try {
					byte v = ((IErr)data).getErrorValue();
					setResult(v);
				} catch (Exception ex) {
				}
			} else if (data instanceof CVRange) {
				CVRange range = (CVRange)data;
				int sheetIndex = 0;
				if (range instanceof CVRange3D) {
					CVRange3D rg = (CVRange3D)range;
					// A range over several sheets, or one whose first sheet index is 65535, yields
					// an error result instead of a value.
					if (rg.getFirstSheetIndex() != rg.getLastSheetIndex() || rg.getFirstSheetIndex() == 65535) {
						// #REF!
						setResult((byte)23);
						return;
					}
					sheetIndex = rg.getFirstSheetIndex();
				} else {
					sheetIndex = this.getSheetIndex();
				}

				// When a formula is recalculated, if the sheet to be referenced is deleted.
				ASheet worksheet = book.getSheet(sheetIndex);
				// The referenced sheet may have been deleted; the previous result is then kept
				// unchanged.
				if (worksheet == null) {
					return;
				}

				if (range.isSingleCell()) {
					ICell cell = worksheet.getCell(range.getRow1(), range.getCol1());
					if (cell == null) {
						setResult(book, 0);
					} else {
						setCellValue(book, cell);
					}
				} else if (range.containsCol(getColIndex()) && range.isSingleRow()) {
					ICell cell = book.getSheet(sheetIndex).getCell(range.getRow1(), getColIndex());
					if (cell == null) {
						setResult(book, 0);
					} else {
						setCellValue(book, cell);
					}
				} else if (range.containsRow(getRowIndex()) && range.isSingleCol()) {
					ICell cell = book.getSheet(sheetIndex).getCell(getRowIndex(), range.getCol1());
					if (cell == null) {
						setResult(book, 0);
					} else {
						setCellValue(book, cell);
					}
				} else {
					// Error (#VALUE!);
					setResult((byte)15);
				}
			} else if (data instanceof CVRegion) {
				// Error (#VALUE!)
				setResult((byte)15);
			} else if (data instanceof String) {
				setResult((String)data);
			} else if (data instanceof Double) {
				setResult(book, ((Double)data).doubleValue());
			} else if (data instanceof Boolean) {
				setResult(((Boolean)data).booleanValue());
			} else if (data == null) {
				setResult(book, 0);
			}
		}
	}

	/**
	 * Get the exact formula string
	 */
	public final String getCellContent(ABook book) {

		int rowIdx = getRowIndex();
		int colIdx = getColIndex();
		CVSheet sheet = (CVSheet) book.getSheet(getSheetIndex());
		// Unparse type 100 is used for a plain formula and 102 for an array formula found at this
		// position.
		int unparseType = 100;
		byte[] formula = getFormula();

		// check if the ArrayFormula exists in this cell
        AbstractFormula arrayFormula = sheet.getArrayFormulaManager().getAbstractFormula(rowIdx, colIdx);

		if (arrayFormula != null) {
			formula = arrayFormula.getFormula();
			unparseType = 102;
		}

		String ret = null;
		if (formula != null) {

			ret = ((Book)book).getFormulaManager().getFormulaUnparser().unparse((byte)unparseType, formula, this.getSheetIndex(), rowIdx, colIdx);

			// array formulas are wrapped in braces
			if (ret != null) {
				if (unparseType == 102) {
					StringBuilder sb = new StringBuilder(ret.length() + 2);
					sb.append("{");
					sb.append(ret);
					sb.append("}");
					ret = sb.toString();
				}
			}
		} else {
			byte errCode = this.getCellErrorData();
			// With no formula, the cached error code is shown as its error text.
			ret = new String(CVErr.getErrorChars(errCode));
		}
		return ret;
	}

	private void setCellValue(ABook book, ICell cell) {
		if (cell.isNumericCell()) {
			this.setResult(book, cell.getCellDoubleData());
		} else if (cell.isTextCell()) {
			this.setResult(cell.getCellTextData(book, true));
		} else if (cell.isLogicalCell()) {
			this.setResult(cell.getCellLogicalData());
		} else if (cell.isErrorCell()) {
			this.setResult(cell.getCellErrorData());
		} else {
			this.setResult(book, 0);
		}
	}

	public final void generateResult(CVBook book) {
		int rowIdx = getRowIndex();
		int colIdx = getColIndex();
		if (book.getSheet(getSheetIndex()) != null) {
			byte[] formula = getFormula();
            // Array formulas are not evaluated here; only plain formulas are recalculated.
            if (!(FormulaInfoExtractor.isArrayFormula(formula))) {
				try {
					Object value = book.getFormulaManager().getFormulaCalculator().calc(100, null,
							formula, getSheetIndex(), rowIdx, colIdx);
                    setFormulaValue(book, value);
				} catch (LabelFormulaException e) {
					// Do nothing.
				}
			}
		}
	}

	/**
	 * Applies the referencing-formula-cell-updating-algorithm for cell/row/column insert/delete ative.
	 * 
	 * @param insDel
	 *            whether the insDel action is insert or delete.
	 * @param dataRange
	 *            the data range.
	 * @param negativeOffset
	 *            the negative offset of the iterator.
	 * @param isAnchor
	 *            if true, the reference info of the start anchor cell should
	 *            not be modified by the negative offset.
	 */
	public final void updateFormulaForInsDelCell(CVBook book, int insDel, CVRange dataRange, int negativeOffset, boolean isAnchor) {
		CVFormulaModifier.insDelRowCol(book, getFormula(), getSheetIndex(), getRowIndex(), getColIndex(), insDel, dataRange, negativeOffset, isAnchor);
	}

	/**
	 * Udpate formula after cut & paste
	 * @param book 		Document
	 * @param srcActualSheetIndex	A sheetIndex of source
	 * @param srcRange		A selection range of source
	 * @param destActualSheetIndex 	A sheetIndex of destination
	 * @param destRange		A selection range of destination
	 */
	public void updateFormulaForCutAndPaste(CVBook book, int srcActualSheetIndex, CVRange srcRange, int destActualSheetIndex, CVRange destRange) {

		int sheetIndex = this.getSheetIndex();

		// Anchor means this cell itself lies inside the paste destination on the destination
		// sheet.
		boolean isAnchor = (destRange.contains(new CVRange(this.getRowIndex(), this.getColIndex(), this.getRowIndex(), this.getColIndex())) && sheetIndex == destActualSheetIndex);
		byte[] formula = getFormula();
		byte[] afterFormula = CVFormulaModifier.getUpdatedFormulaForCutPaste(book, formula, sheetIndex, srcActualSheetIndex, srcRange, destActualSheetIndex, destRange, isAnchor);
		setFormula(afterFormula);
	}

	/**
	 * Applies the referencing-formula-cell-updating-algorithm for sheet-data-merge acition.
	 * 
	 * @param book
	 *            the book.
	 * @param asIdx
	 *            the sheet index.
	 * @param dataRange
	 *            the merged range.
	 */
	public void updateFormulaForMerge(CVBook book, int asIdx, CVRange dataRange) {
		CVFormulaModifier.updateRangeForMergedRange(book, this.formula, asIdx, dataRange);
	}

	public final boolean isAlwaysCalc() {
		// Bit 0x1 of option is the always-calc flag and bit 0x8 the shared-formula flag.
		return (option & 0x1) == 1;
	}

	public final boolean isSharedFormula() {
		return (option & 0x8) == 8;
	}

	public final void setAlwaysCalc(boolean flag) {
		option = flag ? (byte)(option | 0x1) : (byte)(option & ~0x1);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		return new FormulaCell(this);
	}

	/**
	 * @return Returns the isCircle.
	 */
	public final boolean isCircle() {
		return isCircle;
	}

	/**
	 * @param isCircle The isCircle to set.
	 */
	public final void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
		// A circular cell is always forced to recalculate, and clearing the flag clears
		// always-calc too.
		setAlwaysCalc(isCircle);
	}

	/**
	 * Orders by sheet, then row, then column; a non-FormulaCell argument always compares as less
	 * (-1).
	 */
	public int compareTo(Object o) {
		int dif = -1;

		if (o instanceof FormulaCell) {
			FormulaCell fc = (FormulaCell)o;

			if (fc.getSheetIndex() > getSheetIndex()) {
				dif = -1;
			} else if (fc.getSheetIndex() < getSheetIndex()) {
				dif = 1;
			} else if (fc.getRowIndex() > getRowIndex()) {
				dif = -1;
			} else if (fc.getRowIndex() < getRowIndex()) {
				dif = 1;
			} else if (fc.getColIndex() > getColIndex()) {
				dif = -1;
			} else if (fc.getColIndex() < getColIndex()) {
				dif = 1;
			} else {
				dif = 0;
			}
		}
		return dif;
	}

	public String toString() {
		return "sheet = " + sheet.getSheetIndex() + ", row = " + getRowIndex() + ", col = " + getColIndex();

	}

	public boolean equals(Object obj) {
		boolean ret = false;

		if (obj instanceof FormulaCell) {
			FormulaCell fc = (FormulaCell)obj;
			// Equality is by sheet identity and position, not by formula or result.
			ret = (sheet == fc.sheet && getRowIndex() == fc.getRowIndex() && getColIndex() == fc.getColIndex());
		}

		return ret;
	}

	/**
	 * return the referenced cell of this formula.
	 * @return return the referenced cell of this formula.
	 */

	public IRange[] getPrecedents() {
		return (feProperty != null) ? feProperty.ref : null;
	}

	public void setPrecedents(IRange[] ref) {
		if (feProperty == null) {
			feProperty = new FormulaEmbeddedProperty();
		}
		feProperty.ref = ref;
	}

	public boolean isAdd() {
		return (feProperty != null) ? feProperty.add : false;
	}

	/**
	 * set the registered state in Dependency manager.
	 * @param add true if regist in dependency manager.
	 */
	public void setAdd(boolean add) {
		if (feProperty == null) {
			feProperty = new FormulaEmbeddedProperty();
		}
		feProperty.add = add;
	}

	public byte getEmbeddedType() {
		return 0;
	}

	public boolean isRecalcable() {
		return true;
	}

	/**
	 * @return the option
	 */
	public final byte getOption() {
		return option;
	}

	/**
	 * Sets row index of the cell
	 */
	public final void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * Sets column index of the cell
	 */
	public final void setColIndex(int colIndex) {
	    this.colIndex = (short)colIndex;
	}

	/**
	 * Sets formula to the cell
	 */
    public final void setFormula(byte[] formula) {
        if (formula != null) {
            // The caller's array is copied, so later changes to it do not affect this cell.
            byte[] tformula = new byte[formula.length];
            System.arraycopy(formula, 0, tformula, 0, formula.length);
            this.formula = tformula;
        } else {
            this.formula = null;
        }
    }

	/**
	 * Sets a value to the cell
	 */
    private void setResult(ABook book, double value) {

    	// The value is rounded first; with precision-as-displayed, the formatted value is stored
    	// instead.
    	double ret = CVBaseUtility.roundE_15(value);

    	if (book.getOptions().isPrecisionAsDisplayed()) {
    		// Sets displayed value as a formula cell data's value
    		double displayedValue = CVBaseUtility.applyNumberFormat(book, ret, getCellFormatIndex());
    		ret = displayedValue;
    	}

        // The result holds a double's raw bits; boolean and error results use the 0xffff high-word
        // tag patterns below.
        this.result = Double.doubleToLongBits(ret);
    }

	/**
	 * Set a boolean value to the cell
	 */	
    private void setResult(boolean value) {

        this.result = 0xffff000000000001L;
        if (value) {
            // The boolean is packed into bit 16 of the tagged value.
            this.result |= 0x10000L;
        }
    }

	/**
	 * @param errorValue : error code
	 */
    protected final void setResult(byte errorValue) {

        this.result = 0xffff000000000002L;
        // The error code is packed into bits 16 and up of the tagged value.
        this.result |= ((long) errorValue) << 16;
    }

    /**
     * @return	null 또는 List
     */
    public static final List<MultiSheetRefInfo> containsSheet(IRange[] range, IXTIContainer xtiContainer, int interestingSheet) {
        // Stays null, not empty, when no range qualifies.
        List<MultiSheetRefInfo> v = null;

        if (range != null) {
            for (int i = 0; i < range.length; i++) {
                if (range[i] instanceof IRange3D) {
                    IRange3D rg = (IRange3D)range[i];

                    int firstSheetIndex = rg.getFirstSheetIndex(xtiContainer);
                    int lastSheetIndex = rg.getLastSheetIndex(xtiContainer);
                    // Only true multi-sheet references whose sheet span contains interestingSheet
                    // are collected, with their index in the array.
                    if ((firstSheetIndex != lastSheetIndex) && interestingSheet >= firstSheetIndex && interestingSheet <= lastSheetIndex) {
                        // 3D-Ref
                        if (v == null) {
                            v = new LinkedList<MultiSheetRefInfo>();
                        }
                        v.add(new MultiSheetRefInfo(i, (IRange3D)range[i]));
                    }
                }
            }
        }

        return v;
    }

    /**
     * @return	null 또는 List
     */
    public final List<MultiSheetRefInfo> containsSheet(IXTIContainer xtiContainer, int interestingSheet) {
        // Unlike the other accessors, this requires precedents to have been set; feProperty is
        // otherwise null.
        return containsSheet(feProperty.ref, xtiContainer, interestingSheet);
    }

    /**
     * RANGE배열안에 3D-REF referencing시트가 있는지 체크한다.
     */
    public static final boolean isMultiSheetInfo(IRange[] range, IXTIContainer xtiContainer) {
        if (range != null) {
            for (int i = 0; i < range.length; i++) {
                if (range[i] instanceof IRange3D) {
                    IRange3D rg = (IRange3D)range[i];
                    // Single-sheet 3D references do not count.
                    if (rg.getFirstSheetIndex(xtiContainer) != rg.getLastSheetIndex(xtiContainer)) {
                        // 3D-Ref
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param xtiContainer
     *            XTIMapper
     * @return boolean
     */
    public final boolean isMultiSheetInfo(IXTIContainer xtiContainer) {
        return (feProperty != null) ? isMultiSheetInfo(feProperty.ref, xtiContainer) : false;
    }
}
