/*
 * Selects the parser for each pivot-cache sub-record number. The end marker (-1) and id (0) use
 * shared data types and the rest are cache-specific. Unlisted numbers return null, so
 * AddlClass.parse reads nothing.
 */
package com.tf.calc.filter.biff;

public final class AddlCacheClass extends AddlClass {
    @Override
    protected final AddlClassData createData(short dateNo) {
        switch (dateNo) {
        case -1: // 0xFFFF
            return new AddlClassEndData(this);
        
        case 0: // 0x0000
            return new AddlClassIdData(this);
            
        case 2:
            return new AddlCacheClassVer10InfoData(this);

        case 52:
            return new AddlCacheClassInvRefreshRealData(this);

        case 24:
            return new AddlCacheClassVerSxMacroData(this);

        case 65:
            return new AddlClassInfo12Data(this);

        case 1:
            return new AddlClassVerUpdInvData(this);

        default:
            return null;
        }
    }
    
    @Override
    protected final String getClassName() {
        return "SXCCache_";
    }
}
