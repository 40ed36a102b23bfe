/*
 * Acts as the drawing group container for a document. Its constructor creates three pages through
 * PageList, a shared image store, a table of default properties and a drawing ID map. findShape,
 * getDrawingContainer and rotateBoundsOfEachPage all look pages up through getPage, so they share
 * its bounds handling. Pages point back here through getDrawingGroupContainer, which is how shapes
 * reach the image store.
 */
package com.tf.write.filter.drawing;

import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.SplitMenuColors;
import com.seltatec.io.DocumentSession;

import java.util.Hashtable;

public final class DrawingDoc implements IDrawingGroupContainer {
    public ImageDataMgr _imageMgr;
    private SplitMenuColors _menuColors;
    private Hashtable _defaultProps;
    private DrawingIDMap drawingIdMap;
    private PageList _pageList;

    public DrawingDoc(DocumentSession session) {
        _defaultProps = new Hashtable();
        drawingIdMap = new DrawingIDMap();
        _pageList = new PageList(this);
        _imageMgr = new ImageDataMgr(session);
    }

    public final IDrawingContainer getDrawingContainer(final int section) {
        return getPage(section);
    }

    public final IBlipStore getBlipStore() {
        return _imageMgr;
    }

    public final Hashtable getDefaultProperties() {
        return _defaultProps;
    }

    public final SplitMenuColors getSplitMenuColors() {
        return _menuColors;
    }

    public final IShape findShape(final long shapeID) {
        IShape shape = null;
        // Stops at the first page that holds the ID, so if two pages share an ID the lower page
        // index wins; returns null when no page has it.
        for (int i = 0; i < _pageList._pageList.length; ++i) {
            if (this.getPage(i) != null) {
                shape = this.getPage(i).findShape(shapeID);
            }
            if (shape != null) {
                break;
            }
        }
        return shape;
    }

    public final Page getPage(final int index) {
        final PageList pageList = this._pageList;
        // Negative indexes are clamped to 0 and indexes past the end yield null; with three pages,
        // getPage(-2) returns page 0 and getPage(3) returns null.
        return (pageList._pageList.length > 0 && pageList._pageList.length > Math.max(0, index)) ? pageList._pageList[Math
                .max(0, index)] : null;
    }

    /**
     * Writes straight into the fixed-size page array, so an index outside its bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void addPage(final int index, final Page page) {
        this._pageList._pageList[index] = page;
    }

    public final void rotateBoundsOfEachPage() {
        // Every slot must hold a page here; a null stored through addPage would throw
        // NullPointerException.
        for (int i = 0; i < this._pageList._pageList.length; ++i) {
            this.getPage(i).rotateBoundsOfPage();
        }
    }

    @Override
    public final DrawingIDMap getDrawingIDMap() {
        return this.drawingIdMap;
    }
}
