/*
 * Describes a pattern fill as an index into a table of up to 50 pattern bitmaps, plus a fore color
 * and a back color. The static block fills the table once from bundled resources. A missing
 * resource leaves its slot null, and any error stops the loading and is only logged. getPicture
 * looks the index up in the table, and getPatternIndexFromImage goes the other way by comparing
 * binaries.
 */
package com.tf.xcom.filleffect;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.io.InputStream;

public class PatternFillEffect implements IFillEffect {

    /**
     * pattern image data
     */
     static final TFPicture[] PATTERN_PB = new TFPicture[50];
    
    static {

    	try {
	        for (int i = 0; i < 50; i++) {
	        	InputStream is = PatternFillEffect.class.getResourceAsStream("/com/tf/xcom/control/images/pattern" + i + ".bmp");
	        	if (is != null) {
	        		// The array is sized by available() and filled by a single read call.
	        		byte[] bytes = new byte[is.available()];
	        		is.read(bytes);
	                PATTERN_PB[i] = new TFPicture(RoBinary.createByteArrayBinary(bytes), 6);
	        	}
	        } // for
    	} catch (Throwable t){
    		TFLog.debug(TFLog.Category.COMMON, "TFPatternFillEffect<static block>" + t, t);
    	}
    }
    
    /**
     * pattern index
     */
    private int _patternIndex;
    
    /**
     * ForeColor
     */
    private Color _fcolor;
    
    /**
     * BackColor
     */
    private Color _bcolor;
    
    
    public PatternFillEffect(int idx, Color fc, Color bc) {
        _patternIndex = idx;
        _fcolor = fc;
        _bcolor = bc;
    }
    
    public int getFillEffectType(){
        return 2;
    }
    
    public TFPicture getPicture(){
        // Returns null for a slot whose resource was absent; an index outside 0 to 49 throws
        // ArrayIndexOutOfBoundsException.
        return PATTERN_PB[_patternIndex];
    }
    
    public Color getFColor(){
        return _fcolor;
    }
    
    public Color getBColor(){
        return _bcolor;
    }
    
    /**
     * 
     * @param image
     * @return pattern index
     */
    
    public static int getPatternIndexFromImage(TFPicture image) {
        
        // Scans the slots in order and returns the first match, so a binary equal to slot 7's
        // gives 7. A null slot reached before the match throws NullPointerException, and no match
        // at all throws RuntimeException.
        for(int i = 0; i < PATTERN_PB.length; i++) {
            TFPicture pPattern = PATTERN_PB[i];
            if(image.binary.equals(pPattern.binary)){
				return i;
			}
        }
        throw new RuntimeException("unsupported pattern image...");
    }
    
    public void setFColor(Color fc){
        this._fcolor = fc;
    }
    
    public void setBColor(Color bc){
        this._bcolor = bc;
    }
    
    public boolean equals(Object o){
        if(this == o)
			return true;
		
		if(o == null || (getClass() != o.getClass()))
			return false;
		
    	PatternFillEffect fill = (PatternFillEffect)o;
		
		// Checks the fore color, then the back color, then the index, and stops at the first
		// difference.
		return _fcolor != fill.getFColor() ? false :
			_bcolor != fill.getBColor() ? false :
				_patternIndex == fill._patternIndex;
    }
    
    public int hashCode(){
        // Both colors must be non-null here.
        return _fcolor.hashCode() + _bcolor.hashCode() + _patternIndex;
    }
    
    public Object clone(){
        return new PatternFillEffect(_patternIndex, _fcolor, _bcolor);	
    }
}
