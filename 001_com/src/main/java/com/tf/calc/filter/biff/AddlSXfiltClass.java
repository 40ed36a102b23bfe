/*
 * Factory for the SXfilt class's data items. createData builds a new item bound to this class for
 * ids -1, 0, 20 and 21, and returns null for any other id.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a SXfiltClass.
 * 
 */
public final class AddlSXfiltClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        AddlClassData data = null;

        switch (dataId) {
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 21:
                data = new AddlSXfiltClassSXItmData(this);
                break;
            // Id 0 maps to AddlClassEmptyIdData here, not to the AddlClassIdData used by the SXDH
            // or SXMgs classes. Swapping them would change which parser reads this class's id
            // item.
            case 0:
                data = new AddlClassEmptyIdData(this);
                break;
            case 20:
                data = new AddlClassSXfiltData(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCSXfilt_";
    }

}
