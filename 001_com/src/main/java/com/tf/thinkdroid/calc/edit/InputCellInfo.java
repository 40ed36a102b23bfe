package com.tf.thinkdroid.calc.edit;

/**
 * 입력 셀의 위치 정보.
 */
public final class InputCellInfo {
    /**
     * Index of the sheet that holds the input cell.
     */
    public int sheetIndex;

    public int row;

    public int col;
}
