/*
 * Builds one level override of a list override entry. Parameter words either set the start
 * override or raise flags. A level group opened while the format flag is up is parsed by a fresh
 * Dst_LISTLEVEL, whose W_lvl is attached to the override. Dst_LISTOVERRIDE creates this object,
 * adds its W_lvlOverride to the list and calls set_ilvl before any content arrives. So the
 * override's ilvl is already known when key 640 copies it to the nested level.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;

public class Dst_LFOLEVEL extends Destination
{
    private W_lvlOverride lvlOverride = null;
    private boolean listOverrideStart = false;
    private boolean listOverrideFormat = false;
    private int lvl_ilvl = 0;

    public Dst_LFOLEVEL(RTFReader reader){
        super(reader);
        lvlOverride = new W_lvlOverride(); 
    }
    
    public boolean handleControlWord(ControlWord controlword)
    {
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 640: {
                // Key 640 is reported as handled even without an earlier key 644, but then no
                // nested level is parsed into the override.
                if(listOverrideFormat){
                    Dst_LISTLEVEL dst_listlevel = new Dst_LISTLEVEL(getReader());
                    getReader().changeDestination(dst_listlevel);
                    // The W_lvl is attached before its group is parsed; the shared object is
                    // filled in when the nested destination closes.
                    lvlOverride.lvl = dst_listlevel.get_level();
                    dst_listlevel.set_ilvl(lvlOverride.ilvl);
                }
                flag = true;
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
    
    public boolean handleControlWord(ControlWord controlword, int param)
    {
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 618: {
                flag = true;
                // Key 618 sets the override's start value directly from the param.
                lvlOverride.set_startOverride(param);
                break;
            }
            case 644: {
                flag = true;
                listOverrideFormat = true;
                break;
            }
            case 645: {
                flag = true;
                listOverrideStart = true;
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
    
    public W_lvlOverride get_lvlOverride(){
        return lvlOverride;
    }
    
    public void set_ilvl(int ilvl){
        lvlOverride.set_ilvl(ilvl);
    }
}
