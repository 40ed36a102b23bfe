/*
 * Chooses, for each class-data id read inside the SXCView_ class, the AddlClassData subclass that
 * parses it. Ids 10, 33 and 34 share AddlClassStringData and differ only in the record name passed
 * in, while -1 yields the end marker.
 */
package com.tf.calc.filter.biff;

/**
 *  class data 중에 하나를 응답하는 class이다.
 *  값 타입은 객체이다.
 *  ""<< pt.sxview 옵션 정보 관련 >>""&<DataField>
 */

final public class AddlViewClass extends AddlClass {
    protected AddlClassData createData(short id) {
        switch (id) {
        case 0:
            return new AddlClassStringIdData(this);
        case 10:
            return new AddlClassStringData(this, "SXDCalcMemString");
        case 2:
            return new AddlViewClassVer10InfoData(this);
        case 25:
            return new AddlViewClassVer12InfoData(this);
        case 38:
            return new AddlViewClassPIIvmbData(this);
        case 30:
            return new AddlViewClassTableStyleClientData(this);
        case 3:
            return new AddlViewClassCalcMemberData(this);
        case 1:
            return new AddlClassVerUpdInvData(this);
        case 33:
            return new AddlClassStringData(this, "SXDCompactRowHdr");
        case 34:
            return new AddlClassStringData(this, "SXDCompactColHdr");
        case -1:
            return new AddlClassEndData(this);
        // Any unlisted id, such as 4, gets null, so no data object exists for it.
        default:
            return null;
        }
    }

    protected String getClassName() {
        return "SXCView_";
    }
}
