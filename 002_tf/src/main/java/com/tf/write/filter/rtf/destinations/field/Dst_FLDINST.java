/*
 * Receives a field's instruction text. Each piece is written as a run holding W_instrText2 into
 * the shared PAR, and the whole text is kept in instrText. The first piece also adds Dst_FIELD's
 * begin run, given the current run properties. Text starting with SYMBOL switches Dst_FIELD to
 * symbol mode: no instruction runs are written, and close instead emits one w:sym run and sets the
 * field's exception flag so that no end run follows. Other control words, and unicode or byte
 * input, are passed on to PAR.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sym;

public class Dst_FLDINST extends Destination {
	
	private W_r beginRun  = null;
	private PAR par       = null;
	private String instrText = new String();
	/**
	 * Guards the one-time addition of the begin run; it stays false if no text arrives, and then
	 * this class never adds the begin run.
	 */
	private boolean handleFirstText = false; 
	
	private Dst_FIELD dst_field = null; 
	
	public Dst_FLDINST(RTFReader reader, Dst_FIELD dst_fld) {
		super(reader);
		dst_field = dst_fld;
		beginRun = dst_field.getBeginRun (); 
		par = dst_field.getPAR();
	}
	
	
	@Override
	public void handleText(String text) {
		// Only a piece that itself starts with SYMBOL turns symbol mode on; once set, the flag
		// stays on for later pieces.
		if (text.length() != 0 && text.startsWith("SYMBOL")) {
			dst_field.setSymbol(true);
		}
		
		if (!dst_field.isSymbol()) {
			
			par.processRunRevision();
			
			//첫번째 text는 beginRun에 rPr를 붙인다. 
			if (!handleFirstText) {
				beginRun.set_rPr(par.makeCompleteRunProps());
				dst_field.addBeginRun(); //par에 beginRun을 add한다. 
				handleFirstText = true;
			}
			W_r run  = new W_r();
			
			W_instrText2 field_instrText = new W_instrText2(text);
			run.setContent(field_instrText);
			run.set_rPr(par.makeCompleteRunProps());
			
			par.setRUN(run);				
			par.addCurrentRun();	
		} 
		// Appended in both modes, since close parses the SYMBOL arguments from it.
		instrText += text;
	}
	
	
	public boolean handleControlWord(ControlWord cw) {
		boolean handled = false;
	
		switch(cw.getKey()) {
			case 276:
				Debug.ASSERT(beginRun != null, "field begin run이 있어야 합니다...", true);
				// Hex data for the begin run goes to Dst_DATAFIELD, which writes fldData on this
				// same beginRun object.
				getReader().changeDestination(new Dst_DATAFIELD(getReader(), beginRun));
				handled = true;
				break;
            case 461:
            	handled = true;
            	break;
            case 457:
            	// The instruction text gathered so far gets the close handling before a nested
            	// field takes over with the same PAR.
            	close();
            	getReader().changeDestination(new Dst_FIELD(getReader(), par));
            	handled = true;
            	break;
            case 485:
            	handled = true;
            	getReader().changeDestination(new Dst_FORMFIELD(getReader()));
            	break; 
			default:
				// Anything else is left to PAR, and its answer becomes the return value.
				handled = par.handleControlWord(cw);
				break;
		}		
		return handled;
	}
	
	
	public boolean handleControlWord(ControlWord cw, int value) {
		return par.handleControlWord(cw, value);
	}
	
	
	public void close() { 
		
		//hyperlink field가 있는 경우 beginRun에 붙는 fldData를 없애준다.
		if (instrText.indexOf("HYPERLINK") != -1) {
			W_fldChar begin_charType = (W_fldChar) beginRun.getContent ();
			if (begin_charType != null) {
				begin_charType.__properties.remove("fldData");
			}
		}
		//workaround for symbol char
		//symbol 문자 코드에 0xf000을 OR 해준다.
		//지원되는 symbol 문자는 항상 한개 w:sym을 쓰고 나서 end run..
		if (instrText.length() != 0 && instrText.startsWith("SYMBOL")) {
			par.processRunRevision();
			
			W_r run = new W_r();
			beginRun = new W_r();
			
			// The string is expected in the form SYMBOL <decimal code> \f "<font name>"; index 1
			// is read without a length check, index 2 only when present.
			String[] symbolStrs = instrText.split(" ");
			
			String symbolCharHexaNumber = symbolStrs[1];
			String symbolFontName = "";
			W_sym ws = new W_sym();
			// The code is parsed as a decimal number; a non-numeric argument throws
			// NumberFormatException.
			ws.set_char((char)(Integer.parseInt(symbolCharHexaNumber) | 0xf000));
			// Without a \f argument the font name stays empty.
			if (symbolStrs.length > 2 && symbolStrs[2].equals("\\f")) {
				symbolFontName = "";
				
				// Example: SYMBOL 183 \f "My Font" splits into SYMBOL, 183, \f, "My, Font"; the
				// char becomes 183 | 0xf000 = 0xf0b7, token 3 gives My, token 4 gives " Font", and
				// the loop stops at the closing quote, giving My Font.
				for(int i=3; i< symbolStrs.length ; i++){
					if(i==3){														
						if(symbolStrs[i].endsWith("\"")){
							symbolFontName += symbolStrs[i].substring(1, symbolStrs[i].length() - 1);								
							break;
						}
						symbolFontName += symbolStrs[i].substring(1, symbolStrs[i].length());
					}else{
						if(symbolStrs[i].endsWith("\"")){
							symbolFontName += (" " + symbolStrs[i].substring(0, symbolStrs[i].length() - 1));								
							break;
						}
						symbolFontName += (" " + symbolStrs[i]);
					}
				}
			} 
			ws._font = symbolFontName;
			
			run.setContent(ws);	
			
			// Tells Dst_FIELD.close to skip the end run and Dst_FLDRSLT to stop forwarding group
			// starts.
			dst_field.setException(true);
			
			run.set_rPr(par.makeCompleteRunProps());
						
			par.setRUN(run);				
			par.addCurrentRun();	
			
		}
	 }

	public void begingroup() {
		par.begingroup();
	}
	
	public void endgroup() {
		par.endgroup();
		
		// 그룹 안에서 쌓인 text를 instrText에 더해준다.
		instrText += getText(); 
		// Cleared so the same text is not added again at the next group end.
		deleteText();
	}
	
	
	public void handleUnicode(int num) {
		par.handleUnicode(num);
	}


	public void handleBytes(byte[] data) {
		par.handleBytes(data);
		// PAR decodes the bytes, then the result goes through handleText so it becomes instruction
		// runs, and PAR's text is cleared so the decoded text does not stay there.
		handleText(par.getText());
		par.deleteText();
	}

	
	public void setUnicodeOccurred(boolean bool) {
		par.setUnicodeOccurred(bool);
	}


	public boolean isUnicodeOccurred() {
		return par.isUnicodeOccurred();
	}
}
