/*
 * Adds an XE entry's \t switch text to Dst_XE. open writes " \t ", and each text piece is quoted
 * and written with this destination's own character properties. Group starts and ends push and pop
 * those properties. The bold and italic keys flush Dst_XE's pending text before adding \b or \i.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_TXE extends Destination{

	private CHP chp = null;
	private Dst_XE dst_xe = null;
		
	public Dst_TXE(RTFReader reader, Dst_XE dst_xe) {
		super(reader);
		this.dst_xe = dst_xe;
		this.chp = new CHP(reader);
	}
	
	public void handleText(String text) {
		dst_xe.add_instrText("\"" + text + "\"", this.chp.get_rPr());
	} 
	 
	
	public boolean handleControlWord(ControlWord cw) {
		boolean isHandled = false; 
		
		if (chp.handleControlWord(cw))
			isHandled = true;
		else {
			switch (cw.getKey()) {
				case 168:

					dst_xe.add_instrTextWithCurText();
					dst_xe.add_instrText(" \\b");
					
					isHandled = true;
					break;
				case 583:

					dst_xe.add_instrTextWithCurText();
					dst_xe.add_instrText(" \\i");
					
					isHandled = true;
					break;
				default:
					break;		
			}
		}
		return isHandled;
	}
	
	
	public boolean handleControlWord(ControlWord cw, int value) {
		// Valued control words only change this destination's character properties; none add
		// switches.
		return chp.handleControlWord(cw, value);
	}

	
	public void open() {
		dst_xe.add_instrText(" \\t ");
	}
	
	public void begingroup() {
		chp.push_rPr();
	}
	
	
	public void endgroup() {
		chp.pop_rPr();
	}
	
	
}
