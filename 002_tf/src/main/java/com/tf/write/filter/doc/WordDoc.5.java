package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.drawing.DrawingMgr;
import com.tf.write.filter.doc.structure.BKF;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LFOLVL;
import com.tf.write.filter.doc.structure.LSTF;
import com.tf.write.filter.doc.structure.LVLF;
import com.tf.write.filter.doc.structure.PCD;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.DocumentSession;
import java.util.Vector;

public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {
	
	private DocumentSession documentSession;
	    
    Vector m_pGrpprlArray = null;

    // PCD 
    private int[] m_pPCD_FC = null;
    private PCD[] m_pPCDs = null;

    private ListInfo _listDoc = null; 

    private Sttbfs _sttbfs = null;
       
    private SttbfAssocInfo _sttbfAssocDoc = null;
    
    private ShapeDocument _shapeDoc = null;
    private DrawingMgr _drawingMgr = null;
    
    private FieldDocument _fieldDoc = null;

    /**
     * SttbfAssoc
     * FIB Offset : 0x019a
     *
     */
     private void readSttbfAssoc(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(410);
        if ((int) size > 0) {
            _sttbfAssocDoc = new SttbfAssocInfo();

            int nPos = (int) cfib.get_fc(410);
            _sttbfAssocDoc.m_pSttbfAssoc = Util.getSTTBF(stStream, nPos);
        }
    }

    private BookmarkDocument _bkmkDocument = null;

    private AnnotationDocument _atnDocument = null;

    /**
     * role of grpXstAtnOwners (Comments Author)
     * FIB Offset : 0x01ba
     *
     */
    private void readGrpXstAtnOwners(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(442);
        if ((int) size > 0) {
        	if(_atnDocument == null)
        		_atnDocument = new AnnotationDocument(this);
     
            int nPos = (int) cfib.get_fc(442);
            int nSize = (int) size + nPos;
            String authorName;
            AnnotationDocument anDoc = _atnDocument;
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
        long size = cfib.get_lcb(474);
        if ((int) size != 0) {
        	if (_shapeDoc == null)
        		_shapeDoc = new ShapeDocument(this);
        	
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
                nPos += 4 + 4 + 4 + 4 + 2 + 4 + 4;
            }
            
            if (JDebug.DUMP) {
            	JDebug.dump_println(0, "\nShape Ref: ");
            	JDebug.dump_print(0, "\n %%% Main FSPA %%%%%%%%  ");
            }
        }
    }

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
        long size = cfib.get_lcb(554);
        if ((int) size > 0) {
        	 _drawingMgr = new DrawingMgr(this.documentSession);
             _drawingMgr.startDggInfo(stStream, (int) size,
                     (int) cfib.get_fc(554), this);
             
             // UNSUPPORT
             Page page = (Page) _drawingMgr.get_DggContainer().getDrawingContainer(0);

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
        int size;
        Struct ptr;
        
        int nPos = (int) cfib.get_fc(418);
        size = (int) cfib.get_lcb(418);
        
        ptr = new Struct(stStream.getBytesAt(nPos, size));
        
        int nTmpPos;
        
        int lcb = 0;
        
        if (0x1 == ptr.getUINT8At(0)) {
            m_pGrpprlArray = new Vector();
            // each step also skips the clxt byte that starts the next Prc
            for (nTmpPos = 1; nTmpPos < size; nTmpPos++) {
                lcb = ptr.getUINT16At(nTmpPos);
                nTmpPos += 2;
                byte[] gpProl = ptr.getBytesAt(nTmpPos, lcb);
                if (JDebug.DUMP) {
                	JDebug.dump_println(0, " Complex, PCD-------");
                }

                nTmpPos += lcb;
 
                m_pGrpprlArray.add(gpProl);
                if (2 == (int) ptr.getUINT8At(nTmpPos)) {
                    nTmpPos++;                    
                    break;
                }
            }
        } else {
            nTmpPos = 1;
        }
        
        int plcfPrcLen = (int) ptr.getUINT32At(nTmpPos);
        nTmpPos += 4; 
        if (plcfPrcLen < 0 || plcfPrcLen > size - nTmpPos) {
            plcfPrcLen = Math.max(0, size - nTmpPos);
        }
        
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

            if ((int) ((self._fc & 0x40000000) >> 30) == 0x1) {
                self._fByte2 = false;
                self._firstFC = (self._fc & 0x0fffffff) / 2;
                self._endFC = self._firstFC + cpCount;
            } else {
                self._fByte2 = true;
                self._firstFC = self._fc;
                self._endFC = self._fc + 2 * cpCount;
            }
        }

        m_pPCDs[count] = new PCD();
        m_pPCDs[count]._firstFC = count > 0 ? m_pPCDs[count - 1]._endFC : 0;
    }

    /**
     * LIST Document
     * FIB Offset : 0x02E2
     *
     */
    private void readLIST(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(738);

        if ((int) size > 0) {
            _listDoc = new ListInfo();

            ListInfo listDocInfo = _listDoc;

            int nPos = (int) cfib.get_fc(738);
            int nPllfoPos = (int) cfib.get_fc(746);
            long lcbPlfLfo = cfib.get_lcb(746);

            int countLST = stStream.getUINT16At(nPos);
            nPos += 2;

            listDocInfo.m_pLSTF = new LSTF[countLST];

            int count = 0;
            
            for (int i = 0; i < countLST; i++) {
            	listDocInfo.m_pLSTF[i] = new LSTF(); 
            	LSTF lstf = listDocInfo.m_pLSTF[i];
            	
                lstf._lsid = (int) stStream.getUINT32At(nPos);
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
                
                if (Util.isONOrOFF(listDocInfo.m_pLSTF[i]._fSimpleList))
                    count++;
                else
                    count += 9;
            }

            listDocInfo.m_pLVLFs = new Vector<LVLF>();
            for (int i = 0; i < count; i++) {
                LVLF lvlf = new LVLF();
                nPos = lvlf.setData(stStream, nPos);

                listDocInfo.m_pLVLFs.add(lvlf);
            }

            int cListSize = (int) stStream.getUINT32At(nPllfoPos);
            nPllfoPos += 4;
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

                long tmp = (int) stStream.getUINT32At(nPllfoPos);
                nPllfoPos += 4;

                if (JDebug.DEBUG)
                	JDebug.ASSERT(tmp == 0xFFFFFFFF, "무슨 값이지? " + tmp);

                LFOLVL[] LFOLVLs = null;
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
            _bkmkDocument._sttbfbkmk  = Util.getSTTBF(stStream, nPos);
        }
    }

    private void readBKF(CFIB cfib, Struct stStream) {
        long size = cfib.get_lcb(330);

        if ((int) size > 0) {
        	if (_bkmkDocument == null)
        		_bkmkDocument = new BookmarkDocument();
        	
            int nPos = (int) cfib.get_fc(330);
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
            int count = (int) size / 4;

            BookmarkDocument bkmkDoc = _bkmkDocument;
            bkmkDoc._BKL_FCs = new Vector<Integer>(count);
            for (int i = 0; i < (count); i++) {
            	bkmkDoc._BKL_FCs.addElement((int) stStream.getUINT32At(nPos));
                nPos += 4;
            }
        }
    }
	
}
