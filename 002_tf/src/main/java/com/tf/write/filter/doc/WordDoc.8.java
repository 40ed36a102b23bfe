package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.common.util.NotImplementedException;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.io.XFile;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.UCS;
import com.tf.write.filter.doc.drawing.DrawingMgr;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.doc.structure.FTXBXS;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PCD;
import com.tf.write.model.Document;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class WordDoc implements Fragile,IFastLoadingImporter,IWriteImporter
{
	public PAP 			m_Pap = new PAP(null);
	public CHP			m_Chp = new CHP();
	
	private FontInfo 	_fontInfo = new FontInfo();

	private int[] m_fcPlcfhdd;

	private SectionDocument _sectDoc = new SectionDocument();
	
	DocReader m_reader = null;
	
	private UCS ucs = new UCS();
	
	private AnnotationDocument _atnDocument;
	private BookmarkDocument _bkmkDocument;
	private FieldDocument _fieldDoc;
	private FtnEdnDocument _ftnEdnDocument;
	private ListInfo _listDoc;
	private ShapeDocument _shapeDoc;
	private SttbfAssocInfo _sttbfAssocDoc;
	private TextboxDocument _txbxDocument;
	
	private int[] m_pPCD_FC;
	private PCD[] m_pPCDs;
	
	private DocumentSession documentSession;
	
	private IFastDocumentLoadListener iFastLoadingListener;
	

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
			if ((m_pPCD_FC[iPCD] == lcb_Offset) ||
				(iPCD+1 < m_pPCD_FC.length && 
					(m_pPCD_FC[iPCD] <= lcb_Offset &&
					 m_pPCD_FC[iPCD+1] > lcb_Offset )) )
			{
				bNotFind = false;
			}
			else if( m_pPCD_FC[iPCD] > lcb_Offset)
			{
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
					return new TextOfOffset(m_pPCDs[iPCD+1]._firstFC, iPCD +1, m_pPCD_FC[++iPCD]);
				}
			}
			++iPCD;
			lcb_Offset = getParaBound(m_pPCDs[iPCD]._firstFC);
		}
		return null;
	}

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
					getCurParaAttID();
					break;			
				case 10 :
				case 13:
				{
					getParaBound(offTemp._offset);
					getCurParaAttID();
			 	  	break;
				}
				case 12 :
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
					return offsetText;
				case 12 :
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
			if(offText._cCh + cch == f.m_pFtnRef_FC[i]) {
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
					if(arrFTXBXS.get(i)._lid == lid) {
						return i;
					}
				}
			}
			return -1;
		}
	}

    
    private DrawingMgr _drawingMgr;

	private Sttbfs _sttbfs;
	private STDsMgr _styles;
	
	public void createInLinePictureDrawing() {
		 _drawingMgr = new DrawingMgr(documentSession);
	}

	public DrawingMgr getDrawingMgr() {
		return _drawingMgr;
	}
	
	public IDrawingGroupContainer getDrawingGroupContainer() {		
		return _drawingMgr != null ? _drawingMgr.get_DggContainer() : null;
	}

	public ShapeDocument getShapeDoc() { 
		return _shapeDoc; 
	}
	
	public Vector get_FSPAs() { 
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
		throw new UnsupportedOperationException();
	}

	/**
	 * The drawing group is attached before importFile so shapes can resolve against it. Bounds are
	 * rotated only after import. The listener's end() runs only when readData succeeds, and not on
	 * an exception.
	 */
	public void readContent(RoBinary doc, Document document, IDocPassword descrambler) throws ImportException {
		String path = documentSession.getUri();
		try {
			if(readData(doc, document, descrambler)) {
			    IDrawingGroupContainer dgg = getDrawingGroupContainer();
			    if(dgg != null){
			        document.setDrawingGroupContainer(dgg);
			    }
			    importFile(document);
	            if (_drawingMgr != null) {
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
		readContent(RoBinary.createFileRoBinary(new File(temp)), document, descrambler);
	}

}
