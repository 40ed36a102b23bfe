/*
 * Creates three pages up front whose shape-ID counters start at 1026, 2049 and 3073, so each page
 * numbers its shapes from its own starting point.
 */
package com.tf.write.filter.drawing;

public final class PageList {
    Page[] _pageList;
    
    private DrawingDoc _drawingDoc;

    public PageList(final DrawingDoc drawingDoc) {
        this._pageList = new Page[3];
        this._drawingDoc = drawingDoc;
        for (int i = 0; i < this._pageList.length; ++i) {
            this._pageList[i] = new Page(this._drawingDoc, (i == 0) ? 1026 : ((i + 1) * 1024 + 1));
        }
    }
}
