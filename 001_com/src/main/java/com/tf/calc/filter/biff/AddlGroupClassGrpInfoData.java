/*
 * Decodes an "SXDGrpInfo" sub-record. It reads a readInt flag word, of which only bit 3 is kept,
 * two reserved units, three length-prefixed Unicode strings and a closing readInt group number.
 * The reads must stay in this order because each string's length is read just before its text.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlGroupClassGrpInfoData extends AddlClassData {

    private boolean hasNoParent;

    private String uniqueName;

    private String caption;

    private String parentUniqueName;

    private int groupNum;

    AddlGroupClassGrpInfoData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int flag = reader.readInt();
        // Only bit 3 matters: flag = 0x0008 or 0x000C gives hasNoParent true, while flag = 0x0007
        // gives false.
        this.hasNoParent = ((flag & 0x00000008) >> 3) == 1 ? true : false;

        // reserved
        reader.skip(2);

        // Each count comes from readShort immediately before its text, unlike AddlClassSXDHData,
        // which reads all counts first. For example, a count of 4 reads a four-character unique
        // name, and the caption's count follows directly.
        int cchuniquename = reader.readShort();
        this.uniqueName = reader.readUnicode(cchuniquename);

        int cchcaption = reader.readShort();
        this.caption = reader.readUnicode(cchcaption);

        int cchparentuniquename = reader.readShort();
        this.parentUniqueName = reader.readUnicode(cchparentuniquename);

        this.groupNum = reader.readInt();
    }

    @Override
    public final String getClassDataName() {

        return "SXDGrpInfo"; // 0x0007
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("hasNoParent", this.hasNoParent);
        map.put("uniqueName", this.uniqueName);
        map.put("caption", this.caption);
        map.put("parentUniqueName", this.parentUniqueName);
        map.put("groupNum", this.groupNum);

        return HexUtil.getRecordAnal(map);
    }
}
