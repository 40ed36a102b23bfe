package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.RowBlockContainer;

import java.util.LinkedList;
import java.util.List;

/**
 * index로 접근 가능한 CVRowInfo 의 모임. <br>
 * 전체를 구성하는 rowInfo 를 순차적으로 찾기 때문에 많이 느리다. <br>
 * index 증가에 따라 순차적으로 찾을 때는 이 클래스의 get 보다 CVRow.getNext 를 사용하는 것이 더 좋다.
 *
 */
public abstract class AbstractIndexedRowInfos {

    private List<IndexedRowInfo> rowInfos = new LinkedList<IndexedRowInfo>();

    private int size;

    int row1, row2;

    /**
     * Constructor. <br>
     * 해당 row 구간에서 CVRowInfo 를 구성한다. <br>
     * 이것의 장점은 : sheet 에서 row 를 개별적으로 선택할 필요가 없다. <br>
     * 즉 이 생성자 하나로 모든 것을 처리하기 때문에 사용하기 편리하다. <br>
     *
     * @param sheet
     * @param row1 셀또는 로우 블록중에 가장 작은 row 구간
     * @param row2 셀또는 로우 블록중에 가장 큰 row 구간
     */
    public AbstractIndexedRowInfos(CVSheet sheet, int row1, int row2) {

        /*
         * row 를 순차적으로 스캔한다. 반복되는 row 가 있으면 Range 로 묶고 아니면 하나의 row 만을 갖도록 한다.
         */

        RowBlockContainer.RowSelector rowSelector = sheet.getRowSelector(row1, row2);

        int lastValidRow = -1;
        CVRow tempRow = null;

        int foundRowCount = 0;

        while (rowSelector.hasNext() == true) {
            CVRow nextRow = (CVRow)rowSelector.next();
            boolean isAppliable = isAppliable(sheet, nextRow);

            // 이전줄에 부터 모두 다음과 같은 조건이 유지되야 한다.

            if (rowSelector.getRow() == lastValidRow + foundRowCount + 1 &&
                isAppliable == true &&

                nextRow != null && tempRow != null &&
                nextRow.getSize() == tempRow.getSize() &&
                nextRow.getCellFormatIndex() == tempRow.getCellFormatIndex() &&
                nextRow.getOption() == tempRow.getOption()) {
                ++foundRowCount;
            } else {
                // row 의 조건이 틀려진 경우, NullRow(새로운 Row) 구간만 있을 때는 아직 아무것도
                // 만들 것이 없을대는 add 하지 않는다.

                if (lastValidRow >= 0) {
                    // Closes the previous run at its last matching row.
                    add(tempRow, lastValidRow, lastValidRow + foundRowCount, foundRowCount > 0);
                }

                if (isAppliable == true) {
                    tempRow = nextRow;
                    lastValidRow = rowSelector.getRow();
                } else {
                    tempRow = null;
                    lastValidRow = -1;
                }

                foundRowCount = 0;
            }
        }

        if (lastValidRow >= 0) {
            // Flushes the last run; its end is taken from the selector's current row.
            add(tempRow, lastValidRow, rowSelector.getRow(), foundRowCount > 0);
        }

        if (rowInfos.size() > 0) {
            this.row1 = rowInfos.get(0).getFirstIndex();
            this.row2 = rowInfos.get(rowInfos.size() - 1).getLastIndex();
            // size stays 0 when nothing was collected; row2 becomes -1 so that get finds nothing.
            this.size = this.row2 - this.row1 + 1;

        } else {
            this.row2 = -1;
        }
    }

    /**
     * Row 는 조건이 맞으면 Range 로 만들어져 등록된다.
     */
    private void add(CVRow row, int firstRow, int lastRow, boolean hasRange) {
        // Without a range the entry covers only firstRow.
        if (hasRange == true) {
            rowInfos.add(new IndexedRowInfo(row, firstRow, lastRow));
        } else {
            rowInfos.add(new IndexedRowInfo(row, firstRow, firstRow));
        }
    }

    /**
     * 해당 index 에 Row 가 없으면 null 을 반환한다.
     *
     * @param idx row index
     * @return CVRowInfo(IndexedRowInfo instance)
     */
    public final CVRowInfo get(int idx) {

        /*
         * index 가 뒷부분이면 뒤에서부터, 앞부분이면 앞에서부터 순환 검색한다.
         */

        if (idx >= this.row2 - this.size / 2) { // 뒷부분: 끝에서부터 검색
            for (int i = this.rowInfos.size() - 1; i >= 0; i--) {
                IndexedRowInfo rowInfo = this.rowInfos.get(i);

                if (idx > rowInfo.getLastIndex()) {
                    break;
                }

                if (idx >= rowInfo.getFirstIndex()) {
                    if (this.rowInfos.get(i).intersects(idx, idx)) {
                        return (CVRowInfo)this.rowInfos.get(i);
                    }
                }
            }
        } else { // 앞부분: 처음부터 검색

            for (int i = 0; i < this.rowInfos.size(); i++) {
                IndexedRowInfo rowInfo = this.rowInfos.get(i);

                if (idx <= rowInfo.getLastIndex()) {
                    if (idx < rowInfo.getFirstIndex()) {
                        break;
                    }

                    if (this.rowInfos.get(i).intersects(idx, idx)) {
                        return (CVRowInfo)this.rowInfos.get(i);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 해당 row 의 조건이 맞는지 검사한다.
     * index 를 생성할 때 공통으로 적용할 조건이 적용되어야 한다.
     */
    protected abstract boolean isAppliable(CVSheet sheet, CVRow row);
}
