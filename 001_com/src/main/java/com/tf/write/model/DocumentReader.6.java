package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IHdrFtrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.IPaperValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads WordprocessingML from an XmlPullParser into a Document. The field state below is kept
 * across the helper calls that build one simple field.
 */
public final class DocumentReader {
	protected Document doc;
	protected XmlPullParser parser;
	private FieldProperties fieldProp;
	private boolean isResultField = false;
	private int curHdrFtrStoryID = -1;

    /**
     *  필드 start 러닝, 인스트럭션러닝, 필드separate러닝 을 만들어주고 (가짜 러닝이다.)
     *  자식 러닝들을 읽은 뒤 마지막 러닝을 필드 결과 러닝으로 만들고 필드 end 러닝을 붙인다.
     */
	private void read_fldSimple(Story.Element p) throws IOException, XmlPullParserException{
        // The depth is taken at the fldSimple start tag, so the loop ends at its matching end tag.
        // The start, instruction and separate marker runs are added before the children so that
        // they come first in p.
        final int startDepth = parser.getDepth();
        doc.getPropertiesPool();
        createFieldRun(p, "start",  IDelimiterSymbols.SPECIAL_STRING);
        // The instruction comes from the w:instr attribute. It is read before the loop because
        // attributes belong to the current start tag, and the parser moves once the children are
        // read.
        createFieldRun(p, "instruction", getAttributeValue(XML.Attr.w_instr));
        createFieldRun(p, "separate", IDelimiterSymbols.SPECIAL_STRING);

        while (nextAndCheck$47f3fd0f(startDepth)) {
            parser.getNamespace();
            parser.getName();
            // 자식 태그의 종류와 관계없이 모두 러닝으로 읽는다.
            read_r(p, null);
        }
        // This is the last run read from the children. If the element has no children, it is the
        // "separate" marker run created above, and that run is the one retyped as "result".
        Story.Element rr = p.getElement(p.getElementCount() - 1);
        createFieldResultRun(rr, "result");
        createFieldRun(p, "end", IDelimiterSymbols.SPECIAL_STRING);

        initFieldValues();
	}

	private void createFieldRun(Story.Element p, String fieldType, String instr) {

		// The flag is set when the separate marker is created. Nothing in this method clears it.
		if(fieldType.equals("separate")) isResultField = true;

		PropertiesPool rrPool = doc.getPropertiesPool();
		fieldProp = new FieldProperties();

		Story.LeafElement ele_r = doc.getStory(p.getStoryID()).createLeafElement(XML.Tag.w_r, p);

		RunProperties runProp = new RunProperties();

		fieldProp.setType(fieldType);
		// Marker runs are hidden. Only the result run is made visible.
		fieldProp.setVisible(false);

		// The run gets fieldProp.clone(), not fieldProp itself, because the next call replaces
		// fieldProp.
		runProp.setFieldProperties((FieldProperties)fieldProp.clone());
		runProp.setRunType(0);
		ele_r.attr = rrPool.addRunProperties(runProp);
        addRun(p, ele_r, instr);
	}

	private void createFieldResultRun(Story.Element r, String fieldType) {
		PropertiesPool rrPool = doc.getPropertiesPool();
		RunProperties runProp;

		// An attr of -1 means the run has no pooled properties, so it starts from new ones. The
		// edits go to a clone. The run is then pointed at the new entry added below, and its old
		// index is left unchanged.
		if(r.attr == -1)
			runProp = new RunProperties();
		else
			runProp = rrPool.getRunProperties(r.attr).clone();

		if(runProp == null) {
			runProp = new RunProperties();
		}
		if(runProp.getFieldProperties() == null) {
			runProp.setFieldProperties(new FieldProperties());
		}
		runProp.setRunType(0);
		runProp.getFieldProperties().setType(fieldType);
		if(fieldType == "result") {
			runProp.getFieldProperties().setVisible(true);
		} else runProp.getFieldProperties().setVisible(false);
		r.attr = rrPool.addRunProperties(runProp);
	}

	/**
	 * Reads the children of a section properties element into one SectionProperties, adds it to
	 * the pool and returns its index. Unknown children are skipped. Each handled child ends with
	 * close() so the loop resumes after that child.
	 */
	private int read_sectPr() throws IOException,
	XmlPullParserException {
		SectionProperties prop = new SectionProperties();
		final int depth = parser.getDepth();
		while (nextAndCheck$47f3fd0f(depth)) {
			String namespace = parser.getNamespace();
			String localName = parser.getName();
			if (XML.Tag.w_hdr.equals(namespace, localName)) {
				String typeName = getAttributeValue(XML.Attr.w_type);
				int hdrFtrStoryID = -1;
				int type = -1;
				// Only "odd", "even" and "first" map to types 1, 2 and 4. Any other name, even one
				// listed in TYPE_NAME, leaves the type at -1.
				for(int i = 0, iSize = IHdrFtrValue.TYPE_NAME.length; i < iSize; i++) {
					if(typeName.equals(IHdrFtrValue.TYPE_NAME[i])) {
						if(typeName.equals("odd"))
							type = 1;
						else if(typeName.equals("even"))
							type = 2;
						else if(typeName.equals("first"))
							type = 4;
						break;
					}
				}

				switch(type) {
				case 1:
				case 2:
				case 4:
					hdrFtrStoryID = doc.newStory(XML.Tag.w_hdr);
					// This holds the header story id only while its content is read, and it is
					// reset to -1 just after. Footer reading leaves it at -1.
					curHdrFtrStoryID = hdrFtrStoryID;
					HdrFtrStory headerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
					headerStory.type = (byte)type;
					read_story(headerStory);
					break;
				default:
					hdrFtrStoryID = -1;
					break;
				}
				curHdrFtrStoryID = -1;
				setHdrFtrInSectPr(prop, hdrFtrStoryID);
				close();
			} else if (XML.Tag.w_ftr.equals(namespace, localName)) {
				String typeName = getAttributeValue(XML.Attr.w_type);
				int hdrFtrStoryID = -1;
				int type = -1;
				for(int i = 0, iSize = IHdrFtrValue.TYPE_NAME.length; i < iSize; i++) {
					if(typeName.equals(IHdrFtrValue.TYPE_NAME[i])) {
						if(typeName.equals("odd"))
							type = 1;
						else if(typeName.equals("even"))
							type = 2;
						else if(typeName.equals("first"))
							type = 4;
						break;
					}
				}

				switch(type) {
				case 1:
				case 2:
				case 4:
					hdrFtrStoryID = doc.newStory(XML.Tag.w_ftr);
					HdrFtrStory footerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
					footerStory.type = (byte)type;
					read_story(footerStory);
					break;
				default:
					hdrFtrStoryID = -1;
					break;
				}

				setHdrFtrInSectPr(prop, hdrFtrStoryID);
				close();
			} else if (XML.Tag.w_footnotePr.equals(namespace, localName)) {
				prop.setFootNoteProp(read_fntEdnProp(XML.Tag.w_footnotePr));
				close();
			} else if (XML.Tag.w_endnotePr.equals(namespace, localName)) {
				prop.setEndNoteProp(read_fntEdnProp(XML.Tag.w_endnotePr));
				close();
			} else if (XML.Tag.w_type.equals(namespace, localName)) {
				String breakStr = getAttributeValue(XML.Attr.w_val);
				if(breakStr != null) {
					for(int i = 0; i < ISectionValue.TYPE_STR.length; i++) {
						if(ISectionValue.TYPE_STR[i].equals(breakStr)) {
							prop.setBreakType(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgSz.equals(namespace, localName)) {
				// Only attributes that are present change the section. The second argument is the
				// section default passed to parseInteger.
				if (isAttributeDefined(XML.Attr.w_w)) {
					prop.setWidth(parseInteger(XML.Attr.w_w, (Integer) SectionProperties.WIDTH.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_h)) {
					prop.setHeight(parseInteger(XML.Attr.w_h, (Integer) SectionProperties.HEIGHT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_orient)) {
					String oriName = getAttributeValue(XML.Attr.w_orient);
					boolean isSet = false;
					for(int i = 0; i <  IPaperValue.ORIENT_NAME.length; i++) {
						if(IPaperValue.ORIENT_NAME[i].equalsIgnoreCase(oriName)) {
							prop.setOrient(i);
							isSet = true;
							break;
						}
					}
					// An orientation name that is not in ORIENT_NAME falls back to index 0.
					if(isSet == false) prop.setOrient(0);
				}
				if (isAttributeDefined(XML.Attr.w_code)) {
					// Integer.parseInt throws NumberFormatException on a non-numeric w:code,
					// unlike the parseInteger calls around it.
					prop.setCode(Integer.parseInt(getAttributeValue(XML.Attr.w_code)));
				}
				close();
			} else if (XML.Tag.w_pgMar.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_top)) {
					prop.setTop(parseInteger(XML.Attr.w_top, (Integer) SectionProperties.PGMAR_TOP.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_left)) {
					prop.setLeft(parseInteger(XML.Attr.w_left, (Integer) SectionProperties.PGMAR_LEFT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_bottom)) {
					prop.setBottom(parseInteger(XML.Attr.w_bottom, (Integer) SectionProperties.PGMAR_BOTTOM.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_right)) {
					prop.setRight(parseInteger(XML.Attr.w_right, (Integer) SectionProperties.PGMAR_RIGHT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_header)) {
					prop.setHeaderMargin(parseInteger(XML.Attr.w_header, (Integer) SectionProperties.PGMAR_HEADER.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_footer)) {
					prop.setFooteMargin(parseInteger(XML.Attr.w_footer, (Integer) SectionProperties.PGMAR_FOOTER.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_gutter)) {
					prop.setGutterMargin(parseInteger(XML.Attr.w_gutter, (Integer) SectionProperties.PGMAR_GUTTER.defaultValue));
				}
				close();
			} else if (XML.Tag.w_paperSrc.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_first)) {
					prop.setPaperSrcFirst(parseInteger(XML.Attr.w_first));
				}
				if (isAttributeDefined(XML.Attr.w_other)) {
					prop.setPaperSrcOther(parseInteger(XML.Attr.w_other));
				}
				close();
			} else if (XML.Tag.w_pgBorders.equals(namespace, localName)) {
				// The border attributes are read before the inner loop moves the parser off the
				// pgBorders start tag. This depth ends that loop.
				final int borderDepth = parser.getDepth();
				PageBorder border = new PageBorder();
				if (isAttributeDefined(XML.Attr.w_z_order)) {
					String str = getAttributeValue(XML.Attr.w_z_order);
					for(int i = 0; i < ISectionValue.Z_ORDER_NAME.length; i++) {
						if(ISectionValue.Z_ORDER_NAME[i].equals(str)) {
							border._zorder = i;
							break;
						}
					}
				}
				if (isAttributeDefined(XML.Attr.w_display)) {
					String str = getAttributeValue(XML.Attr.w_display);
					for(int i = 0; i < ISectionValue.DISPLAY_NAME.length; i++) {
						if(ISectionValue.DISPLAY_NAME[i].equals(str)) {
							border._display = i;
							break;
						}
					}
				}
				if (isAttributeDefined(XML.Attr.w_offset_from)) {
					String str = getAttributeValue(XML.Attr.w_offset_from);
					for(int i = 0; i < ISectionValue.OFFSET_FROM_NAME.length; i++) {
						if(ISectionValue.OFFSET_FROM_NAME[i].equals(str)) {
							border._offsetFrom = i;
							break;
						}
					}
				}
				while (nextAndCheck$47f3fd0f(borderDepth)) {
					final String propNS = parser.getNamespace();
					final String propLN = parser.getName();
					// The side indices are top 0, left 1, bottom 2, right 3. Any other child is
					// still closed.
					if (XML.Tag.w_top.equals(propNS, propLN)) {
						border.addBorder(0, read_bdr());
					} else if (XML.Tag.w_left.equals(propNS, propLN)) {
						border.addBorder(1, read_bdr());
					} else if (XML.Tag.w_bottom.equals(propNS, propLN)) {
						border.addBorder(2, read_bdr());
					} else if (XML.Tag.w_right.equals(propNS, propLN)) {
						border.addBorder(3, read_bdr());
					}
					close();
				}
				prop.setBorder(border);
				close();
			} else if (XML.Tag.w_lnNumType.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_count_by)) {
					prop.setLnNumCountBy(parseInteger(XML.Attr.w_count_by));
				}
				if (isAttributeDefined(XML.Attr.w_start)) {
					prop.setLnNumStart(parseInteger(XML.Attr.w_start));
				}
				if (isAttributeDefined(XML.Attr.w_distance)) {
					prop.setLnNumDistance(parseInteger(XML.Attr.w_distance));
				}
				String reStartStr = getAttributeValue(XML.Attr.w_restart);
				if(reStartStr != null) {
					for(int i = 0; i < ISectionValue.LINE_NUM_RESTART_STR.length; i++) {
						if(ISectionValue.LINE_NUM_RESTART_STR[i].equals(reStartStr)) {
							prop.setLnNumReStart(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgNumType.equals(namespace, localName)) {
				String fmtStr = getAttributeValue(XML.Attr.w_fmt);
				if(fmtStr != null) {
					for(int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
						if(INumberFormatValue.FMT_VALUES[i].equals(fmtStr)) {
							prop.setPageNumTypeFormat(i);
							break;
						}
					}
				}

				// Here -1 from parseInteger counts as absent, so a literal -1 in the document is
				// ignored.
				if(parseInteger(XML.Attr.w_start) != -1)
					prop.setPageNumTypeStart(parseInteger(XML.Attr.w_start));
				if(parseInteger(XML.Attr.w_chap_style) != -1)
					prop.setPageNumTypeChapStyle(parseInteger(XML.Attr.w_chap_style));
				String chapStr = getAttributeValue((XML.Attr.w_chap_sep));
				if(chapStr != null) {
					for(int i = 0; i < ISectionValue.CHAP_SEP_VALUES.length; i++) {
						if(ISectionValue.CHAP_SEP_VALUES[i].equals(chapStr)) {
							prop.setPageNumTypeChapSep(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_cols.equals(namespace, localName)) {
				Cols cols = new Cols();
				if(parseInteger(XML.Attr.w_num) != -1)
					cols.setNum(parseInteger(XML.Attr.w_num));
				cols.setSep(parseOnOffType(XML.Attr.w_sep, false));
				if(parseInteger(XML.Attr.w_space) != -1)
					cols.setSpace(parseInteger(XML.Attr.w_space));
				// equalWidth is set only when the attribute is present. Otherwise Cols keeps its
				// own value.
				if(getAttributeValue(XML.Attr.w_equalWidth) != null)
					cols.setEqualWidth(parseOnOffType(XML.Attr.w_equalWidth, false));

				while (nextAndCheck$47f3fd0f(depth)) {
					final String propNS = parser.getNamespace();
					final String propLN = parser.getName();
					if (XML.Tag.w_col.equals(propNS, propLN)) {
						Col col = new Col();
						col.setW(parseInteger(XML.Attr.w_w));
						col.setSpace(parseInteger(XML.Attr.w_space));
						cols.addCol(col);
						close();
					}
				}
				prop.setCols(cols);
				close();
			} else if (XML.Tag.w_formProt.equals(namespace, localName)) {
				prop.setFormProt(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_vAlign.equals(namespace, localName)) {
				boolean isSet = false;
				String alignStr = getAttributeValue(XML.Attr.w_val);
				if(alignStr != null) {
					for(int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
						if(alignStr.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
							prop.setVAlign(i);
							isSet = true;
							break;
						}
					}
				}
				// A missing vAlign value, or one not listed, falls back to index 3.
				if(!isSet) prop.setVAlign(3);
				close();
			} else if (XML.Tag.w_noEndnote.equals(namespace, localName)) {
				prop.setNoEndNote(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_titlePg.equals(namespace, localName)) {
				// This passes true as the second argument, unlike the other on/off children.
				prop.setTitlePg(parseOnOffType(XML.Attr.w_val, true));
				close();
			} else if (XML.Tag.w_textFlow.equals(namespace, localName)) {
				if(isAttributeDefined(XML.Attr.w_val)) {
					String textStr = getAttributeValue(XML.Attr.w_val);
					for(int i = 0; i < ITextDirectionValue.TEXT_DIRECTION_NAME.length; i++) {
						if(textStr.equals(ITextDirectionValue.TEXT_DIRECTION_NAME[i])) {
							prop.setTextFlow(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_bidi.equals(namespace, localName)) {
				prop.setBidi(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_rtlGutter.equals(namespace, localName)) {
				prop.setRtlGutter(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_docGrid.equals(namespace, localName)) {
				if(isAttributeDefined(XML.Attr.w_type)) {
					String typeStr = getAttributeValue(XML.Attr.w_type);
					for(int i = 0; i < ISectionValue.GRIDTYPE_NAME.length; i++) {
						if(typeStr.equals(ISectionValue.GRIDTYPE_NAME[i])) {
							prop.setDocGridType(i);
							break;
						}
					}
				}
				if(parseInteger(XML.Attr.w_line_pitch) != -1) {
					prop.setDocGridLine(parseInteger(XML.Attr.w_line_pitch));
				}
				if(parseInteger(XML.Attr.w_char_space) != -1) {
					prop.setDocGridChar(parseInteger(XML.Attr.w_char_space));
				}
				close();
			} else if (XML.Tag.aml_annotation.equals(namespace, localName)) {
				read_aml_annotation(prop);
			} else {
				skip(namespace, localName);
			}
		}
		// The returned pool index is how callers refer to this section.
		int sectID = doc.getPropertiesPool().addSectionProperties(prop);
		return sectID;
	}

	/**
	 * Puts the story id in the odd, even or first slot given by the story type. A w:hdr root goes
	 * to the header setters and any other root goes to the footer setters. Any other type is only
	 * logged.
	 */
	private void setHdrFtrInSectPr(SectionProperties prop, int hdrFtrStoryID) {
		HdrFtrStory headerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
		int type = headerStory.type;
		if(type == 1){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderOddStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterOddStoryID(hdrFtrStoryID);
			}
		} else if(type == 2){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderEvenStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterEvenStoryID(hdrFtrStoryID);
			}
		} else if(type == 4){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderFirstStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterFirstStoryID(hdrFtrStoryID);
			}
		} else {
			TFLog.debug(TFLog.Category.WRITE, "헤더 푸터 type이 잘못됨!");
		}
	}
}
