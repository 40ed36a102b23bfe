/*
 * Builds one CellRange per range of a region, in the region's order: a CellRef for a single cell,
 * otherwise a CellArea.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of the cells in each range of a region.
 */
public final class CellRegion {
	public List<CellRange> cellAreas;
	
	public CellRegion(CVSheet sheet, CVRegion region) {
		cellAreas = new ArrayList<CellRange>(region.getRefCount());
		for (int k = 0; k < region.getRefCount(); k++) {
			CVRange crange = region.getRef(k);
			if (crange.isSingleCell()) {
				cellAreas.add(new CellRef(sheet, crange.getRow1(), crange.getCol1()));
			} else {
				cellAreas.add(new CellArea(sheet, crange));
			}
		}
	}
	
	public final int size() {
		return cellAreas.size();
	}
	
	/**
	 * Index k matches region.getRef(k) at construction.
	 */
	public final CellRange get(int k) {
		return cellAreas.get(k);
	}
	
}
