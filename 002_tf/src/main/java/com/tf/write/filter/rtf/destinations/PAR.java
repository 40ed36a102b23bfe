/*
 * Builds the paragraph and run model of one RTF text stream from the reader's text, byte, unicode
 * and control-word callbacks. Text is buffered and turned into W_r runs inside a lazily made W_p.
 * Each run goes into a container chosen from the revision state, either the paragraph itself or
 * the content of an insertion or deletion annotation. Control words go first to the PAP, CHP,
 * TableHandler, BRC and shape handlers in that order, and only unclaimed ones reach this class's
 * own switch. A paragraph-end key fixes the paragraph's properties and hands it to the table
 * handler or to the owning ParaAddableDst. Per-group revision stacks are pushed in begingroup and
 * popped in endgroup, so revision settings last only until their group closes.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.common.i18n.CharacterType;
import com.tf.drawing.IDrawingContainer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.RtfConstants;
import com.tf.write.filter.rtf.destinations.bookmark.Dst_BKMKEND;
import com.tf.write.filter.rtf.destinations.bookmark.Dst_BKMKSTART;
import com.tf.write.filter.rtf.destinations.comment.Dst_ANNOTATION;
import com.tf.write.filter.rtf.destinations.drawingobject.ShapeDstHandler;
import com.tf.write.filter.rtf.destinations.field.Dst_FIELD;
import com.tf.write.filter.rtf.destinations.field.Dst_TC;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_ENDNOTE;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FOOTNOTE;
import com.tf.write.filter.rtf.destinations.revision.Dst_OLDCPROPS;
import com.tf.write.filter.rtf.destinations.revision.Dst_OLDPPROPS;
import com.tf.write.filter.rtf.destinations.revision.PNRevision;
import com.tf.write.filter.rtf.destinations.revision.RevisionInfo;
import com.tf.write.filter.rtf.destinations.table.TableHandler;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.rtf.util.DTTMUtil;
import com.tf.write.filter.rtf.util.RtfReaderUtil;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropDeletion;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HPropNumbering;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.BorderGrpSide;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.wx.WX_borders;

import java.util.Stack;

/**
 * Extends DrawingAddableDst so that shapes parsed through shapeDstHandler come back through
 * addDrawingObject and addObject and land in the current run.
 */
public class PAR extends DrawingAddableDst implements RtfConstants {
    // relationship with RTF Destinations
    private BRC brc = null;
    private PAP pap = null;
    private CHP chp = null;
    private TableHandler tbc = null;
    private ShapeDstHandler shapeDstHandler = null;
    /**
     * Created lazily by makePARA and reset to null once the paragraph has been handed to the table
     * handler or the document.
     */
    protected W_p curPAR = null;
    /**
     * Created lazily by makeRUN; addCurrentRun appends it to iAddRun and then clears it, so each
     * run object is added once.
     */
    protected W_r curRun = null;

    private WX_borders borders = null;
    /**
     * Set by key 578 and cleared by init_paraProps; at paragraph end it decides whether the
     * paragraph goes to the table handler or to paraAddableDst.
     */
    private boolean inTbl = false;
    /**
     * Set from key 582's parameter and reset to 1 by init_paraProps.
     */
    private int itap = 1;
    private int fieldNestLevel = 0;
    /**
     * Only the first paragraph-reset key keeps the list properties that were set before it; later
     * resets clear them.
     */
    private boolean firstPard = true;
    /**
     * Created when the shape handler claims a control word and dropped at endgroup;
     * addDrawingObject fills and emits it.
     */
    private W_pict pict = null;
    /**
     * Target container for new runs: the current paragraph, or the HRunContent of an insertion or
     * deletion annotation chosen by processRunRevision.
     */
    private IRunLevelElementContainer iAddRun = null;
    /**
     * Set when the paragraph-end key is seen and cleared by init_paraProps; endgroup drops
     * pnRevision only while it is true.
     */
    private boolean isEndPara = false;

    /**
     * Built by key 748 with the old run properties; makeCompleteRunProps attaches it to every
     * later run until endgroup clears it.
     */
    private AML_annotation runFmtRevisionAnnotation = null;
    /**
     * Built by key 749 with the old paragraph properties; set_paraProps attaches it to the
     * paragraph properties.
     */
    private AML_annotation parFmtRevisionAnnotation = null;
    /**
     * Created by key 897 with parameter 0 and filled byte by byte by keys 893, 895, 896 and 899;
     * set_paraProps turns it into numbering revision XML.
     */
    private PNRevision pnRevision = null;
    private ParaAddableDst paraAddableDst;

    /**
     * Index values for getAnnotationStatck, which compares against the same literals 0, 1 and 2.
     */
    public final int INSERT_STACK = 0;
    public final int DELETE_STACK = 1;
    public final int FORMATTING_STACK = 2;

    /**
     * Revision flags and details for a run; clone copies both flags and clones each RevisionInfo
     * present, so a copy shares no RevisionInfo with the original.
     */
    class RunRevisionInfo {
        boolean inserted = false;
        boolean deleted = false;
        RevisionInfo insertionInfo = null;
        RevisionInfo deletionInfo = null;
        protected RunRevisionInfo clone(){
        	RunRevisionInfo info = new RunRevisionInfo();
        	info.inserted = inserted;
        	info.deleted = deleted;
	    	if(insertionInfo != null) info.insertionInfo = insertionInfo.clone();
	    	if(deletionInfo != null) info.deletionInfo = deletionInfo.clone();
	    	return info;
	    }
    }

    /**
     * Each stack holds one entry per open RTF group. The constructor seeds one entry so peek works
     * before any group opens, begingroup pushes a copy of the top and endgroup pops it.
     */
    private Stack<RevisionInfo> insRevisionStack;
    private Stack<RevisionInfo> delRevisionStack;
    private Stack<RevisionInfo> fmtRevisionStack;
    private Stack<RevisionInfo> parFmtRevisionStack;
    private Stack<RevisionInfo> pnRevisionStatck;

    /**
     * Saved by endgroup when a revised entry is popped inside a footnote or endnote destination.
     * set_paraProps pushes them back briefly for the paragraph mark, and init_paraProps clears
     * them.
     */
    RevisionInfo ftnInsRevisionInfo = null;
    RevisionInfo ftnDelRevisionInfo = null;
    RevisionInfo ftnFmtRevisionInfo = null;

    /**
     * Uses a new BRC of its own when the caller does not share one.
     */
    public PAR(RTFReader reader, ParaAddableDst dst) {
        this(reader, dst, new BRC(reader));
    }

    /**
     * The helpers are built with the shared brc; TableHandler also gets this PAR so it can call
     * back into it, for example to reset rows.
     */
    public PAR(RTFReader reader, ParaAddableDst paraAddableDst, BRC brc) {
        super(reader);
        this.paraAddableDst = paraAddableDst;
        this.brc = brc;

        pap = new PAP(getReader(), brc);
        chp = new CHP(getReader(), brc);
        tbc = new TableHandler(getReader(), brc, this);

        shapeDstHandler = new ShapeDstHandler(reader, this, false);

        insRevisionStack = new Stack<RevisionInfo>();
        insRevisionStack.push(new RevisionInfo());

        delRevisionStack = new Stack<RevisionInfo>();
        delRevisionStack.push(new RevisionInfo());

        fmtRevisionStack = new Stack<RevisionInfo>();
        fmtRevisionStack.push(new RevisionInfo());

        parFmtRevisionStack = new Stack<RevisionInfo>();
        parFmtRevisionStack.push(new RevisionInfo());

        pnRevisionStatck = new Stack<RevisionInfo>();
        pnRevisionStatck.push(new RevisionInfo());
    }

    /**
     * Buffered text is emitted before s so characters keep their order. A null s still emits any
     * prepared curRun, which is how breaks, tabs and marker runs are output.
     */
    public void handleText(String s) {
        handleRemainText();
        handleRunText(s);
        deleteText();
    }
    
    /**
     * The buffer is emptied before its text is converted so the same text is not emitted a second
     * time.
     */
    private void handleRemainText() {
        if (getText().length() != 0) {
            String text = getText();
            deleteText();
            handleRunText(text);
        }
    }

    /**
     * Closes a pending table and passes it to the owner before anything after it is added, then
     * drops the table info so the same table is not added again.
     */
    public void handleRemainTable() {
        if (tbc.existTableInfo()) {
            tbc.endTable();
            paraAddableDst.addTable();
            tbc.deleteAllTableInfo();
        }
    }

    /**
     * Used when the stream ends without a paragraph-end key: a paragraph that is still open gets
     * its properties and is added to the owner.
     */
    public void handleRemainParagraph() {
        if (curPAR != null) {
            set_paraProps();
            paraAddableDst.addParagraph();
        }
    }
    
    /**
     * Falls back to the current paragraph when no revision container was chosen; clearing curRun
     * makes the next makeRUN start a new run.
     */
    public void addCurrentRun() {
        if (curRun != null) {
            if (iAddRun == null) {
                iAddRun = makePARA();
            }
            
            iAddRun.addRunLevelElement(curRun);
            
            // dispose
            curRun = null;
        }
    }
    
    /**
     * Makes a complete run property for current state. 
     * @return run property
     */
    public W_rPr makeCompleteRunProps() {
        // The CHP result is cloned so the returned properties are a separate object from the one
        // CHP keeps changing, and adding the formatting annotation does not touch CHP's copy.
        W_rPr retRPr = (W_rPr) chp.makeCompleteProperties().clone();
        
        if(runFmtRevisionAnnotation != null) {
        	retRPr.set_annotation_formatting(runFmtRevisionAnnotation);
        }
        
        return retRPr; 
    }

    /**
     * Makes a run property that contains the properties having difference with style.
     * @return run property
     */
    public W_rPr makeSimpleRunProps() {
        // Holds only the properties that differ from the styles, plus style layers. The paragraph
        // style comes from PAP, or from style 0 when PAP has none and style 0 is a paragraph
        // style; the table style's rPr is layered on when one is set. setAllPropertiesAgain
        // recomputes the result, which key 748 then uses as the old properties.
        W_rPr retRPr = chp.makeSimpleProperties();
        
        if (pap.getPStyle() != null) {
            retRPr.setParagraphStyle_rPr(pap.getPStyle()._rPr);
        } else {
        	// apply basic style (Normal) if paragraph style is not exist.
        	W_style baseStyle = getReader().getStyle(0);
        	if(baseStyle != null && baseStyle instanceof StyleParagraph) {
        		retRPr.setParagraphStyle_rPr(((StyleParagraph)baseStyle)._rPr);
        	}
        }
        
        StyleTable tblStyle = tbc.getPropertyHandler().getTblStyle();
        if (tblStyle != null) {
            retRPr.setTableStyle_rPr(tblStyle._rPr);
        }

        retRPr.setAllPropertiesAgain();
        
        return retRPr;
    }

    /**
     * Creates a run based on current state, and set the given text in the run.
     * This method checks previous W_t to merge.
     * 
     * @param text text string
     */
    private void handleRunText(String text) {
        // An empty string does nothing, while null goes on and emits the already prepared curRun
        // without text content.
        if (text != null && text.equals("")) {
            return;
        }
        
        // The revision container must be chosen before the run is built, because addCurrentRun
        // puts the run into iAddRun.
        processRunRevision();
        
        // new a run
        makeRUN();
        
        // set rPr
        W_rPr thisRunProp = makeCompleteRunProps();
        // check for merging
        // FIXME : This logic should be enhanced. 
        //         Because the text can start with many kinds of characters.
        if (text != null) {
	        // Merge test: the new text is appended to the paragraph's last direct child when that
	        // child is a W_t run and three things hold. Both first characters have the same
	        // CharacterType or map to the same font object, the complete run properties are equal,
	        // and curRun has no break type. Example: last run "ab" with properties P, new text "c"
	        // also with P and the same type gives "abc", and curRun is dropped.
	        IRunLevelElement last = makePARA().getLastRun();
	        if (last != null && last instanceof W_r) {
	            W_r lastRun = (W_r) last;
	            IRunContent lastRunContent = lastRun.getContent();
	            if (lastRunContent != null && lastRunContent instanceof W_t) {
		            W_t lastWRun = (W_t) lastRunContent;
		            byte firstCharType = CharacterType.getType(lastWRun.get_text().charAt(0));
		            byte secondCharType = CharacterType.getType(text.charAt(0));
		            String firstCharFontFamily = getFontForCharType(lastRun.get_rPr(), firstCharType);
		            String secondCharFontFamily = getFontForCharType(thisRunProp, secondCharType);
		            
			        if ((firstCharType == secondCharType || 
			            (firstCharFontFamily != null && secondCharFontFamily != null && firstCharFontFamily == secondCharFontFamily)) 
			            && thisRunProp != null && thisRunProp.equals(lastRun.get_rPr()) && 
			            lastRun.getContent() instanceof W_t && lastWRun != null && text != null && curRun.get_br_type() == null) {
			                lastWRun.append_text(text);
			                deleteText();
			                curRun = null;
			                return;
			        }
	            }
	        }
        }
        
        // While the top deletion entry is revised, the text is stored as W_delText instead of W_t.
        if (text != null) {
        	if(delRevisionStack.peek().isRevised()){
        		W_delText wdelText = new W_delText();
        		wdelText.set_text(text);
            	curRun.setContent(wdelText);
        	}else{
	            W_t wText = new W_t();
	            wText.set_text(text);
	            curRun.setContent(wText);
        	}
        }

        if (thisRunProp != null) {
            curRun.set_rPr(thisRunProp);
        }
            
        // add a run
        addCurrentRun();
    }
    
    /**
     * The first helper that claims the word wins, so PAP takes precedence over CHP, CHP over the
     * table handler, and so on. Returning false for keys nobody handles lets the caller treat
     * them.
     */
    public boolean handleControlWord(ControlWord controlWord) {
        handleRemainText();
        
        boolean isContinue = true; 
        if (pap.handleControlWord(controlWord)) {
        } else if (chp.handleControlWord(controlWord)) {
        } else if (tbc.handleControlWord(controlWord)) {
        } else if (brc.handleControlWord(controlWord)) {
        } else if (shapeDstHandler.handleControlWord(controlWord)) {
        	// The pict is created here so that a later addDrawingObject or addObject call has an
        	// object to fill.
        	if (pict == null) {
        		pict = new W_pict();
        	}
        } else {
        switch (controlWord.getKey()) {
        	// The open run is closed with its full properties before the field destination takes
        	// over, so it comes before the field content.
        	case 457 : 
        	        if(curRun != null) {
        	        	curRun.set_rPr(makeCompleteRunProps());
        	        	addCurrentRun();
        	        }
					
					getReader().changeDestination(new Dst_FIELD(getReader(), this));
					isContinue = true;
        	        break;
        	        
        	// Paragraph end. The run and buffered text are flushed first so they belong to this
        	// paragraph, then its properties and borders are set, and last the paragraph is
        	// routed.
        	case 763 : 
        		
        		isEndPara = true;
        		
        		if (curRun != null) {
        			curRun.set_rPr(makeCompleteRunProps());
        			addCurrentRun();
        		}
        		handleRemainText();
        		
        		// Sets paragraph properties
                set_paraProps();
                
                if (pap.isBoxBorder()){
                	pap.cloneBoxBorders();
                }
                
                if (pap.get_pPr().get_pBdr() != null) {
                	set_bordersProperties();
                }

                // In an annotation destination the paragraph has already been added by
                // handleRemainParagraph, so the routing below is skipped.
                if (processDestination()){
                    return true;
                }
        		
                // A table paragraph goes to the table handler. Otherwise a pending table is closed
                // first so it comes before this paragraph in the document.
                if (inTbl) {
        			tbc.addParaToTable(curPAR);
        			curPAR = null;
        		} else {
        			handleRemainTable();
        			// Adds the paragraph to the document
        			this.paraAddableDst.addParagraph();
        		}
        		
        		// disposes the current paragraph
        		curPAR = null;
        		
        		return true;
        		
        	// Resets paragraph properties. On the first occurrence the list properties present
        	// before the reset are put back. The owner is then told a paragraph starts, and an
        	// empty W_p is made.
        	case 765 : 
                if (firstPard) {
                    W_listPr list = pap.get_listPr();
                    init_paraProps();
                    if (list != null){
                        pap.get_pPr().set_listPr(list);
                    }
                    firstPard = false;
                } else {
                    init_paraProps();
                }
                paraAddableDst.initParagraph();
                // creates a new paragraph
                makePARA();
                break;
        	case 578 : 
        		inTbl = true;
				break;
				
			// Keys 1055, 261, 758 and 622 only differ in the value handle_break passes to
			// set_br_type (2, 0, 2 and 1).
			case 1055 : 
				handle_break(2);
				break;
				
			case 261 : 
				handle_break(0);
				break;
				
			case 758 : 
				handle_break(2);
				break;
				
			case 622 : 
				handle_break(1);
				break;
				
			// Starts a fresh run property set, layering style 0's run properties when style 0 is a
			// paragraph style.
			case 841 :
				chp.new_rPr();
				W_style style = getReader().getStyle(0);
				if(style != null && style instanceof StyleParagraph) {
					chp.get_rPr().setParagraphStyle_rPr(((StyleParagraph)style)._rPr);
				}
				break;
				
			// The marker is set on curRun and emitted at once by handleText(null) as a run without
			// text.
			case 181 : 
				makeRUN().set_annotationRef(true);
				handleText(null);
				break;
			
			// Unlike the marker above, this flag is not emitted here; it leaves with curRun on the
			// next text or handleText(null).
			case 201 :
				makeRUN().set_separator(true);
				break;
				
			case 202 :
				makeRUN().set_continuationSeparator(true);
				break;
				
			case 203 :
				makeRUN().__properties.put("pgNum", new Boolean(true));
				handleText(null);
				break;
				
			// Buffered text is flushed first so the tab run follows it; handleText(null) then
			// emits the tab run.
			case 1154 : 
				handleRemainText();
				makeRUN().setContent(new W_tab());
				handleText(null);
				break;

			case 1168 :
				getReader().changeDestination(new Dst_TC(getReader(), this));
				break;

        	// process symbols in a run
		    case 166 : handleText(Character.toString('\u2022')); break; // bullet
				
			case 659 : handleText(Character.toString('\u2018')); break; // '
			case 991 : handleText(Character.toString('\u2019')); break; // '
			case 602 : handleText(Character.toString('\u201c')); break; // "
			case 973 : handleText(Character.toString('\u201d')); break; // "
		
			case 412 : handleText(Character.toString('\u2013')); break; // --
			case 409 : handleText(Character.toString('\u2014')); break; // ---
			case 416 : handleText(Character.toString('\u2002')); break; // 1/2 em
			case 411 : handleText(Character.toString('\u2003')); break; // 1 em
		
			// Zero-width joiner and zero-width non-joiner.
			case 1389 : handleText(Character.toString('\u200D')); break; 
			case 1387 : handleText(Character.toString('\u200C')); break;
			
			case 3 : handleText(Character.toString(':')); break;
			case 7 : handleText(Character.toString('\\')); break;
			case 9 : handleText(Character.toString((char) 0x00a0)); break;	// hard space
			
			// Buffered text is flushed before the hyphen marker run so the order is kept; the
			// marker travels as a run property.
			case 1 :
				handleRemainText();
				makeRUN().__properties.put("softHyphen", new Boolean(true));
				handleText(null);
				break;
				
			case 5 :
				handleRemainText();
				makeRUN().__properties.put("noBreakHyphen", new Boolean(true));
				handleText(null);
				break;
				
			case 116 :
				// The bookmark element is put into the paragraph before the destination change, so
				// it sits at the place where the control word occurred.
				Dst_BKMKSTART start = new Dst_BKMKSTART(getReader());
				makePARA().addRunLevelElement(start.get_bkmkStart());
				getReader().changeDestination(start);
				break;
			
			case 114 :
				Dst_BKMKEND end = new Dst_BKMKEND(getReader());
				makePARA().addRunLevelElement(end.get_bkmkEnd());
				getReader().changeDestination(end);
				break;
			
			case 748 : 
				// The same simple W_rPr object is given to Dst_OLDCPROPS and stored as the
				// annotation's content. Author and date come from the top of the formatting stack,
				// and an empty stack is reseeded first so peek cannot fail.
				W_rPr simpleProp = makeSimpleRunProps();
				Dst_OLDCPROPS oldprop = new Dst_OLDCPROPS(getReader(), simpleProp);
				getReader().changeDestination(oldprop);
				
				HPropFormatting propFmt = new HPropFormatting();
				if(fmtRevisionStack != null && fmtRevisionStack.empty()) fmtRevisionStack.push(new RevisionInfo());
				RevisionInfo info = fmtRevisionStack.peek();
				setRevisionProps(propFmt, info);
				
				HRunPropContent content = new HRunPropContent();
				
				content.rPr = simpleProp;
				propFmt.content = content;

				runFmtRevisionAnnotation = propFmt;
				
				break;
			case 749 :
				// The paragraph counterpart of key 748: the complete pPr is shared between
				// Dst_OLDPPROPS and the annotation, which set_paraProps then attaches to the
				// paragraph.
				W_pPr paraProp = pap.makeCompleteProperties();
				Dst_OLDPPROPS oldpprop = new Dst_OLDPPROPS(getReader(), paraProp);
				getReader().changeDestination(oldpprop);
				
				HPropFormatting parFmt = new HPropFormatting();
				if(parFmtRevisionStack != null && parFmtRevisionStack.empty()) parFmtRevisionStack.push(new RevisionInfo());
				RevisionInfo revInfo = parFmtRevisionStack.peek();
				setRevisionProps(parFmt, revInfo);
				
				HParaPropContent parContent = new HParaPropContent(); 
				parContent.pPr = paraProp;
				parFmt.content = parContent;

				parFmtRevisionAnnotation = parFmt;
				
				break;

			default :
				isContinue = false;
        }
        }
            
        return isContinue;
    }

    /**
     * Same dispatch order as the version without a parameter, with param passed to each helper.
     */
    public boolean handleControlWord(ControlWord controlWord, int param) {
    	handleRemainText();
        boolean ret = true;
        
        if (pap.handleControlWord(controlWord, param)) {
        } else if (chp.handleControlWord(controlWord, param)) {
        } else if (tbc.handleControlWord(controlWord, param)) {
        } else if (brc.handleControlWord(controlWord, param)) {
        } else if (shapeDstHandler.handleControlWord(controlWord, param)) {
        } else {
        	switch (controlWord.getKey()) {
        	// <revision table>
        	case 899:
        		// Parameters are cast to byte, so only the low 8 bits are kept; for example 300
        		// becomes 44. These keys append to pnRevision, which exists only after key 897
        		// with parameter 0.
        		pnRevision.append_xst((byte) param);
        		break;
        	case 897 :
        		if(param == 0) pnRevision = new PNRevision();
                break;
        	case 893 :
        		pnRevision.append_nfc((byte) param);
        		break;
        	case 895 :
        		pnRevision.append_pnbr((byte) param);
        		break;
        	case 896 :
        		pnRevision.append_rgb((byte) param);
        		break;
        	// Claimed so the caller does not treat it, but nothing is stored.
        	case 898 :
        		break;
        	// 	</revision table>

        	// table nesting depth
        	case 582 :
        		itap = param;
        		break;

        	// clear type of a break
        	case 600 :
        		// Parameters 1 to 3 are kept as the break's clear value, and any other value
        		// becomes 0.
        		if(param == 1) makeRUN().set_br_clear(1);
        		else if(param == 2) makeRUN().set_br_clear(2);
        		else if(param == 3) makeRUN().set_br_clear(3);
        		else makeRUN().set_br_clear(0);
        		break;

        	// TrackChanges
        	case 982: 
        		// Parameter 0 turns insertion tracking off and any other value turns it on. This
        		// changes only the current group's stack entry, so it ends with the group.
        		if(insRevisionStack != null && insRevisionStack.empty()) insRevisionStack.push(new RevisionInfo());
        		if(param == 0) insRevisionStack.peek().setRevised(false);
        		else insRevisionStack.peek().setRevised(true);
                break;
        	case 285: 
        		if(delRevisionStack != null && delRevisionStack.empty()) delRevisionStack.push(new RevisionInfo());
                if(param == 0) delRevisionStack.peek().setRevised(false);
                else delRevisionStack.peek().setRevised(true);
                break;
        	// The parameter is an index into the reader's author table; the date keys turn their
        	// parameter into a date with DTTMUtil.parseDTTM.
        	case 977:
        		if(insRevisionStack != null && insRevisionStack.empty()) insRevisionStack.push(new RevisionInfo());
        		insRevisionStack.peek().setAuthor(getReader().getAuthor(param));
        		break;
        	case 978:
        		if(delRevisionStack != null && delRevisionStack.empty()) delRevisionStack.push(new RevisionInfo());
        		delRevisionStack.peek().setAuthor(getReader().getAuthor(param));
        		break;
        	case 980:
        		if(insRevisionStack != null && insRevisionStack.empty()) insRevisionStack.push(new RevisionInfo());
        		insRevisionStack.peek().setCreateDate(DTTMUtil.parseDTTM(param));
        		break;
        	case 981:
        		if(delRevisionStack != null && delRevisionStack.empty()) delRevisionStack.push(new RevisionInfo());
        		delRevisionStack.peek().setCreateDate(DTTMUtil.parseDTTM(param));
        		break;
        	case 266: 
        		if(fmtRevisionStack != null && fmtRevisionStack.empty()) fmtRevisionStack.push(new RevisionInfo());
                RevisionInfo fmtAuthorInfo = fmtRevisionStack.peek();
                // Giving an author or a date is enough to mark run formatting as revised.
                if(!fmtAuthorInfo.isRevised()) fmtAuthorInfo.setRevised(true);
                fmtAuthorInfo.setAuthor(getReader().getAuthor(param));
        		break;
        	case 267:
        		if(fmtRevisionStack != null && fmtRevisionStack.empty()) fmtRevisionStack.push(new RevisionInfo());
                RevisionInfo fmtDateInfo = fmtRevisionStack.peek();
                if(!fmtDateInfo.isRevised()) fmtDateInfo.setRevised(true);
                fmtDateInfo.setCreateDate(DTTMUtil.parseDTTM(param));
        		break;
        	case 890:
        	// Two keys each lead to the same paragraph-formatting author and date handling.
        	case 10034: 
        		if(parFmtRevisionStack != null && parFmtRevisionStack.empty()) parFmtRevisionStack.push(new RevisionInfo());
                RevisionInfo parAuthorInfo = parFmtRevisionStack.peek();
                if(!parAuthorInfo.isRevised()) parAuthorInfo.setRevised(true);
                parAuthorInfo.setAuthor(getReader().getAuthor(param));
        		break;
        	case 891:
        	case 10035: 
        		if(parFmtRevisionStack != null && parFmtRevisionStack.empty()) parFmtRevisionStack.push(new RevisionInfo());
                RevisionInfo parDateInfo = parFmtRevisionStack.peek();
                if(!parDateInfo.isRevised()) parDateInfo.setRevised(true);
                parDateInfo.setCreateDate(DTTMUtil.parseDTTM(param));
                break;

        	// paragraph style
        	case 1010:
        		// A paragraph style updates both CHP and PAP, so later runs inherit the style's
        		// run properties. Other style types and unknown indexes only raise debug
        		// assertions.
        		W_style paraStyle = getReader().getStyle(param);
        		if(paraStyle != null) {
        			if(getReader().getStyle(param) instanceof StyleParagraph) {
        				StyleParagraph paragraph = (StyleParagraph) paraStyle;
        				chp.get_rPr().setParagraphStyle_rPr(paragraph._rPr);
        				pap.setPStyle(paragraph);
        			} else if(Debug.DEBUG) {
        				Debug.ASSERT(false,
        						"paragraph style \uc790\ub9ac\uc5d0 \ub2e4\ub978 \ud0c0\uc785\uc758 \uc2a4\ud0c0\uc77c index\uac00 \ub4e4\uc5b4\uc634.",
        						true);
        			}
        		} else if(Debug.DEBUG) {
        			Debug.ASSERT(getReader().getStyleID(param) != null,
        					"\uadf8\ub7f0 \uc2a4\ud0c0\uc77c \uc5c6\uc74c.. (style : " + param);
        		}
        		break;

        	// table style
        	case 1385:
        		// Indexes that do not name a table style are ignored.
        		W_style tableStyle = getReader().getStyle(param);
        		if(tableStyle instanceof StyleTable) {
        			StyleTable table = (StyleTable) tableStyle;
        			pap.makeCompleteProperties().setTableStyle_pPr(table._pPr);
        			chp.get_rPr().setTableStyle_rPr(table._rPr);
        		}
        		break;

        	default : ret = false;
        }
        }
        
        return ret;
    }
    
    /**
     * Chooses iAddRun for the next run. An insertion reuses the paragraph's last child when it is
     * an HRunInsertion with the same author and date; otherwise a new one is added. A deletion
     * always adds a new HRunDeletion inside whatever container was chosen. With both flags on, the
     * nesting is paragraph, then insertion, then deletion, then run.
     */
    public void processRunRevision(){    	
    	iAddRun = makePARA();
    	if(insRevisionStack.empty()) insRevisionStack.push(new RevisionInfo());
    	if(delRevisionStack.empty()) delRevisionStack.push(new RevisionInfo());
    	
    	RevisionInfo insInfo = insRevisionStack.peek();
    	RevisionInfo delInfo = delRevisionStack.peek();

		if(insInfo.isRevised()) {
		    boolean canMerge = false;
		    IRunLevelElement lastRun = curPAR.getLastRun();
		    HRunInsertion insertion;
		    if(lastRun instanceof HRunInsertion) {
		        insertion = (HRunInsertion)lastRun;
		        if( insertion.get_author().equals(insInfo.getAuthor()) &&
		        		((AML_annotation)insertion)._createdate.calendar.getTime().equals(insInfo.getCreateDate()) ) {
		        	canMerge = true;
		        	iAddRun = (HRunContent)((AML_annotation)insertion).content;
		        }
		    }
		    if(!canMerge) {
		    	HRunInsertion newInsertion = new HRunInsertion();
		    	setRevisionProps(newInsertion, insInfo);
		    	iAddRun.addRunLevelElement(newInsertion);
		    	HRunContent newContent = new HRunContent();
		    	((AML_annotation)newInsertion).content = newContent;
		    	iAddRun = newContent;
		    }
		}
		if(delInfo.isRevised()) {
        	HRunDeletion deletion = new HRunDeletion();
        	setRevisionProps(deletion, delInfo);
        	iAddRun.addRunLevelElement(deletion);
        	HRunContent newContent = new HRunContent();
        	((AML_annotation)deletion).content = newContent;
        	iAddRun = newContent;
		}
    }
    
    /**
     * Builds the wrappers without attaching them. With both flags on, the deletion is nested in
     * the insertion's content; with neither, the result is null.
     */
    public AML_annotation makeInsDelPropRevision(){
    	
    	if(insRevisionStack.empty()) insRevisionStack.push(new RevisionInfo());
    	if(delRevisionStack.empty()) delRevisionStack.push(new RevisionInfo());
    	RevisionInfo insInfo = insRevisionStack.peek();
    	RevisionInfo delInfo = delRevisionStack.peek();
    	
    	AML_annotation annotation = null;
    	
    	if(insInfo.isRevised()) {
    		annotation = new HRunInsertion();
    		setRevisionProps(annotation, insInfo);
    		
    		annotation.content = new HRunContent();
    	}

		if(delInfo.isRevised()) {
        	HRunDeletion deletion = new HRunDeletion();
        	setRevisionProps(deletion, delInfo);

        	((AML_annotation)deletion).content = new HRunContent();
        	
		    if(annotation == null) {
		    	annotation = deletion;
		    }else {
		    	((HRunContent)annotation.content).addRunLevelElement(deletion);
		    }
		}		
		
		return annotation;
    }
    
    /**
     * Property-level insertion mark for the paragraph mark's run properties; null unless the top
     * insertion entry is revised.
     */
    public AML_annotation get_annotation_insertion() {
    	HPropInsertion insertion = null;
    	if(!insRevisionStack.empty() && insRevisionStack.peek().isRevised()) {
    		insertion = new HPropInsertion();
    		setRevisionProps(insertion, insRevisionStack.peek());
    	}
    	
    	return insertion;
    }
    
    public AML_annotation get_annotation_deletion() {
    	HPropDeletion deletion = null;
    	if(!delRevisionStack.empty() && delRevisionStack.peek().isRevised()) {
    		deletion = new HPropDeletion();
    		setRevisionProps(deletion, delRevisionStack.peek());
    	}
    	
    	return deletion;
    }
    
    /**
     * Returns null unless the top formatting entry is revised; set_paraProps uses the result only
     * as a test.
     */
    public AML_annotation makeFmtPropRevision() {
    	HRunFormatting formatting = null;
    	if(!fmtRevisionStack.empty() && fmtRevisionStack.peek().isRevised()) {
    		formatting = new HRunFormatting();
    		setRevisionProps(formatting, fmtRevisionStack.peek());
    	}
    	
    	return formatting;
    }
    
    /**
     * Each annotation gets a new id from the reader; the date is set only when the revision info
     * has one.
     */
    private void setRevisionProps(AML_annotation annotation, RevisionInfo revisionInfo) {
    	annotation._id = getReader().generateAnnotationId();
    	annotation._author = revisionInfo.getAuthor();
        if(revisionInfo.getCreateDate() != null) {
        	annotation._createdate = new HDate(revisionInfo.getCreateDate());
        }
    }
    
    /**
     * Lets other destinations see or redirect where runs are added, for example into annotation
     * content.
     */
    public IRunLevelElementContainer getRunParent() {
    	return iAddRun;
    }
    
    public void setRunParent(IRunLevelElementContainer iAddRun) {
    	this.iAddRun = iAddRun;
    }

	public void open() {
		chp.open();
	}

	/**
	 * Text left in the buffer is emitted, then any pending table, then the open paragraph, so the
	 * table comes before the last paragraph.
	 */
	public void close() {
		if (getText() != "") {
		    handleRunText(getText());
		}
		handleRemainTable();
		handleRemainParagraph();
	}
	
	/**
	 * Character borders in effect when the group opens are passed on to brc. Insertion, deletion
	 * and formatting stacks push a copy of their top, or a new entry if empty. The
	 * paragraph-format and numbering stacks push only when they already have an entry.
	 */
	public void begingroup() {
		pap.begingroup();
		chp.begingroup();
		if(chp.get_rPr() != null && chp.get_rPr().get_bdr() != null) {
			brc.setBorder(chp.get_rPr().get_bdr());
		}
		
		if(!insRevisionStack.empty()) insRevisionStack.push(insRevisionStack.peek().clone());
		else insRevisionStack.push(new RevisionInfo());
		
		if(!delRevisionStack.empty()) delRevisionStack.push(delRevisionStack.peek().clone());
	    else delRevisionStack.push(new RevisionInfo());
		
	    if(!fmtRevisionStack.empty()) fmtRevisionStack.push(fmtRevisionStack.peek().clone());
	    else fmtRevisionStack.push(new RevisionInfo());
		
	    if(!parFmtRevisionStack.empty()) parFmtRevisionStack.push(parFmtRevisionStack.peek().clone());
	    if(!pnRevisionStatck.empty()) pnRevisionStatck.push(pnRevisionStatck.peek().clone());
	}

	public void endgroup() {
		// Buffered text is emitted before the group's state is popped so it keeps the formatting
		// of this group.
		handleRemainText();
		chp.endgroup();
		// After CHP pops its state, brc gets the border of the outer run properties again.
		if (chp.get_rPr() != null) {
		    brc.setBorder(chp.get_rPr().get_bdr());
		}
		pap.endgroup();
		if(pict != null) {
			pict = null;
		}
		
		if(!insRevisionStack.empty()) {
			// Inside a footnote or endnote, a revised entry is saved before it is popped so
			// set_paraProps can still apply it to the paragraph mark.
			if(insRevisionStack.peek().isRevised() && (getReader().currentDestination() instanceof Dst_FOOTNOTE || getReader().currentDestination() instanceof Dst_ENDNOTE)) ftnInsRevisionInfo = insRevisionStack.peek();
			insRevisionStack.pop();
		}
		if(!delRevisionStack.empty()) {
			if(delRevisionStack.peek().isRevised() && (getReader().currentDestination() instanceof Dst_FOOTNOTE || getReader().currentDestination() instanceof Dst_ENDNOTE)) ftnDelRevisionInfo = delRevisionStack.peek();
			delRevisionStack.pop();
		}
	    if(!fmtRevisionStack.empty()) {
	    	if(fmtRevisionStack.peek().isRevised() && (getReader().currentDestination() instanceof Dst_FOOTNOTE || getReader().currentDestination() instanceof Dst_ENDNOTE)) ftnFmtRevisionInfo = fmtRevisionStack.peek();
	    	fmtRevisionStack.pop();
	    	// Once the outer formatting entry is no longer revised, the key 748 annotation stops
	    	// being attached to new runs.
	    	if(!fmtRevisionStack.empty() && !(fmtRevisionStack.peek()).isRevised()) {
	    		runFmtRevisionAnnotation = null;
	    	}
	    }

	    if(!parFmtRevisionStack.empty()) { 
	    	parFmtRevisionStack.pop();
	    	if(!parFmtRevisionStack.empty() && !(parFmtRevisionStack.peek()).isRevised()){
	    		parFmtRevisionAnnotation = null;
	    	}
	    }
	    
	    if(!pnRevisionStatck.empty()) {
	    	pnRevisionStatck.pop();
	    	// The numbering revision is dropped only after a paragraph end, so one that is still
	    	// open survives inner groups.
	    	if(!pnRevisionStatck.empty() && !(pnRevisionStatck.peek()).isRevised() && isEndPara) {
	    		pnRevision = null;
	    	}
	    }
	}

    /**
     * Top entries of the paragraph-format and numbering stacks are reset in place instead of
     * popped, so the group depth stays the same.
     */
    public void init_paraProps() {
        pap.initParaProps(true);
        inTbl = false;
        itap = 1;
        borders = null;
        
        // initialize paragraph revisions
        RevisionInfo parInfo = parFmtRevisionStack.peek();
        parInfo.init();
        RevisionInfo numbInfo = pnRevisionStatck.peek();
        numbInfo.init();
        
        parFmtRevisionAnnotation = null;
        pnRevision = null;
        isEndPara = false;
        
        ftnInsRevisionInfo = null;
        ftnDelRevisionInfo = null;
        ftnFmtRevisionInfo = null;
    }

    public W_p makePARA() {
        if (curPAR == null) {
            curPAR = new W_p();
        }
        return curPAR;
    }

    public void setPARA(W_p pararun) {
        curPAR = pararun;
    }
    
    public W_p getPARA() {
        return curPAR;
    }

    public W_r makeRUN() {
        if (curRun == null) {
            curRun = new W_r();
        }
        return curRun;
    }
    
    public W_r getRUN() {
        return curRun;
    }

    public void setRUN(W_r run) {
        curRun = run;
    }
    
    /**
     * Looks through at most two annotation levels, which matches the deepest nesting
     * processRunRevision builds (insertion, then deletion, then run). It returns null if no W_r is
     * found there.
     */
    public W_r getLastRun() {
    	W_r run = null;
    	if(curPAR != null) {
    		IRunLevelElement lastRun = curPAR.getLastRun();
    		if(lastRun instanceof W_r) {
    			run = (W_r)lastRun;
    		}else if(lastRun instanceof AML_annotation) {
    			AML_content content = ((AML_annotation)lastRun).content;
				if(content instanceof HRunContent) {
    				if(((HRunContent)content).getLastRun() instanceof W_r) {
    					run = (W_r)((HRunContent)content).getLastRun();
    				}else if(((HRunContent)content).getLastRun() instanceof AML_annotation) {
    					content = ((AML_annotation)((HRunContent)content).getLastRun()).content;
    					if(content instanceof HRunContent) {
    						if(((HRunContent)content).getLastRun() instanceof W_r) {
    	    					run = (W_r)((HRunContent)content).getLastRun();
    	    				}
    					}
    				}
    			}
    		}
    	}
    	
    	return run;
    }
    
    /**
     * Works on clones of the PAP and CHP properties, so the paragraph keeps the values it had at
     * this moment even after the handlers change.
     */
    public void set_paraProps() {
        if (curPAR == null) {
            curPAR = new W_p();
        }
        
        W_pPr pPr = pap.clone_pPr();
        W_rPr rPr = chp.clone_rPr();
        pPr.setAllPropertiesAgain();
        rPr.setAllPropertiesAgain();
        
        // Sets aml 
        if(parFmtRevisionAnnotation != null) {
        	pPr.set_annotation(parFmtRevisionAnnotation);
        }
        
        // When paragraph formatting is revised and the paragraph has a list, an HPropNumbering
        // with the paragraph revision's author and date goes on the listPr, carrying pnRevision's
        // XML when it exists.
        if(pPr.get_listPr() != null) {
        	if(parFmtRevisionStack.peek().isRevised()) {
        		if(pnRevision != null) {
        			AML_annotation annotation = new HPropNumbering();
        			setRevisionProps(annotation, parFmtRevisionStack.peek());
                	annotation.original = pnRevision.makeXmlString();
                	// Sets HPropNumbering to listPr's annotationFormatting
                	pPr.get_listPr().setAnnotationFormatting(annotation);
                } else {
                	HPropNumbering annotation = new HPropNumbering();
        			setRevisionProps(annotation, parFmtRevisionStack.peek());
                	// Sets HPropNumbering to listPr's annotationFormatting
        			pPr.get_listPr().setAnnotationFormatting(annotation);
                }
        	}
        	
        	processAnnotationListPr(pPr);
        }
        
        boolean insPushed = false, delPushed = false, fmtPushed = false;
        if(getReader().currentDestination() instanceof Dst_FOOTNOTE
    			|| getReader().currentDestination() instanceof Dst_ENDNOTE) {
        	// In a note, revision state saved at endgroup is pushed back for a moment so the
        	// paragraph mark gets it. The pops below undo only what was pushed here.
        	if(ftnInsRevisionInfo != null && !insRevisionStack.peek().isRevised()) { insRevisionStack.push(ftnInsRevisionInfo); insPushed = true; }
        	if(ftnDelRevisionInfo != null && !delRevisionStack.peek().isRevised()) { delRevisionStack.push(ftnDelRevisionInfo); delPushed = true; }
        	if(ftnFmtRevisionInfo != null && !fmtRevisionStack.peek().isRevised()) { fmtRevisionStack.push(ftnFmtRevisionInfo); fmtPushed = true; }
        }
        // annotation setting
        AML_annotation ins = get_annotation_insertion();
        if(ins != null) { 
            rPr.set_annotation_insertion(ins);
        }
        AML_annotation del = get_annotation_deletion();
        if(del != null) {
            rPr.set_annotation_deletion(del);
        }
        
        // A formatting mark is attached only when the top entry is revised and a key 748
        // annotation exists; the annotation attached is the one makeCompleteRunProps carries.
        AML_annotation fmt = makeFmtPropRevision();
        if(fmt != null) {
        	if(runFmtRevisionAnnotation != null) {
        		fmt.content = new HRunContent(); 
        		HPropFormatting res = (HPropFormatting)makeCompleteRunProps().getProperty(W_rPr.PROP_KEY_annotation_formatting);
        		rPr.set_annotation_formatting(res);
        	}
        }
        
	    // set into the paragraph
        pPr.set_rPr(rPr);
		curPAR.set_pPr(pPr);
		
		if(getReader().currentDestination() instanceof Dst_FOOTNOTE
    			|| getReader().currentDestination() instanceof Dst_ENDNOTE) {
        	if(insPushed) insRevisionStack.pop();
        	if(delPushed) delRevisionStack.pop();
        	if(fmtPushed) fmtRevisionStack.pop();
        }
    }
    
    /**
     * Sets both the list level and the list index to 0.
     */
    private void setDefaultListPr(W_listPr listPr)
    {
    	listPr.set_ilvl(0);
        listPr.set_ilfo(0);
    }
    
    /**
     * Acts only when the paragraph properties carry an annotation; its only caller calls it when a
     * listPr is present. Without annotation content, the list is set to 0/0 under two conditions.
     * Either the paragraph style's list is not -1/-1, or it is -1/-1 and the based-on style's list
     * is not. With old paragraph properties whose ilfo is not -1 while the current ilfo is -1, the
     * list is also set to 0/0. The listPr annotation is then removed when the paragraph revision
     * holds a listPr.
     */
    private void processAnnotationListPr(W_pPr pPr) {
    	try {
        	if(pPr != null)
        	{
        		W_listPr listPr = pPr.get_listPr();
        		AML_annotation pAnnotation = pPr.get_annotation();
        		
        		if(pAnnotation != null) {
	        		if(listPr == null || pAnnotation == null || pAnnotation.content == null) {
	        			if(pPr.get_pStyleForRTF() != null && pPr.get_pStyleForRTF()._pPr != null &&
	        					pPr.get_pStyleForRTF()._pPr.get_listPr() != null && !RtfReaderUtil.isDefaultStyleID(pPr.get_pStyleForRTF().get_name())) {
	        				if(pPr.get_pStyleForRTF()._pPr.get_listPr().get_ilfo() == -1 && pPr.get_pStyleForRTF()._pPr.get_listPr().get_ilvl() == -1) {
	        					if(((W_style)pPr.get_pStyleForRTF()).basedon != null && ((W_style)pPr.get_pStyleForRTF()).basedon instanceof StyleParagraph) {
	        						StyleParagraph basedStyle = (StyleParagraph)((W_style)pPr.get_pStyleForRTF()).basedon;
	        						if(basedStyle._pPr != null && basedStyle._pPr.get_listPr() != null) {
	        							if(basedStyle._pPr.get_pStyleForRTF()._pPr.get_listPr().get_ilfo() != -1 || basedStyle._pPr.get_pStyleForRTF()._pPr.get_listPr().get_ilvl() != -1) {
	        								setDefaultListPr(listPr);
	        							}
	        						}
	        					}
	        				}
	        				else {
	        					setDefaultListPr(listPr);
	        				}
	        			}
	        		}
	        		else if(pAnnotation.content instanceof HParaPropContent) {
	        			if(((HParaPropContent)pAnnotation.content).pPr != null) {
	        				if(	((HParaPropContent)pAnnotation.content).pPr.get_listPr() != null &&
	        					((HParaPropContent)pAnnotation.content).pPr.get_listPr().get_ilfo() != -1 &&
	        					listPr.get_ilfo() == -1){
	        					setDefaultListPr(listPr);
	        						if(parFmtRevisionAnnotation != null && parFmtRevisionAnnotation.content != null && parFmtRevisionAnnotation.content instanceof HParaPropContent) {
	        							if(((HParaPropContent)parFmtRevisionAnnotation.content).pPr != null && ((HParaPropContent)parFmtRevisionAnnotation.content).pPr.get_listPr() != null) {
	        								listPr.setAnnotation(null);
	        							}			        						
	        						}
	        				}
	        			}
	        		}
        		}
        	}
    	}catch(Exception ex) {
    		if(Debug.DEBUG) {
    			ex.printStackTrace();
    			System.out.println("Par.processDestination error");
    		}
    	}
    }

    /**
     * Returns true only in an annotation destination, after the paragraph has been added, which
     * ends the paragraph-end handling. In the document destination it resets the paragraph-format
     * and numbering tops and returns false so normal routing goes on. Exceptions also give false.
     */
    private boolean processDestination() {
		try {
			if (getReader().currentDestination() instanceof Dst_ANNOTATION) {
				handleRemainParagraph();
				return true;
			}
			if (getReader().currentDestination() instanceof Dst_RTF) {
				RevisionInfo info = parFmtRevisionStack.peek();
				info.init();

				info = pnRevisionStatck.peek();
				info.init();
				return false;
			}
		} catch (Exception ex) {
			if(Debug.DEBUG) {
				ex.printStackTrace();
				System.out.println("Par.processDestination error");
			}
		}
		
		return false;
	}

    public void handleTblPara() {
        Debug.ASSERT((curPAR != null), "current paragraph is null..");
        tbc.addParaToTable(curPAR);
        curPAR = null;
    }

    /**
     * The footnote rides on curRun and is emitted with the next text or handleText(null).
     */
    public void setFootnoteToRun(W_footnote footnote) {
        Debug.ASSERT((footnote != null), "footnote \uac00 null\uc774 \ub4e4\uc5b4\uc624\ubbc4 \uc548\ub418\uc9c0!", true);
        makeRUN().set_footnote(footnote);
    }
    
    public W_tbl get_table() {
        return tbc.getTable();
    }

    public void set_table(W_tbl table) {
        tbc.setTable(table);
    }

    /**
     * Drops the open paragraph and resets the table handler for a new row.
     */
    public void init_row() {
        curPAR = null;
        tbc.init();
    }
    
    protected WX_borders make_borders() {
        if (borders == null) {
        	borders = new WX_borders();
        }
        return borders;
    }

    public WX_borders get_borders() {
        return borders;
    }
    
    public void set_borders(WX_borders borders) {
        this.borders = borders;
    }
    
    /**
     * Copies the paragraph borders from PAP into the group borders.
     */
    public void set_bordersProperties() {
    	make_borders();
    	W_pPr pPr = pap.makeCompleteProperties();
        W_pBdr paraBorder = pPr.get_pBdr();
        if (paraBorder.getTopBorder() != null)
            borderSideToGroupBorderSide(paraBorder.getTopBorder(), borders.makeTopBorder());
        if (paraBorder.getLeftBorder() != null)
        	borderSideToGroupBorderSide(paraBorder.getLeftBorder(), borders.makeLeftBorder());
        if (paraBorder.getBottomBorder() != null)
        	borderSideToGroupBorderSide(paraBorder.getBottomBorder(), borders.makeBottomBorder());
        if (paraBorder.getRightBorder() != null)
        	borderSideToGroupBorderSide(paraBorder.getRightBorder(), borders.makeRightBorder());
    }
    
    /**
     * translating BorderSide (paraBorder) into BorderGrpSide (page_border)
     */
    private void borderSideToGroupBorderSide(BorderSide side, BorderGrpSide grpSide) {
        if (side != null) {
        	if (grpSide != null) {
	            grpSide.set_bdrwidth(side.get_bdrwidth());
	            grpSide.set_color(side.get_color());
	            grpSide.set_frame(side.get_frame());
	            grpSide.set_shadow(side.get_shadow());
	            grpSide.set_space(side.get_space());
	            grpSide.set_val(side.get_val());
        	}
        }

    }

    /**
     * The parameter goes to set_br_type, and handleText(null) emits the run after any buffered
     * text. The merge test in handleRunText never joins text into a run with a break type.
     */
    private void handle_break(int clear) {
        makeRUN().set_br_type(clear);
        handleText(null);
    }

    public PAP getPAP() {
        return pap;
    }

    public CHP getCHP() {
        return chp;
    }
    
    public TableHandler getTBC(){
    	return tbc;
    }
    
	public boolean isInTbl() {
		return inTbl;
	}

    public int get_itap() {
        return itap;
    }
    
    /**
     * Counts nested fields with no bound check; callers must pair increase and decrease.
     */
    public void increaseFieldNestLevel() {
        fieldNestLevel++;
    }
    
    public void decreaseFieldNestLevel() {
        fieldNestLevel--;
    }
    
    public int getFieldNestLevel() {
        return fieldNestLevel;
    }
    
    public ParaAddableDst getParaAddableDst() {
        return paraAddableDst;
    }

	/**
	 * The cast keeps only 16 bits, so code 0x1F600 becomes 0xF600. The flag makes the next
	 * handleBytes call drop its first decoded character, so the byte fallback is not stored twice;
	 * for example bytes decoding to "?a" add only "a".
	 */
	public void handleUnicode(int code) {
        setUnicodeOccurred(true);
        String unicodeText = Character.toString((char)code);
        appendText(unicodeText);
	}

	public void handleBytes(byte[] bytes) {
		// Bytes are decoded with the character set currently set in CHP.
		String text = CPGUtility.bytesToUnicode(bytes, chp.getCurrentCharset());
		
		if (isUnicodeOccurred()) {
		    text = text.substring(1);      // replace the first character by the unicode character
		    setUnicodeOccurred(false);              // unicode occurred reset.
		}
		appendText(text);
	}

	public BRC getBRC() {
		return brc;
	}
	
	/**
	 * The revision container is chosen before the run is built. pict must already exist, which
	 * holds once the shape handler has claimed a control word in this group.
	 */
	public void addDrawingObject(IPictContent elt) {
		processRunRevision();
		
		this.pict.__content = elt;

		makeRUN().setContent(pict);
		addCurrentRun();
	}
	
	public void addObject(IObjectElt elt) {
		this.pict.addOleObject(elt);
	}
	
	/**
	 * Header and footer destinations use drawing container 1, all others use container 0.
	 */
	public IDrawingContainer getDgContainer() {
		return paraAddableDst.isHdrFtr() ? getReader().getShapeManager().getDgContainer(1) : getReader().getShapeManager().getDgContainer(0);
	}

	public boolean isInHdr() {
		return paraAddableDst.isHdrFtr();
	}	
	
	/**
	 * Get a font family Name for charType
     * @param prop
	 * @param charType
	 * @return
	 */
	private static final String getFontForCharType (W_rPr prop, int charType) {
	    String fontName = null;
		if (prop != null) {
	        switch (charType) {
	            case 1:
	                fontName = prop.get_rFonts_fareast();
	                break;
	            case 0:
	            case 6:
	                fontName = prop.get_rFonts_ascii();
	                break;
	            case 5:
	                fontName = prop.get_rFonts_cs();
	                break;
	            case 4:
	                fontName = prop.get_rFonts_h_ansi();
	                break;
		    }
		}
		
		return fontName;
	}
	
	/**
	 * 0, 1 and 2 return the insertion, deletion and formatting stacks; any other value returns
	 * null.
	 */
	public Stack<RevisionInfo> getAnnotationStatck(int stack){
		return (stack == 0) ? insRevisionStack : ((stack == 1) ? delRevisionStack : ((stack == 2) ? fmtRevisionStack : null));
	}
}
