/*
 * Walks the list override table. Each key 642 opens a new Dst_LISTOVERRIDE that reads and
 * registers one override entry, and every other control word returns false.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_LISTOVERRIDETABLE extends Destination
{
    
    public Dst_LISTOVERRIDETABLE(RTFReader reader){
        super(reader);
    }

    public boolean handleControlWord(ControlWord controlword)
    {
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 642: {
                flag = true;
                getReader().changeDestination(new Dst_LISTOVERRIDE(getReader()));
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
}
