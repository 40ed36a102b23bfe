/*
 * Destination that, on the parameterless control word keyed 820, hands the reader a new Dst_PGP,
 * so later words go there. Any other word returns false.
 */
package com.tf.write.filter.rtf.destinations.pgptbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_PGPTBL extends Destination {

    public Dst_PGPTBL(RTFReader reader) {
        super(reader);
    }
    
    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 820:
                // The new Dst_PGP gets the same reader, so the switch happens in place.
                getReader().changeDestination(new Dst_PGP(getReader()));
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }
}
