package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_asianLayout;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Underline;

import java.awt.Color;
import java.util.HashMap;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

	private HashMap<Integer, Integer> commentMap = new HashMap<>();
	private HashMap<Integer, Integer> bookMarkMap = new HashMap<>();

	/**
	 * run의 property를 주어진 W_rPr객체를 이용하여 생성한다.
	 * 나머지 파라미터가 필요한 이유는 createAnnotationProperties 때문이다.
	 */
	private RunProperties createRunPr(W_wordDocument doc, Document m_document, W_rPr rPr, Story.Element paragraph, boolean isExistDynamicFieldInsertion) {

		RunProperties ret = new RunProperties();

		String sID = rPr.get_rStyle();
		if (sID != null) {
			int nID = changeW_styleIdToWriteModelStyleId(sID, 0, m_document);
			if (nID != -1) {
				Style style = m_document.getPropertiesPool().getStyle(nID);
                // The style is applied only when it exists and its type is 1. Any other style id
                // is ignored for the run.
                if (style != null && style.getType() == 1) {
                    ret.setStyle(nID);
                }
			}
		}

		HFontsElt temp = rPr.get_rFonts();
		if (temp != null) {
			RFonts rFonts = new RFonts();
			rFonts.ascii = temp.ascii;
	        rFonts.fareast = temp.fareast;
	        rFonts.cs = temp.cs;
			rFonts.hansi = temp.h_ansi;
			rFonts.hint = temp.hint;

			ret.setFonts(m_document.getPropertiesPool().addRunFonts(rFonts));
		}

		java.lang.Boolean data = rPr.get_b();
		if (data != null) ret.setBold(data); // Boolean

		data = rPr.get_b_cs();
		if (data != null) ret.setBoldCS(data); // Boolean

		data = rPr.get_i();
		if (data != null) ret.setItalic(data); // Boolean

		data = rPr.get_i_cs();
		if (data != null) ret.setItalicCS(data); // Boolean

		data = rPr.get_caps();
		if (data != null) ret.setCaps(data); // Boolean

		data = rPr.get_smallCaps();
		if (data != null) ret.setSmallCaps(data); // Boolean

		data = rPr.get_strike();
		if (data != null) ret.setStrike(data); // Boolean

		data = rPr.get_dstrike();
		if (data != null) ret.setDStrike(data); // Boolean

		data = rPr.get_outline();
		if (data != null) ret.setOutline(data); // Boolean

		data = rPr.get_shadow();
		if (data != null) ret.setShadow(data); // Boolean

		data = rPr.get_emboss();
		if (data != null) ret.setEmboss(data); // Boolean

		data = rPr.get_imprint();
		if (data != null) ret.setImprint(data); // Boolean

		data = rPr.get_noProof();
		if (data != null) ret.setNoProof(data); // Boolean

		data = rPr.get_snapToGrid();
		if (data != null) ret.setSnapToGrid(data); // Boolean

		data = rPr.get_vanish();
		if (data != null) ret.setVanish(data); // Boolean

		data = rPr.get_webHidden();
		if (data != null) ret.setWebHidden(data); // Boolean

		AutoableColor color = rPr.get_color();
		if (color != null) {
			ret.setColor(createOpaqueColorValue(color));
		}

		java.lang.Integer intte = rPr.get_spacing();
		if (intte != null) ret.setSpacing(intte); // int

		intte = rPr.get_w();
		if (intte != null) ret.setW(intte); // int

		// kern 값은 2배로 넣는다.
		java.lang.Float floatVal = rPr.get_kern();
		if (floatVal != null) {
			// The kern value is truncated to a whole number before doubling, so 10.7 gives 20.
			ret.setKern(floatVal.longValue() * 2L);
		}

		intte = rPr.get_position();
		if (intte != null) ret.setPosition(intte); // int

		// 문자사이즈에 2배를 곱함
		floatVal = rPr.get_sz();
		// The cast applies before the doubling, so a size of 10.5 becomes 20, not 21.
		if (floatVal != null) ret.setSize((int)floatVal.floatValue() * 2);

		// 문자사이즈에 2배를 곱함
		floatVal = rPr.get_sz_cs();
		if (floatVal != null) ret.setSizeCS((int)floatVal.floatValue() * 2);

		java.lang.Integer id = rPr.get_highlight();
		if (id != null) {
			// The highlight id indexes HIGHLIGHT_NAMES directly, so an out-of-range id throws
			// ArrayIndexOutOfBoundsException.
			ret.setHighlight(W_rPr.HIGHLIGHT_NAMES[id]);
		}

		/*
		 *  m_runProperties.get_u() --> runProperties.setUnderline
		 */
		id = rPr.get_u();
		AutoableColor aColor = rPr.get_u_color();
		if (id != null || aColor != null) {
			Underline underline = new Underline();

			if (id != null) {
				// An out-of-range underline id leaves the Underline's default type in place, but
				// the Underline object is still set.
				if(id >=0 && id < IUnderLineValue.UNDERLINE_NAME.length){
					underline.type = id;
				} else {
					Debug.ASSERT(false, "invalue lineType=" + id);
				}
			}

			if (aColor != null) {
				underline.color = createOpaqueColorValue(aColor);
			}
			ret.setUnderline(underline);
		}

		id = rPr.get_effect();
		if (id != null) {
			ret.setEffect(id);
		}

		W_bdr w_bdr = rPr.get_bdr();
		if (w_bdr != null) {
			ret.setBdr(createBorder(w_bdr));
		}

		W_shd w_shd = rPr.get_shd();
		if (w_shd != null) {
			ret.setShade(createShd(w_shd));
		}

		intte = rPr.get_fitText_id();
		if (intte != null) ret.setFitTextID(intte); // int

		intte = rPr.get_fitText_val();
		if (intte != null) ret.setFitTextVal(intte); // int

		intte = rPr.get_vertAlign();
		if (intte != null) ret.setVertAlign(intte); // int

		data = rPr.get_rtl();
		if (data != null) ret.setRTL(data); // Boolean

		data = rPr.get_cs();
		if (data != null) ret.setCS(data); // Boolean

		intte = rPr.get_em();
		if (intte != null) ret.setEM(intte); // int

		java.lang.String str = rPr.get_lang_bidi();
		if (str != null) ret.setLangBidi(str); // java.lang.String

		str = rPr.get_lang_fareast();
		if (str != null) ret.setLangFareast(str); // java.lang.String

		str = rPr.get_lang_val();
		if (str != null) ret.setLangVal(str); // java.lang.String

		W_asianLayout w_aLayout = rPr.get_asianLayout();
		if (w_aLayout != null) {

			AsianLayout newLayout = new AsianLayout();

			data = w_aLayout.get_combine(); // Boolean
			if (data != null) {
				newLayout.set_combine(data);
			}
			intte = w_aLayout.get_combine_brackets(); // int
			if (intte != null) newLayout.set_combine_brackets(intte);
			intte = w_aLayout.get_id(); // int
			if (intte != null) newLayout.set_id(intte);
			data = w_aLayout.get_vert(); // Boolean
			if (data != null) newLayout.set_vert(data);
			data = w_aLayout.get_vert_compress(); // Boolean
			if (data != null) newLayout.set_vert_compress(data);

			ret.setAsianLayout(newLayout);
		}

		data = rPr.get_specVanish();
		if (data != null) ret.setSpecVanish(data); // Boolean

		// annotation
		AML_annotation annotation = null;

		// insertion
		annotation = rPr.get_annotation_insertion();
		// Insertion, deletion and formatting annotations are each applied in turn, so a later one
		// overwrites the annotation set on ret by an earlier one.
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		// deletion
		annotation = rPr.get_annotation_deletion();
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		// formating
		annotation = rPr.get_annotation_formatting();
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		return ret;
	}

	/**
	 * Color를 'opaque한 색상'으로 고친다.
	 */
	private static AutoableColor createOpaqueColorValue(AutoableColor color) {
		if(color == AutoableColor.AUTO){
			return AutoableColor.AUTO;
		}

		// Forces the alpha byte to 0xFF so the stored colour is fully opaque. For example, RGB
		// 0x00336699 becomes 0xFF336699. AUTO is returned as the same shared instance so that
		// identity checks on it still work.
		color = new AutoableColor(0xFF000000 | color.getRGB());
		return color;
	}
	/**
	 * BorderSide를 이용하여 Border를 생성한다.  
	 */
	private static Border createBorder(BorderSide bdr){
		Border border = new Border();

	 	border._style = bdr.get_val();
	 	int val = bdr.get_val();

	 	switch(val){
	 	// For this value the border keeps the defaults from new Border(); only _style is copied.
	 	case 66535:
	 		break;
	 	// A zero style has no size or space, so both are reset and the colour falls back to black
	 	// whatever the source says.
	 	case 0:
	 		// 값이 없을 수도 있으니 0으로 초기설정.
	 		border._size = 0;
	 		border._space = 0;
	 		border._shadow = bdr.get_shadow();
	 		border._frame = bdr.get_frame();
	 		// 값이 없으면 BLACK으로 설정한다.
	 		border._color = Color.BLACK;

	 		break;
	 	default:
		 	double dsz = bdr.get_sz();
		 	if(dsz>=0){

		 		// This check can never pass, because val 0 is already handled by case 0 above.
		 		if (val == 0){ // border_nil
		 			dsz = 0D;
		 		} else if(!BorderSide.isGraphicalBorder(val)){
		        	// 그림 테두리가 아니면 sz에 8을 곱한다.
		        	dsz = dsz*8;
		        }
		    }
		    // A negative sz is not scaled and is truncated to int as it is.
		    border._size = (int) dsz;

		 	border._frame = bdr.get_frame();
		 	border._space = bdr.get_space();
		 	border._shadow = bdr.get_shadow();
		 	AutoableColor borderColor = bdr.get_color();
		 	if(borderColor != null){
				// An auto colour becomes plain black. A null colour leaves _color at the Border
				// default.
				if(borderColor.isAuto()){
					border._color = Color.BLACK;
				} else {
					border._color = new Color(borderColor.getRGB());
				}
		 	}
	 	}
		return border;
	}
	/**
	 * W_shd를 이용하여 Shade를 생성한다.  
	 */
	private Shade createShd(W_shd w_shd){
		Shade shd = new Shade();
		
		AutoableColor color = w_shd.get_bgcolor();
		if(color != null) shd.setBgColor(createOpaqueColorValue(color));

		color = w_shd.get_color();
		if(color != null) shd.setColor(createOpaqueColorValue(color));

		color = w_shd.get_fill();
		if(color != null) shd.setFill(createOpaqueColorValue(color));

		int val = w_shd.get_val();
        // A negative style value means unset and leaves the Shade's default style in place.
        if(val >= 0){
            shd.setStyle(val);
        }
		return shd;
	}
	/**
	 * HMargin을 이용하여 Margins를 생성한다.
	 */
	private static Margins createMargins(HMargin protoModel){
		Margins m = null;

		if(protoModel != null){
			m = new Margins();

			HMarginSide ms = null;
			ms = protoModel.bottom;
			// A side whose type is -1 counts as absent. The array slots are 0 top, 1 left, 2
			// bottom, 3 right.
			if (ms != null && ms.get_type()!=-1){
				int val = ms.get_w();
				m.margins[2] = val;
				int typeVal = ms.get_type();
				m.types[2] = typeVal;
			}

			ms = protoModel.top;
			if (ms != null && ms.get_type()!=-1){
				int val = ms.get_w();
				m.margins[0] = val;
				int typeVal = ms.get_type();
				m.types[0] = typeVal;
			}
            ms = protoModel.left;
            if(ms != null && ms.get_type()!=-1){
            	int val = ms.get_w();
				m.margins[1] = val;
				int typeVal = ms.get_type();
				m.types[1] = typeVal;
            }
            ms = protoModel.right;
            if(ms != null && ms.get_type()!=-1){
            	int val = ms.get_w();
				m.margins[3] = val;
				int typeVal = ms.get_type();
				m.types[3] = typeVal;
            }
		}

		// Returns null instead of an empty Margins when no side has a defined type, so callers
		// must handle null.
		if(m != null && !m.isTopTypeDefined() && !m.isBottomTypeDefined() && !m.isLeftTypeDefined() && !m.isRightTypeDefined()){
			m = null;
		}

		return m;
	}

	/**
	 * annotation를 생성한다.
	 * @return - 생성된 AnnotationProperties를 리턴한다.
	 */
	private AnnotationProperties createAnnotationProperties(W_wordDocument document, AML_annotation annotation, Properties properties, Story.Element paragraph, Document m_document, 
									W_sectPr w_sectPr, boolean isExistDynamicFieldInsertion) {

		String id = annotation._id;

		String type = null;
		// Maps the numeric annotation type onto the model's type names. An unknown code gives an
		// empty string, and then no comment or bookmark id lookup matches it.
		switch (annotation._type) {
			case 0	: type = "Word.Comment"	; break;
			case 1	: type = "Word.Comment.Start"	; break;
			case 2	: type = "Word.Comment.End"	; break;
			case 3	: type = "Word.Bookmark.Start"	; break;
			case 4	: type = "Word.Bookmark.End" ; break;
			case 5	: type = "Word.Formatting"	; break;
			case 6	: type = "Word.Insertion"	;break;
			case 7	: type = "Word.Deletion"	;break;
			case 8	: type = "Word.Numbering"	;break;
			default : type = "";
		}

		String author = annotation.get_author();
		HDate date = annotation._createdate;
		String createdate = null;
		if(date != null){
			createdate = date.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		String initials = annotation.get_initials();
		String name = annotation._name;

		AnnotationProperties anno = new AnnotationProperties();

		if(id != null){

			// Integer.valueOf throws NumberFormatException on a non-numeric id, so the id string
			// must hold a decimal integer.
			int annotation_id = Integer.valueOf(id).intValue();

			AnnotationManager manager = m_document.getAnnotationManager();

			// When the incoming id is not above the last id the manager has issued, it may collide
			// with an existing one. Start markers always keep the incoming id here, because
			// commentMap and bookMarkMap let the matching end marker reuse that id.
			if(manager.getLastAnnotationID() >= annotation_id){
			/*
			  기존 annotation id와 중복된다면 새로운 id를 만듬
			  but commentMap/bookMarkMap에 annotation id가 있다면 기존 annotation id 사용
			 */

				boolean isMasakUsingID = false;
				if(type != null){
					// Only non-start types take the remapping path below. A start type in this
					// branch never gets setID called, so anno keeps whatever id the
					// AnnotationProperties constructor leaves.
					isMasakUsingID = (!type.equals("Word.Comment.Start") && !type.equals("Word.Bookmark.Start"));
				}

				if(isMasakUsingID){
					if(type.startsWith("Word.Comment")){
						if(commentMap.containsKey(annotation_id)){
							anno.setID(id);
						} else {
							anno.setID(manager.createNewID());
						}
					} else if(type.startsWith("Word.Bookmark")){
						if(bookMarkMap.containsKey(annotation_id)){
							anno.setID(id);
						} else {
							anno.setID(manager.createNewID());
						}
					} else {
						anno.setID(manager.createNewID());
					}
				}
			} else {
				anno.setID(id);
			}
		}

		if(type != null) anno.setType(type);
		if(author != null){
			anno.setAuthor(author);
		} else {
			// A missing author is stored as a single tab rather than left unset, so the annotation
			// always carries some author value.
			anno.setAuthor("\t");
		}

		if(createdate != null){
			anno.setCreateDate(createdate);
		} else {
			// With no creation date in the source, the annotation is stamped through
			// AnnotationManager.createNewDate instead of being left without a date.
			anno.setCreateDate(AnnotationManager.createNewDate());
		}

		if(initials != null) anno.setInitials(initials);
		if(name != null) anno.setName(name);

		AML_content content = annotation.content;

		if(content instanceof HRunPropContent){
			W_rPr w_rPr = ((HRunPropContent)content).rPr;
			RunProperties rPr = null;
			if(w_rPr != null){
				rPr = createRunPr(document, m_document, w_rPr, paragraph, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addRunProperties(rPr);

				anno.setOriginal(rPr);
			} else {
				anno.setOriginal(new RunProperties());
			}

			if(properties instanceof RunProperties){
				((RunProperties)properties).setAnnotationProperties(anno);
			}
		} else if (content instanceof HParaPropContent){
			W_pPr w_pPr = ((HParaPropContent)content).pPr;

			ParagraphProperties pPr = null;
			if(w_pPr != null){
				pPr = createParaPr(document, m_document, w_pPr, paragraph, w_sectPr, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addParagraphProperties(pPr);
				anno.setOriginal(pPr);
			} else {
				anno.setOriginal(new ParagraphProperties());
			}

			if(properties instanceof ParagraphProperties){
				((ParagraphProperties)properties).setAnnotationProperties(anno);
			}

		} else if (content instanceof HSectPropContent){
			W_sectPr sectPr = ((HSectPropContent)content).sectPr;
			SectionProperties sectProp = null;
			if(sectPr != null){
				sectProp = createSectionPr(document, sectPr, paragraph, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addSectionProperties(sectProp);
				anno.setOriginal(sectProp);

				if(properties instanceof SectionProperties){
					((SectionProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTablePropContent){
			W_tblPr w_tblPr = ((HTablePropContent)content).tblPr;
			TableProperties tblprop = null;
			if(w_tblPr != null){
				tblprop = createTableProperties(document, m_document, w_tblPr, paragraph, isExistDynamicFieldInsertion);
				// An empty converted table property set is not stored as the original, so the
				// annotation then keeps no original for tables.
				if(tblprop != null && tblprop.size() > 0){
					anno.setOriginal(tblprop);
				}

				if(properties instanceof TableProperties){
					((TableProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTblRowPropContent){
			W_trPr w_trPr = ((HTblRowPropContent)content).trPr;
			TableRowProperties rowprop = null;

			if(w_trPr != null){
				rowprop = createTableRowProperties(document, w_trPr, paragraph, m_document, isExistDynamicFieldInsertion);
				if(rowprop != null && rowprop.size() > 0){
					anno.setOriginal(rowprop);
				}

				if(properties instanceof TableRowProperties){
					((TableRowProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTblCellPropContent){
			W_tcPr w_tcPr = ((HTblCellPropContent)content).tcPr;
			TableCellProperties cellprop = null;

			if(w_tcPr != null){
				cellprop = createTableCellProperties(document, w_tcPr, paragraph, m_document, isExistDynamicFieldInsertion);
				if(cellprop != null && cellprop.size() > 0){
					anno.setOriginal(cellprop);
				}

				// Cell annotation content attaches to properties only when they are
				// TableRowProperties, the same check used in the row branch.
				if(properties instanceof TableRowProperties){
					((TableRowProperties)properties).setAnnotationProperties(anno);
				}
			}
		}

		// Run properties get the annotation attached on every path, including content types that
		// matched none of the branches above.
		if(properties instanceof RunProperties){
			((RunProperties)properties).setAnnotationProperties(anno);
		}
		return anno;
	}


	private static int getIndentCharValue(int indentVal){
		// Doubles the indent. For example, 150 becomes 300.
		int result = indentVal*200/100;
		return result;
	}

	private void createFieldRun(Story.Element paragraph, String fieldType, String runText, RunProperties prop){
		PropertiesPool pool = paragraph.story.document.getPropertiesPool();

		FieldProperties fieldProperties = new FieldProperties();
		// The leaf is created before its text is added; addRun then records the span and attaches
		// the leaf to the paragraph.
		Story.LeafElement run = paragraph.story.createLeafElement(XML.Tag.w_r, paragraph);

		fieldProperties.setType(fieldType);
		fieldProperties.setVisible(false);
		prop.setFieldProperties(fieldProperties);
		prop.setRunType(0);
		run.attr = pool.addRunProperties(prop);

		// 입력 할 Text 설정
		addRun(paragraph, run, runText);
	}

	private void createFieldRun(Story.Element paragraph, String fieldType, String runText){
		this.createFieldRun(paragraph, fieldType, runText, new RunProperties());

	}

	/**
	 * ContentItem의 FldEndElt일 때 fldCharType 설정해 주기 위해서
	 * @param _paragraph
	 * @param fldCharType
	 */
	private static void createFieldResultRun(Story.Element _paragraph, String fldCharType){
		PropertiesPool pool = _paragraph.story.document.getPropertiesPool();
		RunProperties prop = null;
		// An attr of -1 means the element has no pooled properties yet. Otherwise a clone is
		// edited, so the pooled entry other elements share stays unchanged.
		if(_paragraph.attr == -1){
			prop = new RunProperties();
		} else
			prop = pool.getRunProperties(_paragraph.attr).clone();

		if(prop.get(RunProperties.RUN_TYPE) == null){
			prop.setRunType(0);
		}

		if(prop.getFieldProperties() == null){
			prop.setFieldProperties(new FieldProperties());
		}
		prop.getFieldProperties().setType(fldCharType);

		// This is a reference comparison, so only the interned literal "result" makes the field
		// visible.
		if(fldCharType == "result"){
			prop.getFieldProperties().setVisible(true);
		} else {
			prop.getFieldProperties().setVisible(false);
		}

		_paragraph.attr = pool.addRunProperties(prop);
	}

	/**
	 * 지정된 paragraph에 run을 추가한다.
	 *
	 * @param paragraph
	 * @param run
	 * @param runText
	 */
	private static void addRun(Story.Element paragraph, Story.LeafElement run, String runText){
		try{
			// The span start and end are taken around the append. For example, a story of length 5
			// with text "abc" gives a span from 5 to 8.
			int p0 = run.story.getLength();
			run.story.addString(runText);
			int p1 = p0 + runText.length();
			run.tempP0 = p0;
			run.tempP1 = p1;
			paragraph.add(run);
		}catch(BadLocationException exception){
			// On failure the run is not added to the paragraph, though the text may already have
			// been appended.
			exception.printStackTrace();
		}
	}
	
	private static void setHdrFtrInSectPr(SectionProperties sectProp, HdrFtrStory storyWrapper) {
		int type = storyWrapper.type;
		int hdrFtrID = storyWrapper.id;
		// Type 1 is odd, 2 is even and 4 is first page. The root tag decides header versus footer,
		// and any other type is only logged.
		if (type == 1) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderOddStoryID(hdrFtrID);
			} else {
				sectProp.setFooterOddStoryID(hdrFtrID);
			}
		} else if (type == 2) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderEvenStoryID(hdrFtrID);
			} else {
				sectProp.setFooterEvenStoryID(hdrFtrID);
			}
		} else if (type == 4) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderFirstStoryID(hdrFtrID);
			} else {
				sectProp.setFooterFirstStoryID(hdrFtrID);
			}
		} else {
			TFLog.debug(TFLog.Category.WRITE, "헤더 풋터 type이 잘못됨!");
		}
	}
}
