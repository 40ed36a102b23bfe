package com.tf.calc.filter.biff;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableOption;
import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  pt. sxview 10.0 옵션 정보
 */

final public class AddlViewClassVer10InfoData extends AddlClassData {
    AddlViewClassVer10InfoData(AddlClass parent) {
        super(parent);
    }

    public void parse(IBiffRecordReader reader) {
        // 플래그
        // U <0, 2>f
        // fDispImmediateItems  U <0, 1>g
        // fEnableDataEd    U <0, 1>h
        // fDisableFList    U <0, 1>i
        // fReenterOnLoadOnce   U <0, 1>j
        // fNotViewCalculatedMembers    U <0, 1>k
        // fNotVisualTotals 1>l
        // fPageMultipleItemLabel   1>m
        // fTensorFillCv    1>n
        // fHideDDData  1>o
        // reserved U <0, 1>p

        // 데이터 읽어오기 위해 잠시 담아놓는다.
        PivotTableManager ptManager = ((Sheet) reader.getSheet()).getPivotTableManager();
        PivotTableOption option = ptManager.getTableModel(ptManager.size() - 1).tableOption;

        // 데이터 처리 ...
        byte verSxMacro = (byte) reader.readByte();
        short viewVer10Info = (short) reader.readShort();
        reader.readByte();
        reader.skip(2); // u10, reserved
        // Only the version byte and the raw short are kept, on the table option. The flag fields
        // of this class are never set by parse, so toString shows their default values.
        option.verSxMacro = verSxMacro;
        option.viewVer10Info = viewVer10Info;
    }

    public String getClassDataName() {
        return "SXDVer10Info";
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());

        // toString
        map.put("verSxMacro", this.verSxMacro);
        map.put("isDisplayImmediateItems", this.isDisplayImmediateItems);
        map.put("isEnableDataEd", this.isEnableDataEd);
        map.put("isDisableFList", this.isDisableFList);
        map.put("isReenterOnLoadOnce", this.isReenterOnLoadOnce);
        map.put("isNotViewCalculatedMembers", this.isNotViewCalculatedMembers);
        map.put("isNotVisualTotals", this.isNotVisualTotals);
        map.put("isPageMultipleTiemLabel", this.isPageMultipleItemLabel);
        map.put("isTensorFillCv", this.isTensorFillCv);
        map.put("isHideDDData", this.isHideDDData);

        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    private int verSxMacro; // U 1    // 불러오는 곳이 없다.
    private boolean isDisplayImmediateItems; // 불러오는 곳이 없다.
    private boolean isEnableDataEd; // 불러오는 곳이 없다.
    private boolean isDisableFList;
    private boolean isReenterOnLoadOnce;
    private boolean isNotViewCalculatedMembers;
    private boolean isNotVisualTotals;
    private boolean isPageMultipleItemLabel;
    private boolean isTensorFillCv;
    private boolean isHideDDData;
}
