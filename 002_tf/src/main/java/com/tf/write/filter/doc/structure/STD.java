package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

/**
 *  <p>
 * This structure stores all of the properties for an individual style in the document. 
 *	It records the name of the style, the properties of the style that will be used to determine the final properties of
 * the style, if any, and the properties that will be in effect for the next style if the user chooses
 * to add a new paragraph after the current one as well which style succeeds another style.
 * 
 */

public final class STD {
    
    /** Unique 12-bit value that identifies the style.*/
    public int _sti;
    
    /** Spare flag for future use. */
    public byte _fScratch; 
    
    public byte _fInvalHeight; 
    
    public byte _fHasUpe; 
    
    /** Mass copied, used internally. */
    public byte _fMasscopy;
    
    /** The style kind. */
    public int _sgc;
    
    public int _cupx;
    
    /** The index of the style used for the following paragraph. */
    public int _istdNext = -1;
    
    /** Automatically redefine the style when it is modified. */
    public byte _fAutoRedef;
    
    public byte _fHidden;
    
    /** Spare flag for future use.*/
    public byte _fSpare;

    public int _istdLink;

    public byte _fHasOriginalStyle; 
    
    public byte _fNoHtmlExport; 
    
    public byte _fPersonalCompose; 
    
    /** The style is a personalized reply style */
    public byte _fPersonalReply; 
    
    /** The style is personalized */
    public byte _fPersonal; 
    
    /** Unused spare */
    public byte _unused; 
    
    /** Langids that have been set or modified */ 
    public byte _f97LidsSet;

    public byte _fCopyLang;
    
    /** Name of the style; a comma separates it from its aliases. */
    public String _xstzName;
    private String _xstzName_aliases;
    public int _bchUpe;
    public byte _fInteralUse;
    /** If true, this style is locked for editing */
    public byte _fLocked;
    /** If true, this style is invisible at certain times */
    public byte _fSemiHidden;
    /**
     * Stays -1 until a value is assigned.
     */
    public long _rsid =-1;
	/** Manipulated properties */
    public UPD _upd = new UPD();

	public String _styleId = null;
    public String _name = null;
    public String _uiName = null;

	/**
	 * Reads the style name and its aliases, returning the offset after the name.
	 * @param struct
	 * @param sshi
	 * @param offset
	 * @return
	 */
	public int _initStyleName(Struct struct, STSHI sshi, int offset) {
		
        // A style counts as built-in when _sti is at most sshi._stiMaxWhenSaved. A built-in name
        // is read only when _fStdStylenamesWritten is 1; otherwise nothing is read and offset is
        // returned unchanged.
        boolean fBuiltInStyle = (this._sti <=  sshi._stiMaxWhenSaved);
        
        boolean f97LatentStyle = ( sshi._fStdStylenamesWritten == 1 ) &&
                fBuiltInStyle;
        
        if (f97LatentStyle || !fBuiltInStyle ) {
            // The layout is a 16-bit count of UTF-16 units, the units, then a 2-byte terminator. A
            // count of 5 at offset 100 returns 114.
            int nLen = struct.getUINT16At(offset);
            StringBuffer sb = new StringBuffer( nLen);
            boolean bChIsDel = false;
            
			int i = 0;
			int offsetTmp = offset+2;
            while( i < nLen ){
				char ch = (char)struct.getUINT16At(offsetTmp);
				offsetTmp+=2;
				// The first comma splits the name from the aliases. It counts toward nLen but is
				// kept in neither string.
				if (ch == ','){
					i++;
					bChIsDel = true;
					break;
				}
				sb.append(ch);
				i++;
			}
			this._xstzName = sb.toString();
            // With no comma, _xstzName_aliases stays null. A trailing comma gives an empty alias
            // string.
            if ( bChIsDel == true   ) {
                sb = new StringBuffer(nLen);
                while( i< nLen){
					char ch = (char)struct.getUINT16At(offsetTmp);
                    offsetTmp+=2;
                    sb.append( ch);
					i++;
                }
                this._xstzName_aliases = sb.toString();
            }
            // _uiName is set only on this path.
            generateUiName(); // UI 용 
			offset = offsetTmp;
            offset+=2;
            if (JDebug.DUMP)System.out.println(" xstzName:  " +_xstzName +"   nOffset: "+offset);
            return offset;
        }
		return offset;
    }
    /**
     * Only these four _sti values count as default styles.
     */
    public final boolean isDefaultStyle() {
    	switch(_sti) {
		case 0 :
		case 65 :
		case 105 : 
		case 107 :
			return true;
		default:
			return false;
		}
    }
    public final  int get_sgc() {
    	// The value is returned even when it lies outside 1 to 4; only debug builds assert.
    	if (JDebug.DEBUG) {
    		switch(_sgc) {
    		case 1 :
    		case 2 :
    		case 3 :
    		case 4 :
    			break;
    		default:
    			JDebug.ASSERT(false, "STD: sgc Invalid Value : "+_sgc, true);
    		}
    	}
    	return _sgc;
    }
    /**
     * This function removes the control chars in _xstzName and stores the stripped name in _uiName
     */
    private void generateUiName() {
        StringBuffer sb1 = new StringBuffer();
        for (int n=0; n<_xstzName.length(); n++) {
            char ch = _xstzName.charAt(n);
            // Code units 0x00 to 0x1F are dropped; every other character is kept.
            if (!( (ch>=0x00) && (ch<=0x1F) ) ) {
                sb1.append(ch);
            }
        }
        this._uiName = sb1.toString();
    }

    /**
     * Get manipulated CHP from UPD.
     */
    public final CHP get_upd_chp (){
        return _upd._chp;
    }

 	public final PAP get_upd_pap() {
        return _upd._pap;
    }

    public final TAP get_upd_tap() {
        return _upd._tap;   
    }

    public final String get_styleId(){
		return _styleId;
	}
    public final int get_sti() {
    	return _sti;
    }
    
    /**
     * Stays -1 until a base index is assigned.
     */
    public int             _istdBase = -1;
    
  
}
