package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.revision.Dst_OLDTPROPS;
import com.tf.write.filter.rtf.destinations.revision.RevisionInfo;
import com.tf.write.filter.rtf.util.DTTMUtil;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;

import java.util.Vector;

/**
 * class for Table Property.
 */
public class TablePropertyHandler extends Destination {
	
	/** row index */
	protected int rowIndex = -1;
	
	/** table style */
	protected StyleTable tblStyle = null;

	/** whether brc is used or not */
	boolean use_brc = false;

   /**
    * old table property
    */
	protected W_tblPr old_tblPr = null;
	
   /**
    * old row property
    */
	protected W_trPr old_trPr = null;
	
   /**
    * old cell property
    */
	protected Vector<W_tcPr> old_tcPrs = null;
	
	/** TAP */
	protected TAP tap;
	
	/** TRP */
	protected TRP trp;
	
	/** TCP */
	protected TCP tcp;
	
	/** border property */
	protected BRC brc;

	/** whether the current row is last or not */
	protected boolean lastRow;
	
	/** previous cellX */
	protected int prevCellx;
	
	/**
	 * cell properties
	 */
	protected Vector<W_tcPr> cellPrs;
	
	/**
	 * cellX positions of the row
	 */
	protected Vector<Integer> cellxs;
	
	/**
	 * revisionInfo.
	 */
	protected RevisionInfo revisionInfo;
	
	/**
	 * The constructor.
	 * @param rtfReader
	 * @param brc
	 */
	public TablePropertyHandler(RTFReader rtfReader, BRC brc, boolean use_brc) {
		// The BRC instance is shared with the TAP and TCP children, so border words they consume
		// and those handled directly here update the same object.
		super(rtfReader);
		this.tap = new TAP(rtfReader, brc);
		this.trp = new TRP(rtfReader);
		this.tcp = new TCP(rtfReader, brc);
		this.brc = brc;
		this.use_brc = use_brc;
		this.revisionInfo = new RevisionInfo();
		// Called last so the freshly built TAP, TRP, TCP and revision info start from their reset
		// state.
		init();
	}
	
	/**
	 * initialize internal variables.
	 */
	public void init() {
		// Resets per-row state; rowIndex and use_brc are kept across calls.
		tap.init();
		trp.init();
		tcp.init();
		cellPrs = new Vector<W_tcPr>();
		lastRow = false;
		prevCellx = 0;
		cellxs = new Vector<Integer>();
		tblStyle = null;
		revisionInfo.init();
		old_tblPr = null;
		old_trPr = null;
		old_tcPrs = null;
	}
	
	public boolean isLastRow() {
		return lastRow;
	}
	
	public StyleTable getTblStyle() {
		return tblStyle;
	}
	
	/**
	 * set table style
	 * @param tblStyle
	 */
	public void setTblStyle(StyleTable tblStyle) {
		this.tblStyle = tblStyle;
		// Assumes a non-null style; a null argument fails here before any child is updated.
		tap.getTblPr().set_tblStyle(tblStyle.get_styleId());
		tap.getTblPr().setTblStyle(tblStyle);
		trp.make_trPr().setTblStyle(tblStyle);
		tcp.make_tcPr().setTblStyle(tblStyle);
	}

   /**
    * handle control word
    * @param controlWord
    * @return whether operation was done successfully or not.
    */
	public boolean handleControlWord(ControlWord controlWord) {
		// Children are tried in order TAP, TRP, TCP, then borders; the first that accepts the word
		// wins, so a key claimed by an earlier child never reaches a later one.
		if (tap.handleControlWord(controlWord))
			return true;
		if (trp.handleControlWord(controlWord))
			return true;
		if (tcp.handleControlWord(controlWord))
			return true;
		else if (use_brc && brc.handleControlWord(controlWord))
			return true;
		switch (controlWord.getKey()) {
		case 599: // last row of the table
			lastRow = true;
			return true;	

		case 751: // old table properties destination
			// The old-properties targets are read before the destination switch, so they refer to
			// the objects the new destination will fill while it is active.
			Dst_OLDTPROPS dst_OLDTPROPS = new Dst_OLDTPROPS(getReader());
			old_tblPr = dst_OLDTPROPS.getTap().getTblPr();
			old_trPr = dst_OLDTPROPS.getTrp().get_trPr();
			old_tcPrs = dst_OLDTPROPS.getCellPrs();
			getReader().changeDestination(dst_OLDTPROPS);
			return true;
		}

		return false;
	}

   /**
    * 
    * @param controlWord
    * @param value
    * @return whether operation was done successfully or not.
    */
	public boolean handleControlWord(ControlWord controlWord, int value) {
		if (tap.handleControlWord(controlWord, value))
			return true;
		if (trp.handleControlWord(controlWord, value))
			return true;
		if (tcp.handleControlWord(controlWord, value))
			return true;
		else if (use_brc && brc.handleControlWord(controlWord, value))
			return true;
		switch (controlWord.getKey()) {
		case 175: // cellX
			// Each cellX closes the current cell: its properties are snapshotted and the cell
			// builder is reset for the next cell.
			handle_cellx(value);
			return true;	

		case 1270: // table style
			if (getReader().getStyle(value) instanceof StyleTable) {
				StyleTable styleTab = (StyleTable) getReader().getStyle(value);
				if (styleTab != null) {
					// Styles flagged as default are not attached; a null flag counts as not
					// default.
					if (styleTab.is_default() == null || styleTab.is_default() == false) {
						tblStyle = styleTab;
						tap.getTblPr().set_tblStyle(styleTab.get_styleId());
						tap.getTblPr().setTblStyle(styleTab);
					}
				} else {
					if (Debug.DEBUG)
						Debug.ASSERT(false, "해당 테이블 스타일이 없습니다.. (style index : " + value + ")", true);
				}
			} else {
				if (Debug.DEBUG)
					Debug.ASSERT(false, "테이블 스타일이 아닙니다.. (style index : " + value + ")", true);
			}
			return true;
		case 580: // row index
			// Negative row indexes are ignored and the previous value is kept.
			if (value >= 0)
				rowIndex = value;
			return true;
		case 1213: // revision author
			// Any author or date word marks the row as revised.
			if (!revisionInfo.isRevised())
				revisionInfo.setRevised(true);
			revisionInfo.setAuthor(getReader().getAuthor(value));
			return true;
		case 1235: // revision date
			if (!revisionInfo.isRevised())
				revisionInfo.setRevised(true);
			revisionInfo.setCreateDate(DTTMUtil.parseDTTM(value));
			return true;
		}
		return false; // unknown control word
	}

	/**
	 * handle a text string.
	 * @param s
	 */
	public void handleText(String s) {
	}

	public void handle_cellx(int x) {
		// The properties are cloned, so later changes to the TCP builder do not reach cells
		// already stored.
		tcp.makeCompleteProperties();
		W_tcPr tcPr = (W_tcPr) tcp.get_tcPr().clone();
		tcPr.setAllPropertiesAgain();
		// An explicit width wins; otherwise the width comes from the cell boundary, in twips, type
		// 2.
		if (tcPr.get_tcW_w() == null) {
			tcPr.set_tcW_type(2);
			// For the first cell, width = cellx - row left, e.g. 2880 - 108 = 2772; for later
			// cells, width = cellx - previous cellx, e.g. 5760 - 2880 = 2880.
			if (prevCellx == 0) {
				// cell width = cellx - row left position
				tcPr.set_tcW_w(x - trp.getTrleft());
			} else {
				// cell width = cellx - prevCellx
				tcPr.set_tcW_w(x - prevCellx);
			}
		}
		cellPrs.add(tcPr);
		tcp.init();
		// The table style has to be reapplied because init() on the TCP resets the cell
		// properties.
		tcp.get_tcPr().setTblStyle(tblStyle);
		prevCellx = x;
		cellxs.addElement(new Integer(x));
	}
	
	/**
	 * @return the TAP.
	 */
	public TAP getTap() {
		return tap;
	}
	
	/**
	 * @return the TRP.
	 */
	public TRP getTrp() {
		return trp;
	}
	
	/**
	 * @return the TCP.
	 */
	public TCP getTcp() {
		return tcp;
	}

	/**
	 * @return the cell properties.
	 */
	public Vector<W_tcPr> getCellPrs() {
		return cellPrs;
	}
	
	/**
	 * @return the row index.
	 */
	public int getRowIndex() {
		return rowIndex;
	}
	
	/**
	 * @return the previous cellX.
	 */
	public int getPrevCellx() {
		return prevCellx;
	}
	
	/**
	 * @return the cell xs.
	 */
	public Vector<Integer> getCellxs() {
		return cellxs;
	}
	
	/**
	 * @return the revisionInfo.
	 */
	public RevisionInfo getRevisionInfo() {
		return revisionInfo;
	}
	
	/**
	 * @return the old_tblPr.
	 */
	public W_tblPr getOldTblPr() {
		return old_tblPr;
	}
	
	/**
	 * @return the old_trPr.
	 */
	public W_trPr getOldTrPr() {
		return old_trPr;
	}
	
	/**
	 * @return the old_tcPrs.
	 */
	public Vector<W_tcPr> getOldTcPrs() {
		return old_tcPrs;
	}
}
