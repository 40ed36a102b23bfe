package com.tf.thinkdroid.calc.edit;

import com.tf.base.Debug;
import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.MergeHandler;
import com.tf.calc.doc.Row;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.calc.doc.formula.calculation.DataCutAndPasteInfo;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.calc.doc.util.Localizer;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;
import com.tf.thinkdroid.calc.edit.undo.SelectionCutPasteUndoEdit;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.util.List;

import javax.swing.undo.CompoundEdit;

/**
 * 셀 영역등을 붙이기 하기 위한 클래스
 */
public final class SelectionCutPasteHandler{
	 
	/** 소스 영역의 레인지 */
	protected CVRange srcRange;

	/** 소스 영역의 복제 이미지 */
	protected IClonedRange clonedRange;

	/** 소스 영역의 시트 */
	protected Sheet srcSheet;


	/** 선택 타입(소스 셀의 컨탠츠의 선택 타입) */
	protected int selectionType;

	/** 붙이기쪽의 시트 */
	protected Sheet targetSheet;

	/** 붙이기쪽의 선택 */
	protected CVSelection targetSelection;
	/** 영역 이미지의 행 수 */
	protected int sourceRowCount;
	/** 영역 이미지의 열 수 */
	protected int sourceColCount;


	protected int curTargetRow;

	protected int curTargetCol;

	/** 붙이기쪽의 붙이기 영역 */
	protected CVRange targetRange;

	/** 복수 시트로부터의 선택 붙이기인지 */
	protected boolean srcMultiSheet;

	/** 붙이기를 실제로 실행하지 않은 경우 false 값을 설정한다. */
	protected boolean beforePaste = true;

	/** 실제로 붙이기에 사용된 영역을 유지하는 편집 전용 필드 */
	protected CVRange arrangedRange;

	/** 붙이기에서 제외되는 영역 */
	protected CVRange exceptRange;

	/** 붙이기를 실행 하는 방법 (COPY, CUT등..) */
	protected int method;

	/** 붙이기의 Undo Edit */
	private SelectionCutPasteUndoEdit undoEdit;

	/** 붙이기 대상범위에 부분 교차하는 병합셀 범위 */
	protected CVRange[] crashedTargetMergedRanges;

	private CVRange[] crossContainedMergedRanges;
	/** undo, redo action을 통해 실행될 cut&paste인지 여부 */
	protected boolean isUndoRedo;

	/** undo를 위해 실행될 cut&paste인지 */
	private boolean isUndo;
	
	private CalcEditorActivity activity;
	///////////////////////////////////////////////////////////
	////  붙이기 표시 정보 관련
	///////////////////////////////////////////////////////////
	private boolean isColOutline;
	private boolean isRowOutline;

	/**
	 * 생성자
	 * @param sheetPane
	 * @param ccpContext
	 */
	public SelectionCutPasteHandler(CalcEditorActivity sheetPane, CopyContext ccpContext) {
		this.activity = sheetPane;
		this.srcSheet = (Sheet) ccpContext.getSheet();
		this.srcRange = ccpContext.getRanges()[0];

		this.selectionType = ccpContext.selectionType;
		this.method = ccpContext.method;

		// multi sheet의 경우만 IClonedRange가 생성 되지 않는다.
		Object obj = ccpContext.get(2130706438);
		if (obj != null) {
			this.srcMultiSheet = true;
		} else {
			clonedRange = ccpContext.clonedRange;
		}
	}

	/**
	 * 해당 열이 제외 대상이였는지 확인한다.
	 */
	private boolean checkExceptCol(int col) {
		return (exceptRange == null) ? false : exceptRange.containsCol(col);
	}

	/**
	 * 해당 셀이 제외 대상이였는지 확인한다.
	 */
	private boolean checkExceptRange(int row, int col) {
		return (exceptRange == null) ? false : exceptRange.contains(row, col);
	}

	/**
	 * 해당 행이 제외 대상이였는지 확인한다.
	 */
	private boolean checkExceptRow(int row) {
		return (exceptRange == null) ? false : exceptRange.containsRow(row);
	}
	
	private void clearSourceCols(IndexRange irg) {
		srcSheet.getColInfoMgr().clear(srcSheet.getCellFormatIndex(), irg);
	}

	/**
	 * 원내용의 클리어
	 * @param row1
	 * @param row2
	 */
	private void clearSourceRows(final int row1, final int row2) {
		for (int row = row1; row <= row2; row++) {
			if(checkExceptRow(row)) continue;
			
			CVRow sourceRow = srcSheet.get(row);
			if (sourceRow != null) {
				sourceRow.setCellFormatIndex(srcSheet.getCellFormatIndex());
				sourceRow.setSize(srcSheet.getDefaultRowHeight());
				sourceRow.setOption((short) 0);
				sourceRow.setUnSync(srcSheet.isDefaultUnSynced());
			}
		}
	}

	/**
	 * Column 관련 Outline 정보를 붙이기 하기 위한 메서드
	 * @param undo 기존 outline을 지우고 다시 설정하는 경우 true
	 */
	private void doPasteColOutlineSymbols(boolean undo) {

		// The outline is rebuilt only when the sheet shows outline symbols and either an outline
		// was found or a reset was requested.
		if (targetSheet.isShowOutlineSymbols() && (isColOutline || undo)) {
			// 기존 outline을 삭제하기 위한 옵션
			if (undo)
				targetSheet.removeColOutlineManager();

			Sheet.OutlineManager oManager = (Sheet.OutlineManager) targetSheet.getColOutlineManager();
			if (oManager == null) {
				oManager = (Sheet.OutlineManager) targetSheet.makeColOutlineManager();
				// The reset covers every pasted column. For example, a curTargetCol of 3 with 4
				// source columns resets columns 3 to 6.
				oManager.resetCol(curTargetCol, curTargetCol + sourceColCount - 1);
			} else {
				oManager.resetCol(curTargetCol, curTargetCol + sourceColCount - 1);
			}
		}
		
		if (srcSheet.isShowOutlineSymbols() && (isColOutline || undo)) {
			Sheet.OutlineManager oManager = (Sheet.OutlineManager) srcSheet.makeColOutlineManager();
			oManager.resetCol(clonedRange.getCol1(), clonedRange.getCol2());
		}
	}

	/**
	 * Row 관련 Outline 정보를 붙이기 하기 위한 메서드
	 * @param undo 기존 outline을 지우고 다시 설정하는 경우 true
	 */
	private void doPasteRowOutlineSymbols(boolean undo) {

		if (targetSheet.isShowOutlineSymbols() && (isRowOutline || undo)) {
			// 기존 outline을 삭제하기 위한 옵션
			if (undo)
				targetSheet.removeRowOutlineManager();

			Sheet.OutlineManager oManager = (Sheet.OutlineManager) targetSheet.getRowOutlineManager();
			if (oManager == null) {
				oManager = (Sheet.OutlineManager) targetSheet.makeRowOutlineManager();
				oManager.resetRow(curTargetRow, curTargetRow + sourceRowCount - 1);
			} else {
				oManager.resetRow(curTargetRow, curTargetRow + sourceRowCount - 1);
			}
		}
		
		if (srcSheet.isShowOutlineSymbols() && (isRowOutline || undo)) {
			Sheet.OutlineManager oManager = (Sheet.OutlineManager) srcSheet.makeRowOutlineManager();
			oManager.resetRow(srcRange.getRow1(), srcRange.getRow2());
		}
	}
	
	/**
	 * 행 인덱스와 열 인덱스의 오프셋에 해당하는 셀을 붙이기 한다.
	 */
	private void pasteCell(int rowOffset, int colOffset) throws CloneNotSupportedException {
		int row = curTargetRow + rowOffset;
		int col = curTargetCol + colOffset;

		// 제외 셀인가?
		if(checkExceptRange(row, col)) return;

		if(srcRange.isSingleCell()){
			ICell cell = clonedRange.get(0, 0);
			// With a single-cell source, every target cell receives the clone's only cell. That is
			// how one cell fills a larger selected range.
			setCellData(row, col, cell, cell == null ? 0 : cell.getCellFormatIndex());

		}else{
			ICell cell = clonedRange.get(rowOffset, colOffset);
			if (cell != null && cell.isFormulaCell()) {
				FormulaCell source = (FormulaCell)cell;

				CVArrayFormula af = clonedRange.getArrayFormula(rowOffset, colOffset);
				if(af != null){
					// 수신 셀이 배열수식의 첫번째 셀 이라면, 해당 영역을 모두 붙이고, 아니라면 주위로 이동한다.
					if(af.getRange().getRow1() == clonedRange.getRowIndex(rowOffset)
						&& af.getRange().getCol1() == clonedRange.getColIndex(colOffset)){

						// 붙어야 될 위치를 구한다.
						CVRange afr = af.getRange().clone();
						// The formula keeps its offset from the clone's top-left corner. For
						// example, a clone starting at row 5 with the formula at row 7, pasted at
						// target row 20, places the formula at row 22.
						afr.moveTo(curTargetRow + (af.getRange().getRow1() - clonedRange.getRow1()), 
								curTargetCol + (af.getRange().getCol1() - clonedRange.getCol1()));

						// 붙이기를 처리 한다.
						targetSheet.getArrayFormulaManager().add(new ArrayFormula(targetSheet, afr, 
								af.getFormula(), af.getOption()));
						// The source array formula is removed as soon as its copy is registered on
						// the target. Cells of the array that are not its first cell do nothing
						// when visited, so each array is moved exactly once.
						srcSheet.getArrayFormulaManager().remove(source.getRowIndex(), source.getColIndex());

						// row_offset and col_offset walk the clone in step with the target
						// coordinates jj and ii. This relies on the array formula lying wholly
						// inside the clone, which the partial-containment check in paste enforces
						// before any cell is pasted.
						for(int jj = afr.getRow1(), row_offset = rowOffset; jj <= afr.getRow2(); jj++, row_offset++){
							for(int ii = afr.getCol1(), col_offset = colOffset; ii <= afr.getCol2(); ii++, col_offset++){
								// 소스 셀과 복제 셀은 같은 좌표값을 가지고 있으므로, 단순히
								// 위치만 변경 한다.
								FormulaCell scr = (FormulaCell)clonedRange.get(row_offset, col_offset);
								FormulaCell fc = (FormulaCell)scr.clone();
								fc.setSheet(targetSheet);
								fc.setRowIndex(jj);
								fc.setColIndex(ii);
								targetSheet.setCellData(jj, ii, fc);
							}
						}
					}
				}else{
					FormulaCell fc = (FormulaCell)source.clone();
					fc.setSheet(targetSheet);
					fc.setRowIndex(row);
					fc.setColIndex(col);
					targetSheet.setCellData(row, col, fc);
				}
					
			} else if (cell != null && !cell.isEmptyCell()) {
				setCellData(row, col, cell, cell.getCellFormatIndex());

			} else {
				// An empty or missing source cell still carries its format index, so the target
				// cell is cleared and then takes that format.
				setCellData(row, col, null, clonedRange.getCellFormatIndex(rowOffset, colOffset));
			}
		}
	}
	
	/**
	 * 수신 영역의 셀 정보에 맞게 붙이기를 실행 한다.
	 * @param row
	 * @param col
	 * @param cell
	 * @param fmtIndex
	 */
	private void setCellData(int row, int col, ICell cell, short fmtIndex) {
		// 기본 분류 : ICell
		if (cell != null) {
			if (cell.isBlankCell() || cell.isEmptyCell()) {
				// The cell is cleared first and then given only the format. This drops any old
				// value while keeping the requested format.
				targetSheet.setCellData(row, col, (ICell)null);
				targetSheet.setCellData(row, col, fmtIndex);
				
			} else if(cell.isErrorCell()) {
				targetSheet.setCellData(row, col, cell.getCellErrorData(), fmtIndex);
				
			} else if (cell.isFormulaCell()) {
				// 뷰를 갱신하기 위해서는 각셀에 맞는 함수를 이용해야한다.
				// 수식을 붙이는건 위에서 했다.

				if (CVBaseUtility.isNumberCell(cell.getType())) {
					targetSheet.setCellData(row, col, cell.getCellDoubleData(), fmtIndex);
					// 논리값이 FORMULA로 정의된 경우 cell.getType()을 체크한다.
				} else if (cell.getType() == 3) {
					targetSheet.setCellData(row, col, cell.getCellLogicalData(), fmtIndex);
				} else if (cell.getType() == 2) {
					CVBook book = targetSheet.getBook();
					targetSheet.setCellData(row, col, book.getSSTIndex(cell
							.getCellTextData(book)), fmtIndex);
				} else if(cell.getType() == 4) {
					targetSheet.setCellData(row, col, cell.getCellErrorData(), fmtIndex);
				} else {
					targetSheet.setCellData(row, col, (ICell)null);
				}
				
			// 기본 분류 : ISTDataCell 하위 분류(값셀)
			} else if (cell.isLogicalCell()) {
				targetSheet.setCellData(row, col, cell.getCellLogicalData(), fmtIndex);
			} else if (cell.isNumericCell()) {
				targetSheet.setCellData(row, col, cell.getCellDoubleData(), fmtIndex);
			} else if (cell.isTextCell()) {
				targetSheet.setCellData(row, col, cell.getSharedStringTableIndexData(), fmtIndex);
			}
		} else {
			targetSheet.setCellData(row, col, (ICell)null);
			targetSheet.setCellData(row, col, fmtIndex);
		}
	}

	/**
	 * cell undo/redo를 처리하기 위한 CompoundEdit을 리턴하는 메서드
	 * @return UndoableEdit
	 */
	public final CompoundEdit getUndoEdit() {
		return this.beforePaste ? this.undoEdit : null;
	}

	/**
	 * 붙이기 작업을 수행 한다.
	 */
	public final boolean paste(PasteContext context){


		try {
			// 붙이기를 위해, PasteContext에서 필요한 정보를 얻고,
			// 컨텍스트에서 데이터를 저장한다.
			targetSheet = (Sheet) context.get("sheet");
			targetRange = ((CVRange[]) context.get("ranges"))[0];

			Boolean undoRedoSetting = (Boolean)context.map.get("undoRedo");
			this.isUndoRedo = (undoRedoSetting != null) ? undoRedoSetting.booleanValue() : false;
			this.isUndo = context.isUndo();

			this.curTargetRow = targetRange.getRow1();
			this.curTargetCol = targetRange.getCol1();

			targetSelection = new CVSelection();
			int xti = CVBaseUtility.getXti(targetSheet);
			targetSelection.setXti(xti);
			targetSelection.init(targetRange);

			boolean rangeOk = true;

			// 붙이기 범위와 선택 범위가 다를 경우, 붙이기 범위의 타당성을 확인하고 붙이기를 위한 붙이기 대상영역을 구한다.
			// arrangedRange에 저장한다.
			if (targetRange.getRowCount() == srcRange.getRowCount() 
					&& targetRange.getColCount() == srcRange.getColCount()) {
				arrangedRange = targetRange;
			} else {
				arrangedRange = targetRange.clone();
				// Whole-sheet, entire-column and entire-row sources may only be anchored at row 0,
				// column 0, or both. Any other anchor is rejected with a toast.
				if (srcRange.isWholeSheet(targetSheet)) {
					if (targetRange.getRow1() == 0 && targetRange.getCol1() == 0) {
						arrangedRange.setRows(0, targetSheet.getMaxRow());
						arrangedRange.setCols(0, targetSheet.getMaxCol());
					} else {
						rangeOk = false;
					}
				} else if (srcRange.isEntireCol(targetSheet)) {
					if (targetRange.getRow1() == 0) {
						arrangedRange.setRows(0, targetSheet.getMaxRow());
						arrangedRange.setCols(targetRange.getCol1(), targetRange.getCol1() + srcRange.getColCount() - 1);
					} else {
						rangeOk = false;
					}
				} else if (srcRange.isEntireRow(targetSheet)) {
					if (targetRange.getCol1() == 0) {
						arrangedRange.setRows(targetRange.getRow1(), targetRange.getRow1() + srcRange.getRowCount()- 1);
						arrangedRange.setCols(0, targetSheet.getMaxCol());
					} else {
						rangeOk = false;
					}
				} else if (srcRange.getRowCount() == 1 && srcRange.getColCount() == 1) {
					arrangedRange.setRows(targetRange.getRow1(), targetRange.getRow2());
					arrangedRange.setCols(targetRange.getCol1(), targetRange.getCol2());
				} else {
					arrangedRange.setRows(targetRange.getRow1(),
							targetRange.getRow1() + srcRange.getRowCount() - 1);
					arrangedRange.setCols(targetRange.getCol1(),
							targetRange.getCol1() + srcRange.getColCount() - 1);
				}
				if (!rangeOk) {
					String msg = activity.getString(R.string.calc_msg_paste_invalid_selection);
					activity.showToastMessage(msg);
					// The rejection still returns true after the toast. Only an exception makes
					// paste return false.
					return true;
				} else if (!targetRange.isSingleCell() && !targetSheet.isRangeEmpty(arrangedRange, targetRange)) {
					String msg = activity.getString(R.string.calc_msg_paste_invalid_selection);
					activity.showToastMessage(msg);
					return true;
				}
			}

			// 붙이기 영역이 소스셀의 모양으로 재편집 된 경우,
			// 선택 객체도 수정 되어야 한다.
			if(!arrangedRange.isIllegal(targetSheet) && !arrangedRange.isOutOfBound(targetSheet))
			{
				CVRange range = arrangedRange;
				targetSelection.init(range);
				targetSelection.setActiveRC(range.getRow1(), range.getCol1());
			}

			// 복수 시트 선택의 경우 소스 시트를 컨텍스트의 시트로 지정한다.
			if (srcMultiSheet) {
				srcSheet = (Sheet) ((CVSheet) context.map.get("sheet"));
			}

			if (clonedRange == null) {
				clonedRange = new ClonedRange(srcSheet, srcRange, false);
			}

			sourceRowCount = clonedRange.getRowCount();
			sourceColCount = clonedRange.getColCount();

			// 이전셀의 상태를 Undo 편집 객체로 지정한다.
			if (context.prepareUndoEdit) {
				// 참조된 수식 정보를 얻는다.
				List dependentFERecordList = ((Book)targetSheet.getBook()).getFormulaRefHandler().getDependentFEForCutAndPaste(srcSheet, srcRange, targetSheet, arrangedRange, false);

				// Undo를 편집시 선저장된 기존 dependent 수식이면서, 변경된 등 수식 등에 사용되는 FE는 새로운 객체로 변형 된 후 Undo 편집이 되므로,
				// 여기서 새롭게 object에 대한 clone을 만들어 둔다.
				for(int i=0;i<dependentFERecordList.size();i++) {
					// Each element is cloned, because later steps rewrite these objects and undo
					// needs the earlier state.
					dependentFERecordList.set(i, ((FormulaEmbedded)dependentFERecordList.get(i)).clone());
				}
				undoEdit = new SelectionCutPasteUndoEdit(activity, method, srcSheet, targetSheet, clonedRange, arrangedRange.clone(), dependentFERecordList);
				undoEdit.setCrashedTargetMergedRanges(this.crashedTargetMergedRanges);
				undoEdit.setCrossContainedMergedRanges(this.crossContainedMergedRanges);
			}

			// 같은 시트 영역간의 붙일이기의 경우 같은 영역인 경우는 처리하지 않는다.
			if (srcSheet == targetSheet && srcRange.equals(arrangedRange)) {
				beforePaste = false;
			} else {
				// 소스에 있는 배열 수식 중, 일부만 포함이면 Copy 할 수 없다.
				AbstractFormulaManager afList = srcSheet.getArrayFormulaManager()
					.getIntersectedFormulaManager(srcRange);
				AbstractFormulaManager afr = afList.getContainedFormulaManager(srcRange);

				// If any array formula only partly overlaps the source, the counts differ and the
				// paste is refused.
				if (afr.size() != afList.size()) {
					activity.showToastMessage(activity.getString(R.string.calc_msg_formula_array_modification));
					beforePaste = false;

				} else {
					// 붙임 대상영역과 붙이는 원본 영역이 겹지지때문에 붙고자하는 대상에
					// 영역의 배열 수식까지 확인으로 추가
					afList = targetSheet.getArrayFormulaManager()
							.getIntersectedFormulaManager(arrangedRange);
					boolean isContainAll = true;
					if(afList.getContainedFormulaManager(arrangedRange).size() != afList.size()) {
						// On another sheet, any partly overlapped array formula at the target
						// refuses the paste. On the same sheet it is allowed only when every
						// overlapping formula is wholly inside the source, since that formula
						// moves with the cut.
						if(targetSheet != srcSheet) {
							// 소스와 붙이기 대상의 시트가 다를 때 적용한다.
							isContainAll = false;
						} else {
							// 대상과 겹치는 배열 수식이 모두 소스 영역에 포함되어 있는지 확인한다.
							for(int i=0;i<afList.size();i++) {
								if(!afr.contains(afList.getAbstractFormula(i))) {
									isContainAll = false;
									break;
								}
							}
						}
					}

					if(!isContainAll) {
						activity.showToastMessage(activity
								.getString(R.string.calc_msg_formula_array_modification));
						beforePaste = false;

					// 배열 수식과 마찬가지로 Merged도 원본 영역에서 일부 영역만 겹치면 안된다.
					// 원본을 삭제하고 붙이기를 시도해야하는데, 원본 Merge Cell중 일부분이 붙이기 대상영역인 경우 문제가 생길여지가 있기때문에 방지한다.
					} else if(targetSheet.getMergedCells().isIntersectedRange(arrangedRange)
							&& targetSheet.getMergedCells().getRangesIntersectedPartiallyWith(arrangedRange) != null) {
						// A merge that crosses the boundary of the arranged range blocks the
						// paste. Merges lying fully inside it are unmerged in the next branch.
						activity.showToastMessage(Localizer.getMessage("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE"));
						beforePaste = false;
					} else {	
						// 병합셀을 포함하고 있는 Range 객체를 찾아낸다.
						CVMergedCells mergedCells = targetSheet.getMergedCells().getContainedMergedCells(arrangedRange);
						MergeHandler mergeHandler = targetSheet.getMergeHandler();
						
						if (mergedCells != null && mergedCells.getMergeCount() > 0) {
							CVFormatSetter setter = new CVFormatSetter(targetSheet);
							setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
							for (int i = 0; i < mergedCells.getMergeCount(); i++) {
								mergeHandler.unMerge(mergedCells.getMerge(i), setter);
							}
						}
						
						// Row, Col 지우기
						FormulaRefHandler frHandler = targetSheet.getFormulaRefHandler();
						// Reference information is dropped for both the source and the arranged
						// range before cells are rewritten. The ranges are trimmed to each sheet's
						// last used row and column.
						frHandler.deleteFormulaRefInfo(srcSheet, FormulaRefHandler.adjustRange(srcRange, srcSheet.getLastRow(), srcSheet.getLastCol()));
						frHandler.deleteFormulaRefInfo(targetSheet, FormulaRefHandler.adjustRange(arrangedRange, targetSheet.getLastRow(), targetSheet.getLastCol()));
						
						// 병합된 영역이 Array Formula가 있는경우 제거한다.
						AbstractFormulaManager afManager = targetSheet.getArrayFormulaManager();
						AbstractFormulaManager afList2 = afManager.getContainedFormulaManager(arrangedRange);
						for (int i = 0; i < afList2.size(); i++) {
							afManager.remove(afList2);
						}
						
						// 선택 원본을 지운다.
						int srcRow1 = srcRange.getRow1();
						int srcRow2 = srcRange.getRow2();
						int srcCol1 = srcRange.getCol1();
						int srcCol2 = srcRange.getCol2();
						// Rows are clamped to the sheet's used rows, so whole-column sources do
						// not loop up to the maximum row.
						srcRow1 = Math.max(srcRow1, srcSheet.getFirstRow());
						srcRow2 = Math.min(srcRow2, srcSheet.getLastRow());
						
						if(srcRange.isWholeSheet(srcSheet)) {
							clearSourceRows(srcRow1, srcRow2);
							clearSourceCols(new IndexRange(srcCol1, srcCol2));
							
						} else if(srcRange.isEntireRow(srcSheet) && !srcRange.isEntireCol(srcSheet)) {
							clearSourceRows(srcRow1, srcRow2);

						} else if(!srcRange.isEntireRow(srcSheet) && srcRange.isEntireCol(srcSheet)) {
							clearSourceCols(new IndexRange(srcCol1, srcCol2));
						}
						
						short[] defColFmt;
						// The array is indexed by column offset from srcCol1.
						if (this.isUndo) {			// undo 의 경우 undo전의 상태를 담아야함
							defColFmt = new short[srcRange.getColCount()]; // 전체 Range의 Format Index 담기
						} else {
							defColFmt = new short[this.sourceColCount]; // Clone Range의 Format Index 담기
						}
						
						for(int x = srcCol1, i = 0; x <= srcCol2; x++, i++) {
							defColFmt[i] = srcSheet.getColFormatIndex(x);
						}
						
						// 원본 셀의 내용을 지우고 행 또는 열 서식으로 되돌린다.
						for(int y = srcRow1; y <= srcRow2; y++) {
							short rFmt = srcSheet.getRowFormatIndex(y);
							for(int x = srcCol1, i = 0; x <= srcCol2; x++, i++) {
								if(checkExceptRange(y, x)) continue;
								ICell cell = srcSheet.get(y, x);
								if (cell != null && !cell.isEmptyCell()) {
									// A non-zero row format takes priority over the column format
									// when the cleared source cell is reset.
									if(rFmt != 0) {
										cell.clear(srcSheet.getBook(), 3, rFmt, false);
										// 기존의 데이터 영역에서 제거 후 다시 넣어줌
										// 데이터 제거 (참조 제거)
										srcSheet.setCellData(y, x, (ICell)null); 
										// 다시 넣어줌
										srcSheet.setCellData(y, x, rFmt); 
									} else {
										cell.clear(srcSheet.getBook(), 3, defColFmt[i], false);
										// 기존의 데이터 영역에서 제거 후 다시 넣어줌
										// 데이터 제거 (참조 제거)
										srcSheet.setCellData(y, x, (ICell)null); 
										// 다시 넣어줌
										srcSheet.setCellData(y, x, defColFmt[i]); 
									}
								}
							}
						}
						// Comments are handled only on a direct paste; undo and redo leave them
						// alone.
						if (!this.isUndoRedo) {
							srcSheet.getCommentMgr().removeComments(srcRange, exceptRange);
						}
						beforePaste = true;
					}
				}
			}

			if (beforePaste) {
				switch (selectionType) {
				case 1:
					 {
						// 행, 열, 전체 선택등의 붙이기를 실행 한다.
						// 셀의 붙이기 전에 해야 한다.

						// 현재 시트의 모든 정보를 삭제 한다.
						CVSelection cs = srcSheet.getSelection().clone();
						// The target selection is set to the whole sheet's bounds before the
						// clear, so everything on the target sheet is erased first.
						cs.init(new CVRange(0, 0, targetSheet.getMaxRow(), targetSheet.getMaxCol()));
						targetSheet.clearAll(cs);

						// 시트 속성을 설정 한다.
						targetSheet.setCellFormatIndex(clonedRange.getCellFormatIndex());
						
						// 기본 데이터 삭제
						targetSheet.clearContents(new CVSelection(CVBaseUtility.getXti(targetSheet), arrangedRange));
						targetSheet.clearFormats();
						targetSheet.setCellFormatIndex(clonedRange.getCellFormatIndex());

						// 수신쪽 모든 행에 대해서 정보를 붙이고,
						// 셀을 붙이고, 행의 높이를 설정하고, 옵션을 포함한다.
						CVRow row;
						CVRowInfo rowInfo;

						IndexRange rowInfoRange = clonedRange.getRowInfoRange();
						// A lastIndex of -1 or a size of 0 means the clone holds no row
						// information, and this step is skipped.
						if (rowInfoRange != null && rowInfoRange.lastIndex != -1 && rowInfoRange.getSize() > 0) {
							for (int i = rowInfoRange.firstIndex; i <= rowInfoRange.lastIndex; i++) {
								rowInfo = clonedRange.getRowInfo(i);
								row = targetSheet.newRow(i);
								if (rowInfo != null) {
									row.setCellFormatIndex(rowInfo.getCellFormatIndex());
									row.setSize(rowInfo.getSizeIgnoreHidden());
									row.setOption(rowInfo.getOption());
								}
							}
						}

						// 원하는 열 정보 수신쪽 위 부터 열 갯수만큼 갱신 한다.
						CVColInfo colInfo;
						CVColInfoMgr colInfoMgr = targetSheet.getColInfoMgr();
						for (int i = 0; i < sourceColCount; i++) {
							colInfo = clonedRange.getColInfo(i);
							if (colInfo != null) {
								// 기존 정보는 새롭게 갱신 한다.
								colInfoMgr.setColInfo(new CVColInfo(this.curTargetCol + i, this.curTargetCol
												+ i, colInfo.getSizeIgnoreHidden(), colInfo.getOption(),
												colInfo.getCellFormatIndex()));
							}
						}

						// 수신쪽의 소스가 있는 곳만 붙이기를 실행 한다.
						IndexRange rowRange = clonedRange.getRowRange();
						// This starts as an empty range (0,-1). initRowIndexRange fills it per row
						// and returns false when the row has nothing to paste.
						IndexRange selectedRange = new IndexRange(0, -1);
						if (rowRange != null && rowRange.lastIndex != -1 && rowRange.getSize() > 0) {
							int minRowIndex = clonedRange.getRow1();
							for (int i = rowRange.lastIndex; i >= rowRange.firstIndex; i--) {
								// The row index is made relative to the clone's first row before
								// it is looked up.
								if (clonedRange.initRowIndexRange(i - minRowIndex, selectedRange)) {
									for (int j = selectedRange.lastIndex; j >= selectedRange.firstIndex; j--) {
										pasteCell((i), (j));
									}
								}
							}
						}

						// Row Outline Symbols
						doPasteRowOutlineSymbols(true);
						// Col Outline Symbols
						doPasteColOutlineSymbols(true);

						break;
					}

				case 2:
				case 3:
					{
						for (int i = 0; i < sourceRowCount; i++) {
							// 해당 행이 교차영역이 아닌가 ?
							if(checkExceptRow(curTargetRow + i)) continue;
							
							// 원하는 행 정보 수신쪽 위 부터 행 갯수만큼, 붙이기를 실행 한다.
							CVRowInfo rowInfo = clonedRange.getRowInfo(i);
							Row row = (Row) targetSheet.newRow(curTargetRow + i);
							// The target row is wiped before taking the source row's properties.
							// Without source row info it falls back to the sheet defaults.
							row.clear(targetSheet, 3, (short) 0);
							
							if (rowInfo != null) {
								row.setCellFormatIndex(rowInfo.getCellFormatIndex());
								row.setSize(rowInfo.getSizeIgnoreHidden());
								row.setOption(rowInfo.getOption());
							} else {
								row.setCellFormatIndex(targetSheet.getCellFormatIndex());
								row.setSize(targetSheet.getDefaultRowHeight());
								row.setOption((short) 0);
							}
							
							// Once set, the flag stays true. Outline symbols are rebuilt only if
							// some pasted or existing row had an outline level above 0.
							if (!isRowOutline) {
								isRowOutline = (rowInfo != null && rowInfo.getOutlineLevel() > 0)
										|| (row != null && row.getOutlineLevel() > 0);
							}
						}

						// 실제 붙이기를 실행한다.
						IndexRange selectedRange1 = new IndexRange(0, -1);
						for (int i = 0; i < sourceRowCount; i++) {
							// 해당 행이 교차영역이 아닌가 ?
							if(checkExceptRow(curTargetRow + i)) continue; 
							
							if (clonedRange.initRowIndexRange(i, selectedRange1) && selectedRange1.getSize() > 0) {
								for (int j = selectedRange1.lastIndex; j >= selectedRange1.firstIndex; j--) {
									pasteCell(i, j);
								}
							}
						}
						
						// Row Outline Symbols
						doPasteRowOutlineSymbols(false);
						
						break;
					}

				case 4:
				case 5:
					{
						// 원하는 열 정보 수신쪽 위 부터 열 갯수만큼 갱신 한다.
						for (int i = 0; i < sourceColCount; i++) {
							CVColInfo colInfo = clonedRange.getColInfo(i);
							
							// 해당 열이 제외 대상인가?
							if (checkExceptCol(curTargetCol + i) == false) {
								// 수신쪽에 있던 정보는 클리어 한다.
								CVColInfoMgr colInfoMgr = targetSheet.getColInfoMgr();
								CVColInfo curTargetColInfo = colInfoMgr.getColInfo(curTargetCol + i);
								if (colInfo == null) {
									if (curTargetColInfo != null) {
										colInfoMgr.clear((short)0, new IndexRange(curTargetCol + i, curTargetCol + i));
									}
								} else {
									// One column info record can span several columns; the span is
									// kept at the target.
									colInfoMgr.add(new CVColInfo(curTargetCol + i, curTargetCol + i + colInfo.size() -1, 
											colInfo.getSizeIgnoreHidden(), colInfo.getOption(),	colInfo.getCellFormatIndex()));
								}
								
								if (!isColOutline) {
									isColOutline = (colInfo != null && colInfo.getOutlineLevel() > 0)
											|| (curTargetColInfo != null && curTargetColInfo.getOutlineLevel() > 0);
								}
								if (colInfo != null && colInfo.size() > 1) {
									// This skips the columns already covered by a multi-column
									// record, so each is not processed again.
									i += colInfo.size() - 1;
								}
							}
						}

						// 해당 열을 삭제 한다.
						// 전체 열 선택시(ctrl + a) 및 행 선택(shift + space), 열 선택(ctrl + space)에서
						// 열 선택 복사/붙이기함수를 타게 된다 즉 이함수의 의미는
						// 소스쪽의 행선택이냐 열선택이냐는 의미하지 않는다.
						int srcCol1 = curTargetCol;
						// The first and last used rows are read across the target columns, so rows
						// above and below the pasted block can be reset to column format.
						int srcCol2 = curTargetCol + clonedRange.getColCount() - 1;
						int srcActRow = targetSheet.getFirstRow(srcCol1, srcCol2);
						int srcLastRow = targetSheet.getLastRow(srcCol1, srcCol2);

						IndexRange rowRange1 = clonedRange.getRowRange();
						if (rowRange1 != null && rowRange1.lastIndex != -1 && rowRange1.getSize() != 0) {
							
							// 위 부분
							for (int i = srcActRow; i < rowRange1.firstIndex; i++) {
								for (int x = srcCol1; x <= srcCol2; x++) {
									targetSheet.setCellData(i, x, (ICell)null); 
									targetSheet.setCellData(i, x, targetSheet.getColFormatIndex(x));
								}
							}
							
							// 붙여야 할 부분 (중간 부분)
							for (int i = rowRange1.lastIndex; i >= rowRange1.firstIndex; i--) {
								for (int j = sourceColCount - 1; j >= 0; j--) {
									if(checkExceptCol(curTargetCol + j)) continue;
									pasteCell(i, j);
								}
							}

							// 아래 부분
							for (int i = rowRange1.lastIndex + 1; i <= srcLastRow; i++) {
								for (int x = srcCol1; x <= srcCol2; x++) {
									targetSheet.setCellData(i, x, (ICell)null); 
									targetSheet.setCellData(i, x, targetSheet.getColFormatIndex(x));
								}
							}
							
						} else { // 붙여야 할 내용이 없을 때
							// When the clone has no rows, every used row in the target columns is
							// cleared.
							for (int i = srcLastRow; i >= srcActRow; i--) {
								for (int x = srcCol1; x <= srcCol2; x++) {
									targetSheet.setCellData(i, x, (ICell)null); 
									targetSheet.setCellData(i, x, targetSheet.getColFormatIndex(x));
								}
							}
						}
						
						// Col Outline Symbols
						doPasteColOutlineSymbols(false);

						break;
					}

				default:
					// 일반적인 셀만을 붙이기를 실행 한다.
					for (int i = arrangedRange.getRowCount() - 1; i >= 0; i--) {
						for (int j = arrangedRange.getColCount() - 1; j >= 0; j--) {
							// 해당 셀이 제외 대상인가?
							if(checkExceptRange(curTargetRow + i, curTargetCol + j)) continue;
							
							pasteCell(i, j);
						}
					}

					break;
				}

				// 병합 정보는 셀 붙이기 이후에 처리해야 한다.
				if (clonedRange.getMergedCount() > 0) {
					if (srcSheet != targetSheet) {
						srcSheet.getMergedCells().removeContainedMerge(srcRange);
						targetSheet.getMergedCells().addMergedRanges(
								clonedRange.getMergedRanges(arrangedRange.getRow1(), arrangedRange.getCol1()));
					} else {
						targetSheet.getMergedCells().updateRangeForCutAndPaste(srcRange, arrangedRange.getRow1(),
								arrangedRange.getCol1());
					}
				}

				// 코멘트 붙이기를 한다.
				// Undo, Redo 인 경우는 실행하지 않는다.				
				if (!this.isUndoRedo) {
					clonedRange.putCommentTo(srcSheet, targetSheet, curTargetRow, curTargetCol, false, exceptRange);
				}
				
				// 하이퍼링크 이동 처리
				if (!isUndo) {
					// 원본 시트의 하이퍼링크 관리자
					CVHyperlinkMgr srcHyperlinkMgr = srcSheet.getHyperlinkMgr();
					// 수신(대상) 시트의 하이퍼링크 관리자
					CVHyperlinkMgr targetHyperlinkMgr = targetSheet.getHyperlinkMgr();

					// 붙여넣기 대상시트에서 먼저 붙여넣기 범위내의 하이퍼링크 정보를 삭제한다.
					for (int i = targetHyperlinkMgr.size() - 1; i >= 0; i--) {
						CVHyperlink hl = targetHyperlinkMgr.get(i);
						CVRange hlRange = hl.getRange();
						// Only links that lie wholly inside the arranged range are dropped.
						if (arrangedRange.contains(hlRange)) {
							targetHyperlinkMgr.remove(i);
						}
					}

					// 원본 시트의 하이퍼링크 정보중 붙여넣기 범위내의 것을 수신시트로 옮겨준다.
					for (int i = srcHyperlinkMgr.size() - 1; i >= 0; i--) {
						CVHyperlink hl = srcHyperlinkMgr.get(i);
						CVRange hlRange = hl.getRange();
						hlRange = hlRange.clone();

						if (srcRange.contains(hlRange)) {
							CVHyperlink clone = (CVHyperlink) hl.clone();
							srcHyperlinkMgr.remove(i);
							// Each link is shifted by the paste offset. For example, a source at
							// row 3 pasted at row 10 moves a row-5 link to row 12.
							hlRange.moveBy((arrangedRange.getRow1() - srcRange.getRow1()), (arrangedRange.getCol1() - srcRange.getCol1()));
							clone.setRange(hlRange);
							targetHyperlinkMgr.add(clone);
						}
					}
				}
				
			}

			// isCut holds the same value as isUndo. When it is true, the selection change and the
			// cut-paste event are skipped.
			boolean isCut = context.isUndo();
			// 행 열 정보 정리
			srcSheet.shrink(srcRange.getRow1(), srcRange.getRow2());
			targetSheet.shrink(targetRange.getRow1(), targetRange.getRow2());
			
			// 붙이기 후 선택, 이벤트 및 화면을 갱신한다.
			if (beforePaste) {
				if( !isCut) {
					// 새로운 범위를 선택 한다.
					targetSheet.setSelection(targetSelection);
					
					// 붙여넣기 이벤트 이용하여 Solver 및 차트 갱신
					CVMutableEvent evt = CVMutableEvent.obtain(targetSheet, "cellDataCutPasted",
							null,
							new DataCutAndPasteInfo(this.srcSheet, this.srcRange, this.targetSheet, this.arrangedRange, isCut ));
					activity.propertyChange(evt);
					evt.recycle();
				}

				activity.getBookView().updateRowHeight(this.targetSelection);
				
				CVMutableEvent  evt = CVMutableEvent.obtain(this, "autofit", null, null);
				activity.fireEvent(evt);
				
				// The copy data is cleared only after a paste that actually took place.
				activity.clearCopyData();
			}

			// 붙여넣기 관련 Undo 편집을 종료한다.
			if (this.undoEdit != null) {
				this.undoEdit.end();
			}
		} catch(Exception e) {
			if (Debug.isDebug()) {
				e.printStackTrace();
			}
			return false;
		}

		return true;
	}
}
