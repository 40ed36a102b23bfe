/*
 * Imports a binary word-processing file into the Write document model in two stages. readContent
 * calls readData, which opens the streams through DocReader and then lets readFileAttributes walk
 * the FIB, filling this object with the piece table, story lengths, style sheet, fonts, fields,
 * bookmarks, lists, shapes, drawings and the DOP record. importFile then wraps this importer in an
 * XmlControl and converts, in order, the document properties, fonts, styles, lists, DocPr with its
 * compat options, and finally the body. The body converter calls back into the public text, bound
 * and property methods here. Those methods share mutable state: the current PAP, CHP, TAP, SEP and
 * PICF holders and the FKP page last loaded into m_Papx or m_Chpx. A bound lookup must therefore
 * run before the property decode that reads the page it loaded.
 */
package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.UCS;
import com.tf.write.filter.doc.drawing.DrawingMgr;
import com.tf.write.filter.doc.structure.ATRD;
import com.tf.write.filter.doc.structure.BKF;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.filter.doc.structure.FTXBXS;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PCD;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Style;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import com.tf.write.filter.doc.structure.FFN;
import com.tf.write.filter.doc.structure.PHE;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.STSHI;
import com.tf.write.filter.doc.structure.UPD;
import com.tf.write.filter.doc.structure.ASUMYI;
import com.tf.write.filter.doc.structure.COPTS;
import com.tf.write.filter.doc.structure.COPTS2;
import com.tf.write.filter.doc.structure.COPTS3;
import com.tf.write.filter.doc.structure.DOGRID;
import com.tf.write.filter.doc.structure.DOPTYPOGRAPHY;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LFOLVL;
import com.tf.write.filter.doc.structure.LSTF;
import com.tf.write.filter.doc.structure.LVLF;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.filter.doc.structure.DTTM;
import com.tf.write.filter.doc.structure.ListStyleLink;
import com.tf.write.filter.doc.structure.PRM;
import com.tf.write.filter.doc.structure.TPLCVector;
import com.tf.write.filter.Debug;
import com.tf.common.util.NotImplementedException;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.io.XFile;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.doc.structure.FLD;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import com.tf.base.TFLog;
import com.tf.write.filter.doc.xmlcontrol.XCDocPr;
import com.tf.write.filter.doc.xmlcontrol.XCFtnEdn;
import com.tf.write.filter.doc.xmlcontrol.XCLists;
import com.tf.write.filter.doc.xmlcontrol.XCStyles;
import com.tf.write.filter.doc.xmlcontrol.XmlControl;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.XML;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.seltatec.ole.PropertySet;
import java.util.Date;
import com.tf.io.XFUtil;
import com.tf.write.model.PropertiesPool;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * One instance serves one import. Its fields are filled once by readData and then read and mutated
 * by the conversion helpers during importFile, so an instance is not meant to be reused across
 * files.
 */
public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {

    /**
     * These group codes match the sgc values that uncompressSPRMOpCode extracts from bits 10-12 of
     * an opcode: 1 paragraph, 2 character, 3 picture, 4 section and 5 table.
     */
    public static final int SPRM_PAP = 1;
    public static final int SPRM_CHP = 2;
    public static final int SPRM_PIC = 3;
    public static final int SPRM_SEP = 4;
    public static final int SPRM_TAP = 5;

    /**
     * The same 1, 2 and 3 numbering is used by the group argument of setPropertyFromPRM:
     * paragraph, character and section.
     */
    static final int PROPERTY_PARA = 1;
    static final int PROPERTY_CHAR = 2;
    static final int PROPERTY_SECTION = 3;

    /**
     * 13 equals the stride of one run entry after the position array of a PAPX page, as
     * getCurParaAttID indexes it.
     */
    static final int PAPX_BX = 13;
    /**
     * 512 equals the FKP page size that getParaBound and getCharBound multiply a page number by to
     * find a page in the main stream.
     */
    static final int PAGEBOUNDARY = 512;
    /**
     * Width in bytes of one 32-bit position; the PLCF readers advance fc by this after each
     * position they read.
     */
    static final int FC = 4;
	    
    /**
     * Filled by readPCD with one byte array per grpprl block found before the piece table.
     * setPropertyFromPRM picks a block by a complex PRM's _igrpprl, so the order of blocks here is
     * the order in the file.
     */
    Vector m_pGrpprlArray = null;

    // Property for the Doc.
    public PAP m_Pap = new PAP(null);
    /**
     * Current character properties. getCurTextAttID replaces this object with a new CHP before
     * decoding a run, so a caller holding the old reference keeps the previous run's values.
     */
    public CHP m_Chp = new CHP();
    /**
     * Picture properties. Picture sprms in uncompressSPRMOpCode and the single code 119 write
     * their border fields into this object.
     */
    public PICF m_Pic = new PICF();
    /**
     * Section properties. readSection hands this object to SectionDocument, and
     * setPropertyPRM_Sect decodes complex section sprms into it.
     */
    public SEP m_Sep = new SEP();
    /**
     * Table properties. getCurParaAttID resets it from a fresh TAP before a paragraph's sprms are
     * applied, so table sprms never accumulate across paragraphs.
     */
    public TAP m_Tap = new TAP();
    /** 
     * The document properties (the settings and 
     * dictionary/grammar/revision/compatibility properties of the doc).
     */
    public DOP m_Dop = null;

    /**
     * Holds the 512-byte CHPX page that getCharBound last loaded; getCurTextAttID decodes from
     * whatever page is here, so the two calls must pair up.
     */
    Struct m_Chpx = new Struct();
    /**
     * Holds the PAPX page that getParaBound last loaded. getCurParaAttID decodes from it, and
     * every getParaBound call, including the ones inside getTextOfOffset_Para, overwrites it.
     */
    Struct m_Papx = new Struct(); // link between CHPX parts and main stream
    /**
     * CHPX page numbers, parallel to m_pPlcfbteChpx: entry i is the page for positions from
     * boundary i up to boundary i + 1.
     */
    int[] m_nCHPXPn;
    /**
     * Index of the run found by getCharBound inside the loaded CHPX page; getCurTextAttID uses it
     * to pick that run's offset byte.
     */
    int m_nCurCHPXIndex;
    /**
     * Filled by readPlcfBteLvc, one value per interval of m_pPlcfBteLvc.
     */
    int[] m_nLvcPn; // link between PAPX parts and main stream
    /**
     * PAPX page numbers parallel to m_pPlcfbtePapx; getParaBound multiplies the chosen one by 512
     * to locate the page in the main stream.
     */
    int[] m_nPAPXPn;

    /**
     * Boundaries read by readPHE; this array holds one entry more than m_pPHEs.
     */
    private int[] m_pPlcfphe;
    /**
     * Header story positions read by readHeader. isHeader treats two equal adjacent values as an
     * empty entry and a larger next value as a present one.
     */
    private int[] m_fcPlcfhdd;
    /**
     * Font table. readFFN appends each record in file order, including records without a readable
     * name, so a font index equals a position in m_pFFNArray.
     */
    private FontInfo _fontInfo = new FontInfo();
    /**
     * Section table holder. readSection fills it and getTextOfOffset_section and the paragraph
     * bound methods read its positions and section-break test.
     */
    private SectionDocument _sectDoc = new SectionDocument();
    /**
     * Style ids that were renamed with the suffix because they collided with a pool style, pushed
     * in the order changeSTDIdToWriteModelStyleId meets them.
     */
    private Stack<String> changedStyleIdStack = new Stack<String>();

    /**
     * Set from the first piece's _firstFC right after readPCD; getFCMinText exposes it.
     */
    private int m_fcMinText;
    /**
     * PHE records read by readPHE, one per interval of m_pPlcfphe.
     */
    private Vector m_pPHEs;

    /**
     * Created by readLIST, or lazily by the list readers that run after it. importFile sets it
     * back to null through deleteListProperties once the body is converted.
     */
    private ListInfo _listDoc = null;

    /* 1차 parsing시, 계산, 단순하게 그대로 가져오는 등의 방법으로 만들어지는 데이터 */

    private int m_nMainText;
    /**
     * These story lengths come from readTextLength. The get_FC_* methods add them up to place
     * every story in one shared position space, so each length must be read before any subdocument
     * position is mapped.
     */
    private int m_nMcr;
    private int m_nFtn;
    private int m_nAtn;
    private int m_nEdn;
    private int m_nTxbx;

    private int m_nHdr;
    private int m_nHdrTxbx; // FKP page numbers

    /**
     * Boundaries from readPlcfBteLvc; the matching values are in m_nLvcPn.
     */
    long[] m_pPlcfBteLvc;
    /**
     * Style sheet built by readStyleSheet. _STDs holds one slot per stored entry, with null for
     * zero-length entries, so a style index is a position in that vector.
     */
    private STDsMgr _styles;
       
    /**
     * Each of these helper documents stays null until its reader finds a non-empty table, so the
     * getters below return null for files that lack that data.
     */
    private SttbfAssocInfo _sttbfAssocDoc = null;
    
    /**
     * Created by readFSPA or readHdrFSPA; readContent passes it to the drawing manager when
     * rotating bounds.
     */
    private ShapeDocument _shapeDoc = null;
    /**
     * Built by readDggInfo, or replaced by createInLinePictureDrawing; getDrawingGroupContainer
     * returns null while it is unset.
     */
    private DrawingMgr _drawingMgr = null;
    /**
     * Footnote and endnote tables from readNoteInfo; isFtnRef and isEdnRef also keep their search
     * cursor in this object.
     */
    private FtnEdnDocument _ftnEdnDocument;

    /**
     * Annotation tables from readAnnotation, readGrpXstAtnOwners and readATRDPost10; any of the
     * three creates it if it is still null.
     */
    private AnnotationDocument _atnDocument = null; 

    private Sttbfs _sttbfs = null;
    private TextboxDocument _txbxDocument;
    
    /**
     * Field tables for every story, created by the first readFLD_* call that finds a non-empty
     * table; findFld returns null while it is unset.
     */
    private FieldDocument _fieldDoc = null;

    /**
     * Bookmark tables, plus the AtnInfo list built at the end of readFileAttributes and the
     * running id counter used by get_atnId.
     */
    private BookmarkDocument _bkmkDocument = null;
    /**
     * At most one listener; readContent calls its end() after conversion and fireLoadedElement
     * forwards elements to it.
     */
    private IFastDocumentLoadListener iFastLoadingListener;

    /**
     * Set by readData. All readers take the FIB, table stream and main stream from it, so readData
     * must run before any other reading method.
     */
    DocReader m_reader = null;

    // main 문서를 그대로 가지고 있을 data
    public Struct m_mainStruct = null;

    /**
     * Collects unsupported-feature flags. Readers set bits through getUCS, which also replaces
     * m_Pap as a side effect.
     */
    private UCS ucs = new UCS();

    /**
     * The maps and list from here to extraAmlRunList are only exposed through getters; this class
     * does not put entries into them itself.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
    private ArrayList<Story.LeafElement> extraAmlRunList = new ArrayList<Story.LeafElement>();
    /**
     * The same suffix is also written as a literal in changeSTDIdToWriteModelStyleId.
     */
    private final String WRITE_STYLE_SUFFIX = "_tfo_";

    /**
     * Exposed through getPostProcessingStyles; this class adds no entries itself.
     */
    private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();
    /**
     * Maps an imported styleId to the pool id chosen for it. The String overload of
     * changeSTDIdToWriteModelStyleId looks here first, so the STD overload must have run for a
     * style before references to it resolve without a warning.
     */
    private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
    /**
     * One map per style kind, used by getStyleMappingID so each styleId receives a single pool id
     * per kind, however often it is requested.
     */
    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

    /**
     * Supplies the URI used for error reporting and for the InputStream overload of readContent,
     * and is passed to every DrawingMgr.
     */
    private DocumentSession documentSession;

    /**
     * -1 until getParaBound finds a run; getCurParaAttID uses it to index the loaded PAPX page.
     */
    int m_nCurPAPXIndex = -1;
    /**
     * Boundaries for the CHPX and PAPX page tables; both are null when the FIB has no such table,
     * and the bound methods then fail on .length.
     */
    long[] m_pPlcfbteChpx = null;
    long[] m_pPlcfbtePapx = null;

    // PCD 
    private int[] m_pPCD_FC = null;
    /**
     * Piece descriptors from readPCD: one per piece plus a sentinel at the end whose _firstFC is
     * the last piece's _endFC. m_pPCD_FC has the same length and gives each piece's starting
     * character position.
     */
    private PCD[] m_pPCDs = null;

    /**
     * Only stores the session; no stream is read until readContent or readData is called.
     */
    public WordDoc(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    /**
     * Always true for this importer.
     */
    public boolean isDirectConversion() {
        return true;
    }

    /**
     * Drops the list tables after conversion; getListDoc returns null afterwards.
     */
    public void deleteListProperties() {
        _listDoc = null;
    }

    /**
     * Builds the reader, refuses an encrypted file when no password source is given, then runs the
     * full table read. The DocException id 11 thrown here is mapped by readContent to error code
     * 3.
     */
    public boolean readData(RoBinary source, Document document, IDocPassword password_resource)
            throws DocException {

        // DocReader opens the streams and holds the FIB, the table stream, the main stream and the
        // data stream used by everything below.
        m_reader = new DocReader(source, documentSession, document, password_resource);

        // With a password source the encryption test is skipped here; readFileAttributes still
        // records the encrypted state as unsupported.
        if (password_resource == null) {
            if (Util.isONOrOFF(m_reader._cfib.get_fEncrypted()))
                throw new DocException(11);
        }

        // Must be set before readFileAttributes, because readSection hands this stream to
        // SectionDocument and the text methods read characters from it.
        m_mainStruct = m_reader._main_struct;

        // The result of readData is the result of readFileAttributes, which returns true whenever
        // it completes without throwing.
        return readFileAttributes();
    }

    /**
     * Reads every FIB-described table in a fixed order and then merges the bookmark tables.
     * readPCD must come first: m_fcMinText reads its first piece and the debug dump in
     * readTextLength maps positions through the piece table. readLIST must precede the other list
     * readers, because it replaces _listDoc with a new object and would discard what they filled.
     */
    private boolean readFileAttributes() {
        CFIB cfib = m_reader._cfib;
        Struct table_struct = m_reader._table_struct;

        // An encrypted file that got past readData because a password source was given still
        // records unsupported flag 16.
        if (Util.isONOrOFF(cfib.get_fEncrypted())) {
            getUCS().setUnsupported(16);
        }

        readPCD(cfib, table_struct);

        // For an empty piece table this is the sentinel, whose _firstFC is 0.
        m_fcMinText = m_pPCDs[0]._firstFC;

        readTextLength(cfib);
        readStyleSheet(cfib, table_struct);
        readNoteInfo(cfib, table_struct);
        readAnnotation(cfib, table_struct);
        readSection(cfib, table_struct);
        readPHE(cfib, table_struct);
        readHeader(cfib, table_struct);
        readPlcfbteChpx(cfib, table_struct);
        readPlcfbtePapx(cfib, table_struct);
        readFFN(cfib, table_struct);
        readFLD(cfib, table_struct);
        readFLD_Header(cfib, table_struct);
        readFLD_Footnote(cfib, table_struct);
        readFLD_Annotation(cfib, table_struct);
        readFLD_Macro(cfib, table_struct);
        readFLD_Endnote(cfib, table_struct);
        readFLD_Txbx(cfib, table_struct);
        readFLD_HdrTxbx(cfib, table_struct);
        readBookmarksName(cfib, table_struct);
        readBKF(cfib, table_struct);
        readBKL(cfib, table_struct);
        readDOP(cfib, table_struct);

        readSttbfAssoc(cfib, table_struct);
        readGrpXstAtnOwners(cfib, table_struct);
        readFSPA(cfib, table_struct);
        readHdrFSPA(cfib, table_struct);
        readAtnBKF(cfib, table_struct);
        readAtnBKL(cfib, table_struct);
        readDggInfo(cfib, table_struct);
        readRMarkAuthor(cfib, table_struct);
        readSpellCheck(cfib);
        // readLIST builds a new ListInfo; readSttbfListName, read_lvl_tplc and read_listStyleLinks
        // then add fields to that same object, creating one only when readLIST found no list
        // table.
        readLIST(cfib, table_struct);
        readTextBox(cfib, table_struct);
        readHdrTextBox(cfib, table_struct);
        readOCXData(cfib);
        readMacroInfo(cfib);
        readPlcfBteLvc(cfib, table_struct);
        readGrammarCheck(cfib);
        readSttbfListName(cfib, table_struct);

        // * read list level tplc information
        read_lvl_tplc(cfib, table_struct);
        // * read list style link information
        read_listStyleLinks(cfib, table_struct);

        // * read post ATRDPost10
        readATRDPost10(cfib, table_struct);

        // Flattens the four bookmark tables into the single _atnInfos list that get_AtnInfo
        // searches by position. This must run after readBKF, readBKL, readAtnBKF and readAtnBKL,
        // which fill the vectors read here. Entries get type 1 for _BKFs, 2 for _BKL_FCs, 3 for
        // _atnBKFs and 4 for _atnBKL_FCs, added in that order.
        if (_bkmkDocument != null) {

            BKF bkf = null;
            // bkl_index, max, atnbkl_sindex and atnbkl_lindex mark where each table's range begins
            // in one running index; subtracting the range start gives the position inside the
            // table.
            int bkl_index = 0, atnbkl_sindex, atnbkl_lindex = 0;
            BookmarkDocument bkmk_doc = _bkmkDocument;

            if (bkmk_doc._BKF_FCs != null) {
                int bkf_count = bkmk_doc._BKF_FCs.size();

                // _BKF_FCs holds count + 1 positions from readBKF, so stopping one short visits
                // every BKF record. For example, 4 stored positions give 3 AtnInfos for i = 0, 1
                // and 2.
                for (int i = 0; i < bkf_count - 1; i++) {
                    bkf = bkmk_doc._BKFs.get(i);
                    AtnInfo info = new AtnInfo();
                    info._index = i;
                    info.set_antType(1);
                    // The name table must hold at least one name per BKF; Vector.get throws for a
                    // missing index.
                    info._name = bkmk_doc._sttbfbkmk.get(i);
                    info._fc = bkmk_doc._BKF_FCs.elementAt(i).intValue();
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }

                // The end entries are numbered from bkf_count, so i - bkl_index below gives the
                // position inside _BKL_FCs.
                bkl_index = bkf_count;
            }

            int max;

            if (bkmk_doc._BKL_FCs != null) {
                max = bkmk_doc._BKL_FCs.size();
                max = max + bkl_index;
                // The loop stops one short of the vector size: with 3 end positions, i runs over
                // bkl_index and bkl_index + 1, giving 2 AtnInfos.
                for (int i = bkl_index; i < max - 1; i++) {
                    AtnInfo info = new AtnInfo();
                    info._index = i - bkl_index;
                    info.set_antType(2);
                    info._fc = bkmk_doc._BKL_FCs.elementAt(i - bkl_index).intValue();
                    // End entries carry the last start BKF from the loop above, or null when no
                    // start table was read.
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }
            } else {
                // With no end table, the annotation ranges start where the start entries stopped.
                max = bkl_index;
            }

            if (bkmk_doc._atnBKF_FCs != null) {
                int tmp = bkmk_doc._atnBKF_FCs.size();
                // atnbkl_sindex becomes the first index after this range; with max 5 and 3 stored
                // positions, i runs over 5 and 6.
                atnbkl_sindex = max + tmp;

                for (int i = max; i < atnbkl_sindex - 1; i++) {
                    bkf = bkmk_doc._atnBKFs.get(i - max);
                    AtnInfo info = new AtnInfo();
                    info._index = i - max;
                    info.set_antType(3);
                    info._fc = bkmk_doc._atnBKF_FCs.elementAt(i - max).intValue();
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }
            } else {
                // With no annotation start table, the annotation end range starts right after the
                // ordinary end range.
                atnbkl_sindex = max;
            }

            if (bkmk_doc._atnBKL_FCs != null) {
                atnbkl_lindex = bkmk_doc._atnBKL_FCs.size();
                atnbkl_lindex = atnbkl_lindex + atnbkl_sindex;
                // Same one-short bound: the last stored annotation end position does not become an
                // AtnInfo.
                for (int i = atnbkl_sindex; i < atnbkl_lindex - 1; i++) {
                    AtnInfo info = new AtnInfo();
                    info._index = i - atnbkl_sindex;
                    info.set_antType(4);
                    info._fc = bkmk_doc._atnBKL_FCs.elementAt(i - atnbkl_sindex).intValue();
                    // bkf here is the last annotation start record when any were read, otherwise
                    // the last ordinary start record, or null.
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }
            }
        }

        // No path in this method returns false; failures surface as runtime exceptions instead.
        return true;
    }

    /**
     * Requires readData to have run; the data stream is owned by DocReader.
     */
    public Struct get_DataStruct() {
        return m_reader._data_struct;
    }

    /**
     * Reads eight 32-bit story lengths from consecutive FIB words at 76 to 104, four bytes apart,
     * in the order main, footnote, header, macro, annotation, endnote, textbox and header textbox.
     * The rest only prints story boundaries when dumping is on.
     */
    private void readTextLength(CFIB cfib) {
        m_nMainText = (int) cfib.getUINT32At(76);
        m_nFtn = (int) cfib.getUINT32At(80);
        m_nHdr = (int) cfib.getUINT32At(84);
        m_nMcr = (int) cfib.getUINT32At(88);
        m_nAtn = (int) cfib.getUINT32At(92);
        m_nEdn = (int) cfib.getUINT32At(96);
        m_nTxbx = (int) cfib.getUINT32At(100);
        m_nHdrTxbx = (int) cfib.getUINT32At(104);

        // The dump maps positions through the piece table, so it depends on readPCD having run
        // first.
        if (JDebug.DUMP) {
            JDebug.dump_println(0, "text boundary");
            JDebug.dump_println(1, "main text(" + get_indexPCD_FC(m_nMainText) + "): "
                    + Integer.toHexString(m_nMainText));

            JDebug.dump_println(1, "Footnote(" + get_indexPCD_FC(get_FC_footnote(m_nFtn))
                    + "): " + Integer.toHexString(m_nFtn));
            JDebug.dump_println(1,
                    "Header(" + get_indexPCD_FC(get_FC_header(m_nHdr)) + "): "
                            + Integer.toHexString(m_nHdr));

            JDebug.dump_println(1, "Micro(" + get_indexPCD_FC(get_FC_macro(m_nMcr)) + "): "
                    + Integer.toHexString(m_nMcr));

            JDebug.dump_println(1, "Annotation("
                    + get_indexPCD_FC(get_FC_annotation(m_nAtn)) + "): "
                    + Integer.toHexString(m_nAtn));
            JDebug.dump_println(1, "Endnote(" + get_indexPCD_FC(get_FC_endnote(m_nEdn)) + "): "
                    + Integer.toHexString(m_nEdn));
            JDebug.dump_println(1,
                    "TextBox(" + get_indexPCD_FC(get_FC_textbox(m_nTxbx)) + "): "
                            + Integer.toHexString(m_nTxbx));
            JDebug.dump_println(1,
                    "Header TextBox(" + get_indexPCD_FC(get_FC_HeaderTextbox(m_nHdrTxbx)) + "): "
                            + Integer.toHexString(m_nHdrTxbx));

            JDebug.dump_println(0, "fcMinText: " + Integer.toHexString(m_fcMinText));
            JDebug.dump_println(0, "fcMax: "
                    + Integer.toHexString((int) cfib.getUINT32At(28)) + " + 1");
        }
    }

    /**
     * Reads footnote and endnote tables into FtnEdnDocument, created on first need. The reference
     * tables are PLCFs with iMac + 1 positions followed by iMac 2-byte entries; the text tables
     * are plain position arrays. isFtnRef and isEdnRef read these arrays later.
     */
    private boolean readNoteInfo(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(170)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            fc = (int) cfib.get_fc(170);

            // With 2-byte entries, a 26-byte table gives (26 - 4) / 6 = 3 references and 4
            // positions.
            iMac = getPLCF_iMac(lcb, 2);

            // The positions come first, then the 2-byte entries follow directly, so fc carries
            // over from this loop into the next.
            _ftnEdnDocument.m_pFtnRef_FC = new int[iMac + 1];
            for (int i = 0; i < iMac + 1; i++) {
                _ftnEdnDocument.m_pFtnRef_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
            _ftnEdnDocument.m_pFtnFRD = new int[iMac];
            for (int i = 0; i < iMac; i++) {
                // Narrowing to short sign-extends, so a stored 0xFFFF becomes -1; isFtnRef treats
                // zero or below as a suppressed reference.
                _ftnEdnDocument.m_pFtnFRD[i] = (short) table_struct.getUINT16At(fc);
                fc += 2;
            }
        }

        if ((lcb = (int) cfib.get_lcb(178)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            fc = (int) cfib.get_fc(178);
            // Text positions are a plain 4-byte array, so a 20-byte table gives 5 positions.
            // isFtnRef reads entries i and i + 1 for reference i.
            iMac = lcb / FC;
            _ftnEdnDocument.m_pFtnTxt_FC = new int[iMac + 1];
            for (int i = 0; i < iMac; i++) {
                _ftnEdnDocument.m_pFtnTxt_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
        }

        if ((lcb = (int) cfib.get_lcb(522)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            // Same layout as the footnote reference table above, stored in the endnote fields.
            fc = (int) cfib.get_fc(522);
            iMac = getPLCF_iMac(lcb, 2);
            _ftnEdnDocument.m_pEdnRef_FC = new int[iMac + 1];

            for (int i = 0; i < iMac + 1; i++) {
                _ftnEdnDocument.m_pEdnRef_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
            _ftnEdnDocument.m_pEdnFRD = new int[iMac];

            for (int i = 0; i < iMac; i++) {
                _ftnEdnDocument.m_pEdnFRD[i] = (short) table_struct.getUINT16At(fc);
                fc += 2;
            }
        }

        if ((lcb = (int) cfib.get_lcb(530)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            // Endnote text positions, read like the footnote ones; isEdnRef reads entries i and i
            // + 1.
            fc = (int) cfib.get_fc(530);
            iMac = lcb / FC;
            _ftnEdnDocument.m_pEdnTxt_FC = new int[iMac];
            for (int i = 0; i < iMac; i++) {
                _ftnEdnDocument.m_pEdnTxt_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
        }

        return true;
    }

    /**
     * Reads the annotation reference PLCF, whose data elements are 30-byte ATRD records, and then
     * the annotation text positions, into AnnotationDocument.
     */
    private void readAnnotation(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(186)) > 0) {
            if (_atnDocument == null)
                _atnDocument = new AnnotationDocument(this);

            fc = (int) cfib.get_fc(186);

            // each ATRD entry takes 30 bytes
            iMac = getPLCF_iMac(lcb, 30);
            // A 100-byte table gives (100 - 4) / 34 = 2 annotations, read here as 3 positions.
            _atnDocument.m_pAndRef_FC = new int[iMac + 1];
            for (int i = 0; i < iMac + 1; i++) {
                _atnDocument.m_pAndRef_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
            _atnDocument.m_pATRDs = new Vector<>(iMac);

            for (int i = 0; i < iMac; i++) {
                ATRD atrd = new ATRD();
                // ATRD.setData reads from fc without moving it, so the loop steps by the fixed 30
                // bytes itself.
                atrd.setData(table_struct, fc);
                _atnDocument.m_pATRDs.add(atrd);
                fc += 30;
            }

            // The >= 0 test passes even for an empty text table, which then hands iMac 0 to
            // setDataAtnTxt. The text table is read only when a reference table exists.
            if ((lcb = (int) cfib.get_lcb(194)) >= 0) {
                fc = (int) cfib.get_fc(194);
                iMac = lcb / FC;
                _atnDocument.setDataAtnTxt(table_struct, fc, iMac);
            }
        }
    }

    /**
     * Header story positions are a plain 4-byte array, not a PLCF, so the count is lcb / 4: 40
     * bytes give 10 positions. isHeader later compares neighbouring entries.
     */
    private void readHeader(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(242)) > 0) {
            fc = (int) cfib.get_fc(242);

            iMac = lcb / FC;
            m_fcPlcfhdd = new int[iMac];

            if (JDebug.DUMP)
                JDebug.dump_println(0, "fcPlcfhdd(Header): ");
            for (int i = 0; i < iMac; i++) {
                m_fcPlcfhdd[i] = (int) table_struct.getUINT32At(i * FC + fc);
                if (JDebug.DUMP)
                    JDebug.dump_println(1, "" + m_fcPlcfhdd[i]);
            }
        }
    }

    /**
     * Reads the main textbox PLCF with 22-byte FTXBXS records. For example, a 48-byte table gives
     * (48 - 4) / 26 = 1 record and 2 positions.
     */
    private void readTextBox(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(602)) > 0) {
            if (_txbxDocument == null)
                _txbxDocument = new TextboxDocument();

            fc = (int) cfib.get_fc(602);
            // each FTXBXS entry takes 22 bytes
            iMac = getPLCF_iMac(lcb, 22);

            _txbxDocument.m_pFTXBXS = new ArrayList<FTXBXS>(iMac);
            _txbxDocument.m_pFTXBXS_FC = new int[iMac + 1];

            // **read FTXBXS offset list **//
            for (int i = 0; i < iMac + 1; i++) {
                _txbxDocument.m_pFTXBXS_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }

            // **read FTXBXS structures **//
            for (int i = 0; i < iMac; i++) {
                FTXBXS d = new FTXBXS();
                // setData does not advance fc; the loop adds the 22-byte record size.
                d.setData(table_struct, fc);

                _txbxDocument.m_pFTXBXS.add(d);
                fc += 22;
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n %%% Main Textbox %%%%%%%%");
        }
    }

    /**
     * Same layout as readTextBox, stored in the header fields of the same TextboxDocument, which
     * either method creates.
     */
    private void readHdrTextBox(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(618)) > 0) {
            if (_txbxDocument == null)
                _txbxDocument = new TextboxDocument();

            fc = (int) cfib.get_fc(618);
            iMac = getPLCF_iMac(lcb, 22);

            _txbxDocument.m_pHdrFTXBXS = new ArrayList<FTXBXS>(iMac);
            _txbxDocument.m_pHdrFTXBXS_FC = new int[iMac + 1];

            // **read FTXBXS offset list **//
            for (int i = 0; i < iMac + 1; i++) {
                _txbxDocument.m_pHdrFTXBXS_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }

            // **read FTXBXS structures **//
            for (int i = 0; i < iMac; i++) {
                FTXBXS d = new FTXBXS();
                d.setData(table_struct, fc);
                _txbxDocument.m_pHdrFTXBXS.add(d);
                fc += 22;
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n %%% Header Textbox%%%%%%%%");
        }
    }

    /**
     * Any non-empty entry at 834 records unsupported flag 1; the data itself is not read.
     */
    private void readOCXData(CFIB cfib) {
        int lcb = (int) cfib.get_lcb(834);

        if (lcb > 0)
            getUCS().setUnsupported(1);
    }

    /**
     * Only a length above 2 counts, so an entry of exactly 2 bytes does not record flag 32.
     */
    private void readMacroInfo(CFIB cfib) {
        int lcb = (int) cfib.get_lcb(346);

        if (lcb > 2)
            getUCS().setUnsupported(32);
    }

    /**
     * A PLCF of 4-byte entries: the boundaries go to m_pPlcfBteLvc and the values after them to
     * m_nLvcPn, with fc carrying over between the loops.
     */
    private void readPlcfBteLvc(CFIB cfib, Struct table) {
        int lcb_Lvc = (int) cfib.get_lcb(842);

        if (lcb_Lvc > 0) {
            int iMac = getPLCF_iMac(lcb_Lvc, 4);

            m_pPlcfBteLvc = new long[iMac + 1];

            int fc = (int) cfib.get_fc(842);
            for (int i = 0; i < iMac + 1; i++, fc += 4)
                m_pPlcfBteLvc[i] = table.getUINT32At(fc);

            m_nLvcPn = new int[iMac];

            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nLvcPn[i] = (int) table.getUINT32At(fc);
            }
        }
    }

    /**
     * The length is read but nothing is decoded for this entry.
     */
    private void readGrammarCheck(CFIB cfib) {

        int lcb_PlcfGram = (int) cfib.get_lcb(874);
        if (lcb_PlcfGram > 0) {
        }

    }

    /**
     * Each section descriptor is 12 bytes, so a 40-byte table gives (40 - 4) / 16 = 2 sections.
     * SectionDocument reads the positions and the section properties from the main stream, which
     * readData must already have stored in m_mainStruct.
     */
    private void readSection(CFIB cfib, Struct table) {
        int lcb_Sed = (int) cfib.get_lcb(202);

        if (lcb_Sed > 0) {
            int nSEDCount = getPLCF_iMac(lcb_Sed, 12);

            if (JDebug.DUMP) {
                System.out.println("@@ readSEPX() @@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out.println("\tnSEDCount: " + nSEDCount);
            }

            int fc = (int) cfib.get_fc(202);
            _sectDoc.setData(m_mainStruct, table, fc, nSEDCount, m_Sep);

        }
    }

    /**
     * Reads the PLCF of 12-byte PHE records: iMac + 1 boundaries, then per record a flags word, a
     * reserved word, a column width and a height.
     */
    private void readPHE(CFIB cfib, Struct table) {
        int lcb = (int) cfib.get_lcb(218);

        if (lcb > 0) {
            int fc = (int) cfib.get_fc(218);
            int iMac = getPLCF_iMac(lcb, 12);
            m_pPHEs = new Vector();
            m_pPlcfphe = new int[iMac + 1];

            for (int i = 0; i < iMac + 1; i++, fc += 4)
                m_pPlcfphe[i] = (int) table.getUINT32At(fc);

            if (JDebug.DUMP)
                JDebug.dump_println(0, "");

            for (int i = 0; i < iMac; i++) {
                PHE phe = new PHE();

                // The flags word holds _fSpare in bit 0, _fUnk in bit 1, _fDiffLines in bit 2,
                // reserved bits 3-7 and a line count in the high byte. 0x0304 gives _fDiffLines 1
                // and leaves _clMac unset, while 0x0300 gives _clMac 3.
                short data = (short) table.getUINT16At(fc);
                fc += 2;
                phe._fSpare = data & 0x1;
                phe._fUnk = (data & 0x2) >> 1;
                phe._fDiffLines = (data & 0x4) >> 2;
                phe._reserved1 = (data & 0xf8) >> 3;
                if (phe._fDiffLines == 0) {
                    phe._clMac = (data & 0xff00) >> 8;
                }
                phe._reserved2 = (short) table.getUINT16At(fc);
                fc += 2;
                phe._dxaCol = (int) table.getUINT32At(fc);
                fc += 4;
                if (phe._fDiffLines == 0) {
                    // When _fDiffLines is 0 the same 32-bit word is stored in both _dymLine and
                    // _dymHeight, since fc moves only after the second read.
                    phe._dymLine = (int) table.getUINT32At(fc);
                }
                phe._dymHeight = (int) table.getUINT32At(fc);
                fc += 4;

                m_pPHEs.add(phe);
            }
        }
    }

    /**
     * Returns the number of data elements in a PLCF.
     * 
     * @param nLength byte length of the PLCF
     * @param nPlcfUnitSize byte size of one data element
     * @return the number of data elements
     */
    private int getPLCF_iMac(int nLength, int nPlcfUnitSize) {
        // A PLCF holds n + 1 4-byte positions and n data elements, so length = 4 + n * (unit + 4).
        // A 52-byte table with 8-byte units gives (52 - 4) / 12 = 4. Integer division drops
        // leftover bytes, and any length from 0 to 3 gives 0.
        return (nLength - 4) / (nPlcfUnitSize + 4);
    }

    /**
     * Reads the plcfbteChpx array and the CHPX FKP page numbers into m_nCHPXPn.
     */
    private void readPlcfbteChpx(CFIB cfib, Struct table) {
        // A 28-byte table gives (28 - 4) / 8 = 3 pages and 4 boundaries; getCharBound compares
        // positions against these boundaries.
        int lcb_ByteTableChp = (int) cfib.get_lcb(250);

        if (lcb_ByteTableChp > 0) {
            int iMac = getPLCF_iMac(lcb_ByteTableChp, 4);

            m_pPlcfbteChpx = new long[iMac + 1];

            int fc = (int) cfib.get_fc(250);

            if (JDebug.DUMP)
                JDebug.dump_println(0, " plcfbteChpx: ");

            for (int i = 0; i < iMac + 1; i++, fc += 4) {
                m_pPlcfbteChpx[i] = table.getUINT32At(fc);
                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_pPlcfbteChpx[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n m_nCHPXPg: ");

            m_nCHPXPn = new int[iMac];

            // fc continues from the boundary loop, so the page numbers start right after the last
            // boundary.
            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nCHPXPn[i] = (int) table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_nCHPXPn[i]));
            }
        }
    }

    /**
     * Reads the plcfbtePapx array and the PAPX FKP page numbers into m_nPAPXPn.
     */
    private void readPlcfbtePapx(CFIB cfib, Struct table) {
        // Same PLCF layout as readPlcfbteChpx; getParaBound reads both arrays.
        int lcb_ByteTablePap = (int) cfib.get_lcb(258);

        if (lcb_ByteTablePap > 0) {
            int iMac = getPLCF_iMac(lcb_ByteTablePap, 4);

            m_pPlcfbtePapx = new long[iMac + 1];

            int fc = (int) cfib.get_fc(258);

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n plcfbtePapx: ");

            for (int i = 0; i < iMac + 1; i++, fc += 4) {
                m_pPlcfbtePapx[i] = table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_pPlcfbtePapx[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n m_nPAPXPg: ");

            m_nPAPXPn = new int[iMac];

            // fc continues from the boundary loop, which places the page numbers directly after
            // the last boundary.
            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nPAPXPn[i] = (int) table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_nPAPXPn[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "");
        }
    }

    /**
     * Reads the SttbfFfn font table into the font info.
     */
    private void readFFN(CFIB cfib, Struct table) {
        int lcb_SttbFfn = (int) cfib.get_lcb(274);

        if (lcb_SttbFfn > 0) {
            int fc = (int) cfib.get_fc(274);

            FontInfo fontInfo = _fontInfo;

            // read the rgffn array size
            int sttbFfn_cdata = (int) table.getUINT32At(fc);
            fc += 4;

            // read the rgffn array
            for (int i = 0; i < sttbFfn_cdata; i++) {
                FFN ffn = new FFN();
                // Remembered so the next record is found from the stored length, however much of
                // the name was actually read.
                int ffnStart = fc;

                // offset 0 (length of ffn - 1) - 1 byte
                ffn._cbFfnM1 = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 1 (prq, fTrueType, reserved1, ff, reserved2) - 1 byte
                short data = (short) table.getUINT8At(fc);
                fc += 1;
                ffn._prq = (short) (data & 0x3);
                ffn._fTrueType = (short) (((data & 0x4) >> 2) & 0x1);
                ffn._reserved1 = (short) (((data & 0x8) >> 3) & 0x1);
                ffn._ff = (short) (((data & 0x70) >> 4) & 0x7);
                ffn._reserved2 = (short) (((data & 0x80) >> 7) & 0x1);
                // offset 2 (wWeight) - 2 byte
                ffn._wWeight = (short) table.getUINT16At(fc);
                fc += 2;
                // offset 4 (chs) - 1 byte
                ffn._chs = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 5 (ixchSzAlt) - 1 byte
                ffn._ixchSzAlt = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 6 (panose) - 10 byte
                ffn._panose = table.getBytesAt(fc, 10);
                fc += 10;
                // offset 16 (fs) - 24 byte
                ffn._fs = table.getBytesAt(fc, 24);
                fc += 24;

                // read the string data for font name
                if (ffn.isVaild()) {
                    // Name length in 16-bit units from the bytes after the 40-byte fixed part:
                    // _cbFfnM1 of 79 means an 80-byte record and (79 - 39) / 2 = 20 units.
                    int fontNameLength = (ffn._cbFfnM1 - 39) / 2;
                    if (fontNameLength > 64 || fontNameLength < 0)
                        fontNameLength = 64; // guard against corrupt lengths
                    // Every unit inside the clamped length is stored, one char per 16-bit value.
                    ffn._xszFfn = new char[fontNameLength];

                    for (int c = 0; c < fontNameLength; c++) {
                        ffn._xszFfn[c] = (char) table.getUINT16At(fc);
                        fc += 2;
                    }
                }

                // Added whether or not isVaild passes, so font indexes stay aligned with positions
                // in the file's table.
                fontInfo.m_pFFNArray.add(ffn);

                // skip to the next FFN using its stored length
                fc = ffnStart + ffn._cbFfnM1 + 1;

                if (JDebug.DUMP) {
                    if (JDebug.DUMP) {
                        JDebug.dump_println(0, "\n\u2665\u2665Font\uc758 \uc815\ubcf4\u2665\u2665\u2665\u2665\u2665\u2665\u2665  " + i);
                        JDebug.dump_println(0, "cbFfnM1(total length - FFN-1) : " + (int) ffn._cbFfnM1);
                        JDebug.dump_println(0, "prq(pitch) : " + (int) ffn._prq);
                        JDebug.dump_println(0, "fTrueType : " + (int) ffn._fTrueType);
                        JDebug.dump_println(0, "reserved1 : " + (int) ffn._reserved1);
                        JDebug.dump_println(0, "ff(font family) : " + (int) ffn._ff);
                        JDebug.dump_println(0, "reserved2 : " + (int) ffn._reserved2);
                        JDebug.dump_println(0, "wWeight : " + (int) ffn._wWeight);
                        JDebug.dump_println(0, "chs(character set) : " + (int) ffn._chs);
                        JDebug.dump_println(0, "ixchSzAlt : " + (int) ffn._ixchSzAlt);
                        JDebug.dump_println(0, "panose : ");
                        for (int p = 0; p < 10; p++)
                            JDebug.dump_print(0, " " + Integer.toHexString(0x000000FF & ffn._panose[p]));
                        JDebug.dump_println(0, "");
                        JDebug.dump_println(0, "fs : ");
                        for (int f = 0; f < 24; f++)
                            JDebug.dump_print(0, " " + Integer.toHexString(0x000000FF & ffn._fs[f]));
                        JDebug.dump_println(0, "");
                        JDebug.dump_println(0, "fontName : " + ffn.getFontName());
                        JDebug.dump_println(0, "altName : " + ffn.getAltFontName());
                    }
                }
            }
        }
    }

    /**
     * Parses the style sheet: a 2-byte STSHI length, the STSHI fields, then one length-prefixed
     * STD per entry up to the end of the table. Each STD gets its base fields, any extra fields
     * the base length allows, its name and its property groups, then a display name from its sti
     * and a generated style id. Zero-length entries add null to _STDs so later indexes keep their
     * positions.
     */
    private void readStyleSheet(CFIB cfib, Struct documentStream) {

        // 1. STSHI
        int lcbStshf = (int) cfib.get_lcb(0xA2);
        int fcStshf = (int) cfib.get_fc(0xA2);

        // A new manager replaces any earlier one, so calling this twice would drop the first style
        // sheet.
        _styles = new STDsMgr();

        /// Read STDsMgr data
        int nextPtr;
        int cstd, cbSTDBaseInFile, stiMaxWhenSaved, istdMaxFixedWhenSaved, nVerBuildInNamesWhenSaved;
        int[] rgftcStandardChpStsh;

        // end of the stylesheet
        nextPtr = fcStshf + lcbStshf;

        short num1 = 0;
        // Length of the STSHI that follows, not counting these 2 bytes; the first STD starts that
        // many bytes past stshiStart.
        int cbStshiNew = documentStream.getUINT16At(fcStshf);

        fcStshf += 2;

        // start of the STSHI, right after cbStshi
        int stshiStart = fcStshf;

        cstd = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._cstd = cstd;
        }

        fcStshf += 2;

        cbSTDBaseInFile = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._cbSTDBaseInFile = cbSTDBaseInFile;
        }

        fcStshf += 2;

        // Bit 0 is the names-written flag; the other 15 bits are kept together as spareFlag.
        num1 = (short) (documentStream.getUINT16At(fcStshf));

        int nBits = num1 & 0x0001;
        short fStdStylenamesWritten = (short) nBits;
        nBits = num1 & 0xFFFE;

        short spareFlag = (short) (nBits >> 1);
        {
            STSHI stshi = _styles._stshi;
            stshi._fStdStylenamesWritten = fStdStylenamesWritten;
            stshi._spareFlag = spareFlag;
        }
        fcStshf += 2;

        stiMaxWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._stiMaxWhenSaved = stiMaxWhenSaved;
        }

        fcStshf += 2;

        istdMaxFixedWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._istdMaxFixedWhenSaved = istdMaxFixedWhenSaved;
        }

        fcStshf += 2;

        nVerBuildInNamesWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._nVerBuildInNamesWhenSaved = nVerBuildInNamesWhenSaved;
        }

        fcStshf += 2;

        // Whatever the STSHI holds beyond its 12 fixed bytes is read as 2-byte font indexes:
        // cbStshi 18 gives 3, and a header of 12 bytes or less gives none.
        int rgftcStandardChpStshCount = Math.max(0, (cbStshiNew - 12) / 2);
        rgftcStandardChpStsh = new int[rgftcStandardChpStshCount];

        {
            STSHI stshi = _styles._stshi;
            stshi._rgftcStandardChpStsh = rgftcStandardChpStsh;
        }

        for (int index = 0; index < rgftcStandardChpStshCount; index++) {
            rgftcStandardChpStsh[index] = documentStream.getUINT16At(fcStshf);

            fcStshf += 2;
        }

        // the first STD of the STSH follows the STSHI
        int pStd = stshiStart + cbStshiNew;

        // The count is only a capacity hint; the loop below appends one element per stored entry,
        // which need not equal _cstd.
        _styles._STDs = new Vector<STD>(_styles._stshi._cstd);

        int cbStdLen;
        // pStd points at each entry's 2-byte length. After the +2 inside the body, adding cbStdLen
        // lands on the next length, so a zero-length entry moves only 2 bytes.
        for (; pStd < nextPtr; pStd += cbStdLen) {

            cbStdLen = documentStream.getUINT16At(pStd);

            pStd += 2;

            STD std = null;

            // A zero-length entry skips every decode step below and adds null.
            if (cbStdLen > 0) {
                std = new STD();
                Vector<STD> STDs = _styles._STDs;
                STSHI stshi = _styles._stshi;

                int ptr = pStd;

                /*-----------------------  Vital: read STD start ---------------------------*/
                int num = documentStream.getUINT16At(ptr);

                // Bits 0-11 of the first word are the sti; the values 0xFFE and 0xFFF get special
                // handling in the name switch.
                std._sti = num & 0xFFF;

                byte fScratch = (byte) ((num & 0x1000) >> 12);
                std._fScratch = fScratch;

                byte fInvalHeight = (byte) ((num & 0x2000) >> 13);
                std._fInvalHeight = fInvalHeight;

                byte fHasUpe = (byte) ((num & 0x4000) >> 14);
                std._fHasUpe = fHasUpe;

                byte fMasscopy = (byte) ((num & 0x8000) >> 15);
                std._fMasscopy = fMasscopy;

                ptr += 2; // to point to sgc

                // Low 4 bits are the sgc that selects the property groups below; the upper 12 bits
                // are the base style index.
                num = documentStream.getUINT16At(ptr);
                std._sgc = num & 0x000F;
                std._istdBase = (num & 0xFFF0) >> 4;

                ptr += 2;

                num = documentStream.getUINT16At(ptr);

                // Low 4 bits give the number of UPX groups, which the revision tests below compare
                // against; the upper 12 bits are the next style index.
                std._cupx = num & 0x000F;
                std._istdNext = (num & 0xFFF0) >> 4;

                ptr += 2;

                int bchUpe = documentStream.getUINT16At(ptr);
                std._bchUpe = bchUpe;

                ptr += 2; // to point to next 2 bytes

                if (JDebug.DUMP)
                    System.out.println(" ***** STD sgc: " + std._sgc);

                /*-----------------------  Vital: read STD end ---------------------------*/

                if (stshi._cbSTDBaseInFile + pStd > ptr) {
                    // read additional information after the standard base length
                    // i.e. flags, istdLink, rsid

                    num = documentStream.getUINT16At(ptr);

                    byte fAutoRedef = (byte) (num & 0x0001);
                    std._fAutoRedef = fAutoRedef;

                    byte fHidden = (byte) ((num & 0x0002) >> 1);
                    std._fHidden = fHidden;

                    byte f97LidsSet = (byte) ((num & 0x0004) >> 2);
                    std._f97LidsSet = f97LidsSet;

                    byte fCopyLang = (byte) ((num & 0x0008) >> 3);
                    std._fCopyLang = fCopyLang;

                    byte fPersonalCompose = (byte) ((num & 0x0010) >> 4);
                    std._fPersonalCompose = fPersonalCompose;

                    byte fPersonalReply = (byte) ((num & 0x0020) >> 5);
                    std._fPersonalReply = fPersonalReply;

                    byte fPersonal = (byte) ((num & 0x0040) >> 6);
                    std._fPersonal = fPersonal;

                    byte fNoHtmlExport = (byte) ((num & 0x0080) >> 7);
                    std._fNoHtmlExport = fNoHtmlExport;

                    byte fSemiHidden = (byte) ((num & 0x0100) >> 8);
                    std._fSemiHidden = fSemiHidden;

                    byte fLocked = (byte) ((num & 0x0200) >> 9);
                    std._fLocked = fLocked;

                    byte fInteralUse = (byte) ((num & 0x0400) >> 10);
                    std._fInteralUse = fInteralUse;

                    byte unused = (byte) ((num & 0xF800) >> 11);
                    std._unused = unused;

                    ptr += 2;

                    // Bytes still left in the declared base after the flags word: a base of 10
                    // bytes leaves 0 here and a base of 18 leaves 8, for istdLink, rsid and one
                    // trailing word.
                    int remainbytes = stshi._cbSTDBaseInFile + pStd - ptr;

                    switch (remainbytes) {
                        case 0:
                            break;
                        case 8:
                            num = documentStream.getUINT16At(ptr);

                            std._istdLink = num & 0xFFF;

                            byte fHasOriginalStyle = (byte) ((num & 0x1000) >> 12);
                            std._fHasOriginalStyle = fHasOriginalStyle;

                            byte fSpare = (byte) ((num & 0xE000) >> 12);
                            std._fSpare = fSpare;

                            ptr += 2;

                            std._rsid = documentStream.getUINT32At(ptr);

                            ptr += 4;

                            // Debug builds check that the trailing word is zero; it is skipped
                            // either way.
                            if (JDebug.DEBUG)
                                JDebug.ASSERT(
                                    (short) documentStream.getUINT16At(ptr) == 0, true);
                            ptr += 2;
                            break;
                        default:
                            // An unexpected positive remainder is skipped so the name still starts
                            // at the right place; a negative one leaves ptr unchanged.
                            if (remainbytes > 0) {
                                if (JDebug.DEBUG)
                                    JDebug.ASSERT(false, true);
                                ptr += remainbytes;
                            } else if (JDebug.DEBUG) {
                                JDebug.ASSERT(false, true);
                            }
                            break;
                    }
                }

                /*-----------------  Vital: read StyleName start ------------------------------*/
                ptr = std._initStyleName(documentStream, stshi, ptr);

                /*-----------------  Vital: read StyleName end ------------------------------*/

                /*-----------------  Vital: read CHP and others start ------------------------------*/
                // read the UPD
                // UPX
                UPD updObj = std._upd;
                // Each UPX group is a 2-byte length, its bytes, and a pad byte when the length is
                // odd, so the next group always starts on an even offset.
                int cbUpx = 0;

                if (JDebug.DUMP)
                    System.out
                        .println("*********************************************************  ");

                // The sgc decides which groups follow: 1 is PAP then CHP, 2 is CHP only, 3 is TAP,
                // PAP and CHP, and 4 is PAP only. Other values read no groups.
                switch (std.get_sgc()) {
                    case 1:
                        {
                            // PAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            // A PAP holder is created only for a non-empty group.
                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);

                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            // revision marked properties
                            if ((std._cupx - 2) > 0
                                && Util.isONOrOFF(std._fHasOriginalStyle) == true) {
                                // With more than two groups and the original-style flag set,
                                // revision data follows: a 2-byte value that is skipped, a length
                                // and the revision mark, then a PAP group and a CHP group holding
                                // the style's earlier properties.
                                int sub_ptr = ptr + cbUpx;
                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;  // pad to an even length

                                // PAP
                                short runlength;
                                sub_ptr += 2;
                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;
                                RMark[] rMarkRef = new RMark[1];
                                rMarkRef[0] = new RMark();
                                rMarkRef[0].setData_style(documentStream,
                                    sub_ptr);

                                sub_ptr += runlength;
                                cbUpx = documentStream.getUINT16At(sub_ptr);
                                sub_ptr += 2;

                                PAP updPAP = new PAP(null);
                                UPD.setPAP(documentStream, sub_ptr, cbUpx,
                                    updPAP);

                                if (cbUpx > 0 && updObj._pap == null)
                                    updObj._pap = new PAP(null);

                                rMarkRef[0].fNoIncreaseId = false;

                                RMark markSpec = rMarkRef[0];
                                // The mark and the earlier PAP are attached to the style's current
                                // PAP holder.
                                updObj._pap.set_propRMark(markSpec);
                                updObj._pap.set_propsRM(updPAP);

                                sub_ptr = sub_ptr + cbUpx;

                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;

                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;

                                CHP updCHP = new CHP();
                                UPD.setCHP(documentStream, sub_ptr, runlength,
                                    updCHP);
                                if (runlength > 0 && updObj._chp == null)
                                    updObj._chp = new CHP();

                                // The CHP gets a clone, so the paragraph and character holders do
                                // not share one mark object.
                                RMark rMarkSpec = rMarkRef[0].clone();
                                updObj._chp.set_propRMark(rMarkSpec);
                                updObj._chp.set_propsRM(updCHP);
                            } else {
                                // _skipPropRM
                                if (updObj._pap != null)
                                    if (updObj._pap.get_propRMark() != null
                                        || updObj._pap.get_propsRM() != null) {
                                        // Without stored revision data, holders that already carry
                                        // mark fields are flagged with skipPropRM.
                                        updObj._pap.__properties.put("skipPropRM", true);
                                    }

                                if (updObj._chp != null)
                                    if (updObj._chp.get_propRMark() != null
                                        || updObj._chp.get_propsRM() != null) {
                                        updObj._chp.set_skipPropRM(true);
                                    }
                            }
                            break;
                        }
                    case 2:
                        {
                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);

                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            // A character style has one group normally, so any group beyond the
                            // first with the original-style flag means revision data follows, laid
                            // out like the CHP part above.
                            if ((std._cupx - 1) > 0
                                && Util.isONOrOFF(std._fHasOriginalStyle) == true) {
                                int sub_ptr = ptr + cbUpx;
                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;  // pad to an even length

                                short runlength;
                                sub_ptr += 2;
                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;
                                RMark[] rMarkRef = new RMark[1];
                                rMarkRef[0] = new RMark();
                                rMarkRef[0].setData_style(documentStream,
                                    sub_ptr);

                                sub_ptr += runlength;

                                CHP updCHP = new CHP();
                                UPD.setCHP(documentStream, sub_ptr, runlength,
                                    updCHP);
                                // A holder is created only when the earlier properties are
                                // non-empty; the mark is then set on whatever holder exists.
                                if (runlength > 0 && updObj._chp == null)
                                    updObj._chp = new CHP();

                                RMark markSpec = rMarkRef[0];
                                updObj._chp.set_propRMark(markSpec);
                                updObj._chp.set_propsRM(updCHP);
                            } else {
                                if (updObj._chp != null)
                                    if (updObj._chp.get_propRMark() != null
                                        || updObj._chp.get_propsRM() != null) {
                                        updObj._chp.set_skipPropRM(true);
                                    }
                            }
                            break;
                        }
                    case 3:
                        {

                            // TAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._tap == null)
                                updObj._tap = new TAP();

                            // setTAP also receives this importer, unlike the PAP and CHP readers.
                            UPD.setTAP(documentStream, ptr, cbUpx, this, updObj._tap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // PAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            break;
                        }
                    case 4:
                        {

                            // sgc 4 carries a single PAP group.
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            break;
                        }
                    default:
                        break;
                }
                /*-----------------  Vital: read CHP and others end ------------------------------*/

                // map sti value to style name
                String name = "";
                // Built-in styles get a fixed name from sti. 0xFFE uses the stored UI name, 0xFFF
                // leaves the name empty, and any other unlisted sti falls back to the stored name
                // after a debug assertion.
                switch (std._sti) {
                    case 0:
                        name = "Normal";
                        break;
                    case 1:
                        name = "heading 1";
                        break;
                    case 2:
                        name = "heading 2";
                        break;
                    case 3:
                        name = "heading 3";
                        break;
                    case 4:
                        name = "heading 4";
                        break;
                    case 5:
                        name = "heading 5";
                        break;
                    case 6:
                        name = "heading 6";
                        break;
                    case 7:
                        name = "heading 7";
                        break;
                    case 8:
                        name = "heading 8";
                        break;
                    case 9:
                        name = "heading 9";
                        break;
                    case 10:
                        name = "Index 1";
                        break;
                    case 11:
                        name = "Index 2";
                        break;
                    case 12:
                        name = "Index 3";
                        break;
                    case 13:
                        name = "Index 4";
                        break;
                    case 14:
                        name = "Index 5";
                        break;
                    case 15:
                        name = "Index 6";
                        break;
                    case 16:
                        name = "Index 7";
                        break;
                    case 17:
                        name = "Index 8";
                        break;
                    case 18:
                        name = "Index 9";
                        break;
                    case 19:
                        name = "toc 1";
                        break;
                    case 20:
                        name = "toc 2";
                        break;
                    case 21:
                        name = "toc 3";
                        break;
                    case 22:
                        name = "toc 4";
                        break;
                    case 23:
                        name = "toc 5";
                        break;
                    case 24:
                        name = "toc 6";
                        break;
                    case 25:
                        name = "toc 7";
                        break;
                    case 26:
                        name = "toc 8";
                        break;
                    case 27:
                        name = "toc 9";
                        break;
                    case 28:
                        name = "Normal Indent";
                        break;
                    case 29:
                        name = "footnote text";
                        break;
                    case 30:
                        name = "annotation text";
                        break;
                    case 31:
                        name = "header";
                        break;
                    case 32:
                        name = "footer";
                        break;
                    case 33:
                        name = "Index Heading";
                        break;
                    case 34:
                        name = "caption";
                        break;
                    case 35:
                        name = "Table of Figures";
                        break;
                    case 36:
                        name = "Envelope Address";
                        break;
                    case 37:
                        name = "Envelope Return";
                        break;
                    case 38:
                        name = "footnote reference";
                        break;
                    case 39:
                        name = "annotation reference";
                        break;
                    case 40:
                        name = "line number";
                        break;
                    case 41:
                        name = "page number";
                        break;
                    case 42:
                        name = "endnote reference";
                        break;
                    case 43:
                        name = "endnote text";
                        break;
                    case 44:
                        name = "Table of Authorities";
                        break;
                    case 45:
                        name = "Macro Text";
                        break;
                    case 46:
                        name = "TOA Heading";
                        break;
                    case 47:
                        name = "List";
                        break;
                    case 48:
                        name = "List Bullet";
                        break;
                    case 49:
                        name = "List Number";
                        break;
                    case 50:
                        name = "List 2";
                        break;
                    case 51:
                        name = "List 3";
                        break;
                    case 52:
                        name = "List 4";
                        break;
                    case 53:
                        name = "List 5";
                        break;
                    case 54:
                        name = "List Bullet 2";
                        break;
                    case 55:
                        name = "List Bullet 3";
                        break;
                    case 56:
                        name = "List Bullet 4";
                        break;
                    case 57:
                        name = "List Bullet 5";
                        break;
                    case 58:
                        name = "List Number 2";
                        break;
                    case 59:
                        name = "List Number 3";
                        break;
                    case 60:
                        name = "List Number 4";
                        break;
                    case 61:
                        name = "List Number 5";
                        break;
                    case 62:
                        name = "Title";
                        break;
                    case 63:
                        name = "Closing";
                        break;
                    case 64:
                        name = "Signature";
                        break;
                    case 65:
                        name = "Default Paragraph Font";
                        break;
                    case 66:
                        name = "Body Text";
                        break;
                    case 67:
                        name = "Body Text Indent";
                        break;
                    case 68:
                        name = "List Continue";
                        break;
                    case 69:
                        name = "List Continue 2";
                        break;
                    case 70:
                        name = "List Continue 3";
                        break;
                    case 71:
                        name = "List Continue 4";
                        break;
                    case 72:
                        name = "List Continue 5";
                        break;
                    case 73:
                        name = "Message Header";
                        break;
                    case 74:
                        name = "Subtitle";
                        break;
                    case 75:
                        name = "Salutation";
                        break;
                    case 76:
                        name = "Date";
                        break;
                    case 77:
                        name = "Body Text First Indent";
                        break;
                    case 78:
                        name = "Body Text First Indent 2";
                        break;
                    case 79:
                        name = "Note Heading";
                        break;
                    case 80:
                        name = "Body Text 2";
                        break;
                    case 81:
                        name = "Body Text 3";
                        break;
                    case 82:
                        name = "Body Text Indent 2";
                        break;
                    case 83:
                        name = "Body Text Indent 3";
                        break;
                    case 84:
                        name = "Block Text";
                        break;
                    case 85:
                        name = "Hyperlink";
                        break;
                    case 86:
                        name = "Followed Hyperlink";
                        break;
                    case 87:
                        name = "Strong";
                        break;
                    case 88:
                        name = "Emphasis";
                        break;
                    case 89:
                        name = "Document Map";
                        break;
                    case 90:
                        name = "Plain Text";
                        break;
                    case 91:
                        name = "E-mail Signature";
                        break;
                    case 92:
                        name = "z-Top of Form";
                        break;
                    case 93:
                        name = "z-Bottom of Form";
                        break;
                    case 94:
                        name = "Normal (Web)";
                        break;
                    case 95:
                        name = "HTML Acronym";
                        break;
                    case 96:
                        name = "HTML Address";
                        break;
                    case 97:
                        name = "HTML Cite";
                        break;
                    case 98:
                        name = "HTML Code";
                        break;
                    case 99:
                        name = "HTML Definition";
                        break;
                    case 100:
                        name = "HTML Keyboard";
                        break;
                    case 101:
                        name = "HTML Preformatted";
                        break;
                    case 102:
                        name = "HTML Sample";
                        break;
                    case 103:
                        name = "HTML Typewriter";
                        break;
                    case 104:
                        name = "HTML Variable";
                        break;
                    case 105:
                        name = "Normal Table";
                        break;
                    case 106:
                        name = "annotation subject";
                        break;
                    case 107:
                        name = "No List";
                        break;
                    case 108:
                        name = "Outline List 1";
                        break;
                    case 109:
                        name = "Outline List 2";
                        break;
                    case 110:
                        name = "Outline List 3";
                        break;
                    case 111:
                        name = "Table Simple 1";
                        break;
                    case 112:
                        name = "Table Simple 2";
                        break;
                    case 113:
                        name = "Table Simple 3";
                        break;
                    case 114:
                        name = "Table Classic 1";
                        break;
                    case 115:
                        name = "Table Classic 2";
                        break;
                    case 116:
                        name = "Table Classic 3";
                        break;
                    case 117:
                        name = "Table Classic 4";
                        break;
                    case 118:
                        name = "Table Colorful 1";
                        break;
                    case 119:
                        name = "Table Colorful 2";
                        break;
                    case 120:
                        name = "Table Colorful 3";
                        break;
                    case 121:
                        name = "Table Columns 1";
                        break;
                    case 122:
                        name = "Table Columns 2";
                        break;
                    case 123:
                        name = "Table Columns 3";
                        break;
                    case 124:
                        name = "Table Columns 4";
                        break;
                    case 125:
                        name = "Table Columns 5";
                        break;
                    case 126:
                        name = "Table Grid 1";
                        break;
                    case 127:
                        name = "Table Grid 2";
                        break;
                    case 128:
                        name = "Table Grid 3";
                        break;
                    case 129:
                        name = "Table Grid 4";
                        break;
                    case 130:
                        name = "Table Grid 5";
                        break;
                    case 131:
                        name = "Table Grid 6";
                        break;
                    case 132:
                        name = "Table Grid 7";
                        break;
                    case 133:
                        name = "Table Grid 8";
                        break;
                    case 134:
                        name = "Table List 1";
                        break;
                    case 135:
                        name = "Table List 2";
                        break;
                    case 136:
                        name = "Table List 3";
                        break;
                    case 137:
                        name = "Table List 4";
                        break;
                    case 138:
                        name = "Table List 5";
                        break;
                    case 139:
                        name = "Table List 6";
                        break;
                    case 140:
                        name = "Table List 7";
                        break;
                    case 141:
                        name = "Table List 8";
                        break;
                    case 142:
                        name = "Table 3D effects 1";
                        break;
                    case 143:
                        name = "Table 3D effects 2";
                        break;
                    case 144:
                        name = "Table 3D effects 3";
                        break;
                    case 145:
                        name = "Table Contemporary";
                        break;
                    case 146:
                        name = "Table Elegant";
                        break;
                    case 147:
                        name = "Table Professional";
                        break;
                    case 148:
                        name = "Table Subtle 1";
                        break;
                    case 149:
                        name = "Table Subtle 2";
                        break;
                    case 150:
                        name = "Table Web 1";
                        break;
                    case 151:
                        name = "Table Web 2";
                        break;
                    case 152:
                        name = "Table Web 3";
                        break;
                    case 153:
                        name = "Balloon Text";
                        break;
                    case 154:
                        name = "Table Grid";
                        break;
                    case 155:
                        name = "Table Theme";
                        break;
                    case 0xFFE:
                        name = std._uiName;
                        break;
                    case 0xFFF:
                        // stiNill
                        if (JDebug.DEBUG)
                            JDebug.NOTIFY("stiNill : max for 12 bits "
                                + std._sti);
                        break;
                    default:
                        if (JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Value : "
                                + std._sti + " " + std._uiName, true);
                        name = std._uiName;
                        break;
                }
                // The display name can differ from _uiName, but the style id below is always
                // generated from _uiName.
                std._name = name;
                std._styleId = _styles._styIDMgr.generateStyleID(std._uiName);

                boolean isTableStyle = false;

                // sgc 3 marks a table style; 1, 2 and 4 are accepted silently and any other value
                // asserts.
                switch (std._sgc) {
                    case 1:
                    case 2:
                    case 4:
                        isTableStyle = false;
                        break;
                    case 3:
                        isTableStyle = true;
                        break;
                    default:
                        JDebug.ASSERT(false, "STD: sgc Invalid Value : "
                            + std._sgc, true);
                        isTableStyle = false;
                    }

                // Set once any table style is found; nothing in this method resets it.
                if (isTableStyle == true)
                    _styles._fIncludeTableStyle = true;

            }

            // add std to the vector of STDs
            _styles._STDs.add(std);
        }
    }
	
	/**
	 * Decodes the DOP record from the table stream into m_Dop, using the FIB entry at index 402
	 * for its offset (fc) and length (lcb). Fields are read strictly in on-disk order and each
	 * read is followed by an advance of exactly its width. Inserting, dropping or reordering a
	 * read shifts every later field. When the length is zero or negative, nothing is read and
	 * m_Dop is left as it was.
	 */
	private void readDOP(CFIB ntFibBase, Struct tables) {
	      int start = 0;
	      // The length is narrowed to int before the test, so only a positive value after the cast
	      // starts a parse.
	      int lcbDocProp = (int)ntFibBase.get_lcb(402);
	      if (lcbDocProp > 0) {
	         // The new DOP replaces any earlier one, so _copts, _copts2, _copts3, _dogrid,
	         // _doptypography and _asumyi all describe this record. Fields in parts of the layout
	         // the record does not reach keep the values a fresh DOP starts with.
	         m_Dop = new DOP();
	         // From here on, start is an absolute byte offset into tables; fcDocProp keeps the
	         // record's first byte for the debug log.
	         start = (int)ntFibBase.get_fc(402);
	         int fcDocProp = start;
	         // offset just past the DOP record; its length tells which Word version wrote it
	         int endDocProp = lcbDocProp + start;
	         // The word is narrowed to short, so the int promotion in each mask sign-extends.
	         // Masks such as 0xFF00 drop those extra high bits again. For example, 0x8105 gives
	         // _grpflhdt 0x81 and _fFacingPages 1.
	         short dopData = (short)tables.getUINT16At(start);
	         start = start + 2;
	         {
	            m_Dop._fFacingPages = dopData & 0x1;
	            m_Dop._fWinowContorl = (dopData & 0x2) >> 1;
	            m_Dop._fPMHMainDoc = (dopData & 0x4) >> 2;
	            m_Dop._grfSuppression = (dopData & 0x18) >> 3;
	            m_Dop._fpc = (dopData & 0x60) >> 5;
	            m_Dop._reserved0_7 = (dopData & 0x80) >> 7;
	            m_Dop._grpflhdt = (dopData & 0xFF00) >> 8;
	            dopData = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._rncFtn = dopData & 0x3;
	            // 0xFFFC clears the two low bits and any sign-extended bits, so _nFtn stays in
	            // 0..16383. For example, 0x8005 gives _nFtn 0x2001 and _rncFtn 1.
	            m_Dop._nFtn = (dopData & 0xFFFC) >> 2;
	            int localData;
	            localData = tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fOutlineDirtySave = (byte)(localData & 1);
	            m_Dop._reserved4_1 = (byte)((localData & 0xFE) >> 1);
	            localData = tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fOnlyMacPics = localData & 1;
	            m_Dop._fOnlyWinPics = (localData & 2) >> 1;
	            m_Dop._fLabelDoc = (localData & 4) >> 2;
	            m_Dop._fHyphCapitals = (localData & 8) >> 3;
	            m_Dop._fAutoHyphen = (localData & 16) >> 4;
	            m_Dop._fFormNoFields = (localData & 32) >> 5;
	            m_Dop._fLinkStyles = (localData & 64) >> 6;
	            m_Dop._fRevMarking = (localData & 128) >> 7;
	            localData = tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fBackup = localData & 1;
	            m_Dop._fExactCWords = (localData & 2) >> 1;
	            m_Dop._fPagHidden = (localData & 4) >> 2;
	            m_Dop._fPagResults = (localData & 8) >> 3;
	            m_Dop._fLockAtn = (localData & 16) >> 4;
	            m_Dop._fMirrorMargins = (localData & 32) >> 5;
	            m_Dop._reserved6_6 = (localData & 64) >> 6;
	            m_Dop._fDfltTrueType = (localData & 128) >> 7;
	            localData = tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fPagSuppressTopSpacing = localData & 1;
	            m_Dop._fProtEnabled = (localData & 2) >> 1;
	            m_Dop._fDispFormFldSel = (localData & 4) >> 2;
	            m_Dop._fRMView = (localData & 8) >> 3;
	            m_Dop._fRMPrint = (localData & 16) >> 4;
	            m_Dop._reserved7_5 = (localData & 32) >> 5;
	            m_Dop._fLockRev = (localData & 64) >> 6;
	            m_Dop._fEmbedFonts = (localData & 128) >> 7;
	            // COPTS is always created fresh here, so any earlier options object is replaced.
	            m_Dop._copts = new COPTS();
	            {
	               // This word is read without advancing; the shared advance after the block
	               // covers it.
	               int optsData = tables.getUINT16At(start);
	               m_Dop._copts._fNoTabForInd = (byte)(optsData & 1);
	               m_Dop._copts._fNoSpaceRaiseLower = (byte)((optsData & 2) >> 1);
	               m_Dop._copts._fSuppressSpbfAfterPageBreak = (byte)((optsData & 4) >> 2);
	               m_Dop._copts._fWrapTrailSpaces = (byte)((optsData & 8) >> 3);
	               m_Dop._copts._fMapPrintTextColor = (byte)((optsData & 16) >> 4);
	               m_Dop._copts._fNoColumnBalance = (byte)((optsData & 32) >> 5);
	               m_Dop._copts._fConvMailMergeEsc = (byte)((optsData & 64) >> 6);
	               m_Dop._copts._fSuppressTopSpacing = (byte)((optsData & 128) >> 7);
	               m_Dop._copts._fOrigWordTableRules = (byte)((optsData & 256) >> 8);
	               m_Dop._copts._fTransparentMetafiles = (byte)((optsData & 512) >> 9);
	               m_Dop._copts._fShowBreaksInFrames = (byte)((optsData & 1024) >> 10);
	               m_Dop._copts._fSwapBordersFacingPgs = (byte)((optsData & 2048) >> 11);
	               m_Dop._copts._reserved0_12 = (byte)((optsData & 61440) >> 12);
	            }
	            start = start + 2;
	            // _dxaTab is kept as read; importFile writes it as the default tab stop without
	            // clamping.
	            m_Dop._dxaTab = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._wSpare = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._dxaHorZ = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cConsecHypLim = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._wSpare2 = tables.getUINT16At(start);
	            start = start + 2;
	            // Each date-time is a 4-byte packed value that the existing object decodes in
	            // place. The offset is advanced here, not inside setData.
	            m_Dop._dttmCreated.setData(tables, start);
	            start = start + 4;
	            m_Dop._dttmRevised.setData(tables, start);
	            start = start + 4;
	            m_Dop._dttmLastPrint.setData(tables, start);
	            start = start + 4;
	            // _nRevision, _tmEdited, _cPg, _cWords and _cCh feed the document properties in
	            // importFile only when the file has no summary-information set.
	            m_Dop._nRevision = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._tmEdited = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cWords = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cCh = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cPg = tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cParas = (int)tables.getUINT32At(start);
	            start = start + 4;
	            {
	               // The word read here is still in dopData after the block and is split into the
	               // endnote fields below.
	               dopData = (short)tables.getUINT16At(start);
	               start = start + 2;
	            }
	            m_Dop._rncEdn = dopData & 3;
	            // 65532 is 0xFFFC, the same split as the footnote word: 2 low bits of restart
	            // code, 14 bits of start number.
	            m_Dop._nEdn = (dopData & 65532) >> 2;
	            dopData = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._epc = dopData & 3;
	            m_Dop._nfcFtnRef = (dopData & 60) >> 2;
	            // 960 is 0x3C0, bits 6-9, giving a 4-bit number format for endnote references.
	            m_Dop._nfcEdnRef = (dopData & 960) >> 6;
	            m_Dop._fPrintFormData = (dopData & 1024) >> 10;
	            m_Dop._fSaveFormData = (dopData & 2048) >> 11;
	            m_Dop._fShadeFormData = (dopData & 4096) >> 12;
	            m_Dop._reserved54_13 = (dopData & 24576) >> 13;
	            m_Dop._fWCFtnEdn = (dopData & 32768) >> 15;
	            // _cLines here and _cParas above become the line and paragraph counts when the
	            // file has no document-summary set.
	            m_Dop._cLines = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cWordsFtnEnd = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cChFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            // Narrowed to short, so a page count of 0x8000 or more is stored as a negative
	            // value.
	            m_Dop._cPgFtnEdn = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cParasFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cLinesFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            // Copied as a raw 32-bit value.
	            m_Dop._lKeyProtDoc = (int)tables.getUINT32At(start);
	            start = start + 4;
	            {
	               dopData = (short)tables.getUINT16At(start);
	               start = start + 2;
	               // Bits 0-2 are the view kind, bits 3-11 (mask 0xFF8) the zoom percent, and bits
	               // 12-13 the zoom type, so the zoom ranges over 0..511.
	               m_Dop._wvkSaved = dopData & 7;
	               m_Dop._wScaleSaved = (dopData & 4088) >> 3;
	               m_Dop._zkSaved = (dopData & 12288) >> 12;
	               m_Dop._fRotateFontW6 = (dopData & 16384) >> 14;
	               m_Dop._iGutterPos = (dopData & 32768) >> 15;
	               // A new COPTS2 replaces any earlier one, as with COPTS above.
	               m_Dop._copts2 = new COPTS2();
	               {
	                  // COPTS2 repeats the first twelve COPTS bits and adds four more in this
	                  // word, then sixteen more in the following word. Both words are advanced
	                  // past inside the block.
	                  int optsData = tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._copts2._fNoTabForInd = (byte)(optsData & 1);
	                  m_Dop._copts2._fNoSpaceRaiseLower = (byte)((optsData & 2) >> 1);
	                  m_Dop._copts2._fSuppressSpbfAfterPageBreak = (byte)((optsData & 4) >> 2);
	                  m_Dop._copts2._fWrapTrailSpaces = (byte)((optsData & 8) >> 3);
	                  m_Dop._copts2._fMapPrintTextColor = (byte)((optsData & 16) >> 4);
	                  m_Dop._copts2._fNoColumnBalance = (byte)((optsData & 32) >> 5);
	                  m_Dop._copts2._fConvMailMergeEsc = (byte)((optsData & 64) >> 6);
	                  m_Dop._copts2._fSuppressTopSpacing = (byte)((optsData & 128) >> 7);
	                  m_Dop._copts2._fOrigWordTableRules = (byte)((optsData & 256) >> 8);
	                  m_Dop._copts2._fTransparentMetafiles = (byte)((optsData & 512) >> 9);
	                  m_Dop._copts2._fShowBreaksInFrames = (byte)((optsData & 1024) >> 10);
	                  m_Dop._copts2._fSwapBordersFacingPgs = (byte)((optsData & 2048) >> 11);
	                  m_Dop._copts2._fDoNotLeaveBackslashAlone = (byte)((optsData & 4096) >> 12);
	                  m_Dop._copts2._fDoNotExpandShiftReturn = (byte)((optsData & 8192) >> 13);
	                  m_Dop._copts2._fUlTrailSpace = (byte)((optsData & 16384) >> 14);
	                  m_Dop._copts2._fBalanceSingleByteDoubleByteWidth = (byte)((optsData & 32768) >> 15);
	                  int optsData2 = tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._copts2._fSuppressTopSpacingMac5 = (byte)(optsData2 & 1);
	                  m_Dop._copts2._fTruncDxaExpand = (byte)((optsData2 & 2) >> 1);
	                  m_Dop._copts2._fPrintBodyBeforeHdr = (byte)((optsData2 & 4) >> 2);
	                  m_Dop._copts2._fNoLeading = (byte)((optsData2 & 8) >> 3);
	                  m_Dop._copts2._fSpaceForUL = (byte)((optsData2 & 16) >> 4);
	                  m_Dop._copts2._fMWSmallCaps = (byte)((optsData2 & 32) >> 5);
	                  m_Dop._copts2._fSuppressTopSpacingWP = (byte)((optsData2 & 64) >> 6);
	                  m_Dop._copts2._fTruncateFontHeight = (byte)((optsData2 & 128) >> 7);
	                  m_Dop._copts2._fSubFontBySize = (byte)((optsData2 & 256) >> 8);
	                  m_Dop._copts2._fLineWrapLikeWord6 = (byte)((optsData2 & 512) >> 9);
	                  m_Dop._copts2._fWw6BorderRules = (byte)((optsData2 & 1024) >> 10);
	                  m_Dop._copts2._fNoExtraLineSpacing = (byte)((optsData2 & 2048) >> 11);
	                  m_Dop._copts2._fSuppressBottomSpacing = (byte)((optsData2 & 4096) >> 12);
	                  m_Dop._copts2._fWpSpaceWidth = (byte)((optsData2 & 8192) >> 13);
	                  m_Dop._copts2._fWpJustification = (byte)((optsData2 & 16384) >> 14);
	                  m_Dop._copts2._fUsePrintMetrics = (byte)((optsData2 & 32768) >> 15);
	               }
	               // importFile keeps document types 0, 1 and 2 from this value and turns anything
	               // else into 0.
	               m_Dop._adt = (short)tables.getUINT16At(start);
	               start = start + 2;
	               {
	                  // Fills the typography object already held by m_Dop instead of creating a
	                  // new one.
	                  DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doptypography._fKerningPunct = (byte)(optsData & 1);
	                  // Bits 1-2 (mask 6) and bits 3-4 (mask 24) are 2-bit selectors in the range
	                  // 0..3.
	                  doptypography._iJustification = (short)((optsData & 6) >> 1);
	                  doptypography._iLevelOfKinsoku = (short)((optsData & 24) >> 3);
	                  doptypography._f2on1 = (byte)((optsData & 32) >> 5);
	                  // 960 selects bits 6-9, so the stored language code ranges over 0..15.
	                  doptypography._lang = (short)((optsData & 960) >> 6);
	                  doptypography._fStrictFirstAndLastChars = (byte)((optsData & 1024) >> 10);
	                  doptypography._reserved = (short)((optsData & 63488) >> 11);
	                  // These two counts size the punctuation arrays below and bound how many
	                  // slots of each fixed table are stored.
	                  doptypography._cchFollowingPunct = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doptypography._cchLeadingPunct = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  // The array is sized from the count just read, but the loop below always
	                  // walks 101 UTF-16 slots (202 bytes). This keeps later fields aligned
	                  // however many characters are in use. A count above 101 leaves the extra
	                  // array slots at zero.
	                  doptypography._rgxchFPunct = new char[doptypography._cchFollowingPunct];
	                  for (int i = 0; i < 101; i++) {
	                     if (i < doptypography._cchFollowingPunct) {
	                        doptypography._rgxchFPunct[i] = (char) tables.getUINT16At(start);
	                     }
	                     start = start + 2;
	                  }
	                  // The leading-punctuation table is likewise a fixed 51 slots (102 bytes);
	                  // only the first _cchLeadingPunct of them are stored.
	                  doptypography._rgxchLPunct = new char[doptypography._cchLeadingPunct];
	                  for (int i = 0; i < 51; i++) {
	                     if (i < doptypography._cchLeadingPunct) {
	                        doptypography._rgxchLPunct[i] = (char) tables.getUINT16At(start);
	                     }
	                     start = start + 2;
	                  }
	                  System.out.println();
	               }

	               {
	               	// Fills the grid object already held by m_Dop; importFile compares its
	               	// spacings with 180 and its display intervals with 1.
	               	DOGRID doGrid = m_Dop._dogrid;
	                  doGrid._xaGrid = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._yaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._dxaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._dyaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     short optsData = (short) tables.getUINT16At(start);
	                     start = start + 2;
	                     // The low 7 bits hold the vertical display interval (0..127), and bit 7
	                     // is the grid-off flag.
	                     doGrid._dyGridDisplay = (short)(optsData & 127);
	                     doGrid._fTurnItOff = (short)((optsData & 128) >> 7);
	                     // 32512 is 0x7F00, bits 8-14, so the horizontal display interval also
	                     // ranges over 0..127.
	                     doGrid._dxGridDisplay = (short)((optsData & 32512) >> 8);
	                     doGrid._fFollowMargins = (short)((optsData & 32768) >> 15);
	                  }
	               }
	               
	               {
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._reserved410 = optsData & 1;
	                  // Mask 30 takes bits 1-4 as a 4-bit level in 0..15.
	                  m_Dop._lvl = (optsData & 30) >> 1;
	                  m_Dop._fGramAllDone = (optsData & 32) >> 5;
	                  m_Dop._fGramAllClean = (optsData & 64) >> 6;
	                  m_Dop._fSubsetFonts = (optsData & 128) >> 7;
	                  m_Dop._fHideLastVersion = (optsData & 256) >> 8;
	                  m_Dop._fHtmlDoc = (optsData & 512) >> 9;
	                  m_Dop._reserved410_11 = (optsData & 1024) >> 10;
	                  m_Dop._fSnapBorder = (optsData & 2048) >> 11;
	                  m_Dop._fIncludeHeader = (optsData & 4096) >> 12;
	                  m_Dop._fIncludeFooter = (optsData & 8192) >> 13;
	                  m_Dop._fForcePageSizePag = (optsData & 16384) >> 14;
	                  m_Dop._fMinFontSizePag = (optsData & 32768) >> 15;
	               }
	               
	               {
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._fHaveVersions = optsData & 1;
	                  m_Dop._fAutoVersion = (optsData & 2) >> 1;
	                  // 65532 keeps bits 2-15 of the word. Because optsData is a short, the mask
	                  // also removes the sign-extended upper bits.
	                  m_Dop._reserved412_2 = (optsData & 65532) >> 2;
	               }
	               
	               {
	                  ASUMYI asumyi = m_Dop._asumyi;
	                  int optsData = tables.getUINT16At(start);
	                  start = start + 2;
	                  asumyi._fValid = (byte)(optsData & 1);
	                  asumyi._fView = (byte)((optsData & 2) >> 1);
	                  // Mask 12 (bits 2-3) holds a 2-bit view mode in 0..3.
	                  asumyi._iViewBy = (byte)((optsData & 12) >> 2);
	                  asumyi._fUpdateProps = (byte)((optsData & 16) >> 4);
	                  // 65504 is 0xFFE0, bits 5-15; optsData is an int here, so no sign extension
	                  // takes place.
	                  asumyi._unused0_5 = (short)((optsData & 65504) >> 5);
	                  // The three ASUMYI numbers are copied as read.
	                  asumyi._wDlgLevel = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  asumyi._lHightestLevel = (int)tables.getUINT32At(start);
	                  start = start + 4;
	                  asumyi._lCurrentLevel = (int)tables.getUINT32At(start);
	                  start = start + 4;                           
	               }
	               
	              
	               // The character and event counts here are copied as raw 32-bit values.
	               m_Dop._cChWS = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._cChWSFtnEdn = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._grfDocEvents = (int)tables.getUINT32At(start);
	               start = start + 4;
	 
	               {
	                  int virusData = (int)tables.getUINT32At(start);
	                  m_Dop._fVirusPrompted = virusData & 1;
	                  m_Dop._fVirusLoadSafe = (virusData & 2) >> 1;
	                  // Mask -4 keeps bits 2-31, and the arithmetic shift carries bit 31 down. A
	                  // set top bit therefore yields a negative session key.
	                  m_Dop._KeyVirusSession30 = (virusData & -4) >> 2;
	                  start = start + 4;
	               }
	               
	               // Thirty spare bytes are copied one at a time; m_Dop._Spare must already hold
	               // at least 30 slots.
	               for (int i = 0; i < 30; i++) {
	                  m_Dop._Spare[i] = (byte) tables.getUINT8At(start);
	                  start = start + 1;
	               }
	               m_Dop._reserved472 = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._reserved476 = (int)tables.getUINT32At(start);
	               start = start + 4;

	               m_Dop._cDBC = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._cDBCFtnEdn = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._reserved488 = (int)tables.getUINT32At(start);
	               start = start + 4;
	               // Full 16-bit number formats, next to the 4-bit formats packed into the earlier
	               // flags word.
	               m_Dop._new_nfcFtnRef = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._new_nfcEdnRef = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._hpsZoonFontPag = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._dywDispPag = (short)tables.getUINT16At(start);
	               start = start + 2;
	               // The first size check. When the fixed Word 97 portion ends exactly at the
	               // record end, _size becomes 1 and parsing stops. Any other length goes on to
	               // read the next extension.
	               if (start == endDocProp) {
	                  m_Dop._size = 1;
	                  if (JDebug.DEBUG) {
	                     m_Dop.extendedDop(fcDocProp, start, endDocProp, "word97, 500(8)");
	                  }
	               } else {
	                  // The fields from here on exist only in the longer records, so every read
	                  // assumes the record runs at least this far.
	                  m_Dop._ilvlLastBulletMain = (short)tables.getUINT8At(start);
	                  start = start + 1;
	                  m_Dop._ilvlLastNumberMain = (short)tables.getUINT8At(start);
	                  start = start + 1;
	                  // A style index; importFile looks it up with get_STD when it is nonzero and
	                  // the DOP passes validity level 2.
	                  m_Dop._clickAndTypeStyle = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     int dopData2 = tables.getUINT8At(start);
	                     m_Dop._fLADAllDone = (byte)(dopData2 & 1);
	                     m_Dop._fShowEnvelope = (byte)((dopData2 & 2) >> 1);
	                     m_Dop._fMaybeTentativeListInDoc = (byte)((dopData2 & 4) >> 2);
	                     m_Dop._fMaybeFitText = (byte)((dopData2 & 8) >> 3);
	                     m_Dop._reserved504_4 = (byte)((dopData2 & 240) >> 4);
	                     start = start + 1;
	                     int dopData3 = tables.getUINT8At(start);
	                     m_Dop._reserved505_0 =  (byte)(dopData3 & 1);
	                     m_Dop._fRelyOnCss = (byte)((dopData3 & 2) >> 1);
	                     m_Dop._fRelyOnVML =  (byte)((dopData3 & 4) >> 2);
	                     m_Dop._fAllowPNG = (byte)((dopData3 & 8) >> 3);
	                     // The top nibble (mask 240) is a 4-bit screen size code in 0..15.
	                     m_Dop._screenSize_webOpt = (byte)((dopData3 & 240) >> 4);
	                     start = start + 1;
	                  }
	                  {
	                     int optData = tables.getUINT16At(start);
	                     m_Dop._fOrganizeInFolder = (byte)(optData & 1);
	                     m_Dop._fUseLongFileNames = (byte)((optData & 2) >> 1);
	                     // 4092 is 0xFFC, bits 2-11, giving a pixels-per-inch value in 0..1023.
	                     m_Dop._iPixelsPerInch_webOpt = (short)((optData & 4092) >> 2);
	                     m_Dop._fWebOptionsInit = (byte)((optData & 4096) >> 12);
	                     m_Dop._fMaybeFEL = (byte)((optData & 8192) >> 13);
	                     m_Dop._fCharLineUnits = (byte)((optData & 16384) >> 14);
	                     m_Dop._fMaybeRTLTables = (byte)((optData & 32768) >> 15);
	                     start = start + 2;
	                  }
	                  // Only records longer than the first size check get a COPTS3, so it exists
	                  // for every _size from 2 to 4 that importFile handles.
	                  m_Dop._copts3 = new COPTS3();
	                  {
	                     // COPTS3 repeats the COPTS2 layout in its first two words, then adds two
	                     // words of newer layout flags.
	                     int optData2 = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fNoTabForInd = (byte)(optData2 & 1);
	                     m_Dop._copts3._fNoSpaceRaiseLower = (byte)((optData2 & 2) >> 1);
	                     m_Dop._copts3._fSuppressSpbfAfterPageBreak = (byte)((optData2 & 4) >> 2);
	                     m_Dop._copts3._fWrapTrailSpaces = (byte)((optData2 & 8) >> 3);
	                     m_Dop._copts3._fMapPrintTextColor = (byte)((optData2 & 16) >> 4);
	                     m_Dop._copts3._fNoColumnBalance = (byte)((optData2 & 32) >> 5);
	                     m_Dop._copts3._fConvMailMergeEsc = (byte)((optData2 & 64) >> 6);
	                     m_Dop._copts3._fSuppressTopSpacing = (byte)((optData2 & 128) >> 7);
	                     m_Dop._copts3._fOrigWordTableRules = (byte)((optData2 & 256) >> 8);
	                     m_Dop._copts3._fTransparentMetafiles = (byte)((optData2 & 512) >> 9);
	                     m_Dop._copts3._fShowBreaksInFrames = (byte)((optData2 & 1024) >> 10);
	                     m_Dop._copts3._fSwapBordersFacingPgs = (byte)((optData2 & 2048) >> 11);
	                     m_Dop._copts3._fDoNotLeaveBackslashAlone = (byte)((optData2 & 4096) >> 12);
	                     m_Dop._copts3._fDoNotExpandShiftReturn = (byte)((optData2 & 8192) >> 13);
	                     m_Dop._copts3._fUlTrailSpace = (byte)((optData2 & 16384) >> 14);
	                     m_Dop._copts3._fBalanceSingleByteDoubleByteWidth = (byte)((optData2 & 32768) >> 15);
	                     int optData3 = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fSuppressTopSpacingMac5 = (byte)(optData3 & 1);
	                     m_Dop._copts3._fTruncDxaExpand = (byte)((optData3 & 2) >> 1);
	                     m_Dop._copts3._fPrintBodyBeforeHdr = (byte)((optData3 & 4) >> 2);
	                     m_Dop._copts3._fNoLeading = (byte)((optData3 & 8) >> 3);
	                     m_Dop._copts3._fSpaceForUL = (byte)((optData3 & 16) >> 4);
	                     m_Dop._copts3._fMWSmallCaps = (byte)((optData3 & 32) >> 5);
	                     m_Dop._copts3._fSuppressTopSpacingWP = (byte)((optData3 & 64) >> 6);
	                     m_Dop._copts3._fTruncateFontHeight = (byte)((optData3 & 128) >> 7);
	                     m_Dop._copts3._fSubFontBySize = (byte)((optData3 & 256) >> 8);
	                     m_Dop._copts3._fLineWrapLikeWord6 = (byte)((optData3 & 512) >> 9);
	                     m_Dop._copts3._fWw6BorderRules = (byte)((optData3 & 1024) >> 10);
	                     m_Dop._copts3._fNoExtraLineSpacing = (byte)((optData3 & 2048) >> 11);
	                     m_Dop._copts3._fSuppressBottomSpacing = (byte)((optData3 & 4096) >> 12);
	                     m_Dop._copts3._fWpSpaceWidth = (byte)((optData3 & 8192) >> 13);
	                     m_Dop._copts3._fWpJustification = (byte)((optData3 & 16384) >> 14);
	                     m_Dop._copts3._fUsePrintMetrics = (byte)((optData3 & 32768) >> 15);
	                     int optData4 = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fShapeLayoutLikeWW8 = (byte)(optData4 & 1);
	                     m_Dop._copts3._fFootnoteLayoutLikeWW8 = (byte)((optData4 & 2) >> 1);
	                     m_Dop._copts3._fDoNotUseHTMLParagraphAutoSpacing = (byte)((optData4 & 4) >> 2);
	                     m_Dop._copts3._fAdjustLineHeightInTable = (byte)((optData4 & 8) >> 3);
	                     m_Dop._copts3._fForgetLastTabAlignment = (byte)((optData4 & 16) >> 4);
	                     m_Dop._copts3._fAutoSpaceLikeWord95 = (byte)((optData4 & 32) >> 5);
	                     m_Dop._copts3._fAlignTableRowByRow = (byte)((optData4 & 64) >> 6);
	                     m_Dop._copts3._fLayoutRawTableWidth = (byte)((optData4 & 128) >> 7);
	                     m_Dop._copts3._fLayoutTableRowsApart = (byte)((optData4 & 256) >> 8);
	                     m_Dop._copts3._fUseWord97LineBreakingRules = (byte)((optData4 & 512) >> 9);
	                     m_Dop._copts3._fBreakWrappedTables = (byte)((optData4 & 1024) >> 10);
	                     m_Dop._copts3._fSnapToGridInCell = (byte)((optData4 & 2048) >> 11);
	                     m_Dop._copts3._fDontAllowFieldEndSelect = (byte)((optData4 & 4096) >> 12);
	                     m_Dop._copts3._fApplyBreakingRules = (byte)((optData4 & 8192) >> 13);
	                     m_Dop._copts3._fWrapTextWithPunct = (byte)((optData4 & 16384) >> 14);
	                     m_Dop._copts3._fUseAsianBreakRules = (byte)((optData4 & 32768) >> 15);
	                     // Read without advancing; the advance follows the last field taken from
	                     // it.
	                     int optData5 = tables.getUINT16At(start);
	                     m_Dop._copts3._fUseWord2000TableStyleRules = (byte)(optData5 & 1);
	                     m_Dop._copts3._fNoGrowAutoFit = (byte)((optData5 & 2) >> 1);
	                     // 65532 keeps bits 2-15 as a 14-bit reserved value.
	                     m_Dop._copts3._reserved6_02 = (short)((optData5 & 65532) >> 2);
	                     start = start + 2;
	                  }
	                  // Six reserved 32-bit words are read only to keep the offset aligned for the
	                  // compatibility version that follows.
	                  m_Dop._reserved516 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved520 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved524 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved528 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved532 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved536 = tables.getUINT32At(start);
	                  start = start + 4;
	                 
	                  // Copied without interpretation here, like _verCompat below.
	                  m_Dop._verCompatPreW10 = tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     int optData6 = tables.getUINT8At(start);
	                     m_Dop._fNoMargPgvwSaved = (byte)(optData6 & 1);
	                     m_Dop._fNoMargPgvwPag = (byte)((optData6 & 2) >> 1);
	                     m_Dop._fWebViewPag = (byte)((optData6 & 4) >> 2);
	                     m_Dop._fSeeDrawingsPag = (byte)((optData6 & 8) >> 3);
	                     m_Dop._fBulletProofed = (byte)((optData6 & 16) >> 4);
	                     m_Dop._fCorrupted = (byte)((optData6 & 32) >> 5);
	                     m_Dop._fSaveUim = (byte)((optData6 & 64) >> 6);
	                     m_Dop._fRemovePersonalInformation = (byte)((optData6 & 128) >> 7);
	                     start = start + 1;
	                     optData6 = tables.getUINT8At(start);
	                     m_Dop._fInReplaceNoRM = (byte)(optData6 & 1);
	                     m_Dop._fSeenRepairs = (byte)((optData6 & 2) >> 1);
	                     m_Dop._fHasXML = (byte)((optData6 & 4) >> 2);
	                     m_Dop._fSeeScriptAnchorsPag = (byte)((optData6 & 8) >> 3);
	                     m_Dop._fValidateAgainstSchema = (byte)((optData6 & 16) >> 4);
	                     m_Dop._fSaveInvalidXML = (byte)((optData6 & 32) >> 5);
	                     m_Dop._fUnderlineInvalidXML = (byte)((optData6 & 64) >> 6);
	                     m_Dop._fAlwaysMergeEmptyNamespace = (byte)((optData6 & 128) >> 7);
	                     start = start + 1;
	                  }
	                  // The second size check, for the Word 2000 length. A matching end sets _size
	                  // to 2 and stops.
	                  if (start == endDocProp) {
	                     m_Dop._size = 2;
	                     if (JDebug.DEBUG) {
	                        m_Dop.extendedDop(fcDocProp, start - 44, endDocProp, "word2000, 544");
	                     }
	                  } else {
	                     
	                     // Copied as a raw 32-bit value.
	                     m_Dop._cpMaxListCacheMainDoc = tables.getUINT32At(start);
	                     start = start + 4;
	                     {
	                        int optData7 = tables.getUINT8At(start);
	                        m_Dop._doNotEmbedSystemFonts = (byte)(optData7 & 1);
	                        m_Dop._fWordCompat = (byte)((optData7 & 2) >> 1);
	                        m_Dop._fLiveRecover = (byte)((optData7 & 4) >> 2);
	                        m_Dop._fEmbedFactoids = (byte)((optData7 & 8) >> 3);
	                        m_Dop._fFactoidXML = (byte)((optData7 & 16) >> 4);
	                        m_Dop._fFactoidAllDone = (byte)((optData7 & 32) >> 5);
	                        m_Dop._bookFoldPrinting = (byte)((optData7 & 64) >> 6);
	                        m_Dop._fReverseFolio = (byte)((optData7 & 128) >> 7);
	                        start = start + 1;
	                        int optData8 = tables.getUINT8At(start);
	                        // The low three bits (mask 7) form a line-ending selector in 0..7.
	                        m_Dop._iTextLineEnding = (byte)(optData8 & 7);
	                        m_Dop._fHideFcc = (byte)((optData8 & 8) >> 3);
	                        m_Dop._fAcetateShowMarkup = (byte)((optData8 & 16) >> 4);
	                        m_Dop._fAcetateShowAtn = (byte)((optData8 & 32) >> 5);
	                        m_Dop._fAcetateShowInsDel = (byte)((optData8 & 64) >> 6);
	                        m_Dop._fAcetateShowProps = (byte)((optData8 & 128) >> 7);
	                        start = start + 1;
	                     }
	                     // A style index, copied as read.
	                     m_Dop._istdTableDflt = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._verCompat = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._grfFmtFilter = tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._bookFoldPrintingSheets = (short)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._cpgText = tables.getUINT16At(start);
	                     start = start + 2;
	                     // Seven revision-mark start positions follow, one per story named in the
	                     // field.
	                     m_Dop._cpMinRMText = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMFtn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMHdd = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMAtn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMEdn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMTxbx = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMHdrTxbx = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._rsidRoot = tables.getUINT32At(start);
	                     start = start + 4;
	                     // The third size check. It matches when exactly two bytes remain after
	                     // rsidRoot; those two bytes are not decoded, only stepped over.
	                     if (start + 2 == endDocProp) {
	                        m_Dop._size = 3;
	                        if (JDebug.DEBUG) {
	                           m_Dop.extendedDop(fcDocProp, start + 2 - 94, endDocProp,
	                                 "word2002, 594");
	                        }
	                        // The two trailing bytes are stepped over so start sits at the record
	                        // end.
	                        start = start + 2;
	                     } else {
	                        {
	                           // The 32-bit value is cast to int before widening. A set bit 31
	                           // therefore sign-extends into the long, and the -512L mask keeps
	                           // those copies.
	                           long optData9 = (int)tables.getUINT32At(start);
	                           start = start + 4;
	                           m_Dop._fTreatLockAtnAsReadOnly = (byte)(int)(1L & optData9);
	                           m_Dop._fStyleLock = (byte)(int)((2L & optData9) >> 1);
	                           m_Dop._autoFormatOverride = (byte)(int)((4L & optData9) >> 2);
	                           m_Dop._fRemoveWordML = (byte)(int)((8L & optData9) >> 3);
	                           m_Dop._fApplyCustomForm = (byte)(int)((16L & optData9) >> 4);
	                           m_Dop._fStyleLockEnforced = (byte)(int)((32L & optData9) >> 5);
	                           m_Dop._fFakeLockAtn = (byte)(int)((64L & optData9) >> 6);
	                           m_Dop._fIgnoreMixedContent = (byte)(int)((128L & optData9) >> 7);
	                           m_Dop._fAlwaysShowPlaceholderText = (byte)(int)((256L & optData9) >> 8);
	                           // The (byte) cast keeps only the low 8 bits of the shifted value,
	                           // so _grf holds bits 9-16 of the word.
	                           m_Dop._grf = (byte)(int)((optData9 & -512L) >> 9);
	                           int optData10 = tables.getUINT16At(start);
	                           start = start + 2;
	                           m_Dop._fReadingModeInkLockDown = (byte)(optData10 & 1);
	                           m_Dop._fAcetateShowInkAtn = (byte)((optData10 & 2) >> 1);
	                           m_Dop._fFilterDttm = (byte)((optData10 & 4) >> 2);
	                           m_Dop._fEnforceDocProt = (byte)((optData10 & 8) >> 3);
	                           // 112 is 0x70, bits 4-6, giving a protection type in 0..7.
	                           m_Dop._iDocProtcur = (byte)((optData10 & 112) >> 4);
	                           m_Dop._fDispBkSpSaved = (byte)((optData10 & 128) >> 7);
	                           // 65280 is 0xFF00, the whole high byte of the word.
	                           m_Dop._fSpare = (byte)((optData10 & 65280) >> 8);
	                        }
	                        // This check also matches when two bytes remain. Here the offset is
	                        // only advanced when debug logging is on, and nothing reads it
	                        // afterwards.
	                        if (start + 2 == endDocProp) {
	                           m_Dop._size = 2;
	                           if (JDebug.DEBUG) {
	                              start = start + 2;
	                              m_Dop.extendedDop(fcDocProp, start - 100,
	                                    endDocProp, "open office(?), 600");
	                           }
	                        } else {
	                           // Page-lock and font-lock fields are present only in records longer
	                           // than all the shorter layouts checked above.
	                           m_Dop._dxaPageLock = (short)tables.getUINT16At(start);
	                           start = start + 2;
	                           m_Dop._dyaPageLock = (short)tables.getUINT16At(start);
	                           start = start + 2;
	                           // The page-lock and font-lock values are copied as read.
	                           m_Dop._pctFontLock = (int)tables.getUINT32At(start);
	                           start = start + 4;
	                           m_Dop._reserved607 = (short)tables.getUINT8At(start);
	                           start = start + 1;
	                           // After this the remaining length decides whether the last size
	                           // check matches.
	                           m_Dop._ilfoMacAtCleanup = tables.getUINT16At(start);
	                           start = start + 2;
	                           // The last size check matches when exactly seven bytes remain after
	                           // the cleanup list index; those bytes are stepped over, not
	                           // decoded. If no size check matches, _size keeps its previous value
	                           // and the trailing bytes stay unread.
	                           if (start + 7 == endDocProp) {
	                              m_Dop._size = 4;
	                              if (JDebug.DEBUG) {
	                                 m_Dop.extendedDop(fcDocProp, start + 7 - 116,
	                                       endDocProp, "word2003, 616");
	                              }
	                              start = start + 7;
	                           }
	                        }
	                     }
	                  }
	               }
	            }
	         }
	      }
	   }

    /**
     * SttbfAssoc
     * FIB Offset : 0x019a
     *
     */
     private void readSttbfAssoc(CFIB cfib, Struct stStream) {
        // The cast to int happens before the test, so only a length that stays positive as an int
        // starts a read.
        long size = cfib.get_lcb(410);
        if ((int) size > 0) {
            _sttbfAssocDoc = new SttbfAssocInfo();

            int nPos = (int) cfib.get_fc(410);
            // The string table is parsed by Util.getSTTBF; importFile reads entries 1, 2, 3, 4, 6
            // and 7, each guarded by the table size.
            _sttbfAssocDoc.m_pSttbfAssoc = Util.getSTTBF(stStream, nPos);
        }
    }

    /**
     * role of grpXstAtnOwners (Comments Author)
     * FIB Offset : 0x01ba
     *
     */
    private void readGrpXstAtnOwners(CFIB cfib, Struct stStream) {
        // Author names are length-prefixed: a 2-byte count of 16-bit units, then the units, so a
        // 5-character name takes 12 bytes. The loop runs until the position reaches the table end.
        long size = cfib.get_lcb(442);
        if ((int) size > 0) {
        	if(_atnDocument == null)
        		_atnDocument = new AnnotationDocument(this);
     
            int nPos = (int) cfib.get_fc(442);
            int nSize = (int) size + nPos;
            String authorName;
            AnnotationDocument anDoc = _atnDocument;
            // A new vector replaces any names read earlier, and names are added in file order.
            anDoc.m_pGrpXstAtnOwners = new Vector<String>();
            int len = 0;
            while (nPos < nSize) {
                len = stStream.getUINT16At(nPos);
                nPos += 2;
                authorName = Util.getPascalTypeStr(stStream, nPos, len);
                nPos += (len * 2);
                anDoc.m_pGrpXstAtnOwners.add(authorName);
            }
        }
    }

    /**
     * PlcfSPA Document (Main)
     * FIB Offset : 0x01da
     *
     */
    private void readFSPA(CFIB cfib, Struct stStream) {
        // This test is != 0 rather than > 0, so a length that is negative as an int also starts a
        // read.
        long size = cfib.get_lcb(474);
        if ((int) size != 0) {
        	if (_shapeDoc == null)
        		_shapeDoc = new ShapeDocument(this);
        	
            // FSPA records are 26 bytes: a 64-byte table gives (64 - 4) / 30 = 2 shapes and 3
            // positions.
            int count = this.getPLCF_iMac((int) size, 26);

            int nPos = (int) cfib.get_fc(474);
            
            ShapeDocument shapeDoc = _shapeDoc;
            shapeDoc.m_pSpaMom_FC = new long[count + 1];
            
            for (int i = 0; i < (count + 1); i++) {
            	shapeDoc.m_pSpaMom_FC[i] = stStream.getUINT32At(nPos);
                nPos += 4;
            }
            
            shapeDoc.m_pFSPAs = new Vector<FSPA>(count);
            for (int i = 0; i < count; i++) {
                FSPA spa = new FSPA();
                spa.setData(stStream, nPos);
                shapeDoc.m_pFSPAs.add(spa);
                // 4 + 4 + 4 + 4 + 2 + 4 + 4 = 26 bytes, matching the unit size used for the count.
                nPos += 4 + 4 + 4 + 4 + 2 + 4 + 4;
            }
            
            if (JDebug.DUMP) {
            	JDebug.dump_println(0, "\nShape Ref: ");
            	JDebug.dump_print(0, "\n %%% Main FSPA %%%%%%%%  ");
            }
        }
    }

    /**
     * Same layout as readFSPA, stored in the header fields of the same ShapeDocument.
     */
    private void readHdrFSPA(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(482);
        if ((int) size != 0) {
        	if (_shapeDoc == null)
        		_shapeDoc = new ShapeDocument(this);
        	
            int count = this.getPLCF_iMac((int) size, 26);

            int nPos = (int) cfib.get_fc(482);
            
            ShapeDocument shapeDoc = _shapeDoc;
            shapeDoc.m_pSpaHdr_FC = new long[count + 1];
            
            for (int i = 0; i < (count + 1); i++) {
            	shapeDoc.m_pSpaHdr_FC[i] = stStream.getUINT32At(nPos);
                nPos += 4;
            }
            
            shapeDoc.m_pHdrFSPAs = new Vector<FSPA>();
            for (int i = 0; i < count; i++) {
                FSPA spa = new FSPA();
                spa.setData(stStream, nPos);
                shapeDoc.m_pHdrFSPAs.add(spa);
                nPos += 4 + 4 + 4 + 4 + 2 + 4 + 4;
            }
            
            if (JDebug.DUMP) {
	            JDebug.dump_println(0, "Shape(Header) Ref: ");
	            JDebug.dump_print(0, "\n %%% Header FSPA %%%%%%%%  ");
            }
        }
    }

    /**
     * DggInfo (Drawings)
     * FIB Offset : 0x022a
     *
     */
    private void readDggInfo(CFIB cfib, Struct stStream) {
        // Builds the drawing manager from the drawing-group data. A filled background on the first
        // drawing container records unsupported flag 128.
        long size = cfib.get_lcb(554);
        if ((int) size > 0) {
        	 _drawingMgr = new DrawingMgr(this.documentSession);
             _drawingMgr.startDggInfo(stStream, (int) size,
                     (int) cfib.get_fc(554), this);
             
             // UNSUPPORT
             Page page = (Page) _drawingMgr.get_DggContainer().getDrawingContainer(0);

             // The first drawing container is cast to Page, so its background shape is what the
             // fill test checks.
             IShape bgShape = page.getBackground();

             if (bgShape != null) {
            	 FillFormat fillFormat = bgShape.getFillFormat();
            	 if (fillFormat != null && fillFormat.isFilled()) {
            		 this.getUCS().setUnsupported(128);
            	 }
             }
        }
    }

    /**
     * Sttbf ( Revision Mark Authors )
     * FIB Offset : 0x0232
     *
     */
    private void readRMarkAuthor(CFIB cfib, Struct stStream) {
    	
        // The revision-author names go into a shared Sttbfs object, created on first need.
        long size = cfib.get_lcb(562);
        if ( (int) size > 0) {
            int nPos = (int) cfib.get_fc(562);
            if(_sttbfs == null)
            	_sttbfs = new Sttbfs();
            _sttbfs._sttbfRMark = Util.getSTTBF(stStream, nPos);
            
            if (JDebug.DUMP) {
            	JDebug.dump_println(0, "Revision Mark Author");
            }
        }
    }
    
    /**
     * Sttbf ( Spelling Checker Ignore)
     * FIB Offset : 0x0252
     *
     */
    private void readSpellCheck(CFIB cfib) {
        // The length is read but nothing is decoded for this entry.
        long size = cfib.get_lcb(594);
        if ((int) size > 0) {
            // unsupported
        }
    }

    /**
     * PCD Document
     * FIB Offset : 0x01a2
     *
     */
    private void readPCD(CFIB cfib, Struct stStream) {
        // Reads the complex part: optional grpprl blocks, each introduced by a byte of 1, then the
        // piece table introduced by a byte of 2. It builds m_pPCD_FC with count + 1 character
        // positions and m_pPCDs with count descriptors plus a sentinel.
        int size;
        Struct ptr;
        
        int nPos = (int) cfib.get_fc(418);
        size = (int) cfib.get_lcb(418);
        
        // The entry is copied into its own Struct, so every offset below counts from the entry
        // start rather than from the table stream.
        ptr = new Struct(stStream.getBytesAt(nPos, size));
        
        int nTmpPos;
        
        int lcb = 0;
        
        // A first byte of 1 starts the grpprl blocks; any other value is taken as the piece-table
        // marker, and reading continues at offset 1.
        if (0x1 == ptr.getUINT8At(0)) {
            m_pGrpprlArray = new Vector();
            // each step also skips the clxt byte that starts the next Prc
            for (nTmpPos = 1; nTmpPos < size; nTmpPos++) {
                // Each block is a 2-byte length followed by that many bytes.
                lcb = ptr.getUINT16At(nTmpPos);
                nTmpPos += 2;
                byte[] gpProl = ptr.getBytesAt(nTmpPos, lcb);
                if (JDebug.DUMP) {
                	JDebug.dump_println(0, " Complex, PCD-------");
                }

                nTmpPos += lcb;
 
                m_pGrpprlArray.add(gpProl);
                // A following byte of 2 ends the blocks and is stepped over; otherwise the for
                // increment steps over the next block's marker.
                if (2 == ptr.getUINT8At(nTmpPos)) {
                    nTmpPos++;                    
                    break;
                }
            }
        } else {
            nTmpPos = 1;
        }
        
        int plcfPrcLen = (int) ptr.getUINT32At(nTmpPos);
        nTmpPos += 4; 
        // Clamped to the bytes left, so a corrupt length cannot run past the copy: with size 100
        // and nTmpPos 5, it is capped at 95.
        if (plcfPrcLen < 0 || plcfPrcLen > size - nTmpPos) {
            plcfPrcLen = Math.max(0, size - nTmpPos);
        }
        
        // PCDs are 8 bytes: a 52-byte table gives (52 - 4) / 12 = 4 pieces and 5 positions.
        int count = this.getPLCF_iMac(plcfPrcLen, 8);

        m_pPCD_FC = new int[count + 1];

        for (int i = 0; i < (count + 1); i++) {
            m_pPCD_FC[i] = (int) ptr.getUINT32At(nTmpPos);
            nTmpPos += 4;
        }

        m_pPCDs = new PCD[count + 1];

        int cpCount = 0;
        PCD pcd = null;
        
        for (int i = 0; i < count; i++) {
            m_pPCDs[i] = new PCD();
            pcd = m_pPCDs[i];
            
            // Low bits are flags and the high byte is _fn; the 32-bit position and the 2-byte PRM
            // follow.
            short tmp = (short) ptr.getUINT16At(nTmpPos);
            nTmpPos += 2;
            
            pcd._fNoParaLast = (short) (tmp & 0x1);
            pcd._fPaphNil = (short) ((tmp & 0x2) >> 1);
            pcd._fCopied = (short) ((tmp & 0x4) >> 2);
            pcd._unused = (short) ((tmp & 0xf8) >> 3);
            pcd._fn = (short) ((tmp & 0xff00) >> 8);
            pcd._fc = (int) ptr.getUINT32At( nTmpPos); 
            nTmpPos += 4;
            pcd._prm = ptr.getUINT16At(nTmpPos);
            nTmpPos += 2;

            PCD self = m_pPCDs[i];
            cpCount = m_pPCD_FC[i + 1] - m_pPCD_FC[i];

            // Bit 30 of the stored position marks 8-bit text: the byte offset is (fc & 0x0FFFFFFF)
            // / 2 and the piece spans cpCount bytes. Otherwise the text is 16-bit from fc for 2 *
            // cpCount bytes. For example, 0x40000800 with 10 characters gives _firstFC 0x400 and
            // _endFC 0x40A.
            if (((self._fc & 0x40000000) >> 30) == 0x1) {
                self._fByte2 = false;
                self._firstFC = (self._fc & 0x0fffffff) / 2;
                self._endFC = self._firstFC + cpCount;
            } else {
                self._fByte2 = true;
                self._firstFC = self._fc;
                self._endFC = self._fc + 2 * cpCount;
            }
        }

        // The sentinel carries only a start, so getTextOfOffset_RunTextBound can read the piece
        // after the last real one.
        m_pPCDs[count] = new PCD();
        m_pPCDs[count]._firstFC = count > 0 ? m_pPCDs[count - 1]._endFC : 0;
    }

    /**
     * LIST Document
     * FIB Offset : 0x02E2
     *
     */
    private void readLIST(CFIB cfib, Struct stStream) {
        // Reads the LSTF records, then their LVLF levels, then the LFO overrides and each
        // override's LFOLVL entries, into a new ListInfo that replaces any earlier one.
        long size = cfib.get_lcb(738);

        if ((int) size > 0) {
            _listDoc = new ListInfo();

            ListInfo listDocInfo = _listDoc;

            int nPos = (int) cfib.get_fc(738);
            int nPllfoPos = (int) cfib.get_fc(746);
            long lcbPlfLfo = cfib.get_lcb(746);

            // The list count is a 2-byte value at the start of the table, and the 28-byte LSTF
            // records follow it.
            int countLST = stStream.getUINT16At(nPos);
            nPos += 2;

            listDocInfo.m_pLSTF = new LSTF[countLST];

            int count = 0;
            
            for (int i = 0; i < countLST; i++) {
            	listDocInfo.m_pLSTF[i] = new LSTF(); 
            	LSTF lstf = listDocInfo.m_pLSTF[i];
            	
                lstf._lsid = (int) stStream.getUINT32At(nPos);
                // nFieldPos walks the fields inside one LSTF while nPos only jumps by whole
                // records.
                int nFieldPos = nPos + 4;
                lstf._tplc = (int) stStream.getUINT32At(nFieldPos);
                nFieldPos += 4;

                for (int j = 0; j < 9; j++) {
                	lstf._rgistd[j] = (short) stStream.getUINT16At(nFieldPos);
                    nFieldPos += 2;
                }

                short tmp = (short) stStream.getUINT8At(nFieldPos);
                lstf._fSimpleList = (short) ((tmp & 0x1));
                lstf._fRestartHdn = (short) ((tmp & 0x2) >> 1);
                lstf._fInvalid = (short) ((tmp & 0x4) >> 2);
                lstf._reserved1 = (short) ((tmp & 0x8) >> 3);
                lstf._fHybridMultiLevel = (short) ((tmp & 0x10) >> 4);
                lstf._reserved1_1 = (short) ((tmp & 0xe0) >> 5);

                lstf._reserved2 = (short) stStream.getUINT8At(nFieldPos + 1);
                
                // LSTF record is 28 bytes long
                nPos += 28;
                
                // A simple list has one LVLF and any other list nine, so two simple lists and one
                // multi-level list mean 11 levels follow the LSTF array.
                if (Util.isONOrOFF(listDocInfo.m_pLSTF[i]._fSimpleList))
                    count++;
                else
                    count += 9;
            }

            listDocInfo.m_pLVLFs = new Vector<LVLF>();
            for (int i = 0; i < count; i++) {
                LVLF lvlf = new LVLF();
                // LVLF.setData returns the next offset because each level has a variable length.
                nPos = lvlf.setData(stStream, nPos);

                listDocInfo.m_pLVLFs.add(lvlf);
            }

            int cListSize = (int) stStream.getUINT32At(nPllfoPos);
            nPllfoPos += 4;
            // Each LFO is 16 bytes after a 4-byte count, so a 68-byte table allows at most (68 -
            // 4) / 16 = 4; the stored count is clamped to that.
            long maxLfo = Math.max(0L, (lcbPlfLfo - 4) / 16);
            if (cListSize < 0 || cListSize > maxLfo) {
                cListSize = (int) maxLfo;
            }

            listDocInfo.m_pLFO = new LFO[cListSize];

            for (int i = 0; i < cListSize; i++) {
                listDocInfo.m_pLFO[i] = new LFO();

                listDocInfo.m_pLFO[i].setData(stStream, nPllfoPos);

                nPllfoPos += 16;
            }

            listDocInfo.m_pLFOLVL = new Vector<LFOLVL[]>(cListSize);
            for (int i = 0; i < cListSize; i++) {
                short count2 = listDocInfo.m_pLFO[i]._clfolvl;

                // A 4-byte value precedes each LFO's levels; it is only checked in debug builds.
                long tmp = (int) stStream.getUINT32At(nPllfoPos);
                nPllfoPos += 4;

                if (JDebug.DEBUG)
                	JDebug.ASSERT(tmp == 0xFFFFFFFF, "무슨 값이지? " + tmp);

                LFOLVL[] LFOLVLs = null;
                // An LFO without level overrides adds null, so m_pLFOLVL stays index-aligned with
                // m_pLFO.
                if (count2 > 0) {
                	LFOLVLs = new LFOLVL[count2];
                    for (int j = 0; j < count2; j++) {
                    	LFOLVLs[j] = new LFOLVL();
                    	nPllfoPos = LFOLVLs[j].setData(stStream, nPllfoPos);
                    }
                }
                listDocInfo.m_pLFOLVL.add(LFOLVLs);
            }
        }
    }

    /**
     * FieldListing Document (Main)
     * FIB Offset : 0x011a
     */
    private void readFLD(CFIB cfib, Struct stStream) {
        // Field entries are 2 bytes: a 34-byte table gives (34 - 4) / 6 = 5 fields and 6
        // positions, and FieldDocument.setData fills both arrays.
        long size = cfib.get_lcb(282);

        int count;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
            count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(282);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLD_FC = new int[count + 1];
            fldDoc.m_pFLD = new Vector<>(count);
            
            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLD_FC, fldDoc.m_pFLD);
        }
    }

    /**
     * Same layout as readFLD, stored in the header-story arrays; findFld maps these positions
     * through get_FC_header.
     */
    private void readFLD_Header(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(290);
        int count = 0;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
            count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(290);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDHdr_FC = new int[count + 1];
            fldDoc.m_pFLDHdr = new Vector<>(count);
            
            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDHdr_FC, fldDoc.m_pFLDHdr);
        }
    }

    /**
     * Same layout as readFLD, stored in the footnote-story arrays.
     */
    private void readFLD_Footnote(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(298);
        int count = 0;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);

        	count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(298);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDFtn_FC = new int[count + 1];
            fldDoc.m_pFLDFtn = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDFtn_FC, fldDoc.m_pFLDFtn);
        }
    }

    /**
     * Same layout as readFLD, stored in the annotation-story arrays.
     */
    private void readFLD_Annotation(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(306);
        int count = 0;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);

        	count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(306);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDAtn_FC = new int[count + 1];
            fldDoc.m_pFLDAtn = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDAtn_FC, fldDoc.m_pFLDAtn);
        }
    }

    /**
     * Same layout as readFLD, stored in the macro-story arrays.
     */
    private void readFLD_Macro(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(314);
        int count = 0;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
            count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(314);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDMcr_FC = new int[count + 1];
            fldDoc.m_pFLDMcr = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDMcr_FC, fldDoc.m_pFLDMcr);
        }
    }

    /**
     * Same layout as readFLD, stored in the endnote-story arrays.
     */
    private void readFLD_Endnote(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(538);
        int count;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
            count = this.getPLCF_iMac((int) size, 2);
            
            int nPos = (int) cfib.get_fc(538);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDEdn_FC = new int[count + 1];
            fldDoc.m_pFLDEdn = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDEdn_FC, fldDoc.m_pFLDEdn);
        }
    }

    /**
     * Same layout as readFLD, stored in the textbox-story arrays.
     */
    private void readFLD_Txbx(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(610);
        int count;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
            count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(610);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDTxbx_FC = new int[count + 1];
            fldDoc.m_pFLDTxbx = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDTxbx_FC, fldDoc.m_pFLDTxbx);
        }
    }

    /**
     * Same layout as readFLD, stored in the header-textbox arrays.
     */
    private void readFLD_HdrTxbx(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(626);
        int count;

        if ((int) size > 0) {
        	if (_fieldDoc == null)
        		_fieldDoc = new FieldDocument(this);
        	
        	count = this.getPLCF_iMac((int) size, 2);

            int nPos = (int) cfib.get_fc(626);
            
            FieldDocument fldDoc = _fieldDoc;
            fldDoc.m_pFLDHdrTxbx_FC = new int[count + 1];
            fldDoc.m_pFLDHdrTxbx = new Vector<>(count);

            FieldDocument.setData(stStream, nPos, count, fldDoc.m_pFLDHdrTxbx_FC, fldDoc.m_pFLDHdrTxbx);
        }
    }

    /**
     * BookmarkDocument
     * SttbfBkmk FIB Offset : 0x0142
     *
     */
    private void readBookmarksName(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(322);

        if ((int) size > 0) {
        	if (_bkmkDocument == null)
        		_bkmkDocument = new BookmarkDocument();
        	
            int nPos = (int) cfib.get_fc(322);
            // The bookmark names are matched to BKF records by index in readFileAttributes.
            _bkmkDocument._sttbfbkmk  = Util.getSTTBF(stStream, nPos);
        }
    }

    private void readBKF(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(330);

        if ((int) size > 0) {
        	if (_bkmkDocument == null)
        		_bkmkDocument = new BookmarkDocument();
        	
            int nPos = (int) cfib.get_fc(330);
            // BKF records are 4 bytes: a 36-byte table gives (36 - 4) / 8 = 4 records and 5
            // positions.
            int count = this.getPLCF_iMac((int) size, 4);

            BookmarkDocument bkmkDoc = _bkmkDocument;
            bkmkDoc._BKF_FCs = new Vector<Integer>(count + 1);
            for (int i = 0; i < (count + 1); i++) {
            	bkmkDoc._BKF_FCs.addElement((int) stStream.getUINT32At(nPos));
                nPos += 4;
            }

            bkmkDoc._BKFs = new Vector<BKF>(count);
            for (int i = 0; i < count; i++) {
                BKF bkf = new BKF();
                bkf.setData(stStream, nPos);
                bkmkDoc._BKFs.addElement(bkf);
                nPos += 4;
            }
        }
    }

    private void readBKL(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(338);

        if ((int) size > 0) {
        	if (_bkmkDocument == null)
        		_bkmkDocument = new BookmarkDocument();
        	
            int nPos = (int) cfib.get_fc(338);
            // End positions are a plain array, so the count is the length divided by 4.
            int count = (int) size / 4;

            BookmarkDocument bkmkDoc = _bkmkDocument;
            bkmkDoc._BKL_FCs = new Vector<Integer>(count);
            for (int i = 0; i < (count); i++) {
            	bkmkDoc._BKL_FCs.addElement((int) stStream.getUINT32At(nPos));
                nPos += 4;
            }
        }
    }


	// Bookmark의 Annotation 정보를 읽어 Bookmark 에 셋팅한다.
	private void readAtnBKF(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(490);
		if (size <= 0) return;
			
		if (_bkmkDocument == null) _bkmkDocument = new BookmarkDocument();
			
		int offset = (int) fib.get_fc(490);
		
		// Same PLCF layout as readBKF, stored in the annotation bookmark vectors.
		int nmax = getPLCF_iMac(size, 4);
		_bkmkDocument._atnBKF_FCs = new Vector<Integer>(nmax + 1);
		_bkmkDocument._atnBKFs = new Vector<BKF>(nmax);

		int i;
		for (i = 0; i < nmax + 1; i++) {
			int fc = (int)table.getUINT32At(offset);
			_bkmkDocument._atnBKF_FCs.addElement(fc);
			offset += 4;
		}

		for (i = 0; i < nmax; i++) {
			BKF bkf = new BKF();
			bkf.setData(table, offset);
			_bkmkDocument._atnBKFs.addElement(bkf);
			offset += 4;
		}
		
	}

	// Bookmark의 Annotation 정보를 읽어 Bookmark 에 셋팅한다.
	private void readAtnBKL(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(498);
		if (size <= 0) return;

		if (_bkmkDocument == null) _bkmkDocument = new BookmarkDocument();

		int offset = (int) fib.get_fc(498);

		// A plain array, like readBKL.
		int nmax = size / 4;
		_bkmkDocument._atnBKL_FCs = new Vector<Integer>(nmax);

		int i;
		for (i = 0; i < nmax; i++) {
			int fc = (int)table.getUINT32At(offset);
			_bkmkDocument._atnBKL_FCs.addElement(fc);
			offset += 4;
		}
	}


	// List 의 이름을 읽어  ListInfo 에 셋팅한다.
	private void readSttbfListName(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(882);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int i = (int)fib.get_fc(882);

		// The list names come from Util.getSTTBF and replace any names already held.
		_listDoc._m_ListNames = Util.getSTTBF(table, i);

	}


	// lvl TPLCVector 목록을 읽어 ListInfo 에 셋팅한다.
	private void read_lvl_tplc(CFIB fib, Struct table) {
		// Starts with a 2-byte marker, checked only in debug builds, then a 32-bit count and that
		// many variable-length vectors. The loop also stops at the end of the table, so a large
		// count cannot read past it.
		int size = (int)fib.get_lcb(922);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int fc = (int)fib.get_fc(922);
		ListInfo li = _listDoc;

		if (JDebug.DEBUG) {
			int marker = table.getUINT16At(fc);
			JDebug.ASSERT(marker == 0xffff, "lvl tplc 시작이 0xffff가 이닌경우 : " + marker);
		}

		fc += 2;
		int count = (int)table.getUINT32At(fc);
		int tableSize = table.getSize();

		// The capacity is clamped to the bytes left, which keeps a corrupt count from allocating a
		// huge vector.
		li._m_lvl_tplcVectors = new Vector<TPLCVector>(Math.max(0, Math.min(count, tableSize - (fc + 4))));

		for (int i = 0, offset = fc + 4; i < count && offset < tableSize; i++) {
			TPLCVector tplcVector = new TPLCVector();
			offset = tplcVector.setData(table, offset);
			li._m_lvl_tplcVectors.addElement(tplcVector);
		}
	}

	// List 스타일 링크 정보를 읽어 ListInfo 에 셋팅한다.
	private void read_listStyleLinks(CFIB fib, Struct table) {
		// Skips a 4-byte value at fc, checks a reserved word in debug builds, then reads a count
		// and that many 4-byte entries. The count is clamped to the bytes left, so 20 remaining
		// bytes allow 5 entries.
		int size = (int)fib.get_lcb(946);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int fc = (int)fib.get_fc(946);
		ListInfo li = _listDoc;

		int offset = fc + 4;

		if (JDebug.DEBUG) {
			long reserved = table.getUINT32At(offset);
			JDebug.ASSERT(reserved == 6,"reserved가 6이외 값이 나오네요..." + reserved, true);
		}

		offset += 4;

		int count = (int)table.getUINT32At(offset);
		offset += 4;
		count = Math.max(0, Math.min(count, (table.getSize() - offset) / 4));
		li._m_listStyleLinks = new HashMap<Integer, ListStyleLink>(count);
		for (int i = 0; i < count; i++) {
			ListStyleLink listStyleLink = new ListStyleLink();

			listStyleLink._listDefId = table.getUINT16At(offset);
			int data2 = table.getUINT16At(offset + 2);
			// The low 12 bits are the style index and bit 12 the link flag.
			listStyleLink._istd = data2 & 0x0fff;
			listStyleLink._fStyleLink = (data2 & 0x1000) >> 12;
			offset += 4;
			// Keyed by list id, so a later entry with the same id replaces the earlier one.
			li._m_listStyleLinks.put(new Integer(listStyleLink._listDefId), listStyleLink);
		}
	}

	// Annotation 의 ATRDPost10 정보를 읽어 AnnotationDocument 에 셋팅한다.
	private void readATRDPost10(CFIB fib, Struct table) {

		// Records are 18 bytes: a 4-byte DTTM, a flags word, cDepth, diatrdParent and a flags
		// dword. A 40-byte table gives 2 records, and the last 4 bytes are left unread.
		int size = (int)fib.get_lcb(1050);
		if (size <= 0) return;
		
		if (_atnDocument == null) {
			_atnDocument = new AnnotationDocument(this);
		}
		
		int offset = (int) fib.get_fc(1050);

		int atncount = size / 18;
		_atnDocument.atrdPost10s = new ArrayList<ATRDPost10>(atncount);

		for (int i = 0; i < atncount; i++) {
			ATRDPost10 atrdPost10 = new ATRDPost10();
			atrdPost10.dttm = new DTTM(); 
			atrdPost10.dttm.setData(table, offset);
			offset += 4;

			int data = table.getUINT16At(offset);
			atrdPost10.fResolved = (byte) (data & 0x0001);
            atrdPost10.unused = (short) ((data & 0x0001) >> 1);
            offset += 2;

            atrdPost10.cDepth = (int)table.getUINT32At(offset);
            offset += 4;
            
            atrdPost10.diatrdParent = (int)table.getUINT32At(offset);
            offset += 4;
            
            data = (int)table.getUINT32At(offset);
            atrdPost10.fOWSDiscussionItem = (byte) (data & 0x00000001);
            atrdPost10.fInkAtn = (byte) ((data & 0x00000002) >> 1);
            // Bits 2-15 of the dword; the upper 16 bits are not kept.
            atrdPost10.unused2 = (data & 0x0000FFFC) >> 2;
            offset += 4;

			_atnDocument.atrdPost10s.add(atrdPost10);
		}
	}

	// n 이 속한 PAPX 페이지를 m_Papx 에 읽고, 해당 문단의 끝 offset 을 돌려준다.
	private int getParaBound(int n)
	{
		// Finds the page whose boundary range holds n, loads its 512 bytes into m_Papx, then
		// searches the page's run positions for the run with start <= n < next. It returns that
		// next position, or -1 when none matches, and records the run in m_nCurPAPXIndex.
		int nplcf = m_pPlcfbtePapx.length;
		int boundOffset = -1;
		boolean bIsFindingRun = false;

		int i;
		for (i = 0; i < nplcf - 1; i++) {
			try {
			// The upper boundary is inclusive here, unlike getCharBound, so a position equal to a
			// boundary matches the earlier page first.
			if (n >= m_pPlcfbtePapx[i] && n <= m_pPlcfbtePapx[i + 1]) {
				int pageNumber = m_nPAPXPn[i];
				int pageOffset = pageNumber * 512;

				m_Papx.__bytes = m_mainStruct.getBytesAt(pageOffset, 512);

				// The last byte of a page is its run count crun; the page starts with crun + 1
				// 4-byte positions.
				int crun = m_Papx.getUINT8At(511);

				int j;
				for (j = 0; j < crun; j++) {
					// Runs are tried in page order and the first one containing n wins; if none
					// does, the page loop goes on to later pages.
					if (n >= m_Papx.getUINT32At(j * 4) && n < m_Papx.getUINT32At((j + 1) * 4)) {
						boundOffset = (int)m_Papx.getUINT32At((j + 1) * 4);
						if (JDebug.DUMP)
							System.out.println("\n\t\t\tparagraph boundOffset: " +
									Integer.toHexString(n) + " ~ " + Integer.toHexString(boundOffset));
						m_nCurPAPXIndex = j;

						bIsFindingRun = true;
						break;
					}
				}
				if (bIsFindingRun) break;
			}
			} catch(Exception e){e.printStackTrace(); break;}
		}

		return boundOffset;
	}
	
	
	
	// PAP정보를 _Pap에 setting한다.   	
	private void getCurParaAttID()
	{
		// Decodes the run that getParaBound found in m_Papx. After the crun + 1 positions come
		// 13-byte entries; the first byte, held here in istd, is half the byte offset of the PAPX
		// in the page, and 0 means there is none.
		int crun = m_Papx.getUINT8At(511);
		int istd = m_Papx.getUINT8At((crun + 1) * 4 + m_nCurPAPXIndex * 13) & 0xFF;
		// The same 13 bytes are kept as paragraph-height data for the PHE set at the end.
		byte[] phePapIndex = m_Papx.getBytesAt((crun + 1) * 4 + m_nCurPAPXIndex * 13, 13);

		// No PAPX: the paragraph gets a fresh PAP with style 0 and a reset TAP.
		if (istd == 0) {
			TAP tap0 = new TAP();
			m_Tap.setData(tap0);

			// create PAP Object
			m_Pap = new PAP(this);

			m_Pap.set_istd(istd);
		}
		else {
			int index = istd * 2;
			int cb = m_Papx.getUINT8At(index) & 0xFF;

			// The count byte is in words, so a count of 5 means 10 bytes. A zero byte means the
			// real count is in the next byte.
			cb *= 2;
			if (cb == 0) {
				index++;
				cb = m_Papx.getUINT8At(index);
				cb *= 2;
			}

			index++;

			// Subtracts the 2-byte style index read next, leaving the size of the sprm bytes.
			cb -= 2;

			istd = m_Papx.getUINT16At(index);
			index += 2;

			// create TAP Object
			TAP tap1 = new TAP();
			m_Tap.setData(tap1);

			// create PAP Object
			m_Pap = new PAP(this);

			m_Pap.set_istd(istd);
			// The loop stops once two or fewer bytes remain.
			while (cb > 2) {
				int prls = m_Papx.getUINT16At(index);
				index += 2;

				int xl = 0;
				// Bits 10-12 choose the decoder: 1 paragraph, 5 table. Any other group advances
				// past the 2-byte opcode only, since xl stays 0.
				switch ((0x1C00 & prls) >> 10) {
					case 1:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(PAP): " + Integer.toHexString(prls));
						xl = m_Pap.uncompressPAPXOpCode(prls, m_Papx, index);
						break;
					case 5:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(TAP): " + Integer.toHexString(prls));
						xl =  m_Tap.uncompressTAPXOpCode(prls, m_Papx, index, this);

						break;
					default:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(???): " +Integer.toHexString(prls));
						break;
				}
				cb -= 2;

				// xl is the operand size returned by the decoder; a zero or negative size moves
				// past the opcode only.
				if (xl > 0) {
					cb -= xl;
					index += xl;
				}
			}
		}

		Struct phePapx = new Struct(phePapIndex);

		// set paragrphPropHeight data
		PHE paraGraphPropHeight = new PHE();
		// A fresh PHE replaces any earlier one under "phe" before it is filled through get_phe.
		m_Pap.__properties.put("phe", paraGraphPropHeight);

		if(m_Pap.get_fTtp() != null) {
			m_Pap.get_phe().setData(phePapx, m_Pap.get_fTtp());
		} else {
			m_Pap.get_phe().setData(phePapx, 0);
		}
	}
	/**
	 * Same search as getParaBound over the CHPX tables, except the page test excludes the upper
	 * boundary. It loads the page into m_Chpx and sets m_nCurCHPXIndex, which getCurTextAttID then
	 * reads.
	 */
	public int getCharBound(int n)
	{
		int nplcf = m_pPlcfbteChpx.length;
		int boundOffset = -1;
		boolean bIsFindingRun = false;

        int i;
		for (i = 0; i < nplcf - 1; i++) {
			try {
				if (n >= m_pPlcfbteChpx[i] && n < m_pPlcfbteChpx[i + 1]) {
					int pageNumber = m_nCHPXPn[i];
					int pageOffset = pageNumber * 512;

					m_Chpx.__bytes = m_mainStruct.getBytesAt(pageOffset, 512);

					int crun = m_Chpx.getUINT8At(511);

					int j;
					for (j = 0; j < crun; j++) {
						// The run test is split in two, but it selects the same run as start <= n
						// < next.
						if (n >= m_Chpx.getUINT32At(j * 4)) {
							long boundOffsetTmp = m_Chpx.getUINT32At((j + 1) * 4);
							if (n < boundOffsetTmp) {
								boundOffset = (int)boundOffsetTmp;
								if (JDebug.DUMP)
									System.out.println("\n character boundOffset: " +
											Integer.toHexString(n) + " ~ " + Integer.toHexString(boundOffset));
								m_nCurCHPXIndex = j;

								bIsFindingRun = true;
								break;
							}

						}
					}
					if (bIsFindingRun) break;
				}
			} catch (Exception e) {e.printStackTrace(); break;}
		}

		return boundOffset;
	}

	/**
	 * Decodes the run that getCharBound found in m_Chpx. CHPX pages hold one offset byte per run
	 * after the positions, not 13 as in PAPX pages. 0xFF skips decoding and keeps the previous
	 * m_Chp, and 0 gives an empty CHP.
	 */
	private void getCurTextAttID()
	{
		int crun = m_Chpx.getUINT8At(511);
		int istd = m_Chpx.getUINT8At((crun + 1) * 4 + m_nCurCHPXIndex) & 0xFF;

		if (istd != 0xFF) {
			int index = istd * 2;
			int cb;
			if (index == 0)
				cb = 0;
			else {
				// Unlike the PAPX count, this count is in bytes and is not doubled.
				cb = m_Chpx.getUINT8At(index);
				if (cb == 0) {
					index++;
					cb = m_Chpx.getUINT8At(index);
				}
				index++;
			}

			m_Chp = new CHP();

			// Every character sprm is decoded; others advance past their opcode and whatever size
			// the decoder did not supply.
			while (cb > 0) {
				int data = m_Chpx.getUINT16At(index);
				int prls = data;
				index += 2;

				int xl = 0;
				switch ((prls & 0x1C00) >> 10) {
					case 2:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(CHP): " + Integer.toHexString(prls));
						xl = m_Chp.uncompressCHPXOpCode(prls, m_Chpx, index);
						break;
					default:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(???): " + Integer.toHexString(prls));
						break;
				}
				cb -= 2;

				if (xl > 0) {
					cb -= xl;
					index += xl;
				}
			}
		}
	}

	/**
	 Returns the size of the operand given the type of a SPRA code.
	 @param type - Type of the operand given as the 3 bit SPRA code.
	 @return the size of the operand defined by the SPRA code given as type.
	 */
	public static int getSpraOperandSize(int type) {
		// spra 3 gives 4 and spra 7 gives 3. spra 6 gives -1, which callers either handle before
		// calling or treat as no operand. Any type outside 0 to 7 gives 0.
		int size = 0;
		switch (type) {
			case 0:
			case 1:size = 1;break;// 1 operand byte, signed byte, unsigned byte
			case 2:
			case 4:
			case 5:size = 2;break;// 2 operand bytes, signed int, unsigned int, word
			case 3:size = 4;break;// 4 operand bytes, long, FC, LPWSTZ
			case 6:size = -1;break;// variable length,
			case 7:size = 3;break;// 3 operand bytes
		}
		return size;
	}

    // group: 1 = paragraph, 2 = character, 3 = section
    private void setPropertyFromPRM(int igrpprl, int group) {

		// A PRM of 0 means the piece has no properties. A simple PRM applies one sprm code and
		// value directly; a complex one selects a block in m_pGrpprlArray, which the group's
		// parser walks.
		int prmValue = m_pPCDs[igrpprl]._prm;

		if (prmValue == 0) return;

		PRM m_prm = new PRM(prmValue);
		if (!Util.isONOrOFF(m_prm._fComplex))		{
	        uncompressSingleSPRMOpCode(m_prm._isprm, m_prm._val) ;
		} else {
			// The block index comes from the PRM itself, so it must be below the number of blocks
			// readPCD stored.
			Struct table = new Struct((byte[])m_pGrpprlArray.get(m_prm._igrpprl));

			switch(group) {
				case 1:
					setPropertyFormPRM_Para(table);
					break;
				case 2:
					setPropertyFromPRM_Char(table);
					break;
				case 3:
					setPropertyPRM_Sect(table);
					break;
				default :
					if (JDebug.DEBUG) {
						JDebug.ASSERT(false, "property group이 적절하지 않습니다.", false);
					}
					break;
			}
		}
	}

	/**
	 * Walks the block as opcode and operand pairs until size reaches 0 or less. Paragraph and
	 * table sprms are decoded, and the rest are skipped by spra: spra 6 reads a 1-byte length, so
	 * a length byte of 3 skips 4 bytes.
	 */
	private void setPropertyFormPRM_Para(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int sgcValue = (0x1C00 & sprm) >> 10;
			int xl = 0;
			switch (sgcValue) {

				case 1:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(PAP): " + Integer.toHexString(sprm));
					xl = m_Pap.uncompressPAPXOpCode(sprm, table, offset);
					break;

				case 5:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(TAP): " + Integer.toHexString(sprm));
					xl =  m_Tap.uncompressTAPXOpCode(sprm, table, offset, this);
					break;

				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6) {
						xl = table.getUINT8At(offset) + 1;
						break;
					}
					xl = getSpraOperandSize(spra);
					break;
			}
			// The opcode is subtracted first, then the operand size only when it is positive.
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}


	// Character Properties (sprmC)
	private void setPropertyFromPRM_Char(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		// Same walk as the paragraph parser, but only character sprms are decoded into m_Chp.
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int xl = 0;
			int sgcValue = (0x1C00 & sprm) >> 10;
			switch (sgcValue)
			{

				case 2:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(CHP): " + Integer.toHexString(sprm));
					xl = m_Chp.uncompressCHPXOpCode(sprm, table, offset);
					break;
				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6)
					{
						// this sprm carries a 2-byte length
						if (sprm == 54792)
							xl = table.getUINT16At(offset) + 1;
						else
							xl = table.getUINT8At(offset) + 1;
					}
					else
						xl = getSpraOperandSize(spra);
					break;
			}
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}

	// Section Properties (sprmS)
	private void setPropertyPRM_Sect(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		// Same walk again, decoding only section sprms into m_Sep.
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int xl = 0;
			int sgcValue = (0x1C00 & sprm) >> 10;
			switch (sgcValue)
			{

				case 4:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(SEP): " + Integer.toHexString(sprm));
					xl = m_Sep.uncompressSEPXOpCode(sprm, table, offset);
					break;

				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6)
					{
						// this sprm carries a 2-byte length
						if (sprm == 54792)
							xl = table.getUINT16At(offset) + 1;
						else
							xl = table.getUINT8At(offset) + 1;

					}
					else
						xl = getSpraOperandSize(spra);
					break;
			}
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}

    // Methods.
    public int uncompressSPRMOpCode(int code, Struct data, int pos) {
        // Bits 10-12 of the opcode select the property group (sgc): 1 paragraph, 2 character, 3
        // picture, 4 section, 5 table. For example, code 0x0C00 gives (0x0C00 & 0x1C00) >> 10 = 3,
        // which is a picture sprm.
        int nSPRMMatch = (code & 0x1C00) >> 10;
        int value;

        // A group of 0 or one above 6 yields a size of 0. The caller therefore cannot advance past
        // an unrecognised sprm using the returned size.
        if ((nSPRMMatch <= 0) || (nSPRMMatch > 6)) {
            return value = 0;
        }

        // Each group's decoder returns its own operand size, which callers add to step over the
        // operand.
        switch (nSPRMMatch) {
            case 1: // paragraph
                value = m_Pap.uncompressPAPXOpCode(code, data, pos);
                break;
            case 2: // character
                value = m_Chp.uncompressCHPXOpCode(code, data, pos);
                break;
            case 3: // picture
            {
                // Picture sprms write into the shared m_Pic holder, so their values persist until
                // another picture sprm changes them.
                PICF pic = this.m_Pic;
                if (Debug.DUMP) {
                    System.out.println("\t\t****************sprms(PIC): " + Integer.toHexString(code));
                }
                // This repeats the group test of the outer switch, so on this path it never takes
                // the early exit.
                if (3 != (code & 0x1C00) >> 10) {
                    value = 0;
                    break;
                }
                // Bits 13-15 hold spra, which fixes the operand size. Only spra 6 uses a length
                // byte stored at the operand position.
                int spra = (0xE000 & code) >> 13;
                // The low 9 bits select the field: 0 is the border line value, 1 and 2 the top
                // border, 3 left, 4 bottom and 5 right.
                switch (code & 0x1FF) {
                    case 0:
                        pic._brcl = (byte) data.getINT8At(pos);
                        value = 0;
                        break;
                    case 1:
                    case 2:
                        pic._brcTop.setData(data, pos);
                        value = 0;
                        break;
                    case 3:
                        pic._brcLeft.setData(data, pos);
                        value = 0;
                        break;
                    case 4:
                        pic._brcBottom.setData(data, pos);
                        value = 0;
                        break;
                    case 5:
                        pic._brcRight.setData(data, pos);
                        value = 0;
                        break;
                    default:
                        // With spra 6 the first operand byte is a count, and the returned size
                        // covers that byte plus the bytes it counts. A count byte of 4 gives a
                        // size of 5.
                        value = spra == 6 ? data.getUINT8At(pos) + 1 : 0;
                        break;
                }
                // spra 6 carries a variable-length operand; otherwise the size follows from spra
                if (spra != 6) {
                    // This overrides whatever value the inner switch set, so the border cases
                    // above only set fields and never decide the size themselves.
                    value = getSpraOperandSize(spra);
                }
                break;
            }
            case 4: // section
                value = m_Sep.uncompressSEPXOpCode(code, data, pos);
                break;
            case 5: // table
                value = m_Tap.uncompressTAPXOpCode(code, data, pos, this);
                break;
            default:
                value = 0;
                break;
        }

        // 해당 명령의 Val 크기를 구해서 반환합니다.
        return value;
    }

    /** 개별 SPRM 하나에 대한 Parsing */
    private void uncompressSingleSPRMOpCode(int aCode, int aValue) {
        // Applies a simple PRM: aCode is the PRM's _isprm and aValue its _val, set straight onto
        // the current holder. Codes up to 58 go to m_Pap, 65 to 118 to m_Chp, 119 to m_Pic and 120
        // back to m_Pap.
        switch (aCode) {
            /* Paragraph Property */
            case 4:
                // The current paragraph properties are kept for revision tracking before the style
                // index changes, but only when the paragraph has old properties and a property
                // revision mark.
                if (m_Pap.isFHasOldProps() && m_Pap.isPropRMark()) {
                    m_Pap.keepTrackingProperties();
                }
                // The style index is set after the tracking copy above, so that copy holds the
                // previous style.
                m_Pap.set_istd(aValue);
                break;
            case 5:
                m_Pap.set_jc(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("PAP", "jc", aCode, aValue);
                break;
            case 6:
                m_Pap.set_fSideBySide(aValue);
                break;
            case 7:
                m_Pap.set_fKeep(aValue);
                break;
            case 8:
                m_Pap.set_fKeepFollow(aValue);
                break;
            case 9:
                m_Pap.set_fPageBreakBefore(aValue);
                break;
            case 10:
                m_Pap.set_brcl(aValue);
                break;
            case 11:
                m_Pap.set_brcp(aValue);
                break;
            case 12:
                m_Pap.set_ilvl(aValue);
                break;
            case 14:
                m_Pap.set_fNoLnn(aValue);
                break;
            case 24:
                m_Pap.set_fInTable(aValue);
                break;
            case 25:
                m_Pap.set_fTtp(aValue);
                break;
            case 29:
                m_Pap.set_pcVert(aValue);
                break;
            case 37:
                m_Pap.set_wr(aValue);
                break;
            case 44:
                m_Pap.set_fNoAutoHyph(aValue);
                break;
            case 50:
                m_Pap.set_fLocked(aValue);
                break;
            case 51:
                m_Pap.set_fWidowControl(aValue);
                break;
            case 53:
                m_Pap.set_fKinsoku(aValue);
                break;
            case 54:
                m_Pap.set_fWordWrap(aValue);
                break;
            case 55:
                m_Pap.set_fOverflowPunct(aValue);
                break;
            case 56:
                m_Pap.set_fTopLinePunct(aValue);
                break;
            case 57:
                m_Pap.set_fAutoSpaceDE(aValue);
                break;
            case 58:
                m_Pap.set_fAutoSpaceDN(aValue);
                break;
            case 61:
            // These single sprm codes are accepted on purpose and ignored, so they do not reach
            // the debug assertion in the default branch.
            case 83:
            case 126:
                break;

            /* Character Property */
            case 65:
            {
                // The existing deletion mark is passed through makeRMark, then the flag is set on
                // the result and stored back. Other fields of the mark therefore survive the
                // change.
                RMark rMarkDel = CHP.makeRMark(m_Chp.get_rMarkDel());
                rMarkDel.setFRMark(aValue);
                m_Chp.set_rMarkDel(rMarkDel);
                break;
            }
            case 66:
            {
                RMark rMark = CHP.makeRMark(m_Chp.get_rMark());
                rMark.setFRMark(aValue);
                m_Chp.set_rMark(rMark);
                break;
            }
            case 67:
                m_Chp.set_fFldVanish(aValue);
                break;
            case 71:
                m_Chp.set_fData(aValue);
                break;
            case 75:
                m_Chp.set_fOle2(aValue);
                break;
            case 77:
                m_Chp.set_fHighlight(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fHighlight", aCode, aValue);
                break;
            case 78:
                m_Chp.set_fEmboss(aValue);
                break;
            case 79:
                m_Chp.set_sfxtText(aValue);
                break;
            case 85:
                m_Chp.set_fBold(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fBold", aCode, aValue);
                break;
            case 86:
                m_Chp.set_fItalic(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fItalic", aCode, aValue);
                break;
            case 87:
                m_Chp.set_fStrike(aValue);
                break;
            case 88:
                m_Chp.set_fOutline(aValue);
                break;
            case 89:
                m_Chp.set_fShadow(aValue);
                break;
            case 90:
                m_Chp.set_fSmallCaps(aValue);
                break;
            case 91:
                m_Chp.set_fCaps(aValue);
                break;
            case 92:
                m_Chp.set_fVanish(aValue);
                break;
            case 94:
                m_Chp.set_kul(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "kul", aCode, aValue);
                break;
            case 98:
                m_Chp.set_ico(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "ico", aCode, aValue);
                break;
            case 100:
                m_Chp.set_hps(aValue);
                break;
            case 102:
                m_Chp.set_hpsPos(aValue);
                break;
            case 104:
                m_Chp.set_iss(aValue);
                break;
            case 115:
                m_Chp.set_fDStrike(aValue);
                break;
            case 116:
                m_Chp.set_fImprint(aValue);
                break;
            case 117:
                m_Chp.set_fSpec(aValue);
                break;
            case 118:
                m_Chp.set_fObj(aValue);
                break;

            // Picture Property
            case 119:
                // Code 119 sets the picture border field directly, the same field that picture
                // sprm 0 sets in uncompressSPRMOpCode.
                m_Pic._brcl = (byte) aValue;
                break;

            case 120:
                m_Pap.set_lvl(aValue);
                break;
            case 124:
                if (JDebug.DUMP)
                    dumpSingleSPRM("???", "???", aCode, aValue);
                break;

            default:
                // Unknown codes are only reported in debug builds. In other builds they are
                // skipped silently and no property changes.
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false, "single SPRM ??? " + aCode, true);
                }
                break;
        }
    }

    /**
     * Prints only when dumping is on; callers also test the flag before calling.
     */
    private void dumpSingleSPRM(String aKindOfProperty, String aPropertyName, int aCode, int aValue) {
        if (JDebug.DUMP) {
            System.out.println("****************sprm-complex-single(" + aKindOfProperty + "): " + aCode);
            System.out.println(aPropertyName + ": " + aValue);
        }
    }

    public void setParaPropertiesFastsave(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        // Paragraph properties are taken from the last piece between the two positions that ends a
        // paragraph, not from the start piece.
        int endParaPCDIndex = getVaildedParaEndPCDIndex(piece1_atAfterStart, alignmentCP_piece2);
        setPropertyFromPRM(endParaPCDIndex, 1); // paragraph properties
    }

    public void setRunProperties(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        // There is where property is applied to main text
        try {
            // The result is discarded. If the call throws a NullPointerException, it is caught
            // below and the run properties are skipped.
            getCurTextAttID();
            setPropertyFromPRM(piece1_atAfterStart._iPCD, 2); // character properties
        } catch (NullPointerException e) {
            // A NullPointerException here only skips applying properties to this run; loading
            // continues.
            if (Debug.DEBUG) {
                e.printStackTrace();
            } else {
                System.err.println("[WordDoc].setRunProperties(" + piece1_atAfterStart + "," + alignmentCP_piece2 + ") setProperty skiped by NPE");
            }
        }
    }

    /**
     * Section properties come from the piece before the end piece when the range crosses pieces.
     */
    public void setSectionProperties(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        int endIndex = getVaildSecPCDIndex(piece1_atAfterStart, alignmentCP_piece2);
        setPropertyFromPRM(endIndex, 3); // section properties
    }

    private int getVaildedParaEndPCDIndex(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {

        // Both positions must come from the same piece table, since their indexes are compared
        // directly.
        int startIndex = piece1_atAfterStart._iPCD;
        int endIndex = alignmentCP_piece2._iPCD;

        // The search runs back from the piece before the end piece down to the start piece, so the
        // nearest earlier paragraph end is chosen. If none is found, or both positions lie in the
        // same piece, the end piece is used.
        if (startIndex != endIndex) {

            // find paraEnd
            for (int index = endIndex - 1; index >= startIndex; index--) {

                // isParaEnd is tested on each piece in turn; the first hit walking backwards wins.
                PCD pcd = getPCD(index);
                if (pcd.isParaEnd()) {
                    return index;
                }
            }
        }

        return endIndex;
    }

    private int getVaildSecPCDIndex(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        int endIndex = -1;

        // When the section end falls in a later piece, the piece just before it is used. An end
        // position before the start is asserted in debug builds, and the end piece is still
        // returned.
        if ((alignmentCP_piece2._iPCD - piece1_atAfterStart._iPCD) > 0) {
            // if endOffset of current section is on next PCD item,
            // endOffset must be set to endFC of the PCD instead of endOffset
            endIndex = alignmentCP_piece2._iPCD - 1;
        } else if ((alignmentCP_piece2._iPCD - piece1_atAfterStart._iPCD) == 0) {
            endIndex = alignmentCP_piece2._iPCD;
        } else {
            JDebug.ASSERT(false, "Invaild value", true);
            endIndex = alignmentCP_piece2._iPCD;
        }

        return endIndex;
    }

    private StringBuilder getText(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        // A new builder is filled piece by piece, and each helper returns the same builder.
        StringBuilder ret = new StringBuilder();

        // Loop for arranging docinfo.
        TextOfOffset _piece1_RunBound = getTextOfOffset_RunTextBound(piece1_atAfterStart, alignmentCP_piece2);
        TextOfOffset _iterator_Piece = piece1_atAfterStart;
        // Each whole piece before the end piece is read up to its bound, which is the start of the
        // next piece. The next bound is computed from the piece just advanced to.
        for (; _iterator_Piece._iPCD < alignmentCP_piece2._iPCD; _iterator_Piece = _piece1_RunBound,
                _piece1_RunBound = getTextOfOffset_RunTextBound(_iterator_Piece, alignmentCP_piece2)) {

            // Each piece stores its text either as 16-bit units or as single bytes, and the read
            // width must match that piece's flag.
            if (m_pPCDs[_iterator_Piece._iPCD]._fByte2) {
                ret = getCharArray2Byte(ret, _iterator_Piece, _piece1_RunBound);
            } else {
                ret = getCharArray1Byte(ret, _iterator_Piece, _piece1_RunBound);
            }
        }

        // The final piece is read only up to the end position. When the start already lies in the
        // end piece, the loop is skipped and only this read happens.
        if (_iterator_Piece._iPCD == alignmentCP_piece2._iPCD)
            if (m_pPCDs[_iterator_Piece._iPCD]._fByte2) {
                ret = getCharArray2Byte(ret, _iterator_Piece, alignmentCP_piece2);
            } else {
                ret = getCharArray1Byte(ret, _iterator_Piece, alignmentCP_piece2);
            }

        return ret;
    }

    /**
     * Returns the text between the two positions; the end position is exclusive, as the character
     * loops run up to its _cCh.
     */
    public char[] getCharArray(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        StringBuilder buf = this.getText(piece1_atAfterStart, alignmentCP_piece2);
        String ret = buf.toString();
        return ret.toCharArray();

    }

    /**
     * Drops the final character of the range, so a range reading a, b, c and a carriage return
     * returns a, b and c.
     */
    public char[] getCharArray_DeleteLastChar(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        StringBuilder buf = this.getText(piece1_atAfterStart, alignmentCP_piece2);
        // This fails on empty text, because deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        buf.deleteCharAt(buf.length() - 1);
        String ret = buf.toString();
        return ret.toCharArray();
    }

    /**
     * A result of null would end getText's loop with a NullPointerException, so the end piece must
     * not lie before the input's piece.
     */
    private TextOfOffset getTextOfOffset_RunTextBound(TextOfOffset input, TextOfOffset alignmentRunEnd) {
        TextOfOffset _text = null;
        if (input._iPCD < alignmentRunEnd._iPCD) {
            // The next piece's bound begins at its first file offset, and its character position
            // is that piece's starting character position.
            _text = new TextOfOffset(m_pPCDs[input._iPCD + 1]._firstFC, input._iPCD + 1, m_pPCD_FC[input._iPCD + 1]);
        } else if (input._iPCD == alignmentRunEnd._iPCD) {
            _text = alignmentRunEnd;
        }

        // Null is returned when the input lies past the end piece.
        return _text;
    }

    private StringBuilder getCharArray1Byte(StringBuilder aBuf, TextOfOffset aStartPos, TextOfOffset aEndPos) {
        // The start offset must already be a stream offset for this piece; only the character
        // count limits the loop.
        int _offset = aStartPos._offset;
        // Single-byte text advances one byte per character.
        for (int i = aStartPos._cCh; i < aEndPos._cCh; i++, _offset++) {
            // Each byte goes through the Windows-1252 mapping, so bytes 0x80-0x9F become their
            // typographic characters. Every other byte is taken as the same code point.
            aBuf.append(this.convert_UTF8To16(m_mainStruct.getUINT8At(_offset)));
        }
        return aBuf;
    }

    private StringBuilder getCharArray2Byte(StringBuilder aBuf, TextOfOffset aStartPos, TextOfOffset aEndPos) {
        int _offset = aStartPos._offset;
        // 16-bit text advances two bytes per character, and each unit is appended as one char.
        for (int i = aStartPos._cCh; i < aEndPos._cCh; i++, _offset += 2) {
            aBuf.append((char) m_mainStruct.getUINT16At(_offset));
        }
        return aBuf;
    }

    /** Maps the Windows-1252 bytes 0x80-0x9F to their Unicode characters. */
    private char convert_UTF8To16(int UTF_8) {
        char UTF_16;
        // For example, 0x93 becomes U+201C and 0x41 stays 'A'.
        switch (UTF_8) {
            case 0x80:
                UTF_16 = (char) 0x20AC;
                break;
            case 0x82:
                UTF_16 = (char) 0x201A;
                break;
            case 0x83:
                UTF_16 = (char) 0x0192;
                break;
            case 0x84:
                UTF_16 = (char) 0x201E;
                break;
            case 0x85:
                UTF_16 = (char) 0x2026;
                break;
            case 0x86:
                UTF_16 = (char) 0x2020;
                break;
            case 0x87:
                UTF_16 = (char) 0x2021;
                break;
            case 0x88:
                UTF_16 = (char) 0x02C6;
                break;
            case 0x89:
                UTF_16 = (char) 0x2030;
                break;
            case 0x8A:
                UTF_16 = (char) 0x0160;
                break;
            case 0x8B:
                UTF_16 = (char) 0x2039;
                break;
            case 0x8C:
                UTF_16 = (char) 0x0152;
                break;
            case 0x8E:
                UTF_16 = (char) 0x017D;
                break;
            case 0x91:
                UTF_16 = (char) 0x2018;
                break;
            case 0x92:
                UTF_16 = (char) 0x2019;
                break;
            case 0x93:
                UTF_16 = (char) 0x201C;
                break;
            case 0x94:
                UTF_16 = (char) 0x201D;
                break;
            case 0x95:
                UTF_16 = (char) 0x2022;
                break;
            case 0x96:
                UTF_16 = (char) 0x2013;
                break;
            case 0x97:
                UTF_16 = (char) 0x2014;
                break;
            case 0x98:
                UTF_16 = (char) 0x02DC;
                break;
            case 0x99:
                UTF_16 = (char) 0x2122;
                break;
            case 0x9A:
                UTF_16 = (char) 0x0161;
                break;
            case 0x9B:
                UTF_16 = (char) 0x203A;
                break;
            case 0x9C:
                UTF_16 = (char) 0x0153;
                break;
            case 0x9E:
                UTF_16 = (char) 0x017E;
                break;
            case 0x9F:
                UTF_16 = (char) 0x0178;
                break;
            default:
                // Codes in 0x80-0x9F that have no entry (0x81, 0x8D, 0x8F, 0x90, 0x9D) pass
                // through unchanged, as do all other values.
                UTF_16 = (char) UTF_8;
                break;
        }
        return UTF_16;
    }

    public int getSingleText(int aFC) {
        int _indexPCD = get_indexPCD_FC(aFC);

        if (JDebug.DEBUG) {
            // This check accepts an index equal to the table length, which would still go past the
            // end in the lookup below.
            JDebug.ASSERT(m_pPCD_FC.length >= _indexPCD, "범위가 올바르지 않네요. PCD index: " + _indexPCD, true);
        }

        // The character distance into the piece; getIndexOfOffset turns it into a stream position
        // for that piece's text width.
        int _offset = aFC - m_pPCD_FC[_indexPCD];
        PCD _PCD = m_pPCDs[_indexPCD];
        int _code;
        if (_PCD._fByte2) {
            _code = m_mainStruct.getUINT16At(_PCD.getIndexOfOffset(_offset));
        } else {
            // Unlike the TextOfOffset overload, the single-byte read here is signed. Bytes at or
            // above 0x80 therefore come back negative.
            _code = m_mainStruct.getINT8At(_PCD.getIndexOfOffset(_offset));
        }

        return _code;
    }

    // read single text data with TextOfOffset object, for performance purpose
    public int getSingleText(TextOfOffset _pos) {
        int _indexPCD = _pos._iPCD;

        int _code;
        // The offset is used directly as a position in the main stream, so it must already be a
        // stream offset for a piece of this width.
        if (m_pPCDs[_indexPCD]._fByte2) {
            _code = m_mainStruct.getUINT16At(_pos._offset);
        } else {
            _code = m_mainStruct.getUINT8At(_pos._offset);
        }
        return _code;
    }

    public int get_FC_footnote(int FC_footnote) {
        // Subdocument text follows the main text in one position space, so a footnote position is
        // offset by the main text length. Example: m_nMainText 1000 and footnote position 5 give
        // 1005.
        return this.m_nMainText + FC_footnote;
    }

    /**
     * Header text follows main and footnote text: lengths 1000 and 50 put header position 0 at
     * 1050.
     */
    public int get_FC_header(int FC_header) {
        return this.m_nMainText + this.m_nFtn + FC_header;
    }

    public int get_FC_macro(int FC_macro) {
        // The offset here is the same as for headers, so header length is not included.
        return this.m_nMainText + this.m_nFtn + FC_macro;
    }

    public int get_FC_annotation(int FC_annotation) {
        // Annotations follow main, footnote, header and macro text. Lengths 1000, 50, 30 and 0 put
        // annotation position 0 at 1080.
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + FC_annotation;
    }

    /**
     * Endnotes follow annotations, so every earlier story length is added.
     */
    public int get_FC_endnote(int FC_endnote) {
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + FC_endnote;
    }

    public int get_FC_textbox(int FC_textbox) {
        // Textboxes follow endnotes; the header textbox story comes after them.
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + this.m_nEdn + FC_textbox;
    }

    public int get_FC_HeaderTextbox(int FC_HeaderTextbox) {
        // Header textboxes come last and follow every other story, including the main textboxes.
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + this.m_nEdn + this.m_nTxbx + FC_HeaderTextbox;
    }

    public boolean isFtnEdn() {
        // True when either story has any text.
        return (m_nFtn > 0 || m_nEdn > 0);
    }

    public int getFCMinText() {
        return m_fcMinText;
    }

    public TextOfOffset getTextOfOffset_section(int indexOfSectionPCD) {
        // The section table holds positions from SectionDocument; the index must lie within that
        // array.
        int iFC = (int) _sectDoc.m_pSEP_FC[indexOfSectionPCD];
        // Section boundaries beyond the main text are clamped to its end, so a section never maps
        // into subdocument text.
        if (iFC > m_nMainText) {
            iFC = m_nMainText;
        }
        return this.getTextOfOffset_FC(0, iFC);
    }

    public TextOfOffset getTextOfOffset_section_1(int indexOfSectionPCD) {
        // Same as getTextOfOffset_section, but one character before the boundary.
        int iFC = (int) _sectDoc.m_pSEP_FC[indexOfSectionPCD] - 1;
        if (iFC > m_nMainText) {
            iFC = m_nMainText;
        }
        return this.getTextOfOffset_FC(0, iFC);
    }

    public TextOfOffset getTextOfOffset_FC_Footnote(int fc) {
        // The footnote position is mapped into the shared position space before the piece lookup.
        int FC = get_FC_footnote(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Header(int fc, int groupItemCp) {
        // Subtracting groupItemCp makes the position relative to its group before the header
        // offset is added.
        int FC = get_FC_header(fc - groupItemCp);
        return this.getTextOfOffset_FC(0, FC);
    }

    /**
     * Annotation positions are mapped through get_FC_annotation, then located in the piece table
     * from its start.
     */
    public TextOfOffset getTextOfOffset_FC_Annotation(int fc) {
        int FC = get_FC_annotation(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Endnote(int fc) {
        int FC = get_FC_endnote(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    /**
     * The index must lie within m_pFTXBXS_FC, which only debug builds check. The stored position
     * minus groupItemCp is mapped into the textbox story.
     */
    public TextOfOffset getTextOfOffset_FC_Textbox(int index, int groupItemCp) {
        TextboxDocument _txbxDoc = this._txbxDocument;
        if (JDebug.DEBUG) {
            if ((index < 0) || (index >= _txbxDoc.m_pFTXBXS_FC.length)) {
                JDebug.ASSERT(false, "invalid value", true);
            }
        }
        int FC = get_FC_textbox((_txbxDoc.m_pFTXBXS_FC[index]) - (groupItemCp));
        return this.getTextOfOffset_FC(0, FC);
    }

    /**
     * Header-textbox version of the method above, using the header arrays.
     */
    public TextOfOffset getTextOfOffset_FC_HeaderTextbox(int index, int groupItemCp) {
        TextboxDocument _txbxDoc = this._txbxDocument;
        if (JDebug.DEBUG) {
            if ((index < 0) || (index >= _txbxDoc.m_pHdrFTXBXS_FC.length)) {
                JDebug.ASSERT(false, "invalid value", true);
            }
        }
        int FC = get_FC_HeaderTextbox((_txbxDoc.m_pHdrFTXBXS_FC[index]) - (groupItemCp));
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC(int fromIndexPCD, int fc) {
        TextOfOffset text = null;
        // The piece start positions must be ascending. The first piece starting after fc means fc
        // lies inside the piece before it.
        for (int i = fromIndexPCD; i < m_pPCDs.length; i++) {
            if (m_pPCD_FC[i] == fc) {
                text = new TextOfOffset(m_pPCDs[i]._firstFC, i, fc);
                break;
            } else if (m_pPCD_FC[i] > fc) {
                // For fc 25 with piece starts 0, 20 and 40, the scan stops at i = 2, so the piece
                // is 1 with an inner distance of 5. fc must not lie before the start of the
                // fromIndexPCD piece, since this steps back to i - 1.
                int offset = m_pPCDs[i - 1].getIndexOfOffset(fc - (m_pPCD_FC[i - 1]));
                text = new TextOfOffset(offset, i - 1, fc);

                break;
            }
        }
        // Null is returned when fc is at or beyond the start of the last piece without matching it
        // exactly.
        return text;
    }

    private TextOfOffset getTextOfOffset_Offset_Run(int KeyFC_PCDIndex, int FC_Offset,
            TextOfOffset defaultTextOfOffset) {
        // If the offset lies inside the piece, its position is the piece start plus the inner
        // distance. An offset exactly at the piece end moves to the start of the next piece.
        if (this.m_pPCDs[KeyFC_PCDIndex].isIncludedOffset(FC_Offset)) {
            return new TextOfOffset(FC_Offset, KeyFC_PCDIndex,
                    this.m_pPCD_FC[KeyFC_PCDIndex] + m_pPCDs[KeyFC_PCDIndex].getInnerFC(FC_Offset));
        } else if (FC_Offset == this.m_pPCDs[KeyFC_PCDIndex]._endFC) {
            return new TextOfOffset(this.m_pPCDs[KeyFC_PCDIndex + 1]._firstFC, KeyFC_PCDIndex + 1,
                    this.m_pPCD_FC[KeyFC_PCDIndex + 1]);
        } else if (KeyFC_PCDIndex < defaultTextOfOffset._iPCD) {
            return new TextOfOffset(this.m_pPCDs[KeyFC_PCDIndex + 1]._firstFC, KeyFC_PCDIndex + 1,
                    this.m_pPCD_FC[KeyFC_PCDIndex + 1]);

        } else {
            return defaultTextOfOffset;
        }
    }

    // Find the PCD index.
    private int get_indexPCD_FC(int aFC) {
        // The search always starts from the first piece.
        return this.get_indexPCD_FC(0, aFC);
    }
	

	/**
	 * Scans forward from iPCD for the piece whose start FC equals lcb_Offset or whose range
	 * [m_pPCD_FC[i], m_pPCD_FC[i+1]) holds it. If the current start is already past the offset, it
	 * steps back one piece. If the scan runs past the last piece, it returns m_pPCDs.length.
	 */
	private int 	get_indexPCD_FC(int iPCD, int lcb_Offset)
	{
		boolean bNotFind = true;
		while (bNotFind && iPCD < m_pPCDs.length)
		{
			// With piece starts 0, 20 and 40 and offset 25, index 0 fails and index 1 matches, so
			// 1 is returned.
			if ((m_pPCD_FC[iPCD] == lcb_Offset) ||
				(iPCD+1 < m_pPCD_FC.length && 
					(m_pPCD_FC[iPCD] <= lcb_Offset &&
					 m_pPCD_FC[iPCD+1] > lcb_Offset )) )
			{
				bNotFind = false;
			}
			else if( m_pPCD_FC[iPCD] > lcb_Offset)
			{
				// The scan started past the offset, so the piece before is the one that holds it.
				iPCD--;
				bNotFind = false;
			}
			else
			{
				iPCD++;
			}
		}
		if(bNotFind){
			iPCD = m_pPCDs.length;
		}
		return iPCD;
	}

	/**
	 * Walks the pieces until one that ends a paragraph holds lcb_Offset. An offset equal to that
	 * piece's _endFC maps to the start of the next piece instead. After each step the offset is
	 * replaced by the paragraph bound of the next piece's first FC. The last piece is never
	 * examined, so reaching it returns null.
	 */
	public TextOfOffset	getTextOfOffset_Para(int iPCD, int lcb_Offset) {
		while( iPCD < m_pPCDs.length - 1) {
			PCD pcd = m_pPCDs[iPCD];
			if(pcd.isParaEnd()) {
				if(pcd.isIncludedOffset(lcb_Offset)) {
					return new TextOfOffset(lcb_Offset, iPCD, m_pPCD_FC[iPCD] + pcd.getInnerFC(lcb_Offset));
				}
				else if(lcb_Offset == pcd._endFC) {
					// ++iPCD moves both the returned index and the position lookup to the next
					// piece.
					return new TextOfOffset(m_pPCDs[iPCD+1]._firstFC, iPCD +1, m_pPCD_FC[++iPCD]);
				}
			}
			++iPCD;
			// This reloads m_Papx for the next piece, so afterwards the loaded page and run index
			// belong to the last bound computed here.
			lcb_Offset = getParaBound(m_pPCDs[iPCD]._firstFC);
		}
		return null;
	}

	/**
	 * The run bound is capped at offsetNext: a bound at or beyond offsetNext's position returns
	 * offsetNext itself.
	 */
	public TextOfOffset getTextOfOffset_Run(int   iPCD,  int lcb_Offset, TextOfOffset offsetNext) {
		
		TextOfOffset offsetRun = getTextOfOffset_Offset_Run(iPCD, lcb_Offset, offsetNext);
		if( offsetRun._cCh >= offsetNext._cCh )return offsetNext;
		return offsetRun;
	}

	/**
	 * Finds where the paragraph starting at offStart ends and loads its properties, chosen by the
	 * character just before that end. Characters 7, 10 and 13 stop at once. Character 12 stops
	 * only at a section break. Any other character recurses from the found end, so a paragraph
	 * spread over several pieces is joined.
	 */
	public TextOfOffset 	getParagraphBoundTextAndSetNormalProperties(TextOfOffset offStart, TextOfOffset offEnd) {
		TextOfOffset	offText = null;
		if (offStart._cCh == offEnd._cCh)
		{
			offText = offEnd;
		} 
		else
		{
			offStart = getValidedParaOffset(offStart);
			// getParaBound also loads the PAPX page that the getCurParaAttID calls below decode.
			final int innerFC = getParaBound(offStart._offset);
			offText =  getTextOfOffset_Para(offStart._iPCD, innerFC);
			if (offText != null)
			{
				// A bound more than one character past offEnd is clamped to offEnd, so the result
				// never runs past the requested range.
				if (offText._cCh > offEnd._cCh+1) {
					offText = offEnd;
				}
				
				// offText._cCh is one past the terminator, so the character tested is at _cCh - 1.
				TextOfOffset	offTemp = getTextOfOffset_FC(offStart._iPCD, offText._cCh-1);
				switch(getSingleText(offTemp) ) {				
				case 7: 
					// Character 7 uses whichever page the bound search left loaded.
					getCurParaAttID();
					break;			
				case 10 :
				case 13:
				{
					// For 10 and 13 the page is reloaded at the terminator, so the properties come
					// from the run that holds it.
					getParaBound(offTemp._offset);
					getCurParaAttID();
			 	  	break;
				}
				case 12 :
					// A 12 that marks a section break ends the paragraph here; any other 12
					// continues the scan.
					if(!_sectDoc.isSectionBreak(offText._cCh)) 
					{
						// A 12 that directly follows a 13 closes a paragraph of its own, so
						// properties are loaded once more for it before the scan goes on.
						int previousByte = getSingleText(getTextOfOffset_FC(offStart._iPCD, offText._cCh-2));
						if (previousByte == 13) {
							getCurParaAttID();
						}
						getCurParaAttID();
						// The non-loading variant is used here because the properties for this
						// span were already loaded above.
						offText =	getParagraphBoundText( offText, offEnd );
					}
					else
					{
						getCurParaAttID();
					}
					break;
				default:
					// Each recursion starts from the bound just found and ends once a terminator
					// is met or the range end is reached.
					offText  =  getParagraphBoundTextAndSetNormalProperties( offText, offEnd );
				}
			} else {
				// With no paragraph bound found, the stale paragraph and character properties are
				// cleared and the rest of the range is taken as one span.
				m_Pap.__properties.clear();
				m_Chp.__properties.clear();
				offText = offEnd;
			}
		}
		return offText;
	}

	/**
	 * Finds the same paragraph bound as getParagraphBoundTextAndSetNormalProperties without
	 * loading properties. It still hands off to that method when the end is not yet a terminator.
	 */
	private TextOfOffset 	getParagraphBoundText(TextOfOffset offStart, TextOfOffset offEnd) {
		TextOfOffset 	offsetText = null;
		if (offStart._cCh == offEnd._cCh)
		{
			offsetText = offEnd;
		}
		else
		{
			offStart = getValidedParaOffset(offStart);
			int innerFC = getParaBound(offStart._offset);
			offsetText = getTextOfOffset_Para(offStart._iPCD, innerFC);
			if(offsetText != null)
			{
				if (offsetText._cCh > offEnd._cCh+1)
				{
					offsetText = offEnd;
				}

				TextOfOffset offTemp = getTextOfOffset_FC(offStart._iPCD, offsetText._cCh-1);
				
				switch(getSingleText(offTemp)) {
				case 7 :		
				case 10 :
				case 13:
					// A terminator ends the paragraph without loading any properties.
					return offsetText;
				case 12 :
					// Mirrors the loading method: a 12 that is not a section break keeps scanning,
					// and that continuation does load properties.
					if(!_sectDoc.isSectionBreak(offsetText._cCh)) {
						offsetText = getParagraphBoundTextAndSetNormalProperties( offsetText, offEnd );
					}
					break;
				default : 
					offsetText  = getParagraphBoundTextAndSetNormalProperties( offsetText, offEnd );
				}
			}
		}
		return offsetText;
	}


	public PCD 		getPCD(int iPCD) {
		// No range check; the index must lie within the piece table, including the sentinel.
		return m_pPCDs[iPCD];
	}

	/**
	 * If the piece at offset does not end a paragraph, moves to the first later piece that does.
	 * If none does, the original offset is returned unchanged.
	 */
	public TextOfOffset 		getValidedParaOffset(TextOfOffset offset) {
		int iPCD = offset._iPCD;
		if(!getPCD(iPCD).isParaEnd()) {
			for(iPCD++;iPCD < m_pPCDs.length;iPCD++) {
				if(getPCD(iPCD).isParaEnd()) {
					// The new position is the start of the first later piece that ends a
					// paragraph.
					return new TextOfOffset(getPCD(iPCD)._firstFC,iPCD,m_pPCD_FC[iPCD]);
				}
			}
		} else {
			return offset;
		}
		return offset;
	}

	public  ListInfo getListDoc() {
		return _listDoc;
	}

	public STDsMgr getStyles() {
		return _styles;		
	}
	
	public FontInfo 		getFontInfo() { 
		return _fontInfo; 
	}
	
	/**
	 * Linear search per story table. Only case 0 compares stored FCs directly. The other stories
	 * first map each stored position through the matching get_FC_* call.
	 */
	public FLD findFld(int fc, int textType) {
		if (_fieldDoc == null) {
			return null;
		}
		int iField = 0;
		final FieldDocument f = _fieldDoc;
		
		// textType selects the story whose field table is searched
		switch (textType) {
			// Header fields: each stored position is mapped through get_FC_header before it is
			// compared with fc.
			case 1:		
				if (f.m_pFLDHdr_FC != null){
					for (iField = 0; iField < f.m_pFLDHdr_FC.length; iField++)
					{
						if (f.__worddoc.get_FC_header(f.m_pFLDHdr_FC[iField]) == fc){
							return (FLD) f.m_pFLDHdr.get(iField);
						}
					}
				}
				return null;
			case 2:		
				if (f.m_pFLDFtn_FC != null){
					for (iField = 0; iField < f.m_pFLDFtn_FC.length; iField++)
					{
						if (f.__worddoc.get_FC_footnote(f.m_pFLDFtn_FC[iField]) == fc){
							return (FLD) f.m_pFLDFtn.get(iField);
						}
					}
				}
				return null;
			case 5:		
				if (f.m_pFLDEdn_FC != null){
					for (iField = 0; iField < f.m_pFLDEdn_FC.length; iField++)
					{
						if (f.__worddoc.get_FC_endnote(f.m_pFLDEdn_FC[iField]) == fc){
							return (FLD) f.m_pFLDEdn.get(iField);
						}
					}
				}
				return null;
			case 6:		
				if (f.m_pFLDTxbx_FC != null){
					for (iField = 0; iField < f.m_pFLDTxbx_FC.length; iField++)
					{
						if (f.__worddoc.get_FC_textbox(f.m_pFLDTxbx_FC[iField]) == fc) {
							return (FLD) f.m_pFLDTxbx.get(iField);
						}
					}
				}
				return null;
			case 7:	
				if (f.m_pFLDHdrTxbx_FC != null){
					for (iField = 0; iField < f.m_pFLDHdrTxbx_FC.length; iField++){
						if (f.__worddoc.get_FC_HeaderTextbox(f.m_pFLDHdrTxbx_FC[iField]) == fc) {
							return (FLD) f.m_pFLDHdrTxbx.get(iField);
						}
					}
				}
				return null;
			case 3:	
				if (f.m_pFLDAtn_FC != null){
					for (iField = 0; iField < f.m_pFLDAtn_FC.length; iField++){
						if (f.__worddoc.get_FC_annotation(f.m_pFLDAtn_FC[iField]) == fc){
							return (FLD) f.m_pFLDAtn.get(iField);
						}
					}
				}
				return null;
			case 4:			
				if (f.m_pFLDMcr_FC != null){
					for (iField = 0; iField < f.m_pFLDMcr_FC.length; iField++){
						if (f.__worddoc.get_FC_macro(f.m_pFLDMcr_FC[iField]) == fc){
							return (FLD) f.m_pFLDMcr.get(iField);
						}
					}
				}
				return null;
			// Main-story positions are already in the shared space, so they are compared directly.
			case 0:
				if (f.m_pFLD_FC != null){
					for (iField = 0; iField < f.m_pFLD_FC.length; iField++){
						if (f.m_pFLD_FC[iField] == fc){
							return (FLD) f.m_pFLD.get(iField);
						}
					}
				}
				return null;					
			default:
				if (JDebug.DEBUG) {
					JDebug.ASSERT(false, "Invalid Value - textType: " + textType, true);
				}
				return null;
		}
	}

	public SttbfAssocInfo 		getSttbfAssoc() { 
		return(_sttbfAssocDoc); 
	}

	public  Sttbfs getSttbfs() { 
		return(_sttbfs); 
	}

	public  FtnEdnDocument getFtnEdnDoc() { 
		return(_ftnEdnDocument); 
	}


	public AnnotationDocument getAtnDoc() { 
		return(_atnDocument); 
	}

	/**
	 * The search starts at f._iFtn, so references are matched in document order and earlier ones
	 * are skipped. The text table is read at i+1, so it holds one more entry than the reference
	 * table. _suppressRef is read from the index held before _iFtn is moved to i.
	 */
	public boolean 		isFtnRef(TextOfOffset offText, int cch) {
		if(_ftnEdnDocument == null) {
			return false;
		}
		FtnEdnDocument f = _ftnEdnDocument;
		if(f.m_pFtnRef_FC == null || f._iFtn >= f.m_pFtnRef_FC.length)
		{
			return false;
		}
		for(int i = f._iFtn; i < f.m_pFtnRef_FC.length; i++) {
			// offText._cCh + cch is the position tested, so a run starting at 120 with cch 3
			// matches a reference at 123.
			if(offText._cCh + cch == f.m_pFtnRef_FC[i]) {
				// The footnote text runs from text position i to i + 1, both mapped into the
				// footnote story.
				f._startText = f.__worddoc.getTextOfOffset_FC_Footnote(f.m_pFtnTxt_FC[i]);
				f._endText = f.__worddoc.getTextOfOffset_FC_Footnote(f.m_pFtnTxt_FC[i+1]);
				f._suppressRef = f.m_pFtnFRD[f._iFtn] <= 0 ;
				f._iFtn = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scheme as isFtnRef, using the endnote tables and _iEdn.
	 */
	public boolean 		isEdnRef(TextOfOffset offText, int cch) {
		if(_ftnEdnDocument == null) {
			return false;
		}
		FtnEdnDocument f = _ftnEdnDocument;
		if(f.m_pEdnRef_FC == null || f._iEdn >= f.m_pEdnRef_FC.length) {
			return false;
		}
		for(int i = f._iEdn; i < f.m_pEdnRef_FC.length; i++) {
			if(offText._cCh + cch == f.m_pEdnRef_FC[i]) {
				// The endnote text runs from text position i to i + 1, both mapped into the
				// endnote story.
				f._startText = f.__worddoc.getTextOfOffset_FC_Endnote(f.m_pEdnTxt_FC[i]);
				f._endText = f.__worddoc.getTextOfOffset_FC_Endnote(f.m_pEdnTxt_FC[i+1]);
				f._suppressRef = f.m_pEdnFRD[f._iEdn] <= 0 ;
				f._iEdn = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike footnotes, this search always starts at 0. _iCmt only bounds the early exit.
	 */
	public boolean 		isCmtRef(TextOfOffset isText) {
		if(_atnDocument == null) {
			return false;
		}
		AnnotationDocument a = _atnDocument;
		if(a.m_pAndRef_FC == null || a._iCmt>= a.m_pAndRef_FC.length) {
			return false;
		}
		for(int i = 0; i < a.m_pAndRef_FC.length; ++i) {
			
			if(isText._cCh == a.m_pAndRef_FC[i]) {
				// The text positions come from setDataAtnTxt in readAnnotation; reference i uses
				// entries i and i + 1.
				a._startText = a.__worddoc.getTextOfOffset_FC_Annotation(a.m_pAndTxt_FC[i]);
				a._endText = a.__worddoc.getTextOfOffset_FC_Annotation(a.m_pAndTxt_FC[i+1]);
				a._iCmt = i;
				return true;
			}
		}
		return false;
	}

	public BookmarkDocument getBookmarkDoc() { 
		return _bkmkDocument; 
	}

	/**
	 * A matched entry is removed from _atnInfos, so each AtnInfo is handed out at most once, and
	 * it gets its id here.
	 */
	public AtnInfo get_AtnInfo(int cp) {
		if(_bkmkDocument != null) {
			BookmarkDocument bookDoc = _bkmkDocument;
			for(int i = 0 ; i < bookDoc._atnInfos.size() ; i++) {
				// The first entry whose position equals cp is taken; later entries at the same
				// position wait for later calls.
				if(bookDoc._atnInfos.get(i)._fc == cp) {
					AtnInfo atnInfo = bookDoc._atnInfos.remove(i);
					bookDoc.setId(atnInfo);
					return atnInfo;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Picks the entry with the lowest _fc in [begin, end), removes it and assigns its id.
	 * fcAtnInfo starts at end+1, above any candidate, so the first match always wins the first
	 * comparison.
	 */
	public AtnInfo get_AtnInfo(int begin, int end) {
		if(_bkmkDocument == null) {
			return null;
		}
		BookmarkDocument bookDoc = _bkmkDocument;
		AtnInfo atnInfo = null;
		int indexAtnInfo = -1;
		int fcAtnInfo = end+1;
		for(int i = 0;i < bookDoc._atnInfos.size();i++) {
			
			int fcTemp = bookDoc._atnInfos.get(i)._fc;
			
			// With begin 10, end 20 and entries at 15, 12 and 25, the entry at 12 is returned and
			// 25 is ignored as out of range.
			if(begin <= fcTemp && fcTemp < end) {
				if(fcAtnInfo > fcTemp) {
					fcAtnInfo = fcTemp;
					indexAtnInfo = i;
				}
			}
		}
		if(indexAtnInfo != -1) {
			atnInfo = bookDoc._atnInfos.remove(indexAtnInfo);
			bookDoc.setId(atnInfo);
			return atnInfo;			
		}
		return null;
	}

	/**
	 * Creates the bookmark document on first use so ids can be issued even for files without
	 * bookmarks.
	 */
	public int get_atnId() {
		if(_bkmkDocument == null) {
		    _bkmkDocument = new BookmarkDocument();
		}
		return _bkmkDocument._id;
	}

	/**
	 * Creates the bookmark document on first use, like get_atnId, then advances its id counter.
	 */
	public void inceaseAtnId() {
		if(_bkmkDocument == null) {
		    _bkmkDocument = new BookmarkDocument();
		}
		_bkmkDocument.increaseId();
	}

	/**
	 * Requires _bkmkDocument to exist and _lastCmtId to be non-empty. Each call consumes the first
	 * queued id.
	 */
	public int get_lastCmtId() {
		return _bkmkDocument._lastCmtId.remove(0).intValue();
	}

	/**
	 * Returns the position of the entry with this lid in the body table (textType 0) or header
	 * table (textType 1). Returns -1 when there is no match or no textbox data.
	 */
	public 	int	get_FTXBXS(int lid, int textType) {
		if(_txbxDocument == null) {
			return -1;
		} else {
			TextboxDocument txbxDocument = _txbxDocument;
			ArrayList<FTXBXS> arrFTXBXS = null;
			switch(textType) {
			case 0: 		  arrFTXBXS = txbxDocument.m_pFTXBXS; 	  break;
			case 1 : arrFTXBXS = txbxDocument.m_pHdrFTXBXS; break;
			default :
				if (JDebug.DEBUG) {
					JDebug.ASSERT(false, "Invalid Value", true);
				}
				break;
			}
			if(arrFTXBXS != null) {
				for(int i = 0, binSize = arrFTXBXS.size(); i < binSize; ++i) {
					// The first entry with a matching lid wins, and its index is returned.
					if(arrFTXBXS.get(i)._lid == lid) {
						return i;
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Replaces any DrawingMgr built by readDggInfo with a new one for the same session.
	 */
	public void createInLinePictureDrawing() {
		 _drawingMgr = new DrawingMgr(documentSession);
	}

	public DrawingMgr getDrawingMgr() {
		return _drawingMgr;
	}
	
	public IDrawingGroupContainer getDrawingGroupContainer() {		
		// Null until a DrawingMgr exists; readContent attaches the container to the document only
		// when it is non-null.
		return _drawingMgr != null ? _drawingMgr.get_DggContainer() : null;
	}

	public ShapeDocument getShapeDoc() { 
		return _shapeDoc; 
	}
	
	public Vector get_FSPAs() { 
		// Null when the file has no main shape table.
		return _shapeDoc == null ? null : _shapeDoc.m_pFSPAs; 
	}
	
	public  Vector get_HdrFSPAs() { 
		return _shapeDoc == null ? null : _shapeDoc.m_pHdrFSPAs; 
	}    
    
    public 	int[] get_fcPlcfhdd() { 
    	return m_fcPlcfhdd; 
    }

	/**
	 * An entry counts as present when the next offset is larger. For example, offsets 40 and 55
	 * hold 15 units, giving true, while equal offsets give false. Both index and index+1 must lie
	 * in the array.
	 */
	public boolean 	isHeader(int index) {
		if      (m_fcPlcfhdd == null) {
		    return false;
		} else if (m_fcPlcfhdd.length <= index + 1) {
		    return false;
		} else if ( (m_fcPlcfhdd[index+1] - m_fcPlcfhdd[index]) > 0) { 
			return true;
		} else if ( (m_fcPlcfhdd[index+1] - m_fcPlcfhdd[index]) == 0) {
			return false;
		} else {
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Header index   Invalid Value : " + (m_fcPlcfhdd[index+1] - m_fcPlcfhdd[index]), true);
			}
			return false;
		}
	}
	
	public SectionDocument getSectDoc() {
		return _sectDoc;
	}
	
	public Hashtable<?, ?> getDataTable() {
		// Always throws; this importer keeps no data table.
		throw new NotImplementedException();
	}
	
	public DocReader getDocReader() { return m_reader; } 
	
	public void setUCS(UCS ucs) {
		this.ucs = ucs;
	}
	
	/**
	 * Besides returning ucs, this resets m_Pap to a fresh PAP as a side effect.
	 */
	public UCS getUCS() {
		m_Pap = new PAP(null);
		return this.ucs;
	}
	
	public InputStream getXmlSource() throws IOException, InvalidFormatException {
		// Always throws; this importer reads binary content only.
		throw new UnsupportedOperationException();
	}

	/**
	 * The drawing group is attached before importFile so shapes can resolve against it. Bounds are
	 * rotated only after import. The listener's end() runs only when readData succeeds, and not on
	 * an exception.
	 */
	public void readContent(RoBinary doc, Document document, IDocPassword descrambler) throws ImportException {
		// The URI is read once and reused for the debug save and for the file attached to an
		// ImportException.
		String path = documentSession.getUri();
		try {
			// A false result would skip conversion without an error; readFileAttributes returns
			// true whenever it completes.
			if(readData(doc, document, descrambler)) {
			    IDrawingGroupContainer dgg = getDrawingGroupContainer();
			    if(dgg != null){
			        document.setDrawingGroupContainer(dgg);
			    }
			    // All conversion into the document model happens here; readData only fills this
			    // object's tables.
			    importFile(document);
	            if (_drawingMgr != null) {
	                // Bounds are rotated after the body exists, using the shape tables from
	                // readFSPA and readHdrFSPA.
	                _drawingMgr.rotateBounds(_shapeDoc);
	            }
			    if(iFastLoadingListener != null) {
			    	iFastLoadingListener.end();
			    }
			    JDebug.saveForDebug(path, null);
			}
		} catch(DocException e) {
			// map the DocException id to an ImportException error code
			int errorCode = 0;
			// For example, id 11, thrown by readData for an encrypted file without a password
			// source, becomes code 3.
			switch (e.getID()) {
			case 0 :
				errorCode = 6;
				break;
			case 2 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
				errorCode = 2;
				break;
			case 3 :
				errorCode = 1;
				break;
			case 10 :
				errorCode = 4;
				break;
			case 11 :
				errorCode = 3;
				break;
			case 12 :
				errorCode = 5;
				break;
			default :
				if(Debug.DEBUG) {
					Debug.ASSERT(false, "이런 타입의 DocException은 없다!!! (type : " +e.getID()+ ")", true);
				}
				errorCode = -1;
			}
			// A missing session URI yields an ImportException with no file.
			throw new ImportException(errorCode, path != null ? new XFile(path) : null);
		}
	}
	
	/**
	 * The stream is not read. Content always comes from the file at the session URI.
	 */
	public void readContent(InputStream is, Document document, IDocPassword descrambler) throws ImportException {
	    String temp = documentSession.getUri();
		// The URI must name a readable local file, since a File is built from it directly.
		readContent(RoBinary.createFileRoBinary(new File(temp)), document, descrambler);
	}

    /** 
     * Read and translate the Binary doc file
     * @param document The document model object. 
     * @throws DocException
     */
    private void importFile(Document document) throws DocException
    {
        // XmlControl is built from this importer, and the steps below reach this importer again
        // through its __worddoc field.
        XmlControl xmlControl = new XmlControl(this, document);
        
        // setDocumentProperties
        try {
            // m_Dop is null when the file has no DOP entry; the fallback branches below test it
            // before use.
            DOP dop = xmlControl.__worddoc.m_Dop;
            DocumentProperties documentProperties = new DocumentProperties();
            PropertySet summaryInformation = xmlControl.__worddoc.getDocReader().summaryInformation;
            PropertySet documentSummaryInformation = xmlControl.__worddoc.getDocReader().documentSummaryInformation;
            // The summary-information property set is the first source. Only when it is absent are
            // the title and author taken from the associated-strings table and the counts and
            // dates taken from the DOP.
            if (summaryInformation != null) {
                // Ids 2 to 6 supply the title, subject, author, keywords and comments named by the
                // variables, and 8 and 9 the last author and revision.
                String title = summaryInformation.getPropertyString(2);
                // Null and empty strings are skipped, so the model keeps its own default for that
                // field.
                if (title != null && !title.equals("")) {
                    documentProperties.setTitle(title);
                }

                String subject = summaryInformation.getPropertyString(3);
                if (subject != null && !subject.equals("")) {
                    documentProperties.setSubject(subject);
                }

                String author = summaryInformation.getPropertyString(4);
                if (author != null && !author.equals("")) {
                    documentProperties.setAuthor(author);
                }

                String keywords = summaryInformation.getPropertyString(5);
                if (keywords != null && !keywords.equals("")) {
                    documentProperties.setKeywords(keywords);
                }

                String comments = summaryInformation.getPropertyString(6);
                if (comments != null && !comments.equals("")) {
                    documentProperties.setDescription(comments);
                }

                String lastAuthor = summaryInformation.getPropertyString(8);
                if (lastAuthor != null && !lastAuthor.equals("")) {
                    documentProperties.setLastAuthor(lastAuthor);
                }

                String revision = summaryInformation.getPropertyString(9);
                if (revision != null && !revision.equals("")) {
                    // Integer.parseInt throws on a non-numeric revision string. The catch at the
                    // end of this block takes it, and with it every document property, not just
                    // the revision.
                    documentProperties.setRevision(Integer.parseInt(revision));
                }
                else {
                    // A missing or empty revision is written as 1.
                    documentProperties.setRevision(1);
                }

                Date editTime = summaryInformation.getPropertyDate(10);
                if (editTime != null) {
                    // Date.getMinutes returns the minute-of-hour field, 0 to 59, and that is what
                    // is stored as the total time.
                    int minutes = editTime.getMinutes();
                    documentProperties.setTotalTime(minutes);
                }

                editTime = summaryInformation.getPropertyDate(11);
                if (editTime != null) {
                    Date calendar = DTTM.getDate(editTime);
                    documentProperties.setLastPrinted(calendar);
                }

                editTime = summaryInformation.getPropertyDate(12);
                if (editTime != null) {
                    Date calendar = DTTM.getDate(editTime);
                    documentProperties.setCreated(calendar);
                }
                else {
                    // A missing creation date becomes the current time, and so does a missing
                    // last-saved date below.
                    documentProperties.setCreated(new Date());
                }

                editTime = summaryInformation.getPropertyDate(13);
                if (editTime != null) {
                    documentProperties.setLastSaved(editTime);
                }
                else {
                    documentProperties.setLastSaved(new Date());
                }

                Integer num = summaryInformation.getPropertyInt(14);
                // A missing page count is written as 1. The word and character counts are passed
                // through even when null.
                documentProperties.setPages(num == null ? 1 : num.intValue());

                num = summaryInformation.getPropertyInt(15);
                documentProperties.setWords(num);

                num = summaryInformation.getPropertyInt(16);
                documentProperties.setCharacters(num);
            }
            //Word文档中不存在的时候进行此操作
            else {
                // The associated-strings table holds the same kinds of values at fixed indexes,
                // read only when no summary set exists.
                SttbfAssocInfo sttbfAssoc = xmlControl.__worddoc.getSttbfAssoc();
                if (sttbfAssoc != null) {
                    // Each index is guarded by the list size. For example, get(2) needs at least 3
                    // entries, and a shorter or null list sets the field to null.
                    documentProperties
                            .setTitle(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 3 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(2)
                                    : null);
                    documentProperties
                            .setSubject(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 4 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(3)
                                    : null);
                    documentProperties
                            .setAuthor(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 7 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(6)
                                    : null);
                    documentProperties
                            .setKeywords(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 5 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(4)
                                    : null);
                    documentProperties
                            .setLastAuthor(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 8 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(7)
                                    : null);
                }

                if (dop != null) {
                    documentProperties.setRevision(dop._nRevision);
                    documentProperties.setTotalTime(dop._tmEdited);
                    // A zero year means no print date was recorded, so last-printed is left unset
                    // instead of taking a zero date.
                    if ((dop._dttmLastPrint.get_yr() != 0)) {
                        documentProperties.setLastPrinted(dop._dttmLastPrint.getDate());
                    }
                    documentProperties.setCreated(dop._dttmCreated.getDate());
                    documentProperties.setLastSaved(dop._dttmRevised.getDate());
                    documentProperties.setPages(dop._cPg);
                    documentProperties.setWords(dop._cWords);
                    documentProperties.setCharacters(dop._cCh);
                }
            }

            // Category, format, manager and company are kept even when empty. Only null is skipped
            // here, unlike the summary strings above.
            if (documentSummaryInformation != null) {
                String category = documentSummaryInformation.getPropertyString(2);
                if (category != null) {
                    documentProperties.setCategory(category);
                }

                String pdf = documentSummaryInformation
                        .getPropertyString(3);
                if (pdf != null) {
                    documentProperties.setPresentationFormat(pdf);
                }

                String manager = documentSummaryInformation.getPropertyString(14);
                if (manager != null) {
                    documentProperties.setManager(manager);
                }

                String company = documentSummaryInformation.getPropertyString(15);
                if (company != null) {
                    documentProperties.setCompany(company);
                }

                Integer byteCount = documentSummaryInformation.getPropertyInt(4);
                // A byte count of 0 is treated as absent and is not written.
                if (byteCount != null && byteCount.intValue() != 0) {
                    documentProperties.setBytes(byteCount);
                }

                Integer num = documentSummaryInformation.getPropertyInt(5);
                documentProperties.setLines(num);

                num = documentSummaryInformation.getPropertyInt(6);
                documentProperties.setParagraphs(num);
            }
            else {
                // The DOP supplies line and paragraph counts only when the document summary set is
                // missing.
                if (dop != null) {
                    documentProperties.setLines(dop._cLines);
                    documentProperties.setParagraphs(dop._cParas);
                }
            }

            // Stored once at the end, so a failure anywhere above leaves the pool without any
            // document properties.
            xmlControl.document.getPropertiesPool().setDocumentProperties(documentProperties);
        }
        catch (Throwable e) {
            TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
        }

        // 폰트 관련 컨트롤
        xmlControl.controlFonts();
        // Style 관련 컨트롤
        new XCStyles(xmlControl.__worddoc, xmlControl.document).startStyles();

        // 리스트 관련 컨트롤
        new XCLists(xmlControl.__worddoc, xmlControl.document).startLists(); // 리스트 면서
        // 스타일이 스타일에
        // 링크되있는 데이터의
        // 변환
        new XCLists(xmlControl.__worddoc, xmlControl.document).fillListStyleLink(); // 리스트 면서
        // 스타일이 리스트에
        // 링크되있는 데이터의
        // 변환

        // setDocPr
        XCDocPr dp = new XCDocPr();
        
        // doc and outDocument are this importer and the target document, reached through the
        // control object built above.
        WordDoc doc = xmlControl.__worddoc;
        Document outDocument = xmlControl.document;
        
        DOP m_Dop = doc.m_Dop;
        
        // Without a DOP no DocPr is built at all: no view, compat, protection or footnote
        // settings. The body is still converted.
        if (m_Dop != null) {
            DocPr docPr = new DocPr();
            // Bit 0x4000 of FIB flag word 10 becomes the Far East flag on XCDocPr. The size-1
            // compat path reads it there.
            dp._fFarEast = Util.isONOrOFF((doc.getDocReader().getFIB().get_flag10() & 0x4000) != 0 ? 1 : 0);
            if (true) {
                int view;
                // The saved view codes do not match the model's numbering. 2 and 3 swap places, 7
                // folds into 1, and unknown codes fall back to 1.
                switch (m_Dop._wvkSaved) {
                    case 0:
                        view = 0;
                        break;
                    case 1:
                    case 7:
                        view = 1;
                        break;
                    case 2:
                        view = 3;
                        break;
                    case 3:
                        view = 2;
                        break;
                    case 4:
                        view = 4;
                        break;
                    case 5:
                        view = 5;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value"+m_Dop._wvkSaved, true);
                        view = 1;
                        break;
                }

                // Both branches pass view unchanged, so every mapped value is written, including
                // 1.
                if (view != 1)
                    docPr.setView(view);
                else
                    docPr.setView(1);
            }

            if (true) {
                int zoomVal = 0;

                // An unknown zoom kind leaves zoomVal at its initial 0.
                switch (m_Dop._zkSaved) {
                    case 0:
                        zoomVal = 0;
                        break;
                    case 1:
                        zoomVal = 1;
                        break;
                    case 2:
                        zoomVal = 2;
                        break;
                    case 3:
                        zoomVal = 3;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        break;
                }

                if (zoomVal != 0)
                    docPr.setZoomVal(zoomVal);
                else
                    docPr.setZoomVal(0);
            }
            if (true) {
                if(JDebug.DEBUG)JDebug.ASSERT((m_Dop._wScaleSaved >= 10 && m_Dop._wScaleSaved <= 500)
                        || m_Dop._wScaleSaved == 0, "Invalid Value" + m_Dop._wScaleSaved, true);
                int zoomPercent = m_Dop._wScaleSaved;

                // Any scale outside 10 to 500 is written as 100. That includes 0, which the debug
                // assertion accepts. For example, a stored scale of 0 gives 100 and 250 stays 250.
                if (zoomPercent < 10 || zoomPercent > 500)
                    docPr.setZoomPercent(100);
                else
                    docPr.setZoomPercent(zoomPercent);
            }
            if (true) {
                boolean removePersonalInformation = Util.isONOrOFF(m_Dop._fRemovePersonalInformation);
                // Most on/off settings from here on are written only when they are on, so an off
                // flag leaves the DocPr field untouched.
                if (removePersonalInformation) {
                    docPr.setRemovePersonalInformation(removePersonalInformation);
                }
            }

            // The results of these two calls are not used.
            m_Dop.isValidValue(2);

            m_Dop.isValidValue(4);

            if (true) {
                boolean printFormsData = Util.isONOrOFF(m_Dop._fPrintFormData);
                if (printFormsData) {
                    docPr.setPrintFormsData(printFormsData);
                }
            }
            if (true) {
                // The flag read is _fEmbedFonts, and it drives setEmbedTrueTypeFonts, whatever the
                // local name says.
                boolean saveFormsData = Util.isONOrOFF(m_Dop._fEmbedFonts);
                if (saveFormsData) {
                    docPr.setEmbedTrueTypeFonts(saveFormsData);
                }
            }
            // Font subsetting and system-font embedding are written only when the DOP passes
            // validity level 3.
            if (m_Dop.isValidValue(3)) {
                if (true) {
                    boolean saveExternalData = Util.isONOrOFF(m_Dop._fSubsetFonts);
                    if (saveExternalData) {
                        docPr.setSaveSubsetFonts(saveExternalData);
                    }
                }

                if (true) {
                	 boolean doNotEmbedSystemFonts = Util.isONOrOFF(m_Dop._doNotEmbedSystemFonts);
                     if (doNotEmbedSystemFonts) {
                         docPr.setDoNotEmbedSystemFonts(doNotEmbedSystemFonts);
                     }
                }
            }

            if (true) {
                boolean mirrorMargins = Util.isONOrOFF(m_Dop._fMirrorMargins);
                if (mirrorMargins) {
                    docPr.setMirrorMargins(mirrorMargins);
                }
            }

            if (true) {
                boolean alignBordersAndEdges = Util.isONOrOFF(m_Dop._fSnapBorder);
                if (alignBordersAndEdges) {
                    docPr.setAlignBordersAndEdges(alignBordersAndEdges);
                }
            }

            if (true) {
                // The header and footer settings are inverted. The model stores "don't surround",
                // so they are written only when the include flag is off.
                boolean bordersDontSurroundHeader = !Util.isONOrOFF(m_Dop._fIncludeHeader);
                if (bordersDontSurroundHeader) {
                    docPr.setBordersDontSurroundHeader(bordersDontSurroundHeader);
                }
            }

            if (true) {
                boolean bordersDontSurroundFooter = !Util.isONOrOFF(m_Dop._fIncludeFooter);
                if (bordersDontSurroundFooter) {
                    docPr.setBordersDontSurroundFooter(bordersDontSurroundFooter);
                }
            }

            if (true) {
                // _iGutterPos is treated as a boolean here. Any value that isOnOrOff accepts as on
                // puts the gutter at the top.
                boolean gutterAtTop = Util.isONOrOFF(m_Dop._iGutterPos);
                if (gutterAtTop) {
                    docPr.setGutterAtTop(gutterAtTop);
                }
            }

            if (true) {
                // Entry 1 of the associated strings is used as the attached template when the
                // table holds at least 2 entries.
                SttbfAssocInfo sttbfAssoc = doc.getSttbfAssoc();
                if (sttbfAssoc != null) {
                    String link = null;

                    // The file used as the document template.
                    link = (sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 2 ? sttbfAssoc.m_pSttbfAssoc.get(1)
                            : null);

                    if (link != null) {
                        docPr.setAttachedTemplate(link);
                    }
                }
            }
            if (true) {
                boolean linkStyles = Util.isONOrOFF(m_Dop._fLinkStyles);
                if (linkStyles) {
                    docPr.setLinkStyles(linkStyles);
                }
            }
            if (true) {
                int formatting;

                // An unknown document type falls back to 0, and 0 is still written explicitly.
                switch (m_Dop._adt) {
                    case 0:
                        formatting = 0;
                        break;

                    case 1:
                        formatting = 1;
                        break;

                    case 2:
                        formatting = 2;
                        break;

                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        formatting = 0;
                        break;
                }

                if (formatting != 0)
                    docPr.setDocumentType(formatting);
                else
                    docPr.setDocumentType(0);
            }

            if (true) {
                boolean trackRevisions = Util.isONOrOFF(m_Dop._fRevMarking);
                if (trackRevisions) {
                    docPr.setTrackRevisions(trackRevisions);
                }
            }        

            // Full protection settings are read only when the DOP reaches validity level 4 and
            // protection is enabled. Otherwise the lock flags below give a simpler protection
            // record.
            if (m_Dop.isValidValue(4) && Util.isONOrOFF(m_Dop._fProtEnabled)) {
                {
                    boolean enforcement = Util.isONOrOFF(m_Dop._fEnforceDocProt);
                    DocumentProtection documentProtection = new DocumentProtection();
                    documentProtection.setFormatting(false);
                    documentProtection.setEnforcement(enforcement);
                    int edit;
                    // Stored protection codes are reordered for the model: 0 becomes 3, 1 becomes
                    // 2, 2 becomes 4, and 3 becomes 1. An unknown code also becomes 1.
                    switch (m_Dop._iDocProtcur) {
                        case 0:
                            edit = 3;
                            break;
                        case 1:
                            edit = 2;
                            break;
                        case 2:
                            edit = 4;
                            break;
                        case 3:
                            edit = 1;
                            break;
                        default:
                            if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                            edit = 1;
                            break;
                    }

                    documentProtection.setEdit(edit);
                    docPr.setDocumentProtection(documentProtection);
                }
            }
            else if (true) {
                // The fallback tests the raw flags against exactly 1. The first lock found decides
                // the edit value, with revisions ahead of annotations ahead of general protection.
                // Enforcement is forced on, and formatting is left unset.
                boolean lockRev = m_Dop._fLockRev == 1;
                boolean lockAtn = m_Dop._fLockAtn == 1;
                boolean lockProtect = m_Dop._fProtEnabled == 1;
                boolean lock = lockRev || lockAtn || lockProtect;

                if (lock) {
                    DocumentProtection documentProtection = new DocumentProtection();
                    documentProtection.setEnforcement(true);
                    // Because lock is true here, the trailing 0 is never reached.
                    int edit = lockRev ? 3 : lockAtn ? 2 : lockProtect ? 4 : 0;
                    documentProtection.setEdit(edit);
                    docPr.setDocumentProtection(documentProtection);
                }
            }

            if (true) {
                boolean formatAsReplace = false;
                if (m_Dop.isValidValue(4)) {
                    formatAsReplace = Util.isONOrOFF(m_Dop._autoFormatOverride);
                    if (formatAsReplace) {
                        docPr.setAutoFormatOverride(formatAsReplace);
                    }
                }
            }

            if (true) {
                if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._dxaTab >= 0, "Invalid Value", true);
                // The default tab stop is always written, even when the debug check for a negative
                // value fails.
                docPr.setDefaultTabStop(m_Dop._dxaTab);
            }
            if (true) {
                boolean allowHyphenation = Util.isONOrOFF(m_Dop._fAutoHyphen);
                if (allowHyphenation) {
                    docPr.setAutoHyphenation(allowHyphenation);
                }
            }

            if (true) {
                // The hyphenation zone comes straight from the DOP word read in readDOP.
                int hyphenationZone = m_Dop._dxaHorZ;
                if(Debug.DEBUG)Debug.ASSERT(hyphenationZone >= 0 && hyphenationZone <= 0x7bc0, "invalid", true);
                // A hyphenation zone of 360 is treated as the default and is not written. Every
                // other value is passed on, including values outside the asserted range of 0 to
                // 0x7bc0.
                if (hyphenationZone != 360)
                    docPr.setHyphenationZone(hyphenationZone);
            }

            if (true) {
                boolean doNotHyphenateCaps = !Util.isONOrOFF(m_Dop._fHyphCapitals);
                if (doNotHyphenateCaps) {
                    docPr.setDoNotHyphenateCaps(doNotHyphenateCaps);
                }
            }
            if (true) {
                boolean showEnvelope = Util.isONOrOFF(m_Dop._fShowEnvelope);
                if (showEnvelope) {
                    docPr.setShowEnvelope(showEnvelope);
                }
            }
            if (true) {
                if (m_Dop.isValidValue(2)) {
                    // A style index of 0 means no click-and-type style. Otherwise the style's sti
                    // and its style id are both recorded.
                    if (m_Dop.getClickAndTypeStyle() != 0) {
                        // The style index must name an existing entry; a null STD would fail on
                        // get_sti.
                        STD nStd = doc.getStyles().get_STD(m_Dop.getClickAndTypeStyle());
                        // Integer.toString never returns null, so the sti is always set once a
                        // style is found.
                        String styleId = Integer.toString(nStd.get_sti());
                        if (styleId != null) {
                            String sti = styleId;
                            docPr.setClickAndTypeStyleSti(sti);
                        }

                        styleId = nStd.get_styleId();
                        if(Debug.DEBUG)Debug.ASSERT(styleId != null, "the parameter is null", true);
                        if (styleId != null) {
                            docPr.setClickAndTypeStyleVal(styleId);
                        }
                    }
                }
            }

            if (true) {
                // Facing pages in the DOP become even-and-odd headers in DocPr.
                boolean evenAndOddHeaders = m_Dop.get_fFacingPages();
                if (evenAndOddHeaders) {
                    docPr.setEvenAndOddHeaders(evenAndOddHeaders);
                }
            }
            if (true) {
                if (m_Dop.isValidValue(3)) {
                    boolean bookFoldRevPrinting;
                    // A bookfold value of 3 means reverse bookfold printing and 1 means forward. 0
                    // means neither, and other values only assert.
                    if (m_Dop._bookFoldPrinting == 3)
                        bookFoldRevPrinting = true;
                    else if (m_Dop._bookFoldPrinting != 1 && m_Dop._bookFoldPrinting != 0) {
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        bookFoldRevPrinting = false;
                    }
                    else {
                        bookFoldRevPrinting = false;
                    }

                    if (bookFoldRevPrinting) {
                        docPr.setBookFoldRevPrinting(bookFoldRevPrinting);
                    }

                    boolean bookFoldPrinting;
                    if (m_Dop._bookFoldPrinting == 1)
                        bookFoldPrinting = true;
                    else if (m_Dop._bookFoldPrintingSheets == 3 || m_Dop._bookFoldPrinting == 0)
                    {
                        bookFoldPrinting = false;
                    }
                    else {
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        bookFoldPrinting = false;
                    }

                    if (bookFoldPrinting) {
                        docPr.setBookFoldPrinting(bookFoldPrinting);
                    }

                    if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._bookFoldPrintingSheets % 4 == 0, "Invalid Value", true);
                    if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._bookFoldPrintingSheets >= -4, "Invalid Value", true);

                    short bookFoldPrintingSheets = m_Dop._bookFoldPrintingSheets;
                    if (Debug.DEBUG) {
                        if (bookFoldPrintingSheets % 4 != 0) {
                            Debug.ASSERT(false, "the parameter is not a multiple of four.", true);
                        }
                        if (bookFoldPrintingSheets < -4) {
                            Debug.ASSERT(false, "the parameter is less than -4", true);
                        }
                    }

                    // A sheet count of 0 is not written. Other values, including the negative ones
                    // the checks allow down to -4, are written as they are.
                    if (bookFoldPrintingSheets != 0) {
                        docPr.setBookFoldPrintingSheets(bookFoldPrintingSheets);
                    }
                }
            }

            if (true) {
                short horizontalSpacing;
                short verticalSpacing;

                DOGRID dogrid = m_Dop._dogrid;
                // firstly, set the following value if necessary.
                horizontalSpacing = dogrid._dxaGrid;

                // write the horizontal spacing only if it differs from the default of 180 twips
                if (horizontalSpacing != 180) {
                    docPr.setDrawingGridHorizontalSpacing(horizontalSpacing);
                }

                verticalSpacing = dogrid._dyaGrid;

                if (verticalSpacing != 180) {
                    docPr.setDrawingGridVerticalSpacing(verticalSpacing);
                }

                // secondly. set the display value of grid.
                if(JDebug.DEBUG)JDebug.ASSERT(dogrid._dxGridDisplay >= 0 && dogrid._dxGridDisplay <= 30,
                        "Invalid Value", true);
                horizontalSpacing = dogrid._dxGridDisplay;

                // A display interval of 1 is treated as the default and not written; 0 and larger
                // values are written.
                if (horizontalSpacing != 1) {
                    docPr.setDisplayHorizontalDrawingGridEvery(horizontalSpacing);
                }

                if(JDebug.DEBUG)JDebug.ASSERT(dogrid._dyGridDisplay >= 0 && dogrid._dyGridDisplay <= 30,
                        "Invalid Value", true);
                verticalSpacing = dogrid._dyGridDisplay;

                if (verticalSpacing != 1) {
                    docPr.setDisplayVerticalDrawingGridEvery(verticalSpacing);
                }

                // when fFollowMargins is off, the grid origin is written explicitly
                if (!Util.isONOrOFF(dogrid._fFollowMargins)) {
                    docPr.setDrawingGridHorizontalOrigin(dogrid._xaGrid);
                    docPr.setDrawingGridVerticalOrigin(dogrid._yaGrid);
                }
            }

            if (true) {
                boolean doNotShadeFormData = !Util.isONOrOFF(m_Dop._fShadeFormData);

                if (doNotShadeFormData) {
                    docPr.setDoNotShadeFormData(doNotShadeFormData);
                }
            }

            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean punctuationKerning = Util.isONOrOFF(doptypography._fKerningPunct);

                if (punctuationKerning) {
                    docPr.setPunctuationKerning(punctuationKerning);
                }
            }

            if (true) {
                int value;
                // Justification values 0 to 2 pass through; anything else becomes 0.
                switch (m_Dop._doptypography._iJustification) {
                    case 0: // sameAsTextJustification:
                        value = 0;
                        break;
                    case 1: // greaterJustification:
                        value = 1;
                        break;
                    case 2: // minimal:
                        value = 2;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invald Value", true); //$NON-NLS-1$
                        value = 0;
                        break;
                }

                // The first switch only produces 0 to 2, so the default branch here is never
                // taken.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                        docPr.setCharacterSpacingControl(value);
                        break;
                    default:
                        docPr.setCharacterSpacingControl(0); // default
                    break;
                }
            }
            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean printTwoOnOne = Util.isONOrOFF(doptypography._f2on1);

                if (printTwoOnOne) {
                    docPr.setPrintTwoOnOne(printTwoOnOne);
                }
            }
            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean strictFirstAndLast = Util.isONOrOFF(doptypography._fStrictFirstAndLastChars);

                if (strictFirstAndLast) {
                    docPr.setStrictFirstAndLastChars(strictFirstAndLast);
                }
            }
            if (true) {
                int value = 0;

                // Kinsoku levels 0 and 1 both map to 0, and only level 2 gives 1. Only a nonzero
                // result writes the no-line-break character lists.
                switch (m_Dop._doptypography._iLevelOfKinsoku) {
                    case 0:
                    case 1:
                        value = 0;
                        break;
                    case 2:
                        value = 1;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "_iLevelOfKinsoku값이 적절하지 않습니다." + (int) m_Dop._doptypography._iLevelOfKinsoku, true);
                        break;
                }

                if (value != 0) {
                    // no line breaks after
                    if (true) {
                        String lang = null;
                        // The language id decides whether the punctuation lists are written at
                        // all; both lists use the same id.
                        int id = m_Dop._doptypography.get_lang();

                        if (!HLangCode.isEmptyLangID(id)) {
                            lang = HLangCode.getLang(id);
                        }

                        // The array length is the leading-punctuation count read in readDOP, so
                        // the string holds exactly that many chars.
                        String noLineBreaksAfter = new String(m_Dop._doptypography._rgxchLPunct);

                        // new String never yields null, so in practice only a known language
                        // decides whether the list is written. An empty language ID leaves lang
                        // null and skips it.
                        if ((noLineBreaksAfter != null) && (lang != null)) {
                            NoLineBreaks nlb = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, noLineBreaksAfter,
                                    lang);
                            docPr.setNoLineBreaksAfter(nlb);
                        }
                    }

                    // no line breaks before
                    if (true) {
                        String lang = null;
                        int id = m_Dop._doptypography.get_lang();

                        if (!HLangCode.isEmptyLangID(id)) {
                            lang = HLangCode.getLang(id);
                        }

                        String noLineBreaksBefore = new String(m_Dop._doptypography._rgxchFPunct);

                        if ((noLineBreaksBefore != null) && (lang != null)) {
                            NoLineBreaks nlb = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, noLineBreaksBefore,
                                    lang);
                            docPr.setNoLineBreaksBefore(nlb);
                        }
                    }
                }
            }
            // The web and XML options below need DOP validity level 2 or 4. Without it they are
            // left unset.
            if (m_Dop.isValidValue(2)) {
                boolean relyOnVml = Util.isONOrOFF(m_Dop._fRelyOnVML);
                if (relyOnVml) {
                    docPr.setRelyOnVml(relyOnVml);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean allowPng = Util.isONOrOFF(m_Dop._fAllowPNG);
                if (allowPng) {
                    docPr.setAllowPng(allowPng);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotRelyOnCss = !Util.isONOrOFF(m_Dop._fRelyOnCss);
                if (doNotRelyOnCss) {
                    docPr.setDoNotRelyOnCss(doNotRelyOnCss);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotOrganizeInFolder = !Util.isONOrOFF(m_Dop._fOrganizeInFolder);
                if (doNotOrganizeInFolder) {
                    docPr.setDoNotOrganizeInFolder(doNotOrganizeInFolder);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotUseLongFileNames = !Util.isONOrOFF(m_Dop._fUseLongFileNames);
                if (doNotUseLongFileNames) {
                    docPr.setDoNotUseLongFileNames(doNotUseLongFileNames);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean validateAgainstSchema = Util.isONOrOFF(m_Dop._fValidateAgainstSchema);
                // The XML options are the other way round: they are written only when the flag is
                // off, so that off state is recorded.
                if (!validateAgainstSchema) {
                    docPr.setValidateAgainstSchema(validateAgainstSchema);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean saveInvalidXml = Util.isONOrOFF(m_Dop._fSaveInvalidXML);
                if (!saveInvalidXml) {
                    docPr.setSaveInvalidXml(saveInvalidXml);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean ignoreMixedContent = Util.isONOrOFF(m_Dop._fIgnoreMixedContent);
                if (!ignoreMixedContent) {
                    docPr.setIgnoreMixedContent(ignoreMixedContent);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean alwaysShowPlaceholderText = Util.isONOrOFF(m_Dop._fAlwaysShowPlaceholderText);
                if (!alwaysShowPlaceholderText) {
                    docPr.setAlwaysShowPlaceholderText(alwaysShowPlaceholderText);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean doNotUnderlineInvalidXml = !Util.isONOrOFF(m_Dop._fUnderlineInvalidXML);
                if (doNotUnderlineInvalidXml) {
                    docPr.setDoNotUnderlineInvalidXml(doNotUnderlineInvalidXml);
                }
            }

            int dopSize = m_Dop._size;
            // The DOP size selects the compatibility layout. Size 1 is handed to XCDocPr as a
            // whole, which builds its Compat. Sizes 2 to 4 each build a Compat with fixed defaults and then copy the COPTS3
            // flags over it. Any other size writes no compat element.
            switch (dopSize) { // 길이에 따라서 compat 옵션들을 설정해 준다.
                case 1: {
                    docPr.setCompat(dp.setCompat_97(m_Dop));
                    break;
                }

                case 2: {
                    Compat compat = new Compat();
                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setDontAllowFieldEndSelect(true);
                    compat.setUseWord2002TableStyleRules(true);
                    compat.setUseFELayout(true);
                    // readDOP creates _copts3 for every record longer than the first size check,
                    // so it exists for each size handled here.
                    COPTS3 copts3 = m_Dop.getCOPTS3();
                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean noLeading = copts3.isNoLeading();
                    if (noLeading) {
                        compat.setNoLeading(noLeading);
                    }

                    boolean noColumnBalance = copts3.isNoColumnBalance();
                    if (noColumnBalance) {
                        compat.setNoColumnBalance(noColumnBalance);
                    }

                    boolean transparentMetafiles = copts3.isTransparentMetafiles();
                    if (transparentMetafiles) {
                        compat.setTransparentMetafiles(transparentMetafiles);
                    }

                    boolean truncDxaExpand = copts3.isTruncDxaExpand();
                    if (truncDxaExpand) {
                        compat.setSpacingInWholePoints(truncDxaExpand);
                    }

                    boolean printBodyBeforeHdr = copts3.isPrintBodyBeforeHdr();
                    if (printBodyBeforeHdr) {
                        compat.setPrintBodyTextBeforeHeader(printBodyBeforeHdr);
                    }

                    boolean mapPrintTextColor = copts3.isMapPrintTextColor();
                    if (mapPrintTextColor) {
                        compat.setPrintColBlack(mapPrintTextColor);
                    }

                    boolean showBreaksInFrames = copts3.isShowBreaksInFrames();
                    if (showBreaksInFrames) {
                        compat.setShowBreaksInFrames(showBreaksInFrames);
                    }

                    boolean suppressTopSpacing = copts3.isSuppressTopSpacing();
                    if (suppressTopSpacing) {
                        compat.setSuppressTopSpacing(suppressTopSpacing);
                    }

                    boolean suppressTopSpacingMac5 = copts3.isSuppressTopSpacingMac5();
                    if (suppressTopSpacingMac5) {
                        compat.setSuppressTopSpacingMac5(suppressTopSpacingMac5);
                    }

                    boolean suppressSpbfAfterPageBreak = copts3.isSuppressSpbfAfterPageBreak();
                    if (suppressSpbfAfterPageBreak) {
                        compat.setSuppressSpBfAfterPgBrk(suppressSpbfAfterPageBreak);
                    }

                    boolean swapBordersFacingPgs = copts3.isSwapBordersFacingPgs();
                    if (swapBordersFacingPgs) {
                        compat.setSwapBordersFacingPages(swapBordersFacingPgs);
                    }

                    boolean convMailMergeEsc = copts3.isConvMailMergeEsc();
                    if (convMailMergeEsc) {
                        compat.setConvMailMergeEsc(convMailMergeEsc);
                    }

                    boolean mwSmallCaps = copts3.isMWSmallCaps();
                    if (mwSmallCaps) {
                        compat.setMwSmallCaps(mwSmallCaps);
                    }

                    boolean noSpaceRaiseLower = copts3.isNoSpaceRaiseLower();
                    if (noSpaceRaiseLower) {
                        compat.setNoSpaceRaiseLower(noSpaceRaiseLower);
                    }

                    boolean wrapTrailSpaces = copts3.isWrapTrailSpaces();
                    if (wrapTrailSpaces) {
                        compat.setWrapTrailSpaces(wrapTrailSpaces);
                    }

                    boolean noBalanceSingleByteDoubleByteWidth = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (noBalanceSingleByteDoubleByteWidth) {
                        compat.setBalanceSingleByteDoubleByteWidth(noBalanceSingleByteDoubleByteWidth);
                    }

                    boolean doLeaveBackslashAlone = copts3.isDoLeaveBackslashAlone();
                    if (doLeaveBackslashAlone) {
                        compat.setDoNotLeaveBackslashAlone(doLeaveBackslashAlone);
                    }

                    boolean noUlTrailSpace = copts3.isNoUlTrailSpace();
                    if (noUlTrailSpace) {
                        compat.setUlTrailSpace(noUlTrailSpace);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wpJustification = copts3.isWpJustification();
                    if (wpJustification) {
                        compat.setWpJustification(wpJustification);
                    }

                    boolean noSpaceForUL = copts3.isNoSpaceForUL();
                    if (noSpaceForUL) {
                        compat.setSpaceForUL(noSpaceForUL);
                    }

                    boolean noExtraLineSpacing = copts3.isNoExtraLineSpacing();
                    if (noExtraLineSpacing) {
                        compat.setNoExtraLineSpacing(noExtraLineSpacing);
                    }

                    boolean lineWrapLikeWord6 = copts3.isLineWrapLikeWord6();
                    if (lineWrapLikeWord6) {
                        compat.setLineWrapLikeWord6(lineWrapLikeWord6);
                    }

                    boolean wpSpaceWidth = copts3.isWpSpaceWidth();
                    if (wpSpaceWidth) {
                        compat.setWpSpaceWidth(wpSpaceWidth);
                    }

                    boolean subFontBySize = copts3.isSubFontBySize();
                    if (subFontBySize) {
                        compat.setSubFontBySize(subFontBySize);
                    }

                    boolean suppressBottomSpacing = copts3.isSuppressBottomSpacing();
                    if (suppressBottomSpacing) {
                        compat.setSuppressBottomSpacing(suppressBottomSpacing);
                    }

                    boolean suppressTopSpacingWP = copts3.isSuppressTopSpacingWP();
                    if (suppressTopSpacingWP) {
                        compat.setSuppressTopSpacingWP(suppressTopSpacingWP);
                    }

                    boolean truncateFontHeight = copts3.isTruncateFontHeight();
                    if (truncateFontHeight) {
                        compat.setTruncateFontHeight(truncateFontHeight);
                    }

                    boolean usePrintMetrics = copts3.isUsePrintMetrics();
                    if (usePrintMetrics) {
                        compat.setUsePrinterMetrics(usePrintMetrics);
                    }

                    boolean ww6BorderRules = copts3.isWw6BorderRules();
                    if (ww6BorderRules) {
                        compat.setWw6BorderRules(ww6BorderRules);
                    }

                    boolean footnoteLayoutLikeWW8 = copts3.isFootnoteLayoutLikeWW8();
                    if (footnoteLayoutLikeWW8) {
                        compat.setFootnoteLayoutLikeWW8(footnoteLayoutLikeWW8);
                    }

                    boolean shapeLayoutLikeWW8 = copts3.isShapeLayoutLikeWW8();
                    if (shapeLayoutLikeWW8) {
                        compat.setShapeLayoutLikeWW8(shapeLayoutLikeWW8);
                    }

                    boolean alignTableRowByRow = copts3.isAlignTableRowByRow();
                    if (alignTableRowByRow) {
                        compat.setAlignTablesRowByRow(alignTableRowByRow);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean noAdjustLineHeightInTable = copts3.isNoAdjustLineHeightInTable();
                    if (noAdjustLineHeightInTable) {
                        compat.setAdjustLineHeightInTable(noAdjustLineHeightInTable);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean useWord97LineBreakingRules = copts3.isUseWord97LineBreakingRules();
                    if (useWord97LineBreakingRules) {
                        compat.setUseWord97LineBreakingRules(useWord97LineBreakingRules);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules();
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                case 3: {
                    // Size 3 adds defaults for breaking wrapped tables, snapping to the grid in
                    // cells, wrapping text with punctuation and Asian break rules.
                    Compat compat = new Compat();

                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setBreakWrappedTables(true);
                    compat.setSnapToGridInCell(true);
                    compat.setWrapTextWithPunct(true);
                    compat.setUseAsianBreakRules(true);
                    compat.setUseWord2002TableStyleRules(true);
                    compat.setUseFELayout(true);
                    COPTS3 copts3 = m_Dop.getCOPTS3();

                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean noLeading = copts3.isNoLeading();
                    if (noLeading) {
                        compat.setNoLeading(noLeading);
                    }

                    boolean noColumnBalance = copts3.isNoColumnBalance();
                    if (noColumnBalance) {
                        compat.setNoColumnBalance(noColumnBalance);
                    }

                    boolean transparentMetafiles = copts3.isTransparentMetafiles();
                    if (transparentMetafiles) {
                        compat.setTransparentMetafiles(transparentMetafiles);
                    }

                    boolean truncDxaExpand = copts3.isTruncDxaExpand();
                    if (truncDxaExpand) {
                        compat.setSpacingInWholePoints(truncDxaExpand);
                    }

                    boolean printBodyBeforeHdr = copts3.isPrintBodyBeforeHdr();
                    if (printBodyBeforeHdr) {
                        compat.setPrintBodyTextBeforeHeader(printBodyBeforeHdr);
                    }

                    boolean mapPrintTextColor = copts3.isMapPrintTextColor();
                    if (mapPrintTextColor) {
                        compat.setPrintColBlack(mapPrintTextColor);
                    }

                    boolean showBreaksInFrames = copts3.isShowBreaksInFrames();
                    if (showBreaksInFrames) {
                        compat.setShowBreaksInFrames(showBreaksInFrames);
                    }

                    boolean suppressTopSpacing = copts3.isSuppressTopSpacing();
                    if (suppressTopSpacing) {
                        compat.setSuppressTopSpacing(suppressTopSpacing);
                    }

                    boolean suppressTopSpacingMac5 = copts3.isSuppressTopSpacingMac5();
                    if (suppressTopSpacingMac5) {
                        compat.setSuppressTopSpacingMac5(suppressTopSpacingMac5);
                    }

                    boolean suppressSpbfAfterPageBreak = copts3.isSuppressSpbfAfterPageBreak();
                    if (suppressSpbfAfterPageBreak) {
                        compat.setSuppressSpBfAfterPgBrk(suppressSpbfAfterPageBreak);
                    }

                    boolean swapBordersFacingPgs = copts3.isSwapBordersFacingPgs();
                    if (swapBordersFacingPgs) {
                        compat.setSwapBordersFacingPages(swapBordersFacingPgs);
                    }

                    boolean convMailMergeEsc = copts3.isConvMailMergeEsc();
                    if (convMailMergeEsc) {
                        compat.setConvMailMergeEsc(convMailMergeEsc);
                    }

                    boolean mwSmallCaps = copts3.isMWSmallCaps();
                    if (mwSmallCaps) {
                        compat.setMwSmallCaps(mwSmallCaps);
                    }

                    boolean noSpaceRaiseLower = copts3.isNoSpaceRaiseLower();
                    if (noSpaceRaiseLower) {
                        compat.setNoSpaceRaiseLower(noSpaceRaiseLower);
                    }

                    boolean wrapTrailSpaces = copts3.isWrapTrailSpaces();
                    if (wrapTrailSpaces) {
                        compat.setWrapTrailSpaces(wrapTrailSpaces);
                    }

                    boolean noBalanceSingleByteDoubleByteWidth = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (noBalanceSingleByteDoubleByteWidth) {
                        compat.setBalanceSingleByteDoubleByteWidth(noBalanceSingleByteDoubleByteWidth);
                    }

                    boolean doLeaveBackslashAlone = copts3.isDoLeaveBackslashAlone();
                    if (doLeaveBackslashAlone) {
                        compat.setDoNotLeaveBackslashAlone(doLeaveBackslashAlone);
                    }

                    boolean noUlTrailSpace = copts3.isNoUlTrailSpace();
                    if (noUlTrailSpace) {
                        compat.setUlTrailSpace(noUlTrailSpace);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wpJustification = copts3.isWpJustification();
                    if (wpJustification) {
                        compat.setWpJustification(wpJustification);
                    }

                    boolean noSpaceForUL = copts3.isNoSpaceForUL();
                    if (noSpaceForUL) {
                        compat.setSpaceForUL(noSpaceForUL);
                    }

                    boolean noExtraLineSpacing = copts3.isNoExtraLineSpacing();
                    if (noExtraLineSpacing) {
                        compat.setNoExtraLineSpacing(noExtraLineSpacing);
                    }

                    boolean lineWrapLikeWord6 = copts3.isLineWrapLikeWord6();
                    if (lineWrapLikeWord6) {
                        compat.setLineWrapLikeWord6(lineWrapLikeWord6);
                    }

                    boolean wpSpaceWidth = copts3.isWpSpaceWidth();
                    if (wpSpaceWidth) {
                        compat.setWpSpaceWidth(wpSpaceWidth);
                    }

                    boolean subFontBySize = copts3.isSubFontBySize();
                    if (subFontBySize) {
                        compat.setSubFontBySize(subFontBySize);
                    }

                    boolean suppressBottomSpacing = copts3.isSuppressBottomSpacing();
                    if (suppressBottomSpacing) {
                        compat.setSuppressBottomSpacing(suppressBottomSpacing);
                    }

                    boolean suppressTopSpacingWP = copts3.isSuppressTopSpacingWP();
                    if (suppressTopSpacingWP) {
                        compat.setSuppressTopSpacingWP(suppressTopSpacingWP);
                    }

                    boolean truncateFontHeight = copts3.isTruncateFontHeight();
                    if (truncateFontHeight) {
                        compat.setTruncateFontHeight(truncateFontHeight);
                    }

                    boolean usePrintMetrics = copts3.isUsePrintMetrics();
                    if (usePrintMetrics) {
                        compat.setUsePrinterMetrics(usePrintMetrics);
                    }

                    boolean ww6BorderRules = copts3.isWw6BorderRules();
                    if (ww6BorderRules) {
                        compat.setWw6BorderRules(ww6BorderRules);
                    }

                    boolean footnoteLayoutLikeWW8 = copts3.isFootnoteLayoutLikeWW8();
                    if (footnoteLayoutLikeWW8) {
                        compat.setFootnoteLayoutLikeWW8(footnoteLayoutLikeWW8);
                    }

                    boolean shapeLayoutLikeWW8 = copts3.isShapeLayoutLikeWW8();
                    if (shapeLayoutLikeWW8) {
                        compat.setShapeLayoutLikeWW8(shapeLayoutLikeWW8);
                    }

                    boolean alignTableRowByRow = copts3.isAlignTableRowByRow();
                    if (alignTableRowByRow) {
                        compat.setAlignTablesRowByRow(alignTableRowByRow);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean noAdjustLineHeightInTable = copts3.isNoAdjustLineHeightInTable();
                    if (noAdjustLineHeightInTable) {
                        compat.setAdjustLineHeightInTable(noAdjustLineHeightInTable);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean useWord97LineBreakingRules = copts3.isUseWord97LineBreakingRules();
                    if (useWord97LineBreakingRules) {
                        compat.setUseWord97LineBreakingRules(useWord97LineBreakingRules);
                    }

                    boolean doNotBreakWrappedTables = copts3.isDoNotBreakWrappedTables();
                    if (doNotBreakWrappedTables) {
                        compat.setBreakWrappedTables(doNotBreakWrappedTables);
                    }

                    boolean doNotSnapToGridInCell = copts3.isDoNotSnapToGridInCell();
                    if (doNotSnapToGridInCell) {
                        compat.setSnapToGridInCell(doNotSnapToGridInCell);
                    }

                    boolean dontAllowFieldEndSelect = copts3.isDontAllowFieldEndSelect();
                    if (dontAllowFieldEndSelect) {
                        compat.setDontAllowFieldEndSelect(dontAllowFieldEndSelect);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules();
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    boolean noWrapTextWithPunct = copts3.isNoWrapTextWithPunct();
                    if (noWrapTextWithPunct) {
                        compat.setWrapTextWithPunct(noWrapTextWithPunct);
                    }

                    boolean doNotUseAsianBreakRules = copts3.isDoNotUseAsianBreakRules();
                    if (doNotUseAsianBreakRules) {
                        compat.setUseAsianBreakRules(doNotUseAsianBreakRules);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                case 4: {
                    // Size 4 starts from the size 3 defaults, adds DontGrowAutofit, and sets Word
                    // 2002 table style rules only when the stored flag is on.
                    Compat compat = new Compat();

                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setBreakWrappedTables(true);
                    compat.setSnapToGridInCell(true);
                    compat.setWrapTextWithPunct(true);
                    compat.setUseAsianBreakRules(true);
                    compat.setDontGrowAutofit(true);
                    compat.setUseFELayout(true);
                    COPTS3 copts3 = m_Dop.getCOPTS3();

                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean noLeading = copts3.isNoLeading();
                    if (noLeading) {
                        compat.setNoLeading(noLeading);
                    }

                    boolean noColumnBalance = copts3.isNoColumnBalance();
                    if (noColumnBalance) {
                        compat.setNoColumnBalance(noColumnBalance);
                    }

                    boolean transparentMetafiles = copts3.isTransparentMetafiles();
                    if (transparentMetafiles) {
                        compat.setTransparentMetafiles(transparentMetafiles);
                    }

                    boolean truncDxaExpand = copts3.isTruncDxaExpand();
                    if (truncDxaExpand) {
                        compat.setSpacingInWholePoints(truncDxaExpand);
                    }

                    boolean printBodyBeforeHdr = copts3.isPrintBodyBeforeHdr();
                    if (printBodyBeforeHdr) {
                        compat.setPrintBodyTextBeforeHeader(printBodyBeforeHdr);
                    }

                    boolean mapPrintTextColor = copts3.isMapPrintTextColor();
                    if (mapPrintTextColor) {
                        compat.setPrintColBlack(mapPrintTextColor);
                    }

                    boolean showBreaksInFrames = copts3.isShowBreaksInFrames();
                    if (showBreaksInFrames) {
                        compat.setShowBreaksInFrames(showBreaksInFrames);
                    }

                    boolean suppressTopSpacing = copts3.isSuppressTopSpacing();
                    if (suppressTopSpacing) {
                        compat.setSuppressTopSpacing(suppressTopSpacing);
                    }

                    boolean suppressTopSpacingMac5 = copts3.isSuppressTopSpacingMac5();
                    if (suppressTopSpacingMac5) {
                        compat.setSuppressTopSpacingMac5(suppressTopSpacingMac5);
                    }

                    boolean suppressSpbfAfterPageBreak = copts3.isSuppressSpbfAfterPageBreak();
                    if (suppressSpbfAfterPageBreak) {
                        compat.setSuppressSpBfAfterPgBrk(suppressSpbfAfterPageBreak);
                    }

                    boolean swapBordersFacingPgs = copts3.isSwapBordersFacingPgs();
                    if (swapBordersFacingPgs) {
                        compat.setSwapBordersFacingPages(swapBordersFacingPgs);
                    }

                    boolean convMailMergeEsc = copts3.isConvMailMergeEsc();
                    if (convMailMergeEsc) {
                        compat.setConvMailMergeEsc(convMailMergeEsc);
                    }

                    boolean mwSmallCaps = copts3.isMWSmallCaps();
                    if (mwSmallCaps) {
                        compat.setMwSmallCaps(mwSmallCaps);
                    }

                    boolean usePrintMetrics = copts3.isUsePrintMetrics();
                    if (usePrintMetrics) {
                        compat.setUsePrinterMetrics(usePrintMetrics);
                    }

                    boolean noSpaceRaiseLower = copts3.isNoSpaceRaiseLower();
                    if (noSpaceRaiseLower) {
                        compat.setNoSpaceRaiseLower(noSpaceRaiseLower);
                    }

                    boolean wrapTrailSpaces = copts3.isWrapTrailSpaces();
                    if (wrapTrailSpaces) {
                        compat.setWrapTrailSpaces(wrapTrailSpaces);
                    }

                    boolean noBalanceSingleByteDoubleByteWidth = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (noBalanceSingleByteDoubleByteWidth) {
                        compat.setBalanceSingleByteDoubleByteWidth(noBalanceSingleByteDoubleByteWidth);
                    }

                    boolean doLeaveBackslashAlone = copts3.isDoLeaveBackslashAlone();
                    if (doLeaveBackslashAlone) {
                        compat.setDoNotLeaveBackslashAlone(doLeaveBackslashAlone);
                    }

                    boolean noUlTrailSpace = copts3.isNoUlTrailSpace();
                    if (noUlTrailSpace) {
                        compat.setUlTrailSpace(noUlTrailSpace);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wpJustification = copts3.isWpJustification();
                    if (wpJustification) {
                        compat.setWpJustification(wpJustification);
                    }

                    boolean noSpaceForUL = copts3.isNoSpaceForUL();
                    if (noSpaceForUL) {
                        compat.setSpaceForUL(noSpaceForUL);
                    }

                    boolean noExtraLineSpacing = copts3.isNoExtraLineSpacing();
                    if (noExtraLineSpacing) {
                        compat.setNoExtraLineSpacing(noExtraLineSpacing);
                    }

                    boolean lineWrapLikeWord6 = copts3.isLineWrapLikeWord6();
                    if (lineWrapLikeWord6) {
                        compat.setLineWrapLikeWord6(lineWrapLikeWord6);
                    }

                    boolean wpSpaceWidth = copts3.isWpSpaceWidth();
                    if (wpSpaceWidth) {
                        compat.setWpSpaceWidth(wpSpaceWidth);
                    }

                    boolean subFontBySize = copts3.isSubFontBySize();
                    if (subFontBySize) {
                        compat.setSubFontBySize(subFontBySize);
                    }

                    boolean suppressBottomSpacing = copts3.isSuppressBottomSpacing();
                    if (suppressBottomSpacing) {
                        compat.setSuppressBottomSpacing(suppressBottomSpacing);
                    }

                    boolean suppressTopSpacingWP = copts3.isSuppressTopSpacingWP();
                    if (suppressTopSpacingWP) {
                        compat.setSuppressTopSpacingWP(suppressTopSpacingWP);
                    }

                    boolean truncateFontHeight = copts3.isTruncateFontHeight();
                    if (truncateFontHeight) {
                        compat.setTruncateFontHeight(truncateFontHeight);
                    }

                    boolean ww6BorderRules = copts3.isWw6BorderRules();
                    if (ww6BorderRules) {
                        compat.setWw6BorderRules(ww6BorderRules);
                    }

                    boolean footnoteLayoutLikeWW8 = copts3.isFootnoteLayoutLikeWW8();
                    if (footnoteLayoutLikeWW8) {
                        compat.setFootnoteLayoutLikeWW8(footnoteLayoutLikeWW8);
                    }

                    boolean shapeLayoutLikeWW8 = copts3.isShapeLayoutLikeWW8();
                    if (shapeLayoutLikeWW8) {
                        compat.setShapeLayoutLikeWW8(shapeLayoutLikeWW8);
                    }

                    boolean alignTableRowByRow = copts3.isAlignTableRowByRow();
                    if (alignTableRowByRow) {
                        compat.setAlignTablesRowByRow(alignTableRowByRow);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean noAdjustLineHeightInTable = copts3.isNoAdjustLineHeightInTable();
                    if (noAdjustLineHeightInTable) {
                        compat.setAdjustLineHeightInTable(noAdjustLineHeightInTable);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean useWord97LineBreakingRules = copts3.isUseWord97LineBreakingRules();
                    if (useWord97LineBreakingRules) {
                        compat.setUseWord97LineBreakingRules(useWord97LineBreakingRules);
                    }

                    boolean doNotBreakWrappedTables = copts3.isDoNotBreakWrappedTables();
                    if (doNotBreakWrappedTables) {
                        compat.setBreakWrappedTables(doNotBreakWrappedTables);
                    }

                    boolean doNotSnapToGridInCell = copts3.isDoNotSnapToGridInCell();
                    if (doNotSnapToGridInCell) {
                        compat.setSnapToGridInCell(doNotSnapToGridInCell);
                    }

                    boolean dontAllowFieldEndSelect = copts3.isDontAllowFieldEndSelect();
                    if (dontAllowFieldEndSelect) {
                        compat.setDontAllowFieldEndSelect(dontAllowFieldEndSelect);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules(); // true/BreakingRules사용.
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    boolean noWrapTextWithPunct = copts3.isNoWrapTextWithPunct(); // 문장부호사이에
                                                                                            // 공백유지..(false)
                    if (noWrapTextWithPunct) {
                        compat.setWrapTextWithPunct(noWrapTextWithPunct);
                    }

                    boolean doNotUseAsianBreakRules = copts3.isDoNotUseAsianBreakRules(); // AsianBreakRules
                                                                                            // 사용함(false)
                    if (doNotUseAsianBreakRules) {
                        compat.setUseAsianBreakRules(doNotUseAsianBreakRules);
                    }

                    // Unlike sizes 2 and 3, this rule is not a default here and is written only
                    // from the stored flag.
                    boolean useWord2000TableStyleRules = Util.isONOrOFF(copts3._fUseWord2000TableStyleRules);
                    if (useWord2000TableStyleRules) {
                        compat.setUseWord2002TableStyleRules(useWord2000TableStyleRules);
                    }

                    // The value written here is the inverse of _fNoGrowAutoFit, and it is passed
                    // on only when _fNoGrowAutoFit is off.
                    boolean dontGrowAutofit = !Util.isONOrOFF(copts3._fNoGrowAutoFit);
                    if (dontGrowAutofit) {
                        compat.setDontGrowAutofit(dontGrowAutofit);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                default: {
                    if(JDebug.DEBUG)JDebug.ASSERT(false, "invalid value(compat) : " + dopSize, true);
                    break;
                }
            }
            // footnote and endnote properties of the document
            XCFtnEdn xcFtnEdn = new XCFtnEdn(doc, outDocument) ;
            // Footnote and endnote settings are added to the same DocPr before it is stored, so
            // they must stay ahead of setDocPr.
            xcFtnEdn.controlFtnEdnPrInDocPr(docPr, m_Dop);
            
            // DocPr is stored only after the compat and footnote settings are on it.
            outDocument.getPropertiesPool().setDocPr(docPr);
        }
        // The body is converted only after properties, fonts, styles, lists and DocPr are in
        // place, because body content refers to them.
        xmlControl.controlBody(xmlControl.document.newStory(XML.Tag.w_body));

        // 파싱 시 사용된 List Properties를 삭제해준다.
        deleteListProperties();
    }
    
    public final DocumentSession getDocumentSession() {
        return documentSession;
    }

    /**
     * FileNotFoundException is rethrown carrying only the path; any other IOException is
     * swallowed, which may leave the stream open and the file partly written.
     */
    private void saveFile(String path, byte[] buff) throws FileNotFoundException {
        try {
            // The output stream is closed only when the write succeeds.
            XFile f = new XFile(path);
            OutputStream os = XFUtil.getOutputStream(f);
            os.write(buff);
            os.close();
        } catch (FileNotFoundException e) { 
            String msg = path;
            throw new FileNotFoundException(msg);
        } catch (IOException e) {

        }
    }

    /**
     * Paste mode is not supported here; the flag is ignored and isPasteMode always returns false.
     */
    public void setPasteMode(boolean isPasteMode) {

    }

    public boolean isPasteMode() {
        // Always false.
        return false;
    }

    public void closeImporter() {
        // Delegates to gc.
        gc();
    }

    /**
     * Only the paragraph properties are replaced; the other property holders and maps keep their
     * state after closeImporter.
     */
    private void gc() {
        this.m_Pap = new PAP(null);
    }

  
    
    public CHP getCHP() {
        return m_Chp;
    }

    
    /**
     * The setters let converter code swap the holders that sprm decoding writes into; later
     * decoding writes into the swapped-in object.
     */
    public void setCHP(CHP chp) {
        this.m_Chp = chp;
    }

    public PAP getPAP() {
        return m_Pap;
    }

    
    public void setPAP(PAP pap) {
        this.m_Pap = pap;
    }

    
    public PICF getPICF() {
        return m_Pic;
    }

    
    public void setPICF(PICF pic) {
        this.m_Pic = pic;
    }

    
    public SEP getSEP() {
        return m_Sep;
    }

    
    public void setSEP(SEP sep) {
        this.m_Sep = sep;
    }

    public TAP getTAP() {
        return m_Tap;
    }

    
    public void setTAP(TAP tap) {
        this.m_Tap = tap;
    }

    public int changeSTDIdToWriteModelStyleId(STD std, int kind, Document doc){
        int styleID = -1;
        
        // The pool is searched by the STD's mapped display name and the requested kind first.
        PropertiesPool pool = doc.getPropertiesPool();
        styleID = pool.getStyleID(std._name, kind);
        
        // No pool style has this name, so a new id is taken through the per-kind map; recording it
        // in duplecatedStyles lets the String overload resolve later references to the same
        // styleId.
        if(styleID == -1){
            styleID = getStyleMappingID(std._styleId, std.get_sgc(), true, doc);
            duplecatedStyles.put(std._styleId, styleID);
        }else{
            // If the pool already binds this styleId to a different id than the one found by name,
            // the imported id collides with a Write default style, so it is renamed with a "_tfo_"
            // suffix and pushed for later handling.
            int ppID = pool.getPPIdFromStyleId(std._styleId);
            String originStyleID = std._styleId;
            if(ppID != -1 && ppID != styleID){
                TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
                // 겹치는 styleId 에는 "_tfo_" 를 붙여 변환한다.
                originStyleID = originStyleID + "_tfo_";
                TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : "+std._styleId + " -> " + originStyleID);
                changedStyleIdStack.push(originStyleID);
            }
            // The style found by name is fetched to compare its kind with the requested one.
            Style s = pool.getStyle(styleID);
            // A name match of another kind (for example, a paragraph style sharing a character
            // style's name) cannot be reused, so a separate mapping id is allocated for this kind.
            if(s.getType() != kind)
                styleID = getStyleMappingID(std._styleId, std.get_sgc(), true, doc);
            duplecatedStyles.put(std._styleId, styleID);
        }
        
        return styleID;
        
    }
    
    public int changeSTDIdToWriteModelStyleId(String styleId, int kind, Document doc){
        int styleID = -1;
        
        PropertiesPool pool = doc.getPropertiesPool();
        // Only styles already passed through the STD overload are in duplecatedStyles; any other
        // styleId falls back to the pool's default-style lookup, and then to an existing per-kind
        // mapping.
        if(duplecatedStyles.containsKey(styleId)){
            styleID = duplecatedStyles.get(styleId);
        }else{
            TFLog.warn(TFLog.Category.WRITE, "문서에 존재하지 않는 style(styleId=\""+styleId+"\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
            styleID = pool.getPPIdFromStyleId(styleId);
            if(styleID == -1)
                styleID = getStyleMappingID(styleId, kind, false, doc);
        }
        
        return styleID;
        
    }
    
    /**
     * Kind selects the map: 1 paragraph, 2 character, 3 table, 4 list; any other kind returns -1.
     * With isStyle true, a missing styleId gets a fresh pool id that is stored, so repeated calls
     * for the same styleId and kind return the same id.
     */
    private int getStyleMappingID(String styleId, int kind, boolean isStyle, Document document){
        int mappingID = -1;
        
        HashMap<String, Integer> map = null;
        switch(kind){
        case 1:
            map = paraStylesIDMap;
            break;
        case 2:
            map = charStylesIDMap;
            break;
        case 3:
            map = tableStyleIDMap;
            break;
        case 4:
            map = listStylesIDMap;
            break;
        }
        
        if(map == null)
            return mappingID;
        
        if(map.containsKey(styleId)){
            mappingID = map.get(styleId);
        }else{
            if(isStyle){
                // A fresh pool id is allocated and remembered for this styleId and kind.
                mappingID = document.getPropertiesPool().newStyleID();            
                map.put(styleId, mappingID);
            }
        }
        return mappingID;
    }

  
    public ArrayList<Story.LeafElement> getExtraAmlRunList() {
        // Returned by reference, so callers add to and read the same list.
        return extraAmlRunList;
    }

   
    public Stack<String> getChangedStyleIdStack() {
        // Returned by reference; callers see every id pushed during style conversion.
        return changedStyleIdStack;
    }

   
    public HashMap<String, Integer> getDuplecatedStyles() {
        // Returned by reference, the same map the style-id lookups fill and read.
        return duplecatedStyles;
    }

    
    public HashMap<Style, String> getPostProcessingStyles() {
        return postProcessingStyles;
    }

    
    public HashMap<ListDef, String> getListStyleLinkMap() {
        return listStyleLinkMap;
    }

  
    public HashMap<Integer, Integer> getCommentMap() {
        return commentMap;
    }

  
    public HashMap<Integer, Integer> getBookMarkMap() {
        return bookMarkMap;
    }
    /**
     * Returns null when the bookmark id has no entry.
     */
    public Integer getID(Integer id){
        return bookMarkMap.get(id);
    }

   
    
    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null disables
     * notifications.
     */
    public void addIFastLoadingListener(IFastDocumentLoadListener l){
        iFastLoadingListener = l;
    }

    /**
     * 요소의 로딩이 끝났음을 listener 에 알린다.
     * 
     * @param e
     */
    public void fireLoadedElement(Story.Element e){
        // Forwards each element only when a listener is set; with none, nothing happens.
        if(iFastLoadingListener!=null)
            iFastLoadingListener.loadedElement(e);
        
    }
    
    public IFastDocumentLoadListener getIFastLoadingListener() {
        // Null until addIFastLoadingListener is called with a listener.
        return iFastLoadingListener;
    }
}
