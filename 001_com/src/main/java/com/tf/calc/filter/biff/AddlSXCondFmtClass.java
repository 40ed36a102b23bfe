/*
 * Factory for the SXCondFmt class's data items. Id 53 yields the AddlSXCondFmtClassCondFmtData
 * parser, id -1 the end item, and every other id null.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a SXCondFmtClass.
 * 
 */
public final class AddlSXCondFmtClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        AddlClassData data = null;

        switch (dataId) {
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 53:
                data = new AddlSXCondFmtClassCondFmtData(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCSXCondFmt_";
    }

}
