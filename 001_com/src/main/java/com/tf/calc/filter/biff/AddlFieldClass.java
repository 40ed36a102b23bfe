/*
 * Chooses the parser object for each sub-record ID that can follow a "SXCField_" class entry. -1
 * ends the class, 0x0000 gives a string ID, 0x0002 gives AddlFieldClassVer10InfoData, and any
 * other ID returns null.
 */
package com.tf.calc.filter.biff;

public final class AddlFieldClass extends AddlClass {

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
        case 0x0002:
            addlClassData = new AddlFieldClassVer10InfoData(this);
            break;
        default:
            addlClassData = null;
        }

        return addlClassData;
    }

    @Override
    protected final String getClassName() {

        return "SXCField_"; // 0x0001
    }
}
