/*
 * Loads a chart book from an OLE compound file by reading one BIFF record stream in two passes.
 * open picks the Workbook stream, falling back to the Book stream names and then treating the file
 * as BIFF7, and that flag drives buffer size, string decoding and extern-sheet handling. openBook
 * reads workbook-global records until record type 10, gathering fonts, formats and XFs into
 * index-keyed maps, and updateBook copies them into the book's managers and registers names.
 * openSheet then visits each declared sheet and hands a chart BOF to a ChartParser.
 * setFileFilterContext must run before doFilter.
 */
package com.tf.chart.filter;

import com.tf.base.TFLog;
import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;
import com.tf.common.util.TFResourceManager;
import com.tf.cvchart.doc.ChartBook;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSheet;
import com.tf.cvchart.filter.ChartParser;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CcObjMgr;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.tf.spreadsheet.filter.CVLoss;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.spreadsheet.filter.biff.CVExternFormulaImporter;
import com.tf.spreadsheet.filter.biff.CVFormulaImporter;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XFRecord;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Acts both as the import filter driven through doFilter and as the record reader that FontRecord,
 * XFRecord, NameRecord and the other record parsers receive as this.
 */
public class ChartLoader extends RecordReader implements IFileFilter.IImportFilter, IBiffRecordReader {

    /**
     * Charset for byte strings read by readString(int); it starts as the application charset and
     * is replaced when a CODEPAGE record maps to a known Java charset.
     */
    private String m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
    
    protected long m_num;
    
    protected boolean m_bFirstObjID;
    
    protected int m_objID;
    
    protected int m_formulaCol;
    
    protected int m_formulaIndexXf;
    
    protected int m_formulaRow;
    
    /**
     * True when neither the Workbook nor the WORKBOOK stream exists; set in open before initialize
     * runs, because initialize sizes the buffer and builds parsers from it.
     */
    private boolean m_Biff7;

    /**
     * Number of BOUNDSHEET records read so far; it is the index of the next inserted sheet and,
     * after openBook, the number of sheets openSheet visits.
     */
    private int m_nSheetNumber;
    
    private int m_xfIndex;
    
    private int m_fontIndex;
    
    /**
     * Index of the last sheet whose openSheet call finished; it stays 0 until the first sheet is
     * done and feeds the progress methods.
     */
    private int loadingSheetIndex;
    
    private int autoFilterIndex;
    
    private int currentCondFmtId;
    
    private int currentCondFmtRegionIndex;
    
    protected CVFormulaImporter m_FormulaParser;
    
    protected CVExternFormulaImporter m_ExternFormulaParser;
    
    protected ChartParser m_ChartParser;
    
    protected FormatManager m_FormatMgr;
    
    private boolean template = false;
    
    private Vector m_vecUnSupported;
    
    /**
     * Extern sheet indices for BIFF7; position i pairs with entry i of bookSupBookList because
     * externSheet appends to both together, and updateBook rewrites the entries for internal
     * references.
     */
    private ArrayList m_exSheetIndexList;
    
    /**
     * CVName objects collected through addName and imported into the name manager by addNames;
     * unlike nameList it is recreated by initialize.
     */
    protected ArrayList m_nameList;
    
    /**
     * These maps are keyed by the record index as a decimal string; updateBook parses each key
     * back to an int to place the value in the book's manager.
     */
    private HashMap m_fontMap;
    
    private HashMap m_formatMap;
    
    private HashMap m_xfMap;
    
    private HashMap cfIndexMap;
    
    private RoBinary fileBytes;
    
    private CellFormat tmpCellFormat;
    
    protected StorageEntry storage = null;

    protected boolean isXL9 = false;
    
    /**
     * NameRecords are held here until updateBook, so names are added only after every sheet and
     * extern reference in the globals has been read.
     */
    private ArrayList nameList = new ArrayList();
    private ArrayList bookSupBookList = new ArrayList();
        
    /**
     * Extern book from the latest SUPBOOK or, in BIFF7, EXTERNSHEET record; EXTERNNAME records
     * that follow are parsed against it.
     */
    private CVSupBook currSupBook;
    protected ChartBook m_book;
    protected ChartSheet m_sheet;
    private FormatStrMgr xctSharedFormatStrMgr;
    private int m_previousRecordType;
    private AFileFilterContext context;
    
    protected DocumentSession session;
    
    /**
     * Only stores the book and session; nothing is read until setFileFilterContext supplies the
     * bytes and doFilter calls open.
     */
    public ChartLoader(ChartBook chartbook, DocumentSession session) {
    	m_book = chartbook;
    	this.session = session;
    }
    
    private void open() throws IOException {
        
        m_vecUnSupported = new Vector();
        m_Biff7 = false;
             
        try {
            storage = CVBaseFilterUtility.createOleFileSystem(fileBytes, session).getRoot();
            
            Entry entry;
            StreamEntry se;
            
            // A found entry is cast to StreamEntry; an entry of another kind throws
            // ClassCastException, which the Throwable handler below turns into an open failure.
            entry = storage.getEntry("Workbook");
            
            
            if (entry != null) {
                se = (StreamEntry) entry;
            } else {
                se = (StreamEntry) storage.getEntry("WORKBOOK");
            }
            
            if (se == null) {
                entry = storage.getEntry("Book");
                
                if (entry != null) {
                    se = (StreamEntry) entry;
                } else {
                    se = (StreamEntry) storage.getEntry("BOOK");
                }
                
                // Set even when both Book lookups fail, but then the null check below throws
                // before the flag is used.
                m_Biff7 = true;
            }
            
            if (se == null) {
                throw new ConversionException(12, TFResourceManager
                        .getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context.getFilePath())));
            } 
            // m_istream is the inherited stream that readRecord consumes; openExcel reads the
            // globals and then every sheet from this one stream in order.
            m_istream = se.createInputStream();
                    
            openExcel();
            
            openPivotCacheStream();
            
                        
        } catch (ConversionException ex) {
            // A ConversionException is logged and rethrown with its original error code and
            // message.
            TFLog.trace(TFLog.Category.CALC,  ex.getMessage(), ex);
            throw new ConversionException(ex.getErrorCode(), ex.getMessage(), ex);
        } catch (OutOfMemoryError ex) {
            // OutOfMemoryError passes through unchanged rather than being wrapped by the Throwable
            // handler.
            throw ex;
        } catch (Throwable ex) {
            // Any other failure is logged and becomes a ConversionException with code 0 and the
            // open-failed message for this file.
            TFLog.trace(TFLog.Category.CALC,  ex.getMessage(), ex);
            throw new ConversionException(0,
                    TFResourceManager.getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context.getFilePath())), ex);
        } 
    }
    
    protected void openPivotCacheStream() throws Throwable {
        
    }


    /**
     * Maps progress into 9..99 once sheets are known, and 0 before any BOUNDSHEET is read. With 4
     * sheets and loadingSheetIndex 1: (1 + 1) * 90 / 4 = 45, plus 9 gives 54; after the last
     * sheet, index 3, it gives 90 + 9 = 99.
     */
    public final int getProgress() {
        
        int percent = (m_nSheetNumber <= 0) ? 0 : 9;
        
        if (percent > 0) {
            percent = (loadingSheetIndex + 1) * 90 / m_nSheetNumber + 9;
        }
        
        return percent;
    }
    
    /**
     * Records each unsupported feature type once, in first-seen order; m_vecUnSupported is created
     * by open, so this needs open to have started.
     */
    public final void setUnsupport(int type) { 
        Integer i = new Integer(type);
        if(m_vecUnSupported.indexOf(i) == -1) {
            m_vecUnSupported.addElement(i);
        }
        
    }


    /**
     * Runs at the start of openBook, after open has decided m_Biff7, because the formula
     * importers, the format manager and the record buffer length all depend on it. It also resets
     * the counters and index maps, so each load starts from empty tables.
     */
    private void initialize() {
        
        m_book.loadBook();
        
        m_book.getOptions().setAccessedDate();

        m_FormulaParser = new CVFormulaImporter(m_book, isBiff7());
        m_ExternFormulaParser = new CVExternFormulaImporter(m_book, isBiff7());
        m_FormatMgr = new FormatManager(isBiff7());
        
        m_xfIndex = 0;
        m_fontIndex = 0;
        m_nSheetNumber = 0;
        
        m_bBuf = new byte[isBiff7() ? 2088 : 8228];
        
        m_nameList = new ArrayList();
        m_fontMap = new HashMap();
        m_formatMap = new HashMap();
        m_xfMap = new HashMap();
        tmpCellFormat = createEmptyCellFormat();
        
        cfIndexMap = new HashMap();
        
    }
    
    private void openExcel() throws Throwable {   
        
        openBook();
        
        openSheet();
        
    }
   
    protected void removeAllSharedFormula() {
    }
    
    /**
     * bookBof leaves the first record current, so the loop sees the BOF first; type 2057 has no
     * case here and readRecord simply moves past it. Each case reads the body of the current
     * record before readRecord fetches the next, and updateBook runs only after the EOF record,
     * once every FONT, FORMAT, XF, BOUNDSHEET and NAME has been collected.
     */
    private void openBook() throws Throwable {
        
        initialize();
        
        bookBof();
        
        // read workbook globals until the EOF record
        while(m_nRecordType != 10) {
            
            switch(m_nRecordType) {
            case 34:   /* DATE1904 */    date1904();     break;
            case 14:   /* PRECISION */   precision();    break;
            // This record has no body to read; only its presence sets isXL9.
            case 448:  /* EXCEL9FILE */  isXL9 = true;   break;
            case 66:   /* CODEPAGE */    codePage();     break;
            case 140:  /* COUNTRY */     country();      break;
            case 430:  /* SUPBOOK */     supbook();      break;
            case 22:   /* EXTERNCOUNT */ externCount(0); break;
            case 23:   /* EXTERNSHEET */ externSheet(0); break;
            case 35:   /* EXTERNNAME */  externName(0);  break;
            case 49:   /* FONT */        font();         break;
            case 1054: /* FORMAT */      format();       break;
            case 224:  /* XF */          xf();           break;
            case 146:  /* PALETTE */     palette();      break;
            case 133:  /* BOUNDSHEET */  boundSheet();   break;
            case 252:  /* SST */         sst();          break;
            case 24:   /* NAME */        name();         break;
            case 223:  /* UDDESC */      uddesc();       break;
            case 61:   /* WINDOW1 */     window1();      break;    
            }
            
            readRecord(); 
        }
        
        updateBook();
    }

    /**
     * Returns one more than the largest numeric key, never less than 61, as the format-string
     * table size. For keys "5" and "164" the result is 165; an empty map gives 61. A key that is
     * not a decimal integer throws NumberFormatException.
     */
    private int getMaxFormatKey(Map formats) {
        
        int maxKey = 61;
        int curKey = 0;
        String key;
        
        Set keys = formats.keySet();
        Iterator iter = keys.iterator();
        
        while(iter.hasNext()) {
            
            key = (String) iter.next();
            curKey = Integer.parseInt(key);
            curKey += 1;
            
            if (maxKey < curKey) {
                maxKey = curKey; 
            } 
        } 
        return maxKey;
        
    }

    /**
     * Counts are set before the set*Maps calls place entries by index. Fonts and XFs are sized by
     * the number of entries, which equals the highest index plus one only when keys 0..n-1 are all
     * present; format strings are sized by the largest key, since FormatRecord chooses those keys
     * itself.
     */
    protected void updateBook() {
        
        final int formatCount = getMaxFormatKey(m_formatMap);
        m_book.initFormatStrMgr();
        m_book.m_FormatStrMgr.setCount(formatCount);
        
        final int fontCount = m_fontMap.size();
        final int cellFormatCount = m_xfMap.size();
        
        final CellFontMgr fontMgr = m_book.getCellFontMgr();
        final CellFormatMgr formatMgr = m_book.m_CFormatMgr;
       
        fontMgr.setCount(fontCount);
        formatMgr.setCount(cellFormatCount);

        setFormatMaps();
        setFontXfMaps(m_fontMap, fontMgr);
        // fontCount is passed so that XFs pointing past the loaded fonts fall back to font 0.
        setFormatXfMaps(m_xfMap, formatMgr, fontCount);

        
        // In BIFF7 each internal-reference supbook names a sheet of this book by its first tab
        // name; the matching sheet index, compared case-insensitively and 0 when nothing matches,
        // becomes this book's extern sheet index and replaces entry i of m_exSheetIndexList.
        if (isBiff7()) {
            
            
            for (int i = 0; i < bookSupBookList.size(); ++i) {
                CVSupBook supBook = (CVSupBook) bookSupBookList.get(i);
                
                if (supBook.isInternalReference()) {
                    
                    String sheetNameList[] = m_book.getSheetNameList();
                    int sheetIndex;
                    for (sheetIndex = 0; sheetIndex < sheetNameList.length; ++sheetIndex) {
                        if (sheetNameList[sheetIndex].equalsIgnoreCase(supBook.getTabName(0))) {
                            break;
                        }
                    }
                    
                    if (sheetIndex >= sheetNameList.length) {
                        sheetIndex = 0;
                    }
                    
                    int externalIndex = m_book.findExternSheetIndex(sheetIndex, sheetIndex);
                    m_exSheetIndexList.set(i, new Integer(externalIndex));
                }
            }
            
            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }
        
        // Names are added last, after the sheets and the extern sheet indices are final.
        addNames();
    }
    
    /**
     * Lets each stored NameRecord add its name first, then imports everything in m_nameList, which
     * addName fills, in a single importAll call.
     */
    protected void addNames() {
        
        for(int i = 0; i < nameList.size(); ++i) {
            ((NameRecord)nameList.get(i)).addName();
        }
        
        getBook().getNameMgr().importAll(m_nameList);
    }
    
    /**
     * Places each Format at its parsed key in the book's format-string manager; updateBook has
     * already set the count to the largest key plus one, so every key fits.
     */
    private void setFormatMaps() {
        
        int index;
        Format formatStr;
        
        Set formatKeys = m_formatMap.keySet();
        Iterator iter = formatKeys.iterator();
        
        while (iter.hasNext()) {

            String key = (String) iter.next();
            index = Integer.parseInt(key);
            formatStr = (Format) m_formatMap.get(key);
            m_book.m_FormatStrMgr.set(index, formatStr);
        }
    }

    private void setFontXfMaps(Map fontMap, CcObjMgr fontMgr) {
        
        Set fontKeys = fontMap.keySet();
        
        Iterator iter = fontKeys.iterator();
        while (iter.hasNext()) {
            
            String key = (String) iter.next();
            
            int index = Integer.parseInt(key);
            CellFont font = (CellFont) fontMap.get(key);
            
            fontMgr.set(index, font);
        }
        
    }

    /**
     * Stores each XF at its index and resets a font reference that is not below fontCount to 0;
     * with 6 fonts, an XF naming font 7 ends up with font 0. The reset changes the CellFormat
     * object held in the map itself.
     */
    private void setFormatXfMaps(Map formatXfMap, CcObjMgr formatMgr, int fontCount) {
        
        Set  keys = formatXfMap.keySet();
        Iterator iter = keys.iterator();
        
        while (iter.hasNext()) {
            
            String key = (String) iter.next();
            
            int index = Integer.parseInt(key);
            CellFormat xf = (CellFormat) formatXfMap.get(key);
            
            short fontIndex = xf.getCellFont();
            
            if (fontIndex >= fontCount) {
                xf.setCellFont((short)0);
            }
            
            formatMgr.set(index, xf);
        }
        
    }

    protected void getSheet(int index) {
        
        m_sheet = m_book.getSheet(index);
        
    }
    
    /**
     * Sheets are visited in BOUNDSHEET order, each reading on from wherever the previous one left
     * the stream; loadingSheetIndex is updated only after a sheet completes.
     */
    private void openSheet() throws Throwable {
        
        for(int sheetIndex = 0; sheetIndex < m_nSheetNumber; ++sheetIndex){
            
            openSheet(sheetIndex);

            loadingSheetIndex = sheetIndex;
        }
    }

    /**
     * Binds a new formula importer to this sheet, then reads one record. Only a BOF leads into
     * chartSheet; any other record type leaves the sheet unparsed and the caller moves to the next
     * index.
     */
    protected void openSheet(int index) throws Throwable {
        
        getSheet(index);
        m_FormulaParser = new CVFormulaImporter(m_sheet, isBiff7());

        readRecord();
        
        switch (m_nRecordType) {
        case 2057: // BOF
            chartSheet();
            break;
        }
    }
    
    protected void sxview() {
        
    }
    
    protected void sxrule() {
        
    }
    
    protected void sxselect() {
    
    }
    
    protected void qsisxtag() {
        
    }
    
    protected void sxviewex9() {
        
    }
    
    protected void dbqueryext() {
        
    }
    
    protected void oledbconn() throws IOException {
        
    }
    
    protected String extstring() {
        return null;
    }
    
    protected void sxviewex() {
        
    }
    
    protected void sxth() {
        
    }
    
    protected void sxvdtex() {
        
    }
    
    protected void sheetChain() {
        
    }

    /**
     * The count from the record is clamped to the length of nColorMap, and colour i is stored at
     * palette slot nColorMap[i], so colours past that length are not read. setModify runs even
     * when the count is 0.
     */
    private void palette() {
        
        int len = readShort();
        int rgb;
        
        int count = Math.min(len, CVFormatStyler.nColorMap.length);
        
        for (int i = 0;i < count;i++) {
            rgb = readRGB();
            m_book.getPalette().setRGB((byte) CVFormatStyler.nColorMap[i], rgb);
        } 
        m_book.getPalette().setModify();
    }

    
    /**
     * Unknown code pages, for which toJavaCharsetName returns null, keep the application charset
     * instead of leaving the encoding null.
     */
    private final void codePage() {
        
        m_strFileEncoding = CodePage.toJavaCharsetName(readShort());
        
        if(m_strFileEncoding == null) {
            m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
        }
        
    }
     
    /**
     * Fonts are numbered by order of appearance: the first FONT record gets index 0 and the
     * counter moves on after each; xf numbers XF records the same way.
     */
    private void font() {
        
        FontRecord fontRecord = new FontRecord(this, m_fontMap, m_fontIndex++);
        fontRecord.parse();
    }
    
    /**
     * Unlike fonts and XFs, no index is passed; FormatRecord decides the map keys, which
     * updateBook later reads back as numbers.
     */
    private void format() {
        
        FormatRecord format = new FormatRecord(this, m_formatMap);
        format.parse();
    }

 
    private void xf() {
        
        XFRecord xf = new XFRecord(this, m_xfMap, m_xfIndex++);
        xf.parse();
    }
    
    /**
     * Skips 8 bytes, reads three shorts, and keeps only the active sheet index.
     */
    private void window1() {
        
        skip(8);
        
        int firstVisibleSheetIndex = readShort();
        int activeSheetIndex = readShort();
        readShort();
        
        m_book.setActiveSheetIndex(activeSheetIndex);
        
    }

        
    /**
     * Skips 4 bytes, then takes the state from the low two bits and the sheet type from the low
     * four bits of the next two bytes. The name is a byte string in the file charset for BIFF7 and
     * a Unicode string otherwise. State 1 maps to 0x20, states 2 and 3 to 0x30, and sheet type 6
     * forces 0x30 whatever the state.
     */
    private void boundSheet() {
        
        skip(4);
        
        int state = readByte() & 3;
        int sheetType = readByte() & 15;
        
        String strSheetName;
        
        if(isBiff7()) {
            strSheetName = readString();
        } else {
            strSheetName = readUnicode();
        }
        
        m_book.insertSheet(m_nSheetNumber, strSheetName);
        m_book.getSheet(m_nSheetNumber).setName(strSheetName);
        
        switch(state) {
        case 0: break;
        case 1: m_book.getSheet(m_nSheetNumber).setState((byte)0x20); break;
        default: m_book.getSheet(m_nSheetNumber).setState((byte)0x30); break;
        }
        
        if (sheetType == 6) {
            m_book.getSheet(m_nSheetNumber).setState((byte)0x30);
        }
        
        
        // Incremented last, so the insert and the state calls all target the sheet just added.
        ++m_nSheetNumber;
        
    }


    /**
     * Attaches the description to the most recently declared sheet, so at least one BOUNDSHEET
     * must come before it; with none the index would be -1.
     */
    private void uddesc() {
        
        int len = readShort();
        
        String desc = readUnicode(len);
        
        m_book.getSheet(m_nSheetNumber - 1).setSheetDescription(desc);
        
    }
    
    
    private void name() {
        
        NameRecord nameRecord = new NameRecord(this);
        nameRecord.parse();
        
        nameList.add(nameRecord);
    }

    /**
     * Wraps a parsed name as a CVName for the later importAll. When v is non-null its byte 3 is
     * checked, and if it equals 28 byte 4 is stored as the name's error, so v then needs at least
     * five bytes.
     */
    public void addName(String n, byte[] v, int sheet, int type, boolean builtin) {
           CVName cvName = new CVName(getBook(), n, v, sheet, (short)type, builtin);  
           if (v != null && v[3] == 28) {
               cvName.setError(v[4]);
           }
           m_nameList.add(cvName);   
    }
 
    
    private void supbook() throws Throwable {
        
        SupBookRecord supBookRecord = new SupBookRecord(this);
        supBookRecord.parse();
        
        this.currSupBook = supBookRecord.supBook;
    }

     
    /**
     * Each EXTERNCOUNT replaces the extern sheet index list with a new, empty one.
     */
    private void externCount(int off) {
        
        
        m_exSheetIndexList = new ArrayList();
    }

    
    /**
     * Every version parses the record, but only BIFF7 keeps the result: the supbook goes to
     * bookSupBookList and the index to m_exSheetIndexList, which is created here when no
     * EXTERNCOUNT came first, and the formula importer is handed the list after each addition.
     */
    private void externSheet(int off) {
        
        ExternSheetRecord extSheet = new ExternSheetRecord(this, off);
        extSheet.parse();
        
        if (isBiff7()) {
            this.currSupBook = extSheet.supbook;
            this.bookSupBookList.add(this.currSupBook);
            
            int index = extSheet.exSheetIndex;
            
            if (m_exSheetIndexList == null) {
                m_exSheetIndexList = new ArrayList();
            }
            
            m_exSheetIndexList.add(new Integer(index));
           
            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }
    }

    
    /**
     * Parsed against currSupBook, which stays null unless a SUPBOOK or BIFF7 EXTERNSHEET came
     * first; an OLE link id, when present, is passed on with the LNK prefix.
     */
    private void externName(int off) {
        
        ExternNameRecord external = new ExternNameRecord(this, currSupBook);
        external.parse();
       
        
        String id = external.m_oleId;
        
        if (id != null) {
            putOle("LNK" + id);
        }
    }

    /**
     * Builds a CellFormat whose every argument is zero or false; initialize keeps one as
     * tmpCellFormat.
     */
    private static CellFormat createEmptyCellFormat() {
        return new CellFormat((short) 0, (short) 0, 0, 0, false, (byte) 0, (short) 0, false, false, 
                (byte) 0, (byte) 0, (byte) 0,(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,(byte) 0, 
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, false, false, false, 0);
    }
        
    /**
     * After skipping 4 bytes, the unique-string count sizes the shared string table and one string
     * is read per slot. Before each string, readRecord is called whenever isNotEOF() is true. The
     * short is read before the byte because Java evaluates the arguments of read left to right.
     */
    private void sst() throws IOException {
        
        skip(4);
        int unique = readInt();
        
        m_book.m_SharedStringTable.setCount(unique);
        
        
        for(int i = 0; i < unique; ++i) {
        
            if(isNotEOF()) {
                readRecord();
            }
            
            
            
            CVUnicodeString us = read(readShort(), readByte());
            m_book.m_SharedStringTable.set(i, us);
        }
    }
    
    /**
     * Only advances to the next record.
     */
    protected void table() throws Exception {
        readRecord();
    }
   
    
    /**
     * Decodes bit 1 and bit 5 of the option word and reads the row and column. Non-BIFF7 always
     * reads a trailing int, passed to getColorIndex when bit 5 is clear and bit 1 set; BIFF7 reads
     * an RGB value for the palette only in that same case. The current sheet is packed at the end.
     */
    private void window2() {
        
    	int options = readShort();
        int alterHeader = ((options & 0x0002) >> 1);
        boolean isValidAlterHeader = (alterHeader == 1);
        int selected     = (options & 0x0020) >> 5;
        boolean isSelected = (selected == 1);
        
        readRow();
        readCol();
        
        if(!isSelected && isValidAlterHeader) {
            if(isBiff7()) {
                m_book.getPalette().getIndex(readRGB());
            } else {
                m_FormatMgr.getColorIndex(readInt());
            }
        } else if( !isBiff7() ) {
            readInt();
        }
        
        m_sheet.pack();
    }

    
    /**
     * Reads the first record of the stream and, when it is a BOF, reads its version and type; the
     * record stays current for the loop in openBook.
     */
    private void bookBof() throws Exception {
        readRecord();
        
        if(m_nRecordType == 2057) { // BOF
            int version = readShort();
            int type = readShort();
        }
    }

    
    /**
     * Skips one short, reads the substream type, and only for 32 or 32768 marks the sheet as type
     * 2 and parses the chart; any other type returns false without reading further.
     */
    private boolean chartSheet() throws Exception {

        skip(2);
        int type = readShort();
        if(type == 32 || type == 32768) {
            m_sheet.setSheetType((byte)2);
            chartBof(true);
            return true;
        }
        return false;
    }
       
    /**
     * A fresh ChartParser reads the chart straight from m_istream with the inherited decrypt
     * source, continuing from the current stream position; the result becomes the sheet's chart
     * only when bFirst is true, as chartSheet passes it.
     */
    protected void chartBof(boolean bFirst) throws Exception {
        newChartParser();
        m_ChartParser.setChartShapeOBJID(m_objID);
        ChartDoc chartDoc = m_ChartParser.parse(m_istream, m_decryptSource);
        if (bFirst) {
            m_sheet.setChartDoc4ChartSheet(chartDoc);
        }
    }
    
    /**
     * Created anew on each call, so every chart is read by its own parser instance built for the
     * current BIFF version.
     */
    protected void newChartParser() {
        
    	m_ChartParser = new ChartParser(session, null, null, m_book, isBiff7());
    }
    
    

    private boolean putOle(String streamName) {
       
    	return false;
    }

    public boolean isBiff7() {
        return m_Biff7;
    }
    
    /**
     * The length is taken from the single byte before the string, and the bytes are decoded with
     * the charset chosen by CODEPAGE.
     */
    public final String readString() {
        return readString(readByte());
    }
    
    public final String readString(int len) {
        return readString(len, this.m_strFileEncoding);
    }
    
    
    public final ChartSheet getSheet() {
        return m_sheet;
    }
    
    public final FormatManager getFormatMgr() {
        return m_FormatMgr;
    }
    
    public CVFormulaImporter getFormulaParser() {
        return m_FormulaParser;
    }
	
	public CVFormulaImporter getExternFormulaParser() {
		return m_ExternFormulaParser;
	}

	/**
	 * Needs setFileFilterContext first to supply fileBytes; open throws on any load failure, so
	 * reaching the return means the whole book was read.
	 */
	public boolean doFilter () throws IOException {
       
        if (fileBytes == null) {
            throw new IllegalStateException("no file bytes!! call setInput() first");
        }
        
        open();
        
        return true;
    }
    
    public String getID () {
        return "XLS";
    }
    
    /**
     * Largest value getProgressValue reaches: 3 sheets give 2, the last loadingSheetIndex, and no
     * sheets give 0 instead of -1.
     */
    public int getProgressMax () {
        return Math.max(m_nSheetNumber - 1, 0);
    }    
    
    public int getProgressMin () {
        return 0;
    }
    
    public int getProgressValue () {
        return loadingSheetIndex;
    }
    
    public ChartBook getBook() {
        return m_book;
    }
    
    public CVLoss[] getDynamicLossList() {
        return null; 
    }
    
    public CVLoss[] getStaticLossList() {
        return null;
    }
    
    /**
     * The template flag takes precedence; otherwise BIFF7 and non-BIFF7 files map to different
     * export filter IDs.
     */
    public int getPreferredExportFilterID() {
        return template ? 253 : 
            isBiff7() ? 251 : 252;
    }
    
    /**
     * Takes the file bytes from the context; when they are absent the session's binary is used,
     * but only if the context has an xFile, otherwise ConversionException with code 2 is thrown.
     */
    public void setFileFilterContext(AFileFilterContext context) throws IOException {

        this.context = context;
        
        String templateFileName;
        String filePath = context.getFilePath();
        templateFileName = context.templateFileName;
        fileBytes = context.fileContents;
        
        if (fileBytes == null) {
            if (context.xFile == null) {
                throw new ConversionException(2);
            }
            fileBytes = session.getBinary();
        }
    }

    /**
     * Returns the Vector that setUnsupport fills, not a copy; it is null until open has run.
     */
    public List getUnSupportedList() {
        return m_vecUnSupported;
    }
    
    public List getCriticalUnSupportedList() {
        return null;
    }
    
    public RoBinary getBytes() {
        return fileBytes;
    }

    
    /**
     * Only the value 1 enables the 1904 date system; any other value disables it.
     */
    private void date1904() {
        
        int value = readShort();
        boolean on = (value == 1);
        m_book.getOptions().set1904Date(on);
    }
    
    
    /**
     * The flag is inverted: a stored 0 turns precision-as-displayed on, and any other value turns
     * it off.
     */
    private void precision() {
        
        int value = readShort();
        boolean on = (value == 0);
        m_book.getOptions().setPrecisionAsDisplayed(on);
    }
    

    /**
     * The first short is skipped and the second becomes the book's localeIndex.
     */
    private void country() {
        
        readShort();
        
        m_book.localeIndex =  readShort();
    }
}
