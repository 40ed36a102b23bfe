package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  class data 중에 하나를 응답하는 class이다.
 *  값 타입은 배열이다.
 *  ""<< 정보 관련 >>""&<Array<short>>
 */

final public class AddlSXfiltClassSXItmData extends AddlClassData {
    AddlSXfiltClassSXItmData(AddlClass parent) {
        super(parent);
    }

    public String getClassDataName() {
        return "SXDSXItm";
    }

    public void parse(IBiffRecordReader reader) {
        // Skips the six header bytes so the first short read is the first index entry.
        reader.skip(6); // u10, idt, reserved

        // 정보
        while (reader.getPos() < reader.getRecordLength() + 4) {
            // Reads two-byte entries until the position reaches the record length plus 4, so the
            // loop bound treats the position as counting from a 4-byte record header. An odd
            // trailing byte would still start one more short read.
            indexes.add(Integer.valueOf(reader.readShort()));
        }
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());
        // This key only documents how the values below are meant to be read; it has an empty
        // value.
        map.put("value = -2 : data item, value >= 0 than field item", "");

        // toString
        for (int i = 0; i < indexes.size(); i++) {
            map.put("index : " + i, indexes.get(i));
        }
        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    /**
     * 배열값
     * 1.  -2 이면 데이터 아이템
     * 2. >= 0 이면 필드아이템 
     */
    private List<Integer> indexes = new ArrayList<Integer>();
}
