/*
 * Wraps a parsed list of paths for export. getPaths wraps each source path in a
 * DrawingMLExportCTPath2D that shares this context, so the commands inside each path are wrapped
 * only when they are read.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>CT_Path2DList</b> in DrawingML
 * 
 */
public final class DrawingMLExportCTPath2DList extends DrawingMLCTPath2DList {

    /**
     * Source list; it must be assigned after construction and before getPaths is called.
     */
    DrawingMLCTPath2DList path2DList = null;

    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * 
     * @param context
     */
    public DrawingMLExportCTPath2DList(DrawingMLExportContext context) {
        this.context = context;

    }

    @Override
    public final Iterator<DrawingMLCTPath2D> getPaths() {

        ArrayList<DrawingMLCTPath2D> path2DList = new ArrayList<DrawingMLCTPath2D>();

        // The local list has the same name as this field, so the explicit this is needed to read
        // the source.
        Iterator<DrawingMLCTPath2D> it = this.path2DList.getPaths();

        while (it.hasNext()) {

            DrawingMLExportCTPath2D path2D = new DrawingMLExportCTPath2D(context);
            path2D.path2d = it.next();
            path2DList.add(path2D);
        }

        return path2DList.iterator();
    }
}
