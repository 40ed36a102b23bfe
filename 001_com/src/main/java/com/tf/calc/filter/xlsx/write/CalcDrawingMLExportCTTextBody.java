/*
 * A DrawingML text body model for Calc export that keeps the export context given to its
 * constructor.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;

public final class CalcDrawingMLExportCTTextBody extends DrawingMLCTTextBody {

    private DrawingMLExportContext context = null;

    public CalcDrawingMLExportCTTextBody(DrawingMLExportContext context) {
        this.context = context;
    }

}
