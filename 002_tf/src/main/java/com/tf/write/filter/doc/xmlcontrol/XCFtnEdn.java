package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.Note;

/**
 * (footnote & endnote) 를 조절한다.
 */
public final class XCFtnEdn extends SepParagraph {
	
	/**
	 * flag 에 따라 Foot Note 인지 End Note 인지 구분.
	 */
	private boolean _fFootnote = true;
	
	/**
	 * Foot Note 인지 End Note 인지 확인하기 위한 변수.
	 */
	private INote _note = null;
	
	/**
	 * CHP
	 */
	private CHP _chp = null;

	/**
	 * PAP
	 */
	private PAP _pap = null;

	/**
	 * TAP
	 */
	private TAP _tap = null;
	
	/**  
	 * Document
	 */ 
	Document document = null;
	
	/**
	 * constructor
	 * @param a_worddoc
	 * @param a_document
	 */
	public XCFtnEdn(WordDoc a_worddoc, Document a_document){
		this.__worddoc	=	a_worddoc;
		this.document = a_document;	
	}//%% Function:XCFtnEdn %%
	/**
	 * foot note 가 run 에서 들어오는 경우에 생성된다.
	 * @param destElement
	 * @param fromChar
	 * @param toChar
	 */
	public final void startFtnInRun(Story.Element destElement, TextOfOffset fromChar, TextOfOffset toChar) {
		
		// Element type 2 marks a footnote for separateParagraph; endnotes use 5.
		int typeOfElm = 2; 

		separateParagraph(destElement, fromChar, toChar, typeOfElm);
		// Restores the paragraph, table and character properties saved by setAllProperties, since
		// separateParagraph may have replaced the current ones.
		__worddoc.setPAP(_pap);
		__worddoc.setTAP(_tap);
		__worddoc.setCHP(_chp);
	}//%% Function:startFtnInRun %%
	
	/**
	 * end note 가 run 에서 들어오는 경우에 생성된다.
	 * @param destElement
	 * @param fromChar
	 * @param toChar
	 */
	public final void startEdnInRun(Story.Element destElement, TextOfOffset fromChar, TextOfOffset toChar) {
		
		int typeOfElm = 5; 

		separateParagraph(destElement, fromChar, toChar, typeOfElm);
		__worddoc.setPAP(_pap);
		__worddoc.setTAP(_tap);
		__worddoc.setCHP(_chp);
	}//%% Function:startEdnInRun %%
	 
	/**
	 * Sets the footnote and endnote properties of the DocPr from the separator stories.
	 * @param docPr
	 * @param dp DOP
	 */
	public void controlFtnEdnPrInDocPr(DocPr docPr, DOP dp){
		
		// Foot Note 들의 Default 들.
		if( __worddoc.isHeader(0) || __worddoc.isHeader(1) 
				 || __worddoc.isHeader(2) ){
			
			FntDocProperties  fnDP = new FntDocProperties();
			setFtnPr(fnDP, dp);
			
			// Slots 0 to 2 of plcfhdd bound the footnote separator stories. Story n runs from
			// plcfhdd[n] to plcfhdd[n+1], so index n+1 must exist.
			int[] plcfhdd = __worddoc.get_fcPlcfhdd();
			if( __worddoc.isHeader(0) ){
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[0], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[1], 1);
				// Header slot 0 gives note type 1, slot 1 type 2, slot 2 type 3.
				controlFootnoteInFootnotePr(fnDP, 1);
			}
			if( __worddoc.isHeader(1) ) {
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[1], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[2], 1);
				controlFootnoteInFootnotePr(fnDP, 2);
			}
			if( __worddoc.isHeader(2) ) {
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[2], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[3], 1);
				controlFootnoteInFootnotePr(fnDP, 3);
			}
			
			docPr.setFtnDocPr(fnDP);
			
		}else{
			
			// With no separator stories, default separator (1) and continuation separator (2)
			// notes are still added when the document has notes.
			if(__worddoc.isFtnEdn()){ 
			
				FntDocProperties fnDP = new FntDocProperties();
				setFtnPr(fnDP, dp);
				// separator type
				Note sepNote = new Note();
				sepNote.type = 1;
				fnDP.addFootNote(sepNote);
				// continuation separator type
				Note csepNote = new Note();
				csepNote.type = 2;
				fnDP.addFootNote(csepNote);
				
				docPr.setFtnDocPr(fnDP);
			}
		}
		
		// Slots 3 to 5 hold the endnote separator stories, read from plcfhdd[3] to plcfhdd[6].
		if(__worddoc.isHeader(3) || __worddoc.isHeader(4) 
				|| __worddoc.isHeader(5)){
			
			EdnDocProperties edProp = new EdnDocProperties();
			setEdnPr(edProp, dp);
			
			int[] plcfhdd = __worddoc.get_fcPlcfhdd();
			if( __worddoc.isHeader(3) ) {
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[3], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[4], 1);
				controlEndnoteInEndnotePr(edProp, 1);
			}
			
			if( __worddoc.isHeader(4) ) {
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[4], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[5], 1);
				controlEndnoteInEndnotePr(edProp, 2);
			}

			if( __worddoc.isHeader(5) ) {
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[5], 0);
				__worddoc.getTextOfOffset_FC_Header(plcfhdd[6], 1);
				controlEndnoteInEndnotePr(edProp, 3);
			}

			docPr.setEdnDocPr(edProp);
			
		}else{
			
			if(__worddoc.isFtnEdn()){
			
				EdnDocProperties edProp = new EdnDocProperties();
				setEdnPr(edProp, dp);
				// separator type
				Note sepNote = new Note();
				sepNote.type = 1;
				edProp.addEndNote(sepNote);
				// continuation separator type
				Note csepNote = new Note();
				csepNote.type = 2;
				edProp.addEndNote(csepNote);
				
				docPr.setEdnDocPr(edProp);
			}
		}
	}//%% Function:controlFtnEdnPrInDocPr %%
	
	/** 
	 * XCFtnEdn 의 DocPr 부분을 조절할때 쓰인다. 
	 * @param fnDP 	Footnote Document Properties
	 * @param dp DOP
	 */
	private static void setFtnPr(FntDocProperties fnDP, DOP dp){
		
		// This check has no effect.
		if(dp._fpc == 1){
			// nothing is set for this position
		}
			
		int a_val = dp.get_ftr_pos();
		if (Debug.DEBUG) {
			switch (a_val) {
				case 0:
				case 1:
				case 2:
				case 3:
					break;
				default:
					Debug.ASSERT(false, true);

			}
		}
		// Out-of-range positions are skipped in release builds, so the model default stays.
		switch (a_val) {
			case 0:
			case 1:
			case 2:
			case 3:			
				fnDP.setPos(a_val);
				break;
			default:
				break;
		}
		a_val = dp.get_ftr_numFmt();
		if (Debug.DEBUG) {
			switch (a_val) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
					break;
					
				default:
					if (Debug.DEBUG) {
						Debug.ASSERT(false, true);
					}
					break;
			}
		}
		// Debug builds only accept 0 to 60, but release builds store any value below the
		// FMT_VALUES length. Negative values also pass this test.
		if (a_val < INumberFormatValue.FMT_VALUES.length) {
			fnDP.setNumFmt(a_val);
		}

		// A start number of 1 is treated as the default and not stored.
		if(!(dp._nFtn == 1)){ // Default 가 아닌 경우
			
			fnDP.setNumStart(dp._nFtn);
		}
		
		// The restart mode is read only when _rncFtn is non-zero, unlike setEdnPr, which always
		// reads it.
		if(!(dp._rncFtn == 0)){ // Default 가 아닌 경우
			
			int numRestart = dp.get_ftr_numRestart();
			switch (numRestart) {
				case 0:
				case 1:
				case 2:
					fnDP.setNumReStart(numRestart);
					break;
				default:
					break;
			} 
		}
	}
	
	/**
	 * XCFtnEdn 의 DocPr 부분을 조절할때 쓰인다. 
	 * @param edProp Endnote Document Properties
	 * @param dp DOP
	 */
	private static void setEdnPr(EdnDocProperties edProp, DOP dp){
		
		int a_val = dp.get_etr_pos();
		if (Debug.DEBUG) {
			switch (a_val) {
				case 0:
				case 1:
				case 2:
				case 3:
					break;
				default:
					Debug.ASSERT(false, true);

			}
		}
		switch (a_val) {
			case 0:
			case 1:
			case 2:
			case 3:
				edProp.setPos(a_val);
				break;
			default:
				break;
		}
		a_val = dp.get_etr_numFmt();
		if (Debug.DEBUG) {
			switch (a_val) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
					break;
					
				default:
					if (Debug.DEBUG) {
						Debug.ASSERT(false, true);
					}
					break;
			}
		}
		if (a_val < INumberFormatValue.FMT_VALUES.length) {
			edProp.setNumFmt(a_val);
		}
		
		if(!(dp._nEdn == 1)){ // Default 가 아닌 경우
			edProp.setNumStart(dp._nEdn);
		}
		
		// Restart values 0 to 2 are stored; others are dropped.
		a_val = dp.get_etr_numRestart();
		switch (a_val) {
			case 0:
			case 1:
			case 2:
				edProp.setNumReStart(a_val);
				break;
			default:
				break;
		}
	
	}//%% Function:setEdnPr %%

	/**
	 * XCFtnEdn 의 DocPr 부분을 조절할때 쓰인다. 
	 * @param fnDP Footnote DocProperties
	 * @param a_index
	 */
	private static void controlFootnoteInFootnotePr(FntDocProperties fnDP, int a_index){
		
		Note sNote = new Note();
		
		if (Debug.DEBUG) {
			switch (a_index) {
				case 0:
				case 1:
				case 2:
				case 3:
					break;
				default:
					Debug.ASSERT(false, true);
			}
		}
		switch(a_index){
			case 0:
			case 1:
			case 2:
			case 3:
				// An index outside 0 to 3 still adds a note, left with the type a new Note holds.
				sNote.type = a_index;
				break;
			default:
				break;
		}
		fnDP.addFootNote(sNote);
	}//%% Function:controlFootnoteInFootnotePr %%
	
	/**
	 * XCFtnEdn 의 DocPr 부분을 조절할때 쓰인다. 
	 * @param edProp Endnote DocProperties
	 * @param a_index
	 */
	private static void controlEndnoteInEndnotePr(EdnDocProperties edProp, int a_index){
		
		Note sNote = new Note();
		if (Debug.DEBUG) {
			switch (a_index) {
				case 0:
				case 1:
				case 2:
				case 3:
					break;
				default:
					Debug.ASSERT(false, true);
			}
		}
		switch(a_index){
			case 0:
			case 1:
			case 2:
			case 3:
				sNote.type = a_index;
				break;
			default:
				break;
		}
		edProp.addEndNote(sNote);
	}//%% Function:controlEndnoteInEndnotePr %%
	
	/**
	 * set property of character, paragraph and table to each class.
	 * @param a_chp
	 * @param a_pap
	 * @param a_tap
	 */
	public final void setAllProperties(CHP a_chp, PAP a_pap, TAP a_tap) {
		
		// Callers must set these before the startFtnInRun or startEdnInRun calls, which push them
		// back into the WordDoc.
		this._chp 						=	a_chp;
		this._pap 						=	a_pap;
		this._tap 						=	a_tap;
		
	}//%% Function:setAllProperties %%

}//%% Class:XCFtnEdn %%
