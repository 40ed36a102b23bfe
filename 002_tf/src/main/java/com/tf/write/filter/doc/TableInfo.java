/*
 * Working state for building one table into a Story. The constructor creates a w_tbl element under
 * root, with one w_tr and one w_tc beneath it, and keeps the row and cell references together with
 * the grid, cell and TAP fields for the steps that follow.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.model.Story;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML;

import java.util.Vector;

/**
 * 하나의 테이블당 만들어져야할 변수 목록
 *
 */
final public class TableInfo{
	public W_p __pre_w_p;
	public Vector<BranchElement> _tblVector = new Vector<BranchElement>();
	public BranchElement row = null;
	public BranchElement cell = null;
	public int current_row = 0;
	public Vector<BranchElement> cellArray = new Vector<BranchElement>();
	public Vector<Integer[]> rowGridColPos = new Vector<Integer[]>();
	public TAP _tap = null;
	public TAP _tapOfTblPr = null;
	
	public TableInfo(Element root) {
		// root가 속한 Story
		Story story = root.story;

		// The table element is reachable only through _tblVector, which is therefore never empty
		// after construction, so getCurrentTbl does not throw here.
		BranchElement tbl = story.createBranchElement(XML.Tag.w_tbl, root);
		row = story.createBranchElement(XML.Tag.w_tr, tbl);
		cell = story.createBranchElement(XML.Tag.w_tc, row);

		_tblVector.add(tbl);
	}

	public final BranchElement getCurrentTbl(){
		return _tblVector.lastElement();
	}
	

	/**
	 * Throws ArrayIndexOutOfBoundsException when no grid entry has been added for that row yet.
	 */
	public final Integer[] getRowGridColProsIndexOf(int current_row){
		return rowGridColPos.get(current_row);
	}

}
