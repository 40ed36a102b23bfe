/*
 * Parses a revision's old table properties through the inherited TablePropertyHandler, giving it a
 * new BRC. It declines one control word, and on close it attaches the parsed table style to the
 * table properties before completing them.
 */
package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.table.TablePropertyHandler;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_tblPr;

/**
 * Old table properties of a revision.
 */
public class Dst_OLDTPROPS extends TablePropertyHandler {

    public Dst_OLDTPROPS(RTFReader reader) {
        super(reader, new BRC(reader), true);
    }

    @Override
    public boolean handleControlWord(ControlWord cw) {
    	// control word 751 is not handled here
    	if (cw.getKey() == 751) {
    		return false;
    	}
    	return super.handleControlWord(cw);
    }
    
	@Override
	public void close() {
		W_tblPr tblPr = this.tap.getTblPr();
		StyleTable styleTable = this.tblStyle;
		// Both the style id and the style object are set, only when properties and a style both
		// exist; completion runs either way.
		if (tblPr != null && styleTable != null) {
			tblPr.set_tblStyle(styleTable.get_styleId());
			tblPr.setTblStyle(styleTable);
		}
		tap.makeCompleteProperties();
        trp.makeCompleteProperties();
	}
}
