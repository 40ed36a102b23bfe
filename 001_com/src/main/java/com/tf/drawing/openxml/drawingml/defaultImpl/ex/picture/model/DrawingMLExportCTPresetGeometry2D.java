/*
 * Exports an AutoShape's preset geometry. getPrst names the preset from the shape type, and
 * getAvLst turns the shape's adjust values into a guide list. The adjust values are collected in
 * IShape.ADJUST_VALUES order and converted using the shape type and the width and height of its
 * bounds. Each converted value becomes one named guide with a single val formula. setShape must be
 * called before either getter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometry;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;

import java.util.ArrayList;
import java.util.Map;

public class DrawingMLExportCTPresetGeometry2D extends DrawingMLCTPresetGeometry2D {

    protected AutoShape shape = null;

    /** Current ExportContext */
    protected DrawingMLExportContext context = null;

    public void setShape(AutoShape shape) {
        this.shape = shape;
    }

    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPresetGeometry2D(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLCTGeomGuideList getAvLst() {
        // The conversion uses the width and height of these bounds, so the shape's bounds must be
        // RectangularBounds.
        RectangularBounds shapeBounds = (RectangularBounds) shape.getBounds();
        // There is one slot per key in IShape.ADJUST_VALUES, and each value sits at the same index
        // as its key.
        Integer[] ownValues = new Integer[IShape.ADJUST_VALUES.length];
        for (int index = 0; index < ownValues.length; ++index) {
            ownValues[index] = (Integer) shape.getOwnValue(IShape.ADJUST_VALUES[index]);
        }

        Map<String, Integer> adjValues = AdjustValueConverter.toDrawingMLValues(ownValues, shape.getShapeType(), shapeBounds.getWidth(),
                shapeBounds.getHeight());

        String xmlKey;
        Integer xmlValue;
        ArrayList<DrawingMLGuide> guidePool = new ArrayList<DrawingMLGuide>();
        // Guides are added in the map's iteration order, so the order of the exported guides
        // depends on the map the converter returns.
        for (Map.Entry<String, Integer> entry : adjValues.entrySet()) {
            xmlKey = entry.getKey();
            xmlValue = entry.getValue();

            // 각 조정값을 "val" 수식 하나를 갖는 guide 로 만든다.
            DrawingMLGuide guide = new DrawingMLGuide();
            guide.name = xmlKey;
            DrawingMLFormula formula = new DrawingMLFormula();
            formula.type = DrawingMLFormula.Type.VAL;
            // The converted value is the formula's only argument, so an entry named adj with the
            // value 5000 becomes a guide named adj whose val formula has the single argument 5000.
            formula.addArgument(new DrawingMLArgument.DrawingMLValueArgument(xmlValue.intValue()));
            guide.formula = formula;
            guidePool.add(guide);
        }

        DrawingMLExportCTGeomGuideList ret = new DrawingMLExportCTGeomGuideList(context);
        ret.guidePool = guidePool;
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPrst() {
        return PresetGeometry.getPresetGeomType(shape.getShapeType());
    }
}
