/*
 * Holds the rows of one table under construction as RowHandle objects in order and turns them into
 * a W_tbl. makeTable first copies cell spacing from the last row's trPr into the table properties,
 * then builds each row with makeRow and skips any that return null.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;

import java.util.Vector;

/**
 * 테이블을 만드는데 필요한 정보를 관리한다.
 */
public class TableHandle {

	private W_tblPr tblPr;
	private Vector rows = new Vector();
	
	public void addRow(RowHandle row) {
		rows.add(row);
	}	
	public Vector getRows() {
		return rows;
	}
	public RowHandle getLastRow() {
		if (rows.size() == 0) {
			Debug.ASSERT(Debug.DEBUG, "Table에 row가 하나도 없습니다.");
			return null;
		}
		return (RowHandle)rows.get(rows.size()-1);
	}
	public boolean empty() {
		if (rows.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public void setTblPr(W_tblPr tblPr) {
		this.tblPr = tblPr;
	}
	public W_tblPr getTblPr() {
		return tblPr;
	}
	
	public W_tbl makeTable() {
		W_tbl table = new W_tbl();

		// Needs at least one row, because getLastRow returns null on an empty table; spacing is
		// copied only when the last row's trPr carries a spacing width.
		W_trPr trPr = getLastRow().getTrPr();
		if (trPr!=null && trPr.get_tblCellSpacing()!=null) {
			// spacing 정보
			tblPr.set_tblCellSpacing_type(trPr.get_tblCellSpacingType());
			tblPr.set_tblCellSpacing_w(trPr.get_tblCellSpacing());
		}
		table._tblPr = tblPr;

		for (int i = 0; i < rows.size(); i++) {
			W_tr row = ((RowHandle) rows.get(i)).makeRow();
			if (row!=null) {
				table.add_row(row);
			}
		}
		return table;
	}
}
