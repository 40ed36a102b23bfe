package com.tf.calc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SharedFormula;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.filter.xlsx.reader.XlsxReadUtil;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports the sheet parts(/xl/worksheets/sheet*.xml) of XLSX file.
 */
public final class WorksheetImporter extends CVWorksheetImporter {

    // calc specific fields
    
    /** The active array formula. */
    private AbstractFormulaManager activeArrayFormulaMgr = new AbstractFormulaManager();

    /** The active shared formula. */
    private AbstractFormulaManager activeSharedFormulaMgr = new AbstractFormulaManager();

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter#createC()
     */
    protected final CVWorksheetImporter.C createC() {

        return new CellImporter();
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter#createRow()
     */
    protected final CVWorksheetImporter.Row createRow() {
        
        return new Row();
    }

    /**
     * Constructor.
     * 
     * @param xmlPartImporter the parent importer
     * @param zipFile the package file
     * @param sheetPartPath   the path of the sheet part
     * @param ds   seltatec document session
     * @throws PartNotFoundException the exception occurs when the part is not found.
     */
    public WorksheetImporter(XMLPartImporter xmlPartImporter, CachedZipFile zipFile,
            String sheetPartPath, DocumentSession ds) throws PartNotFoundException {

        super(xmlPartImporter, zipFile, sheetPartPath, ds);
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter#createAutoFilterMgr(com.tf.cvcalc.doc.CVSheet, com.tf.spreadsheet.doc.CVRange)
     */
    protected final CVAutoFilterManager createAutoFilterMgr(CVSheet sheet, CVRange afRange) {

        return new AutoFilterManager(sheet, afRange);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter#createChartDoc(com.tf.cvcalc.doc.CVSheet)
     */
    protected final CVCalcChartDoc createChartDoc(CVSheet sheet) {

        return new CalcChartDoc(sheet);
    }

    /**
     * CellImporter class
     * 
     */
    final class CellImporter extends CVWorksheetImporter.C {
        
        /**
         * Constructor.
         */
        CellImporter(){
            super();
        }
    }
    
    /**
     * Row class
     * 
     */
    final class Row extends CVWorksheetImporter.Row {

        /**
         * Constructor.
         */
        Row() {
            super();
        }

        /*
         * (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter.Row#start(java.lang.String,
         * org.xml.sax.Attributes)
         */
        public final void start(String name, Attributes atts)
                throws SAXException {

            super.start(name, atts);

            // Rows are read top to bottom, so a formula whose range does not contain this row can
            // no longer be referenced by a later cell.
            int rowIndex = rowInfo.index;
            // remove array formula which range is not included in
            // to this row.
            removeUnnessaryAbstractFormula(activeArrayFormulaMgr, rowIndex);
            // Shared formulas are pruned in the same way, which keeps the lookups below limited to
            // ranges still in play.
            removeUnnessaryAbstractFormula(activeSharedFormulaMgr, rowIndex);
        }

        /**
         * Removed unnecessary abstract formula from abstractfornula manager which is
         * already passed by this row import process.
         * 
         * @param abstractFormulaMgr - the abstract formula manager
         * @param rowIndex - row index which is currently imported
         */
        private void removeUnnessaryAbstractFormula(
                AbstractFormulaManager abstractFormulaMgr, int rowIndex) {

            // After a removal i is stepped back so the element that moved into slot i is not
            // skipped.
            for (int i = 0; i < abstractFormulaMgr.size(); i++) {
                if (!abstractFormulaMgr.getAbstractFormula(i).getRange().containsRow(rowIndex)) {
                    abstractFormulaMgr.remove(i);
                    i--;
                }
            }
        }

        /*
         * (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter.Row#handleCellInfo(com.tf.spreadsheet.doc.ARow,
         * com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter.Cell)
         */
        public final void handleCellInfo(ARow row, Cell cellInfo) {

            // Formula cells skip the base handling and are stored through setCellData below.
            if (!cellInfo.isFormula) {
                super.handleCellInfo(row, cellInfo);
            }
            
            // handle array and shared formula's begin
            byte formula[] = null;
            // A cell carrying formula text is the anchor of its own formula or of an array or
            // shared range; cells without it may inherit one.
            if (cellInfo.formula != null) // this is the starting cell of an array (or shared)
            // formula
            {
                try {
                    if (cellInfo.refRangeType != null && cellInfo.refRangeType.equals("array")) {
                        formula = getFormulaGenerator().generateArrayFormulas(cellInfo.formula, true);
                    } else {
                        formula = getFormulaGenerator().generateCellFormulas(cellInfo.formula, true);
                    }
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
                
                boolean done = false;
                // A shared formula is kept with its anchor row and column so that later cells in
                // the range can shift its references from there.
                if (cellInfo.isRefRange && cellInfo.refRangeType != null && cellInfo.refRangeType.equals("shared")) {
                   
                    SharedFormula sharedFormula = new SharedFormula(cellInfo.getRefRange().clone(),
                            formula, cellInfo.row, cellInfo.col);

                    setCellData(sheet, cellInfo, formula);
                    activeSharedFormulaMgr.add(sharedFormula);
                    done = true;
                }

                // Array refRange setting comes later. because if the range size is 1,
                // in XLS, no difference between normal cell formula 
                // and one cell array formula. so.. this can be overrided by array setting 
                if (!done) {
                    // If the cell is not an array anchor, or the array setup throws, it falls back
                    // to an ordinary formula cell.
                    if (!processArrayFormula(cellInfo, formula)) {
                        setCellData(sheet, cellInfo, formula);
                    }
                }
            } else // this may belong to a previously defined shared or array formula
            {
                boolean done = false;
                // A shared member cell whose anchor was not found, or was already pruned, is
                // dropped, since done is set either way.
                if (cellInfo.refRangeType != null && cellInfo.refRangeType.equals("shared")) {
                    SharedFormula sf = (SharedFormula) activeSharedFormulaMgr.getAbstractFormula(cellInfo.row, cellInfo.col);
                    if (sf != null) {
                        byte[] formul = sf.getFormula();
                        if (formul != null) {
                            // The stored formula is copied before its references are shifted, so
                            // the shared anchor bytes stay unchanged.
                            byte[] f = new byte[formul.length];
                            System.arraycopy(formul, 0, f, 0, formul.length);
                            
                            int tempRow = sf.getRow();
                            int tempCol = sf.getCol();
                            
                            // References are moved by the offset from the anchor; for example
                            // anchor (2,1) and cell (5,1) shift by 3 rows and 0 columns.
                            CVFormulaModifier.copyRef(sheet.getBook(),
                                    f, tempRow, tempCol,
                                    cellInfo.col - tempCol,
                                    cellInfo.row - tempRow, false);                         
                            
                            setCellData(sheet, cellInfo, f);
                        }
                    }
                    done = true;
                }
                if (!done) {
                    // Members of an array formula receive a copy of the formula stored in the
                    // top-left cell of the range.
                    CVArrayFormula af = (CVArrayFormula) activeArrayFormulaMgr.getAbstractFormula(cellInfo.row, cellInfo.col);
                    if (af != null) {
                        FormulaCell tempCell = ((FormulaCell) sheet.get(
                                af.getRange().getRow1(),
                                af.getRange().getCol1()));
                        // This assumes the top-left cell of the range is a FormulaCell; a missing
                        // cell or one of another type throws here.
                        byte[] f = new byte[tempCell.getFormula().length];
                        System.arraycopy(tempCell.getFormula(), 0, f, 0, f.length);
                        setCellData(sheet, cellInfo, f);
                        done = true;
                    }
                }
            }
        }

        /**
         * Sets the ArrayFormula for this cell and sets the formula reference for all the
         * cells in the arrayformula that need to be added
         * 
         * @param cellInfo the ArrayFormulaCell
         * @param formula byte array of the formula
         * @return true if the operation was successful.
         */
        private boolean processArrayFormula(Cell cellInfo, byte formula[]) {

            boolean arrayFormulaSet = false;
            if (cellInfo.refRangeType != null && cellInfo.refRangeType.equals("array")) {
                try {
                    // The whole formula is registered once on the sheet's array formula manager;
                    // the cell itself only keeps a reference to that array formula.
                    ArrayFormula arrayFormula = new ArrayFormula((Sheet) sheet,
                            cellInfo.getRefRange().clone(), formula, (byte) 0);
                    ((Sheet) sheet).getArrayFormulaManager().add(arrayFormula);
                    byte[] cellFormula = getFormulaGenerator()
                            .generateReferenceOfArrayFormula(sheet
                                    .getBook(), cellInfo.row, cellInfo.col);

                    setCellData(sheet, cellInfo, cellFormula);
                    // The formula is also tracked here so that later member cells in the range can
                    // find it.
                    activeArrayFormulaMgr.add(arrayFormula);
                    arrayFormulaSet = true;
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
            return arrayFormulaSet;
        }

        /**
         * This sets the cell data properly based on the datatype
         * 
         * @param sheet - a sheet that the data is set
         * @param cellInfo - cell information.
         * @param formula - formula data. (null, if the cell has no formula)
         */
        private void setCellData(ASheet sheet, Cell cellInfo, byte formula[]) {

            // When no type is given the value is a number, and a null value means a cell with only
            // a format.
            if (cellInfo.dataType == null) {
                // value 'n' : 'Number' and no cell data; a formula without its value is kept with 0.
                if (cellInfo.cellValue == null && formula == null) {
                    sheet.setCellData(cellInfo.row, cellInfo.col, cellInfo.xfIndex, true);
                } else {
                    // A value that is not numeric throws NumberFormatException here.
                    double dValue = cellInfo.cellValue == null ? 0 : Double.parseDouble(cellInfo.cellValue);
                    if (formula == null) {
                        sheet.setCellData(cellInfo.row, cellInfo.col, dValue, cellInfo.xfIndex);
                    } else {
                        // A cached numeric result is stored as the raw bits of the double.
                        sheet.setCellData(cellInfo.row, cellInfo.col,
                                formula, Double.doubleToRawLongBits(dValue),
                                (byte) 0, cellInfo.xfIndex);
                    }
                }
            } else if (cellInfo.dataType.equals("s")) {
                if (formula != null) {
                    sheet.setCellData(cellInfo.row, cellInfo.col,
                            formula, cellInfo.cellValue, (byte) 0, cellInfo.xfIndex);
                } else if (cellInfo.cellValue != null) {
                    // This code make a space to 0
                    defaultStringChange(cellInfo);

                    // For a plain string cell the value has already been turned into an index into
                    // the shared string table.
                    int sstIndex = cellInfo.sstIndex;
                    sheet.setCellData(cellInfo.row, cellInfo.col, sstIndex, cellInfo.xfIndex);
                }
            } else if (cellInfo.dataType.equals("b")) {
                if (formula != null) {
                    // encoded boolean results of a formula cell
                    long value = XlsxReadUtil.isTrue(cellInfo.cellValue) ? -281474976645119L
                            : -281474976710655L;
                    sheet.setCellData(cellInfo.row, cellInfo.col,
                            formula, value, (byte) 0, cellInfo.xfIndex);
                } else {
                    boolean value = XlsxReadUtil.isTrue(cellInfo.cellValue);
                    sheet.setCellData(cellInfo.row, cellInfo.col, value, cellInfo.xfIndex);
                }
            } else if (cellInfo.dataType.equals("e")) {
                if (formula != null) {
                    // encoded error results of a formula cell
                    long value = cellInfo.cellValue.equals(ErrorValues.getVALUEString()) ? -281474975727614L
                            : cellInfo.cellValue.equals(ErrorValues.getDIVString()) 
                            ? -281474976251902L
                            : cellInfo.cellValue.equals(ErrorValues.getNAString()) ? -281474973958142L
                                    : cellInfo.cellValue.equals(ErrorValues.getNAMEString()) ? -281474974810110L
                                            : cellInfo.cellValue.equals(ErrorValues.getNULLString()) ? -281474976710654L
                                                    : cellInfo.cellValue.equals(ErrorValues.getNUMString()) ? -281474974351358L
                                                            : -281474975203326L;
                    sheet.setCellData(cellInfo.row, cellInfo.col,
                            formula, value, (byte) 0, cellInfo.xfIndex);
                } else {
                    // A plain error cell stores only the error type code.
                    byte errType =CVErr.getErrorType(cellInfo.cellValue);
                    sheet.setCellData(cellInfo.row, cellInfo.col, errType, cellInfo.xfIndex);
                }
            } else if (cellInfo.dataType.equals("str")) {
                if (formula != null) {
                    // Non-printing characters in a cached string result are converted before the
                    // value is stored.
                    String value = XlsxReadUtil.convertUnvisibleChar(cellInfo.cellValue);
                    sheet.setCellData(cellInfo.row, cellInfo.col,
                            formula, value, (byte) 0, cellInfo.xfIndex);
                } else {
                    // An inline formula string with no formula is added to the shared string table
                    // and referenced by index.
                    int sstIndex = sheet.getBook().getSSTIndex(cellInfo.cellValue);
                    sheet.setCellData(cellInfo.row, cellInfo.col, sstIndex, cellInfo.xfIndex);
                }
            }
        }
    }
    
}
