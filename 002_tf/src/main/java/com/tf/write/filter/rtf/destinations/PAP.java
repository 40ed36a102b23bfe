/*
 * Collects the paragraph properties of an RTF reader's current paragraph as the reader feeds it
 * control words, and hands them out as a W_pPr. Simple flags go straight into pPr, while shading,
 * frame, list, border and tab data sit in cached fields that are created on first use and copied
 * into pPr only by makeCompleteProperties. A tab stop takes several control words: leader and type
 * words store pending values, and a position word appends the stop and clears them. begingroup
 * snapshots the completed properties onto pPrStack and tabStack, and endgroup restores the
 * enclosing group's entries and rebinds the cached fields to them.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTLEVEL;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTTEXT;
import com.tf.write.filter.rtf.destinations.list.Dst_PN;
import com.tf.write.filter.rtf.destinations.list.Dst_PNTEXT;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.model.struct.AutoableColor;

import java.util.Stack;

public class PAP extends Destination {

	public final static Boolean TRUE  = Boolean.TRUE;
    public final static Boolean FALSE = Boolean.FALSE;
    
	/**
	 * One property set per open group, with the current pPr on top; init replaces the top entry
	 * rather than adding one, so a reset does not grow the stack.
	 */
	private Stack pPrStack = new Stack();
	
	private W_pPr pPr = null;
	/**
	 * These cached sub-objects stay null until a control word creates them through a make_ method
	 * or they are rebound from pPr; makeCompleteProperties attaches the non-null ones to pPr.
	 */
	private W_shd shade = null;
	private W_framePr framePr = null;
	private W_listPr listPr = null;
	private W_pBdr pBdr = null;
	private HTabVector tabs = null;
	/**
	 * Pending tab stop, built from separate type, leader and position words; -1 in each marks a
	 * value not yet given.
	 */
	private int tabPos, tabType, leaderType;
	/**
	 * begingroup pushes the enclosing group's tab vector here (or null if it had none) and
	 * endgroup pops it back.
	 */
	private Stack tabStack = new Stack();
	/**
	 * Last spacing value given by key 1117, kept so that a later key 1118 can re-derive the
	 * spacing rule from its sign.
	 */
	private int line = 0;
	private int line_rule = 1;
	private int para_depth = 1;
	private boolean rtlpar = false;
	/**
	 * Receives each border side selected by a border control word through setBorder.
	 */
	private BRC brc = null;
	/**
	 * Set only by the box border word, read through isBoxBorder and cleared by init for each new
	 * paragraph.
	 */
	private boolean boxBorder = false;
	
	/**
	 * List found by the last list index word; level words use it to reapply the level's paragraph
	 * properties.
	 */
	private W_list list = null;
	
	/**
	 * Style set through setPStyle; makeCompleteProperties merges its tab stops into the
	 * paragraph's.
	 */
	private StyleParagraph pStyle = null;
	
	/**
	 * Builds the first property set (pushing it on the empty stack) and marks all pending tab
	 * values as unset.
	 */
	public PAP(RTFReader reader,BRC brc)
	{
		super(reader);
		this.brc = brc;
		initParaProps(false);
		_initTab();
	}
	public PAP(RTFReader reader)
	{
		this(reader, new BRC(reader));
	}
	
	public void setDefaultValues(){
		pPr.set_keepNext(false);
        pPr.set_widowControl(false);
        pPr.set_keepLines(false);
        pPr.set_pageBreakBefore(false);
        pPr.set_supressLineNumbers(false);
        pPr.set_kinsoku(true);
        pPr.set_wordWrap(true);
        pPr.set_overflowPunct(true);
        pPr.set_topLinePunct(false);
        pPr.set_autoSpaceDE(false);
        pPr.set_autoSpaceDN(false);
        pPr.set_textAlignment(4);
        pPr.set_outlineLvl(9);
        pPr.set_bidi(false);
        pPr.set_adjustRightInd(false);
        pPr.set_before(0,0);
        pPr.set_after(0,0);
        pPr.set_before_autospacing(false);
        pPr.set_after_autospacing(false);
        pPr.set_snapToGrid(true);
        pPr.set_line(240);
        pPr.set_line_rule(0);
        pPr.set_listPr(new W_listPr());
	}
	/**
	 * Reuses the existing pPr object, clearing it rather than replacing it, then resets every
	 * cached field. The pending tab values and tabStack are left untouched.
	 */
	private void init(StyleParagraph _style) {
    	if(pPr== null){
    		pPr = new W_pPr();
    	}else{
    		pPr.clear();
    	}
        pPr.set_pStyle(_style);
        setDefaultValues();
        // Popping before pushing keeps the stack depth unchanged: a stack of one stays at one, and
        // an empty stack becomes one.
        if(!pPrStack.empty()) pPrStack.pop();
        pPrStack.push(pPr);
        line = 0;
        line_rule = 1;
        para_depth = 1;
        rtlpar =false;
        shade = null;
        framePr = null;
        listPr = null;
        pBdr = null;
        tabs = null;
        boxBorder = false;
        list = null;
        pStyle = null;
    }
	
    /**
     * With resetAll, style 0 from the reader becomes the base style, but only when it is a
     * StyleParagraph; in every other case the paragraph starts with no style.
     */
    public void initParaProps(boolean resetAll) {
        if(resetAll){
        	W_style style = getReader().getStyle(0); //0 is the default.
        	if(style!=null && style instanceof StyleParagraph) init((StyleParagraph)style);
    		else init(null);
        }else{
        	init(null);
        }
    }
    /**
     * Attaches each non-null cached sub-object to pPr and returns that same pPr, not a copy. Style
     * tab stops that tabs.hasEqualTab does not match are added as new W_tab entries with val 6 and
     * the style's position and leader. For example, style stops at 720 and 1440 against a
     * paragraph stop matching 720 add only a 1440 entry. Both pPr and tabs are changed in place.
     */
    public W_pPr makeCompleteProperties(){
    	if(shade!=null) pPr.set_shd(shade);
    	if(listPr!=null) pPr.set_listPr(listPr);
    	if(framePr!=null) pPr.set_framePr(framePr);
    	if(pBdr!=null) pPr.set_pBdr(pBdr); 
    	
    	if(pStyle!=null){
    		// Reads the style's _pPr directly, so a style set here is expected to carry one.
    		HTabVector s_tabs = pStyle._pPr.get_tabs();
    		if(s_tabs!=null){
	    		if(tabs == null){
	    			tabs = new HTabVector();
	    		}
	    		for(int i=0;i<s_tabs.size();++i){
	    			W_tab tab = s_tabs.elementAt(i);
	    			if(!tabs.hasEqualTab(tab)){
	    				W_tab nTab = new W_tab();
	    				nTab.set_val(6);
	    				nTab.set_pos(tab.get_pos());
	    				nTab.set_leader(tab.get_leader());
	    				tabs.addElement(nTab);
	    			}
	    		}
	    	}
    	}
    	if(tabs != null) pPr.set_tabs(tabs);
    	
        return pPr;
    }
    public W_pPr get_pPr(){
    	return pPr;
    }
    /**
     * Adopts the given property set and rebinds every cached field to its sub-objects, so later
     * make_ calls edit objects that belong to it; pPrStack is not changed.
     */
    public void set_pPr(W_pPr _pPr){
    	this.pPr = _pPr;
    	shade = this.pPr.get_shd();
    	listPr = this.pPr.get_listPr();
    	framePr = this.pPr.get_framePr();
    	pBdr = this.pPr.get_pBdr();
    	tabs = this.pPr.get_tabs();
    }
    /**
     * Completes the properties first so the cached sub-objects are part of what gets cloned.
     */
    public W_pPr clone_pPr(){
    	return (W_pPr)makeCompleteProperties().clone();
    }
    
    // control words without a parameter
    @Override
    public boolean handleControlWord(ControlWord _cWord) {
        boolean result = true;
        switch(_cWord.getKey()){
        case 21:
        	pPr.set_adjustRightInd(true);
            break;
            // shading patterns
        case 97:
            make_shd().set_val(110);
            break;
        case 98:
            make_shd().set_val(111);
            break;
        case 99:
            make_shd().set_val(112);
            break;
        case 100:
            make_shd().set_val(104);
            break;
        case 101:
            make_shd().set_val(105);
            break;
        case 102:
            make_shd().set_val(106);
            break;
        case 103:
            make_shd().set_val(103);
            break;
        case 104:
            make_shd().set_val(101);
            break;
        case 105:
            make_shd().set_val(102);
            break;
        case 106:
            make_shd().set_val(109);
            break;
        case 107:
            make_shd().set_val(107);
            break;
        case 108:
            make_shd().set_val(108);
            break;
        //border box
        case 124:
            // A box border sets all sides and passes the top side to brc; cloneBoxBorders later
            // copies the top side onto the others.
            make_pBdr().makeBoxBorders();
            brc.setBorder(pBdr.getTopBorder());
            boxBorder = true;
            break;
        case 126:
        	// Each side word creates the border set if needed, makes its side and passes that side
        	// to brc.
        	brc.setBorder(make_pBdr().makeBottomBorder());
            break;
        case 127:
        	brc.setBorder(make_pBdr().makeBarBorder());
            break;
        case 128:
        	brc.setBorder(make_pBdr().makeBetweenBorder());
            break;
        case 142:
        	brc.setBorder(make_pBdr().makeLeftBorder());
            break;
        case 145:
        	brc.setBorder(make_pBdr().makeRightBorder());
            break;
        case 148:
        	brc.setBorder(make_pBdr().makeTopBorder());
            break;
        case 421:
        	pPr.set_textAlignment(4);
            break;
        case 422:
        	pPr.set_textAlignment(1);
            break;
        case 424:
        	pPr.set_textAlignment(0);
            break;
        case 426:
        	pPr.set_textAlignment(2);
            break;
        case 427:
        	pPr.set_textAlignment(3);
            break;
        case 492:
        	pPr.set_textDirection(2);
            break;
        case 493:
        	pPr.set_textDirection(0);
            break;
        case 494:
        	pPr.set_textDirection(3);
            break;
        case 495:
        	pPr.set_textDirection(1);
            break;
        case 496:
        	pPr.set_textDirection(4);
            break;
        case 571:
        	pPr.set_suppressAutoHyphens(false);
            break;
        case 588:
        	pPr.set_keepLines(true);
            break;
        case 589:
        	pPr.set_keepNext(true);
            break;
        case 654:
        	// Switches the reader to a list text destination that writes into this paragraph's
        	// list properties, which are created first if needed; keys 843 and 905 do the same
        	// with other list destinations.
        	getReader().changeDestination(new Dst_LISTTEXT(getReader(), make_listPr()));
            break;
        case 664:
        	pPr.set_bidi(false);
            break;
        case 695:
        	pPr.set_kinsoku(false);
            break;
        case 702:
        	pPr.set_supressLineNumbers(true);
            break;
        case 706:
        	pPr.set_overflowPunct(false);
            break;
        case 709:
        	pPr.set_snapToGrid(false);
            break;
        case 714:
        	pPr.set_widowControl(false);
            break;
        case 715:
        	make_framePr().set_wrap(1);
            break;
        case 716:
        	pPr.set_wordWrap(false);
            break;
        case 757:
        	make_framePr().set_wrap(5);
            break;
        case 759:
        	pPr.set_pageBreakBefore(true);
            break;
        case 823:
        	make_framePr().set_hanchor(1);
            break;
        case 824:
        	make_framePr().set_hanchor(2);
            break;
        case 825:
        	make_framePr().set_hanchor(3);
            break;
        case 843:
        	getReader().changeDestination(new Dst_PN(getReader(), make_listPr()));
            break;
        case 905:
        	Dst_PNTEXT pntext = new Dst_PNTEXT(getReader(), make_listPr());
        	getReader().changeDestination(pntext);
            break;
        case 927:
        	make_framePr().set_x_align(1);
            break;
        case 928:
        	make_framePr().set_x_align(3);
            break;
        case 929:
        	make_framePr().set_x_align(0);
            break;
        case 930:
        	make_framePr().set_x_align(4);
            break;
        case 931:
        	make_framePr().set_x_align(2);
            break;
        case 933:
        	make_framePr().set_y_align(3);
            break;
        case 934:
        	make_framePr().set_y_align(2);
            break;
        case 935:
        	make_framePr().set_y_align(0);
            break;
        case 936:
        	make_framePr().set_y_align(4);
            break;
        case 937:
        	make_framePr().set_y_align(5);
            break;
        case 938:
        	make_framePr().set_y_align(1);
            break;
        case 948:
        	make_framePr().set_vanchor(2);
            break;
        case 949:
        	make_framePr().set_vanchor(1);
            break;
        case 950:
        	make_framePr().set_vanchor(3);
            break;
        case 953:
        	pPr.set_jc(1);
            break;
        case 954:
        	pPr.set_jc(5);
            break;
        case 955:
        	pPr.set_jc(3);
            break;
        case 957:
        	// The chosen value depends on rtlpar, which only key 1006 sets. If that key comes
        	// after this one in the paragraph, the left-to-right mapping has already been used.
        	pPr.set_jc((rtlpar)?2:0);
            break;
        case 959:
        	pPr.set_jc((rtlpar)?0:2);
            break;
        case 960:
        	pPr.set_jc(9);
            break;
        case 1006:
        	pPr.set_bidi(true);
        	rtlpar = true;
            break;
            // tab leaders
        case 1181:
        	// Leader words only record the pending leader; nothing is added until a tab position
        	// word arrives.
        	leaderType = 1;
            break;
        case 1183:
        	leaderType = 2;
            break;
        case 1184:
        	leaderType = 4;
            break;
        case 1185:
        	leaderType = 5;
            break;
        case 1186:
        	leaderType = 3;
            break;
        case 1187:
        	pPr.set_topLinePunct(true);
            break;
            // tab types
        case 1209:
        	// Tab type words only record the pending type for the next tab position word.
        	tabType = 1;
            break;
        case 1210:
        	tabType = 3;
            break;
        case 1211:
        	tabType = 2;
            break;
        case 1373:
        	pPr.set_widowControl(true);
            break;
        case 10021:
        	tabType = 5;
            break;
        default:
            result=false;
        }
        return result;
    }

    // control words with a numeric parameter
    @Override
    public boolean handleControlWord(ControlWord _cWord, int _param) {
        boolean result = true;
        switch(_cWord.getKey()){
        case 11:
        	// A positive height is stored with rule 0, and a negative one as its magnitude with
        	// rule 1 (-360 gives 360, rule 1). Zero creates no frame and changes nothing.
        	if(_param > 0){
        		make_framePr().set_h(_param);
        		make_framePr().set_h_rule(0);
        	}else if(_param < 0){
        		make_framePr().set_h(Math.abs(_param));
        		make_framePr().set_h_rule(1);
        	}
            break;
        case 12:
        	if(_param == 0) make_framePr().set_anchor_lock(false);
        	else make_framePr().set_anchor_lock(true);
            break;
        case 13:
        	if(_param == 0) pPr.set_suppressOverlap(false);
        	else pPr.set_suppressOverlap(true);
            break;
        case 14:
        	make_framePr().set_w(_param);
            break;
        case 74:
        	if(_param == 0) pPr.set_autoSpaceDE(false);
        	else pPr.set_autoSpaceDE(true);
            break;
        case 75:
        	if(_param == 0) pPr.set_autoSpaceDN(false);
        	else pPr.set_autoSpaceDN(true);
            break;
        case 172:
            // find colour
            make_shd().set_fill(getReader().getColor(_param));
            break;    
        case 177:
            // find colour
            make_shd().set_color(getReader().getColor(_param));
            break;    
        case 272:
            pPr.set_first_line(_param,1);
            break;
        case 273:
            // Outside a list level destination, the indent is ignored once the paragraph's list
            // properties have a t value. The same check guards the other indent keys.
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_left(_param,1);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_left(_param,1);
            }
            break;
        case 274:
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_right(_param,1);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_right(_param,1);
            }
            break;
        case 289:
        	make_framePr().set_hspace(_param);
            break;
        case 290:
        	make_framePr().set_vspace(_param);
            break;
        case 402:
        	// Only line counts from 1 to 10 are accepted; any other value is ignored.
        	if(_param > 0 && _param <= 10){
        		make_framePr().set_lines(_param);
        	}
            break;
        case 403:
        	// Maps the parameter to three values: zero or less gives 0, 1 gives 1, and anything
        	// from 2 up gives 2.
        	if(_param <= 0){
        		make_framePr().set_drop_cap(0);
        	}else if(_param == 1){
        		make_framePr().set_drop_cap(1);
        	}else{
        		make_framePr().set_drop_cap(2);
        	}
            break;
        case 405:
        	make_framePr().set_hspace(_param);
        	make_framePr().set_vspace(_param);
            break;
        case 455:
            pPr.set_first_line(_param,0);
            break;
        case 571:
        	if(_param == 0) pPr.set_suppressAutoHyphens(true);
        	else pPr.set_suppressAutoHyphens(false);
            break;
        case 574:
        	// Only levels 0 to 8 are accepted. When a list is already known, the level's
        	// properties are applied at once; for example, level 2 calls setList_pPr(2).
        	if(_param >= 0 && _param <= 8){
        		make_listPr().set_ilvl(_param);
        		if(list!=null){
        			setList_pPr(_param);
        		}
        	}
            break;
        case 621:
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_left(_param,0);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_left(_param,0);
            }
            break;
        case 634:
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_left(_param,0);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_left(_param,0);
            }
            break;
        // Records the list index, looks up its W_list, and applies the paragraph properties of
        // the paragraph's level in that list (the first when no level is set yet) when it exists.
        case 660:
            make_listPr().set_ilfo(_param);
            list = getReader().getList(_param);
            if(list!=null){
            	// listPr is non-null here because make_listPr has just run, so a level word seen
            	// earlier in the paragraph decides the level.
            	setList_pPr(listPr.get_ilvl() < 0 ? 0 : listPr.get_ilvl());
            }
            break;
        case 756:
        	pPr.set_outlineLvl(_param);
            break;
        case 924:
        	// Positions are stored as the parameter plus one, so 0 becomes 1 and 720 becomes 721.
        	make_framePr().set_x(_param + 1);
            break;
        case 925:
        	make_framePr().set_y(_param + 1);
            break;
        case 926:
        	// A negative value only logs a notice and creates no frame.
        	if(_param >= 0){
        		make_framePr().set_x(_param + 1);
        	}else{
        		Debug.NOTIFY("\\posxN control word don't have negative value");
        	}
            break;
        case 932:
        	if(_param >= 0){
        		make_framePr().set_y(_param + 1);
        	}else{
        		Debug.NOTIFY("\\posyN control word don't have negative value");
        	}
            break;
        case 956:
        	// Splits the parameter into three ranges: below 10 gives 8, 10 to 19 gives 4, and 20
        	// or more gives 7. For example, 15 gives 4.
        	if(_param <10){
        		 pPr.set_jc(8);
        	}else if(_param <20){
        		pPr.set_jc(4);
        	}else{
        		pPr.set_jc(7);
        	}
            break;
        case 988:
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_right(_param,0);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_right(_param,0);
            }
            break;
        case 989:
            if(getReader().currentDestination() instanceof Dst_LISTLEVEL){
            	pPr.set_right(_param,0);
            }else if(pPr.get_listPr().get_t() == null){
            	pPr.set_right(_param,0);
            }
            break;
        case 1011:
            pPr.set_after(_param,0);
            break;
        case 1012:
            if(_param == 0)
            	pPr.set_after_autospacing(false);
            else
            	pPr.set_after_autospacing(true);
            break;
        case 1038:
            pPr.set_before(_param,0);
            break;
        case 1040:
            if(_param == 0)
            	pPr.set_before_autospacing(false);
            else
            	pPr.set_before_autospacing(true);
            break;
        case 1089:
        	// Integer division truncates, so 2500 and 2550 both give 25.
        	make_shd().set_val(_param / 100);
            break;
        case 1117:
            this.line = _param;
        	if(line >=0){
        		pPr.set_line_rule(1);
        	}else{
        		pPr.set_line_rule(2);
        	}
            pPr.set_line(Math.abs(line));
            break;
        case 1118:
        	this.line_rule = _param;
        	if(line_rule == 0){	
        		if(line >=0){
    				if(line == 0)
    					line = 240;
    				pPr.set_line(line);
    				pPr.set_line_rule(1);
    			}else{
    				if(line == 0)
    					line = 240;
    				pPr.set_line(Math.abs(line));
    				pPr.set_line_rule(2);
    			}
            }else{
            	if(line == 0)
            		line = 240;
            	pPr.set_line(line);
            	pPr.set_line_rule(0);
            }
            break;
        case 1157:
            // The type is always 4 here, whatever type word came before; an unset leader becomes
            // 0. The stop is then appended and the pending values cleared.
            tabPos = _param;
            tabType = 4;
            if(leaderType == -1) leaderType = 0;
            _addCurrentTab();
            _initTab();
            break;
        case 1325: 
            // Unset type and leader default to 0. For example, leader key 1183 followed by this
            // key with 720 appends a stop with val 0, pos 720 and leader 2.
            tabPos = _param;
            if(tabType == -1) tabType = 0;
            if(leaderType == -1) leaderType = 0;
            _addCurrentTab();
            _initTab();
            break;
        default:
            result=false;
        }
        return result;
    }
    /**
     * A new frame starts with wrap 2, hanchor 1 and vanchor 2, and later frame words overwrite
     * these.
     */
    private W_framePr make_framePr(){
    	if(framePr == null){
    		framePr = new W_framePr();
    		//set default value
    		framePr.set_wrap(2);
    		framePr.set_hanchor(1);
    		framePr.set_vanchor(2);
    	}
    	return framePr;
    }
    public W_listPr make_listPr(){
    	if( listPr == null){
    		listPr = new W_listPr();
    	}
    	return listPr;
    }
    public W_listPr get_listPr(){
    	return listPr;
    }
    /**
     * A newly created border set gets box borders straight away, before any single side is made.
     */
    private W_pBdr make_pBdr(){
    	if(pBdr == null){
    		pBdr = new W_pBdr();
    		pBdr.makeBoxBorders();
    	}
    	return pBdr;
    }
    private W_shd make_shd(){
    	if(shade == null){
    		shade = new W_shd();
    	}
    	return shade;
    }
    /**
     * Marks all three pending values as unset, so the position handlers can tell whether a type or
     * leader was given.
     */
    private void _initTab() {

		tabPos = -1;
		tabType = -1;
		leaderType = -1;
	}
	/**
	 * Appends the pending values as they stand, without checking for an equal stop already
	 * present.
	 */
	private void _addCurrentTab() {

		if( tabs == null) tabs =new HTabVector();
		W_tab curTabVect = new W_tab();
		curTabVect.set_val(tabType);
		curTabVect.set_pos(tabPos);
		curTabVect.set_leader(leaderType);
		tabs.addElement(curTabVect);
	}
    @Override
    public void begingroup() {
    	pPr = clone_pPr(); 
    	pPrStack.push(pPr);
    	if( tabs == null){
    		tabStack.push(null);
    	}else{
    		// The enclosing group's tab vector is pushed and the group edits a clone, so tab stops
    		// added inside the group never leak into the enclosing group.
    		tabStack.push(tabs);
    		tabs = (HTabVector)tabs.clone();
    	}
    	shade = pPr.get_shd();
    	framePr = pPr.get_framePr();
    	listPr = pPr.get_listPr();
    	pBdr = pPr.get_pBdr();
    }

    @Override
    public void endgroup() {
        // Drops this group's entry and restores the enclosing one; when the stack runs empty a
        // fresh W_pPr is used.
        if(!pPrStack.empty()) pPrStack.pop();
        
        if(!pPrStack.empty()) pPr = (W_pPr)pPrStack.peek();
        else pPr = new W_pPr();
        
        if(!tabStack.empty()) {
        	// The popped tab vector may be null when the enclosing group had no tabs; a new empty
        	// vector is used only when tabStack itself is empty.
        	tabs = (HTabVector)tabStack.pop();
        }else {
        	tabs = new HTabVector();
        }
        shade = pPr.get_shd();
    	framePr = pPr.get_framePr();
    	listPr = pPr.get_listPr();
    	pBdr = pPr.get_pBdr();
    }
    public boolean isBoxBorder() {
		return boxBorder;
	}
	/**
	 * Copies the top border's style, size, color, frame, shadow and spacing onto the bottom, left
	 * and right sides. pBdr must already exist with all four sides, as it does after the box
	 * border word.
	 */
	public void cloneBoxBorders(){
        BorderSide ts = pBdr.getTopBorder();
        BorderSide bs = pBdr.getBottomBorder();
        BorderSide ls = pBdr.getLeftBorder();
        BorderSide rs = pBdr.getRightBorder();
        
        int l = ts.get_val();
        double w = ts.get_sz();
        AutoableColor c = ts.get_color();
        boolean f = ts.get_frame();
        boolean s = ts.get_shadow();
        int sp = ts.get_space();
        
        bs.set_val(l);
        bs.set_sz(w);
        bs.set_color(c);
        bs.set_frame(f);
        bs.set_shadow(s);
        bs.set_space(sp);
        
        ls.set_val(l);
        ls.set_sz(w);
        ls.set_color(c);
        ls.set_frame(f);
        ls.set_shadow(s);
        ls.set_space(sp);
        
        rs.set_val(l);
        rs.set_sz(w);
        rs.set_color(c);
        rs.set_frame(f);
        rs.set_shadow(s);
        rs.set_space(sp);
    }
    /**
     * A level override with a level takes priority. If there is an override without a level,
     * nothing is applied and the list definition is not used. Only when there is no override is
     * the list definition found through the list's ilst in the document's lists.
     */
    private void setList_pPr(int _ilvl){
    	W_lvlOverride lvlO = list.get_lvlOverride(_ilvl);
    	if(lvlO!=null){
    		if(lvlO.lvl!=null){
    			pPr.setListStyle_pPr(lvlO.lvl.get_pPr());
    		}
    	}else{
    		if(list.get_ilst()!=null){
    			W_listDef listDef = getReader().getWordDocument()._lists.get_listDef(list.get_ilst());
    			if(listDef!=null && listDef.getLVL(_ilvl)!=null){
    				pPr.setListStyle_pPr(listDef.getLVL(_ilvl).get_pPr());
    			}
    		}
    	}
    }
	public StyleParagraph getPStyle() {
		return pStyle;
	}
	/**
	 * Stores the style object and its id on pPr, then resets the default attributes; style must
	 * not be null because its id is read.
	 */
	public void setPStyle(StyleParagraph style) {
		pStyle = style;
		pPr.set_pStyle(style);
     	pPr.set_pStyle(pStyle.get_styleId());
     	setDefaultValues();
	}
	
	/**
	 * Takes the list property off pPr when no list control word created a cached listPr, which
	 * removes the empty W_listPr that setDefaultValues put there.
	 */
	public void RemoveEmptyListObject()
	{
	    if (listPr == null)
	    {
	        pPr.removeProperty(W_pPr.PROP_KEY_listPr);
	    }
	}
}
