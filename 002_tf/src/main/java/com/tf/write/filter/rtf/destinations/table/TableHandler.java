/*
 * Builds tables from RTF by offering each control word to a TablePropertyHandler first and acting
 * itself only on the words it declines: cell end, row end, nested-property and no-nest
 * destinations, and a reset. Paragraph chunks from the shared PAR go into the top TableHandle of a
 * stack grown to at least par.get_itap() entries, opening rows and cells as needed. endRow copies
 * the row and table properties gathered in TAP and TRP onto the last row and then resets TRP. When
 * the property handler reports the last row, endTable pops the handle into a W_tbl, which PAR then
 * adds.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.rtf.destinations.revision.RevisionInfo;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tcPr;

import java.util.Stack;
import java.util.Vector;

public class TableHandler extends Destination {

	private W_tbl table = null;
	private PAR par = null;

	private TablePropertyHandler tblPropertyHandler;

	private Stack<TableHandle> tblStack;

	public TableHandler(RTFReader reader, BRC brc, PAR par) {
		super(reader);
		this.par = par;
		tblPropertyHandler = new TablePropertyHandler(reader, brc, false);
		tblStack = new Stack<TableHandle>();
		init();
	}

	@Override
	public boolean handleControlWord(ControlWord controlWord) {
		boolean ret = true;

		if(tblPropertyHandler.handleControlWord(controlWord)) {
			return true;
		}
		
		switch (controlWord.getKey()) {
		case 149:
			par.getBRC().getBorder().set_val(0);
			break;
		// The row is closed before endTable, so its properties are already on it when makeTable
		// builds the rows.
		case 990:
			endRow();
			if (tblPropertyHandler.isLastRow()) {
				endTable();
				par.getParaAddableDst().addTable();
			}
			break;
		case 174:
			endCell();
			break;
		case 688:
			endCell();
			break;
		case 690:
			Dst_NESTTABLEPROPS nestedTableProperty = new Dst_NESTTABLEPROPS(getReader(), this);
			getReader().changeDestination(nestedTableProperty);
			break;
		case 704:
			getReader().changeDestination(new Dst_NONESTTABLES(getReader()));
			break;
		case 1243:
			init();
			break;
		default:

			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public boolean handleControlWord(ControlWord controlWord, int nParam) {
		if(tblPropertyHandler.handleControlWord(controlWord, nParam)) {
			return true;
		}
		return false;
	}

	public void init() {
		// A fresh W_tbl is made only while TAP has no defined table properties; endRow sets that
		// flag and endTable clears it, so a reset between rows of the same table keeps the current
		// table.
		if (tblPropertyHandler.getTap().isDefineTblPr() == false) {
			table = new W_tbl();
		}
		tblPropertyHandler.init();
	}

	public W_tbl getTable() {
		return table;
	}

	public void setTable(W_tbl table) {
		this.table = table;
	}

	/**
	 * PAR의 chunk를 현재 테이블의 셀에 추가한다.
	 * 
	 * @param paraChunk
	 *            P의 한 chunk(PPr관련 자식요소 + Run)
	 */
	public void addParaToTable(W_p paraChunk) {
		
		// Pushes empty handles until the stack holds at least get_itap() entries and never fewer
		// than one; with an empty stack and itap 2, two handles are pushed and the chunk goes to
		// the top one.
		while(tblStack.size() < par.get_itap() || tblStack.empty()) {
			this.pushTableHandle(new TableHandle());
		}
		
		StyleTable tblStyle = tblPropertyHandler.getTblStyle();
		// The table style's paragraph and run properties are applied to the chunk, which expects
		// the chunk to have a pPr with an rPr.
		if (tblStyle != null && paraChunk != null) {
			paraChunk.get_pPr().setTableStyle_pPr(tblStyle._pPr);
			paraChunk.get_pPr().get_rPr().setTableStyle_rPr(tblStyle._rPr);
		}

		addParaEltToTable(paraChunk);
	}

	public void addNestTblToTable(W_tbl tbl) {
		addParaEltToTable(tbl);
	}

	/**
	 * @param para
	 *            P or NestTable
	 */
	private void addParaEltToTable(IParaLevelElement para) {
		TableHandle tblHandle = tblStack.peek();

		// A new row opens when the table has none or its last row has ended, and a new cell opens
		// in the same way; a null element only makes sure an open row and cell exist.
		if(tblHandle.empty() || tblHandle.getLastRow().isEnd()) {
			tblHandle.addRow(new RowHandle());
		}
		RowHandle rowHandle = tblHandle.getLastRow();

		if(rowHandle.empty() || rowHandle.getLastCell().isEnd()) {
			rowHandle.addCell(new CellHandle());
		}
		CellHandle cellHandle = rowHandle.getLastCell();

		if (para != null) {
			cellHandle.addPara(para);
		}
	}

	public void endCell() {
		if (table == null) {
			this.init();
		}
		// 열린 행과 셀이 없으면 새로 만든다.
		addParaToTable(null);

		par.set_paraProps();
		addParaToTable(par.getPARA());// addParaToTable 은 _paraProps가
										// set되 있는 상태여야 한다.
		par.setPARA(null);

		// After the content is placed, the last cell of the top table is marked as ended, so the
		// next element opens a new cell.
		if (!tblStack.empty()) {
			TableHandle tbl = tblStack.peek();
			CellHandle cell = tbl.getLastRow().getLastCell();
			if (cell.isEnd()) {// 테이블의 빈 셀("\cell\cell")을 위해서
				cell = new CellHandle();
				tbl.getLastRow().addCell(cell);
			}
			cell.setEnd(true);
		}
	}

	public void endRow() {
		// Any paragraph still pending in PAR is discarded rather than added to a cell.
		par.setPARA(null);

		if (!tblStack.empty()) {
			TAP tap = tblPropertyHandler.getTap();
			TRP trp = tblPropertyHandler.getTrp();

			// Both property sets are completed first, so the table properties and the trPr handed
			// to the row below already carry their width records.
			tap.makeCompleteProperties();
			trp.makeCompleteProperties();
			
			// When no cell margins were given, every side gets type 2 and width 0, then left and
			// right take trgaph, so trgaph 108 gives 108 on each side.
			if(tap.get_tblCellMar() == null) {
				W_tblCellMar cellMar = new W_tblCellMar();
				tap.getTblPr().set_tblCellMar(cellMar);
				cellMar.set_all_type(2);
				cellMar.set_all_w(0);
				cellMar.left.set_w(trp.getTrgaph());
				cellMar.right.set_w(trp.getTrgaph());
			}
			

			TableHandle tbl = tblStack.peek();
			RowHandle row = tbl.getLastRow();
			row.setTcPrs(tblPropertyHandler.getCellPrs());

			// The indent is derived only when TAP defined none and the row has no before width;
			// trleft 0 with a left margin of 108 gives 108.
			if (!tap.isTblIndDefined() && trp.get_wBefore() == 0) {
				tap.getTblPr().set_tblInd_type(2);
				tap.getTblPr().set_tblInd_w(trp.calc_tblInd(tap.getTblCellMarginLeft()));
			}

			if (tap.getTblPr() != null) {
				tap.getTblPr().setAllPropertiesAgain();
				tbl.setTblPr(tap.getTblPr());
			}
			
			W_tblPrEx tblExPr = tap.getTblPrEx();
			if(tblExPr != null) {
				tblExPr.set_tblPr(tbl.getTblPr());
				tblExPr.setAllPropertiesAgain();
			}
			
			row.setTblPrEx(tblExPr);
			
			Vector<Integer> cellxs = tblPropertyHandler.getCellxs();

			if (cellxs != null) {
				// The grid starts at trleft and is followed by each cell boundary, so trleft 0
				// with cellxs 2000 and 4000 gives 0, 2000, 4000.
				trp.add_gridCol(trp.getTrleft());

				for (int i = 0; i < cellxs.size(); i++) {
					trp.add_gridCol(cellxs.elementAt(i));
				}
				row.setGridCols(trp.get_gridCols());
			}
			
			AML_annotation insertion_annotation = par.get_annotation_insertion();

			// An open insertion or deletion annotation from PAR moves onto the row's trPr and is
			// popped from its stack, index 0 for insertion and 1 for deletion.
			if(insertion_annotation != null) {
				if (trp.get_trPr() == null) {
					trp.make_trPr();
				}
				trp.get_trPr().set_annotation_insertion(insertion_annotation);
				par.getAnnotationStatck(0).pop();
			}
			
			AML_annotation deletion_annotation = par.get_annotation_deletion();

			if(deletion_annotation != null) {
				if (trp.get_trPr() == null) {
					trp.make_trPr();
				}
				trp.get_trPr().set_annotation_deletion(deletion_annotation);
				par.getAnnotationStatck(1).pop();
			}
			
			RevisionInfo rowRevisionInfo = tblPropertyHandler.getRevisionInfo();
			Vector<W_tcPr> cellPrs = tblPropertyHandler.getOldTcPrs();
			// A revised row gets one formatting annotation holding the old trPr, plus one for each
			// old cell property set, each with its own id and the same author and date.
			if(rowRevisionInfo.isRevised()) {
				AML_annotation trRevision = new HPropFormatting();
				trRevision._id = getReader().generateAnnotationId();
				trRevision._author = rowRevisionInfo.getAuthor();
				trRevision._createdate = new HDate(rowRevisionInfo.getCreateDate());
				HTblRowPropContent content = new HTblRowPropContent();
				content.trPr = tblPropertyHandler.getOldTrPr();
				trRevision.content = content;
				if(trp.get_trPr() != null) {
					trp.get_trPr().set_annotationFormatting(trRevision);
				} else {
					trp.make_trPr().set_annotationFormatting(trRevision);
				}
				AML_annotation[] cellRevisions = new AML_annotation[cellPrs.size()];
				for(int i=0; i<cellRevisions.length; i++) {
					cellRevisions[i] = new HPropFormatting();
					cellRevisions[i]._id = getReader().generateAnnotationId();
					cellRevisions[i]._author = rowRevisionInfo.getAuthor();
					cellRevisions[i]._createdate = new HDate(rowRevisionInfo.getCreateDate());
					HCellPropContent contentCell = new HCellPropContent();
					contentCell.tcPr = cellPrs.get(i);
					cellRevisions[i].content = contentCell;
				}
				row.setCellAnnotations(cellRevisions);
			}
			if (trp.get_trPr() != null) {
				trp.get_trPr().setAllPropertiesAgain();
				row.setTrPr(trp.get_trPr());
			}

			if (tap.isDefineTblPr() == false) {
				tap.setDefineTblPr(true);
			}
			// Marking the row as ended makes the next element open a new row; trp.init then clears
			// the row state, and the row keeps its trPr because init nulls the field instead of
			// changing the object.
			row.setEnd(true);
			trp.init();
		}
	}

	public void endTable() {
		if (tblStack.empty()) {
			return;// 빈 테이블은 무시한다.
		}
		// Pops the innermost table, so a nested table ends before its outer one; a missing tblPr
		// is replaced by an empty one before style and revision data are added.
		table = tblStack.pop().makeTable();
		if(table._tblPr == null) {
			table._tblPr = new W_tblPr();
		}
		W_tblPr tblPr = table._tblPr;
		StyleTable _style = tblPropertyHandler.getTblStyle();
		
		if(_style != null) {
			tblPr.set_tblStyle(_style.get_styleId());
			tblPr.setTblStyle(_style);
		}
		
		RevisionInfo revisionInfo = tblPropertyHandler.getRevisionInfo();
		if(revisionInfo.isRevised()) {
			AML_annotation tabRevision = new HPropFormatting();
			tabRevision._id = getReader().generateAnnotationId();
			tabRevision._author = revisionInfo.getAuthor();
			tabRevision._createdate = new HDate(revisionInfo.getCreateDate());
			HTablePropContent content = new HTablePropContent();
			content.tblPr = tblPropertyHandler.getOldTblPr();
			tabRevision.content = content;
			tblPr.set_annotation(tabRevision);
		}
		
		// Clearing the flag lets the next init create a new W_tbl.
		tblPropertyHandler.getTap().setDefineTblPr(false);
	}
	
	public void deleteAllTableInfo() {
		// Drops every open table level and the built table.
		tblStack.removeAllElements();
		table = null;		
	}
	
	public boolean existTableInfo() {
		return !tblStack.empty();
	}

	public PAR getPAR() {
		return par;
	}

	public TablePropertyHandler getPropertyHandler() {
		return this.tblPropertyHandler;
	}

	public void pushTableHandle(TableHandle tableHandle) {
		this.tblStack.push(tableHandle);
	}

	public TableHandle popTableHandle() {
		// Both popTableHandle and getCurrentTableHandle return null on an empty stack instead of
		// throwing.
		TableHandle tblHandle = null;
		if(!this.tblStack.empty()) {
			tblHandle = this.tblStack.pop();
		}
		return tblHandle;
	}

	public TableHandle getCurrentTableHandle() {
		TableHandle currTbl = null;
		if(!this.tblStack.empty()) {
			currTbl = this.tblStack.peek();
		}

		return currTbl;
	}
}
