/*
 * Reads one icon-set data item for its parent class. parse reads an int into dwIconset and then
 * skips two bytes. toString reports the parent's name and that value through
 * HexUtil.getRecordAnal. If toString runs before parse, it shows the default 0.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDIconset data item of the HierarchyClass.
 * 
 */
public final class AddlHierarchyClassIconSetData extends AddlClassData {

    /**
     * The dwIconset field of the ABNF.
     */
    private int dwIconset;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlHierarchyClassIconSetData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        dwIconset = in.readInt();
        // The skip consumes the two bytes after the value, so the reader ends past this item
        // rather than two bytes short.
        in.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDIconset";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        // LinkedHashMap keeps insertion order, so the description always comes out before
        // dwIconset.
        lfo.put("description", parent.getName());
        lfo.put("dwIconset", dwIconset);

        return HexUtil.getRecordAnal(lfo);
    }

}
