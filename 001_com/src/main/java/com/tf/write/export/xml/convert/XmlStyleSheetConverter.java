/*
 * Converts the document's list definitions, list instances, list levels and styles into the XML
 * word model. convertListDef and convertList both build their levels through convertLvl, which
 * shares the W_lists object so that picture bullets from every level land in one collection and
 * take ids from its running picBulletId counter; bullet ids therefore depend on call order.
 * convertStyle dispatches on the style type code and hands each property set to
 * XmlPropertyConverter. Every method resolves paragraph, run, table and style data from the
 * document's PropertiesPool by integer id. Based-on styles and list style links go through
 * XmlModelBuilder.handleStyle, so the builder also sees each style these methods reference.
 */
package com.tf.write.export.xml.convert;

import com.tf.drawing.IShape;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.export.ExportUtil;
import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPicBullet;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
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
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.Tabs;
import com.tf.write.model.util.StyleUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class handles Style-Sheet only.
 */
public final class XmlStyleSheetConverter {

    /**
     * Convert list
     * @param w_lists
     * @param tfList
     * return w_list
     */
    public static W_list convertList(W_lists w_lists, List tfList, Document document) {

        // The W_list starts empty, and each value below is copied only when the source list holds
        // it, so a missing ilfo or ilst leaves the W_list default in place.
        W_list w_list = new W_list();

        Integer ilfo = tfList.get(List.ILFO);
        if (ilfo != null) {
            w_list.set_ilfo(ilfo);
        }

        Integer ilst = tfList.get(List.ILST);
        if (ilst != null) {
            w_list.set_ilst(ilst);
        }

        // LVL override
        HashMap<Integer,LvlOverride> lvlOverrides = tfList.getLvlOverrides();
        // Only the keys 0 to 8 are looked up, so overrides are emitted in ascending level order
        // and any override stored under another key is not exported.
        if (lvlOverrides != null) {
            for (int i = 0; i < 9; i++) {
                LvlOverride lvlOverride = lvlOverrides.get( i );               
                if (lvlOverride != null) {

                    W_lvlOverride w_lvlOverride = new W_lvlOverride();
                    // The ilvl written out comes from the override object itself, not from the
                    // loop index used to find it.
                    int ilvl = lvlOverride.getILvl();
                    w_lvlOverride.set_ilvl(ilvl);

                    Integer _startOverride = lvlOverride.getStartOverride();
                    if (_startOverride != null) {
                       w_lvlOverride.set_startOverride(_startOverride);
                    }
                    
                    Lvl lvl = lvlOverride.getLvl();
                    if (lvl != null) {
                        // The override's own level goes through the same convertLvl as list
                        // definition levels, sharing w_lists, so a picture bullet inside an
                        // override is registered in the same bullet collection.
                        w_lvlOverride.lvl = convertLvl(w_lists, lvl, document);
                    }             
                    w_list.add_lvlOverride(w_lvlOverride);
                }
            }
        }
        return w_list;
    }
    
    /**
     * Convert listDef
     * @param xmlModelBuilder the xml model builder, which is a middle bridge between a custom model and a xml model.
     * @param w_lists the xml lists model
     * @param listDef the list difination model
     * @param listDefId the list id
     * @return W_listDef
     */
    public static W_listDef convertListDef(final XmlModelBuilder xmlModelBuilder, W_lists w_lists, ListDef listDef, int listDefId, Document document) {
        // Each optional attribute below is set only when present, so an empty ListDef yields a
        // W_listDef carrying only its id.
        W_listDef w_listDef = new W_listDef();
        // The id is supplied by the caller and stored unchanged; nothing here checks it for
        // duplicates.
        w_listDef._listDefId = listDefId;
        
        // Set LSID.
        Object lsidObj = listDef.get(ListDef.LSID);
        if (lsidObj != null) {
            // LSID is held as a hex string, parsed as a long and then narrowed to int, so the full
            // 32-bit range fits: "FFFFFFFE" parses to 4294967294 and narrows to -2. A string that
            // is not hex makes parseLong throw NumberFormatException.
            w_listDef.set_lsid((int) Long.parseLong((String) lsidObj, 16));
        }

        // Set PLT.
        Object pltObj = listDef.get(ListDef.PLT);
        if (pltObj != null) {
            w_listDef.set_plt((String) pltObj);
        }

        // Set TMPL
        Object tmplObj = listDef.get(ListDef.TMPL);
        if (tmplObj != null) {
            // TMPL uses the same hex-to-int narrowing as LSID.
            w_listDef.set_tmpl((int) Long.parseLong((String) tmplObj, 16));
        }
        
        //Set LIST_STYLE_LINK
        Object listStyleLinkObj = listDef.get(ListDef.LIST_STYLE_LINK);
        if (listStyleLinkObj != null) {
           String listStyleLink = (String)listStyleLinkObj;            
           w_listDef._listStyleLink = listStyleLink;
           
           // The linked list style is looked up by its string id and passed to handleStyle so the
           // builder processes that style as well; the value handleStyle returns is not used here.
           PropertiesPool propertyPool = document.getPropertiesPool();
           Style tfStyle = StyleUtils.getStyleFromStyleId(propertyPool, listStyleLink);
           xmlModelBuilder.handleStyle(propertyPool, tfStyle);
        }

        // Set LVL.
        ArrayList lvlList = (ArrayList) listDef.get(ListDef.LVL);
        // LVL holds Lvl objects, and they are converted and appended in list order, so the
        // W_listDef levels keep the source order.
        if (lvlList != null) {
            for (Object obj : lvlList) {
                Lvl lvl = (Lvl) obj;
                W_lvl w_LVL = convertLvl(w_lists, lvl, document);
                w_listDef.addLVL(w_LVL);
            }
        }
        
        return w_listDef;
    }

    /**
     * Copies each level attribute into a W_lvl, skipping any that are absent, resolves pool ids
     * for the paragraph style, paragraph properties and run properties, and registers a new
     * picture bullet in w_lists when the level uses one.
     */
    private static W_lvl convertLvl(W_lists w_lists, Lvl lvl, Document document) {
        W_lvl w_lvl = new W_lvl();
        
        // Set ilvl
        w_lvl.set_ilvl((Integer) lvl.get(Lvl.ILVL));
        
        // Set TPLC
        String tplcObj = (String) lvl.get(Lvl.TPLC);
        if (tplcObj != null) {
            // TPLC is a hex string narrowed to int the same way as LSID and TMPL in
            // convertListDef.
            w_lvl.set_tplc((int) Long.parseLong(tplcObj, 16));
        }
        
        // Set TENTATIVE
        Boolean isTentativeObj = ((Boolean) lvl.get(Lvl.TENTATIVE));
        if (isTentativeObj != null) {
            w_lvl.set_tentative(isTentativeObj);
        }
        
        // Set START
        Integer starValue = ((Integer) lvl.get(Lvl.START));
        if (starValue != null) {
            w_lvl.set_start(starValue);
        }
        
        // Set NFC
        Integer nfcValue = ((Integer) lvl.get(Lvl.NFC));
        if (nfcValue != null) {
            w_lvl.set_nfc(nfcValue);
        }
        
        // Set LVL_RESTART
        Integer lvlRestartValue = (Integer) lvl.get(Lvl.LVL_RESTART);
        if (lvlRestartValue != null) {
            w_lvl.set_lvlRestart(lvlRestartValue);
        }
        
        // Set ISLGL
        Boolean islglValue = ((Boolean) lvl.get(Lvl.ISLGL));        
        if (islglValue != null) {
            w_lvl.set_isLgl(islglValue);
        }
        
        // Set SUFF
        String suffValue = (String) lvl.get(Lvl.SUFF);
        if (suffValue != null) {
            w_lvl.set_suff(suffValue);
        }
        
        // The level text is copied as is.
        String tfLvlTextValue = (String) lvl.get(Lvl.LVL_TEXT);        
        
        if (tfLvlTextValue != null) {
            w_lvl.set_lvlText(tfLvlTextValue);
        }
        
        Integer picBulletId = (Integer) lvl.get(Lvl.LVL_PIC_BULLET_ID);
        if (picBulletId != null) {
            // The source bullet id is used to find a shape in drawing container 2, and that shape
            // is wrapped in a V_shape2 named by its own shape id.
            IShape tfShape = document.getDrawingGroupContainer().getDrawingContainer(2).findShape(picBulletId);
            V_shape2 vshape = new V_shape2(tfShape, String.valueOf(tfShape.getShapeID()), false);
            W_listPicBullet listPicBullet = new W_listPicBullet();
            listPicBullet._pict.__content = vshape;
            // The exported bullet id is the current value of w_lists.picBulletId, which is then
            // advanced: with the counter at 0, this bullet gets id 0 and the next gets 1. The
            // level points at this new id, not at the source id, and every level with a bullet
            // adds its own entry, even one that reuses the same shape.
            int listPicBulletId = w_lists.picBulletId++;
            listPicBullet._listPicBulletId = listPicBulletId;
            w_lists._listPicBullets.addElement(listPicBullet);
            w_lvl.set_lvlPicBulletId(listPicBulletId);
        }

        Legacy legacy = (Legacy) lvl.get(Lvl.LEGACY);
        if (legacy != null) {
            // The three legacy values are copied field by field into a new W_legacy.
            W_legacy w_legacy = new W_legacy();
            w_legacy.legacy = legacy.legacy;
            w_legacy.legacyIndent = legacy.legacyIndent;
            w_legacy.legacySpace = legacy.legacySpace;
            w_lvl.set_legacy(w_legacy);
        }

        Integer lgJcValue = (Integer) lvl.get(Lvl.LVL_JC);
        if (lgJcValue != null) {
            w_lvl.set_lvlJc(lgJcValue);
        }

        
        Integer stylePoolId = (Integer) lvl.get(Lvl.PSTYLE);
        if (stylePoolId != null) {
            // PSTYLE holds a pool index; it is exported as the style's string id from
            // getStyleId(true).
            Style style = document.getPropertiesPool().getStyle(stylePoolId);
            String strStyleId = style.getStyleId(true);
            w_lvl.set_pStyle(strStyleId);
        }
        
        // Put W_pPr pPr
        Integer propertyPoolId = (Integer) lvl.get(Lvl.PARAGRAPH_PROPERTIES);
        PropertiesPool propertyPool = document.getPropertiesPool();

       // Run properties below use the same pool, which is why it is fetched outside this block.
       if (propertyPoolId != null) {
            ParagraphProperties pp = propertyPool.getParagraphProperties(propertyPoolId);
            // This paragraph conversion passes no builder, unlike the conversions in convertStyle.
            W_pPr _pProperty = XmlPropertyConverter.convertParagraphProperties(propertyPool, pp, null, false);
            
            //set Tabs
            Tabs tfTabs = (Tabs) pp.get(ParagraphProperties.TABS);            
            // Only the first tab stop is exported. It replaces whatever tabs the converted
            // paragraph properties carried, with its position converted through
            // ExportUtil.getIntValue and its value fixed to 5.
            if (tfTabs != null && tfTabs.getTabCount() > 0) {
                Tab tab = tfTabs.getTab(0);
                HTabVector vectorSuperTab = new HTabVector();
                W_tab wTab = new W_tab();
                int pos = ExportUtil.getIntValue(tab.getPosition());
                wTab.set_pos(pos);
                wTab.set_val(5);
                vectorSuperTab.addElement(wTab);
                _pProperty.set_tabs(vectorSuperTab);
            }
            
            w_lvl.set_pPr(_pProperty);
        }
        
        // Put W_rPr rPr
        Integer runPropertiesPoolId = (Integer) lvl.get(Lvl.RUN_PROPERTIES);
        if (runPropertiesPoolId != null) {
            // The run properties are converted without a builder, like the paragraph properties
            // above.
            RunProperties rp = propertyPool.getRunProperties(runPropertiesPoolId);
            w_lvl.set_rPr(XmlPropertyConverter.convertRunProperties(propertyPool, rp, null, false));
        }

        return w_lvl;
    }
    
    /**
     * Convert style.
     * @param style the Tf Style.
     * @param w_setStyleId the w_style id.
     * @return W_Style the word style.
     */
    public static W_style convertStyle(PropertiesPool propertyPool, Style style, String w_setStyleId, XmlModelBuilder xmlModelBuilder) {
        // Stays null until a known type code picks the concrete style class.
        W_style w_style = null;

        // Type codes handled here: 0 paragraph, 1 character, 3 list, 2 table. Any other code
        // asserts in debug builds and returns null, so callers must handle a null result.
        int styleType = style.getType();

        if (styleType == 0) {
            w_style = new StyleParagraph();
            ParagraphStyle paragraphStyle = (ParagraphStyle) style;

            // Set ParagraphProperties
            Integer paragraphPropsId = (Integer) paragraphStyle.get(ParagraphStyle.PARAGRAPH_PROPERTIES);
            // For a paragraph style, run properties are set inside this block and again in the
            // block after it, both from the same id; the later block also sets them when the style
            // has no paragraph properties.
            if (paragraphPropsId != null) {
                ParagraphProperties props = propertyPool.getParagraphProperties(paragraphPropsId);

                if (props != null) {
                    ((StyleParagraph) w_style).set_pPr(XmlPropertyConverter.convertParagraphProperties(propertyPool,
                                                                                                       props,
                                                                                                       xmlModelBuilder,
                                                                                                       false));

                    // Set RunProperties
                    Integer runPropsId = (Integer) paragraphStyle.get(ParagraphStyle.RUN_PROPERTIES);
                    if (runPropsId != null) {
                        RunProperties rp = propertyPool.getRunProperties(runPropsId);
                        if (rp != null) {
                            ((StyleParagraph) w_style)._rPr = XmlPropertyConverter.convertRunProperties(propertyPool, rp, xmlModelBuilder, false);
                        }
                    }
                }
            }

            // Set RunProperties
            Integer runPropsId = (Integer) paragraphStyle.get(ParagraphStyle.RUN_PROPERTIES);
            // Runs whether or not paragraph properties were found, so a paragraph style with only
            // run properties still exports them.
            if (runPropsId != null) {
                RunProperties rp = propertyPool.getRunProperties(runPropsId);
                if (rp != null) {
                    ((StyleParagraph) w_style)._rPr = XmlPropertyConverter.convertRunProperties(propertyPool, rp, xmlModelBuilder, false);
                }
            }
        } else if (styleType == 1) {
            w_style = new StyleCharacter();
            CharacterStyle characterStyle = (CharacterStyle) style;

            // Set RunProperties
            Integer runPropsId = (Integer) characterStyle.get(CharacterStyle.RUN_PROPERTIES);
            if (runPropsId != null) {
                RunProperties rp = propertyPool.getRunProperties(runPropsId);
                if (rp != null) {
                    ((StyleCharacter) w_style).set_rPr(XmlPropertyConverter.convertRunProperties(propertyPool, rp, xmlModelBuilder, false));
                }
            }
        } else if (styleType == 3) {
            w_style = new StyleList();
            ListStyle listStyle = (ListStyle) style;

            // Set ParagraphProperties
            Integer paragraphPropsId = listStyle.get(ListStyle.PARAGRAPH_PROPERTIES);
            // List styles export only paragraph properties; any run properties stored on a
            // ListStyle are not read here.
            if (paragraphPropsId != null) {
                ParagraphProperties props = propertyPool.getParagraphProperties(paragraphPropsId);
                if (props != null) {
                    ((StyleList) w_style)._pPr = XmlPropertyConverter.convertParagraphProperties(propertyPool,
                                                                                                 props,
                                                                                                 xmlModelBuilder,
                                                                                                 false);
                    // The converted pPr is given a reference back to its owning style, and only
                    // when conversion returned a non-null result.
                    if (((StyleList) w_style)._pPr != null) {
                        ((StyleList) w_style)._pPr.setStyle(w_style);
                    }
                }
            }
        } else if (styleType == 2) {
            w_style = new StyleTable();
            TableStyle tableStyle = (TableStyle) style;

            // Set TableProperties
            Integer tablePropsId = (Integer) tableStyle.get(TableStyle.TABLE_PROPERTIES);
            // Each of the five table property sets below is looked up independently, and a missing
            // id or a pool miss just leaves that part unset.
            if (tablePropsId != null) {
                TableProperties tp = propertyPool.getTableProperties(tablePropsId);
                if (tp != null) {
                    ((StyleTable) w_style)._tblPr = XmlPropertyConverter.convertTableProperties(propertyPool, tp, xmlModelBuilder, false);
                }
            }

            // Set TableRowProperties
            Integer tableRowPropsId = (Integer) tableStyle.get(TableStyle.TABLE_ROW_PROPERTIES);
            if (tableRowPropsId != null) {
                TableRowProperties trp = propertyPool.getTableRowProperties(tableRowPropsId);
                if (trp != null) {
                    ((StyleTable) w_style)._trPr = XmlPropertyConverter.convertRowProperties(propertyPool, trp);
                }
            }

            // Set TableCellProperties
            Integer tableCellPropsId = (Integer) tableStyle.get(TableStyle.TABLE_CELL_PROPERTIES);
            if (tableCellPropsId != null) {
                TableCellProperties tcp = propertyPool.getTableCellProperties(tableCellPropsId);
                if (tcp != null) {
                    ((StyleTable) w_style)._tcPr = XmlPropertyConverter.convertCellProperties(propertyPool, tcp);
                }
            }

            // Set ParagraphProperties
            Integer paragraphPropsId = (Integer) tableStyle.get(TableStyle.PARAGRAPH_PROPERTIES);
            if (paragraphPropsId != null) {
                ParagraphProperties pp = propertyPool.getParagraphProperties(paragraphPropsId);
                if (pp != null) {
                    ((StyleTable) w_style)._pPr = XmlPropertyConverter.convertParagraphProperties(propertyPool, pp, xmlModelBuilder, false);
                }
            }

            // Set RunProperties
            Integer runPropsId = (Integer) tableStyle.get(TableStyle.RUN_PROPERTIES);
            if (runPropsId != null) {
                RunProperties rp = propertyPool.getRunProperties(runPropsId);
                if (rp != null) {
                    ((StyleTable) w_style)._rPr = XmlPropertyConverter.convertRunProperties(propertyPool, rp, xmlModelBuilder, false);
                }
            }

            // Handle table style overrides
            TableStyleOverrides overrides = (TableStyleOverrides) tableStyle.get(TableStyle.TABLE_STYLE_OVERRIDES);
            // Every override type index from IStyleOverrideTypeValue.VAL_NAMES is checked, and a
            // W_tblStylePr is built only for indices that have an override.
            if (overrides != null) {
                W_tblStylePr tblStylePr = null;
                for (int typeIdx = 0; typeIdx < IStyleOverrideTypeValue.VAL_NAMES.length; typeIdx++) {
                    TableStyleOverride override = overrides.getOverride(typeIdx);
                    if (override != null) {
                        // Each getter with true returns -1 when that property set is absent, and
                        // the checks below skip exactly those, so an override with none of them
                        // still yields an empty W_tblStylePr.
                        int rPrId = override.getRunProperties(true);
                        int pPrId = override.getParagraphProperties(true);
                        int tblPrId = override.getTableProperties(true);
                        int trPrId = override.getTableRowProperties(true);
                        int tcPrId = override.getTableCellProperties(true);

                        tblStylePr = new W_tblStylePr();
                        if (rPrId != -1) {
                            tblStylePr.set_rPr(XmlPropertyConverter.convertRunProperties(propertyPool, propertyPool.getRunProperties(rPrId), xmlModelBuilder, false));
                        }
                        if (pPrId != -1) {
                            tblStylePr.set_pPr(XmlPropertyConverter.convertParagraphProperties(propertyPool, propertyPool.getParagraphProperties(pPrId), xmlModelBuilder, false));
                        }
                        if (tblPrId != -1) {
                            tblStylePr.set_tblPr(XmlPropertyConverter.convertTableProperties(propertyPool, propertyPool.getTableProperties(tblPrId), xmlModelBuilder, false));
                        }
                        if (trPrId != -1) {
                            tblStylePr.set_trPr(XmlPropertyConverter.convertRowProperties(propertyPool, propertyPool.getTableRowProperties(trPrId)));
                        }
                        if (tcPrId != -1) {
                            tblStylePr.set_tcPr(XmlPropertyConverter.convertCellProperties(propertyPool, propertyPool.getTableCellProperties(tcPrId)));
                        }

                        // In debug builds, indices 1 to 12 pass and any other index, including 0,
                        // triggers an assertion; the override is exported either way.
                        if (Debug.DEBUG) {
                            switch (typeIdx) {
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
                                break;
                            default:
                                Debug.ASSERT(false, "Invalid Value", true);
                                break;
                            } // switch
                        } // if-dbg

                        // Entries are keyed by type index in the style's _tblStylePr map, so at
                        // most one W_tblStylePr is kept per type.
                        tblStylePr.set_type(typeIdx);
                        java.util.Map propertiesMap = ((StyleTable) w_style)._tblStylePr;
                        Integer key = new Integer(typeIdx);
                        propertiesMap.put(key, tblStylePr);
                    } // if
                } // for
            }
        } else {
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid style type : " + styleType);
            }
            // An unknown type stops here, before any shared attribute is read.
            return null;
        }

        // Put styleId, basedOn. default
        Integer basedOnStyleId = (Integer) style.get(Style.BASED_ON);
        // The based-on style is resolved from the pool and sent through handleStyle, and its
        // return value becomes the basedOn reference, so the parent style is also handled by the
        // builder.
        if (basedOnStyleId != null) {
            Style basedOnStyle = propertyPool.getStyle(basedOnStyleId);
            if (basedOnStyle != null) {
                w_style.set_basedOn(xmlModelBuilder.handleStyle(propertyPool, basedOnStyle));
            }
        }

        // w:styleId
        if (w_setStyleId != null) {
            // The styleId and the default flag are set only when a styleId is given; the flag is
            // set only for an explicit TRUE, never written as false.
            w_style.set_styleId(w_setStyleId);
            Boolean isDefaultStyle = (Boolean) style.get(Style.DEFAULT);
            if ((isDefaultStyle != null) && (isDefaultStyle.booleanValue())) {
                w_style.set_default(true);
            }
        }

        // w:name
        String name = (String) style.get(Style.NAME);
        if (name != null) {
            w_style.set_name(name);
        }

        // w:next
        String next = (String) style.get(Style.NEXT);
        if (next != null) {
            w_style.set_next(next);
        }

        // w:semiHidden
        Boolean semiHidden = (Boolean) style.get(Style.SEMI_HIDDEN);
        if (semiHidden != null) {
            w_style.set_semiHidden(semiHidden);
        }

        // uiName
        String uiName = (String) style.get(Style.UI_NAME);
        if (uiName != null) {
            // uiName has no setter and is stored in the generic __properties map under the key
            // "uiName".
            w_style.__properties.put("uiName", uiName);
        }

        // The result always has its concrete type's properties set; basedOn, styleId, name, next,
        // semiHidden and uiName are added only when present.
        return w_style;
    }
}
