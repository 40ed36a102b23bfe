package com.tf.write.filter.doc.structure;

/**
 * Stylesheet information
 */
public final class STSHI {

    public int              _cstd;
    /** The cbSTDBaseInFile argument is included to determine whether any additional information appears in the
        extended STD (STD97). When this word is 0, there is no additional information.
    */
    public int              _cbSTDBaseInFile;

    /** A flag indicating whether the style names (xstzName) stored in the STDs 
          are the same as the built-in style names.
    */
    public int  _fStdStylenamesWritten;

    public int    _spareFlag;     

    
    public int    _istdMaxFixedWhenSaved;


    /** The build version of the built-in style names. */
    public int                _nVerBuildInNamesWhenSaved;
                                             
    /**
     * STD._initStyleName treats styles with _sti up to this value as built-in.
     */
    public int                _stiMaxWhenSaved;

                    
    /**
     * Null until the array is assigned.
     */
    public int[]    _rgftcStandardChpStsh =null;


}
