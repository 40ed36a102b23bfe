/*
 * Collects the level-number bytes of a list level into an array of at most nine ints. On close it
 * hands that array to the owning Dst_LISTLEVEL, which uses it to find placeholder positions in the
 * level text.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_LEVELNUMBERS extends Destination
{
    private Dst_LISTLEVEL dst_listlevel = null;
    
    private int[] levelNumbers = null;
    private int levelNumcount = 0;
    
    public Dst_LEVELNUMBERS(RTFReader reader, Dst_LISTLEVEL dst_listlevel){
        super(reader);
        this.dst_listlevel = dst_listlevel;
        levelNumbers = new int[9];
        levelNumcount = 0;
    }

    public void handleText(String text){
        if (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1);
        }

        appendText(text);
    }
    
    public void close(){
        dst_listlevel.set_levelnumbers(levelNumbers);
    }
    
	public void handleBytes(byte[] bytes) {
		// Bytes beyond the ninth are dropped. Slots never filled stay 0, and Dst_LISTLEVEL.close
		// never matches 0 as a 1-based position.
		for(int i=0; i<bytes.length && levelNumcount < levelNumbers.length; i++){
			levelNumbers[levelNumcount++] = bytes[i];
		}
	}
}
