/*
 * Compound edit that reports whether any of its child edits belongs to a given sheet.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;

import java.util.Iterator;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class CalcCompoundEdit extends CompoundEdit implements SheetCheckable{

	@Override
	public boolean hasSheet(CVSheet sheet) {
		Iterator<UndoableEdit> it = edits.iterator();
		while (it.hasNext()) {
			UndoableEdit edit= it.next();
			// An edit that knows its source is matched by identity; otherwise it is asked through
			// hasSheet, and the first match returns true.
			if(edit instanceof ISourceKnown){
				if(((ISourceKnown)edit).getSource() == sheet){
					return true;
				}
			}else if(edit instanceof SheetCheckable){
				if(((SheetCheckable)edit).hasSheet(sheet)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
}
