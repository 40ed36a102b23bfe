/*
 * Reads a string that the record stores in length-prefixed pieces and keeps it together with a
 * display name given to the constructor, so one class serves several sub-record kinds such as
 * member captions. A subclass can read its own leading fields and then call parse to collect the
 * trailing string.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddlClassStringData extends AddlClassData {

    private String classDataName;

    protected String string;

    AddlClassStringData(AddlClass parent, String classDataName) {

        super(parent);

        this.classDataName = classDataName;
    }

    @Override
    public String getClassDataName() {

        return this.classDataName;
    }

    @Override
    public void parse(IBiffRecordReader reader) {

        // rem is the total character count still expected, and each piece subtracts its own size.
        // For example, rem 10 with pieces of 6 and 4 reads two pieces and ends with rem 0. A piece
        // larger than rem drives it negative and also ends the loop. If rem starts at 0 or below,
        // the string is empty.
        int rem = reader.readInt();

        StringBuilder buffer = new StringBuilder();

        boolean flag = false;

        // the string may be split over several continuation segments
        while (rem > 0) {

            // Every piece after the first is preceded by four extra units, which are skipped
            // before the usual two.
            if (flag) {

                reader.skip(4);
            }

            reader.skip(2);

            int size = reader.readShort();

            // A size of zero or less stops reading at once and keeps whatever text was gathered so
            // far.
            if (size <= 0) {

                break;
            }

            buffer.append(reader.readUnicode(size));

            rem -= size;

            flag = true;
        }

        this.string = buffer.toString();
    }

    @Override
    public String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put(this.classDataName, this.string);

        return HexUtil.getRecordAnal(map);
    }
}
