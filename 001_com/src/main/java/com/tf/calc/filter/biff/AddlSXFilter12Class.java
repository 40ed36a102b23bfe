/*
 * Factory for the SXFilter12 class's data items: createData turns an id into a fresh parser bound
 * to this class. Ids 60 and 56 build dedicated filter parsers. Ids 47, 57, 58, 59, 61 and 62 build
 * AddlClassStringData with distinct labels, and unlisted ids return null.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a SXFilter12Class.
 * 
 */
public final class AddlSXFilter12Class extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        AddlClassData data = null;

        // The order of the cases does not affect which item is made. Ids -1 and 0 sit at the end
        // but still map to the end item and AddlClassIdData.
        switch (dataId) {
            case 60:
                data = new AddlSXFilter12XIsFilterData(this);
                break;
            case 61:
                data = new AddlClassStringData(this, "SXDXlsFilterValue1");
                break;
            case 62:
                data = new AddlClassStringData(this, "SXDXlsFilterValue2");
                break;
            case 47:
                data = new AddlClassStringData(this, "SXDCaption");
                break;
            case 57:
                data = new AddlClassStringData(this, "SXDSXFilterDesc");
                break;
            case 56:
                data = new AddlSXFilter12SXFilterData(this);
                break;
            case 58:
                data = new AddlClassStringData(this, "SXDSXFilterValue1");
                break;
            case 59:
                data = new AddlClassStringData(this, "SXDSXFilterValue2");
                break;
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 0:
                data = new AddlClassIdData(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCSXFilter12_";
    }

}
