/*
 * Decodes the version 12 options of a pivot view from one 32-bit flag word into fifteen booleans
 * and a 7-bit indent value, then skips two trailing bytes. The values stay in this object and are
 * read back only by toString, which lists them in bit order under the parent class name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  pt. sxview 12.0 옵션 정보
 */

final public class AddlViewClassVer12InfoData extends AddlClassData {
    AddlViewClassVer12InfoData(AddlClass parent) {
        super(parent);
    }

    public void parse(IBiffRecordReader reader) {
        // 플래그
        // fDefaultCompact      U <0, 1>z
        // fDefaultOutline      U <1, 1>z

        // fOutlineData         U <2, 1>z
        // fCompactData         U <3, 1>z

        // fNewDropZones        U <4, 1>z
        // fPublished       U <5, 1>&
        // fTurnOffImmersive        U <6, 1>z
        // fSingleFilterPerField U <7, 1>z

        // fNonDefaultSortInFlist   U <8, 1>z

        // 중간 빈땅 ..
        // fDontUseCustomLists  U <10, 1>z

        // 중간 빈땅 ..
        // fHideDrillIndicators U <20, 1>z

        // fPrintDrillIndicators    U <21, 1>z
        // fMemPropsInTips      U <22, 1>z

        // fNoPivotTips         U <23, 1>z
        // indentInc            U <24, 7>z

        // 마지막 자릿수
        // fNoHeaders           U <31, 1>z

        int opFlags = reader.readInt();
        // Each test masks one bit and shifts it to position 0, so the comparison with 1 is true
        // only when that bit is set. For opFlags 0x00000015, isDefaultCompact, isOutlineData and
        // isNewDropZones are true.
        this.isDefaultCompact = ((opFlags & 0x00000001) >> 0) == 1;
        this.isDefaultOutline = ((opFlags & 0x00000002) >> 1) == 1;
        this.isOutlineData = ((opFlags & 0x00000004) >> 2) == 1;
        this.isCompactData = ((opFlags & 0x00000008) >> 3) == 1;
        this.isNewDropZones = ((opFlags & 0x00000010) >> 4) == 1;
        this.isPublished = ((opFlags & 0x00000020) >> 5) == 1;
        this.isTurnOffImmersive = ((opFlags & 0x00000040) >> 6) == 1;
        this.isSingleFilterPerField = ((opFlags & 0x00000080) >> 7) == 1;
        // Bit 9 is skipped between this flag and the next, and so are bits 11 to 19 after that, so
        // none of them reach any field.
        this.isNonDefaultSortInFlist = ((opFlags & 0x00000100) >> 8) == 1;
        // 중간 빈땅 ..
        this.isDontUseCustomLists = ((opFlags & 0x00000400) >> 10) == 1;
        // 중간 빈땅 ..
        this.isHideDrillIndicators = ((opFlags & 0x00100000) >> 20) == 1;
        this.isPrintDrillIndicators = ((opFlags & 0x00200000) >> 21) == 1;
        this.isMemPropsInTips = ((opFlags & 0x00400000) >> 22) == 1;
        this.isNoPivotTips = ((opFlags & 0x00800000) >> 23) == 1;
        // indentInc takes the seven bits 24 to 30, giving 0 to 127; for opFlags 0x05000000 it is
        // 5. The mask clears bit 31, so the signed shift cannot bring in a sign.
        this.indentInc = (opFlags & 0x7f000000) >> 24;
        // Bit 31 needs the unsigned shift: with >> the value 0x80000000 would become -1, the test
        // against 1 would fail, and isNoHeaders would stay false even when the bit is set.
        this.isNoHeaders = ((opFlags & 0x80000000) >>> 31) == 1;

        // The two bytes after the flag word are skipped without being kept.
        reader.skip(2); // u10, reserved
    }

    public String getClassDataName() {
        return "SXDVer12Info";
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());

        // toString
        // 플래그
        map.put("isDefaultCompact", this.isDefaultCompact);
        map.put("isDefaultOutline", this.isDefaultOutline);
        map.put("isOutlineData", this.isOutlineData);
        map.put("isCompactData", this.isCompactData);
        map.put("isNewDropZones", this.isNewDropZones);
        map.put("isPublished", this.isPublished);
        map.put("isTurnOffImmersive", this.isTurnOffImmersive);
        map.put("isSingleFilterPerField", this.isSingleFilterPerField);
        map.put("isNonDefaultSortInFlist", this.isNonDefaultSortInFlist);
        map.put("isDontUseCustomLists", this.isDontUseCustomLists);
        map.put("isHideDrillIndicators", this.isHideDrillIndicators);
        map.put("isPrintDrillIndicators", this.isPrintDrillIndicators);
        map.put("isMemPropsInTips", this.isMemPropsInTips);
        map.put("isNoPivotTips", this.isNoPivotTips);
        map.put("indentInc", this.indentInc);
        map.put("isNoHeaders", this.isNoHeaders);

        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    private boolean isDefaultCompact;
    private boolean isDefaultOutline;
    private boolean isOutlineData;
    private boolean isCompactData;
    private boolean isNewDropZones;
    private boolean isPublished;
    private boolean isTurnOffImmersive;
    private boolean isSingleFilterPerField;
    private boolean isNonDefaultSortInFlist;
    private boolean isDontUseCustomLists;
    private boolean isHideDrillIndicators;
    private boolean isPrintDrillIndicators;
    private boolean isMemPropsInTips;
    private boolean isNoPivotTips;
    private int indentInc;
    private boolean isNoHeaders;
}
