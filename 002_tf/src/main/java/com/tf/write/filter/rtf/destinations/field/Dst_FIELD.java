/*
 * Tracks one field while the reader is inside it: open builds the begin run, instruction text goes
 * to Dst_FLDINST, result text goes to Dst_FLDRSLT, and close writes the end run. All three
 * destinations share the PAR and the begin run. Dst_FLDINST adds the begin run to the paragraph
 * when its first text arrives, and a separate run is inserted only when instructions came before
 * the result. When Dst_FLDINST turns the field into a symbol, it sets exception, and that
 * suppresses the end run.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;

public class Dst_FIELD extends Destination {

	private PAR par  = null;
	private W_r beginRun = null;
	private boolean exception = false;
	private IRunLevelElementContainer beginRunParent = null;
	private IRunLevelElementContainer endRunParent = null;
	/**
	 * Set when the instruction destination starts and cleared when the result starts, so one
	 * separate run is written per instruction/result pair.
	 */
	private boolean isStartField = false;
	private boolean isSymbol = false;
	
	public Dst_FIELD(RTFReader reader, PAR par) {
		super(reader);
		this.par = par;
		// Paired with decreaseFieldNestLevel in close, which runs whether or not the end run is
		// written.
		par.increaseFieldNestLevel();
	} 
	
	
	@Override
	public boolean handleControlWord(ControlWord cw) {
		boolean handled = false;
		
		switch(cw.getKey()) {
			case 462:
				handled = true;
				break;
			case 463: //지원하지 않는다. 
				handled = true;
				break;
			case 465:	
				// Returning false for a symbol field leaves the control word unhandled here.
				if (isSymbol()) {		//symbol문자 지원 X
					handled =false;
					break;
				}
				((W_fldChar)beginRun.getContent()).set_fldLock(true);
				handled = true;
				break;
		    case 466: 
		    	//지원하지 않는다.
		    	handled = true;
				break;
			case 464: 
				Dst_FLDINST fldinst = new Dst_FLDINST(getReader(), this );
				getReader().changeDestination(fldinst);
				isStartField = true;
				handled = true;
				break;
			case 467:
				if (isSymbol()) {		//symbol문자 지원 X
					handled =false;
					break;
				}
				if (isStartField) {
					makeSeparateRun();
				}
				Dst_FLDRSLT dst_fldrslt = new Dst_FLDRSLT(getReader(), this); 
				getReader().changeDestination(dst_fldrslt);
				isStartField = false;
				handled = true;
				break;
			default:
				break;
		}
		return handled;
	}
	
	private void makeSeparateRun() {
		W_r sepRun = new W_r();
		sepRun.setContent(new W_fldChar(1));
		if (beginRun.get_rPr() != null) {
			// The separate run copies the begin run's formatting and falls back to the paragraph's
			// current complete run properties.
			sepRun.set_rPr((W_rPr) beginRun.get_rPr().clone());
		} else {
			sepRun.set_rPr(par.makeCompleteRunProps());
		}
		
		par.setRUN(sepRun);
		par.setRunParent(par.getRunParent());
		par.addCurrentRun();
	}	
	
	@Override
	public boolean handleControlWord(ControlWord cw, int value) {
		return false;
	}
	
	
	@Override
	public void open() {
		beginRun = new W_r();  
		W_fldChar fldchar_begin = new W_fldChar(0);
		beginRun.setContent(fldchar_begin);
		isSymbol = false;
		exception = false;
	}
	
	
	@Override
	public void close() {
		// exception is set by Dst_FLDINST.close for SYMBOL fields, which then get no end run.
		if (!isException()) {
			W_r endRun = new W_r();
			endRun.setContent(new W_fldChar(2));
			
			//beginRun에 rPr가 있으면 end run에도 복사해서 붙여준다.
			if (beginRun.get_rPr() != null) {
				endRun.set_rPr((W_rPr)beginRun.get_rPr().clone());
			} 
			
			par.setRUN(endRun);
			par.addCurrentRun();
			// par no longer points at the end run once it has been added.
			par.setRUN(null);
		}
		par.decreaseFieldNestLevel();
	}
	
	
	public void begingroup() {
		par.begingroup();
	}
	
	
	public void endgroup() {
		par.endgroup();
	}
	
	/**
	 * begin run을 par에 추가하고 그 parent를 기억한다.
	 */
	public void addBeginRun() {
		par.setRUN(beginRun);
		par.addCurrentRun();
		beginRunParent = par.getRunParent();
	}
	
	/**
	 * @return par.
	 */
	public PAR getPAR() {
		return par;
	}

	/**
	 * @return beginRun.
	 */
	public W_r getBeginRun() {
		return beginRun;
	}


	public void setEndRunParent(IRunLevelElementContainer endRunParent) {
		this.endRunParent = endRunParent;
	}


	public boolean isException() {
		return exception;
	}


	public void setException(boolean exception) {
		this.exception = exception;
	}
	
	public boolean isSymbol() {
		return isSymbol;
	}


	public void setSymbol(boolean isSymbol) {
		this.isSymbol = isSymbol;
	}
}
