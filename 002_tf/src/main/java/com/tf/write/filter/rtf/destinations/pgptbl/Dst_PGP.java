/*
 * Destination that claims the parameterised control word keyed 579 and stores nothing from it. Any
 * other parameterised word returns false, so the caller sees it as unhandled.
 */
package com.tf.write.filter.rtf.destinations.pgptbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_PGP extends Destination {

    public Dst_PGP(RTFReader reader) {
        super(reader);
    }


    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        boolean handled = false;
        switch (cw.getKey()) {
            // The parameter is dropped here, so only the keyword is consumed.
            case 579:
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

}
