/*
 * Stores the text of a list name group, minus one trailing semicolon, as the "name" property of
 * the W_listDef passed in by Dst_LIST.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_listDef;

public class Dst_LISTNAME extends Destination
{
    W_listDef listDef = null;
    
    public Dst_LISTNAME(RTFReader reader, W_listDef listDef){
        super(reader);
        this.listDef = listDef;
        
    }
    
    public void handleText(String text){
        String t = null;
        if (text.endsWith(";")) {
            t = text.substring(0, text.length() - 1);
        } else {
            t = text;
        }
        // Empty chunks are skipped, but each non-empty chunk replaces the earlier name rather than
        // adding to it.
        if(t.equals(""))
            return;
        listDef.__properities.put("name", t);
    }
    

}
