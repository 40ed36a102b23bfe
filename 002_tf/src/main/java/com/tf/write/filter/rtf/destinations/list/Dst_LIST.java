/*
 * Parses one list definition from the list table into a W_listDef. Name and level groups go to
 * nested destinations that write into the same W_listDef or W_lvl objects. Parameter words set the
 * list id, template and level style. On close, multilevel lists are padded to nine levels and the
 * definition is registered with the reader under its list id, where Dst_LISTOVERRIDE later looks
 * it up.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;

public class Dst_LIST extends Destination
{
    private int lsid;
    private W_listDef listDef = null;
    /**
     * Next level index to assign, which equals the number of levels added so far.
     */
    private int lvl_ilvl = 0;
    /**
     * Set by key 649 with param 1; it only affects level groups read after that word.
     */
    private boolean isSimple = false;

    public Dst_LIST(RTFReader reader){
        super(reader);
        listDef = new W_listDef();
    }
    
    public boolean handleControlWord(ControlWord controlword)
    {
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 641: {
                flag = true;
                getReader().changeDestination(new Dst_LISTNAME(getReader(), listDef));
                break;
            }
            case 640: {
                // A single-level list keeps only its first level group; later ones are reported as
                // handled but create no level.
                if(!isSimple || (isSimple && lvl_ilvl <= 0)){
                    
                    Dst_LISTLEVEL dst_listlevel = new Dst_LISTLEVEL(getReader());
                    getReader().changeDestination(dst_listlevel);
                    // The level is added before its group is parsed, so its properties appear once
                    // the nested destination closes.
                    listDef.addLVL(dst_listlevel.get_level());
                    dst_listlevel.set_ilvl(lvl_ilvl++);
                }
                flag = true;
                break;
            }
            case 638: {
                flag = true;
                listDef.set_plt("HybridMultilevel");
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
            case 639: {
                listDef.set_lsid(param);
                lsid = param;
                flag = true;
                break;
            }
            case 649: {
                if(param == 1){
                    listDef.set_plt("SingleLevel");
                    isSimple = true;
                }else{
                    listDef.set_plt("Multilevel");
                }
                flag = true;
                break;
            }
            case 653: {
                flag = true;
                listDef.set_tmpl(param);
                break;
            }
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
    
    public void close(){

        // Example: a multilevel list with three level groups leaves lvl_ilvl at 3, so blank levels
        // with ilvl 3 through 8, jc 0 and empty text are appended.
        while(isSimple == false && lvl_ilvl<9){
            W_lvl lvl = new W_lvl();
            lvl.set_ilvl(lvl_ilvl++);
            lvl.set_lvlJc(0);
            lvl.set_lvlText("");
            listDef.addLVL(lvl);
        }
        // The id is taken from the reader at close time, and Dst_LISTOVERRIDE copies it into each
        // list that refers to this definition.
        listDef._listDefId = getReader().getListDefID();
        getReader().addListDef(lsid, listDef);
    }
}
