/*
 * Chooses the parser object for each sub-record ID that can follow a "SXCField12_" class entry.
 * createData returns a new data object with this class as its parent, and getClassName supplies
 * the name prefix. As in the other classes shown, -1 gives end data and 0x0000 gives string-ID
 * data.
 */
package com.tf.calc.filter.biff;

public final class AddlField12Class extends AddlClass {

    @Override
    protected final AddlClassData createData(short id) {

        AddlClassData addlClassData;

        // Case order does not matter in a switch. An ID with no case, such as 0x0002, returns
        // null, so the caller must handle unsupported sub-records.
        switch (id) {
        case -1:
            addlClassData = new AddlClassEndData(this);
            break;
        case 0x0000:
            addlClassData = new AddlClassStringIdData(this);
            break;
        case 0x0001:
            addlClassData = new AddlClassVerUpdInvData(this);
            break;
        case 0x0011:
            addlClassData = new AddlClassStringData(this, "SXDMemberCaption");
            break;
        case 0x001C:
            addlClassData = new AddlField12ClassISXTHData(this);
            break;
        case 0x0019:
            addlClassData = new AddlField12ClassVer12InfoData(this);
            break;
        case 0x0037:
            addlClassData = new AddlField12ClassAutoShowData(this);
            break;
        default:
            addlClassData = null;
        }

        return addlClassData;
    }

    @Override
    protected final String getClassName() {

        return "SXCField12_"; // 0x0017
    }
}
