package com.tf.calc.doc.edit;

/**
 * For fill a muti-selection.
 */
public interface IClonedMultiRange extends IClonedRange {
    
    /**
     * Each element is the cloned range for one part of the selection.
     */
    public IClonedRange[] getClonedRanges();
}
