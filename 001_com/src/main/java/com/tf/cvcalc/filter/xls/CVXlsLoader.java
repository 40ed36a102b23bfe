package com.tf.cvcalc.filter.xls;

import com.tf.base.TFLog;
import com.tf.common.api.IDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.NotImplementedException;
import com.tf.common.util.TFResourceManager;
import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVPageBreaks;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalCellFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.doc.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.filter.CVEncodedString;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.filter.CompressFileOpenException;
import com.tf.cvcalc.filter.EncryptedFileMgr;
import com.tf.cvcalc.filter.TemplateFileOpenException;
import com.tf.cvcalc.filter.biff.CF12Record;
import com.tf.cvcalc.filter.biff.CFExRecord;
import com.tf.cvcalc.filter.biff.CFRecord;
import com.tf.cvcalc.filter.biff.CVRecordUtil;
import com.tf.cvcalc.filter.biff.DXFN12Record;
import com.tf.cvcalc.filter.biff.HlinkRecord;
import com.tf.cvcalc.filter.biff.ICalcBiffRecordReader;
import com.tf.cvcalc.filter.biff.MsoDrawing;
import com.tf.cvcalc.filter.biff.MsoDrawingGroup;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.filter.ChartParser;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.CalcDocumentProperties;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.ObjData;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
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
import com.tf.spreadsheet.filter.biff.CVObjParser;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.ImData;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XFRecord;
import com.tf.thinkdroid.common.dex.ole2.PoiOleFileSystemWrapper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CVXlsLoader extends RecordReader implements ICalcBiffRecordReader, IFileFilter.IImportFilter {
    private int autoFilterIndex;
    private HashMap<CellFormat, Short> cfIndexMap;

    /** CondFmt 문서들을 담는 리스트 */
    private List<ConditionalFormattingRule> condFmtRuleList;

    /** 파일 정보를 담은 객체 */
    private AFileFilterContext context;

    /** 현재 CondFmt Id */
    private int currentCondFmtId;

    /** 현재 CondFmt Region index */
    private int currentCondFmtRegionIndex;

    /** 원본 파일 내용 */
    private RoBinary fileBytes;

    /** recent parsed hyperlink */
    private CVHyperlink link;

    /** 로딩 중인 시트 index */
    private int loadingSheetIndex;

    /** Doc file */
    protected StorageEntry storage = null;

    /** XL9 file flag */
    protected boolean isXL9 = false;

    /** biff version */
    private boolean m_Biff7;

    /** chart parser */
    protected ChartParser m_ChartParser;

    /** extern book formula parser */
    protected CVExternFormulaImporter m_ExternFormulaParser;

    /** format manager */
    protected FormatManager m_FormatMgr;

    /** formula parser */
    protected CVFormulaImporter m_FormulaParser;

    /** host control object map */
    protected HashMap m_HostCtrlMap;

    private MsoDrawing m_MsoDrawing;

    /** drawing group */
    private MsoDrawingGroup m_MsoDrawingGroup;

    /** Obj ID Queue */
    private Queue<Integer> m_ObjIDQueue;

    /** text object map */
    private HashMap m_TxoMap;

    /** first object flag */
    protected boolean m_bFirstObjID;

    /** chart shape */
    protected CVHostControlShape m_chartShape;

    /** clipart shape */
    private CVAutoShape m_clipartShape;

    /** External Sheet index list */
    private ArrayList m_exSheetIndexList;

    /** font index */
    private int m_fontIndex;

    /** font map */
    private HashMap m_fontMap;

    /** format key and format map */
    private HashMap m_formatMap;

    /** current formula column */
    protected int m_formulaCol;

    /** current formula xf index */
    protected int m_formulaIndexXf;

    /** current formula row */
    protected int m_formulaRow;

    /** max column of column infos */
    private int m_MaxCol;

    /** min column of column infos */
    private int m_MinCol;

    /** Sheet Number */
    private int m_nSheetNumber;

    /** names to import */
    protected ArrayList m_nameList;

    protected long m_num;

    /** current OBJ ID */
    protected int m_objID;

    /** ObjectData map */
    private HashMap m_objMap;

    /** previous record type */
    private int m_previousRecordType;

    /** current sheet */
    protected CVSheet m_sheet;

    /** Unsupport List */
    private Vector m_vecUnSupported;

    /** xf index */
    private int m_xfIndex;

    /** xf map */
    private HashMap m_xfMap;

    /** memory utility */
    protected CalcMemoryManager memoryManager;

    /** record converter */
    private CVRecordConverter recordConverter;

    /** sheet tab index list */
    private ArrayList<Integer> sheetTabIndexList;
    private static final String STREAM_NAME_COMPOBJ = "\001CompObj";

    private CellFormat tmpCellFormat;

    /** XCT record스트림에서 생성된 format string manager */
    private FormatStrMgr xctSharedFormatStrMgr;

    private String m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
    
    /** template flag */
    private boolean template = false;

    /** Name list */
    private ArrayList nameList = new ArrayList();

    /** booksupBook list */
    private ArrayList bookSupBookList = new ArrayList();
    private int count = 0;

    private HashMap<Integer, Boolean> loadCalledMap = new HashMap<Integer, Boolean>();

    protected CVBook m_book;

    protected DocumentSession session;

    /**
     * constructor
     *
     * @param book The CVBook instance to set.
     * @param session The document session.
     */
    public CVXlsLoader(CVBook book, DocumentSession session) {
        m_book = book;
        this.session = session;
    }

    /**
     * open file. This method may throw various exceptions while parsing.
     *
     * @throws IOException
     *
     */
    private void open() throws IOException {
        memoryManager = CalcMemoryManager.getInstance();
        memoryManager.init(true);

        m_vecUnSupported = new Vector();
        m_Biff7 = false;

        IOleFileSystem oleFileSystem = null;

        try {
            oleFileSystem = CVBaseFilterUtility.createOleFileSystem(fileBytes, session);
            storage = oleFileSystem.getRoot();

            PropertySet ps1, ps2;
            ps1 = storage.getPropertySet(oleFileSystem, "\u0005SummaryInformation");
            ps2 = storage.getPropertySet(oleFileSystem, "\u0005DocumentSummaryInformation");
            writePropertySets(ps1, ps2);

            if (storage.getEntry(STREAM_NAME_COMPOBJ) != null) {
                putOle(STREAM_NAME_COMPOBJ);
            }

            StreamEntry stream = null;
            Entry e = storage.getEntry("Workbook");

            if (e != null) {
                stream = (StreamEntry) e;
            } else {
                e = storage.getEntry("WORKBOOK");
                stream = (StreamEntry) e;
            }

            if (storage.getEntry("User Names") != null) {
                setUnsupport(30);
            }

            if (stream == null) { // check biff version

                e = storage.getEntry("Book");

                if (e != null) {
                    stream = (StreamEntry) e;
                } else {
                    e = storage.getEntry("BOOK");
                    stream = (StreamEntry) e;
                }

                m_Biff7 = true;
                setUnsupport(53);
            }

            if (stream == null) {
                throw new ConversionException(12,
                        TFResourceManager.getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context
                                .getFilePath())));
            }

            m_istream = stream.createInputStream();

            openExcel();

            // pivotCacheStream처리
            openPivotCacheStream();

        } catch (CVPasswordCheckException e) {
            throw e;
        } catch (ConversionException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

            throw new ConversionException(e.getErrorCode(), e.getMessage(), e);
        } catch (IllegalPasswordException e) {
            throw e;
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Throwable e) {
            
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            throw new ConversionException(0,
                    TFResourceManager.getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context
                            .getFilePath())), e);

        }
    }
    
    private String getPropertyString(PropertySet ps, int id){
        Object ret = ps.getProperty(id);
        return ret!=null?ret.toString():null;
    }

    private Date getPropertyDate(PropertySet ps, int id){
        Object ret = ps.getProperty(id);
        return (ret!=null&&ret instanceof Date)?(Date)ret:null;
    }

    private Integer getPropertyInt(PropertySet ps, int id){
        Object ret = ps.getProperty(id);
        return (ret!=null&&ret instanceof Integer)?(Integer)ret:null;
    }

    private void writePropertySets(PropertySet ps1, PropertySet ps2) {
        CalcDocumentProperties cdp = new CalcDocumentProperties();
        if(ps1!=null){
            cdp.setCreated(getPropertyDate(ps1, 12)); // create time
            cdp.setCreator(getPropertyString(ps1, 4)); // author
            cdp.setKeywords(getPropertyString(ps1, 5)); // keywords
            cdp.setComments(getPropertyString(ps1, 6)); // comments
            cdp.setLastModifiedBy(getPropertyString(ps1, 8)); // last author
            cdp.setLastPrinted(getPropertyDate(ps1, 11)); // last printed
            cdp.setModified(getPropertyDate(ps1, 13)); // last save time
            cdp.setRevision(getPropertyInt(ps1, 9)); // revision number
            cdp.setSubject(getPropertyString(ps1, 3)); // subject
            cdp.setTitle(getPropertyString(ps1, 2)); // title
        }
        if(ps2!=null){
            cdp.setCategory(getPropertyString(ps2, 2)); // category
            cdp.setCompany(getPropertyString(ps2, 15)); // company
            cdp.setManager(getPropertyString(ps2, 14)); // manager
            cdp.setMMClips(getPropertyInt(ps2, 10)); // multimedia clips
        }

        m_book.documentProperties = cdp;

    }

    /**
     * hook for reading the pivot cache stream
     */
    protected void openPivotCacheStream() throws Throwable {}

    /**
     * Returns progress scaling 0 to 100
     *
     * @return progress
     */
    public final int getProgress() {
        int progress = m_nSheetNumber <= 0 ? 0 : 9;

        return progress > 0 ? (loadingSheetIndex + 1) * 90 / m_nSheetNumber + 9 : progress;
    }

    /**
     * put an unsupported item id into the unsupported list
     *
     * @param nRecordType unsupported item id
     */
    public final void setUnsupport(int nRecordType) {
        Integer numRecord = new Integer(nRecordType);

        if (m_vecUnSupported.indexOf(numRecord) == -1) {
            m_vecUnSupported.addElement(numRecord);
        }
    }

    /**
     * initialize data
     */
    private void initialize() {
        m_book.loadBook();

        m_book.getOptions().setAccessedDate();
        // set formula parser
        m_FormulaParser = new CVFormulaImporter(m_book, this.isBiff7());
        m_ExternFormulaParser = new CVExternFormulaImporter(m_book, this.isBiff7());
        m_FormatMgr = new FormatManager(isBiff7());

        m_xfIndex = 0;
        m_fontIndex = 0;
        m_nSheetNumber = 0;

        m_bBuf = new byte[isBiff7() ? 2088 : 8228];
        m_nameList = new ArrayList();

        m_TxoMap = new HashMap();
        m_HostCtrlMap = new HashMap();
        m_objMap = new HashMap();

        m_fontMap = new HashMap();
        m_formatMap = new HashMap();
        m_xfMap = new HashMap();

        m_ObjIDQueue = new LinkedList<Integer>();
        tmpCellFormat = createEmptyCellFormat();
        cfIndexMap = new HashMap<CellFormat, Short>();
    }

    private void openExcel() throws Throwable {
        openBook();

        m_book.bookLoaded();
        openSheet();
    }

    protected void removeAllSharedFormula() {}

    /**
     * open workbook
     */
    private void openBook() throws Throwable {
        initialize();
        bookBof();

        while (m_nRecordType != 10) {
            switch (m_nRecordType) {
                case 14:
                    precision();
                    break;
                case 18:
                    structureProtect();
                    break;
                case 19:
                    bookPassword();
                    break;
                case 22:
                    externCount(0);
                    break;
                case 23:
                    externSheet(0);
                    break;
                case 24:
                    name();
                    break;
                case 25:
                    windowProtect();
                    break;
                case 34:
                    date1904();
                    break;
                case 35:
                    externName(0);
                    break;
                case 47:
                    filePass();
                    break;
                case 49:
                    font();
                    break;
                case 61:
                    window1();
                    break;
                case 64:
                    backup();
                    break;
                case 66:
                    codePage();
                    break;
                case 89:
                    xct();
                    continue; // readRecord의 호출을 피하기 위해
                case 91:
                    fileSharing();
                    break;
                case 92:
                    writeAccess();
                    break;
                case 96:
                    template();
                    break;
                case 133:
                    boundSheet();
                    break;
                case 140:
                    country();
                    break;
                case 141:
                    hideObj();
                    break;
                case 146:
                    palette();
                    break;
                case 211:
                    setUnsupport(32);
                    break;
                case 213:
                    sxidstm();
                    break;
                case 223:
                    uddesc();
                    break;
                case 224:
                    xf();
                    break;
                case 235:
                    msoDrawingGroup();
                    break;
                case 252:
                    sst();
                    break;
                case 317:
                    tabId();
                    break;
                case 352:
                    useselfs();
                    break;
                case 430:
                    supbook();
                    break;
                case 431:
                    prot4rev();
                    break;
                case 444:
                    prot4revPass();
                    break;
                case 448:
                    isXL9 = true;
                    break;
                case 1054:
                    format();
                    break;
                case 2147:
                    bookExt();
                    break;
                case 2148:
                    sxaddl();
                    break;
                default:
                    break;
            }

            readRecord();
        }

        updateBook(); // 남은 기타 작업들

        return;
    }

    /**
     * read record tab id
     */
    private void tabId() {
        int RecCount = m_nRecordLength / 2;
        this.sheetTabIndexList = new ArrayList<Integer>(RecCount);

        for (int ii = 0; ii < RecCount; ii++) {
            sheetTabIndexList.add(Integer.valueOf(readShort()));
        }
    }

    protected void sxidstm() throws IOException {}

    private int getMaxFormatKey(Map aFormatMap) {
        int max = 0x003D; // 엑셀 최대 기본 format id

        for (Iterator iter = aFormatMap.keySet().iterator(); iter.hasNext();) {
            String keyString = (String) iter.next();
            int key = Integer.parseInt(keyString) + 1;
            if (max < key) {
                max = key;
            }
        }

        return max;
    }

    /**
     * update book
     */
    public void updateBook() {
        int nMaxKey = getMaxFormatKey(m_formatMap);

        m_book.initFormatStrMgr();

        // set value to BookFormatMgr from formatBook
        m_book.m_FormatStrMgr.setCount(nMaxKey);

        int fontCount = m_fontMap.size();
        int cellXFCount = m_xfMap.size();

        CellFontMgr cellFontMgr = m_book.getCellFontMgr();
        CellFormatMgr cellFormatMgr = m_book.m_CFormatMgr;

        if (fontCount > 0) {
            cellFontMgr.setCount(fontCount);
        }

        cellFormatMgr.setCount(cellXFCount);

        setFormatMaps();
        setFontXfMaps(m_fontMap, cellFontMgr);
        setFormatXfMaps(m_xfMap, cellFormatMgr, fontCount);

        if (isBiff7()) {
            for (int m = 0; m < bookSupBookList.size(); m++) {
                CVSupBook cvSupBook = (CVSupBook) bookSupBookList.get(m);

                if (cvSupBook.isInternalReference()) {
                    int sIndex = 0;
                    String[] sheetList = m_book.getSheetNameList();

                    for (int j = 0; j < sheetList.length; j++) {
                        if (sheetList[j].equalsIgnoreCase(cvSupBook.getTabName(0))) {
                            sIndex = j;

                            break;
                        }
                    }

                    int exIndex = m_book.findExternSheetIndex(sIndex, sIndex);
                    m_exSheetIndexList.set(m, new Integer(exIndex));
                }
            }

            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }

        addNames();
    }

    /**
     * add names
     */
    public void addNames() {
        for (int i = 0; i < nameList.size(); i++) {
            NameRecord rec = (NameRecord) nameList.get(i);
            rec.addName();
        }

        getBook().getNameMgr().importAll(m_nameList);
    }

    /**
     * set format map
     */
    private void setFormatMaps() {
        for (Iterator iter = m_formatMap.keySet().iterator(); iter.hasNext();) {
            String keyString = (String) iter.next();
            int key = Integer.parseInt(keyString);
            Format value = (Format) m_formatMap.get(keyString);

            m_book.m_FormatStrMgr.set(key, value);
        }
    }

    /**
     * set font xf map
     */
    private void setFontXfMaps(Map map, CcObjMgr font) {
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            String keyString = (String) iter.next();
            int key = Integer.parseInt(keyString);
            CellFont value = (CellFont) map.get(keyString);

            font.set(key, value);
        }
    }

    /**
     * set format xf map
     */
    private void setFormatXfMaps(Map map, CcObjMgr format, int maxFontIndex) {
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            String keyString = (String) iter.next();
            int key = Integer.parseInt(keyString);
            CellFormat value = (CellFormat) map.get(keyString);

            if (value.getCellFont() >= maxFontIndex) {
                value.setCellFont((short) 0);
            }

            format.set(key, value);
        }
    }

    /**
     * windows protect
     *
     * @throws IOException
     */
    private void windowProtect() throws IOException {
        if (readShort() == 1) {
            CVBook book = m_book;

            if (book.structureProtect) {
                book.bookSheetProtect = true;
            }

            book.windowProtect = true;
        }
    }

    /**
     * structureProtect
     *
     * @throws IOException
     */
    private void structureProtect() throws IOException {
        if (readShort() == 1) {
            CVBook book = m_book;
            book.bookSheetProtect = true;
            book.structureProtect = true;
        }
    }

    private void bookPassword() throws IOException {
        m_book.password = readShort();
    }

    private void prot4rev() throws IOException {
        if (readShort() == 1) {
            m_book.prot4rev = true;
        }
    }

    private void prot4revPass() throws IOException {
        m_book.prot4revPass = readShort();
    }

    /**
     * backup
     *
     * @throws IOException
     */
    private void backup() throws IOException {
        int s = readShort();

        if (s != 2) {
            m_book.bBackup = true;
        }
    }

    /**
     * hideObj
     *
     * @throws IOException
     */
    private void hideObj() throws IOException {
        short status = (short) (readShort() << 4);

        m_book.getOptions().setObjectStatus(status);
    }

    protected void getSheet(int sheetIndex) {
        m_sheet = m_book.getSheet(sheetIndex);
    }

    private void setAutoFilterShapes(CVAutoFilterManager manager) {
        List<CVHostControlShape> shapes = manager.shapes;

        if (shapes != null) {
            int index = -1;

            for (int i = 0; i < shapes.size(); i++) {
                CVHostControlShape shape = shapes.get(i);
                CVRCBounds rcBounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
                int r1 = rcBounds.col1;
                int r2 = rcBounds.col2;
                int count = rcBounds.colOffset2 == 0 ? r2 - 1 : r2;
                CVAutoFilter afm = null;
                count -= r1;
                count += 1;

                if (count > 1) {
                    afm = manager.get(index + 1);
                }

                index += count;

                if (afm != null) { // DBCB_STRUCT_RECORD없고 DGS_STRUCT_RECORD있는
                    // 경우이다.
                    shape.setHostObj(afm);
                } else {
                    shape.setHostObj(manager.get(index)); // DBCB_STRUCT_RECORD있는 경우이다.
                }

                manager.get(index).setShape(shape);
            }
        }
    }

    /**
     * sheet records are to open
     *
     * @throws Throwable
     */
    private void openSheet() throws Throwable {
        for (int i = 0; i < m_nSheetNumber; i++) {
            openSheet(i);
            m_sheet.packAfterLoad();
            m_sheet.confirmLastRowBlock(); // load되지 않은 로우는
            // load하지 않았다고 기억한다.

            CVAutoFilterManager autoFilterManager = m_sheet.getAutoFilterManager();

            if (autoFilterManager != null) {
                try {
                    setAutoFilterShapes(autoFilterManager);
                    autoFilterManager.refilter();
                } catch (Throwable e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

                    m_book.getNameMgr().remove(autoFilterManager.getName());
                    m_sheet.setAutoFilterManager(null);
                }
            }


            loadingSheetIndex = i;
            m_book.aSheetLoaded(loadingSheetIndex);
            TFLog.trace(TFLog.Category.CALC, i + " : " + m_book.getSheet(i).getName());
            // 조건부서식 1개의 시트 끝날때마다 읽었던 condFmt 문서들 삭제한다.
            if (condFmtRuleList != null && condFmtRuleList.size() > 0) {
                condFmtRuleList.clear();
            }
            m_sheet.getConditionalFormattingRuleManager().updatePriorityAtImport();
        }

        for (int i = 0; i < m_book.getSheetCount(); i++) {
            ConditionalFormattingRuleMgr ruleMgr =
                    m_book.getSheet(i).getConditionalFormattingRuleManager();

            for (int j = 0; j < ruleMgr.regionSize(); j++) {
                int index = m_book.m_xtiMgr.getIndexOfInternal(i);
                ruleMgr.getRegion(j).setXti(index);
            }
        }

        int lastIndex = 0;

        if (sheetTabIndexList != null) {
            for (int i = 0; i < sheetTabIndexList.size(); i++) {
                int index = sheetTabIndexList.get(i).intValue();
                m_book.getSheet(i).setTabIndex(index);
                lastIndex = Math.max(index, lastIndex);
            }
        } else {
            for (int i = 0; i < m_nSheetNumber; i++) {
                m_book.getSheet(i).setTabIndex(i);
            }
            lastIndex = m_nSheetNumber - 1;
        }

        m_book.setLastTabIndex(lastIndex);
    }

    /**
     * open sheet at index
     *
     * @param sheetIndex Sheet number to open.
     *
     * @throws Throwable
     */
    public void openSheet(int sheetIndex) throws Throwable {
        m_MinCol = 0;
        m_MaxCol = 0;

        getSheet(sheetIndex);
        m_FormulaParser = new CVFormulaImporter(m_sheet, this.isBiff7());
        readRecord();

        if (m_nRecordType == 2057 && chartSheet()) {
            return;
        }

        m_previousRecordType = 2057;

        while (m_nRecordType != 10) {
            // very hidden sheet records are skipped
            if (m_sheet.getState() == 48) {
                readRecord();

                continue;
            }

            switch (m_nRecordType) {
                case 6:
                case 518:
                    formula();

                    continue;
                case 12:
                    calcCount();
                    break;
                case 13:
                    calcMode();
                    break;
                case 15:
                    refMode();
                    break;
                case 16:
                    delta();
                    break;
                case 17:
                    iteration();
                    break;
                case 18:
                    protect();
                    break;
                case 19:
                    password();
                    break;
                case 20:
                    header();
                    break;
                case 21:
                    footer();
                    break;
                case 22:
                    externCount(1);
                    break;
                case 23:
                    externSheet(1);
                    break;
                case 26:
                    verticalPageBreaks();
                    break;
                case 27:
                    horizontalPageBreaks();
                    break;
                case 28:
                    note();
                    break;
                case 29:
                    selection();
                    break;
                case 35:
                    externName(1);
                    break;
                case 38:
                    leftMargin();
                    break;
                case 39:
                    rightMargin();
                    break;
                case 40:
                    topMargin();
                    break;
                case 41:
                    bottomMargin();
                    break;
                case 42:
                    printHeaders();
                    break;
                case 43:
                    printGridlines();
                    break;
                case 60:
                    conti();
                    break;
                case 65:
                    pane();
                    break;
                case 80:
                case 82:
                case 437:
                    setUnsupport(45);
                    break;
                case 85:
                    defColWidth();
                    break;
                case 93:
                    obj();
                    break;
                case 95:
                    saverecalc();
                    break;
                case 125:
                    colInfo();
                    break;
                case 127:
                    imData();
                    break;
                case 128:
                    guts();
                    break;
                case 129:
                    wsbool();
                    break;
                case 131:
                    hcenter();
                    break;
                case 132:
                    vcenter();
                    break;
                case 153:
                    standardWidth();
                    break;
                case 157:
                    autofilterInfo();
                    break;
                case 158:
                    autofilter();
                    break;
                case 160:
                    scl();
                    break;
                case 161:
                    setup();
                    break;
                case 174:
                case 175:
                    setUnsupport(31);
                    break;
                case 176:
                    sxview();
                    break;
                case 189:
                    mulrk();
                    break;
                case 190:
                    mulblank();
                    break;
                case 214:
                    rstring();
                    break;
                case 229:
                    mergeCells();
                    break;
                case 233:
                    background();
                    break;
                case 236:
                    msoDrawing();
                    break;
                case 239:
                    phoneticGuide();
                    break;
                case 240:
                    sxrule();
                    break;
                case 247:
                    sxselect();
                    break;
                case 253:
                    labelSst();
                    break;
                case 425:
                case 426:
                    setUnsupport(10);

                    do {
                        readRecord();
                    } while (m_nRecordType != 427);

                    break;
                case 432:
                    condfmt();
                    break;
                case 433:
                    cf();
                    break;
                case 434:
                case 446:
                    setUnsupport(43);
                    break;
                case 438:
                    m_previousRecordType = 438;
                    txo();

                    continue;
                case 440:
                    hyperlink();
                    break;
                case 450:
                    sheetChain();
                    break;
                case 512:
                    dimension();
                    break;
                case 513:
                    blank();
                    break;
                case 515:
                    number();
                    break;
                case 516:
                    label();
                    break;
                case 517:
                    boolErr();
                    break;
                case 519:
                    string();
                    break;
                case 520:
                    row();
                    break;
                case 545:
                    array();

                    continue;
                case 549:
                    defaultRowHeight();
                    break;
                case 566:
                    table();
                    break;
                case 574:
                    window2();
                    break;
                case 638:
                    rk();
                    break;
                case 1212:
                    shrfmla();

                    continue;
                case 2048:
                    screenTip();
                    break;
                case 2050:
                    qsisxtag();
                    break;
                case 2051:
                    dbqueryext();
                    break;
                case 2052:
                    extstring();
                    break;
                case 2057:
                    sheetBof();
                    break;
                case 2058:
                    oledbconn();
                    break;
                case 2060:
                    sxviewex();
                    break;
                case 2061:
                    sxth();
                    break;
                case 2063:
                    sxvdtex();
                    break;
                case 2064:
                    sxviewex9();
                    break;
                case 2146:
                    tabcolor();
                    break;
                case 2148:
                    sxaddl();
                    break;
                case 2151:
                    featheadr();
                    break;
                case 2169:
                    condfmt12();
                    break;
                case 2170:
                    cf12();
                    break;
                case 2171:
                    cfex();
                    break;
                default:
                    break;
            }

            if (m_nRecordType != 60) {
                m_previousRecordType = m_nRecordType;
            }

            readRecord();
        }

        addDrawingObjectList();

        {
            CVSheet m_sheet = this.m_sheet;
            if (m_sheet.getCommentMgr().getCommentCount() > 0) {
                List commentList = new LinkedList();   //list에 comment를 담아둠
                for (Iterator i = m_sheet.getCommentMgr().getAllComments(); i.hasNext();) {
                    commentList.add(i.next());
                }
                IShapeList drawingObjectList = m_sheet.getShapeList(); //sheet로부터 shapeList를 얻어옴
                for (int i = drawingObjectList.size() - 1; i >= 0; i--) { // 역순으로 탐색
                    IShape shape = drawingObjectList.get(i);
                    long objectId = CVBaseFilterUtility.getObjectID(m_sheet.getBook(), shape);
                    for (int j = 0; j < commentList.size(); j++) {
                        CVComment comment = (CVComment) commentList.get(j);
                        if (comment.getObjID() == objectId) {
                            shape.put(CVComment.KEY_SOURCE_COMMENT, comment); //shape의 property에 정보 설정
                            comment.setShape(shape);

                            commentList.remove(j);
                            break;
                        }
                    }

                    if (commentList.size() == 0) {
                        break;
                    }
                }
            }
        }


    }

    protected void sxview() {}

    protected void sxrule() {}

    protected void sxselect() {}

    protected void qsisxtag() {}

    protected void sxviewex9() {}

    protected void sxaddl() {}

    protected void dbqueryext() {}

    protected void oledbconn() throws IOException {}

    protected String extstring() {
        return null;
    }

    protected void sxviewex() {}

    protected void sxth() {}

    protected void sxvdtex() {}

    protected void sheetChain() {}

    private void addDrawingObjectList() throws IOException {
        if (m_MsoDrawingGroup != null) {
            try {
                if (m_MsoDrawing != null) {
                    recordConverter.init(m_sheet, m_TxoMap, m_HostCtrlMap, m_objMap, m_ObjIDQueue);
                    new DFConverter(recordConverter).convertDgContainer(m_MsoDrawing.m_bMsofbtDgContainer,
                            m_sheet);
                    
                    // pivotTable page button 삭제
                    removePivotTablePageButton();
                }
            } catch (Exception e) {
                
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                
                IShapeList ds = m_sheet.getShapeList();

                while (ds.size() > 0) {
                    ds.remove(ds.get(ds.size()-1));
                }
            } finally {
                m_MsoDrawing = null;
                m_HostCtrlMap = new HashMap();
                m_TxoMap = new HashMap();
                m_objMap = new HashMap();
                m_ObjIDQueue = new LinkedList<Integer>();
            }
        }
    }

    /**
     * pivot table page button shape 삭제
     */
    private void removePivotTablePageButton() {
        IShapeList shapeList = m_sheet.getShapeList();
        List<IShape> removeList = new ArrayList<IShape>();
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.get(i);
            if (shape instanceof CVHostControlShape
                    && shape.get(IShapeKeys.KEY_OBJ_DATA)
                            .equals(ObjData.getDefaultPivotAutoFilterObjData())) {
                removeList.add(shape);
            }
        }

        for (IShape shape : removeList) {
            shapeList.remove(shape);
        }
    }

    /**
     * template
     */
    private void template() {
        this.template = true;
    }

    private void filePass() throws Exception {
        int encryptType = readShort();

        skip(2);
        boolean passwordType = readShort() == 1;

        if (passwordType == false) {
            String message =
                    TFResourceManager.getCommonUIResource().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR");

            throw new NotImplementedException(message);
        }

        byte[] docKey = new byte[52];
        System.arraycopy(m_bBuf, m_nOffset - 4, docKey, 0, 52);

        EncryptedFileMgr encrypt = new EncryptedFileMgr();
        boolean defaultPass = encrypt.passwordCheck("VelvetSweatshop", docKey);
        boolean userPass = false;
        if (defaultPass == false) {
            String pw = context.filePass;

            if (pw == null) {
                throw new CVPasswordCheckException();
            }

            userPass = encrypt.passwordCheck(pw, docKey);
        }

        if ((defaultPass == false) && (userPass == false)) {
            throw new IllegalPasswordException("incorrect password");
        }

        try {
            StreamEntry stream = (StreamEntry) CVBaseFilterUtility.createOleFileSystem(this.fileBytes, session)
                    .getRoot().getEntry("Workbook");
            InputStream istream = stream.createInputStream();

            m_decryptSource = XFUtil.readAll(istream); // 원본 바이트 보관
            m_decryptSource = encrypt.decodeStream(m_decryptSource);
            istream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setUnsupport(50);
    }

    /**
     * Palette record
     */
    private void palette() {
        int nColor;
        int count = readShort();

        for (int i = 0; i < count; i++) {
            nColor = readRGB();
            m_book.getPalette().setRGB((byte) CVFormatStyler.nColorMap[i], nColor);
        }


        m_book.getPalette().setModify();
    }

    /**
     * WRITEACCESS에서 필요한 데이타를 읽고 저장한다.
     */
    private void writeAccess() {
        // biff7 버전이라면 readString, 아니라면 유니코드 여부에 따라 읽는다.
        String author = isBiff7() ? readString() : ((m_bBuf[m_nOffset + 1] & 0xFF) == 0) ? readUnicode(readShort())
                : readString(112).trim();

        m_book.getOptions().m_strAuthor = author;
    }

    /**
     * fileSharing record
     */
    private void fileSharing() {
        boolean readOnly = readShort() == 1;

        if (readOnly) {
            m_book.getOptions().readOnlyRec = true;
        }
    }

   

    /**
     * codepage 읽는다.
     */
    private final void codePage() {
        m_strFileEncoding = CodePage.toJavaCharsetName(readShort());
        if (m_strFileEncoding == null) {
            m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
        }
    }

    /**
     * date 1904 option
     */
    private void date1904() {
        boolean date1904 = readShort() == 1;
        m_book.getOptions().set1904Date(date1904);
    }

    /**
     * precision record
     */
    private void precision() {
        boolean displayed = readShort() == 0;

        m_book.getOptions().setPrecisionAsDisplayed(displayed);
    }

    /**
     * print gridline
     */
    private final void printGridlines() {
        boolean print = readShort() == 1;

        m_sheet.getPrintInfo().setGrid(print);
    }

    /**
     * print header
     */
    private void printHeaders() {
        boolean print = readShort() == 1;

        m_sheet.getPrintInfo().setPrintHeader(print);
    }

    private void header() {
        if (m_nRecordLength != 0) {
            int headerlength = readByte();

            String header = null;

            if (isBiff7()) {
                header = readString(headerlength);
            } else {
                skip(1);
                header = readUnicode(headerlength);
            }

            CVHFFilterParser filterParser =
                    new CVHFFilterParser(m_sheet, 0, m_vecUnSupported);

            try {
                filterParser.parseHF(header);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

            }
        }
    }

    private void footer() {
        if (m_nRecordLength != 0) {
            int footerlength = readByte();
            String footer = null;

            if (isBiff7()) {
                footer = readString(footerlength);
            } else {
                skip(1);
                footer = readUnicode(footerlength);
            }

            CVHFFilterParser filterParser =
                    new CVHFFilterParser(m_sheet, 1, m_vecUnSupported);

            try {
                filterParser.parseHF(footer);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

            }
        }
    }

    /**
     * hcenter
     */
    private void hcenter() {
        CVPrintInfo printInfo = m_sheet.getPrintInfo();
        boolean hcenter = readShort() == 1;

        if (hcenter) {
            printInfo.setHCenter(true);
        } else {
            printInfo.setHCenter(false);
        }
    }

    /**
     * vcenter
     */
    private void vcenter() {
        CVPrintInfo printInfo = m_sheet.getPrintInfo();
        boolean vcenter = readShort() == 1;

        if (vcenter) {
            printInfo.setVCenter(true);
        } else {
            printInfo.setVCenter(false);
        }
    }

    /**
     * left margin
     */
    private void leftMargin() {
        double margin = readDouble();
        margin = CVUnitConverter.INtoPoint(margin);
        m_sheet.getPrintInfo().setLeftMargin(margin);
    }

    /**
     * right margin
     */
    private void rightMargin() {
        double margin = readDouble();
        margin = CVUnitConverter.INtoPoint(margin);
        m_sheet.getPrintInfo().setRightMargin(margin);
    }

    /**
     * top margin
     */
    private void topMargin() {
        double margin = readDouble();
        margin = CVUnitConverter.INtoPoint(margin);
        m_sheet.getPrintInfo().setTopMargin(margin);
    }

    /**
     * bottom margin
     */
    private void bottomMargin() {
        double margin = readDouble();
        margin = CVUnitConverter.INtoPoint(margin);
        m_sheet.getPrintInfo().setBottomMargin(margin);
    }

    /**
     * Sheet bool attributes record
     */
    private void wsbool() {
        int value = readShort();

        boolean showAutoBreak = (value & 0x0001) == 0x0001; // 비트 0번
        boolean dialogSheet = ((value & 0x0010) >> 4) == 1; // 비트 4번
        boolean applyStyle = ((value & 0x0020) >> 5) == 1; // 비트 5번
        boolean rowSumsBelow = ((value & 0x0040) >> 6) == 1; // 비트 6번
        boolean colSumsRight = ((value & 0x0080) >> 7) == 1; // 비트 7번
        boolean fitToPage = ((value & 0x0100) >> 8) == 1; // 비트 8번
        boolean displayGuts = ((value & 0x0400) >> 10) == 1; // 비트 10번
        boolean aee = ((value & 0x4000) >> 14) == 1; // 비트 14번
        boolean afe = ((value & 0x8000) >> 15) == 1; // 비트 15번

        m_sheet.getWsBool().showAutoBreaks = showAutoBreak;
        m_sheet.getWsBool().dialogSheet = dialogSheet;
        m_sheet.getWsBool().applyStyles = applyStyle;
        m_sheet.getWsBool().rowSumsBelow = rowSumsBelow;
        m_sheet.getWsBool().colSumsRight = colSumsRight;
        m_sheet.getPrintInfo().setFitToPage(fitToPage);
        m_sheet.getWsBool().displayGuts = displayGuts;
        m_sheet.getWsBool().aee = aee;
        m_sheet.getWsBool().afe = afe;
    }

    /**
     * read tab color index
     */
    private void tabcolor() {
        skip(16);

        short color = (short) readShort();

        if (color != -1) {
            int nIndex = FormatManager.getPaletteIndex(color);

            m_sheet.setTabColorIndex((byte) nIndex);
        }
    }

    /**
     * hyper link
     */
    private void hyperlink() {
        HlinkRecord hlink = new HlinkRecord(this);
        IBiffRecordReader m_reader = hlink.m_reader;
        int firstRow = m_reader.readRow();
        int lastRow = m_reader.readRow();
        int firstCol = m_reader.readCol();
        int lastCol = m_reader.readCol();
        CVRange range = new CVRange(firstRow, firstCol, lastRow, lastCol);
        m_reader.skip(20);
        int linkFlags = m_reader.readInt();
        hlink.link = new CVHyperlink(range, linkFlags);

        try {
            if (hlink.link.isExistDescription()) {
                String description = m_reader.readString(m_reader.readInt() * 2);
                hlink.link.setDescription(description.trim());
            }

            if (hlink.link.isExistTargetFrame()) {
                String frameName = m_reader.readString(m_reader.readInt() * 2);
                hlink.link.setTargetFrame(frameName);
            }

            if (hlink.link.isExistUNCPath()) {
                String unc = m_reader.readString(m_reader.readInt() * 2);
                hlink.link.setUNCPath(unc.trim());
            } else if (hlink.link.isExistLink()) {
                boolean urlNotLocal = m_reader.readByte() == 0xE0;
                hlink.link.setURLNotLocal(urlNotLocal);
                if (urlNotLocal) { // URL.
                    m_reader.skip(15);
                    String url = m_reader.readString(m_reader.readInt()).trim();

                    // 읽어들인 값에서 null 문자를 탐색해 그 앞까지만 사용한다.
                    int charAt2end = -1;
                    if (url != null) {
                        for (int i = 0; i < url.length(); i++) {
                            char crnt = url.charAt(i);

                            if ((crnt == 0)) // null..
                            {
                                charAt2end = i;
                                break;
                            }
                        }
                    }

                    if (charAt2end >= 0) {
                        url = url.substring(0, charAt2end);
                    }

                    hlink.link.setURL(url);
                } else { // local file
                    m_reader.skip(15);
                    int upLevels = m_reader.readShort();
                    String shortPath =
                            m_reader.readString(m_reader.readInt(), TFCharset.getApplicationJavaCharsetName());

                    m_reader.skip(24);
                    int anotherPathLen = m_reader.readInt();
                    hlink.link.setShortFilePath(upLevels, shortPath.trim());

                    if (anotherPathLen != 0) {
                        int extendLength = m_reader.readInt();
                        m_reader.skip(2);
                        String anotherPath = m_reader.readString(extendLength);
                        hlink.link.setExtendFilePath(anotherPath.trim());
                    }
                }
            }

            if (hlink.link.isExistTextMark()) {
                String textMark = m_reader.readString(m_reader.readInt() * 2);
                hlink.link.setTextMark(textMark.trim());
            }

            ((CVSheet) m_reader.getSheet()).getHyperlinkMgr().add(hlink.link);
        } catch (Exception e) {}

        link = hlink.link;
    }

    /**
     * screen tip
     */
    private void screenTip() {
        if (readShort() == 0x0800) {
            readShort();
            readShort();
            readShort();
            readShort();

            String cvstring = readString((m_nRecordLength - m_nOffset) + 4);
            link.setScreenTip(cvstring.trim());
        }
    }

    /**
     * get note object
     *
     * @throws Exception the exception
     */
    private final void txo() throws Exception {
        int flags = readShort();
        int rotation = readShort();

        skip(6);

        int textLen = readShort();
        int fontLen = readShort();
        int formatRunCount = fontLen / 8;

        skip(4);
        int horizontal = (flags & 0x000E) >> 1;
        int vertical = (flags & 0x0070) >> 4;
        boolean lock = ((flags & 0x0200) >> 9) == 1;
        CVTextObject textob = new CVTextObject();

        textob.setRotation((short) rotation);
        textob.setAlcH(m_FormatMgr.getTextHAlignment(horizontal));
        textob.setAlcV(m_FormatMgr.getTextVAlignment(vertical));
        textob.setLock(lock);

        Strun strun[] = new Strun[formatRunCount];

        boolean stop = false;

        for (int j = 0; j < 2; j++) {
            readRecord();

            if ((m_nRecordType != 60) || (textLen == 0)) {
                stop = true;

                break;
            }

            if (j == 0) {
                String text = readUnicode(textLen);
                textob.setText(text);
            } else {
                int offset, fontIndex;

                for (int i = 0; i < formatRunCount; i++) {
                    offset = readShort(); // 실제문자의 offset
                    fontIndex = readShort(); // FontRecord 인덱스..

                    if (fontIndex > 4) { // 엑셀의 font 인덱스 와 내부적 font 인덱스의 올바른 변환.
                        fontIndex--;
                    }

                    skip(4);

                    strun[i] = new Strun((short) offset, (short) fontIndex);
                }

                textob.setStruns(strun);
            }
        }

        Integer key = new Integer(m_objID);
        m_TxoMap.put(key, textob);

        // 두 CONTINUE 레코드를 모두 읽은 경우에만 다음 레코드를 읽는다.
        if (!stop) {
            readRecord();
        }
    }

    private void phoneticGuide() {
        int m_font, m_displayGuide, m_forced;
        m_font = readShort(); // FontRecord 인덱스..
        m_displayGuide = readShort(); // 읽음표시

        m_forced = readShort();

        if (m_forced > 0) {
            setUnsupport(22);
        }


    }

    private void background() throws IOException {
        setUnsupport(23);

        do {
            readRecord();
        } while (m_nRecordType == 60);
    }

    /**
     * note
     */
    private final void note() {
        int row, col;
        row = readShort();
        col = readShort();

        if (!isBiff7()) {
            int flag; // 0x02 비트만 사용
            long objID;
            String text;

            flag = readShort();
            objID = readShort();
            text = readUnicode(readShort());

            CVComment comment = new CVComment(objID, row, col, text);

            if ((flag & 0x000002) == 0x000002) {
                comment.setDoNotHide(true);
            }

            m_sheet.getCommentMgr().addAtStorage(comment);
        } else {
            readString(readShort());
        }
    }

    /**
     * conditional formatting for Excel 2007
     *
     * @throws IOException
     */
    private void condfmt12() throws IOException {
        this.readShort();
        this.readShort();
        this.skip(8);

        condfmt();
    }

    /**
     * conditional formatting
     *
     * @throws IOException
     */
    private void condfmt() throws IOException {
        // 전에 읽은 것은 모두 지운다.
        if (condFmtRuleList == null) {
            condFmtRuleList = new ArrayList<ConditionalFormattingRule>();
        } else {
            condFmtRuleList.clear();
        }

        int cf = this.readShort(); // CF 레코드 수
        int ifrtAtrfFmla = this.readShort(); // bit 0: toughRecalc, 나머지: id

        this.readShort();
        this.readShort();
        this.readShort();
        this.readShort();

        // 범위 수.
        int nref = this.readShort();

        CVRegion region = new CVRegion();
        for (int i = 0; i < nref; i++) {
            int r1, r2, c1, c2;
            r1 = readShort();
            r2 = readShort();
            c1 = readShort();
            c2 = readShort();

            region.addRange(new CVRange(r1, c1, r2, c2));
        }

        boolean toughRecalc = (ifrtAtrfFmla & 0x0001) == 1;
        int condFmtId = (ifrtAtrfFmla & 0xFFFE) >> 1;
        setCurrentCondFmtId(condFmtId);
        int regionIndex = m_sheet.getConditionalFormattingRuleManager().getRegionIndex(region);
        setCurrentCondFmtRegionIndex(regionIndex);

        for (int i = 0; i < cf; i++) {
            this.readRecord();
            if (m_nRecordType == 433) {
                cf();
            } else if (m_nRecordType == 2170) {
                cf12();
            } else {
                break;
            }
        }

        List<ConditionalFormattingRule> ruleList =
                m_sheet.getConditionalFormattingRuleManager().getRulesById(currentCondFmtId);
        if (ruleList != null) {
            for (ConditionalFormattingRule r : ruleList) {
                r.setToughRecalc(toughRecalc);
            }
        }
    }

    /**
     * conditional format
     *
     */
    private void cf() {
        CFRecord rec = new CFRecord(this, m_sheet.getConditionalFormattingRuleManager(), getCurrentCondFmtId(),
                getCurrentCondFmtRegionIndex());
        rec.parse();
    }

    /**
     * for extended Conditional Formatting
     *
     * @throws IOException
     */
    private void cfex() throws IOException {
        CFExRecord rec = new CFExRecord(this, m_sheet.getConditionalFormattingRuleManager());
        ICalcBiffRecordReader m_reader = (ICalcBiffRecordReader) rec.m_reader;
        short xclrType = (short) m_reader.readShort(); // frtHeader
        short idx = (short) m_reader.readShort(); // frtHeader
        m_reader.skip(8);

        int fNoCF12;
        fNoCF12 = m_reader.readInt();
        boolean fNoCF12Bool = (fNoCF12 == 1) ? true : false;

        int id = m_reader.readShort(); // condFmtRule set id
        int idx2 = 0; // condFmtRule index
        if (fNoCF12Bool == false) {
            idx2 = m_reader.readShort();
            // ruleMgr에 정확한 id와 index를 가진 rule이 존재하는가 확인하자.
            ConditionalFormattingRule rule = rec.ruleMgr.getRule(id, idx2);
            if (rule == null) {
                // 저장된 (CF)rule들중에서 몇번째 것인지 찾아서 가져온다.
                List<ConditionalFormattingRule> ruleList = m_reader.getCondFmtRuleList();
                int count = -1;
                for (ConditionalFormattingRule r : ruleList) {
                    int type = r.getType();
                    if (type == 0 || type == 0) {
                        count++;
                    }

                    if (count == idx2) {
                        // 인덱스와 맞는(몇번째인지) rule을 찾았다면,
                        rule = r;
                        break;
                    }
                }
            }

            if (rule != null) {
                byte operator = (byte) m_reader.readByte();
                int templateType = m_reader.readByte();
                short priority = (short) m_reader.readShort();

                byte flags = (byte) m_reader.readByte();
                boolean fActive = (flags & 0x01) == 1;
                boolean fStopIfTrue = ((flags & 0x02) >> 1) == 1;

                boolean fHasDfxN = ((m_reader.readByte() & 0x01) == 1);

                if (fHasDfxN) {
                    DXFN12Record rec_dxfType12;
                    if (rule.handleCellFormat()) {
                        CVBook book = (CVBook) m_reader.getBook();
                        int dxfId = ((ConditionalCellFormattingRule) rule).getDifferentialCellFormatIndex();
                        DifferentialCellFormat dxfCellFormat =
                                (DifferentialCellFormat) book.differentialCellFormatMgr.get(dxfId);
                        rec_dxfType12 = new DXFN12Record(m_reader, dxfCellFormat);
                    } else {
                        rec_dxfType12 = new DXFN12Record(m_reader);
                    }

                    rec_dxfType12.parse();
                }

                m_reader.readByte();

                int[] intInfo = new int[4];
                for (int i = 0; i < intInfo.length; i++) {
                    intInfo[i] = m_reader.readInt();
                }

                CFRuleTemplateParams params =
                        CVRecordUtil.makeRuleTemplateParams(templateType, intInfo);

                rule.setActive(fActive);
                rule.setStopIfTrue(fStopIfTrue);
                rule.setPriority(priority);

                rule.setTemplateType(templateType);
                rule.setTemplateParams(params);

                if (rule.getType() == 0) {
                    CellValueIsRule aRule = (CellValueIsRule) rule;
                    byte o2 = (byte) (operator - 1);
                    aRule.setOperator(o2);
                }
            }
        } else {
            // fNoCF12Bool == true

            ConditionalFormattingRule rule = rec.ruleMgr.getRule(id, 0);
            if (rule != null) {
                m_reader.setCurrentCondFmtId(id);
                m_reader.setCurrentCondFmtRegionIndex(rule.getRegionIndex());
            }
        }
    }

    /**
     * conditional formatting 12 (for OOXML support)
     *
     */
    private void cf12() {
        CF12Record rec = new CF12Record(this, m_sheet.getConditionalFormattingRuleManager(), getCurrentCondFmtId(),
                getCurrentCondFmtRegionIndex());
        rec.parse();
    }

    /**
     * guts
     */
    private final void guts() {
        int sizeRow, sizeCol, maxRowFactor, maxColFactor;

        sizeRow = readShort();
        sizeCol = readShort();
        maxRowFactor = readShort();
        maxColFactor = readShort();

        m_sheet.getGuts().sizeRowGuts = (short) sizeRow;
        m_sheet.getGuts().sizeColGuts = (short) sizeCol;
        m_sheet.getGuts().maxRowOutlineLevel = (short) maxRowFactor;
        m_sheet.getGuts().maxColOutlineLevel = (short) maxColFactor;
    }

    /**
     * get font object
     */
    private void font() {
        FontRecord fontRec = new FontRecord(this, m_fontMap, m_fontIndex++);
        fontRec.parse();
    }

    /**
     * get format
     */
    private void format() {
        FormatRecord rec = new FormatRecord(this, m_formatMap);

        rec.parse();
    }

    /**
     * xf record
     *
     */
    private void xf() {
        XFRecord rec = new XFRecord(this, m_xfMap, m_xfIndex++);

        rec.parse();
    }

    /**
     * get value from the excel use selfs
     */
    private void useselfs() {
        boolean useselfs = readShort() == 1;

        if (useselfs) {
            m_book.bUseselfs = true;
        }
    }

    /**
     * get window 1
     */
    private void window1() {
        int options;
        boolean bHScroll, bVScroll, bTabs;

        skip(8);
        options = readShort();
        bHScroll = ((options & 0x0008) >> 3) == 1;
        bVScroll = ((options & 0x0010) >> 4) == 1;
        bTabs = ((options & 0x0020) >> 5) == 1;

        int selected = readShort(); // active sheet index

        m_book.m_nLeftmostSheet = readShort();

        m_book._setActiveSheetIndex(selected);

        m_book.getOptions().setShowHScrollBar(bHScroll);
        m_book.getOptions().setShowVScrollBar(bVScroll);
        m_book.getOptions().setShowSheetTabs(bTabs);
    }

    /**
     * read bound sheet
     */
    private void boundSheet() {
        int visible, type;
        String strName;

        skip(4);

        visible = readByte() & 0x03;
        type = readByte() & 0x0F;

        if (isBiff7()) {
            strName = readString();
        } else {
            strName = readUnicode();
        }

        m_book.insertSheet(m_nSheetNumber, strName);
        m_book.getSheet(m_nSheetNumber).setName(strName);

        if (visible != 0) { // hidden or very hidden

            if (visible == 1) {
                m_book.getSheet(m_nSheetNumber).setState((byte) 32);
            } else { // very hidden

                m_book.getSheet(m_nSheetNumber).setState((byte) 48);
            }
        }

        if (type == 6) { // chart sheet
            m_book.getSheet(m_nSheetNumber).setState((byte) 48);
        }

        m_nSheetNumber++;
    }

    /**
     * sheet 설명 읽음
     */
    private void uddesc() {
        int length = readShort();
        String cvstring = readUnicode(length);

        m_book.getSheet(m_nSheetNumber - 1).setSheetDescription(cvstring);
    }

    /**
     * create name data
     *
     */
    private void name() {
        NameRecord name = new NameRecord(this);

        name.parse();
        nameList.add(name);
    }

    /**
     * add name data in CVBook
     *
     */
    @Override
    public void addName(String name, byte[] txtExpr, int ixals, int flags, boolean bfn) {
        CVName cvname = new CVName(getBook(), name, txtExpr, ixals, (short) flags, bfn);

        if ((txtExpr != null) && (txtExpr[3] == 0x1C)) {
            cvname.setError(txtExpr[4]);
        }

        m_nameList.add(cvname);
    }

    /** 현재 SupBook */
    private CVSupBook currSupBook;

    /**
     * SupBook 레코드에서 정보를 읽는다.
     *
     */
    private void supbook() throws Throwable {
        SupBookRecord rec = new SupBookRecord(this);

        try {
            rec.parse();
            currSupBook = rec.supBook;
        } catch (Exception e) {
            currSupBook = null;
        }
    }

    /**
     * 외부 참조 캐시(XCT) 읽음
     *
     * @throws IOException the io exception
     */
    private void xct() throws IOException {
        int crfnum = readShort();
        int refTab = 0;

        if (!isBiff7()) {
            refTab = readShort();
        }

        if (this.xctSharedFormatStrMgr == null) {
            this.xctSharedFormatStrMgr = new FormatStrMgr(new CVFormatHandler());
        }

        CVBook book = new CVBook();
        FormatStrMgr mgr = xctSharedFormatStrMgr;

        if (book.m_FormatStrMgr != null) { throw new IllegalStateException(
                "format string manager already been set"); }

        book.m_FormatStrMgr = mgr;

        CVSheet sheet = new CVSheet(book, refTab);

        for (int i = 0; i < crfnum; i++) {
            readRecord();

            if (m_nRecordType != 90) {
                if (currSupBook != null) {
                    currSupBook.setSheet(refTab, sheet);
                }

                return;
            }

            crn(sheet);
        }

        if (currSupBook != null) {
            currSupBook.setSheet(refTab, sheet);
        }

        readRecord();
    }

    /**
     * CRN record
     */
    private void crn(CVSheet sheet) {
        Object data = null;
        int cce, crn, colFirst, rw;

        cce = readByte();
        colFirst = readByte();
        rw = readShort();

        for (int i = 0; m_nOffset < (m_nRecordLength + 4); i++) { // 배열개수는 i+개수

            crn = readByte();

            switch (crn) {
                case 0x01:
                    data = new Double(Double.longBitsToDouble(readLong()));
                    sheet.setCellData(rw, colFirst + i, ((Double) data).doubleValue(),
                            (short) 0);

                    break;
                case 0x02: /* string */

                    String strValue = readUnicode(readShort());

                    sheet.setCellData(rw, colFirst + i, sheet.getBook().m_SharedStringTable
                            .getIndexOf(new CVUnicodeString(strValue)), (short) 0);

                    break;
                case 0x04: /* true/false */
                    data = readShort() == 1 ? new Boolean(true) : new Boolean(false);
                    sheet.setCellData(rw, colFirst + i, ((Boolean) data).booleanValue(),
                            (short) 0);

                    skip(6);

                    break;
                case 0x10: /* error */
                    data = new Integer(readShort());

                    sheet.setCellData(rw, colFirst + i, ((Integer) data).byteValue(),
                            (short) 0);

                    skip(6);

                    break;
                default:
                    continue;
            }
        }
    }

    /**
     * @param requestId request id
     */
    private void externCount(int requestId) {
        m_exSheetIndexList = new ArrayList();
    }

    /**
     * read external sheet index
     *
     */
    private void externSheet(int requestId) {
        ExternSheetRecord rec = new ExternSheetRecord(this, requestId);

        rec.parse();

        if (isBiff7()) {
            currSupBook = rec.supbook;

            bookSupBookList.add(currSupBook);

            int exSheetIndex = rec.exSheetIndex;

            if (m_exSheetIndexList == null) {
                m_exSheetIndexList = new ArrayList();
            }

            m_exSheetIndexList.add(new Integer(exSheetIndex));
            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }
    }

    /**
     * 외부 명 읽음
     *
     */
    private void externName(int requestId) {
        if (currSupBook != null) {
            ExternNameRecord rec = new ExternNameRecord(this, currSupBook);
            rec.parse();
            String oleDir = rec.m_oleId;

            if (oleDir != null) {
                putOle("LNK" + oleDir);
            }
        }
    }

    /**
     * country
     *
     */
    private void country() {
        int defaultCode = readShort();
        int systemCode = readShort();
        m_book.localeIndex = systemCode;
    }

    /**
     * read shared string table
     *
     * @throws IOException the io exception
     */
    private void sst() throws IOException {
        skip(4);

        int sstSize = readInt();
        m_book.m_SharedStringTable.setCount(sstSize);

        for (int i = 0; i < sstSize; i++) {
            if (isNotEOF()) {
                readRecord();
            }

            CVUnicodeString cvstring = read(readShort(), readByte());

            m_book.m_SharedStringTable.set(i, cvstring);
        }
    }

    /**
     * iteration record
     */
    private void iteration() {
        boolean bIteration = readShort() == 1;

        m_book.getOptions().setIteration(bIteration);
    }

    /**
     * calc mode
     */
    private void calcMode() {
        byte calcMode = (byte) readShort();

        if (calcMode == -1) { // 자동 테이블 계산을 제외하고 자동으로 설정
            calcMode = 2;
        }

        m_book.getOptions().setAutomaticRecalc(calcMode);
    }

    /**
     * get max iterations
     */
    private void calcCount() {
        short count = (short) readShort();

        m_book.getOptions().setMaxIterations(count);
    }

    /**
     * get max change
     */
    private void delta() {
        double dChange = readDouble();

        m_book.getOptions().m_dMaxChange = dChange;
    }

    /**
     * get reference mode
     */
    private void refMode() {
        boolean mode = readShort() == 0;

        m_book.getOptions().setR1C1ReferenceStyle(mode);
    }

    /**
     * get save recalc record
     */
    private void saverecalc() {
        boolean bSave = readShort() == 1;

        m_book.getOptions().setRecalcBeforeSave(bSave);
    }

    /**
     * Horizontal page break
     */
    private void horizontalPageBreaks() {
        int count = readShort();
        CVPageBreaks breaks = m_sheet.getHPageBreaks();
        if (breaks != null) {
            for (int i = 0; i < count; i++) {
                int r = readShort();
                int c1 = readShort();
                int c2 = readShort();
                breaks.addBreak(m_sheet, new CVPageBreak(r, c1, c2), true);
            }
        }
    }

    /**
     * Vertical page break
     */
    private void verticalPageBreaks() {
        int count = readShort();
        CVPageBreaks breaks = m_sheet.getVPageBreaks();

        if (breaks != null) {
            for (int i = 0; i < count; i++) {
                int r = readShort();
                int c1 = readShort();
                int c2 = readShort();
                breaks.addBreak(m_sheet, new CVPageBreak(r, c1, c2), false);
            }
        }
    }

    /**
     * read setup
     */
    private void setup() {
        int paper = readShort();
        int scale = readShort();
        int pageStart = readShort();
        int wFit = readShort();
        int hFit = readShort();
        int options = readShort();
        int res = readShort();
        int vres = readShort();

        double headerMargin = readDouble();
        double footerMargin = readDouble();

        int nCopies = readShort();

        CVPrintInfo printInfo = m_sheet.getPrintInfo();
        printInfo.setFitWidth((short) wFit);
        printInfo.setFitHeight((short) hFit);

        if ((options & 0x0001) == 1) { // 비트 0번
            printInfo.setLeftToRight(true); // leftToRight
        } else {
            printInfo.setLeftToRight(false); // topToDown
        }

        if ((options & 0x0004) != 4) { // valid setup info and print settings
            printInfo.setValidInfo(true);

            CVPrintInfo.CVPaper[] paperSet = CVPrintInfo.ALL_PAPERS;

            for (int i = 0; i < paperSet.length; i++) { // paperSetting
                if (paperSet[i].m_Index == (byte) paper) {
                    printInfo.setPaperIndex((short) paper);

                    break;
                }
            }

            if ((options & 0x0002) == 2) {
                printInfo.setLandscape(false); // print setting portrait
            } else
            {
                printInfo.setLandscape(true); // print setting landscape
            }

            // setup sclScale
            printInfo.setScaleAdjustPercent((short) ((scale <= 0) ? 100 : scale));

            // setup horizontal and vertical resolution
            printInfo.setRes((short) res);
            printInfo.setVRes((short) vres);
            printInfo.setCopies((short) nCopies);
        } else {
            printInfo.setValidInfo(false);
        }

        // setup nocolor
        if ((options & 0x0008) == 8) {
            printInfo.setNoColor(true);
        } else {
            printInfo.setNoColor(false);
        }

        // setup draftquality
        if ((options & 0x0010) == 0x10) {
            printInfo.setDraftQaulity(true);
        } else {
            printInfo.setDraftQaulity(false);
        }

        // setup page start
        if ((options & 0x0080) == 0x80) {
            printInfo.setPageStart((short) pageStart);
        }

        // setup comment print mode
        if ((options & 0x0020) == 0x20) {
            if ((options & 0x0200) == 512) {
                printInfo.setMemo((short) 8192);
            } else
            {
                printInfo.setMemo((short) 4096);
            }
        }

        // setup print error
        int error = (options & 0xC00);

        if (error != 0) {
            printInfo.setError((short) error);
        }

        // set header, footer margin
        headerMargin = CVUnitConverter.INtoPoint(headerMargin);
        footerMargin = CVUnitConverter.INtoPoint(footerMargin);
        printInfo.setHeaderMargin(headerMargin);
        printInfo.setFooterMargin(footerMargin);
    }

    /**
     * get sheet protect
     */
    private void protect() {
        boolean bProtect = readShort() == 1;

        m_sheet.getProtection().setEnabled(bProtect);
    }

    /**
     * 시나리오 보호 읽음
     *
     */
    private void scenProtect() {

    }

    /**
     * 개체보호 읽음
     *
     */
    private void objProtect() {

    }

    /**
     * sheet protection feature header
     */
    private void featheadr() {
        readShort();
        readShort();
        skip(8);
        int isf = readShort(); // 시트보안이면 2
        readByte();
        int cbHdrData = readInt();

        if (isf == 2 && cbHdrData == -1) {
            int sheetSecurityEnabled = readInt();

            m_sheet.getProtection().permissions = sheetSecurityEnabled;
        }
    }

    /**
     * get password
     */
    private void password() {
        int hash = readShort();

        m_sheet.getProtection().setPassword(Integer.toString(hash), true);
    }

    /**
     * default column width
     */
    private void defColWidth() {
        short width = (short) readShort();

        m_sheet.getColInfoMgr().setDefaultColWidth(width);
    }

    /**
     * Sort
     */
    private void sort() {
    }

    /**
     * filterMode
     */
    private void filterMode() {
    }

    /**
     * autofilter info
     */
    private void autofilterInfo() {
        int count = readShort();

        try {
            m_sheet.setAutoFilterManager(createAutoFilterManager(count));
        } catch (Throwable e) {
        }
    }
    
    protected CVAutoFilterManager createAutoFilterManager(int count){
        return new CVAutoFilterManager(m_sheet, count);
    }

    private void autofilter() throws IOException {
        int colIdx = readShort();
        int flags = readShort();
        CVAutoFilterManager afManager = m_sheet.getAutoFilterManager();

        if (afManager == null) {
            return;
        }

        CVAutoFilter afItem = afManager.get(colIdx);
        boolean isJoin = (flags & 0x0003) == 0x0003;
        afItem.setAndJoin(isJoin);

        boolean isTop10 = ((flags & 0x0010) == 0x0010) ? true : false;

        if (isTop10) // TOP10
        {
            boolean isTop = (flags & 0x0020) == 0x0020;
            boolean isPercent = (flags & 0x0040) == 0x0040;
            int top10Count = (flags & 0xFF80) >> 7;
            afItem.setTop10(isTop, isPercent, top10Count);
        } else {
            byte op1 = 0;
            byte vt1 = 0;
            byte op2 = 0;
            byte vt2 = 0;
            String text1 = null;
            String text2 = null;
            Object val1 = null;
            Object val2 = null;
            int textLen1 = 0;
            int textLen2 = 0;
            String formatted1 = null;
            String formatted2 = null;

            for (int i = 0; i < 2; i++) {
                int valueType = 0;
                byte op = 0;
                Object val = null;
                String formatted = null;

                if (i == 0) {
                    valueType = readByte();
                    vt1 = (byte) valueType;
                    op = (byte) readByte();
                    op1 = op;
                } else {
                    valueType = readByte();
                    vt2 = (byte) valueType;
                    op = (byte) readByte();
                    op2 = op;
                }

                switch (valueType) // VT
                {
                    case 0x0000: // none
                        skip(8);
                        val = null;
                        formatted = null;

                        break;
                    case 0x0002: // RK number
                        double data = readRK();
                        val = new Double(data);
                        formatted = val.toString();
                        skip(4);

                        break;
                    case 0x0004: // IEEE number
                        data = readDouble();

                        if ((data % 1) == 0) {
                            val = new Integer((int) data);
                        } else {
                            val = new Double(data);
                        }

                        formatted = val.toString();

                        break;
                    case 0x0006: // String
                        int strlen = 0;
                        skip(4);

                        if (i == 0) {
                            textLen1 = readByte();
                            strlen = textLen1;
                        } else {
                            textLen2 = readByte();
                            strlen = textLen2;
                        }

                        skip(3);

                        break;
                    case 0x0008: // bool/Error
                        boolean bool = (readByte() == 0) ? true : false; // bool이면 1, error면 0
                        int b = readByte(); // bool이면[true : 1, false : 0], error면 errcode

                        if (bool) {
                            val = new CVErr((byte) b);
                        } else {
                            val = new Boolean(b == 0x01);
                        }

                        formatted = null;

                        break;
                    default:
                        val = null;
                        formatted = null;

                        break;
                }

                if (i == 0) {
                    text1 = formatted;
                    val1 = val;
                } else {
                    text2 = formatted;
                    val2 = val;
                }
            }

            if (textLen1 != 0) {
                CVUnicodeString uniStr = read(textLen1, readByte());
                formatted1 = uniStr.getText();
                text1 = formatted1;
                val1 = formatted1;
            }

            if (textLen2 != 0) {
                CVUnicodeString uniStr = read(textLen2, readByte());
                formatted2 = uniStr.getText();
                text2 = formatted2;
                val2 = formatted2;
            }

            if ((vt1 == 0) || (vt2 == 0)) {
                if (vt1 != 0) {
                    afItem.setCondition(createFilterItem(text1, val1, op1), op1);
                }
            } else {
                afItem.setCondition(createFilterItem(text1, val1, op1), op1, isJoin,
                        createFilterItem(text2, val2, op2), op2);
            }
        }
    }
    
    private FilterItem createFilterItem(String value, Object val1, byte operator){
        if(value==null){
            return (operator == 2)? CVAutoFilter.BLANKS : CVAutoFilter.NON_BLANKS;
        }
        else{
            return new FilterItem(value, val1);
        }
    }

    /**
     * get dimension record
     */
    private void dimension() {
        int row1;
        int row2;

        if (isBiff7()) {
            row1 = readShort();
        } else {
            row1 = readInt();
        }

        if (isBiff7()) {
            row2 = readShort();
        } else {
            row2 = readInt();
        }

        readShort();
        readShort();

        if (row2 != 0xFFFF) {
            row2--;
        }

        if ((row2 >= row1) && (m_sheet.getLastRow() == -1)) {
            m_sheet.initRowsBeforeLoad(row1, row2);
        }
    }

    private void defaultRowHeight() {
        int option = readShort();

        boolean unSync = (option & 0x0001) == 1; // 비트 0번
        boolean zeroHeight = ((option & 0x0002) >> 1) == 1; // 비트 1번
        int miyHeightRow = readShort(); // 일반 높이
        m_sheet.setDefaultRowHeightInTwips((short) miyHeightRow);

        m_sheet.setDefaultUnSynced(unSync);
        m_sheet.setDefaultZeroHeight(zeroHeight);
    }

    /**
     * get column information
     */
    private void colInfo() {
        int colFirst, colLast, width, xf, options;
        int level;

        boolean bHidden, bResized, bFitToData, bCollapsed;

        colFirst = readCol();
        colLast = readCol();

        if (colLast > 255) {
            colLast = 255;
        }

        width = readShort();
        xf = m_FormatMgr.getXf((short) readShort());
        options = readByte();
        bHidden = (options & 0x0001) == 1;
        bResized = (options & 0x0002) == 0x0002;
        bFitToData = (options & 0x0004) == 0x0004;

        level = readByte();
        bCollapsed = ((level & 0x0010) >> 4) == 1;
        level = level & 0x0007;

        if (bHidden && (width == 0)) { // hidden and zero width를 표준
            // Width로 설정
            width = (int) (m_sheet.getColInfoMgr().getStandardColWidthInChars() * 256);
        }

        CVColInfo col =
                createColInfo(colFirst, colLast, (short) ((width * m_sheet.getColInfoMgr().getAverageCharWidth() / 256.0) + 0.5), (short) xf);

        col.setHidden(bHidden);

        if (width != (int) (m_sheet.getColInfoMgr().getStandardColWidthInChars() * 256)) {
            col.setStandardWidthApplied(false);
        }

        col.setResized(bResized, true);
        col.setFitToData(bFitToData);

        col.setOutlineLevel((byte) level);
        col.setCollapsed(bCollapsed);

        m_sheet.getColInfoMgr().add(col);

        if (colFirst < m_MinCol) { // update min col
            m_MinCol = colFirst;
        }

        if (colLast > m_MaxCol) { // update max col
            m_MaxCol = colLast;
        }
    }
    
    protected CVColInfo createColInfo(int col1, int col2, short width, short xfIndex){
        return new CVColInfo(col1, col2, width, xfIndex);
    }

    /**
     * get row or set row information
     */
    private void row() {
        count++;

        if ((count > CalcMemoryManager.START_ROW) && ((count % 50) == 0)) {
            if (!memoryManager.isEnoughParsingMemory()) { throw new OutOfMemoryError(); }
        }

        int rowNo, colFirst, colLast, height, options;
        int outlineLevel;
        boolean collapsed, hidden, unSync, isFormatted, isExAsc, isExDsc;

        rowNo = readRow();
        colFirst = readCol();
        colLast = readCol();
        height = readShort();

        skip(4);

        options = readByte();

        outlineLevel = options & 0x07; // 비트 0 1 2번
        collapsed = ((options & 0x10) >> 4) == 1; // 비트 4번
        hidden = ((options & 0x20) >> 5) == 1; // 비트 5번
        unSync = ((options & 0x40) >> 6) == 1; // 비트 6번
        isFormatted = ((options & 0x80) >> 7) == 1; // 비트 7번

        skip(1); // reserved

        options = readShort();

        short cellXF = (short) (options & 0x0FFF); // 비트 11번까지
        isExAsc = ((options & 0x1000) >> 12) == 1; // 비트 12번
        isExDsc = ((options & 0x2000) >> 13) == 1; // 비트 13번

        CVRow row = m_sheet.newRow(rowNo, colFirst, colLast);
        row.setSize((short) height);
        row.setHidden(hidden);
        row.setOutlineLevel((byte) outlineLevel);
        row.setCollapsed(collapsed);
        row.setUnSync(unSync);
        row.setFormatted(isFormatted);
        row.setExAsc(isExAsc);
        row.setExDsc(isExDsc);

        if (isFormatted) {
            row.setCellFormatIndex(m_FormatMgr.getXf(cellXF));
        }

        m_sheet.set(rowNo, row);

        if (rowNo >= 30) {
            Boolean bVal = loadCalledMap.get(m_sheet.getSheetIndex());

            if ((bVal == null) || (bVal == false)) {
                m_book.rowIsLoaded(m_sheet.getSheetIndex(), rowNo);
                loadCalledMap.put(m_sheet.getSheetIndex(), true);
            }
        }
    }

    /**
     * get label
     */
    private void label() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();

        int length = readShort();

        String value = null;

        if (isBiff7()) {
            value = readString(length);
        } else {
            value = readUnicode(length);
        }

        setCellData(row, col, (short) xf, value);
    }

    /**
     * get rich label
     *
     */
    private void rstring() { // 컬러 label
        int row = readRow();
        int col = readCol();
        int xf = readShort();

        if (isBiff7()) {
            String value = readString(readShort());
            int runCount = readByte();
            Strun strun[] = new Strun[runCount];

            // 내부적으로 유니코드 문자열로 처리하기 위해 유니코드 문자열을 먼저 만든다.
            CVEncodedString encodedStr =
                    new CVEncodedString(value, this.m_strFileEncoding);

            int sPos, fIdx = 0;

            for (int i = 0; i < runCount; i++) {
                // 바이트 기준 문자 위치.
                sPos = readByte();

                if (sPos >= 0) {
                    int tmpOff = 0;

                    for (int j = 0; j < encodedStr.text.length(); j++) {
                        tmpOff += encodedStr.nativeBytes[j].length;
                        if (tmpOff <= sPos) {
                            continue;
                        } else {
                            // 유니코드 문자열에서의 자리를 찾았다.
                            sPos = j;

                            break;
                        }
                    }

                    // 찾지 못한 경우 가장 마지막 문자열 index로 보정.
                    if (tmpOff <= sPos) {
                        sPos = (encodedStr.text.length()) - 1;
                    }

                    fIdx = readByte();

                    if (fIdx > 4) { // 엑셀의 font 인덱스 와 내부적 font 인덱스의 올바른 변환.
                        fIdx--;
                    }

                    strun[i] = new Strun((short) sPos, (short) fIdx);
                } else {
                    throw new IllegalArgumentException("negative character position");
                }
            }

            int idx = m_book.getSSTIndex(value);

            setCellData(row, col, (short) xf, idx);
        } else {
            int charNum = readShort();
            int grbit = readByte();

            try {
                CVUnicodeString cvstring = read(charNum, grbit);

                setCellData(row, col, (short) xf, m_book.m_SharedStringTable.add(cvstring));
            } catch (IOException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

            }
        }
    }

    /**
     * get label string
     *
     */
    private void labelSst() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();
        int sstIdx = readInt();

        setCellData(row, col, (short) xf, sstIdx);
    }

    /**
     * number
     */
    private void number() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();
        double val = readDouble();

        setCellData(row, col, (short) xf, val);
    }

    /**
     * RK(short, short, int)
     */
    private void rk() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();
        double rkNum = readRK();

        setCellData(row, col, (short) xf, rkNum);
    }

    /**
     * get mulrk records
     */
    private void mulrk() {
        int row, col1, col2, xf;
        double rkNum;
        int rkN;

        col2 = readShort(m_nRecordLength + 2);

        row = readRow();
        col1 = readCol();

        rkN = col2 - col1 + 1;

        for (int i = 0; i < rkN; i++) {
            xf = readShort();
            rkNum = readRK();

            setCellData(row, col1 + i, (short) xf, rkNum);
        }
    }

    /**
     * read BLANK record.
     */
    private void blank() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();

        setCellData(row, col, (short) xf);
    }

    /**
     * get mulblank records
     */
    private void mulblank() {
        int row, col1, col2, xf;
        CVRow rw;
        col2 = readShort(m_nRecordLength + 2);
        row = readRow();
        col1 = readCol();

        rw = m_sheet.get(row);

        int rkN = (col2 - col1 + 1);

        for (int i = 0; i < rkN; i++) {
            xf = readShort();
            setCellData(rw, row, col1 + i, (short) xf);
        }
    }

    /**
     * reads Table.
     */
    protected void table() throws Exception {
        readRecord();
    }

    /**
     * reads Array.
     */
    protected void array() throws Exception {
        int rowFirst;
        int rwLast;
        int colFirst;
        int colLast;

        rowFirst = readShort();
        rwLast = readShort();

        colFirst = readByte();
        colLast = readByte();
        readByte();

        skip(1); // reserved
        readInt(); // opts
        readRecord(); // array record
    }

    /**
     * reads FORMULA
     *
     * @throws Exception
     */
    protected void formula() throws Exception {
        long value;

        m_formulaRow = readRow();
        m_formulaCol = readCol();

        int xf = readShort();
        m_formulaIndexXf = m_FormatMgr.getXf((short) xf);

        value = readLong();

        int type = CVFormulaCell.getType(value);

        switch (type) {
            case 1:
            case 17:
            case 33:

                m_sheet.setCellData(m_formulaRow, m_formulaCol, Double
                        .longBitsToDouble(value), (short) m_formulaIndexXf);

                break;
            case 3:

                m_sheet.setCellData(m_formulaRow, m_formulaCol, CVFormulaCell
                        .getCellLogicalData(value), (short) m_formulaIndexXf);

                break;
            case 4:

                m_sheet.setCellData(m_formulaRow, m_formulaCol, CVFormulaCell
                        .getCellErrorData(value), (short) m_formulaIndexXf);

                break;
            case -1:
            case 0:

                m_sheet.setCellData(m_formulaRow, m_formulaCol, (short) m_formulaIndexXf, true);

                break;
            default:
                break;
        }

        readRecord();
    }

    protected void string() {
        String value = null;

        if (isBiff7()) {
            int length = readShort();
            value = readString(length);
        } else {
            int length = readShort();
            value = readUnicode(length);
        }

        int sharedIdx = m_sheet.getBook().getSSTIndex(value);

        m_sheet.setCellData(m_formulaRow, m_formulaCol, sharedIdx, (short) m_formulaIndexXf);
    }

    /**
     * ignore
     */
    protected void shrfmla() throws Exception {
        int rwFst;
        int rwLst;
        int colFst;
        int colLst;

        rwFst = readShort();
        rwLst = readShort();

        colFst = readByte();
        colLst = readByte();

        skip(2);
        readRecord();
    }

    /**
     * boolean or error
     */
    private void boolErr() {
        int row, col;
        int xf;
        int val, errCode;
        row = readRow();
        col = readCol();
        xf = readShort();
        val = readByte();
        errCode = readByte();

        if (errCode == 0) { // boolean
            setCellData(row, col, (short) xf, val != 0);
        }

        if (errCode == 1) { // error
            setCellData(row, col, (short) xf, (byte) val);
        }
    }

    /**
     * get pane
     */
    private void pane() {
        int x = readShort();
        int y = readShort();
        int rowTop = readShort();
        int colLeft = readShort();
        int nIndex = readShort(); // active pane

        if (m_sheet.isFrozen()) {
            x += (x == 0) ? 0 : m_sheet.getLeftCol();
            y += (y == 0) ? 0 : m_sheet.getTopRow();
        }

        m_sheet.setX(x);
        m_sheet.setY(y);
        m_sheet.setRowTop(rowTop);
        m_sheet.setColLeft((x == 0) ? 0 : colLeft);

        m_sheet.setActivePane((short) nIndex);
    }

    /**
     * get SCL zoom scale
     */
    private void scl() {
        int mine, deno;
        mine = readShort();
        deno = readShort();

        m_sheet.setZoomRatio(mine, deno);
    }

    /**
     * window2
     */
    private void window2() {
        boolean formulas, gridline, rowColHdr, frpz, rclr;
        boolean bDefaultHdr, bOutline, bRemoveSplit;
        boolean bidi, bSheetPage, bSelected;
        boolean showPageBreak;
        int option;
        int row, col;

        option = readShort();
        formulas = (option & 0x0001) == 1; // 비트 0번
        gridline = ((option & 0x0002) >> 1) == 1; // 비트 1번
        rowColHdr = ((option & 0x0004) >> 2) == 1; // 비트 2번
        frpz = ((option & 0x0008) >> 3) == 1; // 비트 3번
        rclr = ((option & 0x0010) >> 4) == 1; // 비트 4번
        bDefaultHdr = ((option & 0x0020) >> 5) == 1; // 비트 5번
        bidi = ((option & 0x0040) >> 6) == 1; // 비트 6번
        bOutline = ((option & 0x0080) >> 7) == 1; // 비트 7번
        bRemoveSplit = ((option & 0x0100) >> 8) == 1; // 비트 8번
        bSelected = ((option & 0x0200) >> 9) == 1; // 비트 9번
        bSheetPage = ((option & 0x0400) >> 10) == 1; // 비트 10번
        showPageBreak = ((option & 0x0800) >> 11) == 1; // 비트 11번

        m_sheet.setShowPageBreaks(showPageBreak);

        if (showPageBreak) { // zoom
            m_sheet.setZoomRatio(1.0f);
            m_sheet.showPageBreakLine();
        }

        row = readRow();
        col = readCol();

        if (bDefaultHdr || !gridline) {
            if (!isBiff7()) {
                readInt();
            }
        } else // grid color rgb
        {
            int color =
                    ((isBiff7())) ? m_book.getPalette().getIndex(readRGB()) : m_FormatMgr.getColorIndex(readInt());

            m_sheet.setGridColor((byte) color);
        }

        if (!isBiff7()) {
            int ratio = readShort();

            if (ratio > 0) {
                m_sheet.setPageBreakZoomRatio(ratio / 100f);
            }

            ratio = readShort();

            if (ratio > 0) {
                m_sheet.setNormalZoomRatio(ratio / 100f);
            }
        }

        m_sheet.pack();
        // pane()을 읽고 나서 정보를 세팅해준다.
        m_sheet.setTopRow(row);
        m_sheet.setLeftCol(col);

        m_sheet.setShowFormulas(formulas);
        m_sheet.setShowGridlines(gridline);
        m_sheet.setShowRowColHdr(rowColHdr);
        m_sheet.setFrozen(frpz);
        m_sheet.setShowZeroValues(rclr);
        m_sheet.setDefaultHdrRGB(bDefaultHdr);
        m_sheet.setArabic(bidi);
        m_sheet.setShowOutlineSymbols(bOutline);
        m_sheet.setRemoveSplit(bRemoveSplit);
        m_sheet.setSelectedSheetTab(bSelected);
        m_sheet.setVisibleSheet(bSheetPage);
    }

    /**
     * Handling Selection
     */
    private void selection() {
        short pane = (short) readByte();

        if (m_sheet.getActivePane() == pane) {
            int rwAct = readRow(); // 커서 행
            int colAct = readCol(); // 커서 열
            skip(2);

            int refCount = readShort();
            CVSelection selection = m_sheet.getSelection();
            selection.setActiveRC(rwAct, colAct);

            selection.setXti(CVBaseUtility.getXti(m_book, m_sheet.getSheetIndex()));

            for (int mm = 0; mm < refCount; mm++) {
                int first, last;
                int colFirst, colLast;
                first = readRow();
                last = readRow();
                colFirst = readByte();
                colLast = readByte();

                if (last >= 0x3fff) {
                    last = 65535;
                }

                selection.setRef(mm, first, colFirst, last, colLast);
            }

            m_sheet.setSelection(selection);
        }
    }

    /**
     * standard column width
     */
    private void standardWidth() {
        int width = readShort();

        m_sheet.getColInfoMgr().setStandardColWidthInChars(width / 256.0);
    }

    /**
     * merge cells
     */
    private void mergeCells() {
        int cmcs = readShort();
        int cmcsExist = m_sheet.getMergedCells().getMergeCount();
        m_sheet.getMergedCells().increaseMergeCount(cmcs);

        int rowFirst, rowLast, colFirst, colLast;
        CVRow rw;

        for (int i = 0; i < cmcs; i++) {
            rowFirst = readRow();
            rowLast = readRow();
            colFirst = readCol();
            colLast = readCol();

            if ((rowFirst == 0) && (rowLast == 65535)) { // 전체 열 병합
                int firstRowNo = m_sheet.getFirstRow();
                int lastRowNo = m_sheet.getLastRow();

                for (int col = colLast; col >= colFirst; col--) { // reverse
                    CVColInfo columnInfo = m_sheet.getColInfoMgr().getColInfo(col);
                    setMergedCol(columnInfo);

                    for (int row = firstRowNo; row <= lastRowNo; row++) {
                        if (!m_sheet.isEmptyCell(row, col)) {
                            setMergedCell(row, col);
                        }
                    }
                }
            } else if ((colFirst == 0) && (colLast == 255)) { // 전체 행 병합
                for (int row = rowLast; row >= rowFirst; row--) { // reverse
                    rw = m_sheet.newRow(row);
                    setMergedRow(rw);

                    for (int col = rw.getFirstCol(), lastCol = rw.getLastCol(); col <= lastCol; col++) {
                        if (!m_sheet.isEmptyCell(row, col)) {
                            setMergedCell(row, col);
                        }
                    }
                }
            } else {
                for (int row = rowLast; row >= rowFirst; row--) { // reverse
                    for (int col = colLast; col >= colFirst; col--) { // reverse
                        setMergedCell(row, col);
                    }
                }
            }

            CVRange rc = new CVRange(rowFirst, colFirst, rowLast, colLast);
            m_sheet.getMergedCells().setMerge((cmcsExist + i), rc);
        }
    }

    private static CellFormat createEmptyCellFormat() {
        return new CellFormat((short) 0, (short) 0, 0, 0, false, (byte) 0, (short) 0, false,
                false, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                false, false, false,
                0);
    }

    private short getMergedCellFormatIndex(int formatIndex) {
        CellFormat oldFormat = (CellFormat) m_book.m_CFormatMgr.get(formatIndex);
        oldFormat.copyTo(tmpCellFormat);
        tmpCellFormat.setMerged(true);
        short mergedIndex;
        Short value = cfIndexMap.get(tmpCellFormat);

        if (value != null) {
            mergedIndex = value;
        } else {
            mergedIndex = (short) m_book.m_CFormatMgr.getIndexOf(tmpCellFormat);
            cfIndexMap.put(tmpCellFormat, mergedIndex);
            tmpCellFormat = createEmptyCellFormat();
        }
        
        return mergedIndex;
    }

    private void setMergedRow(CVRow row) {
        row.setCellFormatIndex(getMergedCellFormatIndex(row.getCellFormatIndex()));
    }

    private void setMergedCol(CVColInfo col) {
        col.setCellFormatIndex(getMergedCellFormatIndex(col.getCellFormatIndex()));
    }

    private void setMergedCell(int row, int col) {
        short mergedIndex = getMergedCellFormatIndex(m_sheet.getCellFormatIndex(row, col));
        m_sheet.setCellData(row, col, mergedIndex, true);
    }

    // ///////////////////////////////////////////////////////////////////
    // BOFS...
    // ///////////////////////////////////////////////////////////////////

    /**
     * book bof
     *
     *
     */
    private void bookBof() throws Exception {
        readRecord();

        if (m_nRecordType == 0x809) { // BIFF8
            readShort();
            readShort();
        }
    }

    private void bookExt() throws Exception {
        readShort(); // frtFlags
        readShort(); // frtVerHistory
        skip(8);

        int cb = readInt();
        m_book.getOptions().bookExt = readInt();

        if (cb == 0x15) {
            readByte();
        }
    }

    /**
     * sheet bof
     *
     *
     */
    private void sheetBof() throws Exception {
        readShort();
        int type = readShort(); // type

        if (type == 0x0020) { // chartSheet
            chartBof(false);
        }
        
        autoFilterIndex = 0;
    }

    /**
     * chartSheetBof
     *
     * @return whether the sheet is a chart sheet
     *
     *
     */
    private boolean chartSheet() throws Exception {
        skip(2);

        int type = readShort(); // type;

        boolean isChartSheet = false;

        if ((type == 0x0020) || (type == 0x8000)) { // chartSheet

            m_sheet.setSheetType((byte) 2);
            chartBof(true);
            isChartSheet = true;
        }

        return isChartSheet;
    }

    /**
     * chart record
     *
     *
     */
    protected void chartBof(boolean isChartSheet) throws Exception {
        newChartParser();

        if (isBiff7()) {
            ChartDoc chart = m_ChartParser.parse(m_istream, m_decryptSource);
            m_chartShape.setHostObj((IHostObj) chart);
            m_sheet.getShapeList().add(m_chartShape);
        } else {
            m_chartShape = (CVHostControlShape) m_sheet.create(201, false, false);
            m_HostCtrlMap.put(new Integer(m_objID), m_chartShape);
            m_ChartParser.setChartShapeOBJID(m_objID);

            ChartDoc doc = m_ChartParser.parse(m_istream, m_decryptSource);

            if (!(doc instanceof IHostObj)) { throw new IllegalStateException("차트 모델의 구성이 유효하지 않습니다."); }

            m_chartShape.setHostDrawingContainer(doc.getDrawingContainer());

            m_chartShape.setHostObj((IHostObj) doc);

            if (isChartSheet) {
                m_sheet.setChartDoc4ChartSheet(doc);
                m_sheet.setChartShapeForChartSheet(m_chartShape);
            }
        }
    }

    /**
     * new for dynamic loading
     *
     */
    protected void newChartParser() {
        m_ChartParser = new CVCalcChartParser(session, m_sheet, isBiff7());
    }

    /**
     * object record
     *
     *
     */
    private void obj() throws IOException {
        if (isBiff7()) {
            int mo, flags;
            int objClass, count;
            int colLeft, dxLeft, rwTop, dyTop;
            int colRight, dxRight, rwBottom, dyBottom;
            boolean bSelected;
            byte b;

            mo = readInt(); // Not used
            objClass = readShort();
            count = readShort(); // Not used
            flags = readShort();
            colLeft = readShort();
            dxLeft = readShort();
            rwTop = readShort();
            dyTop = readShort();
            colRight = readShort();
            dxRight = readShort();
            rwBottom = readShort();
            dyBottom = readShort();
            skip(8);

            bSelected = (flags & 0x0001) == 1;
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();
            b = (byte) readByte();

            if (objClass == 0x05) {
                m_chartShape = (CVHostControlShape) m_sheet.create(201, false, false);
                CVRCBounds rcbounds = new CVRCBounds(rwTop, dyTop, colLeft, dxLeft, rwBottom, dyBottom, colRight, dxRight);
                CVShapeBounds bounds = new CVShapeBounds(rcbounds);
                m_chartShape.setBounds(bounds);
            } else if (objClass == 0x08) {
                // excel에서 캡처하여 붙여 넣을 경우 obj->imData 순서로 사용함.
                // 이 경우 img data를 삽입하기 위해서 필요한 처리.
                m_clipartShape = (CVAutoShape) m_sheet.create(75, false, false);

                CVRCBounds rcbounds = new CVRCBounds(rwTop, dyTop, colLeft, dxLeft, rwBottom, dyBottom, colRight, dxRight);
                CVShapeBounds bounds = new CVShapeBounds(rcbounds);
                m_clipartShape.setBounds(bounds);
                m_sheet.getShapeList().add(m_clipartShape);
                m_clipartShape.setSelected(bSelected);
            }
        } else {
            int dmy;
            int ft, cb;
            int type, flags;

            dmy = readShort(m_nOffset - 2); // 버퍼에 남아있는 값에 접근
            ft = readShort();
            cb = readShort();

            type = readShort();
            m_objID = readShort();
            m_ObjIDQueue.offer(m_objID); // Obj ID를 Queue에 저장해 둔다.

            flags = readShort();
            skip(12);

            if (type == 0x14) {

                CVAutoFilterManager afm = m_sheet.getAutoFilterManager();

                if (afm != null) { // DBCB_STRUCT_RECORD없고 DGS_STRUCT_RECORD있는 경우이다.
                    CVHostControlShape shape =
                            (CVHostControlShape) m_sheet.create(201, false, false);
                    m_HostCtrlMap.put(new Integer(m_objID), shape);

                    if (afm.shapes == null) {
                        afm.shapes = new ArrayList<CVHostControlShape>();
                    }
                    
                    afm.shapes.add(shape);
                }
            }

            int lenTemp = (m_nRecordLength - m_nOffset) + 4;
            byte[] tmp = new byte[lenTemp];
            System.arraycopy(m_bBuf, this.m_nOffset, tmp, 0, lenTemp);
            CVObjParser objParser = new CVObjParser(tmp);
            String oleId = objParser.m_oleId;

            if (oleId != null) {
                if (oleId.equals("00000000") || !putOle("MBD" + oleId)) {
                    // OLE 저장소가 없으면 그림 개체로 처리한다.
                    tmp = null;
                    type = 0x08;
                }
            }

            ObjData objData = new ObjData((short) type, (short) flags, tmp);
            Integer key = new Integer(m_objID);
            m_objMap.put(key, objData);
        }
    }

    private boolean putOle(String aOlePath) {
        // 저장 Storage
        WritableStorageEntry w = (WritableStorageEntry)m_book.storageEntry;

        if (w == null) {
        w =
                (WritableStorageEntry) PoiOleFileSystemWrapper.create$().getRoot();

        m_book.storageEntry = w;
        }

        {
            boolean copied = false;
            Entry e = storage.getEntry(aOlePath); 

            if (e != null) {

                if (e.isStream()) {
                    w.copyStreamFrom((StreamEntry) e);
                } else {
                    w.copyStorageFrom((StorageEntry) e);
                }

                copied = true;
            }

            return copied;
        }
    }

    /**
     * msoDrawingGroup
     */
    private void msoDrawingGroup() throws IOException {
        int size = this.readInt(m_nOffset + 4) + 8;
        m_MsoDrawingGroup = new MsoDrawingGroup(session.createOutputStream());
        m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);

        while (size > m_MsoDrawingGroup.size) {
            readRecord();
            m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);
        }

        recordConverter = new CVRecordConverter(session);// spreadsheet RecordConverter

        // dgg, bse관련 처리.
        DFConverter drawingConverter = new DFConverter(recordConverter);
        m_MsoDrawingGroup.stream.close();
        RoBinary binary = m_MsoDrawingGroup.stream.getBinary();
        MContainer container = new com.tf.drawing.filter.RecordReader(binary.createInputStream(), binary, session)
                .getContainer();
        drawingConverter.convertDggContainer(container, m_book);

        IDrawingGroupContainer dgContainer = (IDrawingGroupContainer) m_book;
        container = (MContainer)container.searchRecord(0xF001);

        if (container != null) {
            IBlipStore blipStore = dgContainer.getBlipStore();
            int index;
            MsofbtBSE blipStoreEntry;
            MRecord[] records = container.getChildren();

            for (int i = 0; i < container.getChildCount(); i++) {
                if (records[i] instanceof MsofbtBSE) {
                    blipStoreEntry = (MsofbtBSE) records[i];
                    index = i + 1;
                    blipStore.addImage(index, blipStoreEntry.getTFImageType(),
                            blipStoreEntry.getTFImageData(), (int) blipStoreEntry.cRef);
                }
            }
        }
    }

    /**
     * parse msoDrawing
     */
    private void msoDrawing() throws IOException {
        if (m_MsoDrawing == null) {
            // first msoDrawing record
            int length = this.readInt(m_nOffset + 4) + 8;
            m_MsoDrawing = new MsoDrawing(length);
        }

        // add continue record
        int available = m_MsoDrawing.m_bMsofbtDgContainer.length - m_MsoDrawing.m_nOffset;
        int copyLength = Math.min(m_nRecordLength, available);

        if (copyLength > 0) {
            System.arraycopy(m_bBuf, m_nOffset, m_MsoDrawing.m_bMsofbtDgContainer, m_MsoDrawing.m_nOffset,
                    copyLength);
            m_MsoDrawing.m_nOffset += copyLength;
        }
    }

    /**
     * conti
     *
     *
     */
    private void conti() throws IOException {
        if (!(isBiff7())) {
            if (((m_previousRecordType == 236)
                    || (m_previousRecordType == 93)
                    || (m_previousRecordType == 438) || (m_previousRecordType == 2057))) {
                msoDrawing();
            }
        }
    }

    /**
     * imData : get picture data
     *
     *
     */
    private void imData() throws Throwable {
        int imgFormat = readShort();

        readShort();

        int len = this.readInt();
        byte[] img = this.getImageData(len);

        if (imgFormat == 0x0002) {
            imgFormat = 5;

            TFLog.trace(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");
            m_sheet.getShapeList().remove(m_clipartShape);
        } else if (imgFormat == 0x0009) {
            imgFormat = 6;

            TFLog.trace(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : BMP_CORE");
        }

        if (m_clipartShape != null) {
            int index = m_book.m_ImageDataMgr.addImage(new TFPicture(RoBinary.createByteArrayBinary(img), imgFormat));

            BlipFormat blipFormat = new BlipFormat();
            blipFormat.setImageIndex(index);

            m_clipartShape.setBlipFormat(blipFormat);

            m_clipartShape = null;
        }
    }

    /**
     * get image data
     *
     * @param imgTotalLen total image data length
     *
     * @return image data
     *
     *
     */
    private byte[] getImageData(int imgTotalLen) throws IOException {
        ImData imData = new ImData(imgTotalLen);
        imData.addByte(m_bBuf, m_nOffset, m_nRecordLength - 8);

        while (imgTotalLen > imData.m_nOffset) {
            readRecord();
            imData.addByte(m_bBuf, m_nOffset, m_nRecordLength);
        }

        return imData.m_bData;
    }

    /**
     * set Cell Data
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     */
    private void setCellData(int row, int col, short xf) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, xf, true);
    }

    /**
     * set Cell Data
     *
     * @param rw row
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     */
    private void setCellData(ARow rw, int row, int col, short xf) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(rw, row, col, xf, true);
    }

    /**
     * set Cell Data
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     * @param value int
     */
    private void setCellData(int row, int col, short xf, int value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    /**
     * set Cell Data
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     * @param value String
     */
    private void setCellData(int row, int col, short xf, String value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, m_book.getSSTIndex(value), xf);
    }

    /**
     * set Cell Data
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     * @param value double
     */
    private void setCellData(int row, int col, short xf, double value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf, false);
    }

    /**
     * set Cell Data
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     * @param value boolean
     */
    private void setCellData(int row, int col, short xf, boolean value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    /**
     * error value
     *
     * @param row row index
     * @param col column index
     * @param xf cell xf format index
     * @param value error code
     */
    private void setCellData(int row, int col, short xf, byte value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    // ///////////////////////////////////////////////////////////////////
    // XLSTypes...
    // ///////////////////////////////////////////////////////////////////

    /**
     * check biff version
     */
    @Override
    public boolean isBiff7() {
        return m_Biff7;
    }

    /**
     * read a string whose length is given by the leading byte.
     */
    @Override
    public final String readString() {
        return readString(readByte());
    }

    /**
     * Reads a string with specified length in the file encoding.
     *
     * @param len The length of the string.
     *
     * @return the string
     */
    @Override
    public final String readString(int len) {
        return readString(len, m_strFileEncoding);
    }

    /**
     * get Current sheet
     *
     * @return CVSheet
     */
    @Override
    public final CVSheet getSheet() {
        return m_sheet;
    }

    @Override
    public final FormatManager getFormatMgr() {
        return m_FormatMgr;
    }

    
    @Override
    public CVFormulaImporter getFormulaParser() {
        return m_FormulaParser;
    }

    @Override
    public CVFormulaImporter getExternFormulaParser() {
        return m_ExternFormulaParser;
    }

    // ///////////////////////////////////////////////////////////////////
    // IFileFilter
    // ///////////////////////////////////////////////////////////////////
    /**
     * 파일을 파싱한다
     *
     * @return boolean
     *
     * @throws IOException the io exception
     */
    @Override
    public boolean doFilter() throws IOException {
        if (fileBytes == null) { throw new IllegalStateException(
                "no file bytes!! call setInput() first"); }

        open();

        return true;
    }

    /**
     * getter for filter's id.
     *
     * @return filter id.
     */
    public String getID() {
        return "XLS";
    }

    public int getProgressMax() {
        return Math.max(m_nSheetNumber - 1, 0);
    }

    public int getProgressMin() {
        return 0;
    }

    public int getProgressValue() {
        return loadingSheetIndex;
    }

    @Override
    public CVBook getBook() {
        return m_book;
    }

    public CVLoss[] getDynamicLossList() {
        return null;
    }

    public CVLoss[] getStaticLossList() {
        return null;
    }

    @Override
    public int getPreferredExportFilterID() {
        if (this.template) {
            return 253;
        }
        return (isBiff7()) ? 251 : 252;
    }

    /**
     * set file bytes
     *
     * @throws IOException
     */
    @Override
    public void setFileFilterContext(AFileFilterContext context) throws IOException {
        this.context = context;
        String filePath = context.getFilePath();
        String templateFileName = context.templateFileName;

        // zip 파일 안의 xlt 템플릿 파일 처리.
        if ((templateFileName == null) && (filePath.endsWith(".zip") == true)) {
            // .zip파일 열수 없다는 메시지 출력
            int index = filePath.lastIndexOf("\\");
            String fName = filePath.substring(index + 1);
            throw new CompressFileOpenException("" + fName);
        } else if (filePath.endsWith(".zip") == true) {
            XFile xFile = new XFile(filePath);
            DocumentSession session = DocumentContext.getDocumentSessionFrom((IDocument) context.get("book"));
            this.fileBytes = XFUtil.getRoBinary(xFile, session);

            ZipFile zf = XFUtil.getOpenXmlZipFile(this.fileBytes, session);
            ZipEntry zipEntry = zf.getEntry(templateFileName + ".xlt");

            if (zipEntry != null) {
                InputStream inputStream = zf.getInputStream(zipEntry);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Transfer bytes from the .zip file to the output file
                IoUtil.copy(inputStream, bos);
                this.fileBytes = RoBinary.createByteArrayBinary(bos.toByteArray());

                // Close the streams
                inputStream.close();
                zf.close();
            } else {
                throw new TemplateFileOpenException(templateFileName + " not found in the zip file.");
            }
        } else {
            // normal parsing
            this.fileBytes = context.fileContents;

            if (this.fileBytes == null) {
                if (context.xFile != null) {
                    this.fileBytes = session.getBinary();
                } else {
                    throw new ConversionException(2);
                }
            }
        }
    }

    @Override
    public List getUnSupportedList() {
        return m_vecUnSupported;
    }

    /**
     * @return 치명적 unsupported 레코드.
     */
    @Override
    public List getCriticalUnSupportedList() {
        return null;
    }

    /**
     * 지정한 파일 내용을 담을 바이트 스트림을 반환
     *
     * @return 파일 내용을 담은 바이트
     */
    public RoBinary getBytes() {
        return fileBytes;
    }

    /**
     * exCondFmt Document가 담긴 리스트.
     *
     * @return 읽고있는 것을 저장하던 리스트
     */
    @Override
    public List<ConditionalFormattingRule> getCondFmtRuleList() {
        return condFmtRuleList;
    }

    /**
     * 현재 CondFmt id
     *
     * @return CondFmt id
     */
    public int getCurrentCondFmtId() {
        return currentCondFmtId;
    }

    /**
     * CondFmt id 지정
     *
     * @param id CondFmt id
     */
    @Override
    public void setCurrentCondFmtId(int id) {
        this.currentCondFmtId = id;
    }

    /**
     * 현재 CondFmt regionIndex
     *
     * @return CondFmt regionIndex
     */
    public int getCurrentCondFmtRegionIndex() {
        return currentCondFmtRegionIndex;
    }

    /**
     * CondFmt regionIndex 지정
     *
     * @param idx CondFmt regionIndex
     */
    @Override
    public void setCurrentCondFmtRegionIndex(int idx) {
        this.currentCondFmtRegionIndex = idx;
    }


}
