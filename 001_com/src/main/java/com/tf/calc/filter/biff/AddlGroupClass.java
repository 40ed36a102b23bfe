/*
 * Picks the parser for each sub-record ID inside a "SXCGroup_" class: -1 yields end data, 0x0000 a
 * string ID, 0x0007 group info and 0x0008 a member entry, and unknown IDs return null. Each call
 * builds a new object whose parent is this class.
 */
package com.tf.calc.filter.biff;

public final class AddlGroupClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short id) {

        AddlClassData addlClassData;

        switch (id) {
        case -1:
            addlClassData = new AddlClassEndData(this);
            break;
        case 0x0000:
            addlClassData = new AddlClassStringIdData(this);
            break;
        case 0x0008:
            addlClassData = new AddlGroupClassMemberData(this);
            break;
        case 0x0007:
            addlClassData = new AddlGroupClassGrpInfoData(this);
            break;
        default:
            addlClassData = null;
        }

        return addlClassData;
    }

    @Override
    protected final String getClassName() {

        return "SXCGroup_"; // 0x0008
    }
}
