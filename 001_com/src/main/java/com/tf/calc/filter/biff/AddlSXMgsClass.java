/*
 * Factory for the SXMgs class, with each new item bound to this class as parent. Id -1 gives the
 * end item, 0 an AddlClassIdData, 35 the AddlSXMgsClassMGrpSXDHMap parser that reads iKey and
 * iVal, and other ids null.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a SXMgsClass.
 * 
 */
public final class AddlSXMgsClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        AddlClassData data = null;

        switch (dataId) {
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 0:
                data = new AddlClassIdData(this);
                break;
            case 35:
                data = new AddlSXMgsClassMGrpSXDHMap(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCSXMgs_";
    }

}
