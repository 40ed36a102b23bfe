/*
 * Discards shape result content except nested drawing objects: control word 305 switches the
 * reader to a new Dst_DO with no shape destination, every other control word returns false, and
 * Unicode characters are ignored.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_SHPRSLT extends Destination {
    public Dst_SHPRSLT(RTFReader reader) {
        super(reader);
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord controlWord) {
        int controlID = controlWord.getKey();

        switch (controlID) {
            case 305 : // drawing object
                getReader().changeDestination(new Dst_DO(getReader(), null, false));
                return true;
            default :
                return false;
        }
    }

    /**
     * {@inheritDoc} 이 destination은 버린다
     */
    public void handleUnicode(int value) {
    }
}
