/*
 * Pairs a record reader with the conditional-formatting rule manager passed in, and adds no
 * parsing of its own.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.spreadsheet.filter.biff.Record;

/**
 * CFExRecord.java.
 */
public final class CFExRecord extends Record {
    
    /**
     * Public and non-final, so callers can read or replace it.
     */
    public ConditionalFormattingRuleMgr ruleMgr;
    
    /**
     * Constructor.
     * 
     * @param reader Reader.
     * @param ruleMgr Rule Mgr.
     */
    public CFExRecord(ICalcBiffRecordReader reader, ConditionalFormattingRuleMgr ruleMgr) {
        super(reader);
        
        this.ruleMgr = ruleMgr;
    }
}
