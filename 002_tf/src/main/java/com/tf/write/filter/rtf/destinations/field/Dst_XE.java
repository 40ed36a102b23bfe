/*
 * Writes an XE index-entry field straight into the paragraph p. open adds the begin fldChar run
 * and " XE ", entry text is buffered, and close flushes it and adds the end fldChar run. Before
 * each switch or sub-destination, the buffered text is written as one quoted instruction run, so
 * text and switches keep their order. Dst_RXE and Dst_TXE call back into add_instrText to insert
 * their parts.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;

public class Dst_XE extends Destination {

	/**
	 * Tracks character properties inside the entry; only its rStyle reaches the output, on the end
	 * run.
	 */
	private CHP chp = null;
	private W_p p = null;

	public Dst_XE(RTFReader reader, W_p p) {
		super (reader);
		this.p = p;
		this.chp = new CHP(reader);
	}
	
	
	public void handleText(String text) {
		appendText (text);
	} 
	 
	
	public boolean handleControlWord(ControlWord cw) {
		boolean isHandled = false; 
		
		if (chp.handleControlWord(cw))
			isHandled = true;
		else {
			switch (cw.getKey()) {
				case 168:
					// Example: text Apple followed by key 168 gives the runs "Apple" and  \b.
					add_instrTextWithCurText();
					add_instrText(" \\b");
					
					isHandled = true;
					break;
				case 583:
					add_instrTextWithCurText();
					add_instrText(" \\i");
					
					isHandled = true;
					break;
				case 1386:
					add_instrTextWithCurText();
					add_instrText(" \\y ");
					
					isHandled = true;
					break;
				case 1009:
					add_instrTextWithCurText();
					
					// Pending text is flushed first so the \r part follows it.
					getReader().changeDestination(new Dst_RXE(getReader(), this));
					
					isHandled = true;
					break;
				case 1326:
					add_instrTextWithCurText();
					
					getReader().changeDestination(new Dst_TXE(getReader(), this));
					
					isHandled = true;
					break;
				default:
					break;		
			}
		}
		return isHandled;
	}
	
	
	public boolean handleControlWord(ControlWord cw, int value) {
		return chp.handleControlWord(cw, value);
	}

	
	public void open() {
		
		//field 시작하는 문자 run 처리
		W_r fldCharRun  = new W_r();
		W_fldChar charType = new W_fldChar(0);
		fldCharRun.setContent(charType);
		p.addRunLevelElement(fldCharRun);	
		
		//index 항목을 text로 갖고있는 field이므로 instractionRun 처리 
		//rPr는 적지 않아도 됨으로, rPr를 적용해줄 경우는 dst_txe에서 적용해주어야 함.. 
		add_instrText(" XE ");
	}
	
	
	public void close() {
		add_instrTextWithCurText();
		
		W_r fldCharRun  = new W_r();
		// The end run gets a fresh rPr that carries only the style name, if there is one.
		W_rPr rPr = new W_rPr();
		
		//////////////////////////////////////
		//end run에 char style(rStyle) 정보를 채워준다.
		if (chp.get_rPr().get_rStyle() != null) rPr.set_rStyle(chp.get_rPr().get_rStyle());
		fldCharRun.set_rPr(rPr);
		//////////////////////////////////////
		
		fldCharRun.setContent(new W_fldChar(2));
		p.addRunLevelElement(fldCharRun);	
	}
	
	
	public void add_instrTextWithCurText() {
		// Nothing is written for empty text, but the buffer is always cleared.
		if (getText() != null && getText().length() != 0)
			add_instrText("\"" + getText() + "\"");
		deleteText();
	}
	
	public void add_instrText(String text) {
		add_instrText(text, null);
	}
	
	public void add_instrText(String text, W_rPr rPr) {
		W_r instractionRun = new W_r(); 
		// A null rPr leaves the run without properties, as for each run written through
		// add_instrText(String).
		if (rPr != null) instractionRun.set_rPr(rPr);
		W_instrText2 instractionText = new W_instrText2(text);
		instractionRun.setContent(instractionText);
		p.addRunLevelElement(instractionRun);
	}
}
