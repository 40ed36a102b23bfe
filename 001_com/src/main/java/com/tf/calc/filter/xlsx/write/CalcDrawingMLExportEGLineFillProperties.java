/*
 * Chooses the DrawingML fill element for a shape's outline from its LineFormat. An unstroked line
 * yields a no-fill element and line type 1 a pattern fill with foreground and background colours.
 * Line type 0 yields a solid fill, but only when the colour has to be written out; otherwise
 * getObject returns null.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

public final class CalcDrawingMLExportEGLineFillProperties extends DrawingMLExportEGLineFillProperties {

    public CalcDrawingMLExportEGLineFillProperties(DrawingMLExportContext context) {
        super(context);
    }

    @Override
    public final Object getObject() {
        DrawingMLObject ret = null;
        if (!lineFormat.isStroked()) {
            ret = new DrawingMLCTNoFillProperties();
        } else if (lineFormat.getType() == 1) {
            DrawingMLExportCTPatternFillProperties patobj = new DrawingMLExportCTPatternFillProperties(context);
            // A DrawingMLMSOColor is cloned and any other colour wrapped, so the alpha operation
            // below can be added without changing the line format's own colour.
            DrawingMLMSOColor fgPattClr = lineFormat.getColor() instanceof DrawingMLMSOColor ? ((DrawingMLMSOColor) lineFormat
                    .getColor()).clone() : new DrawingMLMSOColor(lineFormat.getColor());
            DrawingMLMSOColor bgPattClr = lineFormat.getSecondColor() instanceof DrawingMLMSOColor ? ((DrawingMLMSOColor) lineFormat
                    .getSecondColor()).clone() : new DrawingMLMSOColor(lineFormat.getSecondColor());
            // An opacity of exactly 1.0 adds no alpha operation; 0.5, say, sets alpha 0.5 on both
            // pattern colours.
            if (lineFormat.getOpacity() != 1.0) {
                fgPattClr.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat
                        .getOpacity()));
                bgPattClr.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat
                        .getOpacity()));
            }
            patobj.fgPattClr = fgPattClr;
            patobj.bgPattClr = bgPattClr;
            patobj.setPatternIndex(lineFormat.getImageIndex());
            patobj.shape = this.shape;
            ret = patobj;
        } else if (lineFormat.getType() == 0) {
            // A colour defined on the line itself is always exported; the checks below decide
            // whether an undefined one still has to be.
            boolean needToExport = lineFormat.isDefined(LineFormat.COLOR);
            if (!needToExport) {
                if (shape.getShapeType() == 202) {
                    // 라벨 도형은 항상 외곽선 색을 export한다.
                    needToExport = true;
                } else {
                    // 외곽선이 있음으로 defined된 경우에만 상위 도형을 검색해 외곽선 색이 없으면 색을 지정한다.
                    if (lineFormat.isDefined(LineFormat.STROKED)) {

                        // Walks up the resolved parents and stops at the first one whose line is
                        // stroked and has its own colour; if the walk runs out of parents, no
                        // ancestor supplies a colour, so this shape's colour is written.
                        IShape parent = shape.getResolveParent();
                        for (; parent != null; parent = parent.getResolveParent()) {
                            LineFormat parentLineFormat = parent.getLineFormat();
                            if (parentLineFormat.isStroked() && parentLineFormat.isDefined(LineFormat.COLOR)) {
                                break;
                            }
                        }
                        // parent is null here only when the loop ran out of ancestors; an early
                        // break leaves it non-null and needToExport false.
                        if (parent == null) 
                            needToExport = true;
                    }
                }

            }
            if (needToExport) {
                DrawingMLExportCTSolidColorFillProperties ocSolidFill =
                        new DrawingMLExportCTSolidColorFillProperties(context);
                // Cloned or wrapped as for the pattern colours, so the alpha operation stays off
                // the line format's own colour.
                DrawingMLMSOColor color =
                        lineFormat.getColor() instanceof DrawingMLMSOColor ? ((DrawingMLMSOColor) lineFormat.getColor()).clone()
                                : new DrawingMLMSOColor(lineFormat.getColor());
                if (lineFormat.getOpacity() != 1.0) {
                    color.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat
                            .getOpacity()));
                }
                ocSolidFill.color = color;
                ocSolidFill.shape = this.shape;
                ret = ocSolidFill;
            }
        }
        // Null here covers a line type other than 0 or 1, and a solid line whose colour need not
        // be written.
        return ret;
	}
}
