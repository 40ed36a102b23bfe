/*
 * Converts the style definitions read from a Word binary document into write-model styles and
 * registers them in the document's properties pool. startStyles walks the STD list held by the
 * WordDoc's style manager and builds one paragraph, character, table or list style per usable
 * entry. It converts each entry's paragraph, run and table property sets through the XCParagraph,
 * XCRun and XCTable helpers, and pools a set only when it is non-empty. A base-style link that
 * cannot be resolved yet is parked in the WordDoc's post-processing map and resolved after the
 * loop has added every style. The display names of the processed styles are also gathered into a
 * list kept in the document context.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.STDsMgr;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListStyle;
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
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * START STYLES
 * This class start a style definition tag <w:style ~ >.
 */
public final class XCStyles {
    /**
     * Supplies the STD list, the id mapping, the duplicated-style map, the changed-id stack and
     * the post-processing map that startStyles reads and updates.
     */
    WordDoc wordDoc = null;
    /**
     * Target model; its properties pool receives every converted style and every non-empty
     * property set.
     */
    Document document = null;
    
    public XCStyles(WordDoc worddoc, Document doc){
        wordDoc = worddoc;
        document = doc;
    }
    
    /**
     * Converts the STDs in list order. A base style is linked at once when it can already be
     * resolved, otherwise in a second pass after the loop, so a style may name a base that appears
     * later in the list.
     */
    public final void startStyles() {
        STDsMgr	stdsMgr 		= wordDoc.getStyles();
        final DocumentContext docContext = DocumentContext.getContext(document);
        
        // Stays null when the document has no context, and then no names are collected.
        ArrayList li = null;
		if (docContext != null) {
    		// The list is created and stored under "availableStyle" only on first use and reused
    		// afterwards, so names from earlier calls on the same document stay in it.
    		ContextData contextData = docContext.getProperty("availableStyle");
    		if (contextData == null) {
    			contextData = new ContextData(new ArrayList());
    			docContext.putProperty("availableStyle", contextData);
    		}
    		li = (ArrayList) contextData.value;
		}
        
        Vector stds = stdsMgr._STDs;
        Style	style 	= null;
        int	styleId	= -1;
        STD std 		= null;

        // Styles whose id is registered as duplicated are skipped here.
        HashMap<String, Integer> duplicatedStyles = wordDoc.getDuplecatedStyles();

        for(int i = 0; i < stds.size(); i++) {
            std 		= (STD)stds.get(i);
            // Null slots and entries without a style id produce no style and skip every later
            // step, including the base lookup and name collection.
            if (std == null) 
            {
            	continue;
            }

            if( std._styleId == null )
            {
            	continue;
            }
            
            if( duplicatedStyles.containsKey(std._styleId) )
            {
                continue;
            }

        	// Each sgc case passes the same kind number, sgc minus one, to both the id mapping and
        	// Style.newStyle. For example, sgc 3 gives kind 2, a TableStyle built by
        	// controlStyleTable.
        	switch(std.get_sgc()) {
        	case 1 : // paragraph style
        	    styleId	= wordDoc.changeSTDIdToWriteModelStyleId(std, 0, document);
        	    ParagraphStyle pStyle = (ParagraphStyle) Style.newStyle(0);
        	    style = pStyle;
				// A next style is set only when _istdNext is not 0x0fff and does not point back at
				// this entry. For example, an STD at index 5 with _istdNext 5 gets no next style.
				// The next style is stored by its string id, and an id the manager cannot resolve
				// is dropped.
				if (std._istdNext != 0x0fff && i != std._istdNext) {
					String styleID = wordDoc.getStyles().getStyleID(std._istdNext);
					if (styleID != null) {
						pStyle.setNext(styleID);
					}
				}
        	    PAP upd_pap = std.get_upd_pap();
        	    if(upd_pap != null) {
            	    ParagraphProperties pPr = create_pPr(upd_pap);
            	    if (!pPr.isEmpty()) {
            	    	// The STYLE entry is removed before pooling, so the style's own paragraph
            	    	// set holds no style reference.
            	    	pPr.remove(ParagraphProperties.STYLE);
        					// The style stores the id returned by the pool, not the properties
        					// object itself.
        					int paragraphPropertiesId = document.getPropertiesPool().addParagraphProperties(pPr);
        					pStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paragraphPropertiesId);
            	    } 
        	    }
        	    CHP upd_chp = std.get_upd_chp();
        	    if (upd_chp != null) {
        	    	// create_rPr is given the STD here, unlike the run properties of table
        	    	// overrides, which are built without it.
        	    	RunProperties rPr = create_rPr(upd_chp, std);
        	    	if (!rPr.isEmpty()) {
        					int runPropertiesId = document.getPropertiesPool().addRunProperties(rPr);
        					pStyle.put(ParagraphStyle.RUN_PROPERTIES, runPropertiesId);
        				}
        	    }
            
        	    break;

        	case 2 : // character style
        	    styleId	= wordDoc.changeSTDIdToWriteModelStyleId(std, 1, document);
        	    CharacterStyle cStyle = (CharacterStyle) Style.newStyle(1);
        	    style = cStyle;

        	    upd_chp = std.get_upd_chp();
        	    if (upd_chp != null) {
        	    	RunProperties rPr = create_rPr(upd_chp, std);
        	    	if (!rPr.isEmpty()) {
        		    	int runPropertiesId = document.getPropertiesPool().addRunProperties(rPr);
        					cStyle.put(CharacterStyle.RUN_PROPERTIES, runPropertiesId);
        				}
        	    }
            
        	    break;

        	case 3 : // table style
        	    styleId	= wordDoc.changeSTDIdToWriteModelStyleId(std, 2, document);
        	    style	= controlStyleTable(std);
        	    break;

        	case 4 : // list style
        	    styleId	= wordDoc.changeSTDIdToWriteModelStyleId(std, 3, document);
        	    ListStyle listStyle = (ListStyle) Style.newStyle(3);
        	    style = listStyle;

        	    // List styles take only paragraph properties; any run properties on the STD are
        	    // not converted.
        	    upd_pap = std.get_upd_pap();
        	    if (upd_pap != null) {
        	    	ParagraphProperties pPr = create_pPr(upd_pap);
        	    	if (!pPr.isEmpty()) {
        	    		int paragraphPropertiesId = document.getPropertiesPool().addParagraphProperties(pPr);
        	    		listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, paragraphPropertiesId);
        	    	}
        	    }
        	    break;

        	default:
        	    if(JDebug.DEBUG) {
        		JDebug.ASSERT(false, "Invalid Value : " + std.get_sgc(), true);
        	    }
        	}
        	
        	if(JDebug.DUMP && JDebug.DUMP) {
				JDebug.dump_println(0, "\n♥♥Style의 정보♥♥♥♥♥♥♥♥♥♥♥♥♥♥♥♥  " + i);
				JDebug.dump_println(0, "sti : " + std._sti);
				JDebug.dump_println(0, "fScratch : " + std._fScratch);
				JDebug.dump_println(0, "fInvalHeight : " + std._fInvalHeight);
				JDebug.dump_println(0, "fHasUpe : " + std._fHasUpe);
				JDebug.dump_println(0, "fMasscopy : " + std._fMasscopy);
				JDebug.dump_print(0, "sgc : " + std._sgc);
				if(std.get_sgc()==1) JDebug.dump_println(0, "  -paragraph");
				else if(std.get_sgc()==2) JDebug.dump_println(0, "  -character");
				else if(std.get_sgc()==3) JDebug.dump_println(0, "  -table");
				else if(std.get_sgc()==4) JDebug.dump_println(0, "  -list");
				JDebug.dump_println(0, "istdBase : " + std._istdBase);
				JDebug.dump_println(0, "cupx : " + std._cupx);
				JDebug.dump_println(0, "istdNext : " + std._istdNext);
				JDebug.dump_println(0, "bchUpe : " + std._bchUpe);
				JDebug.dump_println(0, "fAutoRedef : " + std._fAutoRedef);
				JDebug.dump_println(0, "fHidden : " + std._fHidden);
				JDebug.dump_println(0, "f97LidsSet : " + std._f97LidsSet);
				JDebug.dump_println(0, "fCopyLang : " + std._fCopyLang);
				JDebug.dump_println(0, "fPersonalCompose : " + std._fPersonalCompose);
				JDebug.dump_println(0, "fPersonalReply : " + std._fPersonalReply);
				JDebug.dump_println(0, "fPersonal : " + std._fPersonal);
				JDebug.dump_println(0, "fNoHtmlExport : " + std._fNoHtmlExport);
				JDebug.dump_println(0, "fSemiHidden : " + std._fSemiHidden);
				JDebug.dump_println(0, "fLocked : " + std._fLocked);
				JDebug.dump_println(0, "fInteralUse : " + std._fInteralUse);
				JDebug.dump_println(0, "unused : " + std._unused);
				JDebug.dump_println(0, "istdLink : " + std._istdLink);
				JDebug.dump_println(0, "fHasOriginalStyle : " + std._fHasOriginalStyle);
				JDebug.dump_println(0, "fSpare : " + std._fSpare);
				if (std._rsid != -1) JDebug.dump_println(0, "rsid : " + std._rsid);
				JDebug.dump_println(0, "stiName : " + std._xstzName);
        	}
        	
        	// Changed Style's id
        	if( ! wordDoc.getChangedStyleIdStack().isEmpty() )
        	    style.setStyleId( wordDoc.getChangedStyleIdStack().pop() );
        	else
        	    style.setStyleId(std._styleId);

        	// setDefault is called only for a default STD, so the style's default flag is never
        	// set to false here.
        	if(std.isDefaultStyle()) style.setDefault(std.isDefaultStyle());
        	if(std._name != null) style.setName(std._name);
        	// This lookup runs before addStyle, so it sees the style previously stored under
        	// styleId, and that style's UI name carries over to the new one.
        	Style oldStyle = document.getPropertiesPool().getStyle(styleId);
        	if(oldStyle != null) {
        	    style.setUIName(oldStyle.getUIName(true));
        	}
        	
        	// The style goes into the pool before its own base is resolved, so entries processed
        	// later can find it as their base.
        	document.getPropertiesPool().addStyle(styleId, style);
			boolean basedOn_check = true;
			// An _istdBase of 0x0FFF skips the base lookup, just as 0x0fff in _istdNext skips the
			// next-style lookup.
			if (std._istdBase == 0x0FFF) {
				basedOn_check = false;
			}
			if (basedOn_check) {
				String stylenID = stdsMgr.getStyleID( std._istdBase );
				if( stylenID != null )
				{
					// A result of -1 means the base is not in the pool yet. The style and the
					// base's string id then go into the post-processing map for the second pass.
					int basedOnID = basedOnId(stylenID);
					if (basedOnID == -1) {
						HashMap ht = (HashMap) wordDoc.getPostProcessingStyles();
						ht.put(style, stylenID);
					} else {
						style.setBasedOn(basedOnID);
					}
				}
			}
			
			final String uiName = style.getName(true);
			if( li != null && uiName != null )
			{
				// A name already in the list is set in place and a new one is appended, so this
				// loop never adds a name that is already listed.
				final int index = li.indexOf(uiName);
				if( index != -1 )
				   li.set(index, uiName);   
				else
					li.add(uiName);
			}
        }
        
        // The second pass uses the same basedOnId rule. Entries that still resolve to -1 are left
        // without a base, and the map is not cleared here.
        Set<Style> set = wordDoc.getPostProcessingStyles().keySet();
        Iterator<Style> it = set.iterator();
        String stylenID;
        while( it.hasNext() )
        {
        	style = it.next();
        	stylenID = wordDoc.getPostProcessingStyles().get( style );
        	
        	// Only entries deferred in the loop above are here; a duplicated id is read from
        	// duplicatedStyles, any other id from the pool, now that all styles are added.
        	int basedOnID = basedOnId(stylenID);
        	if (basedOnID != -1) {
        		style.setBasedOn( basedOnID );
        	}
        }
    }

    /**
     * The model id of the base style <code>id</code>: a duplicated id resolves to the id stored for
     * it in duplicatedStyles, not to a pool lookup; any other id is looked up in the pool, -1 if it
     * is not there yet.
     */
    private int basedOnId(String id) {
        // For example, if duplicatedStyles maps the id to 12, the method returns 12 even when the
        // pool has no style under that id.
        Integer duplicatedId = wordDoc.getDuplecatedStyles().get(id);
        return duplicatedId != null ? duplicatedId.intValue() : document.getPropertiesPool().getPPIdFromStyleId(id);
    }
	
    /**
     * <pre>
     * <w:style w:type="table" ... />
     * </pre>
     */
    Style controlStyleTable(STD std) {
    	// Kind 2 is the table kind, matching the kind that startStyles passes to the id mapping
    	// for sgc 3.
    	TableStyle tblStyle = (TableStyle) Style.newStyle(2);
    	
    	// The STD's PAP, CHP and TAP are kept in locals because the override loop below reads
    	// their tblStylePr slots; any of them may be null.
    	PAP tblPap = std.get_upd_pap();
    	if (tblPap != null) {
	    	ParagraphProperties pPr = create_pPr(tblPap); // Normal Paragraph Property
	    	if (!pPr.isEmpty()) {
	        	int paragraphPropertiesId = document.getPropertiesPool().addParagraphProperties(pPr);
	    		tblStyle.put(TableStyle.PARAGRAPH_PROPERTIES, paragraphPropertiesId);
	    	}
    	}
    	
    	CHP tblChp = std.get_upd_chp();
    	if (tblChp != null) {
    	    RunProperties rPr = create_rPr(tblChp, std); // Normal Run Property
	    	if (!rPr.isEmpty()) {
	        	int runPropertiesId = document.getPropertiesPool().addRunProperties(rPr);
	    		tblStyle.put(TableStyle.RUN_PROPERTIES, runPropertiesId);
	    	}

    	}
    	
    	TAP tApUpd = std.get_upd_tap();
    	if (tApUpd != null) {
        	
        	// Table, row and cell properties are all derived from the same TAP, and each is pooled
        	// separately only when non-empty.
        	final PropertiesPool pPool = document.getPropertiesPool();
        	TableProperties tableProperties = create_tblPr(tApUpd);
        	if (!tableProperties.isEmpty()) {
	        	int tablePropertiesId = pPool.addTableProperties(tableProperties);
        		tblStyle.put(TableStyle.TABLE_PROPERTIES, tablePropertiesId);
        	}
        	
        	TableRowProperties tableRowProperties = create_trPr(tApUpd);
        	if (!tableRowProperties.isEmpty()) {
	        	int tableRowPropertiesId = pPool.addTableRowProperties(tableRowProperties);
        		tblStyle.put(TableStyle.TABLE_ROW_PROPERTIES, tableRowPropertiesId);
        	}
        	
        	TableCellProperties tableCellProperties = create_tcPr(tApUpd);
        	if (!tableCellProperties.isEmpty()) {
	        	int tableCellPropertiesId = pPool.addTableCellProperties(tableCellProperties);
        		tblStyle.put(TableStyle.TABLE_CELL_PROPERTIES, tableCellPropertiesId);
        	}
    	}
    	
    	final PropertiesPool propertiesPool = document.getPropertiesPool();
    	// <w:tblStylePr w:type="  firstRow | lastRow | firstCol | lastCol | band1Vert | band2Vert | band1Horz | band2Horz | neCell | nwCell | seCell | swCell  "/>
    	for (int ii = 1; ii < 13; ii++) {
    		
    		// Slots 1 to 12 are visited. A slot yields an override only when at least one of the
    		// PAP, CHP or TAP sources has an entry there. Because the helpers return false for a
    		// null source, a style with only a CHP still gets overrides from its CHP slots.
    		boolean set_anyProperty = isSet_tblStylePr_pPr(tblPap, ii) || isSet_tblStylePr_rPr(tblChp, ii) || isSet_tblStylePr_tblPr(tApUpd, ii); 
    		if (!set_anyProperty) {
    			continue;
    		}
    		
    		TableStyleOverride override = new TableStyleOverride();
    		// The overrides container is created on the first slot that needs one and reused after
    		// that. A style with no filled slots gets none attached by this method.
    		TableStyleOverrides overrides = tblStyle.getTableStyleOverrides(true);
    		if (overrides == null) {
    			overrides = new TableStyleOverrides();
    			tblStyle.setTableStyleOverrides(overrides);
    		}
    		
    		if (isSet_tblStylePr_pPr(tblPap, ii)) {
    			ParagraphProperties pPr = create_pPr(tblPap.get_tblStylePr()._pap[ii]); 
    			if (!pPr.isEmpty()) {
    				override.setParagraphProperties(propertiesPool.addParagraphProperties(pPr));
    			}
    		}
    		
    		if (isSet_tblStylePr_rPr(tblChp, ii)) {
        		// Override run properties come from XCRun.start_rPr on the slot's CHP, not from
        		// create_rPr with the STD.
        		RunProperties rPr = new RunProperties();
        		CHP chp = tblChp.get_tblStylePr()._chp[ii];
        		XCRun xcRun = new XCRun(wordDoc, chp);
    			xcRun.start_rPr(rPr, document);
    			if (!rPr.isEmpty()) {
    				override.setRunProperties(propertiesPool.addRunProperties(rPr));
    			}
    		}
				
    		if (isSet_tblStylePr_tblPr(tApUpd, ii)) {
    			// TAP
    			TAP tAP = tApUpd.get_tblStylePr()._tap[ii];
    			
    			//<w:tblPr>
    			TableProperties tableStyleProperties = create_tblPr(tAP);
    			if (!tableStyleProperties.isEmpty()) {
    				override.setTableProperties(propertiesPool.addTableProperties(tableStyleProperties));
    			}
    			//<w:trPr>
    			TableRowProperties tableRowStyleProperties = create_trPr(tAP);
    			if (!tableRowStyleProperties.isEmpty()) {
    				override.setTableRowProperties(propertiesPool.addTableRowProperties(tableRowStyleProperties));
    			}
    			//<w:tcPr>
    			TableCellProperties tableCellStyleProperties = create_tcPr(tAP);
    			if (!tableCellStyleProperties.isEmpty()) {
    				override.setTableCellProperties(propertiesPool.addTableCellProperties(tableCellStyleProperties));
    			}
    		}
    		// The override is stored under index ii even when every property set converted for it
    		// turned out empty.
    		overrides.setOverride(ii, override);
        }
    	
        return tblStyle;
    }
	
    /**
     * Returns true only when the source is non-null, has a tblStylePr and slot ii is filled. A
     * null source or a missing tblStylePr gives false.
     */
    private static boolean isSet_tblStylePr_pPr(PAP pAp, int ii) {
    	return pAp!=null && pAp.get_tblStylePr() != null ? pAp.get_tblStylePr()._pap[ii] != null : false;
    }
    
    private static boolean isSet_tblStylePr_rPr(CHP chp, int ii) {
		return chp!=null && chp.get_tblStylePr() != null ? chp.get_tblStylePr()._chp[ii] != null : false;
    }
    
    private static boolean isSet_tblStylePr_tblPr(TAP tAp, int ii) {
		return tAp!=null && tAp.get_tblStylePr() != null ? tAp.get_tblStylePr()._tap[ii] != null : false;
    }

    /**
     * A fresh XCParagraph is made on each call, with null and -1 as its last two arguments, and
     * fills the new set through start_pPr.
     */
    ParagraphProperties create_pPr(PAP pAp) {
    	ParagraphProperties pPr = new ParagraphProperties();
    	XCParagraph xcPara = new XCParagraph(wordDoc, document, null, -1);
    	xcPara.start_pPr(pAp, pPr);
    	return pPr;
    }
	
    RunProperties create_rPr(CHP chp, STD std) {
	    RunProperties rPr = new RunProperties();
	    XCRun xcRun = new XCRun(wordDoc, chp);
	    // The helper's own __worddoc and __chp fields are passed to set_rPr together with the STD,
	    // and the filled set is returned.
	    xcRun.set_rPr(xcRun.__worddoc, std, null, xcRun.__chp, rPr, document);
	    return rPr;
    }
	
    private TableProperties create_tblPr(TAP tAp) {
    	TableProperties tableStyleProperties = new TableProperties();
    	// A new XCTable is made on each call, and its own __tableStyleId and __fBody fields are
    	// passed back into set_tblPr.
    	XCTable table = new XCTable(wordDoc, document);
    	table.set_tblPr(tAp, tableStyleProperties, table.__tableStyleId, table.__fBody);
    	return tableStyleProperties;
    }
	
    private TableRowProperties create_trPr(TAP tAp) {
    	TableRowProperties tableRowProperties = new TableRowProperties();
    	XCTable table = new XCTable(wordDoc, document);
    	table.set_trPr(tAp, tableRowProperties, table.__fBody);
    	return tableRowProperties;
    }
	
    private TableCellProperties create_tcPr(TAP tAp) {
    	TableCellProperties tableCellProperties = new TableCellProperties();
    	XCTable table = new XCTable(wordDoc, document);
    	// The cell variant passes 0 as its third argument, and its fourth is the helper's __fBody,
    	// as in the row and table variants.
    	table.set_tcPr(tAp, tableCellProperties, 0, table.__fBody);
    	return tableCellProperties;
    }
}
