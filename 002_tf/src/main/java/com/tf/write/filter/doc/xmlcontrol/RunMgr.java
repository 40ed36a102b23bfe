package com.tf.write.filter.doc.xmlcontrol;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.doc.FieldEtc;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.FtnEdnDocument;
import com.tf.write.filter.doc.ShapeDocument;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Symbol;

import java.util.Enumeration;
import java.util.Stack;

/**
 * <p>
 * This class is used to help create runs. It separate the texts of a paragraph by specifies character, change them to 
 * structured runs with properties and put them in a story tree.
 * </p>
 *  
 */
public final class RunMgr {

	/** Footnote or endnote writer in junction */
	private XCFtnEdn footnoteEdnWriter = null;
	
	/** Text collected for the next run */
	private java.lang.StringBuilder strBuf = new StringBuilder();
	
	/** Whether the text lies in a field result */
	private boolean isResultText = false;
	
	/** XCRun obj to be used */
	private XCRun xcRun = null;
	
	/** Whole document object used while parsing */
	private WordDoc worddoc;
	
	/** The type of the text part being parsed */
	private int textType; 
	
	/** FieldInfo to be set into the runs */
	private FieldInfo fieldInfo;
	
	/** Current element that the runs are appended to */
	private Story.Element currentE;
	
	/** CharProp to be applied on run element */
	private CHP charProps;
	
	public RunMgr(WordDoc worddoc, int textType, FieldInfo fieldInfo) {
		this.worddoc = worddoc;
		this.textType = textType;
		this.fieldInfo = fieldInfo;
		this.xcRun = new XCRun();
	}
	
	/**
	 * Split the characters of a paragraph into runs, handling the special characters.
	 * 
	 * @param addRunInfo stack of run insertion infos
	 * @param compre characters of the text
	 * @param t offset of the text
	 * @param chp character properties of the text
	 */
	
	// 한문자씩 char Pairs of paragraph속에서 특별문자를 처리한 후 XML에 write.
	public final void separteRun(Stack<XCParagraph.AddRunInfo> addRunInfo, char[] compre, TextOfOffset t, CHP chp) {
	   
		// Character properties of the text
	    this.charProps = chp;
	    
	    /** Peek the paragraph element that is created at previous process */
	    XCParagraph.AddRunInfo peekInfo = addRunInfo.peek();
	    this.currentE = peekInfo.parentE;
	    
	    // word내에서 \u0005는 주석으로 인식.
	    if(worddoc.isCmtRef(t) && ((char) 5) == compre[0]) { // 코멘트는 \u0005로 시작함. 
			if(worddoc.getAtnDoc() != null) {
				XCRun xcr = this.createRun(null);
				// Start of the comment
				new XCAnnotation().startAtn(this.worddoc, xcr.runE);
			}
		} else { // 주석이 아닌 일반 text 와 special 인 것들을 처리한다.
			for(int i = 0, end = compre.length; i < end; i++) {
				// Set properties of footnote or endnote references
				if(worddoc.isFtnRef(t, i)) {  // Footnote
					if(this.footnoteEdnWriter != null) {
						this.createRunNormalText();
					}

					FtnEdnDocument fe_doc = worddoc.getFtnEdnDoc();
					if(fe_doc != null) {
						fe_doc._iFtn += 1;

						Document document = currentE.owner.document;
						Story.LeafElement re = currentE.owner.createLeafElement(XML.Tag.w_r, currentE);
						RunProperties rp = new RunProperties();
						XCRun xr = new XCRun();
						xr.set_rPr(worddoc, null, worddoc.getPAP(), worddoc.getCHP(), rp, document);
						
						rp.setRunType(11);
						int storyID = document.newStory(XML.Tag.w_footnote);
						rp.setStoryID(storyID);
						re.attr = document.getPropertiesPool().addRunProperties(rp);
						
						FtnEdnStory fe_story = (FtnEdnStory) document.getStory(storyID);
						Boolean suppress = fe_doc._suppressRef;
						if(suppress != null) {
							fe_story.suppressRef = suppress;
						}
						
						this.footnoteEdnWriter = new XCFtnEdn(worddoc, document);
						this.footnoteEdnWriter.setAllProperties((CHP)this.charProps.clone(),
																(PAP)this.worddoc.getPAP().clone(),
																(TAP)this.worddoc.getTAP().clone());
						this.footnoteEdnWriter.startFtnInRun(fe_story.getContentRootElement(), fe_doc._startText, fe_doc._endText);
						
						XCRun.addRun(this.currentE, re, IDelimiterSymbols.SPECIAL_STRING);
						fe_story.tempP0 = re.getStartOffset();
						fe_story.tempP1 = re.getEndOffset();
					}
				} else if(worddoc.isEdnRef(t, i)) { // Endnote
					if(this.footnoteEdnWriter != null) {
						this.createRunNormalText();
					}

					FtnEdnDocument fe_doc = worddoc.getFtnEdnDoc();
					if(fe_doc != null) {
						fe_doc._iEdn += 1;

						Document document = currentE.owner.document;
						Story.LeafElement re = currentE.owner.createLeafElement(XML.Tag.w_r, currentE);
						RunProperties rp = new RunProperties();
						rp.setRunType(12);
						xcRun.set_rPr(worddoc, null, worddoc.getPAP(), worddoc.getCHP(), rp, re.owner.document);
						int storyID = document.newStory(XML.Tag.w_endnote);
						rp.setStoryID(storyID);
						re.attr = document.getPropertiesPool().addRunProperties(rp);
						
						FtnEdnStory fe_story = (FtnEdnStory) document.getStory(storyID);
						Boolean suppress = fe_doc._suppressRef;
						if(suppress!= null) {
							fe_story.suppressRef = suppress;
						}
						
						this.footnoteEdnWriter = new XCFtnEdn(worddoc, document);
						this.footnoteEdnWriter.setAllProperties((CHP)this.charProps.clone(),
																(PAP)this.worddoc.getPAP().clone(),
																(TAP)this.worddoc.getTAP().clone());
						
						this.footnoteEdnWriter.startEdnInRun(fe_story.getContentRootElement(), fe_doc._startText, fe_doc._endText);
						XCRun.addRun(this.currentE, re, IDelimiterSymbols.SPECIAL_STRING);
						fe_story.tempP0 = re.getStartOffset();
						fe_story.tempP1 = re.getEndOffset();
					}
				}

				// 일반 text 와 특수 문자들이 만났을 경우.
				switch(compre[i]) {
					case 0x1: { // Inline picture
						if (!fieldInfo.isDeleteFldExceptionOfInLinePict()) {
							if (charProps.get_fVanish() != null) {
								if (CHP.isEffect(charProps.get_fVanish(), 12, worddoc.getPAP(), worddoc.getCHP(), worddoc)) {
									// hidden picture: only created for an OCX field
									if (!fieldInfo._fieldEtcStack.empty() && fieldInfo._fieldEtcStack.peek()._pFLD.isOCX()) {
										this.createRun(null).startRunInLinePict(fieldInfo, textType);
									}
								} else {
									this.createRun(null).startRunInLinePict(fieldInfo, textType);
								}
							} else {
								this.createRun(null).startRunInLinePict(fieldInfo, textType);
							}
						}
						IDrawingGroupContainer drawingGroup = worddoc.getDrawingGroupContainer();
						if (drawingGroup != null) {
							currentE.owner.document.setDrawingGroupContainer(drawingGroup);
						}
						break;
					}

					case 0x8: // Picture Shape
						ShapeDocument spa = worddoc.getShapeDoc();
						if (spa != null) {    
							boolean created = false;
							// PLCPad(Subdocument Based Placement Table)에 MOM_FC이 쌍(pair) 중에
							// 포함되어 있을경우 해당하는 spa를 생성할 수 있는 파라메터를 얻어와 생성.
							if (spa.m_pSpaMom_FC != null && spa._iSpa < spa.m_pSpaMom_FC.length) {
								int fc = t._cCh + i;
								for(int k = spa._iSpa; k < spa.m_pSpaMom_FC.length; ++k) {
									if(fc == spa.m_pSpaMom_FC[k]) {
										spa._iSpa = k;
										created = true;
										break;
									}
								}
							}

							if (created) {
								ShapeDocument sd = worddoc.getShapeDoc();
								this.createRun(null).startRunPict((FSPA) sd.m_pFSPAs.get(sd._iSpa), textType, fieldInfo);
								sd._iSpa += 1;
								break;
							}
							
							if (spa.m_pSpaHdr_FC != null && spa._iSpaHdr < spa.m_pSpaHdr_FC.length) {
								int fc = t._cCh + i;
								for(int k = spa._iSpaHdr; k < spa.m_pSpaHdr_FC.length; ++k) {
									if(fc == spa.__worddoc.get_FC_header((int) spa.m_pSpaHdr_FC[k])) {
										spa._iSpaHdr = k;
										created = true;
										break;
									}
								}
							}
							
							if (created) {
								ShapeDocument sd = worddoc.getShapeDoc();
								this.createRun(null).startRunPict((FSPA) sd.m_pHdrFSPAs.get(sd._iSpaHdr), textType, fieldInfo);
								sd._iSpaHdr += 1;
								break;    
							}
						}
						// 특수문자이미지를 만난 후에 create Run.
						createRunEmptyPict();
						break;

					case 0x13:
						if(charProps.isSpecialChar()) {
							int fc = t._cCh + i;        // position of 0x13 character in FC axis
							FLD fld = worddoc.findFld(fc, textType);
							if(fld == null)
								fld = new FLD();
							
							FieldEtc fe = new FieldEtc(fld);
							fieldInfo._fieldEtcStack.push(fe);
							if(!fieldInfo.isDeleteFld()) {
								XCRun xcr = this.createRun(null);
								xcr.__fieldInfo = this.fieldInfo;
								PropertiesPool pp = xcr.runE.getPropertiesPool();
								RunProperties rp = new RunProperties();
								Document doc = ((Story.Element) xcr.runE).owner.document;
								xcr.set_rPr(xcr.__worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
	 							xcr.setField(rp, "start", null);
								((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							}
						} else {
							this.createRunText();
						}
						break;

					case 0x14:
						if(charProps.isSpecialChar()) {
							FieldInfo ftSub = this.fieldInfo;
							if(!ftSub._fieldEtcStack.empty()) {
								FieldEtc fieldEtc = ftSub._fieldEtcStack.pop();
								fieldEtc._fPassedSeparate = true;
								ftSub._fieldEtcStack.push(fieldEtc);
							}
							// 해당 fieldInfo 가 삭제 된 후의 field-info가 아닐경우 field separate정보를 
							// XCRun에 설정한다.
							if (!fieldInfo.isDeleteFld()) {
								this.isResultText = true;
								XCRun xcr = this.createRun(null); 
								PropertiesPool pp = xcr.runE.getPropertiesPool();
								RunProperties rp = new RunProperties();
								Document docu = ((Story.Element) xcr.runE).owner.document;
								xcr.set_rPr(xcr.__worddoc, null, worddoc.getPAP(), xcr.__chp, rp, docu);
								xcr.setField(rp, "separate", null);
								((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							}
						} else {
							this.createRunText();
						}
						break;

					case 0x15:
						this.createRunNormalText();
						if(charProps.isSpecialChar() && !fieldInfo.isDeleteFld()) {
							this.isResultText = false;
							
							int fc = t._cCh + i;
							XCRun xcr = this.createRun(null);
							FLD fld = worddoc.findFld(fc, textType);
							PropertiesPool pp = xcr.runE.getPropertiesPool();
							RunProperties rp = new RunProperties();
							Document doc = ((Story.Element) xcr.runE).owner.document;
							xcr.set_rPr(xcr.__worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
							
							xcr.setField(rp, "end", fld);
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
						}
						if(charProps.isSpecialChar()) {
							fieldInfo._fieldEtcStack.pop();
						}
						break;

					case 0x2:
					case 0x5:
						break;

					case 0x0:
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							xcr.control_rPr();
						}
						break;
						
					case 0x7:
					case 0x6:
					case 0xf:
					case 0x10:
					case 0x11:
					case 0x12:    
					case 0x16:
					case 0x17:
					case 0x18:
					case 0x19:
					case 0x1a:
					case 0x1b:
					case 0x1c:
					case 0x1d:
						this.createRunText();
						break;

					case 0x3: // ControlRPr and set_separator true 
						XCRun xcr3 = this.createRun(null);
						xcr3.control_rPr();
						xcr3.__w_r.set_separator(true);
						break;

					case 0x4:
						XCRun xcr4 = this.createRun(null);
						xcr4.control_rPr();
						xcr4.__w_r.set_continuationSeparator(true);
						break;

					case 0x9: // TAB
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							boolean isResult = this.isResultText;
							RunProperties rp = new RunProperties();
							Document doc = ((Story.Element) xcr.runE).owner.document;
							xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
							if(isResult) {
								FieldProperties fp = new FieldProperties();
								fp.setType("result");
								fp.setVisible(true);
								rp.setFieldProperties(fp);
							} else {
								rp.setRTab(new RTab(180, "none", 2));
							}
							rp.setRunType(3);
							XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.TAB_STRING);

							PropertiesPool pp = xcr.runE.getPropertiesPool();
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
						}
						
						if (this.currentE instanceof Story.LeafElement) {
							XCParagraph xcparagraph = new XCParagraph(this.worddoc, this.currentE.owner.document, this.fieldInfo, this.textType);
							xcparagraph.updateAddInfos(addRunInfo, this.charProps);
							this.currentE = addRunInfo.peek().parentE;
						}
						
						break;
					
					case 0xb:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							PropertiesPool pp = xcr.runE.getPropertiesPool();
							RunProperties rp = new RunProperties();
							Document doc = ((Story.Element) xcr.runE).owner.document;
							xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
							rp.setRunType(4);
							xcr.__chp.get_lineBreakMode();
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.SOFTBREAK_STRING);
						}
						break;

					case 0x1e:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							xcr.control_rPr();
						}
						break;
						
					case 0x1f:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							xcr.control_rPr();
						}
						break;

					case 0xc:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							PropertiesPool pp = xcr.runE.getPropertiesPool();
							RunProperties rp = new RunProperties();
							Document doc = ((Story.Element) xcr.runE).owner.document;
							xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
							rp.setRunType(8);
							xcr.__chp.get_lineBreakMode();
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.SOFTBREAK_STRING);
						}
						break;

					case 0xd:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {
							XCRun xcr = this.createRun(null);
							RunProperties rp = new RunProperties();
							rp.setRunType(4);
							PropertiesPool pp = xcr.runE.getPropertiesPool();
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.SOFTBREAK_STRING);
						}
						break;

					case 0xe:
						this.createRunNormalText();
						if (!fieldInfo.isDeleteFld()) {    // runtype 6는 col break.
							XCRun xcr = this.createRun(null);
							RunProperties rp = new RunProperties();
							Document doc = ((Story.Element) xcr.runE).owner.document;
							xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
							rp.setRunType(6);
							xcr.__chp.get_lineBreakMode();
							PropertiesPool pp = xcr.runE.getPropertiesPool();
							((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
							XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.SOFTBREAK_STRING);
						}
						break;

					case 0x28:
					    if(charProps.isSpecialChar()) { // symbol char
							if (!fieldInfo.isDeleteFld()) {
								XCRun xcr = this.createRun(null);
								RunProperties rp = new RunProperties();
								Document doc = ((Story.Element) xcr.runE).owner.document;
								xcr.set_rPr(xcr.__worddoc, null, xcr.__worddoc.getPAP(), xcr.__chp, rp, doc);
								String ftc = xcr.__worddoc.getFontInfo().getFontName(xcr.__chp.get_ftcSym());
																		// 0xf000 공식화 
								char newChar = (char) ((char) xcr.__chp.get_xchSym().intValue() | 0xf000);
								rp.setSymbbol(new Symbol(ftc, newChar));
								
								rp.setRunType(1);
								PropertiesPool pp = xcr.runE.getPropertiesPool();
								((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);			
								XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, String.valueOf((char) xcr.__chp.get_xchSym().intValue()));    
							}
							break;
						} 
					    strBuf.append(compre[i]);
				    break;
				    
				   default:    // control characters are skipped, the others are appended to the text buffer.
				    if (compre[i] >= 0x00 && compre[i] < 0x20)  {
				    	break;
					}
				    
				    
				    strBuf.append(compre[i]);
				}
			} // end of for loop :  for(int i = 0, end = compre.length; i < end; i++)
			
			if (strBuf.length() != 0) { // Checking whether the string buffer is empty or not and create a normal text.
				createRunNormalText();
			}
		}
	}
	
	/**
	 * Create a normal text from a StringBuffer if the StringBuffer is not empty
	 */
	private void createRunNormalText() {
		if (this.strBuf.length() != 0)    
			this.createRunText();
	}

	/**
	 * Create a plain text from a StringBuffer
	 */
	private void createRunText() {
	    FieldInfo fi = this.fieldInfo;
	        
	    // fieldInfo stack찾는다.
	    // 현재 까지 찾은 필드 정보가 결과 정보가 포함되어있는지 여부를 통해 
	    // 결과 값을 출력하려하는 것이다.
	    int tempStackSize = fi._fieldEtcStack.size();
	    boolean result =  tempStackSize > 1 || (tempStackSize == 1);
	    boolean isInstruction = false;
	    
	    // 현재 까지 필드 정보가 결과 값을 포함 하고 있다.
	    if (result) {
	        for (int i = tempStackSize - 1 ; i >= 0 && !isInstruction; --i) {
	        	// 현재 필드 정보의 가장 안쪽에서부터 따로 분리자가 없다면 
	        	// instruction으로 xml을 구성한다.
	        	if (!fi._fieldEtcStack.elementAt(i)._fPassedSeparate) {
	        		isInstruction = true;
	        	}
	        }
	    }
	    
        if (isInstruction) {
            if (!fieldInfo.isDeleteFld()) {
            	XCRun xcr = this.createRun(null);
            	String s = this.strBuf.toString();
            	PropertiesPool pp = xcr.runE.getPropertiesPool();
            	RunProperties rp = new RunProperties();
            	Document doc = ((Story.Element) xcr.runE).owner.document;
            	xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
        		FieldProperties fp = new FieldProperties();
        		fp.setVisible(false);
        		fp.setType("instruction");
        		rp.setFieldProperties(fp);
        		
                rp.setRunType(0);
            	((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
            	
            	if(s != null) {
            		XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, s);
            	}
            }
        } else {
        	
        	if (!charProps.isSkipRMDel() && 
        				(charProps.get_skipRM() == null? true : !charProps.get_skipRM().booleanValue())) {
        		/**
        		 * The text is neither a deleted nor a skipped revision:
        		 * add a new run.
        		 */      		
        		XCRun xcr = this.createRun(null);
        		
        		String str = this.strBuf.toString();
        		Boolean isResult = this.isResultText;
        		PropertiesPool propPool = xcr.runE.getPropertiesPool();
        		RunProperties rp = new RunProperties();
        		Document doc = ((Story.Element) xcr.runE).owner.document;
        		xcr.set_rPr(this.worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
        		rp.setRunType(0);                	
            	if(isResult) {
            		FieldProperties fp = new FieldProperties();
            		fp.setVisible(true);;
            		fp.setType("result");
            		rp.setFieldProperties(fp);
            	}
				((Story.Element) xcr.runE).attr = propPool.addRunProperties(rp);
				
				if(str != null) {
					XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, str);
				}
				
				if(((Story.Element) xcr.runE).attr != -1) {
					AnnotationProperties annotProps = rp.getAnnotationProperties();
					if(annotProps != null) {
						doc.addAnnotationElement(xcr.runE, false);
					}
				}
			
				this.strBuf.delete(0, this.strBuf.length());
				
				return;
        	}
        	
            /**
             * invisible or deleted 될 text (charProp에 있음)
             * create a replace run
             */
            
        	XCRun xcr = this.createRun((Story.LeafElement) this.currentE); // get LeafElement
        	String s = this.strBuf.toString();
        	Document document = ((Story.Element) xcr.runE).owner.document;
            RunProperties paramProps = document.getPropertiesPool().getRunProperties(((Story.Element) xcr.runE).attr);
            RunProperties rp = new RunProperties();
            xcr.set_rPr(worddoc, null, worddoc.getPAP(), xcr.__chp, rp, document);

            if (paramProps != null) {                	
                AnnotationProperties annotProps = rp.getAnnotationProperties();	
                if(annotProps != null) {
                	AnnotationProperties parentAnnotProps = paramProps.getAnnotationProperties();
                	annotProps.setParentProp(parentAnnotProps);
                }
                                	
                Enumeration keys = paramProps.getProperties();
                while(keys.hasMoreElements()) {
                	Properties.Key key = (Properties.Key) keys.nextElement();
                    Object value = paramProps.get(key);
                    rp.put(key, value);
                }

                if(annotProps != null) {
                	rp.setAnnotationProperties(annotProps);
                }
            }
            
            rp.setRunType(0);
            int attr = document.getPropertiesPool().addRunProperties(rp);
            ((Story.Element) xcr.runE).attr = attr;
            
            if(((Story.Element) xcr.runE).attr != -1) {
            	AnnotationProperties annotProps = rp.getAnnotationProperties();
            	if(annotProps != null) {
            		document.addAnnotationElement(xcr.runE, false);
            	}
            }
            
            if(s != null) {        	        
                XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, s);
            }
        }
        
        this.strBuf.delete(0, this.strBuf.length());
	}

    /**
     * create empty picture
     */
    private void createRunEmptyPict() {
    	// create run
    	XCRun xcr = this.createRun(null);
    	xcr.__textType = this.textType;
    	xcr.__fieldInfo = this.fieldInfo;
    	// set empty pict property
    	RunProperties rp = new RunProperties();
    	Document doc = ((Story.Element) xcr.runE).owner.document;
    	xcr.set_rPr(worddoc, null, worddoc.getPAP(), xcr.__chp, rp, doc);
    	rp.setShape(-1L);
    	rp.setRunType(2);
    	PropertiesPool pp = xcr.runE.getPropertiesPool();
    	((Story.Element) xcr.runE).attr = pp.addRunProperties(rp);
        // char 넣는다.
        XCRun.addRun(((Story.Element) xcr.runE).parent, xcr.runE, IDelimiterSymbols.SPECIAL_STRING);
    }

    /**
     * Prepare the shared run object for a run element
     * 
     * @param runE the run element to use, or null to create a new one
     * @return XCRun the prepared run object
     */
	private XCRun createRun(Story.LeafElement runE) {	    
	    if(runE == null) {
	    	if(this.currentE instanceof Story.LeafElement) {
	    		runE = this.currentE.owner.createLeafElement(XML.Tag.w_r, this.currentE.parent);
	    	} else {
	    		runE = this.currentE.owner.createLeafElement(XML.Tag.w_r, this.currentE);
	    	}
	    }
        	    
	    if(this.footnoteEdnWriter != null) { 
	    	this.footnoteEdnWriter = null;
	    }

        this.xcRun.runE = runE;
        this.xcRun.__worddoc = worddoc;
        this.xcRun.__chp = worddoc.getCHP();
        return this.xcRun;
	}
}
