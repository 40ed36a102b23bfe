package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;

/**
 * Piece Descriptor
 */
public final class PCD {

    /**
     * Spare word
     */
    public short _unused;
    
    /**
     * Flag
     */
    public boolean _fByte2;
    
    public int _firstFC;
    
    public int _endFC;
   
    /**
     * Flag
     */
    public short _fNoParaLast;
   
    /**
     * Flag
     */
    public short _fPaphNil;
    
    /**
     * Flag
     */
    public short _fCopied;

    /**
     * File character position for the piece
     */
    public int _fc;
    
    public int _prm;

    public short _fn;
    
    public final boolean isParaEnd() {
       boolean bRet;
       // 0 means the piece ends a paragraph. Any value other than 0 or 1 asserts in debug and
       // counts as not ending one.
       if(_fNoParaLast==0) {
            bRet = true;
        }else if(_fNoParaLast==1){
            bRet = false;
        }else {
            if (JDebug.DEBUG)JDebug.ASSERT(false, "값이 적절하지 않습니다.", true);
            bRet = false;
        }
        return bRet;
    }

    /**
     *  파일 오프셋위치를 파라미터로 받아서 실제 데이터가 있는 위치로 변환한다.
     */
    public final int getInnerFC(int pos) {
     	 // With _fByte2 each character takes two bytes: _firstFC 100 and pos 110 give 5, otherwise
     	 // 10.
     	 return _fByte2 ? ((pos-_firstFC)/2) : (pos - _firstFC) ;  
    }
    
    /**
     *  실제 데이터가 있는 위치를 파라미터로 받아서 파일오프셋 형태로 변환한다
     */
    public final int getIndexOfOffset(int pos) {
        // This is the inverse of getInnerFC: index 5 with _firstFC 100 gives 110 when _fByte2 is
        // set, else 105.
        return _fByte2 ? _firstFC+pos*2 : _firstFC+pos;
    }
    
    public final boolean isIncludedOffset(int fc) {    	
    	// The range is half-open, so _endFC itself lies outside the piece.
    	return ( fc>=_firstFC && fc<_endFC );
    }

}
