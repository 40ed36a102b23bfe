package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.CellFontMgr;

/**
 * FONT의 SIZE를 조정하고 하는 인터페이스
 */
public interface IChartFontResizable{
    
    /**
     * 글자크기를 변경하는 메소드
     * @param scale 배율
     */
    public abstract void changeFontSizeScale (CellFontMgr fm, float scale);
    
}
