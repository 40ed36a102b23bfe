/*
 * A table-cell annotation that passes 3 to the parent constructor and always reports itself as
 * one.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

public final class HTblCellStartBookmark extends AML_annotation implements ITblCell {
    
    public HTblCellStartBookmark() {
    	super(3);
    }
    
    /** 
     * @return boolean
     */
    public final boolean is_aml_annotation() {
        return true;
    }
}
