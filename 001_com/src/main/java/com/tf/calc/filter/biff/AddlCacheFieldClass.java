/*
 * Chooses the parser for each cache-field sub-record number. Numbers 64 and 47 share the generic
 * string parser and differ only in the data name passed in, which shows up in getName output. -1
 * ends the class, and unlisted numbers give null.
 */
package com.tf.calc.filter.biff;

public final class AddlCacheFieldClass extends AddlClass {
    @Override
    protected final AddlClassData createData(short dateNo) {
        switch (dateNo) {
        case -1:
            return new AddlClassEndData(this);
        
        case 0:
            return new AddlClassStringIdData(this);

        case 5:
            return new AddlCacheFieldClassPropertyData(this);

        case 45:
            return new AddlCacheFieldClassSxrmitmCountData(this);

        case 48:
            return new AddlCacheFieldClassIfdbMempropMapData(this);

        case 49:
            return new AddlCacheFieldClassIfdbMpMapCountData(this);

        case 64:
            return new AddlClassStringData(this, "SXDPropName");

        case 47:
            return new AddlClassStringData(this, "SXDCaption");

        default:
            return null;
        }
    }
    
    @Override
    protected final String getClassName() {
        return "SXCCacheField_";
    }
}
