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

public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {

    public static final int SPRM_PAP = 1;
    public static final int SPRM_CHP = 2;
    public static final int SPRM_PIC = 3;
    public static final int SPRM_SEP = 4;
    public static final int SPRM_TAP = 5;

    static final int PROPERTY_PARA = 1;
    static final int PROPERTY_CHAR = 2;
    static final int PROPERTY_SECTION = 3;

    static final int PAPX_BX = 13;
    static final int PAGEBOUNDARY = 512;
    static final int FC = 4;

    Vector m_pGrpprlArray;
    public PAP m_Pap = new PAP(null);
    public CHP m_Chp = new CHP();
    public PICF m_Pic = new PICF();
    public SEP m_Sep = new SEP();
    public TAP m_Tap = new TAP();
    public DOP m_Dop = null;

    Struct m_Chpx = new Struct();
    Struct m_Papx = new Struct();

    int[] m_nCHPXPn;
    int m_nCurCHPXIndex;
    int[] m_nLvcPn;
    int[] m_nPAPXPn;

    private int[] m_pPlcfphe;
    private int[] m_fcPlcfhdd;
    private FontInfo _fontInfo = new FontInfo();
    private SectionDocument _sectDoc = new SectionDocument();
    private Stack<String> changedStyleIdStack = new Stack<String>();

    private int m_fcMinText;
    private Vector m_pPHEs;
    private ListInfo _listDoc;
    private int m_nMainText;
    private int m_nMcr;
    private int m_nFtn;
    private int m_nAtn;
    private int m_nEdn;
    private int m_nTxbx;

    private int m_nHdr;
    private int m_nHdrTxbx;
    long[] m_pPlcfBteLvc;
    private STDsMgr _styles;
    private SttbfAssocInfo _sttbfAssocDoc;
    private ShapeDocument _shapeDoc;
    private DrawingMgr _drawingMgr;
    private FtnEdnDocument _ftnEdnDocument;
    private AnnotationDocument _atnDocument;
    private Sttbfs _sttbfs;
    private TextboxDocument _txbxDocument;
    private FieldDocument _fieldDoc;
    private BookmarkDocument _bkmkDocument;
    private IFastDocumentLoadListener iFastLoadingListener;

    DocReader m_reader = null;
    public Struct m_mainStruct = null;

    private UCS ucs = new UCS();

    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
    private ArrayList<Story.LeafElement> extraAmlRunList = new ArrayList<Story.LeafElement>();
    private final String WRITE_STYLE_SUFFIX = "_tfo_";

    private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();
    private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

    private DocumentSession documentSession;

    int m_nCurPAPXIndex = -1;
    long[] m_pPlcfbteChpx = null;
    long[] m_pPlcfbtePapx = null;
    private int[] m_pPCD_FC = null;
    private PCD[] m_pPCDs = null;

    public WordDoc(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    public boolean isDirectConversion() {
        return true;
    }

    public void deleteListProperties() {
        _listDoc = null;
    }

    public boolean readData(RoBinary source, Document document, IDocPassword password_resource)
            throws DocException {

        m_reader = new DocReader(source, documentSession, document, password_resource);

        if (password_resource == null) {
            if (Util.isONOrOFF(m_reader._cfib.get_fEncrypted()))
                throw new DocException(11);
        }

        m_mainStruct = m_reader._main_struct;

        return readFileAttributes();
    }

    private boolean readFileAttributes() {
        CFIB cfib = m_reader._cfib;
        Struct table_struct = m_reader._table_struct;

        if (Util.isONOrOFF(cfib.get_fEncrypted())) {
            getUCS().setUnsupported(16);
        }

        readPCD(cfib, table_struct);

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

        if (_bkmkDocument != null) {

            BKF bkf = null;
            int bkl_index = 0, atnbkl_sindex, atnbkl_lindex = 0;
            BookmarkDocument bkmk_doc = _bkmkDocument;

            if (bkmk_doc._BKF_FCs != null) {
                int bkf_count = bkmk_doc._BKF_FCs.size();

                for (int i = 0; i < bkf_count - 1; i++) {
                    bkf = bkmk_doc._BKFs.get(i);
                    AtnInfo info = new AtnInfo();
                    info._index = i;
                    info.set_antType(1);
                    info._name = bkmk_doc._sttbfbkmk.get(i);
                    info._fc = bkmk_doc._BKF_FCs.elementAt(i).intValue();
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }

                bkl_index = bkf_count;
            }

            int max;

            if (bkmk_doc._BKL_FCs != null) {
                max = bkmk_doc._BKL_FCs.size();
                max = max + bkl_index;
                for (int i = bkl_index; i < max - 1; i++) {
                    AtnInfo info = new AtnInfo();
                    info._index = i - bkl_index;
                    info.set_antType(2);
                    info._fc = bkmk_doc._BKL_FCs.elementAt(i - bkl_index).intValue();
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }
            } else {
                max = bkl_index;
            }

            if (bkmk_doc._atnBKF_FCs != null) {
                int tmp = bkmk_doc._atnBKF_FCs.size();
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
                atnbkl_sindex = max;
            }

            if (bkmk_doc._atnBKL_FCs != null) {
                atnbkl_lindex = bkmk_doc._atnBKL_FCs.size();
                atnbkl_lindex = atnbkl_lindex + atnbkl_sindex;
                for (int i = atnbkl_sindex; i < atnbkl_lindex - 1; i++) {
                    AtnInfo info = new AtnInfo();
                    info._index = i - atnbkl_sindex;
                    info.set_antType(4);
                    info._fc = bkmk_doc._atnBKL_FCs.elementAt(i - atnbkl_sindex).intValue();
                    info._bkf = bkf;
                    bkmk_doc._atnInfos.add(info);
                }
            }
        }

        return true;
    }

    public Struct get_DataStruct() {
        return m_reader._data_struct;
    }

    private void readTextLength(CFIB cfib) {
        m_nMainText = (int) cfib.getUINT32At(76);
        m_nFtn = (int) cfib.getUINT32At(80);
        m_nHdr = (int) cfib.getUINT32At(84);
        m_nMcr = (int) cfib.getUINT32At(88);
        m_nAtn = (int) cfib.getUINT32At(92);
        m_nEdn = (int) cfib.getUINT32At(96);
        m_nTxbx = (int) cfib.getUINT32At(100);
        m_nHdrTxbx = (int) cfib.getUINT32At(104);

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

    private boolean readNoteInfo(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(170)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            fc = (int) cfib.get_fc(170);

            iMac = getPLCF_iMac(lcb, 2);

            _ftnEdnDocument.m_pFtnRef_FC = new int[iMac + 1];
            for (int i = 0; i < iMac + 1; i++) {
                _ftnEdnDocument.m_pFtnRef_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
            _ftnEdnDocument.m_pFtnFRD = new int[iMac];
            for (int i = 0; i < iMac; i++) {
                _ftnEdnDocument.m_pFtnFRD[i] = (short) table_struct.getUINT16At(fc);
                fc += 2;
            }
        }

        if ((lcb = (int) cfib.get_lcb(178)) > 0) {
            if (_ftnEdnDocument == null)
                _ftnEdnDocument = new FtnEdnDocument(this);

            fc = (int) cfib.get_fc(178);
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

    private void readAnnotation(CFIB cfib, Struct table_struct) {
        int lcb, fc, iMac;
        if ((lcb = (int) cfib.get_lcb(186)) > 0) {
            if (_atnDocument == null)
                _atnDocument = new AnnotationDocument(this);

            fc = (int) cfib.get_fc(186);

            // each ATRD entry takes 30 bytes
            iMac = getPLCF_iMac(lcb, 30);
            _atnDocument.m_pAndRef_FC = new int[iMac + 1];
            for (int i = 0; i < iMac + 1; i++) {
                _atnDocument.m_pAndRef_FC[i] = (int) table_struct.getUINT32At(fc);
                fc += FC;
            }
            _atnDocument.m_pATRDs = new Vector<>(iMac);

            for (int i = 0; i < iMac; i++) {
                ATRD atrd = new ATRD();
                atrd.setData(table_struct, fc);
                _atnDocument.m_pATRDs.add(atrd);
                fc += 30;
            }

            if ((lcb = (int) cfib.get_lcb(194)) >= 0) {
                fc = (int) cfib.get_fc(194);
                iMac = lcb / FC;
                _atnDocument.setDataAtnTxt(table_struct, fc, iMac);
            }
        }
    }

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
                d.setData(table_struct, fc);

                _txbxDocument.m_pFTXBXS.add(d);
                fc += 22;
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n %%% Main Textbox %%%%%%%%");
        }
    }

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

    private void readOCXData(CFIB cfib) {
        int lcb = (int) cfib.get_lcb(834);

        if (lcb > 0)
            getUCS().setUnsupported(1);
    }

    private void readMacroInfo(CFIB cfib) {
        int lcb = (int) cfib.get_lcb(346);

        if (lcb > 2)
            getUCS().setUnsupported(32);
    }
}
