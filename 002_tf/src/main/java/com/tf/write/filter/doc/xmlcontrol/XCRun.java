/*
 * Converts a binary document run's character properties (CHP) into pooled write-model
 * RunProperties, and attaches inline pictures, floating shapes, OLE/OCX objects and field
 * characters to a story as placeholder runs. set_rPr walks the CHP property by property and uses
 * isEffect to resolve toggle bits against the paragraph or style. startRunInLinePict parses a PICF
 * header from the data stream through get_PICF to build an inline shape. startRunPict instead
 * finds a floating shape by its FSPA spid on the drawing page chosen by getPageIndex. Both picture
 * paths turn the VML id into a numeric shape ID, mark the run as type 2 and append it through
 * addRun. All instance methods share __worddoc, __chp, __textType, __fieldInfo and runE, and runE
 * must already hold the target run element.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.common.util.algo.Base64;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.FieldEtc;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.FontInfo;
import com.tf.write.filter.doc.OLEInfo;
import com.tf.write.filter.doc.OLEMgr;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.drawing.InLinePictureMgr;
import com.tf.write.filter.doc.structure.AsianLayout;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.filter.xmlmodel.o.O_OLEObject;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.filter.xmlmodel.w.W_ocx;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Underline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XCRun
{
	/**
	 * Source document: supplies styles, the font table, the data stream holding picture headers,
	 * the drawing container and the OLE lookup used throughout.
	 */
	WordDoc __worddoc = null;
	W_r __w_r = null;
	/**
	 * Run element being filled. The start methods, control_rPr and setField read it and assign its
	 * attr, but nothing in the class sets it, so it must be assigned before those calls.
	 */
	Story.LeafElement runE = null;
	/**
	 * Text type of the story being read. getPageIndex maps it to a drawing page, and the textbox
	 * and OLE readers receive it unchanged.
	 */
	int __textType = 0;
	/**
	 * Field state of the reader. The top of its stack is the innermost open field, which decides
	 * whether field data is stored and how OLE/OCX objects are wired.
	 */
	FieldInfo __fieldInfo = null;
	/**
	 * Character properties converted by start_rPr, control_rPr and both start methods.
	 */
	CHP __chp;

	/** Constructor */
	public XCRun(){
	}
	
	/**
	 * Both values are dereferenced by the start methods; the no-argument constructor leaves them
	 * null.
	 */
	public XCRun(WordDoc doc, CHP chprops){
		__worddoc = doc;
		__chp = chprops;
	}
	
	//=======================================================================
	//            In Line Picture
	//=======================================================================
	public final void startRunInLinePict(FieldInfo fieldInfo, int textType) {
		// Stored first because get_PICF reads __textType through getPageIndex, and the field stack
		// is consulted below.
		__fieldInfo = fieldInfo;
		__textType = textType;

		PropertiesPool prop_pool = runE.getPropertiesPool();
		RunProperties rprops = new RunProperties();
		// Properties are computed here but pooled only at the end, so the shape ID and run type
		// set later land in the same pooled entry.
		set_rPr(__worddoc, null, __worddoc.getPAP(), __chp, rprops, ((Story.Element)runE).story.document);

		// Without a picture offset nothing is built, but the run still receives the converted
		// character properties at the end.
		if(__chp.get_fcPic() != null){
			int picOffset = __chp.get_fcPic().intValue();
			// With fData on, the bytes at the offset are treated as field data rather than a
			// picture: they go onto the innermost field instead of becoming a shape.
			if(__chp.get_fData() != null && Util.isONOrOFF(__chp.get_fData().intValue())){
				// field data 저장용..
				PICF picf = get_PICF(picOffset);
				boolean storeFldData;
				// Only the listed field types keep their data; any other type, or no open field at
				// all, drops it.
				if(!__fieldInfo._fieldEtcStack.empty()){
					FLD pFLD = __fieldInfo._fieldEtcStack.peek()._pFLD;
					switch(pFLD._flt){
						case 3:
						case 37:
						case 70:
						case 71:
						case 72:
						case 83:
							storeFldData = true;
							break;
						default:
							if(JDebug.DEBUG){
								JDebug.NOTIFY("fldData값을 생략하는 fieldType: " + (int)pFLD._flt);
							}
							storeFldData = false;
							break;
					}
				}else{
					storeFldData = false;
				}
				// The bytes after the PICF header, getExtraLength() long, are Base64-encoded, and
				// the text is attached to the field's fldChar only when that length is non-zero.
				if(storeFldData){
					String fldData = Base64.byteArrayToBase64(__worddoc.get_DataStruct()
							.getBytesAt(picOffset + picf._cbHeader, picf.getExtraLength()));
					if(picf.getExtraLength() != 0){
						__fieldInfo._fieldEtcStack.peek()._fldChar.set_fldData(fldData);
					}
				}
			}else if(__chp.get_fOle2() != null && Util.isONOrOFF(__chp.get_fOle2().intValue())){
				// An fOle2 run gets no shape here; only a debug notice is emitted.
				if(JDebug.DEBUG){
					JDebug.NOTIFY("OLE2....그림 정보를 Data stream에서 읽어 올수 없다.???");
				}
			}else{
				if(__chp.get_fObj() != null && Util.isONOrOFF(__chp.get_fObj().intValue()) && JDebug.DEBUG){
					JDebug.NOTIFY("Object ???");
				}

				//여기에 in line pict가 들어간다.
				PICF picf = get_PICF(picOffset);
				// get_PICF leaves shape null for an empty header or an unhandled mapping mode, and
				// then no run text and no shape ID are added.
				V_shape2 v_shape = picf.shape;
				if(v_shape != null){
					W_pict w_pict = new W_pict();
					w_pict.__content = v_shape;
					//// Start : for OLE
					boolean fieldEtcStack_is_null_or_size0 = __fieldInfo._fieldEtcStack == null || __fieldInfo._fieldEtcStack.size() == 0
												? true : false;
					// With an open field, type 58 attaches an embedded OLE object and an OCX field
					// attaches an OCX, both bound to the VML shape id; any other field type adds
					// nothing.
					if(!fieldEtcStack_is_null_or_size0){
						FieldEtc fieldEtc = __fieldInfo._fieldEtcStack.peek();
						FLD pFLD = fieldEtc._pFLD;
						boolean flt_is_fieldTEmbed = pFLD._flt == 58 ? true : false;
						if(flt_is_fieldTEmbed){
							String objectID = fieldEtc._objectID;
							// The object ID recorded on the field when it opened selects which OLE
							// entry is looked up.
							OLEInfo oleinfo = __worddoc.getDocReader().getOleInfo(objectID);
							addOLE(w_pict, oleinfo, v_shape.id);
						}else{
							if(pFLD.isOCX()){
								String objectID = fieldEtc._objectID;
								OLEInfo oleinfo = __worddoc.getDocReader().getOleInfo(objectID);
								addOCX(w_pict, oleinfo, v_shape.id);
							}
						}
					}
					//// End : for OLE
					Story.LeafElement run = runE;
					// create dependence between w_pict and run
					long shapeID = createShapeID(w_pict);
					rprops.setShape(shapeID);

					// Run type 2 marks a shape run, and addRun appends the placeholder string so
					// the run occupies text in the story.
					rprops.setRunType(2);
					addRun(((Story.Element)runE).parent, runE, IDelimiterSymbols.SPECIAL_STRING);
				}
			}
		}
		((Story.Element)runE).attr = prop_pool.addRunProperties(rprops);
	}// end startRunInLinePict(...)
	
	
	//=======================================================================
	//            Picture
	//=======================================================================
	public final void startRunPict(FSPA fspa, int texttype, FieldInfo fieldInfo) {
		// __textType must be set before getPageIndex below chooses the drawing page.
		__textType = texttype;
		__fieldInfo = fieldInfo;
		RunProperties rprops = new RunProperties();
		set_rPr(__worddoc, null, __worddoc.getPAP(), __chp, rprops, ((Story.Element)runE).story.document);

		// The FSPA shape ID is searched only on the page chosen by the text type; a missing page
		// or shape leaves the run with its properties but no text.
		int spid = fspa._spid;
		DrawingDoc drawingDoc = (DrawingDoc)__worddoc.getDrawingGroupContainer();
		IShape shape = null;
		int page_idx = getPageIndex();
		if(drawingDoc.getPage(page_idx) != null){
			shape = drawingDoc.getPage(page_idx).findShape(spid);
		}
		if (shape != null) {
			//필드 삭제 예외가 있는 shape의 경우 정렬 관련 정보를 수정한다
			if (__fieldInfo.isDeleteFldExceptionOfInLinePict()) {
				// setPositionAbsolute(false) is applied to the shape's ExtraFormat before any VML
				// wrapper is built from it.
				ExtraFormat ef = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);
				ef.setPositionAbsolute(false);
			}
			
			W_pict w_pict = new W_pict();
			// Groups are walked recursively so that nested OLE, OCX and textbox children are
			// processed; the wrapper ID is the FSPA spid written as decimal text.
			if(shape instanceof GroupShape){
				V_group2 v_group = new V_group2(shape, Integer.toString(fspa._spid));
				
				controlGroupShape(w_pict, shape, v_group, rprops);
				w_pict.__content = v_group;
			}else{
				// A non-group shape gets a V_shape2 built with false, unlike the true used for
				// inline pictures in get_PICF, and controlPict_content adds any OLE, OCX or
				// textbox it carries.
				V_shape2 v_shape = new V_shape2(shape, Integer.toString(fspa._spid), false);
				controlPict_content(w_pict, shape, v_shape, rprops);
				w_pict.__content = v_shape;
			}
			Story.LeafElement run = runE;
			// create dependence between w_pict and run
			long shapeID = createShapeID(w_pict);
			rprops.setShape(shapeID);
	
			rprops.setRunType(2);
			addRun(((Story.Element)runE).parent, runE, IDelimiterSymbols.SPECIAL_STRING);
		}
		
		// Pooling happens after the shape ID is set, so the pooled entry includes it.
		PropertiesPool prop_pool = runE.getPropertiesPool();
		((Story.Element)runE).attr = prop_pool.addRunProperties(rprops);

		if(JDebug.DUMP){
			JDebug.dump_println(0, "--Shape-- ");
		}
	}// end startRunPict(...)

	//-----------------------------------------------------------------------------------------

	public final void start_rPr(RunProperties rprops, Document doc) {
		// A null STD and null PAP make isEffect fall back to CHP.isEffectEtc(bit), so toggles come
		// from the CHP bits alone, without paragraph or style context.
		set_rPr(__worddoc, null, null, __chp, rprops, doc);
	}
	
	/**
	 * Converts __chp using the document's current PAP and stores the pooled index on runE. Unlike
	 * start_rPr, toggles here are resolved against the paragraph.
	 */
	void control_rPr(){
		XCRun ct_run = this;
		Story.LeafElement run = ct_run.runE;
		
		Document wm_doc = ((Story.Element)run).story.document;
		RunProperties wprops = new RunProperties();
		ct_run.set_rPr(__worddoc, null, 
				__worddoc.getPAP(), __chp, wprops, wm_doc);
		((Story.Element)run).attr = wm_doc.getPropertiesPool().addRunProperties(wprops);
	}
	
	/**
	 * Fills rprops section by section, writing only what the CHP carries, except snapToGrid, which
	 * defaults to true when fUsePgsuSettings is absent. A formatting revision makes it call itself
	 * on the previous CHP. charProps is dereferenced unconditionally after the style block.
	 */
	public final void set_rPr(WordDoc docStruct, STD std, PAP pap_, CHP charProps, RunProperties rprops, Document wm_doc) {

		//// Character Style set
		//static style - Just Character Style.
		if(charProps !=null){
			if(charProps.get_istd() != null){
				// The style is applied only if the istd maps to a write-model style (-1 means no
				// mapping) whose type is 1; styles of any other type are ignored here.
				String charStyle = docStruct.getStyles().getStyleID(charProps.get_istd());
				if(charStyle != null){
					int newStyleId = docStruct.changeSTDIdToWriteModelStyleId(charStyle, 1, wm_doc);
					if(newStyleId != -1){
						Style style = wm_doc.getPropertiesPool().getStyle(newStyleId);
						if(style != null){
							if(style.getType() == 1){
								rprops.setStyle(newStyleId);
							}
						}
					}
				}
			}
		}

		FontInfo fontInfo = docStruct.getFontInfo();
		
		//// set fontInfo (affect hansi, fareast, ascii...)
		RFonts rfonts = null;
		// Each font index is looked up only when it does not exceed the font table size. RFonts is
		// created lazily, so no font entry is pooled when none of the four indexes or the hint is
		// present.
		int fontCount = fontInfo.m_pFFNArray.size();
		Integer otherF = (Integer)charProps.__properties.get("ftcAscii");
		if((otherF != null) && (fontCount >= otherF.intValue())){
			rfonts = new RFonts();
			rfonts.ascii = fontInfo.getFontName(otherF);
		}
		Integer oEastern = (Integer)charProps.__properties.get("ftcFE");
		if((oEastern != null) && (fontCount >= oEastern.intValue())){
			if(rfonts == null){
				rfonts = new RFonts();
			}
			rfonts.fareast = fontInfo.getFontName(oEastern);
		}
		Integer oAnsi = (Integer)charProps.__properties.get("ftcOther");
		if((oAnsi != null) && (fontCount >= oAnsi.intValue())){
			if(rfonts == null){
				rfonts = new RFonts();
			}
			rfonts.hansi = fontInfo.getFontName(oAnsi);
		}
		Integer oBiDi = charProps.get_ftcBi();
		if((oBiDi != null) && (fontCount >= oBiDi.intValue())){
			if(rfonts == null){
				rfonts = new RFonts();
			}
			rfonts.cs = fontInfo.getFontName(oBiDi);
		}
		//hint
		if(charProps.get_idctHint()!=null){
			if(rfonts == null){
				rfonts = new RFonts();
			}
			int tmp = charProps.get_idctHint().intValue();
			String hintVal = "default";
			switch(tmp){
				case 0:
				case 18:
					break;
				case 1:
					hintVal = "fareast";
					break;
				case 2:
					hintVal = "cs";
					break;
				default:
					if(JDebug.DEBUG){
						JDebug.ASSERT(false, "Invalid Value -- _idctHint : "+charProps.get_idctHint().intValue(), true);
					}
			}
			rfonts.hint = hintVal;
		}
		
		if(rfonts != null){
			// The fonts object is pooled, and the run stores only its index.
			rprops.setFonts(wm_doc.getPropertiesPool().addRunFonts(rfonts));
		}

		//// bold, italic...
		if(charProps.get_fBold() != null){
			// Each toggle goes through isEffect with its own effect code (bold 0, boldCS 1, italic
			// 2, through emboss 10, imprint 11, vanish 12, complex script 13, webHidden 14, RTL
			// 15), which CHP uses to resolve the bit.
			Boolean bold = isEffect(docStruct, std, pap_, charProps, charProps.get_fBold().intValue(), 0);

			if(bold != null){
				rprops.setBold(bold);
			}
		}
		if(charProps.get_fBoldBi() != null){
			Boolean boldBi = isEffect(docStruct,std,pap_,charProps, charProps.get_fBoldBi().intValue(), 1);
			if(boldBi != null){
				rprops.setBoldCS(boldBi);
			}
		}
		if(charProps.get_fItalic() != null){
			Boolean italic = isEffect(docStruct,std,pap_,charProps, charProps.get_fItalic().intValue(), 2);
			if(italic != null){
				rprops.setItalic(italic);
			}
		}
		if(charProps.get_fItalicBi() != null){
			Boolean italicBi = isEffect(docStruct,std,pap_,charProps, charProps.get_fItalicBi().intValue(), 3);
			if(italicBi != null){
				rprops.setItalicCS(italicBi);
			}
		}
		if(charProps.get_fCaps() != null){
			Boolean caps = isEffect(docStruct,std,pap_,charProps, charProps.get_fCaps().intValue(), 4);
			if(caps != null){
				// The exclusivity assertions in this run of toggles execute only in debug builds
				// and never change what is written.
				if(Debug.DEBUG && Boolean.valueOf(rprops.isSmallCaps(false)) != null){
					Debug.ASSERT(Boolean.valueOf(rprops.isSmallCaps(false)) != caps,  "caps와 smallCaps는 서로 배타적이다.");
				}
				rprops.setCaps(caps);
			}
		}
		if(charProps.get_fSmallCaps() != null){
			Boolean smallCaps = isEffect(docStruct,std,pap_,charProps, charProps.get_fSmallCaps().intValue(), 5);
			if(smallCaps != null){
				if(Debug.DEBUG && Boolean.valueOf(rprops.isCaps(false)) != null){
					Debug.ASSERT(Boolean.valueOf(rprops.isCaps(false)) != smallCaps,  "caps와 smallCaps는 서로 배타적이다.");
				}
				rprops.setSmallCaps(smallCaps);
			}
		}
		if(charProps.get_fStrike() != null){
			Boolean strike = isEffect(docStruct,std,pap_,charProps, charProps.get_fStrike().intValue(), 6);
			if(strike != null){
				if(Debug.DEBUG && Boolean.valueOf(rprops.isDStrike(false)) != null){
					Debug.ASSERT(Boolean.valueOf(rprops.isDStrike(false)) != strike,  "strike와 dstrike는 서로 배타적이다.");
				}
				rprops.setStrike(strike);
			}
		}
		if(charProps.get_fDStrike() != null){
			Boolean dstrike = isEffect(docStruct,std,pap_,charProps, charProps.get_fDStrike().intValue(), 7);
			if(dstrike != null){
				if(Debug.DEBUG && Boolean.valueOf(rprops.isStrike(false)) != null){
					Debug.ASSERT(Boolean.valueOf(rprops.isStrike(false)) != dstrike,  "strike와 dstrike는 서로 배타적이다.");
				}
				rprops.setDStrike(dstrike);
			}
		}
		if(charProps.get_fOutline() != null){
			Boolean outline = isEffect(docStruct,std,pap_,charProps, charProps.get_fOutline().intValue(), 8);
			if(outline != null){
				if(Debug.DEBUG){
					Boolean engrave = rprops.isStrike(false);
					if(engrave != null){
						Debug.ASSERT(engrave != outline,  "outline와 engrave는 서로 배타적이다.");
					}
					Boolean emboss = rprops.isEmboss(false);
					if(emboss != null){
						Debug.ASSERT(emboss != outline,  "outline와 emboss는 서로 배타적이다.");
					}
				}
				rprops.setOutline(outline);
			}
		}
		if(charProps.get_fShadow() != null){
			Boolean shadow = isEffect(docStruct,std,pap_,charProps, charProps.get_fShadow().intValue(), 9);
			if(shadow != null){
				if(Debug.DEBUG){
					Boolean engrave = rprops.isStrike(false);
					if(engrave != null){
						Debug.ASSERT(engrave != shadow, "shadow와 engrave는 서로 배타적이다.");
					}
					Boolean emboss = rprops.isEmboss(false);
					if(emboss != null){
						Debug.ASSERT(emboss != shadow, "shadow와 emboss는 서로 배타적이다.");
					}
				}

				rprops.setShadow(shadow);
			}
		}
		if(charProps.get_fEmboss() != null){
			Boolean emboss = isEffect(docStruct,std,pap_,charProps, charProps.get_fEmboss().intValue(), 10);
			if(emboss != null){
				if(Debug.DEBUG){
					Boolean shadow = rprops.isShadow(false);
					if(shadow != null){
						Debug.ASSERT(shadow != emboss, "emboss와 shadow는 서로 배타적이다.");
					}
					shadow = rprops.isShadow(false);
					if(shadow != null){
						Debug.ASSERT(shadow != emboss, "emboss와 outline은 서로 배타적이다.");
					}
					Boolean engrave = rprops.isStrike(false);
					if(engrave != null){
						Debug.ASSERT(engrave != emboss, "emboss와 engrave는 서로 배타적이다.");
					}
				}
				rprops.setEmboss(emboss);
			}
		}
		if(charProps.get_fImprint() != null){
			Boolean imprint = isEffect(docStruct,std,pap_,charProps, charProps.get_fImprint().intValue(), 11);
			if(imprint != null){
				if(Debug.DEBUG){
					Boolean shadow = rprops.isShadow(false);
					if(shadow != null){
						Debug.ASSERT(shadow != imprint, "engrave와 shadow는 서로 배타적이다.");
					}
					shadow = rprops.isShadow(false);
					if(shadow != null){
						Debug.ASSERT(shadow != imprint, "engrave와 outline은 서로 배타적이다.");
					}
					Boolean emboss = rprops.isEmboss(false);
					if(emboss != null){
						Debug.ASSERT(emboss != imprint, "engrave와 emboss는 서로 배타적이다.");
					}
				}
				rprops.setImprint(imprint);
			}
		}
		if(charProps.get_fNoProof() != null){
			// noProof, snapToGrid and specVanish read their flags directly through Util.isONOrOFF,
			// with no style or paragraph resolution.
			Boolean noProof = Util.isONOrOFF(charProps.get_fNoProof());
			if(noProof != null){
				rprops.setNoProof(noProof);
			}
		}
		
		//// usePgsuSettings
		if(charProps.get_fUsePgsuSettings() != null){
			Boolean snap2grid = Util.isONOrOFF(charProps.get_fUsePgsuSettings());
			if(snap2grid != null){
				rprops.setSnapToGrid(snap2grid);
			}
		}else{
			//fUsePgsuSettings 가 마크 되어 있지 않을 경우 on 으로 설정한다.
			rprops.setSnapToGrid(true);
		}
		if(charProps.get_fVanish() != null){
			Boolean visible = isEffect(docStruct,std,pap_,charProps, charProps.get_fVanish().intValue(), 12);
			if(visible != null){
				rprops.setVanish(visible);
			}
		}
		if(charProps.get_fWebHidden() != null){
			Boolean visible = isEffect(docStruct,std,pap_,charProps, charProps.get_fWebHidden().intValue(), 14);
			if(visible != null){
				rprops.setWebHidden(visible);
			}
		}
		
		//// set color
		AutoableColor color = null;
		// An explicit RGB colour takes precedence over the indexed ico value.
		if(charProps.get_icoRGB() != null){
			AutoableColor iLongColor = charProps.get_icoRGB();
			color = XColorTable.getXColorInstance(iLongColor);
		} else if(charProps.get_ico() != null) {
			int _ico = charProps.get_ico().intValue();

			AutoableColor autoColor = null;
			// ico indexes a fixed 17-entry palette: for example 6 gives RED and 15 gives GRAY.
			// Values outside 0..16 assert and fall back to AUTO.
			switch(_ico){
				case 0:
					autoColor = AutoableColor.AUTO;
					break;
				case 1:
					autoColor = AutoableColor.BLACK;
					break;
				case 2:
					autoColor = AutoableColor.BLUE;
					break;
				case 3:
					autoColor = AutoableColor.AQUA;
					break;
				case 4:
					autoColor = AutoableColor.LIME;
					break;
				case 5:
					autoColor = AutoableColor.FUCHSIA;
					break;
				case 6:
					autoColor = AutoableColor.RED;
					break;
				case 7:
					autoColor = AutoableColor.YELLOW;
					break;
				case 8:
					autoColor = AutoableColor.WHITE;
					break;
				case 9:
					autoColor = AutoableColor.NAVY;
					break;
				case 10:
					autoColor = AutoableColor.TEAL;
					break;
				case 11:
					autoColor = AutoableColor.GREEN;
					break;
				case 12:
					autoColor = AutoableColor.PURPLE;
					break;
				case 13:
					autoColor = AutoableColor.MAROON;
					break;
				case 14:
					autoColor = AutoableColor.OLIVE;
					break;
				case 15:
					autoColor = AutoableColor.GRAY;
					break;
				case 16:
					autoColor = AutoableColor.SILVER;
					break;
				default:
					JDebug.ASSERT(false, "Invalid Value", true);
					autoColor = AutoableColor.AUTO;
				}

			color = XColorTable.getXColorInstance(autoColor);
		}
		
		if(color != null){
			// The colour is stored as opaque through Util.createOpaqueColorValue.
			rprops.setColor(Util.createOpaqueColorValue(color));
		}		

		//// set dxa space
		if(charProps.get_dxaSpace() != null){
			Integer spacing = charProps.get_dxaSpace().intValue();
			if(spacing != null){
				rprops.setSpacing(spacing);
			}
		}
		
		//// set character W
		if(charProps.get_wCharScale() != null){
			// The character width scale is applied only within 0..600; for example 700 is dropped
			// and asserts in debug builds.
			Integer w = charProps.get_wCharScale().intValue();
			// 0 이상 600이하만 유효하다.
			if(w >= 0 && w <=600){
				if(Debug.DEBUG){
					Debug.ASSERT(w >= 0 && w <=600,  "Invalid Value");
				}
				rprops.setW(w);
			}else if(JDebug.DEBUG){
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
		
		
		//// set kern
		if(charProps.get_hpsKern() != null){
			// Half-points are halved, truncated to a whole number, then doubled, so odd values
			// round down to even: 25 gives 12.5, then 12, then 24.
			float fkern = charProps.get_hpsKern().intValue() / (float)2;
			long dbl_long = new Float(fkern).longValue() * 2;
			rprops.setKern(dbl_long);
		}
		
		//// set hps position
		if(charProps.get_hpsPos() != null){
			Integer position = IntegerPool.getInteger(charProps.get_hpsPos());
			if(position != null){
				rprops.setPosition(position);
			}
		}
		
		//// set font size
		if(charProps.get_hps() != null){
			if(JDebug.DEBUG){
				JDebug.ASSERT(charProps.get_hps().intValue() >= 0, "Invalid Value: chp._hps",true);
			}
			int hps = charProps.get_hps().intValue();
					
			// Same truncation as kern: hps 21 becomes 20 while 24 stays 24, and the complex-script
			// size below is treated the same way.
			float fsize = hps / (float)2;
			int size_int = new Float(fsize).intValue() * 2;
			rprops.setSize(size_int);
		}
		if(charProps.get_hpsBi() != null){
			float fSizeBi = charProps.get_hpsBi().intValue() / (float)2;
			int sizeCS_int = new Float(fSizeBi).intValue() * 2;
			rprops.setSizeCS(sizeCS_int);
		}
		
		//// set Hilight
		if(charProps.get_icoHighlight() != null){
			Integer hilightCode = null;
			// Codes 0..16 pass through unchanged as an index into W_rPr.HIGHLIGHT_NAMES, so 7
			// selects entry 7; anything else asserts and uses 0.
			switch(charProps.get_icoHighlight().intValue()){
				case 0:	hilightCode = IntegerPool.getInteger(0);	break;
				case 1:	hilightCode = IntegerPool.getInteger(1);	break;
				case 2:	hilightCode = IntegerPool.getInteger(2);	break;
				case 3:	hilightCode = IntegerPool.getInteger(3);	break;
				case 4:	hilightCode = IntegerPool.getInteger(4);	break;
				case 5:	hilightCode = IntegerPool.getInteger(5);	break;
				case 6:	hilightCode = IntegerPool.getInteger(6);	break;
				case 7:	hilightCode = IntegerPool.getInteger(7);	break;
				case 8:	hilightCode = IntegerPool.getInteger(8);	break;
				case 9:	hilightCode = IntegerPool.getInteger(9);	break;
				case 10:	hilightCode = IntegerPool.getInteger(10);	break;
				case 11:	hilightCode = IntegerPool.getInteger(11);	break;
				case 12:	hilightCode = IntegerPool.getInteger(12);	break;
				case 13:	hilightCode = IntegerPool.getInteger(13);	break;
				case 14:	hilightCode = IntegerPool.getInteger(14);	break;
				case 15:	hilightCode = IntegerPool.getInteger(15);	break;
				case 16:	hilightCode = IntegerPool.getInteger(16);	break;
				default:
					JDebug.ASSERT(false, "Invalid Value", true);
					hilightCode = IntegerPool.getInteger(0);
			}
			
			if(hilightCode != null){
				int hilight_int = hilightCode.intValue();
				rprops.setHighlight(W_rPr.HIGHLIGHT_NAMES[hilight_int]);
			}
		}
		
		//// set underline , underlineColor
		Integer underline_int = null;
		AutoableColor underlineColor = null;
		if(charProps.get_kul() != null) {
			int kul = charProps.get_kul().intValue();
			int uCode = 0;
			// kul is remapped to this model's underline codes, for example kul 1 gives 2 and kul 2
			// gives 1. An unlisted kul such as 5 keeps uCode 0, which is the same result as kul 0.
			switch(kul){
				case 0:	uCode = 0;	break;
				case 1:	uCode = 2;	break;
				case 2:	uCode = 1;	break;
				case 3:	uCode = 3;	break;
				case 4:	uCode = 5;	break;
				case 6:	uCode = 4;	break;
				case 7:	uCode = 7;	break;
				case 9:	uCode = 11;	break;
				case 10:	uCode = 13;	break;
				case 11:	uCode = 15;	break;
				case 20:	uCode = 6;	break;
				case 23:	uCode = 8;	break;
				case 25:	uCode = 12;	break;
				case 26:	uCode = 14;	break;
				case 27:	uCode = 16;	break;
				case 39:	uCode = 9;	break;
				case 43:	uCode = 17;	break;
				case 55:	uCode = 10;	break;
				default :
					if(JDebug.DEBUG){
						JDebug.ASSERT(false, "Invalid Value", true);
					}
			}
			underline_int = IntegerPool.getInteger(uCode);
		}
		if( charProps.get_underlineColor() != null){
			underlineColor = XColorTable.getXColorInstance(
					new AutoableColor(charProps.get_underlineColor().intValue()));
		}
		
		// An Underline is written when either a line code or a colour exists. A code outside
		// UNDERLINE_NAME leaves the type unset but the colour is still written.
		if((underline_int != null) || (underlineColor != null)){
			Underline underline = new Underline();
			if(underline_int != null){
				int lineType = underline_int.intValue();
				
				if(lineType < 0 || lineType >= IUnderLineValue.UNDERLINE_NAME.length) {
					Debug.ASSERT(false, "invalue lineType="+lineType);
				}else{
					underline.type = underline_int;
				}
			}
			if(underlineColor != null){
				underline.color = Util.createOpaqueColorValue(underlineColor);
			}
			rprops.setUnderline(underline);
		}
		
		//// set effect.
		//sfxtText : text animation
		if(charProps.get_sfxtText() != null) {
			Integer effect_int = null;
			int tmp = charProps.get_sfxtText().intValue();
			int effect = 0;
			// Animation codes are remapped: 1 and 2 swap, 3 becomes 6, and 4..6 shift down to
			// 3..5; unknown codes give 0.
			switch(tmp){
				case 0 : 
					effect = 0;
					break;
				case 1 :
					effect = 2;
					break;
					
				case 2 : 
					effect = 1;
					break;
				case 3 : 
					effect = 6;
					break;
				case 4 : 
					effect = 3;
					break;
				case 5 : 
					effect = 4;
					break;
				case 6 : 
					effect = 5;
					break;
				default :
					if(JDebug.DEBUG){
						JDebug.ASSERT(false, "Invalid Value", true);
					}
			}
			effect_int = IntegerPool.getInteger(effect);
			if(effect_int != null){
				rprops.setEffect(effect_int);
			}
		}

		if(charProps.get_brc() != null) { 
			XCBorder ct_border = new XCBorder();
			if(charProps.get_brc() != null){
				// Border conversion is delegated to the static XCBorder.createBorder.
				rprops.setBdr(XCBorder.createBorder(charProps.get_brc()));
			}
		}//end if

		if(charProps.get_shd() != null) { 
			XCShade ct_shade = new XCShade();
			// controlShadeText writes the shading straight into rprops from the CHP.
			ct_shade.controlShadeText(rprops,charProps);
		}//end if
		
		
		//// set fitText info
		if(charProps.get_fitText_val() != null){
			// Both the fitText width and its ID are copied; the debug check expects the width to
			// lie within 200..31680.
			Integer spacing = IntegerPool.getInteger(charProps.get_fitText_val());
			if(spacing != null){
				if(JDebug.DEBUG){
					JDebug.ASSERT(	spacing.intValue() >= 200
							&& 	spacing.intValue() <= 31680		,
							"fitText val값이 적절하지 않습니다."	,
							true														);
				}
				rprops.setFitTextVal(spacing);
			}
			
			Integer fitID = IntegerPool.getInteger(
												(Integer)charProps.__properties.get("fitText_id")
												);
			if(fitID != null){
				rprops.setFitTextID(fitID);
			}
		}
		
		
		if(charProps.get_iss() != null){
			if(JDebug.DEBUG){
				switch(charProps.get_iss().intValue()){
				case 0:
				case 1:
				case 2:
					break;
				default:
					JDebug.ASSERT(false, "Invalid Value: chp._iss",true);
				}
			}
			// The vertical alignment value is passed through unchanged; its 0..2 range is only
			// asserted in debug builds.
			Integer iss = IntegerPool.getInteger(charProps.get_iss());
			if(Debug.DEBUG){
				switch(iss.intValue()){
				case 0:
				case 1:
				case 2:
					break;
				default:
					Debug.ASSERT(false, "invalid value");
				}
			}
			if(iss != null){
				rprops.setVertAlign(iss.intValue());
			}
		}
		
		//// bidi, complex Script
		if(charProps.get_fBiDi() != null){
			Boolean rtl = isEffect(docStruct,std,pap_,charProps, charProps.get_fBiDi().intValue(), 15);
			if(rtl != null){
				rprops.setRTL(rtl);
			}
		}
		if(charProps.get_fComplexScript() != null){
			Boolean complexscript = isEffect(docStruct,std,pap_,charProps, charProps.get_fComplexScript().intValue(), 13);
			if(complexscript != null){
				rprops.setCS(complexscript);
			}
		}
		
		if(charProps.get_kcd() != null){
			int kcd_int = 0;
			// The emphasis mark kcd is kept only within 0..2; any other value becomes 0.
			if(charProps.get_kcd().intValue() >= 0 && charProps.get_kcd().intValue() <= 2){
				kcd_int = charProps.get_kcd().intValue();
			}else{
				if(JDebug.DEBUG){
					JDebug.ASSERT(false, "Invalid Value", true);
				}
			}
			Integer kcd = IntegerPool.getInteger(kcd_int);
			if(kcd != null){	rprops.setEM(kcd);	}
		}
		
		//////////////////////////////////////////////////////////////////
		//
		//  Language Info List
		//
		//////////////////////////////////////////////////////////////////
		Integer oLid = charProps.get_lidDefault();
		Integer oLidFE = charProps.get_lidFE();
		Integer oLidBi = charProps.get_lidBi();

		// Each of the three language IDs is converted with HLangCode unless it is an empty ID, and
		// a null lookup writes nothing.
		if(oLid != null || oLidFE != null || oLidBi != null){

			if(oLid != null){
				int tmp = oLid.intValue();
				String Lang_String = "";

				if(!HLangCode.isEmptyLangID(tmp)){
					Lang_String = HLangCode.getLang(tmp);
					if(Lang_String != null){
						rprops.setLangVal(Lang_String);
					}
				}
			}
			if(oLidFE != null){
				int tmp = oLidFE.intValue();
				String Lang_String = "";

				if(!HLangCode.isEmptyLangID(tmp)){
					Lang_String = HLangCode.getLang(tmp);
					if(Lang_String != null){
						rprops.setLangFareast(Lang_String);
					}
				}
			}
			if(oLidBi != null){
				int tmp = oLidBi.intValue();
				String Lang_String = "";

				if(!HLangCode.isEmptyLangID(tmp)){
					Lang_String = HLangCode.getLang(tmp);
					if(Lang_String != null){
						rprops.setLangBidi(Lang_String);
					}
				}
			}
			
		}//end if
		
	
		if(charProps.get_asianLayout() != null){
			AsianLayout oAsianLayout = charProps.get_asianLayout();
			com.tf.write.model.struct.AsianLayout asiaA = new com.tf.write.model.struct.AsianLayout();
		
			// The layout id is always copied; combine is written only when true, brackets only
			// when non-zero, and vert and vertCompress only when on.
			Integer id = new Integer(oAsianLayout._id);
			asiaA.set_id(id);
			
			if(oAsianLayout.get_combine() != false) {//Word에 이 속성이 이미 설정되어 있으면.
				Boolean combine = oAsianLayout.get_combine();
				if(combine != null){
					asiaA.set_combine(combine);
				}
			}
			
			if(oAsianLayout.get_combineBrackets() != 0){
				byte combineBrackets = oAsianLayout.get_combineBrackets();
				Integer combBrackets = new Integer(combineBrackets);
				if(JDebug.DEBUG){
					switch(combBrackets){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						break;
					default:
						JDebug.ASSERT(false, "combine-brackets 값으로 적절하지 않습니다.", true);						
					}
				}
				asiaA.set_combine_brackets(combBrackets);
			}
			
			if(Util.isONOrOFF(oAsianLayout._vert)){
				Boolean vert = Util.isONOrOFF(oAsianLayout._vert);
				if(vert != null){
					asiaA.set_vert(vert);
				}
			}
			
			if(Util.isONOrOFF(oAsianLayout._vertCompress)){
				Boolean vertCompress = Util.isONOrOFF(oAsianLayout._vertCompress);
				if(vertCompress != null){
					asiaA.set_vert_compress(vertCompress);
				}
			}
			
			rprops.setAsianLayout(asiaA);//com.tf.write.model.struct.AsianLayout 
		}//end if
		
		
		if(charProps.get_fSpecVanish() != null){
			Boolean specVanish = Util.isONOrOFF(charProps.get_fSpecVanish());
			if(specVanish != null){
				rprops.setSpecVanish(specVanish);
			}
		}

		//////////////////////////////////////////////////////////////////
		//
		// Annotation Property 적용
		//
		//////////////////////////////////////////////////////////////////
		if(charProps.get_propsRM() != null && charProps.isPropRMark()
				&& (charProps.get_skipPropRM() != null ? !charProps.get_skipPropRM().booleanValue() : true)){
			// Formatting revisions apply only when the CHP has previous properties, the revision
			// mark is set, and skipPropRM is absent or false. The previous CHP is converted by
			// recursing with a null STD and the same PAP, so a chain of earlier properties is
			// followed recursively. An empty result still stores an empty RunProperties as the
			// original.
			CHP chpPrev = charProps.get_propsRM();
			AnnotationProperties aProp = new AnnotationProperties();
			Util.setAnnoAttrs(docStruct, charProps.get_propRMark(), aProp, wm_doc.getAnnotationManager());
			aProp.setType("Word.Formatting");
			RunProperties originalProps = new RunProperties();
			set_rPr(docStruct, null, pap_, chpPrev, originalProps, wm_doc);
			if(!originalProps.isEmpty()){
				aProp.setOriginal(originalProps);
			}else{
				aProp.setOriginal(new RunProperties());
			}
			rprops.setAnnotationProperties(aProp);
		}
		// A deletion mark gets its own annotation. When a formatting annotation was also built,
		// this one is set on the same rprops afterwards.
		if(charProps.isRMarkDel() && !charProps.isSkipRMDel()){
			AnnotationProperties aProp = new AnnotationProperties();
			Util.setAnnoAttrs(docStruct, charProps.get_rMarkDel(), aProp, wm_doc.getAnnotationManager());
			aProp.setType("Word.Deletion");
			rprops.setAnnotationProperties(aProp);
		}

	}// end set_rPr(...)

	
	
	/**
	 * Resolves a toggle bit with the richest context available. With a PAP it goes to CHP.isEffect
	 * with the paragraph and document. With only an STD it goes to CHP.isEffectEtc with that
	 * style. With neither it goes to CHP.isEffectEtc on the bit alone.
	 */
	private static boolean isEffect(	WordDoc docStruct, 
														STD std, 
														PAP pap_, 
														CHP charProps,
														int bit, 
														int effectIDcode ){
		if(pap_ != null){
			return CHP.isEffect(bit, effectIDcode, pap_, charProps, docStruct);
		}else{
			if(std == null){
				return CHP.isEffectEtc(bit);
			}else{
				return CHP.isEffectEtc(bit, effectIDcode, std, docStruct);
			}
		}
	}//end isEffect
	
	/**
	 * Extracts the first run of digits that follows an 's', or failing that an 'i', in the VML id:
	 * "x_s12" gives 12 and "i7" gives 7. A null id, non-VML content or no match returns -1. A
	 * digit run too long for a long makes parseLong throw.
	 */
	private long createShapeID(W_pict w_pict){
		long shapeID = -1;
		IPictContent vmlContent = w_pict.__content;
		if((vmlContent!= null) && (vmlContent instanceof IVmlModel) ){
			String vstID = ((IVmlModel)vmlContent).getId();
			if(vstID != null){
				Pattern p = Pattern.compile("s\\d+");//"s숫자"형식
				Matcher m = p.matcher(vstID);
				if(m.find()){
					// m.start()+1 skips the prefix letter, and m.end() is exclusive, so only the
					// digits are parsed.
					shapeID = Long.parseLong(vstID.substring(m.start()+1, m.end()));//1 부터 시작하는 것은 s을 제거하기 위해...
				}else{
					p = Pattern.compile("i\\d+");//"i숫자"형식
					m = p.matcher(vstID);
					if(m.find()){
						shapeID = Long.parseLong(vstID.substring(m.start()+1, m.end()));//1 부터 시작하는 것은 i을 제거하기 위해...
					}
				}
			}
		}
		return shapeID;
	}//end createShapeID
	
	/**
	 * Nothing is added when the OLE lookup returned null; otherwise an "Embed" object ties the VML
	 * shape id to the stored object ID.
	 */
	private static void addOLE(W_pict w_pict, OLEInfo oleinfo, String shapeID) {
		if(oleinfo != null){
			O_OLEObject olex = new O_OLEObject();
			olex.type = "Embed";
			olex.shapeId = shapeID;
			olex.objectId = oleinfo.getObjectID();
			w_pict.addOleObject(olex);
		}
	}
	
	/**
	 * Mirrors addOLE but adds a W_ocx that carries the object ID and shape id.
	 */
	private static void addOCX(W_pict w_pict, OLEInfo oleinfo, String shapeID) {
		if(oleinfo != null){
			W_ocx ocx = new W_ocx();
			ocx._id = oleinfo.getObjectID();
			ocx._shapeid = shapeID;
			w_pict.addOleObject(ocx);
		}
	}
	
	/**
	 * Reads the PICF header at picOffset in the data stream, then builds the picture's shape
	 * according to the mapping mode. The fixed fields span 68 bytes (4 for lcb plus 64 more), and
	 * the debug check compares cbHeader with that length. When lcb is not positive only lcb is
	 * read, and shape stays null.
	 */
	private PICF get_PICF(int picOffset){
		PICF piContainer = new PICF();
		
		int pageIndex = getPageIndex();
	      WordDoc struct = __worddoc;
	      Struct dataStream = struct.get_DataStruct();
		int pos = picOffset;
		
		piContainer._lcb = (int)dataStream.getUINT32At(pos);
		pos += 4;
		if(piContainer._lcb > 0){
	//
	//	헤더정보을 읽어온다.(기본정보)
	//
			piContainer._cbHeader = dataStream.getUINT16At(pos);
			pos += 2;
			// Fields are read in file order, and each pos increment matches the width just read,
			// so a missing or wrong increment would misalign every later field.
			piContainer._mfp_mm = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._mfp_xExt = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._mfp_yExt = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._mfp_hMF = (short)dataStream.getUINT16At(pos);
			pos += 2;
			// The 14 bytes after hMF are copied raw into _bm.
			for(int i=0; i<14; i++){
				piContainer._bm[i] = (byte)dataStream.getUINT8At(pos);
				pos++;
			}
			piContainer._dxaGoal = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dyaGoal = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._mx = dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._my = dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dxaCropLeft = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dyaCropTop = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dxaCropRight = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dyaCropBottom = (short)dataStream.getUINT16At(pos);
			pos += 2;
			
			// One 16-bit word packs several fields: bits 0..3 give brcl, bits 4..7 are single
			// flags, and the high byte is bpp. For 0x0835: brcl 5, fFrameEmpty 1, fBitmap 1,
			// fDrawHatch 0, fError 0, bpp 8.
			short data = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._brcl = (byte)(data & 0x0F);
			piContainer._fFrameEmpty = (byte)((data & 0x10) >> 4);
			piContainer._fBitmap = (byte)((data & 0x20) >> 5);
			piContainer._fDrawHatch = (byte)((data & 0x40) >> 6);
			piContainer._fError = (byte)((data & 0x80) >> 7);
			piContainer._bpp = (short)((data & 0xFF00) >> 8);
			
			 // Each of the four border descriptors occupies 4 bytes.
			 piContainer._brcTop.setData(dataStream, pos);
			pos += 4;
			 piContainer._brcLeft.setData(dataStream, pos);
			pos += 4;
			 piContainer._brcBottom.setData(dataStream, pos);
			pos += 4;
			 piContainer._brcRight.setData(dataStream, pos);
			pos += 4;
			
			piContainer._dxaOrigin = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._dyaOrigin = (short)dataStream.getUINT16At(pos);
			pos += 2;
			piContainer._cProps = (short)dataStream.getUINT16At(pos);
			pos += 2;
			if(JDebug.DEBUG){
				JDebug.ASSERT((piContainer._cbHeader + picOffset) == pos, "PICF에 확장된 정보가 있습니다. 확인바람.", true);
			}
	//
	//	linked picture 의 경우 link source 를 읽어온다.
	//
			int type = piContainer._mfp_mm;
			// Modes 94 and 102 are followed by a one-byte length and then that many single-byte
			// characters of link source. The loop advances pos past them before any drawing data.
			switch(type){
			case 94:
				piContainer._cLinkSrc = dataStream.getUINT8At(pos);
				pos += 1;
				StringBuffer buff = new StringBuffer(piContainer._cLinkSrc);
				for(int i=0; i<piContainer._cLinkSrc; i++){
					char head_char = (char)dataStream.getUINT8At(pos);
					pos++;
					buff.append(head_char);
				}
				piContainer._linkSrc = buff.toString();
				// Runs only when dumping is on: it creates the drawing manager if absent and reads
				// the container through it. With dumping off, this block changes nothing.
				if(JDebug.DUMP){
					JDebug.scrap_print("Linked Picture ----------------------------------------\n");
					JDebug.scrap_print(piContainer._linkSrc + "\n");
				    if(struct.getDrawingMgr()==null){
					    struct.createInLinePictureDrawing();
				    }
					struct.getDrawingMgr().readmsofbtDgContainer(dataStream, piContainer.getExtraLengthLinkedPicture(), pos);
				}
				break;
			case 102:
				piContainer._cLinkSrc = dataStream.getUINT8At(pos);
				pos += 1;
				buff = new StringBuffer(piContainer._cLinkSrc);
				for(int i=0; i<piContainer._cLinkSrc; i++){
					char head_char = (char)dataStream.getUINT8At(pos);
					pos++;
					buff.append(head_char);
				}
				piContainer._linkSrc = buff.toString();
				if(JDebug.DUMP){
					JDebug.scrap_print("Linked Picture ----------------------------------------\n");
					JDebug.scrap_print(piContainer._linkSrc + "\n");
				      if(struct.getDrawingMgr()==null)
					     struct.createInLinePictureDrawing();
					struct.getDrawingMgr().readmsofbtDgContainer(dataStream, piContainer.getExtraLengthLinkedPicture(), pos);
				}
				break;
			case 100:
				if(JDebug.DUMP){
					JDebug.scrap_print("Picture ----------------------------------------\n");
				     if(struct.getDrawingMgr()==null)
					     	struct.createInLinePictureDrawing();
					struct.getDrawingMgr().readmsofbtDgContainer(dataStream, piContainer.getExtraLength(), pos);
				}
				break;
			default:
				break;
			}
		
			// The shape is built according to the mode. Mode 100 reads a shape container right
			// after the header. Mode 102 reads it after skipping the length byte and link source,
			// then attaches linked blip data. Modes 4 and 8 build a shape from the extra bytes,
			// and 94 builds one from the PICF alone. Any other mode leaves shape null.
			InLinePictureMgr pict_mgr = new InLinePictureMgr(struct, pageIndex);
			V_shape2 v_shape = null;
			IShape shape = null;
			switch(piContainer._mfp_mm) {
			case 100:
				pict_mgr.readSpContainer(piContainer.getExtraLength(), picOffset + piContainer._cbHeader, piContainer);
				shape = pict_mgr._inLineShape;
				v_shape = new V_shape2(shape, Long.toString(shape.getShapeID()), true);// inline picture
				break;
			case 102:
				// link source 길이(1 byte)와 link source 를 건너뛴다.
				pict_mgr.readSpContainer(piContainer.getExtraLengthLinkedPicture(), 
						picOffset + piContainer._cbHeader + (piContainer._cLinkSrc + 1), piContainer);
				// Attaches the linked blip data held by the parsed PICF to the inline shape.
				pict_mgr.setLinkedBlipData(piContainer);
				shape = pict_mgr._inLineShape;
				v_shape = new V_shape2(shape, Long.toString(shape.getShapeID()), true);// inline picture
				break;
			case 8:
			case 4:
				pict_mgr.createShape(picOffset + piContainer._cbHeader, piContainer.getExtraLength(), piContainer);
				shape = pict_mgr._inLineShape;
				v_shape = new V_shape2(shape, Long.toString(shape.getShapeID()), true);
				break;
			case 94:
				pict_mgr.createShape2(piContainer);
				shape = pict_mgr._inLineShape;
				v_shape = new V_shape2(shape, Long.toString(shape.getShapeID()), true);
				break;
			default:
				if(JDebug.DEBUG){
					JDebug.ASSERT(false, "확인 요망....................mfp_mm: "+piContainer._mfp_mm);
				}
			}//end switch
			
			if(JDebug.DEBUG) {
				if(shape != null){
					JDebug.NOTIFY(" in line Shape   id : " + shape.getShapeID() + ", type :" + shape.getShapeType());
				}else{
					JDebug.NOTIFY(" in line Shape   null....... : ");
				}
		    	}
		    	// A null here tells startRunInLinePict to add no picture run.
		    	piContainer.shape = v_shape;
		}// end if
		if(JDebug.DUMP){
			piContainer.dump();
		}
		
		return piContainer;
	}//end get_PICF

	
	/////////////////////////////////////////////////////////////////////////
	//
	//	Group Shape 처리
	//
	/////////////////////////////////////////////////////////////////////////
	private void controlGroupShape(W_pict w_pict, IShape ishape, V_group2 v_group, RunProperties frProps){
		// Depth-first walk: children are visited in order, and a nested group is added to its
		// parent only after its own children are built. Every leaf goes through
		// controlPict_content with the same w_pict, so OLE and OCX objects from any depth attach
		// to the top-level picture. Child IDs are the shape ID cast to int.
		GroupShape groupShape = (GroupShape)ishape;
		int shapeCount = groupShape.countChildren();
		for(int i=0; i<shapeCount; i++){
			IShape shape = groupShape.getChild(i);
			if(shape instanceof GroupShape){
				V_group2 v_child_group = new V_group2(shape, Integer.toString((int)shape.getShapeID()));
				controlGroupShape(w_pict, shape, v_child_group, frProps);
				v_group.addContent(v_child_group);
			} else {
				V_shape2 v_shape = new V_shape2(shape, Integer.toString((int)shape.getShapeID()), false);
				controlPict_content(w_pict, shape, v_shape, frProps);
				v_group.addContent(v_shape);
			}
		}
	}
	
	private void controlPict_content(W_pict w_pict, IShape shape, V_shape2 v_shape, RunProperties rProps) {
		
		if(JDebug.DEBUG) {
			JDebug.NOTIFY(" Shape - id : " + shape.getShapeID() + ", type :" + shape.getShapeType());
		}
		// Each branch below acts only when this textbox index is non-negative.
		int fTXBXS = __worddoc.get_FTXBXS((int)shape.getShapeID(), __textType);
		
		switch(shape.getShapeType()) {
		case 75:// OLE PICTURE
			// OLE and OCX shapes take their object ID from OLEMgr after it reads the textbox. Only
			// the OLE branch checks that ID for null.
			if(fTXBXS >= 0){
				OLEMgr ole = new OLEMgr(__worddoc, __textType);
				ole.startTextbox(fTXBXS);
				String strID = ole._objectId;
				if(strID != null) {
					OLEInfo oleinfo = __worddoc.getDocReader().getOleInfo(strID);
					addOLE(w_pict, oleinfo, v_shape.id);
				}
			}
			break;
		case 201:// OCX PICTURE
			if(fTXBXS >= 0){
				OLEMgr ole = new OLEMgr(__worddoc, __textType);
				ole.startTextbox(fTXBXS);					
				String strID = ole._objectId;
				OLEInfo oleinfo = __worddoc.getDocReader().getOleInfo(strID);
				addOCX(w_pict, oleinfo, v_shape.id);
			}
			break;
		default://일반 shape + Textbox
			if(fTXBXS >= 0){
				// An ordinary shape with a textbox has its content read by XCTextbox into the same
				// document, using rProps.
				XCTextbox ctTextbox = new XCTextbox(__worddoc, __textType, ((Story.Element)runE).story.document);
				ctTextbox.startTextbox(shape, fTXBXS, rProps);
			}
			break;
		}
	}
	
	/**
	 * Appends insertString to the run's story and records its span in tempP0 and tempP1: with a
	 * story length of 40 and a one-character string, the span is 40..41. A leaf parent is replaced
	 * by its own parent, so the run is attached one level up. On BadLocationException the trace is
	 * printed and the run is not attached.
	 */
	public static void addRun(Story.Element parentForRun, Story.LeafElement run, String insertString){
		if(parentForRun instanceof Story.LeafElement)
			parentForRun = parentForRun.parent;
		
		try {
			// The offset is taken before addString, so it marks the run's start.
			int offset = ((Story.Element)run).story.getLength();
			((Story.Element)run).story.addString(insertString);
			int len = insertString.length();
			int endoffset = offset + len;
			run.tempP0 = offset;
			run.tempP1 = endoffset;
			
			parentForRun.add(run);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	//
	//	Field Properties
	//
	///////////////////////////////////////////////////////////////////////
	void setField(RunProperties rProps, String fieldType, FLD fld){
		// Builds a hidden field-character run of the given type. Only an "end" with a FLD records
		// lock-on or lock-off from fLocked. The run is then appended with the placeholder string,
		// like picture runs are.
		FieldProperties fProp = new FieldProperties();
		fProp.setType(fieldType);
		fProp.setVisible(false);
		
		if(fieldType.equals("end") && fld != null){
			boolean lock = Util.isONOrOFF(fld._fLocked);
			if(Boolean.valueOf(lock)){
				fProp.setLock("lock-on");
			}else{
				fProp.setLock("lock-off");
			}
		}
		
		rProps.setFieldProperties(fProp);
	
		Story.Element docParentForRun = ((Story.Element)runE).parent;
		addRun(docParentForRun, runE, IDelimiterSymbols.SPECIAL_STRING);
	}
	

	/** Element의 RunProperties에 RunType(5)을 적용한다.*/
	public static void setRunType(Story.Element element, int runType){
		// Pooled properties are shared by index, so an existing entry is cloned and the clone is
		// pooled instead of being edited in place. attr -1 means there are no properties yet, so a
		// fresh set is pooled. Either way, run type 5 is written.
		PropertiesPool propPool = element.story.document.getPropertiesPool();
		if(element.attr != -1) {
			RunProperties originProps = propPool.getRunProperties(element.attr);
			if(originProps != null){
				RunProperties newProps = originProps.clone();
				newProps.setRunType(5);
				element.attr = propPool.addRunProperties(newProps);
			}
		} else {
			RunProperties newProps = new RunProperties();
			newProps.setRunType(5);
			element.attr = propPool.addRunProperties(newProps);
		}
	}
	
	/**
	 * Text types 1 and 7 map to drawing page 1, and every other type maps to page 0. Both the
	 * floating-shape lookup and InLinePictureMgr use this index.
	 */
	private int getPageIndex() {
		int pageIndex;
		switch(__textType){
			case 1:
			case 7:
				pageIndex = 1;
				break;
			default:
				pageIndex = 0;
				break;
		}
		return pageIndex;
	}
}
