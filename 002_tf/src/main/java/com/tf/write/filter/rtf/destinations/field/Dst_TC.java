/*
 * Writes a TC field into the PAR. open adds the begin fldChar run and the start of the code, tc ".
 * Text and decoded bytes become instruction runs. close adds the closing quote, the collected
 * switches and the end fldChar run. Switches are buffered in instrOption so they always follow the
 * quoted entry text, whatever order they arrive in.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;

public class Dst_TC extends Destination{

	private PAR par = null;
	private StringBuffer instrOption; //field code 뒤에 붙는 \f, \l, \n 옵션
	
	public Dst_TC(RTFReader reader, PAR par) {
		super(reader);
		this.par = par;
		instrOption = new StringBuffer();
	}
	
	public void handleText(String text) {
		add_instrText(text);
	}
	
	
	public boolean handleControlWord(ControlWord cw) {
		boolean handled = false;
		// Control words are offered to PAR's para-addable destination first; only rejected ones
		// become switches.
		if (par.getParaAddableDst().handleControlWord(cw)) {
			handled = true;
		} else {
			switch (cw.getKey()) {
				case 1170:		
					add_instrOption("\\f ");
					
					handled = true;	
					break;
					
				case 1172:		
					add_instrOption("\\n ");
					
					handled = true;	
					break;
					
				default:
					break;
			}
		}
		return handled;
	}
	
	public boolean handleControlWord(ControlWord cw, int param) {
		boolean handled = false;
		if (par.getParaAddableDst().handleControlWord(cw, param))
			handled = true;
		else {
			switch(cw.getKey()) {		
				case 1170:
										
					// The parameter is cut to one byte and decoded with the platform default
					// charset; for example, 67 gives \f C .
					add_instrOption("\\f " +  new String(new byte[]{ (byte)(param)} ) + " ");
					
					handled = true;
					break;
				case 1171:
					
					// Zero writes the bare switch; a value of 2 writes \l 2 .
					if (param == 0 )
						add_instrOption("\\l ");
					else
						add_instrOption("\\l " + param + " ");
					
					handled = true;
					break;
				default:
					break;
			}
		}
		
		return handled;
	}
	
	
	public void open() {
		// makeRUN supplies the run that addCurrentRun then appends.
		W_r sepRun = par.makeRUN(); 
		sepRun.setContent(new W_fldChar(0));
		par.addCurrentRun();
		
		//field code "tc \"" 를 먼저 적는다  
		add_instrText("tc " + "\"");			
	}
	
	
	public void close() {
		//closing field 문자 \" 추가
		add_instrText("\" ");
		add_instrText(instrOption.toString());
				
		W_r endRun = par.makeRUN(); 
		endRun.setContent(new W_fldChar(2));	
		par.addCurrentRun();			
	}
	
	
	public void add_instrText(String text) {
		W_r instractionRun = par.makeRUN(); 
		W_instrText2 instractionText = new W_instrText2(text);
		instractionRun.setContent(instractionText);
		par.addCurrentRun();
	}
	
	private void add_instrOption(String text) {
		instrOption.append(text);
	}
	
	public void handleBytes(byte[] data) {
		String unicodeStr = CPGUtility.bytesToUnicode(data, par.getCHP().getCurrentCharset());
		
		if (isUnicodeOccurred()) {
			// After a unicode character, the first decoded character is dropped and the flag is
			// reset.
			unicodeStr = unicodeStr.substring(1);
			setUnicodeOccurred(false);
		}
			
        appendText(unicodeStr);
        
        add_instrText(getText());
        
        // Clears the buffer so the next bytes start a new instruction run.
        deleteText();		
	}
}
