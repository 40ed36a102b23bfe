/*
 * Collects table-level properties from RTF control words into a W_tblPr, or into a W_tblPrEx when
 * defineTblPr is set. The caller sets defineTblPr and calls init to build a fresh target with
 * defaults. It then feeds control words through the two handleControlWord overloads and finally
 * calls makeCompleteProperties, which attaches the borders, shading and cell margins built lazily
 * on the side. Border words create one side of tblBorders and pass it to the BRC held from
 * construction. Width types, indents and margins are translated into the model's numeric codes.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;

/**
 * TAP : Table Attribute Property
 */
public class TAP extends Destination {
    /**
     * Bit values summed into tblLook by the auto-formatting words; each is a different single bit.
     */
    private static final long LastColumnAutoFormatting = 0x100;
    private static final long LastRowAutoFormatting = 0x40;
    private static final long HeaderColumnAutoFormatting = 0x80;
    private static final long HeaderRowAutoFormatting = 0x20;
    
    private BRC brc;
    
    private W_tblPr tblPr = null;
    private W_tblPrEx tblPrEx = null;
    private W_tblBorders tblBorders = null;
    private W_shd shd = null;
    private W_tblCellMar tblCellMar = null;
    /**
     * Running total of the look bits above; init resets it to 0.
     */
    private long tblLook;
    
    /**
     * Selects which object init builds and getTblPrToSet returns: tblPrEx when true, tblPr when
     * false.
     */
    private boolean defineTblPr = false;
    
    /**
     * Last left cell-margin width seen; init does not reset it, so it carries over until another
     * left-margin word arrives.
     */
    private int marginLeft = 0;
    
    /**
     * Indent width held until the indent type word arrives, which writes both values to tblPr;
     * neither this nor tblIndDefined is reset by init.
     */
    private int tblInd = 0;
    private boolean tblIndDefined = false;

    /**
     * brc is shared with the caller and receives each table border side this object creates.
     */
    public TAP(RTFReader rtfReader, BRC brc) {
        super(rtfReader);
        this.brc = brc;
    }

    /**
     * Only the object matching defineTblPr is replaced and the other keeps what it held, so
     * defineTblPr must be set before this call. The lazily built parts are dropped so
     * makeCompleteProperties attaches only what this table's words created.
     */
    public void init() {
        if (defineTblPr) {
            tblPrEx = new W_tblPrEx();
            setTblPrDefault(tblPrEx);
        } else {
            tblPr = new W_tblPr();
            setTblPrDefault(tblPr);
        }
        shd = null;
        tblBorders = null;
        tblCellMar = null;
        tblLook = 0;
    }
    
    /**
     * Borders go to getTblPrToSet() rather than the argument; when called from init both are the
     * same object, because the same flag chose the branch.
     */
    private void setTblPrDefault(W_tblPr tblPr) {
        tblPr.set_jc(0); // LEFT
        tblPr.set_tblTextwrapping(true);
        tblPr.set_tblLayout(1);
        this.getTblPrToSet().set_tblBorders(W_tblBorders.DefaultTblBorders);
        
    }
    
    /***
     * control word 를 처리하는 메서드
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord) {
        boolean handled = true;
        
        switch (controlWord.getKey()) {
        // This case and several int-param cases below write to tblPr directly instead of the
        // target chosen by defineTblPr.
        case 1155 : tblPr.set_tblOverlap(1); break;
       
        /************************************************************************ 
         * Horizontal Placement of Tables
         ************************************************************************/
        case 1195 : this.getTblPrToSet().set_tblpPr_tblpXSpec(0); break;
        case 1198 : this.getTblPrToSet().set_tblpPr_tblpXSpec(2); break;
        case 1193 : this.getTblPrToSet().set_tblpPr_tblpXSpec(1); break;
        case 1197 : this.getTblPrToSet().set_tblpPr_tblpXSpec(4); break;
        case 1194 : this.getTblPrToSet().set_tblpPr_tblpXSpec(3); break;
        case 1189 : this.getTblPrToSet().set_tblpPr_horzAnchor(2); break;
        case 1188 : this.getTblPrToSet().set_tblpPr_horzAnchor(1); break;
        case 1190 : this.getTblPrToSet().set_tblpPr_horzAnchor(3); break;
        
        /************************************************************************ 
         * Vertical Placement of Tables
         ************************************************************************/
        case 1206 : this.getTblPrToSet().set_tblpPr_vertAnchor(2); break;
        case 1207 : this.getTblPrToSet().set_tblpPr_vertAnchor(1); break;
        case 1208 : this.getTblPrToSet().set_tblpPr_vertAnchor(3); break;
        case 1203 : this.getTblPrToSet().set_tblpPr_tblpYSpec(4); break;
        case 1200 : this.getTblPrToSet().set_tblpPr_tblpYSpec(3); break;
        case 1201 : this.getTblPrToSet().set_tblpPr_tblpYSpec(2); break;
        case 1205 : this.getTblPrToSet().set_tblpPr_tblpYSpec(1); break;
        case 1202 : this.getTblPrToSet().set_tblpPr_tblpYSpec(0); break;
        case 1204 : this.getTblPrToSet().set_tblpPr_tblpYSpec(5); break;
        // Each border word creates or reuses one side of tblBorders and passes that side to the
        // shared brc through setBorder.
        case 1232 : make_tblBorders().makeInsideVBorder();
                    brc.setBorder(tblBorders.getInsideVBorder()); break;
        case 1231 : make_tblBorders().makeTopBorder();
                    brc.setBorder(tblBorders.getTopBorder()); break;
        case 1230 : make_tblBorders().makeRightBorder();
                    brc.setBorder(tblBorders.getRightBorder()); break;
        case 1229 : make_tblBorders().makeLeftBorder();
                    brc.setBorder(tblBorders.getLeftBorder()); break;
        case 1228 : make_tblBorders().makeInsideHBorder();
			        brc.setBorder(tblBorders.getInsideHBorder()); break;
		case 1227 : make_tblBorders().makeBottomBorder();
			        brc.setBorder(tblBorders.getBottomBorder()); break;
        // Pattern shading codes share the val field with the percentages set in the int overload,
        // so the last shading word wins.
        case 1225 : make_shd().set_val(107); break;
		case 1226 : make_shd().set_val(108); break;
		case 1217 : make_shd().set_val(112); break;
		case 1216 : make_shd().set_val(111); break;
		case 1219 : make_shd().set_val(105); break;
		case 1218 : make_shd().set_val(103); break;
		case 1223 : make_shd().set_val(102); break;
		case 1222 : make_shd().set_val(101); break;
		case 1215 : make_shd().set_val(109); break;
		case 1220 : make_shd().set_val(106); break;
		case 1221 : make_shd().set_val(104); break;
		case 1224 : make_shd().set_val(110); break;
		case 1253 : this.getTblPrToSet().set_jc(1); break;
		case 1254 : this.getTblPrToSet().set_jc(0); break;
		case 1255 : this.getTblPrToSet().set_jc(2); break;
		/************************************************************************ 
         * Auto Formatting
         ************************************************************************/
		case 1162 : tblLook += HeaderColumnAutoFormatting; this.getTblPrToSet().set_tblLook(tblLook); break;
		case 1163 : tblLook += HeaderRowAutoFormatting; this.getTblPrToSet().set_tblLook(tblLook); break;
		case 1164 : tblLook += LastColumnAutoFormatting; this.getTblPrToSet().set_tblLook(tblLook); break;
		case 1165 : tblLook += LastRowAutoFormatting; this.getTblPrToSet().set_tblLook(tblLook); break;
            
        default : handled = false; break;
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
        // Each axis has two keys, and all four go through the private setters that add 1 to the
        // value.
        case 1191 : this.set_tblpPr_tblpX(param); return true;
        case 1196 : this.set_tblpPr_tblpX(param); return true;
        case 1192 : this.set_tblpPr_tblpY(param); return true;
        case 1199 : this.set_tblpPr_tblpY(param); return true;
        case 1175 : tblPr.set_tblpPr_rightFromText(param); return true;
        case 1176 : tblPr.set_tblpPr_topFromText(param); return true;
        case 1174 : tblPr.set_tblpPr_leftFromText(param); return true;
        case 1173 : tblPr.set_tblpPr_bottomFromText(param); return true;
        
       	// Only stored here; the indent reaches tblPr when 10039 arrives, so this word must come
       	// first or the previous width is used.
       	case 10038: tblInd = param; return true;
	   	case 10039:
	   		// Type mapping: 0→0, 1→3, 2→1, 3→2, anything else→0; for example, param 2 gives type
	   		// 1.
	   		switch(param){
	   		case 0: wtype = 0; break;
	   		case 1: wtype = 3; break;
	   		case 2: wtype = 1; break;
	   		case 3: wtype = 2; break;
	   		default: wtype = 0;
	   		}
	   		tblPr.set_tblInd_type(wtype);
	   		tblPr.set_tblInd_w(tblInd);
	   		this.tblIndDefined = true;
		return true;
        /************************************************************************ 
         * Row Layout
         ************************************************************************/
        
        case 1269 : this.getTblPrToSet().set_tblW_w(param); return true;
        case 1238 : 
        	switch(param){
			case 0: wtype = 0;break;
			case 1: wtype = 3;break;
			case 2: wtype = 1;break;
			case 3: wtype = 2;break;
			default: wtype = 0;break;
        	}
        	this.getTblPrToSet().set_tblW_type(wtype);
		return true;
        case 1214 : 
	   		// Inverts the sense: param 0 or below gives layout 1, the default from init, and any
	   		// positive param gives 0.
	   		param = param <= 0 ? 1 : 0;
        	tblPr.set_tblLayout(param);
     	return true;
        
        case 1250 : make_tblCellMar().right.set_w(param); return true;
        // Also kept in marginLeft for getTblCellMarginLeft.
        case 1249 : make_tblCellMar().left.set_w(param); this.marginLeft = param; return true;
        
        case 1245 : 
	        	// Only param 3 yields type 2; 0, 1 and every other value yield 0.
	        	wtype = param !=0 && param == 3? 2 : 0;
	        	make_tblCellMar().bottom.set_type(wtype);
     	return true;
        case 1251 : make_tblCellMar().top.set_w(param); return true;
        case 1248 : 
	        	wtype = param !=0 && param == 3? 2 : 0;
	        	make_tblCellMar().top.set_type(wtype);
	        return true;
        // Consumed with no effect so the key still reports as handled.
        case 1252 : {/*ignore*/ return true; }
        case 1244 : make_tblCellMar().bottom.set_w(param); return true;
        case 1247 : 
	        	wtype = param !=0 && param == 3? 2 : 0;
	        	make_tblCellMar().right.set_type(wtype);
	        return true;
        case 1246 : 
        	wtype = param !=0 && param == 3? 2 : 0;
        	make_tblCellMar().left.set_type(wtype);
        return true;
        
        case 1257 : 
            // Integer division turns the param into a whole percent, so 2500 and 2599 both give
            // 25. Only listed percentages are stored; 3300, which gives 33, is consumed and
            // ignored.
            switch (param/100) {
            case 5  :case 10 :case 12 :case 15 :case 20 :case 25 :case 30 :case 35 
            :case 37 :case 40 :case 45 :case 50 :case 55 :case 60 :case 62 :case 65 
            :case 70 :case 75 :case 80 :case 85 :case 87 :case 90 :case 95 
            :case 100 : this.make_shd().set_val(param/100); break;
            default: break;
            }
            return true;
        
        // param indexes the reader's color table; fill and color are separate fields of the same
        // shd.
        case 1233 : this.make_shd().set_fill(this.getReader().getColor(param)); return true;
        case 1234 : this.make_shd().set_color(this.getReader().getColor(param)); return true;

        default : handled = false; break;
        }
        return handled;
    }
    
    private void checkNullError(){
    	if(tblPr == null){
    		Debug.ASSERT(tblPr!=null, "tblPr 이 null이다!!", true);
    	}
    }

    public W_tblPr getTblPr() {
        return this.tblPr;
    }
    
    public W_tblPrEx getTblPrEx() {
        return this.tblPrEx;
    }
    
    /**
     * Lazy creation keeps tblBorders null until a border word arrives.
     */
    private W_tblBorders make_tblBorders() {    
        if (tblBorders == null) {
            tblBorders = new W_tblBorders();
        }    
        return tblBorders;
    }
    
    private W_shd make_shd() {
        if (shd == null) {
            shd = new W_shd();
        }    
        return shd;
    }
    
    /**
     * A new margin set starts every side at type 2 and width 0, so sides with no margin word keep
     * those values.
     */
    private W_tblCellMar make_tblCellMar() {
        if (tblCellMar == null) {
            tblCellMar = new W_tblCellMar();
            tblCellMar.set_all_type(2);
            tblCellMar.set_all_w(0);
        }    
        return tblCellMar;
    }

    public W_tblCellMar get_tblCellMar() {
        return tblCellMar;
    }

    private void set_tblpPr_tblpXSpec(int param) {
        tblPr.set_tblpPr_tblpXSpec(param);
    }
    
    private void set_tblpPr_tblpYSpec(int param) {
        tblPr.set_tblpPr_tblpYSpec(param);
    }

    private void set_tblpPr_horzAnchor(int param) {
        tblPr.set_tblpPr_horzAnchor(param);
    }

    private void set_tblpPr_vertAnchor(int param) {
        tblPr.set_tblpPr_vertAnchor(param);
    }

    /**
     * HPOS tblpX 보다 컨트롤워드값이 1작은 것으로 확인 된다. 
     */
    private void set_tblpPr_tblpX(int param) {
    	// For example, param 1440 is stored as 1441.
    	tblPr.set_tblpPr_tblpX(param+1);
    }

    /**
     * VPOS tblpY 보다 컨트롤워드값이 1작은 것으로 확인 된다. 
     */
    private void set_tblpPr_tblpY(int param) {
    	tblPr.set_tblpPr_tblpY(param+1);
    }
    
	public boolean isDefineTblPr() {
		return defineTblPr;
	}
	public void setDefineTblPr(boolean defineTblPr) {
		this.defineTblPr = defineTblPr;
	}
	
	/**
	 * Returns null for the mode whose object init has not built.
	 */
	public W_tblPr getTblPrToSet() {
		return defineTblPr ? this.tblPrEx : this.tblPr;
	}
	
	public void makeCompleteProperties() {
		// When no border word arrived, tblBorders is null and is passed as null, replacing the
		// default borders init set; setAllPropertiesAgain runs only after all three parts are
		// attached.
		W_tblPr tblPr = this.getTblPrToSet();
		if(tblPr != null){
			tblPr.set_tblBorders(this.tblBorders);
			tblPr.set_shd(this.shd);
			tblPr.set_tblCellMar(this.tblCellMar);
			tblPr.setAllPropertiesAgain();
		}
	}
	
	/**
	 * 표의 왼쪽 셀 여백(TCMAR) 넓이를 돌려준다.
	 */
	public int getTblCellMarginLeft() {
		return marginLeft;
	}

	/**
	 * True once an indent type word has been handled; it stays true across init calls.
	 */
	public boolean isTblIndDefined() {
		return tblIndDefined;
	}
}
