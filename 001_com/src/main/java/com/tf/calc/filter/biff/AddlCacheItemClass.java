/*
 * Chooses the parser for each cache-item sub-record number. 46 reuses the generic string parser
 * with the display-name label, and 50 and 51 parse the member-property map and its count. Unlisted
 * numbers return null.
 */
package com.tf.calc.filter.biff;

public final class AddlCacheItemClass extends AddlClass {
    @Override
    protected final AddlClassData createData(short dateNo) {
        switch (dateNo) {
        case -1:
            return new AddlClassEndData(this);
       
        case 0:
            return new AddlClassIdData(this);
            
        case 46:
            return new AddlClassStringData(this, "SXDSxrmitmDisp");
        
        case 51:
            return new AddlCacheItemClassItmMpMapCountData(this);

        case 50:
            return new AddlCacheItemClassItmMpMapData(this);

        default:
            return null;
        }
    }
    
    @Override
    protected final String getClassName() {
        return "SXCCacheItem_";
    }
}
