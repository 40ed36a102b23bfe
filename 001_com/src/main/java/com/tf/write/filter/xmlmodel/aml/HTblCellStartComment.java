/*
 * A table-cell annotation that passes 1 to the parent constructor and always reports itself as
 * one.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

public final class HTblCellStartComment extends AML_annotation implements ITblCell {
    
    public HTblCellStartComment() {
    	super(1);
    }
    
    /** 
     * @return boolean
     */
    public final boolean is_aml_annotation() {
        return true;
    }
}
