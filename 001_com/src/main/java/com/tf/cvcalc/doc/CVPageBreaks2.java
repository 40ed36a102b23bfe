/*
 * Holds a list of page breaks; clone returns a new instance whose list holds a clone of each
 * break, in the same order.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to handle Horizontal/Vertical breaks.
 */
public class CVPageBreaks2 implements Cloneable {
    private List<CVPageBreak> breakStorage = new ArrayList<CVPageBreak>();


    @Override
    public Object clone() {
        CVPageBreaks2 newBreaks = new CVPageBreaks2();

        for ( CVPageBreak cvpb : breakStorage ) {
            newBreaks.breakStorage.add((CVPageBreak)cvpb.clone());
        }

        return newBreaks;
    }
}
