/*
 * Picks the parser for each sub-record ID inside a "SXCGrpLevel_" class: -1 yields end data,
 * 0x0000 a string ID and 0x0006 group level info. Any other ID returns null, which callers must
 * handle.
 */
package com.tf.calc.filter.biff;

public final class AddlGrpLevelClass extends AddlClass {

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
        case 0x0006:
            addlClassData = new AddlGrpLevelClassInfoData(this);
            break;
        default:
            addlClassData = null;
        }

        return addlClassData;
    }

    @Override
    protected final String getClassName() {

        return "SXCGrpLevel_"; // 0x0007
    }
}
