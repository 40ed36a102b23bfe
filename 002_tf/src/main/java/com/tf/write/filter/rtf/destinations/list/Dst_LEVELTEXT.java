/*
 * Builds a list level's text from byte runs and plain text, then on close passes it to the owning
 * Dst_LISTLEVEL without a trailing semicolon. Byte runs are decoded with the reader's charset.
 * Characters 0 through 8 are rewritten as their decimal digits so the parent can later turn them
 * into level references.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.util.CPGUtility;

public class Dst_LEVELTEXT extends Destination
{
    Dst_LISTLEVEL dst_listlevel = null;
    /**
     * Stays true until the first byte run arrives, because that run starts with a length byte that
     * must not become text.
     */
    boolean firstByte = true;
    
    public Dst_LEVELTEXT(RTFReader reader, Dst_LISTLEVEL dst_listlevel){
        super(reader);
        this.dst_listlevel = dst_listlevel;
    }
    
    public void handleText(String text){
        if(text.equals(""))
            return;
        
        appendText(text);
    }

    public boolean handleControlWord(ControlWord controlword, int param){
        boolean flag = false;
        switch (controlword.getKey())
        {
        // Key 619 is stored on the parent's W_lvl through set_tplc and counts as handled.
        case 619: 
            flag = true;
            dst_listlevel.get_level().set_tplc(param);
            break;

        default:
            flag = false;
            break;
        }
        
        return flag;
    }
    
    public void close(){
        String text = null;
        // Only one trailing semicolon is removed; semicolons inside the text are kept.
        if (getText().endsWith(";")) {
            text = getText().substring(0, getText().length() - 1);
        }else {
            text = getText().substring(0, getText().length());
        }
        text.getBytes();
        dst_listlevel.set_levelTextString(text);
    }

	public void handleBytes(byte[] bytes) {


		if(firstByte){
			firstByte = false;
			// A first run that holds only the length byte adds no text.
			if(bytes.length == 1){
				return;
			}else{
				// the first byte holds the text length; skip it
				byte[] charBuffer = new byte[bytes.length - 1];
				System.arraycopy(bytes,1,charBuffer,0,bytes.length -1);
				bytes = charBuffer;
			}
		}
		
        String text = CPGUtility.bytesToUnicode(bytes, getReader().getCharset());
        int length = text.length();
        
        
        String rText = "";
        char c = 0;
        for(int i = 0; i < length; i++) {
        	c = text.charAt(i);
        	// Example: char 1 is appended as the text "1", while a '.' is kept as is, so the
        	// parent later sees a digit at that position.
        	if(0 <= c && c < 9) {
        		rText += (int)c;
        	} else {
        		rText += c;
        	}
        }
		// When the unicode flag is set, the first decoded char is dropped and the flag is cleared,
		// so at most one char is removed each time the flag is raised.
		if(isUnicodeOccurred()){
			rText = rText.substring(1);
			setUnicodeOccurred(false);
		}
        
        appendText(rText);
		
	}    
    
    
    
}
