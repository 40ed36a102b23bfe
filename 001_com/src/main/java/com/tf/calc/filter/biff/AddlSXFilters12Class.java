/*
 * Factory for the SXFilters12 class. createData maps id -1 to an end item and id 0 to an
 * AddlClassIdData, and returns null for every other id.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a SXFilters12Class.
 * 
 */
public final class AddlSXFilters12Class extends AddlClass {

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
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        return "SXCSXFilters12_";
    }

}
