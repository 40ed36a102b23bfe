package com.tf.calc.doc.pivot;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * Computes and caches the cell ranges of a pivot table's axes from the table's options, field
 * counts and basis cell; doLayout recomputes them.
 */
public final class DefaultPivotLayoutManager implements IPivotLayoutManager {

	private PivotTableModel table;
	private CVRange rowAxisArea;
	private CVRange colAxisArea;
	private CVRange dataArea;
	private CVRange pageAxisAreaData;
	private CVRange pageAxisAreaView;

	public DefaultPivotLayoutManager(PivotTableModel table) {
		this.table = table;
	}

	/**
	 * 보기에 있는 필드 영역.(추가적으로 테이블 형태의 필드가 들어갈 수 있다.)
	 * 
	 * @return the area of page field.
	 */
	public final CVRange getPageAxisAreaView() {
		// The view area is filled in as a side effect of estimateEntireArea, so a null here
		// triggers a full layout.
		if (pageAxisAreaView == null) {
			estimateEntireArea();
		}
		return pageAxisAreaView;
	}

	/**
	 * 아무 필드가 없을 때와 실제 배치되는 필드 영역이 다르다.
	 */
	private CVRange getPageAxisAreaData() {
		if (pageAxisAreaData == null) {
			// Before any layout the area is computed fresh but not cached, and it sits at row 0,
			// column 0 rather than near the basis cell.
			return this.estimatePageArea();
		}
		return this.pageAxisAreaData;
	}

	/**
	 * 페이지 에리어에 존재하는 각각의 페이지들의 영역을 포함한 Region 객체를 리턴한다.
	 */
	public final CVRegion getEachPageAreaRegion() {

		// Stays null when there are no page fields, and callers must check for it.
		CVRegion region = null;
		int pageCount = this.table.pageAxis.getFieldCount();

		if (pageCount != 0) {
			// 페이지 필드가 가지는 에리어.
			CVRange pageFieldAreaData = this.getPageAxisAreaData();

			int startRow = pageFieldAreaData.getRow1(); // 통합된 셀의 시작 로우
			int startCol = pageFieldAreaData.getCol1(); // 통합된 셀의 시작 콜럼

			region = new CVRegion(CVBaseUtility.getXti(table.sheet));
			PivotTableOption option = table.tableOption;

			int pageWrapCount = option.getPageWarpCount();
			boolean flow = option.isAcrossPageLayout();
			// A wrap count of 0 means no wrapping, which is laid out as one line per slot with the
			// direction flipped; this matches the 0 and 1 cases in estimatePageArea.
			if (pageWrapCount == 0) {
				pageWrapCount = 1;
				flow = !flow;
			}

			// 각각의 페이지들의 에리어를 알아내어, 이들로부터 region을 조합한다.
			for (int i = 0; i < pageCount; ++i) {
				int row1;
				int col1;
				if (flow) { // 행 우선
					row1 = startRow + i / pageWrapCount; // 위로부터 모두 연결되는 형태
					// Each page field takes three columns: a label, a value and a spacer, so field
					// 2 with wrap 2 across lands at row start+1, column start.
					col1 = startCol + 3 * (i % pageWrapCount);
				} else { // 열 우선
					row1 = startRow + i % pageWrapCount;
					col1 = startCol + 3 * (i / pageWrapCount);
				}

				// Only the two used cells of a slot are added; the spacer column is left out.
				CVRange pageArea = new CVRange(row1, col1, row1, col1 + 1);
				region.addRange(pageArea);
			}
		}
		return region;
	}

	/**
	 * A Number of Cell Row for page field
	 */
	public final int getCrowPage() {
		int crowPage = 0;
		CVRange pageFieldArea = getPageAxisAreaData();
		if (pageFieldArea != null) {
			crowPage = pageFieldArea.getRow2() - pageFieldArea.getRow1() + 1;
		}
		return crowPage;
	}

	/**
	 * A number of cell column for page field.
	 */
	public final int getCcolPage() {
		int ccolPage = 0;
		CVRange pageFieldArea = getPageAxisAreaData();
		if (pageFieldArea != null) {
			// (pageArea.col2-1) --> pageFieldArea의 colSpan의 의미를 가지기 위해 -1을 해준다.
			ccolPage = (pageFieldArea.getCol2() - 1 - pageFieldArea.getCol1()) / 3 + 1;
		}
		return ccolPage;
	}

	/** 로우 영역 */
	public final CVRange getRowAxisArea() {
		if (rowAxisArea == null) {
			estimateEntireArea();
		}
		return rowAxisArea;
	}

	/** 컬럼 영역 */
	public final CVRange getColAxisArea() {
		if (colAxisArea == null) {
			estimateEntireArea();
		}
		return colAxisArea;
	}

	/** 데이터 아이템 영역 */
	public final CVRange getDataArea() {
		if (dataArea == null) {
			estimateEntireArea();
		}
		// Built from the axis ranges rather than the cached dataArea, so the result always ends at
		// the row axis's last row.
		return new CVRange(colAxisArea.getRow2() + 1, colAxisArea.getCol1(), rowAxisArea.getRow2(), colAxisArea.getCol2());
	}

	/** 피벗 테이블 영역 */
	public final CVRegion getPivotTableArea() {
		if (rowAxisArea == null) {
			estimateEntireArea();
		}
		CVRegion pivotTableArea = new CVRegion(CVBaseUtility.getXti(table.sheet), getPivotTableAreaExceptPage());
		CVRange pageArea = getPageAxisAreaData();
		if (pageArea != null) {
			pivotTableArea.addRange(pageArea);
		}
		return pivotTableArea;
	}

	public final CVRegion getPivotTableAreaView() {
		if (rowAxisArea == null) {
			estimateEntireArea();
		}
		CVRegion pivotTableArea = new CVRegion(CVBaseUtility.getXti(table.sheet), getPivotTableAreaExceptPage());
		CVRange pageArea = getPageAxisAreaView();
		if (pageArea != null) {
			pivotTableArea.addRange(pageArea);
		}
		return pivotTableArea;
	}

	public final CVRange getPivotTableAreaExceptPage() {
		if (rowAxisArea == null) {
			estimateEntireArea();
		}
		return new CVRange(colAxisArea.getRow1(), rowAxisArea.getCol1(), rowAxisArea.getRow2(), colAxisArea.getCol2());
	}

	/** 데이터 필드 타이틀 영역 */
	public final CVRange getDataTitleArea() {

		if (rowAxisArea == null) {
			estimateEntireArea();
		}

		boolean moreThanOneDataField = table.dataFieldContainer.dataFields.size() >= 2;

		if (moreThanOneDataField && table.dataFieldContainerAxis == 1 && table.colAxis.getFieldCount() == 0) {
			// 열필드에 데이터필드가 있고 col 축에 필드가 없다면 안보인다.
			return null;
		}

		// The title cell is the block above the row axis and left of the column axis; it is hidden
		// when several data fields sit on axis 1 with no column fields.
		return new CVRange(colAxisArea.getRow1(), rowAxisArea.getCol1(), rowAxisArea.getRow1() - 1, colAxisArea.getCol1() - 1);
	}

	/**
	 * 페이지 필드들의 영역을 결정한다.
	 * 
	 * @return the area of page fields.
	 */
	private CVRange estimatePageArea() {
		CVRange pageArea = null;
		int totalPageField = this.table.pageAxis.getFieldCount();
		if (totalPageField == 0) {
			pageArea = null;
		} else {
			PivotTableOption option = table.tableOption;
			int pageWrapCount = option.getPageWarpCount();
			if (pageWrapCount == 0) {
				if (option.isAcrossPageLayout()) { // 수평하게 연속 배치 ( 행우선 )
					// A width of 3n - 2 columns covers n slots of three with no trailing spacer,
					// for example 3 fields give columns 0 to 7.
					pageArea = new CVRange(0, 0, 0, 3 * totalPageField - 1 - 1);
				} else { // 수직하게 연속 배치 ( 열우선 )
					pageArea = new CVRange(0, 0, totalPageField - 1, 1);
				}
			} else if (pageWrapCount == 1) {
				if (option.isAcrossPageLayout()) { // 수직하게 연속 배치 ( 열우선 )
					pageArea = new CVRange(0, 0, totalPageField - 1, 1);
				} else { // 수평하게 연속 배치 ( 행우선 )
					pageArea = new CVRange(0, 0, 0, 3 * totalPageField - 1 - 1);
				}
			} else { // 행 또는 열 우선 모두다 연속 배치
				// For example 5 fields with wrap 2 give 2 full lines plus a remainder of 1, so 3
				// lines of 2 slots; 1 field with wrap 2 gives 1 line of 1 slot.
				int numberOfRow = totalPageField / pageWrapCount;
				int remain = totalPageField % pageWrapCount;
				int numberOfCol = pageWrapCount;
				if (numberOfRow > 0) { // n*m으로 떨어짐
					numberOfCol = pageWrapCount;
				} else { // m < pageWrapCount
					numberOfCol = remain;
				}
				if (remain > 0) { // 나머지가 존재
					++numberOfRow;
				}
				if (option.isAcrossPageLayout()) { // 행우선
					pageArea = new CVRange(0, 0, numberOfRow - 1, 3 * numberOfCol - 1 - 1);
				} else { // 열 우선
					// Down layout swaps the roles, so the line count becomes the number of slot
					// columns.
					pageArea = new CVRange(0, 0, numberOfCol - 1, 3 * numberOfRow - 1 - 1);
				}
			}
		}
		return pageArea;
	}

	/**
	 * Set the values of rowAxisArea, colAxisArea, dataArea fields.
	 */
	private void estimateEntireArea() {

		if (this.table.isDisplayImmediateItems()) {
			CVRange basisCellArea = this.table.basisLocation;
			int rowField = 0;
			int colField = 0;
			int pageField = this.table.pageAxis.getFieldCount();

			RowAxis rowAxis = this.table.rowAxis;
			rowField = rowAxis.getFieldCount();
			int rowItemCount = rowAxis.getLineItemList().size();

			ColAxis colAxis = this.table.colAxis;
			colField = colAxis.getFieldCount();
			int colItemCount = colAxis.getLineItemList().size();

			DataFieldContainer dataFieldManager = this.table.dataFieldContainer;
			int dataField = dataFieldManager.dataFields.size();
			boolean moreThanOneDataField = dataField >= 2;
			int dataAxis = this.table.dataFieldContainerAxis;
			boolean hasDataField = dataFieldManager.dataFields.size() > 0;

			// 위치를 잡을때 데이터 필드가 없는경우 아이템카운트를 초기화시킴
			if (hasDataField == false) {
				// With no data fields, an axis that has no fields gets no item rows or columns.
				rowItemCount = rowField == 0 ? 0 : rowItemCount;
				colItemCount = colField == 0 ? 0 : colItemCount;
			}

			// 1. 페이지 필드 축 영역 결정
			this.pageAxisAreaData = this.estimatePageArea();

			int rowPageField = -1;
			int colPageField = -1;
			int row2PageField = -1;
			if (pageAxisAreaData != null) {
				// 기준셀로부터 페이지 필드 시작셀을 계산한다.
				rowPageField = basisCellArea.getRow1() - pageAxisAreaData.getRowCount() - 1;
				colPageField = basisCellArea.getCol1();
				if (rowPageField < 0) {
					// If the page fields would start above row 0, the basis cell itself is moved
					// down by the overflow. This changes table.basisLocation in place.
					basisCellArea.moveBy(Math.abs(rowPageField), 0);
					rowPageField = 0;
				}
				// The area was built at the origin and is moved here to its final sheet position.
				pageAxisAreaData.moveTo(rowPageField, colPageField);
				rowPageField = pageAxisAreaData.getRow1();
				colPageField = pageAxisAreaData.getCol1();
				row2PageField = pageAxisAreaData.getRow2();
			} else { // 페이지 필드가 없는 경우, 기준셀보다 2줄 위를 페이지 영역으로 본다.
				// With no page fields, a one-row view area is kept two rows above the basis cell.
				row2PageField = basisCellArea.getRow1() - 2;
				rowPageField = row2PageField;
				colPageField = basisCellArea.getCol1();
			}

			// 로우 축 영역 결정
			int row1RowAxis;
			int col1RowAxis;
			int row2RowAxis;
			int col2RowAxis;

			// 페이지 필드들 아래에 존재
			int row1RowField = row2PageField + 1;

			int col1 = basisCellArea.getCol1();

			// 로우 필드는 로우 축의 첫번째 열에 존재
			if (rowField == 0) {
				// 로우 축에 필드가 존재하지 않는 경우
				row1RowAxis = row1RowField + 2 + colField;
				if (rowItemCount != 0) {
					row2RowAxis = row1RowAxis + rowItemCount - 1;
				} else {
					// 아이템이 없으면 13줄 분의 자리를 잡는다.
					row2RowAxis = row1RowAxis + 13 - 1;
				}
				col1RowAxis = col1;
				col2RowAxis = col1RowAxis;
			} else {

				int offset = (colField > 0) ? colField - 1 : 0;

				if ((moreThanOneDataField && dataAxis == 1) && colField == 0) {
					// With several data fields on axis 1 and no column fields, the row axis starts
					// one row higher.
					offset = -1;
				}
				row1RowAxis = row1RowField + 2 + offset;
				row2RowAxis = row1RowAxis + rowItemCount;
				col1RowAxis = col1;
				if (rowField < 2) {
					col2RowAxis = col1RowAxis;
				} else {
					col2RowAxis = col1RowAxis + rowField - 1;
				}
			}

			// 컬럼 축 영역 결정
			int row1ColAxis = row1RowField + 1;
			int col1ColAxis = -1;
			// 컬럼 필드나 컬럼 축의 위치 계산
			int row2ColAxis = -1;
			int col2ColAxis = -1;

			if (colField == 0) {

				if (rowField < 2) {
					col1ColAxis = col1 + 1;
				} else {
					col1ColAxis = col1 + 1 + rowField - 1;
				}
				row2ColAxis = row1ColAxis;

				// The column axis stays one row high when several data fields are on axis 1 or
				// there are no row fields; otherwise it takes two rows.
				if (moreThanOneDataField && dataAxis == 1 || rowField == 0) {
					// do nothing
				} else {
					row2ColAxis++;
				}

				if (hasDataField) {
					// 컬럼 필드의 영역은 1개의 셀영역
					col2ColAxis = col1ColAxis;
				} else {
					// 컬럼 축 공간의 본래의 크기는 6
					col2ColAxis = col1ColAxis + 6 - 1;
				}
			} else {
				if (rowField < 2) {
					col1ColAxis = col1 + 1;
				} else {
					col1ColAxis = col1 + 1 + rowField - 1;
				}
				row2ColAxis = row1ColAxis + colField;
				col2ColAxis = col1ColAxis + colItemCount - 1;
			}

			// 데이터 아이템 영역의 크기와 위치 계산
			int row2DataItem = row2RowAxis;
			int col2DataItem = col2ColAxis;

			if (pageAxisAreaData != null) {
				// The data area stretches right far enough to cover the page field block as well.
				int rightBoundaryCol = Math.max(pageAxisAreaData.getCol2(), col2ColAxis);
				col2DataItem = rightBoundaryCol;
			}

			// CVBook이 maxRow, maxCol 변수 가짐
			CVBook book = table.sheet.getBook();
			int maxRow = book.getMaxRow();
			int maxCol = book.getMaxCol();

			col2DataItem = Math.min(col2DataItem, maxCol);
			col2ColAxis = Math.min(col2ColAxis, maxCol);
			// Clamped to the book's limits so that very large tables do not produce ranges past
			// the sheet's edge.
			row2DataItem = Math.min(row2DataItem, maxRow);

			this.pageAxisAreaView = new CVRange(rowPageField, colPageField, row2PageField, col2DataItem);
			// With no page fields, the placeholder view row is dropped if any cell in it already
			// holds content, so existing content is not covered by the view area.
			if (pageField == 0) { // filter가 없는 경우, 공간이 없음을 방지한다.
				// 페이지 에리어에 이미 값이 있는지 체크한다.
				CVRow row = table.sheet.get(rowPageField);
				if (row != null) {
					// The bound is exclusive, so column col2DataItem itself is not checked.
					for (int c = colPageField; c < col2DataItem; c++) {
						// 0은 빈 셀
						if (row.getCellType(c) != 0) {
							pageAxisAreaView = null;
							break;
						}
					}
				}
			}

			/** 위 결정된 정보를 활용한다. */
			rowAxisArea = new CVRange(row1RowAxis, col1RowAxis, row2DataItem, col2RowAxis);
			colAxisArea = new CVRange(row1ColAxis, col1ColAxis, row2ColAxis, col2ColAxis);
			dataArea = new CVRange(row2ColAxis + 1, col1ColAxis, row2DataItem, col2ColAxis);

		} else { // IsDisplayImmediateItems(), no display items

			CVRange basisCellArea = this.table.basisLocation;

			this.pageAxisAreaData = this.estimatePageArea();

			int rowPageField = -1;
			int colPageField = -1;
			int row2PageField = -1;

			if (pageAxisAreaData != null) {
				// 기준셀로부터 페이지 필드 시작셀을 계산한다.
				rowPageField = basisCellArea.getRow1() - pageAxisAreaData.getRowCount() - 1;
				colPageField = basisCellArea.getCol1();
				if (rowPageField < 0) {
					basisCellArea.moveBy(Math.abs(rowPageField), 0);
					rowPageField = 0;
				}
				pageAxisAreaData.moveTo(rowPageField, colPageField);
				rowPageField = pageAxisAreaData.getRow1();
				colPageField = pageAxisAreaData.getCol1();
				row2PageField = pageAxisAreaData.getRow2();
			} else { // 페이지 필드가 없는 경우, 기준셀보다 2줄 위를 페이지 영역으로 본다.
				row2PageField = basisCellArea.getRow1() - 2;
				rowPageField = row2PageField;
				colPageField = basisCellArea.getCol1();
			}

			int colField = this.table.colAxis.getFieldCount();
			int rowField = this.table.rowAxis.getFieldCount();

			// 컬럼 축 추정 (페이지 필드들 아래에 존재)
			int row1ColAxis = row2PageField + 1 + 1;
			int row2ColAxis = row1ColAxis + colField;

			// 로우 축 추정
			int row1RowAxis;
			if (rowField == 0) {
				row1RowAxis = row2ColAxis + 1;
			} else {
				row1RowAxis = row2ColAxis;
			}
			int row2RowAxis;
			if (rowField == 0) {
				row2RowAxis = row1RowAxis + 13 - 1;
			} else {
				row2RowAxis = row1RowAxis + 13;
			}

			int col1 = basisCellArea.getCol1();
			int col1RowAxis = col1;
			int col2RowAxis;
			if (rowField == 0) {
				col2RowAxis = col1;
			} else {
				col2RowAxis = rowField + col1 - 1;
			}

			// 컬럼 축은 로우 축의 오른쪽에 존재
			int col1ColAxis = col2RowAxis + 1;
			// 컬럼 축 공간의 본래의 크기는 6
			int col2ColAxis = col1ColAxis + 6 - 1;

			int col2DataItem = col2ColAxis;

			if (pageAxisAreaData != null) {
				int rightBoundaryCol = Math.max(pageAxisAreaData.getCol2(), col2ColAxis);
				col2DataItem = rightBoundaryCol;
			}

			this.pageAxisAreaView = new CVRange(rowPageField, colPageField, row2PageField, col2DataItem);
			if (this.table.pageAxis.getFieldCount() == 0) { // filter가 없는 경우, 공간이 없음을 방지한다.
				// 페이지 에리어에 이미 값이 있는지 체크한다.
				CVRow row = table.sheet.get(rowPageField);
				if (row != null) {
					for (int c = colPageField; c < col2DataItem; c++) {
						// 0은 빈 셀
						if (row.getCellType(c) != 0) {
							pageAxisAreaView = null;
							break;
						}
					}
				}
			}

			/** 위 결정된 정보를 활용한다. */
			rowAxisArea = new CVRange(row1RowAxis, col1RowAxis, row2RowAxis, col2RowAxis);
			colAxisArea = new CVRange(row1ColAxis, col1ColAxis, row2ColAxis, col2ColAxis);
			dataArea = new CVRange(row2ColAxis + 1, col1ColAxis, row2RowAxis, col2ColAxis);
		}
	}

	public final void doLayout() {
		estimateEntireArea();
	}

	public final boolean contains(int row, int col) {

		if (this.colAxisArea == null) {
			this.estimateEntireArea();
		}

		// 1. 일단 일반적인 경우 어떠한지 선택된 셀과 관계없이 아이템 영역내에 포함 되는지 여부를 알아본다.
		if (row >= this.colAxisArea.getRow1() && row <= this.rowAxisArea.getRow2() && col >= this.rowAxisArea.getCol1() && col <= this.colAxisArea.getCol2()) {
			return true;
		}

		// 2. 만약 페이지필드가 있는경우 뷰를 바꾸기 위한 ActiveCell이 해당 셀이면 true이다.
		CVRegion eachPageAreaRegion = this.getEachPageAreaRegion();

		// The union range is tested, so the spacer cells between page slots also count as inside.
		if (eachPageAreaRegion != null && eachPageAreaRegion.getUnifiedRange().contains(row, col)) {
			return true;
		}
		return false;
	}
}
