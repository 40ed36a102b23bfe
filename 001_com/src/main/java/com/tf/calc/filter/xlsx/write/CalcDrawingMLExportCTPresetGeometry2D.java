/*
 * Supplies the preset geometry name and the adjust value guide list for an AutoShape during
 * DrawingML export. setShape must be called before getPrst or getAvLst, since the shape starts
 * null. getAvLst sizes the shape from rect, or from the shape's own bounds when rect gives no
 * rectangle. It then reads the shape's adjust values, converts them to DrawingML names and values,
 * and wraps each one in a guide with a single constant formula.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometry;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Map;

public final class CalcDrawingMLExportCTPresetGeometry2D extends DrawingMLExportCTPresetGeometry2D {
    private AutoShape shape = null;
    // prst
    @Override
    public String getPrst() {
        // The name comes from PresetGeometry's mapping of the shape type.
        return PresetGeometry.getPresetGeomType(this.shape.getShapeType());
    }

    /**
     * rect and sheet are package-private and read only by getAvLst. sheet is used only in the
     * CVShapeBounds fallback.
     */
    Rectangle rect;
    CVSheet sheet;
    // avLst
    @Override
    public DrawingMLCTGeomGuideList getAvLst() {
        // rect는 안쪽 그림의 영역 크기를 의미함.
        Rectangle chartBounds = XlsxWriteUtil.getEmuToTwipRectangle(rect);
        // When rect yields no rectangle, CVShapeBounds are converted against the sheet, while
        // ChildBounds use their ratio bounds.
        if (chartBounds==null) {
            if (shape.getBounds() instanceof CVShapeBounds) {
                chartBounds = XlsxWriteUtil.toRectangle(
                            ((CVShapeBounds) shape.getBounds()).getRcBounds(), sheet);                
            } else if (shape.getBounds() instanceof ChildBounds) {
                RatioBounds ratioBounds = ((ChildBounds) shape.getBounds()).getRatioBounds();
                // Ratio bounds are cast straight to int; width and height are taken as
                // right minus left and bottom minus top.
                chartBounds = new Rectangle((int) ratioBounds.getLeft(),
                        (int) ratioBounds.getTop(),
                        (int) (ratioBounds.getRight() - ratioBounds.getLeft()),
                        (int) (ratioBounds.getBottom() - ratioBounds.getTop()));
            }
        }
        
        // One slot for each entry of IShape.ADJUST_VALUES, filled from the shape's own values in
        // the same order as the keys.
        Integer[] adjustValues =
                new Integer[IShape.ADJUST_VALUES.length];
        
        for (int i = 0; i < adjustValues.length; i++){
            adjustValues[i] = (Integer) shape.getOwnValue(IShape.ADJUST_VALUES[i]);
        }
        
        ArrayList<DrawingMLGuide> adjustMap = new ArrayList<DrawingMLGuide>();
        
        // The converter receives the raw values, the shape type, and the width and height of the
        // chosen bounds.
        Map<String, Integer> drawingMLValues = AdjustValueConverter.toDrawingMLValues(
                adjustValues, this.shape.getShapeType(), chartBounds.getWidth(),
                chartBounds.getHeight());
        // Each converted entry becomes a guide named by its key, with a VAL formula whose only
        // argument is the integer value.
        for(Map.Entry<String, Integer> entry : drawingMLValues.entrySet()){
            DrawingMLGuide guide = new DrawingMLGuide();
            guide.name = entry.getKey();
            DrawingMLFormula formula = new DrawingMLFormula();
            formula.type = DrawingMLFormula.Type.VAL;
            formula.addArgument(new DrawingMLArgument.DrawingMLValueArgument(entry.getValue().intValue()));
            guide.formula = formula;
            adjustMap.add(guide);
        }
        // The list is built on the inherited export context and takes the guides as its pool.
        DrawingMLExportCTGeomGuideList list = new DrawingMLExportCTGeomGuideList(context);
        list.guidePool = adjustMap;
        return list;
    }

    public CalcDrawingMLExportCTPresetGeometry2D(DrawingMLExportContext context) {
        super(context);
    }
    
    @Override
    public void setShape(AutoShape autoShape) {
        this.shape = autoShape;
    }
}
