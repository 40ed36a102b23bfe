package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ISheetBounds;

import java.util.ArrayList;
import java.util.List;

public class CVPageBreaks implements Cloneable {
	private List<CVPageBreak> breakStorage = new ArrayList<CVPageBreak>();
	
	/**
	 * A full break at an index replaces every stored break at that index, unless one of them is
	 * already full, which cancels the insert. A partial break is appended beside others at its
	 * index, but is dropped if a full one is already there.
	 */
	public final void addBreak(ISheetBounds isb, CVPageBreak cvpb, boolean isHPagebreaks) {
		int i, size;
		// ( isHPagebreaks == true ) add Horizontal page break
		// ( isHPagebreaks == false ) add Vertical page break
		
		if(isHPagebreaks) {
			// Full h page break
			if(CVPageBreakUtils.isFullHPageBreak(isb, cvpb)) {
				for(i=0, size = breakStorage.size();i<size;i++) {					
					CVPageBreak curr = breakStorage.get(i);
					if(cvpb.getIndex()==curr.getIndex()) {
						
						// if previous break is full h pagebreak, stop insert. 
						if(CVPageBreakUtils.isFullHPageBreak(isb, curr)) {
							return;
						}
						// Remove current break
						breakStorage.remove(i);
						// Step back so the element shifted into slot i is still checked, and
						// shrink the bound to the new length.
						i--;size--;
					}
				}				
			// !Full h page break
			} else {
				for(i=0, size = breakStorage.size();i<size;i++) {
					CVPageBreak curr = breakStorage.get(i);
					if(cvpb.getIndex()==curr.getIndex()) {						
						// if previous break is full h pagebreak, stop insert. 
						if(CVPageBreakUtils.isFullHPageBreak(isb, curr)) {
							return;
						}
					}
				}				
			}
			// finally add.			
			breakStorage.add(cvpb);
		} else {
			// Full v page break
			if(CVPageBreakUtils.isFullVPageBreak(isb, cvpb)) {
				for(i=0, size = breakStorage.size();i<size;i++) {					
					CVPageBreak curr = breakStorage.get(i);
					if(cvpb.getIndex()==curr.getIndex()) {
						
						// if previous break is full v pagebreak, stop insert.
						if(CVPageBreakUtils.isFullVPageBreak(isb, curr)) {
							return;
						}
						// Remove current break
						breakStorage.remove(i);
						i--;size--;
					}
				}				
			// !Full v page break
			} else {
				for(i=0, size = breakStorage.size();i<size;i++) {
					CVPageBreak curr = breakStorage.get(i);
					if(cvpb.getIndex()==curr.getIndex()) {						
						// if previous break is full v pagebreak, stop insert.
						if(CVPageBreakUtils.isFullVPageBreak(isb, curr)) {
							return;
						}
					}
				}				
			}
			// finally add.			
			breakStorage.add(cvpb);
		}		
	}
	
	
	/**
	 * Appends with no duplicate or full-break checks, so clones keep every break.
	 */
	public final void addBreak(CVPageBreak cvpb) {
		breakStorage.add(cvpb);
	}
	
	
	public final int getBreakCount() {
		return breakStorage.size();
	}
	
	
	public final List<CVPageBreak> getPageBreaks() {
		// This is the live list, so changes made through it change this object.
		return breakStorage;
	}
	
	
	/*
	 * method to adjust pagebreak information when a certain range of row/cols are inserted. 
	 */
	public final void insertRC(int firstRC, int lastRC) {
		int i, size;
		// Number of inserted rows or columns: inserting 5..7 gives 3, so a break at 6 moves to 9.
		int shift = lastRC - (firstRC - 1);
		
		for(i=0, size = breakStorage.size();i<size;i++) {
			CVPageBreak pb = breakStorage.get(i);
			
			// (pb.rc >= firstRC) add (lastRC - firstRC + 1) 
			if(pb.getIndex() >= firstRC)
				pb.setIndex(pb.getIndex() + shift);
		}
	}
	
	
	/*
	 * method to adjust pagebreak information when a certain range of row/cols are removed. 
     */
	public final void deleteRC(int firstRC, int lastRC) {
		int i, size;
		int shift =  lastRC - (firstRC - 1);
		
		for(i=0, size = breakStorage.size();i<size;i++) {
			CVPageBreak pb = breakStorage.get(i);
			
			// firstRC <= pb.rc <= lastRC, remove pagebreak
			if(pb.getIndex() >= firstRC && pb.getIndex() <= lastRC) {
				breakStorage.remove(i);
				// Revisit slot i, which now holds the next break.
				i--; size--;
				
			// pb.rc > lastRC, !remove pagebreak && pb.rc -= (lastRC - firstRC + 1)
			} else {
				if(pb.getIndex() >= firstRC) {
					pb.setIndex(pb.getIndex()-shift);
				}
			}
		}
	}
	
	
	@Override
	public Object clone() {		
		CVPageBreaks newBreaks = new CVPageBreaks();
		
		for ( CVPageBreak cvpb : breakStorage ) {
			newBreaks.addBreak((CVPageBreak)cvpb.clone());
		}
		
		return newBreaks;
	}	
}
