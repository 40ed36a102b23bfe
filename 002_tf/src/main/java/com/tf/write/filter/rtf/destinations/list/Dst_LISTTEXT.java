/*
 * Collects the text of a list-text group and on close stores it unchanged as the t value of the
 * W_listPr passed in. Key 420 sets that W_listPr's font name from the reader's font table.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_listPr;

public class Dst_LISTTEXT extends Destination
{
    private W_listPr listPr = null;

    public Dst_LISTTEXT(RTFReader reader, W_listPr listPr){
        super(reader);
        this.listPr = listPr;
    }
    
    public void handleText(String text){

        appendText(text);
    }

    
    /**
     * No control word without a parameter is handled here; all return false.
     */
    public boolean handleControlWord(ControlWord controlword)
    {
        boolean flag = false;
        switch (controlword.getKey())
        {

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
            case 420: {
                flag = true;
                // An unknown font index leaves the font unset.
                if(getReader().getFont(param) != null)
                   listPr.set_font(getReader().getFont(param).get_name());
                break;
            }

            default:
                flag = false;
                break;

        }
        return flag;
    }
    
    public void close(){
        listPr.set_t(getText());
    }   

}
