/*
 * Plain holder for extended annotation data, with a multi-line debug text form.
 */
package com.tf.write.filter.doc.structure;

public final class ATRDPost10 {
    public DTTM dttm = null; 
    public byte fResolved;
    public short unused; 
    public int cDepth; 
    public int diatrdParent; 
    public byte fOWSDiscussionItem;
    public byte fInkAtn; 
    public int unused2;    
    
    /**
     * dttm must be set before this is called, since its date is read here. One line is printed per
     * field.
     */
    public String toString() { 
        String ret =  "ATRDPost10"; 
        ret += "\n dttm: " + dttm.getHDate().toString();
        ret += "\n fResolved: " + fResolved;
        ret += "\n unused: " + unused;
        ret += "\n cDepth: " + cDepth;
        ret += "\n diatrdParent: " + diatrdParent;
        ret += "\n fOWSDiscussionItem: " + fOWSDiscussionItem;
        ret += "\n fInkAtn: " + fInkAtn;
        ret += "\n unused2: " + unused2;
        
        return ret;
    }
}
