/*
 * Reads the records of an xls workbook into the calc document model. It extends the base loader
 * with handling for formulas, shared formulas, array formulas, data tables, names and pivot
 * tables. Each formula's expression is parsed into ptgs and stored on the current sheet; a formula
 * flagged as shared is rebuilt from the matching SHRFMLA range. sxidstm collects pivot caches by
 * stream id, openPivotCacheStream parses each cache's stream, and syncWithModel then links pivot
 * fields to cache fields. updateBook resolves each cache's data sources, and openSheet clears
 * shared formulas so they never cross sheets.
 */
package com.tf.calc.filter.xls;

import com.tf.base.TFLog;
import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.Name;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.pivot.AbstractCacheField;
import com.tf.calc.doc.pivot.CacheField;
import com.tf.calc.doc.pivot.ConsolidationSource;
import com.tf.calc.doc.pivot.ICacheSource;
import com.tf.calc.doc.pivot.IPivotDataSource;
import com.tf.calc.doc.pivot.IPivotNameSource;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheManager;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldItem;
import com.tf.calc.doc.pivot.PivotSourceRef;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.calc.doc.pivot.PivotTableOption;
import com.tf.calc.doc.pivot.PivotUtil;
import com.tf.calc.doc.pivot.SheetSource;
import com.tf.calc.filter.CalcChartParser;
import com.tf.calc.filter.biff.AddlClassFactory;
import com.tf.calc.filter.biff.PivotCacheStreamReader;
import com.tf.calc.filter.biff.PivotTableBookRecordReader;
import com.tf.calc.filter.biff.PivotTableSheetRecordReader;
import com.tf.calc.filter.biff.QSISXTAGRecord;
import com.tf.calc.filter.biff.SXAddl2Record;
import com.tf.calc.filter.biff.SXVIEWEX9Record;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.TableInfo;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is used for reading a xls file.
 */
public class XlsLoader extends CVXlsLoader {

    /**
     * Incremented in formula() each time the peeked byte two positions ahead equals 1.
     */
    int count = 0;

    int shrfmCount = 0;

    int normalFormulaCount = 0;

    /**
     * Running sum of the second byte read after the range in each SHRFMLA record.
     */
    int shrfmFormula = 0;

    /**
     * Region of the last ARRAY record read; isArrayFormula tests cells against it.
     */
    private CVRegion m_arrayRange;

    /**
     * Created lazily by shrfmla() and set to null by openSheet(), so it only ever holds shared
     * ranges of the sheet being read.
     */
    private AbstractFormulaManager shrFormulaMgr;

    /**
     * The two shorts that follow the option flags in a FORMULA record.
     */
    short dependentRow, dependentCol;

    /**
     * Tokens of the formula being loaded; string() reuses them when it writes a string result for
     * the same cell.
     */
    private byte[] m_ptgs;

    /**
     * Cell most recently written by formula(), string() or changeFormula().
     */
    protected FormulaCell m_formulaCell;

    protected int m_sheetNumber;

    /**
     * Option flags of the last FORMULA record; bit 0x8 marks a shared formula.
     */
    private int m_grbit;

    /**
     * Insertion-ordered, so caches are parsed and updated in the order their SXIDSTM records were
     * read; keyed by stream id.
     */
    private HashMap<Integer, PivotCache> pivotCacheMap;

    /**
     * Model from the last successful sxview(); sxviewex9() writes its options into it.
     */
    PivotTableModel ptModel;

    public XlsLoader(CVBook book, DocumentSession session) {
        super(book, session);
    }

    @Override
    protected void getSheet(int sheetNumber) {
        m_sheetNumber = sheetNumber;
        m_sheet = m_book.getSheet(sheetNumber);
    }

    @Override
    protected void formula() throws Exception {
        // Field order is row, column, xf index, an 8-byte result, option flags, then two shorts
        // before the expression.
        m_formulaRow = readRow();
        m_formulaCol = readCol();
        int grbit = readShort();
        m_num = readLong();
        m_grbit = readShort();
        // Bit 3 set means shared; for example flags 0x0A give (0x0A & 0x8) >> 3 = 1.
        boolean isShared = (((m_grbit & 0x8) >> 3) == 1);
        dependentRow = (short) readShort();
        dependentCol = (short) readShort();

        // Peeks without moving the position; a value of 1 also forces shared handling.
        int fmRec = m_bBuf[getPos() + 2];
        if (fmRec == 1) {
            count++;
            isShared = true;
        }

        // Cleared first so a failed parse leaves null rather than the previous formula's tokens.
        m_ptgs = null;
        
        try {            
            // Parse errors are only logged; loading continues with null tokens.
            m_ptgs = m_FormulaParser.getParsedExpr(getRecord(), getPos(), getRecordLength());
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        m_formulaIndexXf = FormatManager.getXf((short) grbit);
        // Advances to the next record, so m_nRecordType below describes the record after this
        // formula.
        readRecord();

        int type = CVFormulaCell.getType(m_num);

        // For type 2 nothing is written here; string() writes the cell later from the saved row,
        // column, tokens, flags and xf.
        if (type != 2) {
            m_sheet.setCellData(m_formulaRow, m_formulaCol, m_ptgs, m_num, (byte) m_grbit, (short) m_formulaIndexXf);            
            m_formulaCell = (FormulaCell) m_sheet.getCell(m_formulaRow, m_formulaCol);            
        }

        // 545 is the SHRFMLA record type
        if (isShared) {
            // When the next record is SHRFMLA, shrfmla() registers the range and then calls
            // changeFormula itself, so converting here would find no range yet.
            if (m_nRecordType != 545) {
                changeFormula();
            }
        }
    }

    /**
     * True only when an array region exists, lies on the cell's sheet and contains the cell's row
     * and column.
     */
    private boolean isArrayFormula(FormulaCell formulaCell) {
        return (m_arrayRange != null &&
                m_arrayRange.getSheetIndex(m_book) == formulaCell.getSheetIndex() &&
                m_arrayRange.contains(formulaCell.getRowIndex(), formulaCell.getColIndex()));
    }

    @Override
    protected void string() {
        String s;
        // The length is a character count; BIFF7 strings are read as 8-bit text, later versions as
        // Unicode.
        int len = readShort();

        if (isBiff7()) {
            s = readString(len);
        } else {
            s = readUnicode(len);
        }
        
        m_sheet.setCellData(m_formulaRow, m_formulaCol, m_ptgs, s, (byte) m_grbit, (short) m_formulaIndexXf);        
        m_formulaCell = (FormulaCell) m_sheet.getCell(m_formulaRow, m_formulaCol);
    }

    @Override
    protected void sheetChain() {
    }

    @Override
    protected void shrfmla() throws Exception {
        if (shrFormulaMgr == null) {
            shrFormulaMgr = new AbstractFormulaManager();            
        }
        
        // Rows are read as shorts and columns as single bytes.
        int firstRow = readShort();
        int lastRow = readShort();
        int firstCol = readByte();
        int lastCol = readByte();

        // One byte is skipped and the next is added to shrfmFormula before the expression starts.
        readByte();
        shrfmFormula += readByte();

        byte[] ptgs = m_FormulaParser.getParsedExpr(getRecord(), getPos(), getRecordLength());

        CVRange range = new CVRange(firstRow, firstCol, lastRow, lastCol);
        AbstractFormula af = new AbstractFormula(range, ptgs);

        shrFormulaMgr.add(af);

        // Converts the formula that preceded this record now that its shared range is registered.
        changeFormula();
        readRecord();
    }

    private void changeFormula() {
        if (shrFormulaMgr != null) {
            // Looks up the shared range covering the current formula cell; when none matches, the
            // cell keeps what formula() wrote.
            AbstractFormula af = shrFormulaMgr.getAbstractFormula(m_formulaRow, m_formulaCol);
            
            if (af != null) {
                byte[] ptgs = af.getFormula();
                // The copy keeps the stored shared tokens, which serve every cell in the range,
                // apart from the array handed to toNormalFormula.
                byte[] ptsClone = new byte[ptgs.length];
                System.arraycopy(ptgs, 0, ptsClone, 0, ptgs.length);               
                // Rewrites the shared expression relative to this cell's row and column before
                // storing it.
                m_ptgs = CVFormulaModifier.toNormalFormula(getBook(), ptsClone, m_formulaRow, m_formulaCol);
                m_sheet.setCellData(m_formulaRow, m_formulaCol, m_ptgs, m_num, (byte) m_grbit, (short) m_formulaIndexXf);                
                m_formulaCell = (FormulaCell) m_sheet.getCell(m_formulaRow, m_formulaCol);                
            }
        }
    }

    @Override
    protected void table() throws Exception {
        int firstRow = readShort();
        int lastRow = readShort();
        int firstCol = readByte();
        int lastCol = readByte();
        int grbit = readShort();

        // Flag bits: 0x1 gives bV, 0x2 gives bH, bits 2 and 3 give minType; for example 0x0D
        // yields bV true, bH false, minType 3.
        boolean bV = ((grbit & 0x1) == 1);
        boolean bH = ((grbit & 0x2) == 0x2);
        byte minType = (byte) ((grbit & 0xC) >> 2);
        // Each input cell is a flags short followed by an index short, column input first, then
        // row input.
        int grbitC = readShort();
        short cvCol1 = (short) readShort();
        int grbitR = readShort();
        short cvRow1 = (short) readShort();

        CVRange range = new CVRange(firstRow, firstCol, lastRow, lastCol);
        TableInfo info = new TableInfo(range, minType, bH, bV, grbitC, cvCol1, grbitR, cvRow1);
        ((Sheet) m_sheet).getTableManager().add(info);
    }

    @Override
    protected void array() throws Exception {
        int firstRow = readShort();
        int lastRow = readShort();
        int firstCol = readByte();
        int lastCol = readByte();
        // After the range come a flag byte, one skipped byte and an ignored int, then the
        // expression.
        int grbit = readByte();
        skip(1);
        readInt();
        final byte[] ptgs = m_FormulaParser.getParsedExpr(getRecord(), getPos(), getRecordLength());

        final CVRange range = new CVRange(firstRow, firstCol, lastRow, lastCol);
        // Remembered with the sheet's xti so isArrayFormula can compare sheet indexes later.
        m_arrayRange = new CVRegion(CVBaseUtility.getXti(m_sheet), range);

        ArrayFormula file = new ArrayFormula((Sheet) m_sheet, range, ptgs,  (byte) grbit);
        ((Sheet) m_sheet).getArrayFormulaManager().add(file);
        // Unlike table(), this handler moves on to the next record itself.
        readRecord();
    }

    @Override
    public void addName(String name, byte[] ptgs, int scopeIndex, int grbit, boolean isFunction) {
        Name m_name = new Name(getBook(), name, ptgs, scopeIndex, (short) grbit, isFunction);

        // When the fourth token byte is 0x1C the fifth byte is stored as the name's error code;
        // short or null token arrays skip this check.
        if (ptgs != null && ptgs.length >= 5 && ptgs[3] == 0x1c) {
            m_name.setError(ptgs[4]);
        }

        m_nameList.add(m_name);
    }

    @Override
    public void addNames() {
        super.addNames();
    }

    @Override
    protected void newChartParser() {
        m_ChartParser = new CalcChartParser(session, m_sheet, isBiff7());
    }

    @Override
    protected CVAutoFilterManager createAutoFilterManager(int sheetIndex) {
        return new AutoFilterManager(m_sheet, sheetIndex);
    }

    @Override
    public void openSheet(int idx) throws Throwable {
        // Must run before super.openSheet so shared ranges of the previous sheet cannot match
        // cells in this one.
        shrFormulaMgr = null;
        super.openSheet(idx);
    }

    @Override
    protected void openPivotCacheStream() throws Throwable {
        if (pivotCacheMap != null) {
            Iterator<Integer> idIter = pivotCacheMap.keySet().iterator();
            // The _SX_DB_CUR storage is looked up lazily, only when at least one cache id exists.
            StorageEntry pivotCurrStorage = null;
            while (idIter.hasNext()) {
                if (pivotCurrStorage == null) {
                    pivotCurrStorage = (StorageEntry) storage.getEntry("_SX_DB_CUR");
                }
                Integer key = idIter.next();
                PivotCache cache = pivotCacheMap.get(key);

                // Each cache's stream is found by a name derived from its stream id.
                StreamEntry streamEntry = (StreamEntry) pivotCurrStorage.getEntry(PivotUtil.getPivotStreamKey(key));
                InputStream is = streamEntry.createInputStream();
                // The record buffer size depends on whether the file is BIFF7.
                RecordReader reader = new RecordReader(is, isBiff7() ? 2088 : 8228);

                PivotCacheStreamReader cacheReader = new PivotCacheStreamReader(reader, cache, (Book) m_book);
                cacheReader.parse();
            }
            // Runs only after every cache stream is parsed, since it reads cache fields.
            syncWithModel();
        }
    }

    private void syncWithModel() {
        Book book = (Book) m_book;
        PivotCacheManager pivotCacheMgr = book.getPivotCacheMgr();

        // First pass: for each cache, the first pivot table on any sheet that uses it and has at
        // least one field updates the used item count from field 0, then the search stops.
        for (int i = 0; i < pivotCacheMgr.getSize(); i++) {
            PivotCache pc = pivotCacheMgr.getPivotCache(i);

            boolean found = false;
            for (int j = 0; j < book.getSheetCount(); j++) {
                Sheet sh = (Sheet) book.getSheet(j);
                PivotTableManager ptMgr = sh.getPivotTableManager();

                for (int k = 0; k < ptMgr.size(); k++) {
                    PivotTableModel tm = ptMgr.getTableModel(k);

                    if (tm.cache != pc) {
                        continue;
                    }

                    if (tm.getPivotFieldSize() > 0) {
                        PivotField m_pivotField = tm.getPivotField(0);
                        AbstractCacheField m_cacheField = tm.cache.getField(0);

                        updateUsedCacheFieldItemCount(m_pivotField, m_cacheField);
                        found = true;
                        break;
                    }
                }

                if (found)
                    break;
            }
        }

        // Second pass: in every pivot table, field j is linked to cache field j and the field's
        // number format index is copied to the cache field.
        for (int i = 0; i < book.getSheetCount(); ++i) {
            Sheet sh = (Sheet) book.getSheet(i);
            PivotTableManager ptMgr = sh.getPivotTableManager();

            for (int k = 0; k < ptMgr.size(); k++) {
                PivotTableModel tm = ptMgr.getTableModel(k);
                for (int j = 0; j < tm.getPivotFieldSize(); ++j) {
                    PivotField m_pivotField = tm.getPivotField(j);
                    AbstractCacheField m_cacheField = tm.cache.getField(j);

                    m_pivotField.setCacheField(m_cacheField, true);
                    m_cacheField.numFmtId = m_pivotField.numberFormatIndex;
                }
            }
        }
    }

    private void updateUsedCacheFieldItemCount(PivotField pf, AbstractCacheField acf) {
        // Only cache fields of type 0 are handled, since they are cast to CacheField.
        if (acf.getType() != 0) return;
        CacheField cf = (CacheField) acf;

        List<PivotFieldItem> fieldItems = pf.fieldItems;
        if (fieldItems == null || fieldItems.size() <= 0) return;

        // usedItemCount becomes the cache index of the first item marked missing; if no item is
        // missing it is left unchanged.
        for (int i = 0; i < fieldItems.size(); i++) {
            PivotFieldItem fi = fieldItems.get(i);
            if (fi.isMissing()) {
                cf.sharedItems.usedItemCount = fi.getCacheIndex();
                return;
            }
        }
    }

    @Override
    protected void sxidstm() {
        // Stream id that later names this cache's stream in _SX_DB_CUR.
        int idstm = readShort();
        TFLog.trace(TFLog.Category.CALC, "CVXlsLoader.sxvs() :: idstm = " + idstm);

        PivotTableBookRecordReader tableBookReader = new PivotTableBookRecordReader(this);
        try {
            tableBookReader.readSubStream();

            PivotCache pc = tableBookReader.pivotCache;
            PivotCacheManager pivotCacheMgr = ((Book) m_book).getPivotCacheMgr();
            // Each cache is appended with a reference count of 0.
            pivotCacheMgr.cacheList.add(pc);
            pivotCacheMgr.cacheRefCountList.add(0);

            if (pivotCacheMap == null) {
                pivotCacheMap = new LinkedHashMap<Integer, PivotCache>();
            }
            // A repeated id replaces the map entry, while the manager's list keeps both caches.
            pivotCacheMap.put(idstm, pc);
        } catch (Exception e) {
            // On failure the cache is neither added to the manager nor mapped.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    @Override
    protected void sxvdtex() {
    }
    @Override
    public void updateBook() {
        super.updateBook();
        updatePivotCache();
    }
    
    private void updatePivotCache() {
        // Does nothing unless the book is a Book and at least one cache was read.
        if (m_book instanceof Book == false || pivotCacheMap == null)
            return;
        
        for (PivotCache cache : pivotCacheMap.values()) {
            ICacheSource cacheSource = cache.getCacheSource();
                        
            // Source types other than 1 and 4 are left unresolved.
            int type = cache.getCacheSource().getType();
            
            // 1: sheet source, 4: multiple consolidation ranges
            if (type == 1) {
                SheetSource sheetSource = (SheetSource) cacheSource;
                IPivotDataSource dataSource = sheetSource.dataSource;
                updateDataSource(dataSource);
                
            } else if (type == 4) {
                ConsolidationSource cs = (ConsolidationSource) cacheSource;
                for (int index = 0; index < cs.dataSourceList.size(); ++ index) {
                    IPivotDataSource dataSource = cs.dataSourceList.get(index);
                    updateDataSource(dataSource);
                }
            }
        }
    }

    private void updateDataSource(IPivotDataSource dataSource) {
        // Type 0 is a sheet reference, resolved through the internal supporting book's tab index
        // for the source's file string.
        if (dataSource.getType() == 0) {
            CVSupBookMgr supBookMgr = m_book.m_SupBookMgr;
            CVSupBook currentSupBook = (CVSupBook) supBookMgr.get(supBookMgr.getInternalSupbookIndex());
            int sheetIndex = currentSupBook.getTabIndex(((PivotSourceRef)dataSource).getStFile());
            CVSheet sheet = m_book.getSheet(sheetIndex);
            ((PivotSourceRef)dataSource).sheet = sheet;
        } else {
            IPivotNameSource nameSrc = (IPivotNameSource) dataSource;
            CVNameMgr nameMgr = m_book.getNameMgr();

            String ref = nameSrc.getNameStr();
            String stFile = nameSrc.getFileStr();

            CVName name = null;

            // Without a file string the name is looked up book-wide; otherwise it is scoped to the
            // sheet with that name.
            if (stFile == null) {
                name = nameMgr.get(ref);
            } else {
                name = nameMgr.get(ref, m_book.getSheetIndex(stFile));
            }

            // Retries without a leading "=", so "=Data" is looked up as "Data"; the name may still
            // end up null.
            if (name == null && ref.startsWith("=")) {
                ref = ref.substring(1, ref.length());

                if (stFile == null) {
                    name = nameMgr.get(ref);
                } else {
                    name = nameMgr.get(ref, m_book.getSheetIndex(stFile));
                }
            }
            nameSrc.setName(name);
        }
    }

    @Override
    protected void sxview() {
        Sheet sheet = (Sheet) getSheet();
        // Reads the pivot table substream of the current sheet.
        PivotTableSheetRecordReader recordReader = new PivotTableSheetRecordReader(this, sheet, isXL9);

        try {
            recordReader.readSubStream();

            // If reading fails ptModel keeps the previous table's model, which sxviewex9 would
            // then update.
            ptModel = recordReader.getPtModel();
            sheet.getPivotTableManager().add(ptModel); 
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    @Override
    protected void sxrule() {
    }

    @Override
    protected void sxselect() {

    }

    @Override
    protected void qsisxtag() {
        // Reads past the record's fields without storing any of them.
        IBiffRecordReader reader = new QSISXTAGRecord(this).m_reader;

        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();

        reader.readInt();
        reader.readByte();
        reader.readByte();
        reader.readByte();
        reader.readByte();

        // The Unicode string's length is the short read just before it.
        reader.readUnicode(reader.readShort());

        reader.readShort();
    }

    @Override
    protected void dbqueryext() {
        // Consumes the record's fields and keeps none of them.
        readShort();
        readShort();
        readShort();
        readInt();
        readShort();
        readByte();
        readByte();
        readByte();

        skip(3);

        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
    }

    @Override
    protected void oledbconn() throws IOException {
    }
    
    @Override
    protected String extstring() {
        // Extended strings are not read; null is always returned.
        return null;
    }
    
    @Override
    protected void sxviewex() {
    }
    
    @Override
    protected void sxth() {
    }

    @Override
    protected void sxviewex9() {
        // Options go into the model held by ptModel when this record is read.
        SXVIEWEX9Record recordReader = new SXVIEWEX9Record(this, ptModel);
        IBiffRecordReader reader = recordReader.m_reader;
        
        // Two shorts and an int are read and ignored before the autoformat fields.
        reader.readShort();
        reader.readShort();
        reader.readInt();
        int nAutofmtFlags = reader.readInt();
        short nAutoFormatId = (short) reader.readShort();

        PivotTableOption option = recordReader.ptModel.tableOption;
        
        option.option4 = nAutofmtFlags;
        option.autoFormatIndex = nAutoFormatId;

        // The grand total name is read only when its length is nonzero; otherwise the previous
        // value stays.
        int nGTLen = reader.readShort();
        if (nGTLen != 0) {
             option.grandTotalName = reader.readUnicode(nGTLen);
        }
    }

    @Override
    protected void sxaddl() {
        SXAddl2Record recordReader = new SXAddl2Record(this);
        IBiffRecordReader reader = recordReader.m_reader;
       
        // Skips an int, then reads the byte that selects which parser the factory creates.
        reader.readInt();
        short type = (short) reader.readByte();
        
        AddlClassFactory factory = AddlClassFactory.getInstance();
        // The next byte is passed to that parser together with the reader it continues from.
        factory.create(type).parse((short) reader.readByte(), reader);
    }

}
