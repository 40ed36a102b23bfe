/*
 * Collects one table cell's properties from RTF control words into a W_tcPr, with shading, borders
 * and margins built lazily beside it. The constructor and init start a fresh W_tcPr and clear the
 * side parts. Control words fill them through the two handleControlWord overloads, and border
 * words hand each new side to the shared BRC. makeCompleteProperties then attaches the parts to
 * the W_tcPr, using default borders and shading where none were built. Group and text events are
 * ignored, so cell state changes only through control words and init.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;

/**
 * TCP : Table / TAP 의 CONTROL WORD 정보로 부터 TCPR 에 설정할 정보를 분석, 적용한다.
 */
public class TCP extends Destination {
    private BRC brc;
    private W_tcPr cur_tcPr;
    private W_shd shd;
    private W_tcBorders tcBorders;
    private W_tcMar tcMar;
    /**
     * Width type applied by each width word; set by 229 and reset to 2 by init.
     */
    private int widthType = 2; 
    public TCP(RTFReader rtfReader, BRC brc) {
        super(rtfReader);
        this.brc = brc;
        // Calling init here means cur_tcPr exists before the first control word arrives.
        init();
    }

    public void init() {
        cur_tcPr = new W_tcPr();
        tcBorders = null;
        shd = null;
        tcMar = null;
        widthType = 2;
    }
    
    /***
     * control word 를 처리하는 메서드
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord) {
        boolean handled = true;
        switch (controlWord.getKey()) {
	    // Two key ranges, 206–217 and 961–972, map to the same pattern codes in the same order;
	    // these cases break and then return true.
	    case 206 : make_shd().set_val(110); break;
	    case 207 : make_shd().set_val(111); break;
	    case 208 : make_shd().set_val(112); break;
	    case 209 : make_shd().set_val(104); break;
	    case 210 : make_shd().set_val(105); break;
	    case 211 : make_shd().set_val(106); break;
	    case 212 : make_shd().set_val(103); break;
	    case 213 : make_shd().set_val(101); break;
	    case 214 : make_shd().set_val(102); break;
	    case 215 : make_shd().set_val(109); break;
	    case 216 : make_shd().set_val(107); break;
	    case 217 : make_shd().set_val(108); break;
	    case 961 : make_shd().set_val(110); break;
	    case 962 : make_shd().set_val(111); break;
	    case 963 : make_shd().set_val(112); break;
	    case 964 : make_shd().set_val(104); break;
	    case 965 : make_shd().set_val(105); break;
	    case 966 : make_shd().set_val(106); break;
	    case 967 : make_shd().set_val(103); break;
	    case 968 : make_shd().set_val(101); break;
	    case 969 : make_shd().set_val(102); break;
	    case 970 : make_shd().set_val(109); break;
	    case 971 : make_shd().set_val(107); break;
	    case 972 : make_shd().set_val(108); break;
	    
        // Cell flags, vertical alignment, merges and text flow go straight onto cur_tcPr.
        case 228 : make_tcPr().set_tcFitText(true); return true;
        case 251 : make_tcPr().set_vAlign_val(0); return true;
        case 249 : make_tcPr().set_vAlign_val(2); return true;
        case 250 : make_tcPr().set_vAlign_val(1); return true;
        case 252 : make_tcPr().set_vmerge(1); return true;
        case 253 : make_tcPr().set_vmerge(2); return true;
        case 230 : make_tcPr().set_hmerge(1); return true;
        case 231 : make_tcPr().set_hmerge(2); return true;
        case 232 : make_tcPr().set_noWrap(true); return true;
        case 243 : make_shd().set_val(0); return true;
        case 244 : make_tcPr().set_textFlow(new W_textFlow(2)); return true;
        case 245 : make_tcPr().set_textFlow(new W_textFlow(0)); return true;
        case 246 : make_tcPr().set_textFlow(new W_textFlow(3)); return true;
        case 247 : make_tcPr().set_textFlow(new W_textFlow(1)); return true;
        case 248 : make_tcPr().set_textFlow(new W_textFlow(4)); return true;
        // Each side is created or reused in tcBorders and then handed to the shared brc.
        case 218 : brc.setBorder(make_tcBorders().makeBottomBorder()); return true;
        case 219 : brc.setBorder(make_tcBorders().makeLeftBorder()); return true;
        case 220 : brc.setBorder(make_tcBorders().makeRightBorder()); return true;
        case 221 : brc.setBorder(make_tcBorders().makeTopBorder()); return true;
        case 226 : this.brc.setBorder( make_tcBorders().makeTr2blBorder()); return true;
        case 227 : this.brc.setBorder( make_tcBorders().makeTl2brBorder()); return true;
        // Resets the whole cell: a new W_tcPr, cleared side parts and width type back to 2.
        case 1169 : init(); return true;
        case 143 : make_tcBorders().setAllSameVal(66535); return true;
        default: 
        	handled = false; break;
        }
        return handled;
    }
    
    
    /***
     * int 형 param 이 있는 control word 를 처리하는 메서드
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int param) {
        boolean handled = true;
        int wtype;
	    switch (controlWord.getKey()) {
	
	    // Uses the same whole-percent filter as 241, but 100 is not listed here, so param 10000 is
	    // consumed without effect.
	    case 242 : 
	        switch (param/100) {
	        case 5  :case 10 :case 12 :case 15 :case 20 :case 25 :case 30 :case 35 
	        :case 37 :case 40 :case 45 :case 50 :case 55 :case 60 :case 62 :case 65 
	        :case 70 :case 75 :case 80 :case 85 :case 87 :case 90 :case 95 
	        : this.make_shd().set_val(param/100); return true;
	        default: return true;
	        }
	    case 241 :
	        switch (param/100) {
	        case 5  :case 10 :case 12 :case 15 :case 20 :case 25 :case 30 :case 35 
	        :case 37 :case 40 :case 45 :case 50 :case 55 :case 60 :case 62 :case 65 
	        :case 70 :case 75 :case 80 :case 85 :case 87 :case 90 :case 95 :case 100:
	        this.make_shd().set_val(param/100); return true;
	        default: return true;
	        }
	    // Unlike the table margins, a new W_tcMar is given no type or width defaults here.
	    case 240 : make_tcMar().left.set_w(param); return true;
	    case 239 : make_tcMar().right.set_w(param); return true;
	    case 234 :
	    	// param 3 gives type 2; any other value gives 0.
	    	wtype = param !=0 && param == 3? 2 : 0;
	    	make_tcMar().bottom.set_type(wtype);
		return true;
	    case 238 : make_tcMar().top.set_w(param); return true;
	    case 235 :
	    	wtype = param !=0 && param == 3? 2 : 0;
	    	make_tcMar().top.set_type(wtype);
		return true;
	    case 233 : make_tcMar().bottom.set_w(param); return true;
	    case 236 : 
	   		wtype = param !=0 && param == 3? 2 : 0;
	   		make_tcMar().right.set_type(wtype);
	    return true;
	    case 237 :
	   		wtype = param !=0 && param == 3? 2 : 0;
	   		make_tcMar().left.set_type(wtype);
	    return true;
	    	// Both keys of each pair do the same thing: set fill or color from the reader's color
	    	// table index.
	    	case 222 : this.make_shd().set_fill(this.getReader().getColor(param)); return true;
	    	case 223 : this.make_shd().set_fill(this.getReader().getColor(param)); return true;
	    	case 225 : this.make_shd().set_color(this.getReader().getColor(param)); return true;
	    	case 224 : this.make_shd().set_color(this.getReader().getColor(param)); return true;
	    	case 254 : 
	    		// The width is stored with the last type seen; for example, after 229 with param 3
	    		// it is stored with type 2. A later 229 overwrites the type.
	    		make_tcPr().set_tcW_type(widthType);
	    		make_tcPr().set_tcW_w(param); 		
	    	return true;
	    	case 229 :
	    		// Type mapping: 0→0, 1→3, 2→1, 3→2, anything else→0; the result is kept for later
	    		// width words.
	    		switch(param){
	    		case 0: wtype = 0; break;
	    		case 1: wtype = 3; break;
	    		case 2: wtype = 1; break;
	    		case 3: wtype = 2; break;
	    		default: wtype = 0;
	    		}
	    		this.widthType = wtype;
	    		make_tcPr().set_tcW_type(widthType);
	    	return true;
        default: 
        	handled = false; break;
        }
        return handled;
    }
    
    public W_tcPr make_tcPr() {
        // init already creates cur_tcPr, so this branch and its default borders run only when
        // cur_tcPr is null.
        if (this.cur_tcPr == null) {
            this.cur_tcPr  = new W_tcPr();
            this.cur_tcPr.set_cellBorder(W_tcBorders.DefaultTcBorders);
        }
        return cur_tcPr;
    }

    public W_tcPr get_tcPr() {
        return cur_tcPr;
    }
    
    private W_tcMar make_tcMar() {
        if (this.tcMar == null) {
            this.tcMar = new W_tcMar();
        }
        return tcMar;
    }
    
    private W_tcBorders make_tcBorders() {
        if (tcBorders == null) {
            tcBorders = new W_tcBorders();
        }    
        return tcBorders;
    }
    
    public W_shd make_shd() {
        if (shd == null) {
            shd = new W_shd();
        }    
        return shd;
    }
    
    public void makeCompleteProperties(){
    	if(cur_tcPr != null){
    		// setAllPropertiesAgain runs before the parts are attached. Borders and shading fall
    		// back to the shared defaults, while margins are attached only when some margin word
    		// built them.
    		cur_tcPr.setAllPropertiesAgain();
    		if (this.tcBorders != null) {
    			cur_tcPr.set_cellBorder(this.tcBorders);
    		} else {
    			cur_tcPr.set_cellBorder(W_tcBorders.DefaultTcBorders);
    		}
    		if (this.tcMar != null) {
    			cur_tcPr.set_tcMar(this.tcMar);
    		}
    		if (this.shd != null) {
    			cur_tcPr.set_shd(this.shd);
    		} else {
    			cur_tcPr.set_shd(W_shd.DefaultShd);
    		}
	   	}
    }

    /**
     * Group boundaries leave the cell state untouched.
     */
    @Override
    public void begingroup() {
    }

    @Override
    public void close() {
    }

    @Override
    public void endgroup() {
    }

    @Override
    public void handleText(String text) {
    }

    @Override
    public void open() {
    }
    
}
