package com.tf.write.filter.rtf.destinations.fonttbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/** 
 * \fontemb	Embedded font control word.
 */
public class Dst_FONTEMB extends Destination
{

    /**
     * Destination class which skips the embedded font data.
     * 
     * @param reader reference of reader
     */
    public Dst_FONTEMB(RTFReader reader)
    {
        super(reader);
    }
    
    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#needSkipData()
     */
    public boolean needSkipData()
    {
        // Returning true makes the reader skip the embedded font data rather than feed it to this
        // destination.
        return true;
    }
}
