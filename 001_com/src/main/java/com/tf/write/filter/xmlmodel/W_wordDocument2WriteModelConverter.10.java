package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.w.HFtnEdnPropsElt;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * The converter keeps per-document state (id maps, deferred basedOn, renamed ids), so one instance
 * serves one document conversion.
 */
public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {        
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();

    private Stack<String> changedStyleIdStack = new Stack<String>();

    private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();

    private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();     

    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();

    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();

    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();

    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

	/**
	 * The endnote branch is stored through the footnote type, so both kinds share the same setters
	 * and pool slot. Each null input value leaves the default of the new properties unchanged.
	 * Returns the id the pool gives to the properties.
	 */
	private static int createFootEndNotePr(Story.Element parent, HFtnEdnPropsElt pr, XML.Tag parentElt) {
		FootNoteProperties props;
		if(parentElt == XML.Tag.w_endnotePr) {
			props = new EndNoteProperties();
		} else {
			props = new FootNoteProperties();
		}

        Integer i;        

        i = pr._pos_val;
        if (i != null) {
        	props.setPos(i);
        }
        
        i = pr._numFormat_val;
        if (i != null) {
        	props.setNumFmt(i);
        }
        
        i = pr._numStart_val;
        if (i != null) {
        	props.setNumStart(i);
        }
        
        i = pr._numRestart_val;
        if (i != null) {
        	props.setNumReStart(i);
        }
        
        PropertiesPool pp = parent.getPropertiesPool();        
        return pp.addFntEdnProperties(props);
	}

	/**
	 * Builds a fresh Lists from the input and replaces the pool's lists wholesale. List instances
	 * are converted first, then list definitions.
	 */
	private void convertLists(W_wordDocument wdoc, Document doc,
			boolean doPostProcess) {
        Lists lists = new Lists();
		W_lists wlists = wdoc._lists;
		Vector<W_list> w_lists = wlists._lists;
		Vector<W_listDef> w_listDefs = wlists._listDefs;
		for (int i = 0; i < w_lists.size(); i++) {
			W_list w_list = w_lists.get(i);
			List list = new List();
			list.setIlfo(w_list.get_ilfo());
			list.setIlst(w_list.get_ilst());
			lists.addList(list);
			// Level overrides are looked up for levels 0 to 8 only. An override is kept even when
			// its level converts to nothing, and then it carries just ilvl and startOverride.
			for (int ilvl = 0; ilvl < 9; ilvl++) {
				W_lvlOverride lvlOverride = w_list.get_lvlOverride(ilvl);
				if (lvlOverride != null) {
					LvlOverride lo = new LvlOverride();
					Integer ilv = lvlOverride.ilvl;
					lo.setILvl(ilv);
					Integer startOverride = lvlOverride.startOverride;
					if (startOverride != null) {
						lo.setStartOverride(startOverride);
					}
					W_lvl lvl = lvlOverride.lvl;
					if (lvl != null) {
						Lvl vml = createLvl(lvl, wdoc, doc, doPostProcess);
						if (!vml.isEmpty()) {
							lo.setLvl(vml);
						}
					}
					list.addLvlOverride(ilv, lo);
				}
			}			
		}

		
		// Process list defs
		for(W_listDef w_listDef : w_listDefs) {
			ListDef def = new ListDef();
			def.setListDefId(w_listDef._listDefId);
			if(w_listDef.get_lsid() != null)
				def.setLsid(W_listDef.toLSID(w_listDef.get_lsid()));
			if(w_listDef.get_plt() != null)
				def.setPlt(w_listDef.get_plt());
			if(w_listDef.get_tmpl() != null)
				def.setTmpl(W_listDef.toLSID(w_listDef.get_tmpl()));
			String name = w_listDef.get_name();
			String styleLink = w_listDef._styleLink;
			if(w_listDef._listStyleLink != null) {
				String listStyleLink = w_listDef._listStyleLink;				
				def.setListStyleLink(listStyleLink);
				// Definitions linked to a list style are remembered with the link name so the link
				// can be resolved once styles exist.
				listStyleLinkMap.put(def, listStyleLink);
			}
			
            // One Lvl is added per input level, in order, so each level's position in the
            // definition matches its index.
            for(int ilvl=0; ilvl < w_listDef._lvls.size(); ilvl++) {
                def.addLvl(createLvl(w_listDef.getLVL(ilvl), wdoc, doc,
                        doPostProcess));
            }
			lists.addListDef(def);
		}
		PropertiesPool pp = doc.getPropertiesPool();


        pp.lists = lists;
	}

	private void convertStyles(W_wordDocument wdoc, Document doc,
			boolean doPostProcess) {
        DocumentContext docContext = DocumentContext.getContext(doc);        
        ArrayList<String> styleList = null;
        
        // 렌더링에 사용되는 Style 이름들을 context에 기록함 
        if(docContext != null) {
            ContextData contextData = docContext.getProperty("availableStyle");
            if(contextData == null) {
                styleList = new ArrayList<String>();
                contextData = new ContextData(styleList);
                docContext.putProperty("availableStyle", contextData);
            } else {
                styleList = (ArrayList<String>)contextData.value;
            }
        }
        
        PropertiesPool pp = doc.getPropertiesPool();
		W_styles w_styles = wdoc._styles;
		W_pPr docDefaultPPr = w_styles._defaultDocPpr;
		if (docDefaultPPr != null) {
			pp.docDefaultPPr = pp.addParagraphProperties(createParaPr(wdoc,
					doc, docDefaultPPr, null, null, doPostProcess));
		}
		W_rPr docDefaultRPr = w_styles._defaultDocRpr;
		if (docDefaultRPr != null) {
			pp.docDefaultRPr = pp.addRunProperties(createRunPr(wdoc, doc,
					docDefaultRPr, null, doPostProcess));
		}
		int count = w_styles.__styleCount;
		for (int i = 0; i < count; i++) {
			W_style style = w_styles.getStyle(i);
            String styleId = style.get_styleId();
            if (styleId == null) {
                continue;
            }

            Style mStyle = null;
            int id = -1;
            // style._type: 0 = character, 1 = paragraph, 2 = table, 3 = list
            switch (style._type) {
                // The input numbers paragraph styles 1 and character styles 0, but the model
                // numbers them the other way round (paragraph 0, character 1). Table (2) and list
                // (3) keep the same number. The type passed to changeW_styleIdToWriteModelStyleId
                // is the model type.
                case 1:                    
                    id = changeW_styleIdToWriteModelStyleId(style, 0, doc);
                    mStyle = Style.newStyle(0);
                    StyleParagraph pStyle = (StyleParagraph) style;

                    String next = pStyle.get_next();
                    if (next != null) {
                        mStyle.setNext(style.get_next());
                    }

                    if (pStyle._pPr != null) {
                        W_pPr wPPr = pStyle._pPr;
                        ParagraphProperties pProp = createParaPr(wdoc, doc, wPPr, null, null, doPostProcess);
                        W_listPr _listPr = wPPr.get_listPr();
                        if (_listPr != null) {
                            ListProperties listProps = new ListProperties();

                            int ilfo = _listPr.get_ilfo();
                            int ilvl = _listPr.get_ilvl();
                            // -1 means the value is absent. A missing ilfo leaves it unset, while
                            // a missing ilvl defaults to level 0.
                            if (ilfo != -1) {
                                listProps.setIlfo(ilfo);
                            }
                            if (ilvl != -1) {
                                listProps.setIlvl(ilvl);
                            } else {
                                listProps.setIlvl(0);
                            }
                            String text = _listPr.get_t();
                            if (text != null) {
                                listProps.setText(text);
                            }
                            String font = _listPr.get_font();
                            if (font != null) {
                                listProps.setFont(font);
                            }
                            pProp.setListPr(listProps);
                        }

                        // Empty property sets are not pooled, so the style carries no entry for
                        // them instead of an id for an empty set.
                        if (!pProp.isEmpty()) {
                            // A style's own paragraph properties must not point to a style, so any
                            // style reference is stripped before pooling.
                            pProp.remove(ParagraphProperties.STYLE);
                            int ppid = pp.addParagraphProperties(pProp);
                            mStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
                        }
                    }

                    if (pStyle._rPr != null) {
                        RunProperties rProp = createRunPr(wdoc, doc, pStyle._rPr, null, doPostProcess);
                        if (!rProp.isEmpty()) {
                            int rpid = pp.addRunProperties(rProp);
                            mStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
                        }
                    }
                    break;
                case 0:
                    id = changeW_styleIdToWriteModelStyleId(style, 1,
                            doc);
                    mStyle = Style.newStyle(1);

                    StyleCharacter cStyle = (StyleCharacter) style;
                    if (cStyle._rPr != null) {
                        RunProperties rProp = createRunPr(wdoc, doc, cStyle._rPr, null, doPostProcess);
                        if (!rProp.isEmpty()) {
                            int rpid = pp.addRunProperties(rProp);
                            mStyle.put(CharacterStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
                        }
                    }
                    break;
                case 2:
                    id = changeW_styleIdToWriteModelStyleId(style, 2, doc);
                    mStyle = convertTableStyle(style, wdoc, doc, doPostProcess);
                    break;
				case 3:
                    id = changeW_styleIdToWriteModelStyleId(style, 3, doc);
					mStyle = Style.newStyle(3);

                    StyleList lStyle = (StyleList) style;
                    if (lStyle._pPr != null) {
						ParagraphProperties pProp = createParaPr(wdoc, doc, lStyle._pPr,
								null, null, doPostProcess);
						if (!pProp.isEmpty()) {
							int ppid = pp.addParagraphProperties(pProp);
                            mStyle.put(ListStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
                        }
                    }
                    break;
                default:
                    id = -1;
                    break;
            }

            // changeW_styleIdToWriteModelStyleId pushes at most one renamed id per style, and only
            // for the style being converted, so popping here pairs the renamed id with this same
            // style. An id pushed here must be popped before the next style, or it would be
            // applied to the wrong one.
            if (!this.changedStyleIdStack.isEmpty()) {
                String changedId = changedStyleIdStack.pop();
                mStyle.setStyleId(changedId);
            } else {
                mStyle.setStyleId(styleId);
            }

            if (style.is_default() != null) {
                mStyle.setDefault(style.is_default());
            }

            String name = style.get_name();
            if (name != null)
                mStyle.setName(name);

            if (style.get_uiName() != null) {
                mStyle.setUIName(style.get_uiName());
            } else {
                // With no uiName in the input, the name of the pool style already at this id is
                // kept. That is the style this one is about to replace at the same id.
                Style baseStyle = pp.getStyle(id);
                if (baseStyle != null) {
                    mStyle.setUIName(baseStyle.getUIName(true));
                }
            }

            // This must come before the basedOn lookup so that later styles naming this one can
            // find it through the pool.
            pp.addStyle(id, mStyle);

            // basedOn is resolved first through ids already assigned during this pass, then
            // through styles already in the pool. If neither knows it yet, usually because the
            // parent comes later in the input, the style is deferred to the pass after the loop.
            String basedOn = style.get_basedOn();
            if (style.get_basedOn() != null) {
                int basedOnPPindex = -1;
                if (this.duplecatedStyles.containsKey(basedOn)) {

                    basedOnPPindex = this.duplecatedStyles.get(basedOn);
                } else {
                    basedOnPPindex = pp.getPPIdFromStyleId(basedOn);
                }
                if (basedOnPPindex == -1) {
                    this.postProcessingStyles.put(mStyle, basedOn);
                } else {
                    mStyle.setBasedOn(basedOnPPindex);
                }
            }
            
            // 렌터딩에 사용되는 스타일을 저장함 
            String styleName = mStyle.getName(true);
            if(styleList != null && styleName != null) {
                // The style names are kept in the context list without duplicates, and each name
                // appears only once however many styles use it.
                int index = styleList.indexOf(styleName);
                if(index != -1) {
                    styleList.set(index, styleName);
                } else {
                    styleList.add(styleName);
                }
            }

        }

        // postprocess
        Set<Style> styleSet = this.postProcessingStyles.keySet();
        for (Style key : styleSet) {
            String val = this.postProcessingStyles.get(key);
            Integer basedOnId = this.duplecatedStyles.get(val);
            if (basedOnId != null) {
                key.setBasedOn(basedOnId);
            }
        }
		
	}

	/**
	 * Converts a table-style's base property sets, then its conditional overrides. Each non-empty
	 * set is pooled and referenced by id.
	 */
	private Style convertTableStyle(W_style style, W_wordDocument wdoc,
			Document doc, boolean doPostProcess) {
        PropertiesPool pp = doc.getPropertiesPool();
        Style mStyle = Style.newStyle(2);
        StyleTable ts = (StyleTable) style;

        // pPr
        if (ts._pPr != null) { 
            ParagraphProperties pProp = createParaPr(wdoc, doc, ts._pPr, null, null, doPostProcess);
            if (!pProp.isEmpty()) {
                int ppid = pp.addParagraphProperties(pProp);
                mStyle.put(TableStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
            }
        }

        // rPr
        if (ts._rPr != null) { 
            RunProperties rProp = createRunPr(wdoc, doc, ts._rPr, null, doPostProcess);
            if (!rProp.isEmpty()) {
                int rpid = pp.addRunProperties(rProp);
                mStyle.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
            }
        }

        // tblPr
        if (ts._tblPr != null) {
            W_tblPr t = ts._tblPr;
            // This marks the table properties as coming from inside a table style, before they are
            // converted.
            t.setInStyle(true); // 테이블 스타일 내부의 테이블 프로퍼티라는 정보
            TableProperties tp = createTableProperties(wdoc, doc, t, null,
                    doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableProperties(tp);
                mStyle.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // trPr
        if (ts._trPr != null) {
            TableRowProperties tp = createTableRowProperties(wdoc, ts._trPr,
                    null, doc, doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableRowProperties(tp);
                mStyle.put(TableStyle.TABLE_ROW_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // tcPr
        if (ts._tcPr != null) {
            TableCellProperties tp = createTableCellProperties(wdoc, ts._tcPr,
                    null, doc, doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableCellProperties(tp);
                mStyle.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // styleOverride
        for (int i = 1; i < 13; i++) {
            if (ts.get_tblStylePr(i) != null) {
                W_tblStylePr _override = ts.get_tblStylePr(i);
                TableStyleOverride _override_ = new TableStyleOverride();
                TableStyleOverrides TableStyleOverrides = ((TableStyle) mStyle)
                        .getTableStyleOverrides(true);

                if (TableStyleOverrides == null) {
                    TableStyleOverrides = new TableStyleOverrides();
                    ((TableStyle) mStyle)
                            .setTableStyleOverrides(TableStyleOverrides);
                }

                // The override is registered before it is filled in, and it is stored even if all
                // of its property sets turn out empty.
                TableStyleOverrides.setOverride(_override.get_type(),
                        _override_);
                
                // pPr
                if(_override.get_pPr() != null) {
                    ParagraphProperties pProp = createParaPr(wdoc, doc, _override.get_pPr(), null, null, doPostProcess);
                    if (!pProp.isEmpty()) {
                        int ppid = pp.addParagraphProperties(pProp);
                        _override_.setParagraphProperties(ppid);
                    }
                }
                
                // rPr
                if(_override.get_rPr() != null) {
                    RunProperties rProp = createRunPr(wdoc, doc, _override.get_rPr(), null, doPostProcess);
                    if (!rProp.isEmpty()) {
                        int rpid = pp.addRunProperties(rProp);
                        _override_.setRunProperties(rpid);
                    }
                }

                // tblPr
                if (_override.get_tblPr() != null) {
                    W_tblPr tblPr = _override.get_tblPr();
                    tblPr.setInStyle(true);
                    TableProperties tp = createTableProperties(wdoc, null, tblPr,
                            null, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableProperties(tp);
                        _override_.setTableProperties(tpid);
                    }
                }

                // trPr
                if (_override.get_trPr() != null) {
                    TableRowProperties tp = createTableRowProperties(wdoc,
                            _override.get_trPr(), null, doc, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableRowProperties(tp);
                        _override_.setTableRowProperties(tpid);
                    }
                }

                // tcPr
                if (_override.get_tcPr() != null) {
                    TableCellProperties tp = createTableCellProperties(wdoc,
                            _override.get_tcPr(), null, doc, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableCellProperties(tp);
                        _override_.setTableCellProperties(tpid);
                    }
                }                
            }
        }

        return mStyle;
	}

    // styleType: 0 = character, 1 = paragraph, 2 = table, 3 = list
    private int getStyleMappingID(Document doc, int styleType,
            String inputStyleId, boolean postProcess) {
        HashMap<String, Integer> mapping;
        switch (styleType) {
            case 0:
                mapping = charStylesIDMap;
                break;
            case 1:
                mapping = paraStylesIDMap;
                break;
            case 2:
                mapping = tableStyleIDMap;
                break;
            case 3:
                mapping = listStylesIDMap;
                break;
            default:
                return -1;
        }

        int id = -1;
        if (mapping.containsKey(inputStyleId)) {
            id = mapping.get(inputStyleId).intValue();
        } else if (postProcess) {			
            PropertiesPool pp = doc.getPropertiesPool();
            id = pp.newStyleID();
            mapping.put(inputStyleId, id);

        }
		return id;
	}
	
    // style의 name은 달라도 같아야 하고, type은 같아야함
    private int changeW_styleIdToWriteModelStyleId(W_style style, int type,
            Document doc) {
        PropertiesPool pp = doc.getPropertiesPool();

        int id = pp.getStyleID(style.get_name(), type);
        if (id == -1) {
            // getStyleMappingID picks its map by style._type, the input numbering, not by the
            // model type passed in.
            id = getStyleMappingID(doc, style._type, style.get_styleId(), true);
            duplecatedStyles.put(style.get_styleId(), id);
        } else {
            // If this styleId already belongs to a different model style (for example a default
            // style), keeping the id would give two styles the same styleId. The renamed id is
            // pushed for convertStyles to pop and apply.
            int i = pp.getPPIdFromStyleId(style.get_styleId()); // default-style로 처리되는 것과 styleId가 충돌나는 것
            String inputId = style.get_styleId();
            if (i != -1 && i != id) {
                // warn_strategy 발동
                TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
                // For example, "Normal" becomes "Normal_tfo_".
                String changedId = inputId + "_tfo_";
                TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : " + inputId
                        + " -> " + changedId);
                changedStyleIdStack.push(changedId);
            }
            // A style with the same name but a different type cannot take over that id, so a
            // separate id is allocated from the map for its own type.
            if(pp.getStyle(id).getType() != type){
                id = getStyleMappingID(doc, style._type, style.get_styleId(), true);
            }
            duplecatedStyles.put(inputId, id);
        }
        return id;
    }

    /**
     * Resolves a styleId that is referenced from formatting. Ids seen while converting styles win.
     * Otherwise the pool is checked, and then the mapping, without allocating a new id, so the
     * result can be -1.
     */
    private int changeW_styleIdToWriteModelStyleId(String styleId, int type,
            Document doc) {
        PropertiesPool pp = doc.getPropertiesPool();
        int id = -1;
        if (this.duplecatedStyles.containsKey(styleId)) {
            id = this.duplecatedStyles.get(styleId);
        } else {
            TFLog.warn(
                    TFLog.Category.WRITE,
                    "문서에 존재하지 않는 style(styleId=\""
                            + styleId
                            + "\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
            id = pp.getPPIdFromStyleId(styleId);
            if (id == -1) {
                id = getStyleMappingID(doc, type, styleId, false);
            }
        }
        return id;
    }
 
}
