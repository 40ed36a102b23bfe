/*
 * Carries a list of CVRegion objects as an ICellSelectionType, and its getter returns that stored
 * list itself rather than a copy.
 */
package com.tf.calc.doc;

import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICellSelectionType;

import java.util.List;

public final class PrecisionUpdator implements ICellSelectionType {
    private List<CVRegion> regionList;
    
    public final List<CVRegion> getRegionList() {
        return regionList;
    }
}
