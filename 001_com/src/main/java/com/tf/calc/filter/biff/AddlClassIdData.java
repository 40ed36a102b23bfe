/*
 * Reads an "SXDId" sub-record as a single readInt identifier followed by two skipped units.
 * AddlClassStringIdData uses the same name but reads a segmented string instead.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

public final class AddlClassIdData extends AddlClassData {

    private int id;

    AddlClassIdData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        this.id = reader.readInt();
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDId";
    }

    @Override
    public final String toString() {

        return " - description : " + this.parent.getName() + " : " + this.id;
    }
}
