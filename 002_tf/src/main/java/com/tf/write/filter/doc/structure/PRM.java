package com.tf.write.filter.doc.structure;

/**
 * Property modifier
 */
public final class PRM {

    public short _fComplex;
    public short _isprm;    
    public short _val;    
    public short _igrpprl;    

    public PRM() {}
    
    /**
     * isprm and val props exist when fComplex is 0. If fComplex is 1, igrpprl, which is used to index into a table
     * containing a SprmGroup struct, exists.
     */
    public PRM(int sprm) {
        // Only the low 16 bits are used. 0x3412 gives isprm 9 and val 0x34, and 0x0A07 gives
        // igrpprl 0x503.
        _fComplex = (short)(sprm & 0x0001); 
        if (_fComplex == 0) {
            _isprm  = (short)( (sprm & 0x00FE)  >> 1 );
            _val    = (short)( (sprm & 0xFF00)  >> 8 );
        } else if (_fComplex == 1){
            _igrpprl  = (short)( (sprm & 0xFFFE)  >> 1 );
        }        
    }
    
}
