/*
 * Maps auto-sort sub-record numbers to their parsers: -1 gives the end marker and 0 the sort-id
 * data. Any other number yields null, so nothing is parsed.
 */
package com.tf.calc.filter.biff;

public final class AddlAutoSortClass extends AddlClass {
    @Override
    protected final AddlClassData createData(short dateNo) {
        switch (dateNo) {
        case -1:
            return new AddlClassEndData(this);
        
        case 0:
            return new AddlAutoSortClassIdData(this);
            
        default:
            return null;
        }
    }

    @Override
    protected final String getClassName() {
        return "SXCAutoSort_";
    }
}
