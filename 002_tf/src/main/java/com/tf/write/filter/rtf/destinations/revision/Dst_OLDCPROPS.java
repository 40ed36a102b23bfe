/*
 * Routes character control words into a CHP bound to a caller-supplied W_rPr, so the parsed old
 * formatting lands directly in that object, which is completed when the group closes.
 */
package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_rPr;

/**
 * Old character formatting attributes of a revision.
 */
public class Dst_OLDCPROPS extends Destination {
    private CHP chp = null;
    
    public Dst_OLDCPROPS(RTFReader reader, W_rPr rpr) {
        super(reader);
        chp = new CHP(reader);
        chp.set_rPr(rpr);
    }

    @Override
    public void close() {
        chp.makeCompleteProperties();
    }

    /**
     * The CHP's result is returned unchanged, so words it does not consume stay unhandled for the
     * caller.
     */
    public boolean handleControlWord(ControlWord cw) {
        return chp.handleControlWord(cw);
    }
    
    public boolean handleControlWord(ControlWord cw, int param) {
        return chp.handleControlWord(cw, param);
    }
}
