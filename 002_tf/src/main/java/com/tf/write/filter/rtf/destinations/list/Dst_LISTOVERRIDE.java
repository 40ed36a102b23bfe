/*
 * Builds one list override entry as a W_list. Key 639 links it to a W_listDef that Dst_LIST
 * already registered under that list id. Key 660 sets the override index under which close
 * registers the list with the reader. Each level-override group gets its own Dst_LFOLEVEL. If the
 * referenced definition is missing, the list is dropped and later words have no effect.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;

public class Dst_LISTOVERRIDE extends Destination
{
    private W_list list = null;
    private W_listDef listDef = null;
    private int listOverrideCount = 0;
    private int lvlOverride_ilvl = 0;
    
    public Dst_LISTOVERRIDE(RTFReader reader){
        
        super(reader);
        list = new W_list();
        
    }

    
    public boolean handleControlWord(ControlWord controlword){
        boolean flag = false;
        switch (controlword.getKey())
        {
            // Overrides get ilvl 0, 1, 2 and so on in the order their groups appear, and each
            // W_lvlOverride is added to the list before its group is parsed.
            case 10018: {
                flag = true;
                if(list != null){
                    Dst_LFOLEVEL dst_lfolevel = new Dst_LFOLEVEL(getReader());
                    getReader().changeDestination(dst_lfolevel);
                    list.add_lvlOverride(dst_lfolevel.get_lvlOverride());
                    dst_lfolevel.set_ilvl(lvlOverride_ilvl++);
                }
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
    
    public boolean handleControlWord(ControlWord controlword, int param){
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 639: {
                flag = true;
                // The lookup only succeeds if Dst_LIST.close for this list id already ran, so the
                // list table must come before this entry.
                listDef = getReader().getListDef(param);
                if(listDef != null)
                    list.set_ilst(listDef._listDefId);
                else{
                    Debug.ASSERT(!Debug.DEBUG ,"다음 list id에 해당하는 listDef가 존재하지 않습니다. (list id : " + param + ")", true);
                    // With list null, later level-override groups, key 660 and close all skip this
                    // entry.
                    list = null;
                }
                break;
            }
            case 643: {
                flag = true;
                listOverrideCount = param;
                break;
            }
            case 660: {
                flag = true;
                if(list != null)
                    list.set_ilfo(param);
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
    
    public void close(){
        
        if(list != null){
            // The list is registered under its ilfo value, which close expects key 660 to have
            // set.
            getReader().addList(list.get_ilfo().intValue(), list);
        }
    }
}
