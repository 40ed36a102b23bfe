/*
 * Gives subclasses static helpers that build BigArea and BigArea3D; BigArea3D's constructor is
 * package-private, so code outside this package reaches it only through here.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Area;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.ImmutableRangeFactory;

public abstract class AbstractImmutableRangeFactory implements ImmutableRangeFactory {

    protected static Area createBig(int row1, int col1, int row2, int col2) {
	return new BigArea(row1, col1, row2, col2);
    }
    
    protected static IRange3D createBig(int xti, int row1, int col1, int row2, int col2) {
	return new BigArea3D(xti, row1, col1, row2, col2);
    }

}
