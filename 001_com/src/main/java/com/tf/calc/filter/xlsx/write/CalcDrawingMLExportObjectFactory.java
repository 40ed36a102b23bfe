/*
 * Customises the shared DrawingML export factory for a spreadsheet. Transform and preset-geometry
 * exporters receive the sheet given at construction and the current shape bound rectangle, and
 * outlines use the calc line fill exporter.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGLineFillProperties;

import java.awt.Rectangle;

/**
 * IShape의 프로퍼티는 컴포넌트에 따라 약간씩의 차이가 있다. Ex-imex의 DrawingMLExportObjectFactory를 각각의
 * 환경에 맞게 커스터마이징하도록 한다.
 * 
 */
public final class CalcDrawingMLExportObjectFactory extends
        DrawingMLExportObjectFactory {

    public CalcDrawingMLExportObjectFactory(CVSheet sheet) {
        super();
        this.sheet = sheet;
    }

    private CVSheet sheet;

    /**
     * Package-private, so it is set from within this package before the create methods run. Each
     * exporter keeps the reference it was handed, so a later change to this field does not reach
     * exporters already created. A null value makes getBound derive bounds from the shape.
     */
    Rectangle currentShapeBoundRect;

    @Override
    public final DrawingMLExportCTTransform2D createCTTransform2D(
            DrawingMLExportContext context) {
        CalcDrawingMLExportCTTransform2D exporter = new CalcDrawingMLExportCTTransform2D(
                context);
        exporter.setSheet(sheet);
        exporter.setCurrentShapeBoundRectangle(currentShapeBoundRect);
        return exporter;
    }

    @Override
    public final DrawingMLExportCTPresetGeometry2D createCTPresetGeometry2D(
            DrawingMLExportContext context) {
        CalcDrawingMLExportCTPresetGeometry2D exporter = new CalcDrawingMLExportCTPresetGeometry2D(
                context);
        exporter.sheet = sheet;
        exporter.rect = currentShapeBoundRect;
        return exporter;
    }

    @Override
    public final DrawingMLExportEGLineFillProperties createEGLineFillProperties(
            DrawingMLExportContext context) {
        // Needs no sheet or rectangle, unlike the two exporters above.
        return new CalcDrawingMLExportEGLineFillProperties(context);
    }
}
