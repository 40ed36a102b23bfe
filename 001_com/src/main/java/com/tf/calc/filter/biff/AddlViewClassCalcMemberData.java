/*
 * Reads one calculated member of a pivot view: a 32-bit flag word whose bits 0 to 3 and 8 become
 * booleans, two skipped bytes, five length-prefixed Unicode strings and a 32-bit solve order.
 * parse fills the fields in stream order, and toString lists them under the parent class name
 * through HexUtil.getRecordAnal.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  calculate 된 멤버 정보
 */

final public class AddlViewClassCalcMemberData extends AddlClassData {
    AddlViewClassCalcMemberData(AddlClass parent) {
        super(parent);
    }

    public void parse(IBiffRecordReader reader) {
        // reserved     U <<2, 1>>
        // fIsParentUnique  U <<0, 1>>
        // fIsMemberName    U <<1, 1>>
        // fIsSourceHier    U <<2, 1>>
        // fIsLongFormula   U <<3, 1>>
        // fIsSet           U <<8, 1>>
        // u5           U <<14, 2>>
        // 플래그
        int opFlags = reader.readInt();
        // Each flag is masked and shifted down to 0 or 1. For opFlags 0x109 (bits 0, 3 and 8),
        // isParentUnique, isLongFormula and isSet become true and the other two false.
        this.isParentUnique = ((opFlags & 0x00000001) >> 0) == 1;
        this.isMemberName = ((opFlags & 0x00000002) >> 1) == 1;
        this.isSourceHier = ((opFlags & 0x00000004) >> 2) == 1;
        this.isLongFormula = ((opFlags & 0x00000008) >> 3) == 1;
        this.isSet = ((opFlags & 0x00000100) >> 8) == 1;

        reader.skip(2); // u10, reserved

        // 정보
        this.name = reader.readUnicode(reader.readShort());
        // Every string is read as a 16-bit length followed by its characters, so the five reads
        // must stay in this order or each later field would start at the wrong offset.
        this.mdxFormula = reader.readUnicode(reader.readShort());
        this.memberName = reader.readUnicode(reader.readShort());
        this.sourceHierarchy = reader.readUnicode(reader.readShort());
        this.parentUnique = reader.readUnicode(reader.readShort());
        // solveOrder is the last four bytes, read after the strings.
        this.solveOrder = reader.readInt();
    }

    public String getClassDataName() {
        return "SXDCalcMember";
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());

        // toString
        map.put("isParentUnique", this.isParentUnique);
        map.put("isMemberName", this.isMemberName);
        map.put("isSourceHier", this.isSourceHier);
        map.put("isLongFormula", this.isLongFormula);
        map.put("isSet", this.isSet);
        map.put("name", this.name);
        map.put("mdxFormula", this.mdxFormula);
        map.put("memberName", this.memberName);
        map.put("sourceHierarchy", this.sourceHierarchy);
        map.put("parentUnique", this.parentUnique);
        map.put("solveOrder", this.solveOrder);

        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    private boolean isParentUnique;
    private boolean isMemberName;
    private boolean isSourceHier;
    private boolean isLongFormula;
    private boolean isSet;
    private String name;
    private String mdxFormula;
    private String memberName;
    private String sourceHierarchy;
    private String parentUnique;
    private int solveOrder;
}
