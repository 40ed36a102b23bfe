/*
 * Dispatches the list table: key 637 opens a Dst_LIST for each list definition, key 647 opens a
 * Dst_LISTPICTURE, and other words return false. During clipboard import the constructor first
 * puts the document's lists into paste mode.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_LISTTABLE extends Destination
{
   
   public Dst_LISTTABLE(RTFReader reader){
      super(reader);
      if(getReader().isClipboardImport()) {
    	  getReader().getWordDocument()._lists._pasteMode = true;  
      }
	  
   }

    public boolean handleControlWord(ControlWord controlword){
        boolean flag = false;
        switch (controlword.getKey())
        {
            case 637: {
                flag = true;
                getReader().changeDestination(new Dst_LIST(getReader()));
                break;
            }
            case 647: {
                flag = true;
                getReader().changeDestination(new Dst_LISTPICTURE(getReader()));
                break;
            }
            
            default:
                flag = false;
                break;
        }
        
        return flag;
    }
}
