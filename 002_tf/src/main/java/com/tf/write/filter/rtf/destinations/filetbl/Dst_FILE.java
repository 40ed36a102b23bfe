/*
 * Accepts a fixed set of control words inside one file-table entry and discards them, so the entry
 * adds nothing to the output. Both handleControlWord overloads return true for their own listed
 * keys, with or without a parameter, and false for any other key.
 */
package com.tf.write.filter.rtf.destinations.filetbl;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Destination with respect to the \file.
 */
public class Dst_FILE extends Destination 
{

    public Dst_FILE(RTFReader reader) 
    {
        super(reader);

    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleText(java.lang.String)
     */
    public void handleText(String str)
    {
        if (Debug.DEBUG)
        {
            Debug.ASSERT(false, "not yet", true);
        }
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    public boolean handleControlWord(ControlWord cw)
    {
        boolean result = true;
        // Keys 472, 474, 537, 539 and 540 are consumed with no effect. Any other key returns
        // false, which tells the caller this destination did not handle it.
        switch (cw.getKey())
        {
            case 472:
            case 474:
            case 537:
            case 539:
            case 540:
                // accepted and ignored
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(ControlWord, int)
     */
    public boolean handleControlWord(ControlWord cw, int arg)
    {
        boolean result = true;

        // Only keys 456, 488 and 491 are accepted when a parameter is present. The parameter value
        // is never read, so zero, negative or large numbers all give the same result.
        switch (cw.getKey())
        {
            case 456:
            case 488:
            case 491:
                // accepted and ignored
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
