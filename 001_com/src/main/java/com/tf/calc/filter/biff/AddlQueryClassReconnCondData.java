/*
 * Holds one reconnect-condition item of a query class. parse reads an int into recDBQuery and
 * skips the two bytes after it. toString lists the parent name and then that value, in insertion
 * order, via HexUtil.getRecordAnal. recDBQuery is set only by parse, so calling toString first
 * shows 0.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDReconnCond data item of the QueryClass.
 * 
 */
public final class AddlQueryClassReconnCondData extends AddlClassData {

    /**
     * The recDBQuery field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int recDBQuery;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlQueryClassReconnCondData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        recDBQuery = in.readInt();
        // These two trailing bytes are consumed without being stored, so the reader is left just
        // past the end of this item.
        in.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDReconnCond";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("recDBQuery", recDBQuery);

        return HexUtil.getRecordAnal(lfo);
    }

}
