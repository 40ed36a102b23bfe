/*
 * Decodes an "SXDSXDH" sub-record holding an index and three Unicode strings. parse reads strictly
 * in stream order: six skipped units, the isxth int, all three character counts, then the three
 * strings. The counts are therefore stored before any text is read. toString reports the counts
 * and strings together for HexUtil.getRecordAnal.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassSXDHData extends AddlClassData {

    private int isxth;

    private int cchDimensionName;

    private int cchDimensionUnique;

    private int cchDimensionCaption;

    private String dimensionName;

    private String dimensionUnique;

    private String dimensionCaption;

    AddlClassSXDHData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final String getClassDataName() {

        return "SXDSXDH";
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        // The first six units are skipped without being kept, and every field below is read after
        // them.
        reader.skip(6);

        this.isxth = reader.readInt();
        this.cchDimensionName = reader.readShort();
        this.cchDimensionUnique = reader.readShort();
        this.cchDimensionCaption = reader.readShort();

        // Each count from readShort becomes the length passed to readUnicode, in the order name,
        // unique name, caption. For example, counts 3, 4 and 5 read a 3-character name, a
        // 4-character unique name and a 5-character caption.
        this.dimensionName = reader.readUnicode(this.cchDimensionName);
        this.dimensionUnique = reader.readUnicode(this.cchDimensionUnique);
        this.dimensionCaption = reader.readUnicode(this.cchDimensionCaption);
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isxth", this.isxth);
        map.put("cchDimensionName", this.cchDimensionName);
        map.put("cchDimensionUnique", this.cchDimensionUnique);
        map.put("cchDimensionCaption", this.cchDimensionCaption);
        map.put("dimensionName", this.dimensionName);
        map.put("dimensionUnique", this.dimensionUnique);
        map.put("dimensionCaption", this.dimensionCaption);

        return HexUtil.getRecordAnal(map);
    }
}
