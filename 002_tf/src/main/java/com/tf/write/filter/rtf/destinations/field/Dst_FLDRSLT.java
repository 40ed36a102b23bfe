/*
 * Passes a field's result text and formatting through to the shared PAR, so the result is written
 * as ordinary runs after the field's begin run. Control words go first to PAR's para-addable
 * destination, and only those it rejects are checked for a nested field or a TC entry. The
 * Dst_FIELD is kept to record the run parent for the end run and to read the symbol exception
 * flag.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAR;

public class Dst_FLDRSLT extends Destination {
	
	private PAR par = null;
	private Dst_FIELD dst_FIELD = null;
	
	public Dst_FLDRSLT(RTFReader reader, Dst_FIELD dst_fld) {
		super(reader);
		dst_FIELD = dst_fld;
		par = dst_fld.getPAR();
	}
	

	@Override
	public void handleText(String text) {
		par.handleText(text);
		dst_FIELD.setEndRunParent(par.getRunParent()); //nested field라면 parent가 다를 수 있으므로 setEndRunParent로 여기서 업데이트한다.
	}
	
	
	public boolean handleControlWord(ControlWord cw) {
		boolean handled = false;		
		if (par.getParaAddableDst().handleControlWord(cw)) {
			handled = true;
		} else {	
			switch(cw.getKey()) {
				// A nested field reuses the same PAR, so its runs land in the same paragraph as
				// this result.
				case 457: // nested field
					getReader().changeDestination(new Dst_FIELD(getReader(), par));
					handled = true;
					break;
				case 1168:
					getReader().changeDestination(new Dst_TC(getReader(), par));
					handled = true;
					break;
				default:
					break;
			}	
		}
		return handled;
	}
	
	
	public boolean handleControlWord(ControlWord cw, int value) {
		return par.getParaAddableDst().handleControlWord(cw, value);
	}
	
	
	public void begingroup() {
		// For symbol fields the group start is not passed to PAR.
		if (!dst_FIELD.isException())
			par.begingroup();
	}
	
	
	public void endgroup() {
		par.endgroup();
	}
	
	public void handleUnicode(int num) {
		par.handleUnicode(num);
	}
	
	
	public void handleBytes(byte[] data) {
		par.handleBytes(data);
	}
	
	
	public void setUnicodeOccurred(boolean bool) {
		par.setUnicodeOccurred(bool);
	}
	
	
	public boolean isUnicodeOccurred() {
		return par.isUnicodeOccurred();
	}
}
