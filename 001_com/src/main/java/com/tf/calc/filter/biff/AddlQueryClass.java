/*
 * Factory for query-class data items, and getClassName returns the fixed prefix. Ids 4, 5 and 6
 * share AddlClassStringData with different labels, and id 7 builds the reconnect-condition item.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a QueryClass.
 * 
 */
public final class AddlQueryClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        AddlClassData data = null;

        // This switch has no case 0, unlike several sibling classes, so id 0 returns null here.
        switch (dataId) {
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 4:
                data = new AddlClassStringData(this, "XSDXMLSource");
                break;
            case 5:
                data = new AddlClassStringData(this, "SXDSrcDataFile");
                break;
            case 6:
                data = new AddlClassStringData(this, "SXDSrcConnFile");
                break;
            case 7:
                data = new AddlQueryClassReconnCondData(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCQuery_";
    }

}
