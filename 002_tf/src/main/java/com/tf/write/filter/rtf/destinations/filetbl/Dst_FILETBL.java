/*
 * Reads the file table by opening a new Dst_FILE destination on the reader each time key 458
 * arrives, so that entry's control words go to the child. All other parameterless keys return
 * false.
 */
package com.tf.write.filter.rtf.destinations.filetbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Destination with respect to the file table.
 */
public class Dst_FILETBL extends Destination 
{

    public Dst_FILETBL(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    public boolean handleControlWord(ControlWord cw)
    {
        boolean result = true;
        switch (cw.getKey())
        {
            case 458:
                getReader().changeDestination(
                        new Dst_FILE(getReader())
                );
                break;
            default:
                // Parameterized control words are not overridden here and fall to the inherited
                // overload.
                result = false;
                break;
        }
        return result;
    }
}
